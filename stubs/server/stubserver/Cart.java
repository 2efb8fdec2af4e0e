/*
 * Stand-in for the www host's cart service (/cart/optCartItem, /cart/cashierMobile): a cart per
 * visitor, kept under the "cartid" cookie it hands out (for the www host alone, as the app keeps
 * it on the device without its attributes), and a cart per signed-in user (a visitor's
 * cart joins the user's at the first call after sign-in). Lines hold a catalogue product, a count
 * and whether the user selected it; prices and totals come from the catalogue.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.Catalogue.Product;

public class Cart {

	/** The cookie that names a visitor's cart (the app's CartCache keeps it on the device). */
	public static final String CART_COOKIE = "cartid";
	/** Freight: an order's products from this amount on travel free, below it they pay the fee. */
	static final BigDecimal FREE_FREIGHT_FROM = new BigDecimal("99.00");
	static final BigDecimal FREIGHT = new BigDecimal("10.00");
	/** Most kinds of product a cart holds. */
	static final int MAX_LINES = 50;

	public static class Line {
		public final int productId;
		public int count;
		public boolean selected = true;
		final long added = System.currentTimeMillis();

		Line(int productId) {
			this.productId = productId;
		}
	}

	/** One cart: its lines by product id, in the order they were added. */
	public static class Lines extends LinkedHashMap<Integer, Line> {
		/** Signs of the last cashier call, which an order must bring back. */
		public String fmToken;
		public String enCode;

		/** Adds a count of a product (a new line when the cart has none of it). */
		public Line put(int productId, int count) {
			Line line = computeIfAbsent(productId, Line::new);
			line.count += count;
			return line;
		}
	}

	private final Map<String, Lines> visitors = new ConcurrentHashMap<String, Lines>();
	private final Map<Integer, Lines> users = new ConcurrentHashMap<Integer, Lines>();

	/** The cart of the request: the signed-in user's, else the visitor's (a new visitor gets a cookie). */
	public synchronized Lines of(ShopServer server, ShopServer.Request request) {
		Passport.Account account = server.passport.current(request);
		String cartId = request.cookies.get(CART_COOKIE);
		Lines visitor = cartId == null ? null : visitors.get(cartId);
		if (account != null) {
			Lines lines = users.computeIfAbsent(account.uid, uid -> new Lines());
			if (visitor != null) {
				for (Line line : visitor.values()) {
					lines.put(line.productId, line.count);
				}
				visitor.clear();
			}
			return lines;
		}
		if (visitor == null) {
			if (cartId == null) {
				cartId = UUID.randomUUID().toString().replace("-", "");
				request.setHostCookie(CART_COOKIE, cartId);
			}
			visitor = new Lines();
			visitors.put(cartId, visitor);
		}
		return visitor;
	}

	/** The signed-in user's cart (empty when none was used yet). */
	public Lines ofUser(int uid) {
		return users.computeIfAbsent(uid, id -> new Lines());
	}

	/** Takes the selection the app sends as cartItems[] ("product_<id>_<count>_<selected>_..."). */
	static void applySelection(Lines lines, ShopServer.Request request) {
		List<String> items = request.lists.get("cartItems[]");
		if (items == null) {
			return;
		}
		for (String item : items) {
			String[] parts = item.split("_");
			try {
				Line line = lines.get(Integer.parseInt(parts[1]));
				if (line != null && parts.length > 3) {
					line.selected = "1".equals(parts[3]);
				}
			} catch (RuntimeException e) {
				// not a product line: left as it is
			}
		}
	}

	/** Selected lines whose product can be bought (in the catalogue, on sale and in stock). */
	static List<Line> selected(Catalogue catalogue, Lines lines) {
		List<Line> found = new ArrayList<Line>();
		for (Line line : lines.values()) {
			Product product = catalogue.product(line.productId);
			if (line.selected && product != null && product.onSale && product.stock > 0) {
				found.add(line);
			}
		}
		return found;
	}

	/** The app's CartResult: the lines, and the count and totals of the selected lines that can be bought. */
	static JsonObject result(Catalogue catalogue, Lines lines) {
		JsonArray items = new JsonArray();
		BigDecimal total = BigDecimal.ZERO;
		BigDecimal saved = BigDecimal.ZERO;
		int count = 0;
		for (Line line : lines.values()) {
			Product product = catalogue.product(line.productId);
			if (product == null) {
				continue;
			}
			BigDecimal lineTotal = product.price.multiply(BigDecimal.valueOf(line.count));
			BigDecimal lineSaved = product.marketPrice.subtract(product.price).multiply(BigDecimal.valueOf(line.count));
			JsonObject simpleProduct = ShopServer.object("proId", product.id, "proName", product.name,
					"mlwPrice", product.price, "marketPrice", product.marketPrice,
					"defaultImageUri", Catalogue.pictureUrl(product.picture), "state", product.onSale ? 1 : 0, "isCod", 1);
			items.add(ShopServer.object("simpleProduct", ShopServer.object("product", simpleProduct, "stock", product.stock),
					"productId", product.id, "buyCount", line.count, "toBuyCount", line.count,
					"userIsSelected", line.selected ? 1 : 0, "realPrice", product.price, "proRealStatus", 1,
					"saleTime", product.saleTime == null ? 0 : ProductPages.millis(product.saleTime), "curProductTotalPrice", lineTotal, "curSaveTotalPrice", lineSaved,
					"createCartTime", line.added, "buyType", "NML"));
		}
		for (Line line : selected(catalogue, lines)) {
			Product product = catalogue.product(line.productId);
			count += line.count;
			total = total.add(product.price.multiply(BigDecimal.valueOf(line.count)));
			saved = saved.add(product.marketPrice.subtract(product.price).multiply(BigDecimal.valueOf(line.count)));
		}
		return ShopServer.object("singleItems", items, "buyTotalCount", count, "buyItemTotalCount", items.size(),
				"proTotalAmount", total, "cartRealPayAmount", total, "saveAmount", saved, "isCOD", "1");
	}

	static void register(ShopServer server) {
		Catalogue catalogue = server.catalogue;
		Cart cart = server.cart;

		// optType 1 adds a product (answer CartAddProResult), 2 deletes "pro_<id>,..." lines,
		// 4 sets a line's count; every call takes the selection of cartItems[] and answers the cart.
		server.on("www", "/cart/optCartItem", request -> {
			synchronized (cart) {
				Lines lines = cart.of(server, request);
				applySelection(lines, request);
				switch (request.intParam("optType", 0)) {
				case 1:
					Product product = catalogue.product(request.intParam("productId", 0));
					if (product == null || !product.onSale || product.stock < 1) {
						return ShopServer.object("status", "not_exist");
					}
					if (!lines.containsKey(product.id) && lines.size() >= MAX_LINES) {
						return ShopServer.object("status", "full");
					}
					// The answer shows the count asked for (the app then names the limit); the line keeps at most the stock and 999.
					Line added = lines.put(product.id, Math.max(1, request.intParam("count", 1)));
					JsonObject answer = ShopServer.object("status", "success", "returnContent", result(catalogue, lines));
					added.count = Math.min(added.count, Math.min(product.stock, 999));
					return answer;
				case 2:
					for (String id : String.valueOf(request.param("optId")).split(",")) {
						lines.remove(Integer.valueOf(id.replace("pro_", "").trim()));
					}
					break;
				case 4:
					Line line = lines.get(request.intParam("optId", 0));
					int count = request.intParam("optCount", 0);
					if (line == null || count < 1) {
						throw new ShopServer.Status(400);
					}
					line.count = count;
					break;
				default:
					break;
				}
				return result(catalogue, lines);
			}
		});

		// The freight rule, as the cart's tip.
		server.on("app", "/area/getTip", request -> ShopServer.object("data", ShopServer.object("message",
				"满" + FREE_FREIGHT_FROM.stripTrailingZeros().toPlainString() + "元免运费，不满收运费"
						+ FREIGHT.stripTrailingZeros().toPlainString() + "元")));

		// The cashier's view of the cart: the selection of cartItems[], plus the signs an order brings back.
		server.on("www", "/cart/cashierMobile", request -> {
			synchronized (cart) {
				Lines lines = cart.of(server, request);
				applySelection(lines, request);
				lines.fmToken = UUID.randomUUID().toString().replace("-", "");
				lines.enCode = UUID.randomUUID().toString().replace("-", "");
				JsonObject result = result(catalogue, lines);
				result.addProperty("fmToken", lines.fmToken);
				result.addProperty("enCode", lines.enCode);
				return result;
			}
		});
	}
}
