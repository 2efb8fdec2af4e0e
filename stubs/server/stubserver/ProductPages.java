/*
 * Stand-in for the shop's product pages: a product's details, its comments and description
 * pictures (app host), the suggested products (www host's recommend service) and adding a product
 * to the signed-in account's favourites.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubserver.Catalogue.Comment;
import stubserver.Catalogue.Product;

class ProductPages {

	/** Comments per page when the app names no count. */
	static final int COMMENTS_PAGE = 10;

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static void register(ShopServer server) {
		Catalogue catalogue = server.catalogue;

		// A product's page; the app reads exactly "{}" as "no such product".
		server.on("app", "/prod/getProduct", request -> {
			Product product = catalogue.product(request.intParam("proId", 0));
			return product == null ? "{}" : ShopServer.object("data", product(catalogue, product));
		});

		// A product's comments, newest first, a page at a time.
		server.on("app", "/prod/getProCommentList", request -> {
			Product product = catalogue.product(request.intParam("proId", 0));
			List<Comment> comments = product == null ? new ArrayList<Comment>() : new ArrayList<Comment>(product.comments);
			comments.sort(Comparator.comparing((Comment c) -> c.time).reversed());
			int count = Math.max(1, request.intParam("count", COMMENTS_PAGE));
			int from = Math.min(comments.size(), (Math.max(1, request.intParam("currentPage", 1)) - 1) * count);
			JsonArray data = new JsonArray();
			for (Comment comment : comments.subList(from, Math.min(comments.size(), from + count))) {
				data.add(ShopServer.object("nickName", comment.user, "score", comment.score,
						"commentTime", comment.time, "content", comment.content));
			}
			return ShopServer.object("data", data);
		});

		// The description's pictures, as compressed-picture addresses ("...comp.jpg").
		server.on("app", "/prod/getProDetail", request -> {
			Product product = catalogue.product(request.intParam("proId", 0));
			List<String> urls = new ArrayList<String>();
			for (String picture : product == null ? Collections.<String>emptyList() : product.details) {
				urls.add(Catalogue.pictureUrl(picture) + "comp.jpg");
			}
			return ShopServer.object("data", urls);
		});

		server.on("www", "/recommend/product", request -> ShopServer.object("productList",
				recommend(catalogue, request.intParam("item", 0), request.intParam("size", 4))));

		// Adds a product to the signed-in account's favourites (newest first); once only.
		server.on("app", "/user/collect/addFavoritePro", request -> {
			Passport.Account account = server.passport.current(request);
			int proId = request.intParam("proId", 0);
			if (account == null) {
				return ShopServer.object("isSuccess", false, "isLogon", false);
			}
			if (catalogue.product(proId) == null) {
				return ShopServer.object("isSuccess", false, "reason", "商品不存在");
			}
			if (account.favourites.contains(proId)) {
				return ShopServer.object("isSuccess", true, "msg", "collect_exist");
			}
			account.favourites.add(0, proId);
			return ShopServer.object("isSuccess", true, "msg", "collect_success");
		});
	}

	static JsonObject product(Catalogue catalogue, Product product) {
		List<String> urls = new ArrayList<String>();
		for (String picture : product.pictures.isEmpty() ? Collections.singletonList(product.picture) : product.pictures) {
			urls.add(Catalogue.pictureUrl(picture));
		}
		JsonObject data = ShopServer.object("proId", product.id, "proName", product.name,
				"mlwPrice", product.price, "marketPrice", product.marketPrice, "imageUrls", urls,
				"isProState", product.onSale, "totalCmtNum", product.comments.size(),
				"singlePropSkuDtoList", specs(catalogue, product));
		if (product.saleTime != null) {
			data.addProperty("saleTime", millis(product.saleTime));
			// The app reads a date as ISO 8601 text.
			data.addProperty("preSendTime", LocalDateTime.parse(product.sendTime, TIME)
					.atZone(ZoneId.systemDefault()).toOffsetDateTime().toString());
		}
		return data;
	}

	/** The spec groups a product belongs to (given on it or on a product its values name), its own values selected. */
	static JsonArray specs(Catalogue catalogue, Product product) {
		JsonArray groups = new JsonArray();
		for (Product owner : catalogue.products) {
			for (Catalogue.Spec spec : owner.specs) {
				if (spec.values.stream().noneMatch(v -> v.product != null && v.product == product.id)) {
					continue;
				}
				JsonArray values = new JsonArray();
				for (Catalogue.SpecValue value : spec.values) {
					values.add(ShopServer.object("propValue", value.value, "skuId", value.product,
							"selected", value.product != null && value.product == product.id ? "1" : "0"));
				}
				groups.add(ShopServer.object("propName", spec.name, "pvSkuList", values));
			}
		}
		return groups;
	}

	/**
	 * Suggestions for an item: the best sellers of the categories after the item's own (so the
	 * first suggestion's suggestions are another group). An item that is no product is a page
	 * number of the best sellers of the whole catalogue.
	 */
	static JsonArray recommend(Catalogue catalogue, int item, int size) {
		List<Product> bySales = new ArrayList<Product>(catalogue.products);
		bySales.sort(Comparator.comparingInt((Product p) -> p.sales).reversed());
		List<Product> chosen = new ArrayList<Product>();
		Product product = catalogue.product(item);
		if (product == null) {
			int from = Math.max(0, item - 1) * size;
			chosen.addAll(bySales.subList(Math.min(from, bySales.size()), Math.min(from + size, bySales.size())));
		} else {
			int at = 0;
			while (catalogue.categories.get(at).id != product.category) {
				at++;
			}
			for (int i = 1; i <= catalogue.categories.size() && chosen.size() < size; i++) {
				int category = catalogue.categories.get((at + i) % catalogue.categories.size()).id;
				for (Product p : bySales) {
					if (p.category == category && p.id != item && chosen.size() < size) {
						chosen.add(p);
					}
				}
			}
		}
		JsonArray list = new JsonArray();
		for (Product p : chosen) {
			list.add(ShopServer.object("proId", p.id, "proName", p.name, "spPrice", p.price,
					"defaultImageUri", Catalogue.pictureUrl(p.picture)));
		}
		return list;
	}

	static long millis(String time) {
		return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}
}
