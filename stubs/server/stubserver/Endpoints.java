/*
 * The stand-in server's endpoints: each computes its answer from the request, the catalogue and
 * the server's in-memory state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubserver.Catalogue.Product;
import stubserver.Catalogue.Store;

class Endpoints {

	static void register(ShopServer server) {
		Catalogue catalogue = server.catalogue;

		// Start-up campaign: picture address (the app adds a size and ".jpg") and its time window.
		server.on("app", "/cms/getStartUpData", request -> ShopServer.object(
				"picUrl", Catalogue.pictureUrl(catalogue.startup.picture),
				"startTime", catalogue.startup.startTime,
				"endTime", catalogue.startup.endTime));

		// Version check: an update exists when the catalogue's release is newer than the caller's.
		server.on("app", "/load/checkUpdate", request -> {
			Catalogue.Release release = catalogue.release;
			if (request.intParam("versionCode", 0) >= release.versionCode) {
				return ShopServer.object("update", false);
			}
			return ShopServer.object("update", true, "versionCode", release.versionCode,
					"versionName", release.versionName, "desc", release.desc, "updateType", release.updateType);
		});

		server.on("app", "/ios/getIndex", request -> index(catalogue));

		Passport.register(server);
		Cart.register(server);
		Orders.register(server);
		ProductPages.register(server);
		AroundHome.register(server);
		UserCentre.register(server);
		Search.register(server);
	}

	/** Home page: banner of the best sellers, their top seller's store and country and the start-up campaign, a search button per category, a block per store, and the deepest discounts. */
	static JsonObject index(Catalogue catalogue) {
		List<Product> bySales = new ArrayList<Product>(catalogue.products);
		Collections.sort(bySales, Comparator.comparingInt((Product p) -> p.sales).reversed());
		JsonArray flash = new JsonArray();
		for (Product product : bySales.subList(0, Math.min(4, bySales.size()))) {
			flash.add(indexItem(1, Catalogue.pictureUrl(product.picture), "proId", String.valueOf(product.id)));
		}
		// Then the best seller's store and country, which open their pavilions.
		Product best = bySales.get(0);
		flash.add(indexItem(2, Catalogue.pictureUrl("store/" + best.store), "name", Search.eName(best.store)));
		String nation = Search.nationName(catalogue, best.country);
		flash.add(indexItem(3, Catalogue.pictureUrl("country/" + nation), "name", nation));
		// Then the start-up campaign, whose page is its picture.
		String campaign = Catalogue.pictureUrl(catalogue.startup.picture);
		flash.add(indexItem(5, campaign, "actName", "", "actUrl", campaign + "720.jpg"));
		JsonArray nav = new JsonArray();
		for (Catalogue.Category category : catalogue.categories) {
			nav.add(indexItem(4, Catalogue.pictureUrl("category/" + category.id), "keyword", category.name));
		}
		JsonArray pic = new JsonArray();
		for (Store store : catalogue.stores) {
			List<Product> products = catalogue.productsOfStore(store.id);
			if (products.size() < 3) {
				continue;
			}
			JsonArray apppics = new JsonArray();
			for (Product product : products.subList(0, 3)) {
				apppics.add(indexItem(1, Catalogue.pictureUrl(product.picture), "proId", String.valueOf(product.id)));
			}
			pic.add(ShopServer.object("title", store.name, "isHidden", false, "apppics", apppics));
		}
		List<Product> byDiscount = new ArrayList<Product>(catalogue.products);
		Collections.sort(byDiscount, Comparator.comparing((Product p) -> p.price.divide(p.marketPrice, 4, java.math.RoundingMode.HALF_UP)));
		JsonArray pros = new JsonArray();
		for (Product product : byDiscount.subList(0, Math.min(6, byDiscount.size()))) {
			pros.add(ShopServer.object("pid", String.valueOf(product.id), "img", Catalogue.pictureUrl(product.picture),
					"title", product.name, "price", product.price, "marketPrice", product.marketPrice, "isHidden", false));
		}
		return ShopServer.object("flash", flash, "nav", nav, "pic", pic,
				"pro", ShopServer.object("title", "特价推荐", "isHidden", false, "pros", pros));
	}

	static JsonObject indexItem(int type, String imgUrl, String... params) {
		return ShopServer.object("type", type, "imgUrl", imgUrl, "params", ShopServer.object((Object[]) params));
	}
}
