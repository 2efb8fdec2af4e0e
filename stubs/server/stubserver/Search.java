/*
 * Stand-in for the shop's category and search services: first- and second-level categories, the
 * store and country pavilions and their product pages, keyword search (filters, sorts, paging),
 * the filter groups, suggestions (the suggest host) and hot keywords. Every answer is worked out
 * from the catalogue and from the keywords users searched so far.
 *
 * Ids the app sends back: a store's eName is the app's store code (StoreName) in catalogue order,
 * a country's eName is its name, and the country page (place) also takes its NationName code in catalogue order;
 * brandId, placeId (country) and the sub-category ids of pIds/scid are numbered in catalogue order.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ixmeren.emall.app.android.vo.NationName;
import com.ixmeren.emall.app.android.vo.StoreName;

import stubserver.Catalogue.Category;
import stubserver.Catalogue.Product;
import stubserver.Catalogue.Store;

class Search {

	/** Price bands of the price filter group, as the app parses them ("100-150", "150以上"). */
	private static final int[] PRICE_BANDS = { 0, 50, 100, 150 };

	private final Catalogue catalogue;
	private final List<String> brands = new ArrayList<String>();
	private final List<String> countries = new ArrayList<String>();
	/** Sub-category names by id (category id * 100 + its order in the category). */
	private final Map<Integer, String> subCategories = new LinkedHashMap<Integer, String>();
	/** Keyword searches so far, for the hot keywords. */
	private final Map<String, Integer> searched = new ConcurrentHashMap<String, Integer>();

	Search(Catalogue catalogue) {
		this.catalogue = catalogue;
		for (Product product : catalogue.products) {
			if (!brands.contains(product.brand)) {
				brands.add(product.brand);
			}
			if (!countries.contains(product.country)) {
				countries.add(product.country);
			}
			if (subCategoryId(product) == 0) {
				int n = 1;
				while (subCategories.containsKey(product.category * 100 + n)) {
					n++;
				}
				subCategories.put(product.category * 100 + n, product.subCategory);
			}
		}
	}

	static void register(ShopServer server) {
		Search search = new Search(server.catalogue);
		server.on("app", "/category/firstCates", request -> search.firstCategories());
		server.on("app", "/search/sclist", request -> search.subCategoriesOf(request.intParam("fcid", 0)));
		server.on("app", "/category/list", request -> search.pavilions());
		server.on("app", "/cms/store/page", search::pavilionPage);
		server.on("app", "/search/country/getProds", search::pavilionPage);
		server.on("app", "/search/getprods", search::products);
		server.on("app", "/search/filter", search::filter);
		server.on("suggest", "/suggest/product/select", search::suggest);
		server.on("app", "/cms/global/hotwords", request -> search.hotWords());
	}

	int subCategoryId(Product product) {
		for (Map.Entry<Integer, String> entry : subCategories.entrySet()) {
			if (entry.getKey() / 100 == product.category && entry.getValue().equals(product.subCategory)) {
				return entry.getKey();
			}
		}
		return 0;
	}

	JsonArray firstCategories() {
		JsonArray array = new JsonArray();
		for (Category category : catalogue.categories) {
			array.add(ShopServer.object("id", category.id, "name", category.name));
		}
		return array;
	}

	JsonArray subCategoriesOf(int categoryId) {
		JsonArray array = new JsonArray();
		for (Map.Entry<Integer, String> entry : subCategories.entrySet()) {
			if (entry.getKey() / 100 == categoryId) {
				array.add(ShopServer.object("id", entry.getKey(), "name", entry.getValue()));
			}
		}
		return array;
	}

	/** The store and country pavilions: one per catalogue store and one per country of origin. */
	JsonObject pavilions() {
		JsonArray stores = new JsonArray();
		for (Store store : catalogue.stores) {
			String picture = Catalogue.pictureUrl("store/" + store.id);
			stores.add(ShopServer.object("name", store.name, "eName", eName(store.id),
					"descp", store.country + " · " + catalogue.productsOfStore(store.id).size() + "件商品",
					"logo", picture + "120.jpg", "headImg", picture + "640.jpg", "type", 0, "flag", 1));
		}
		JsonArray countryItems = new JsonArray();
		for (String country : countries) {
			String picture = Catalogue.pictureUrl("country/" + (countries.indexOf(country) + 1));
			int count = 0;
			for (Product product : catalogue.products) {
				count += product.country.equals(country) ? 1 : 0;
			}
			countryItems.add(ShopServer.object("name", country + "馆", "eName", country, "descp", count + "件" + country + "商品",
					"logo", picture + "120.jpg", "headImg", picture + "640.jpg", "type", 1, "flag", 1));
		}
		return ShopServer.object("store", stores, "country", countryItems);
	}

	/** A store's page (store=eName) or a country's (place=eName): products as waterfall cards, and the store's brands as keywords. */
	JsonObject pavilionPage(ShopServer.Request request) {
		List<Product> found = sorted(matching(request.params), request.param("sortCode"));
		JsonArray list = new JsonArray();
		for (Product product : page(found, request)) {
			JsonObject item = row(product);
			item.addProperty("proId", product.id);
			item.addProperty("fallsImageUri", Catalogue.pictureUrl(product.picture));
			item.addProperty("height", 230 + product.id % 3 * 40);
			list.add(item);
		}
		JsonArray keywords = new JsonArray();
		for (Product product : found) {
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("keyword", product.brand);
			JsonObject keyword = ShopServer.object("flag", 0, "type", 4, "keyword", product.brand, "searchParams", params);
			if (request.param("store") != null && !keywords.contains(keyword)) {
				keywords.add(keyword);
			}
		}
		return ShopServer.object("numFound", found.size(), "reqId", String.valueOf(request.hashCode()),
				"productList", list, "keywords", keywords);
	}

	/** Keyword search: matching products, sorted (by sales without a sortCode) and paged, at the root and under "data" (the app reads either). */
	JsonObject products(ShopServer.Request request) {
		String keyword = request.param("keyword");
		if (keyword != null && !keyword.trim().isEmpty() && request.intParam("start", 0) == 0) {
			searched.merge(keyword.trim(), 1, Integer::sum);
		}
		// Only the store results' 销量 tab asks without a sortCode, and takes the answer as by sales.
		String sortCode = request.param("sortCode");
		List<Product> found = sorted(matching(request.params), sortCode == null ? "2" : sortCode);
		JsonArray list = new JsonArray();
		for (Product product : page(found, request)) {
			list.add(row(product));
		}
		JsonObject result = ShopServer.object("numFound", found.size(), "productList", list);
		result.add("data", result.deepCopy());
		return result;
	}

	/** Filter groups (brand, origin, price, sub-category) with counts, over the products of the keyword, store and category. */
	JsonObject filter(ShopServer.Request request) {
		Map<String, String> base = new LinkedHashMap<String, String>();
		for (String key : Arrays.asList("keyword", "store", "scid")) {
			base.put(key, request.param(key));
		}
		List<Product> found = matching(base);
		Map<String, int[]> brandCounts = new LinkedHashMap<String, int[]>();
		Map<String, int[]> placeCounts = new LinkedHashMap<String, int[]>();
		Map<String, int[]> subCounts = new LinkedHashMap<String, int[]>();
		int[] bands = new int[PRICE_BANDS.length];
		Map<Integer, int[]> storeCounts = new LinkedHashMap<Integer, int[]>();
		for (Product product : found) {
			count(brandCounts, (brands.indexOf(product.brand) + 1) + "\t" + product.brand);
			count(placeCounts, (countries.indexOf(product.country) + 1) + "\t" + product.country);
			count(subCounts, subCategoryId(product) + "\t" + product.subCategory);
			int band = PRICE_BANDS.length - 1;
			while (product.price.compareTo(BigDecimal.valueOf(PRICE_BANDS[band])) < 0) {
				band--;
			}
			bands[band]++;
			storeCounts.computeIfAbsent(product.store, k -> new int[1])[0]++;
		}
		Map<String, int[]> priceCounts = new LinkedHashMap<String, int[]>();
		for (int i = 0; i < bands.length; i++) {
			if (bands[i] > 0) {
				String label = i == bands.length - 1 ? PRICE_BANDS[i] + "以上" : PRICE_BANDS[i] + "-" + PRICE_BANDS[i + 1];
				priceCounts.put((i + 1) + "\t" + label, new int[] { bands[i] });
			}
		}
		JsonArray groups = new JsonArray();
		groups.add(group("品牌", brandCounts));
		groups.add(group("产地", placeCounts));
		groups.add(group("价格", priceCounts));
		groups.add(group("分类", subCounts));
		JsonArray stores = new JsonArray();
		for (Integer id : storeCounts.keySet()) {
			stores.add(ShopServer.object("cnName", catalogue.store(id).name, "searchNames", eName(id), "count", storeCounts.get(id)[0]));
		}
		return ShopServer.object("propertyGroups", groups, "stores", stores);
	}

	/** Suggestions for what is typed: product, brand and sub-category names holding it, with how many products each finds. */
	JsonObject suggest(ShopServer.Request request) {
		String q = request.param("q") == null ? "" : request.param("q").trim().toLowerCase();
		List<String> names = new ArrayList<String>();
		for (Product product : catalogue.products) {
			for (String name : Arrays.asList(product.subCategory, product.brand, product.name)) {
				if (!q.isEmpty() && name.toLowerCase().contains(q) && !names.contains(name)) {
					names.add(name);
				}
			}
		}
		JsonArray result = new JsonArray();
		for (String name : names.subList(0, Math.min(names.size(), request.intParam("size", 10)))) {
			List<Product> found = matching(Map.of("keyword", name));
			JsonArray category = new JsonArray();
			category.add(String.valueOf(found.get(0).category));
			category.add(categoryName(found.get(0)));
			category.add(String.valueOf(found.size()));
			JsonArray info = new JsonArray();
			info.add(category);
			result.add(ShopServer.object("queryString", name, "catInfo", info, "weight", String.valueOf(found.size())));
		}
		return ShopServer.object("result", result);
	}

	/** Hot keywords: the most searched keywords first, then the sub-categories that sell most. */
	JsonObject hotWords() {
		List<String> words = new ArrayList<String>(searched.keySet());
		words.sort(Comparator.comparing((String w) -> -searched.get(w)));
		List<Product> bySales = sorted(catalogue.products, "2");
		for (Product product : bySales) {
			if (!words.contains(product.subCategory)) {
				words.add(product.subCategory);
			}
		}
		JsonArray data = new JsonArray();
		for (String word : words.subList(0, Math.min(words.size(), 10))) {
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("keyword", word);
			data.add(ShopServer.object("flag", 0, "type", 4, "keyword", word, "searchParams", params));
		}
		return ShopServer.object("data", data);
	}

	/** The products a request's keyword, category, store, country and filters allow. */
	List<Product> matching(Map<String, String> request) {
		List<Product> found = new ArrayList<Product>();
		for (Product product : catalogue.products) {
			if (matches(product, request)) {
				found.add(product);
			}
		}
		return found;
	}

	private boolean matches(Product product, Map<String, String> request) {
		String keyword = request.get("keyword");
		if (keyword != null) {
			String text = (product.name + " " + product.brand + " " + product.subCategory + " " + product.country + " "
					+ catalogue.store(product.store).name + " " + categoryName(product)).toLowerCase();
			for (String term : keyword.trim().toLowerCase().split("\\s+")) {
				if (!text.contains(term)) {
					return false;
				}
			}
		}
		return in(request.get("scid"), subCategoryId(product))
				&& (empty(request.get("store")) || Arrays.asList(request.get("store").split(",")).contains(eName(product.store)))
				&& in(request.get("brandId"), brands.indexOf(product.brand) + 1)
				&& in(request.get("placeId"), countries.indexOf(product.country) + 1)
				&& in(request.get("pIds"), subCategoryId(product))
				&& (empty(request.get("place")) || request.get("place").equals(product.country)
						|| request.get("place").equals(nationName(catalogue, product.country)))
				&& (empty(request.get("startPrice")) || product.price.compareTo(new BigDecimal(request.get("startPrice"))) >= 0)
				&& (empty(request.get("endPrice")) || product.price.compareTo(new BigDecimal(request.get("endPrice"))) <= 0);
	}

	private String categoryName(Product product) {
		for (Category category : catalogue.categories) {
			if (category.id == product.category) {
				return category.name;
			}
		}
		return "";
	}

	/** The app's code of a catalogue store. */
	static String eName(int storeId) {
		return StoreName.getStoreNameByIndex(storeId).name();
	}

	/** The app's code (NationName) of a country of origin, countries numbered in catalogue order. */
	static String nationName(Catalogue catalogue, String country) {
		List<String> countries = new ArrayList<String>();
		for (Product product : catalogue.products) {
			if (!countries.contains(product.country)) {
				countries.add(product.country);
			}
		}
		return NationName.getNationNameByIndex(countries.indexOf(country) + 1).name();
	}

	/** True when the comma list is empty or holds the id. */
	private static boolean in(String list, int id) {
		return empty(list) || Arrays.asList(list.split(",")).contains(String.valueOf(id));
	}

	private static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	/** Sort codes: 1 sales up, 2 sales down, 3 price up, 4 price down, 5 newest first, 6 most commented first. */
	static List<Product> sorted(List<Product> products, String sortCode) {
		List<Product> sorted = new ArrayList<Product>(products);
		Comparator<Product> order = null;
		switch (sortCode == null ? "" : sortCode) {
		case "1":
			order = Comparator.comparingInt(p -> p.sales);
			break;
		case "2":
			order = Comparator.comparingInt((Product p) -> p.sales).reversed();
			break;
		case "3":
			order = Comparator.comparing(p -> p.price);
			break;
		case "4":
			order = Comparator.comparing((Product p) -> p.price).reversed();
			break;
		case "5":
			order = Comparator.comparingInt((Product p) -> p.id).reversed();
			break;
		case "6":
			order = Comparator.comparingInt((Product p) -> p.comments.size()).reversed();
			break;
		default:
		}
		if (order != null) {
			sorted.sort(order);
		}
		return sorted;
	}

	private static List<Product> page(List<Product> products, ShopServer.Request request) {
		int start = Math.min(products.size(), Math.max(0, request.intParam("start", 0)));
		return products.subList(start, Math.min(products.size(), start + Math.max(0, request.intParam("rows", 15))));
	}

	/** A product as a search row. */
	private static JsonObject row(Product product) {
		return ShopServer.object("id", String.valueOf(product.id), "proName", product.name,
				"imageUri", Catalogue.pictureUrl(product.picture), "spPrice", product.price.toPlainString(),
				"marketPrice", product.marketPrice.toPlainString(), "stock", String.valueOf(product.stock));
	}

	private static void count(Map<String, int[]> counts, String key) {
		counts.computeIfAbsent(key, k -> new int[1])[0]++;
	}

	/** A filter group: values [id, count, label]. */
	private static JsonObject group(String name, Map<String, int[]> counts) {
		List<List<String>> values = new ArrayList<List<String>>();
		for (Map.Entry<String, int[]> entry : counts.entrySet()) {
			String[] idAndLabel = entry.getKey().split("\t");
			values.add(Arrays.asList(idAndLabel[0], String.valueOf(entry.getValue()[0]), idAndLabel[1]));
		}
		return ShopServer.object("groupName", name, "propertyValues", values);
	}
}
