/*
 * Stand-in for the shop's checkout and order services (app host /cart/cashier, /user/spticket/get|use,
 * /user/order/*; www host /base/transRef/isCOD|getPrice) and for the payment gateway (gateway host
 * /app/pay, /app/callback, and the Alipay web page /wap/pay). An order is made from the selected
 * lines of the signed-in user's cart, its amounts computed from the catalogue's prices, the freight
 * rule and the deductions (coupon, gift card, wallet) the user's balances allow. The gateway answers
 * "not paid" unless a test's own call ({@link #payAtGateway}) says the payment went through.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Catalogue.Product;
import stubserver.Passport.Account;

public class Orders {

	/** The order states (the app's OrdITotalStatus codes). */
	public static final String UNPAID = "10", PAID = "20", TO_SHIP = "30", SHIPPED = "40", FINISHED = "50", CANCELED = "60";

	public static class Line {
		public final int productId;
		public final String name;
		public final String picture;
		public final BigDecimal price;
		public final int count;

		Line(Product product, int count) {
			this.productId = product.id;
			this.name = product.name;
			this.picture = Catalogue.pictureUrl(product.picture);
			this.price = product.price;
			this.count = count;
		}
	}

	public static class Order {
		public final String orderId;
		public final int uid;
		public final Date createTime = new Date();
		public final List<Line> lines = new ArrayList<Line>();
		public final List<JsonObject> logs = new CopyOnWriteArrayList<JsonObject>();
		public BigDecimal saleAmount, freight, coupon, giftCard, wallet, toPay;
		public String ticketId;
		public boolean cod;
		public String status;
		public UserCentre.Address address;
		public String invoiceHead;
		/** The sign the gateway gave for this order's payment. */
		String enCode;

		Order(String orderId, int uid) {
			this.orderId = orderId;
			this.uid = uid;
		}

		void log(String who, String content) {
			logs.add(ShopServer.object("opteratorType", who, "content", content, "createTime", UserCentre.iso(new Date())));
		}
	}

	private final AtomicInteger ids = new AtomicInteger(1000);
	public final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	private final Map<Integer, String> payPasswords = new ConcurrentHashMap<Integer, String>();
	/** Orders whose payment reached the gateway (a test's own call). */
	private final Set<String> paidAtGateway = ConcurrentHashMap.newKeySet();
	/** The order a user last sent to the Alipay client (its answer does not name the order). */
	private final Map<Integer, String> alipayOrder = new ConcurrentHashMap<Integer, String>();

	/** Sets the account's pay password (done on the shop's web pages; a test's own call here). */
	public void setPayPassword(Account account, String password) {
		payPasswords.put(account.uid, password);
	}

	/** The payment of the order went through at the payment company: the gateway now answers "paid". */
	public void payAtGateway(String orderId) {
		paidAtGateway.add(orderId);
	}

	/** Whether the order still waits for its payment; it is paid once the payment reached the gateway. */
	boolean unpaid(Order order) {
		if (UNPAID.equals(order.status) && paidAtGateway.contains(order.orderId)) {
			order.status = PAID;
			order.log("SY", "您的订单已付款");
		}
		return UNPAID.equals(order.status);
	}

	/** The warehouse sends a paid or cash-on-delivery order out (a test's own call); any other order stays as it is. */
	public void ship(String orderId) {
		Order order = orders.get(orderId);
		if (!PAID.equals(order.status) && !TO_SHIP.equals(order.status)) {
			return;
		}
		order.status = SHIPPED;
		order.log("SY", "您的订单已发货");
	}

	/** The user's orders, newest first. */
	public List<Order> of(int uid) {
		List<Order> found = new ArrayList<Order>();
		for (Order order : orders.values()) {
			if (order.uid == uid) {
				found.add(order);
			}
		}
		found.sort((a, b) -> b.orderId.compareTo(a.orderId));
		return found;
	}

	static BigDecimal money(String value) {
		try {
			return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (RuntimeException e) {
			return BigDecimal.ZERO.setScale(2);
		}
	}

	static BigDecimal sum(Catalogue catalogue, List<Cart.Line> lines) {
		BigDecimal sum = BigDecimal.ZERO.setScale(2);
		for (Cart.Line line : lines) {
			sum = sum.add(catalogue.product(line.productId).price.multiply(BigDecimal.valueOf(line.count)));
		}
		return sum;
	}

	static BigDecimal freight(BigDecimal saleAmount) {
		return saleAmount.compareTo(Cart.FREE_FREIGHT_FROM) >= 0 ? BigDecimal.ZERO.setScale(2) : Cart.FREIGHT;
	}

	/** The account's unused coupons that the amount reaches. */
	static List<UserCentre.Coupon> coupons(Account account, BigDecimal amount) {
		List<UserCentre.Coupon> found = new ArrayList<UserCentre.Coupon>();
		synchronized (account.coupons) {
			for (UserCentre.Coupon coupon : account.coupons) {
				if (coupon.set(new Date()) == 1 && amount.compareTo(BigDecimal.valueOf(coupon.orderAmount)) >= 0) {
					found.add(coupon);
				}
			}
		}
		return found;
	}

	/** The selected cart lines among the product ids the app names. */
	static List<Cart.Line> linesOf(ShopServer server, Account account, String proIds) {
		List<Cart.Line> found = new ArrayList<Cart.Line>();
		for (Cart.Line line : Cart.selected(server.catalogue, server.cart.ofUser(account.uid))) {
			if (proIds == null || ("," + proIds + ",").contains("," + line.productId + ",")) {
				found.add(line);
			}
		}
		return found;
	}

	/** The address of the gateway's Alipay web page for the order. */
	static String wapPage(Order order) {
		return "https://gateway.shop.example/wap/pay?orderId=" + order.orderId;
	}

	static JsonObject data(Object value) {
		return ShopServer.object("data", value);
	}

	static JsonObject failure(String msg) {
		return data(ShopServer.object("isSuccess", false, "msg", msg));
	}

	/** The payment an order still waits for, as the app's OrderPro. */
	static JsonObject payment(Order order) {
		JsonArray params = new JsonArray();
		params.add(ShopServer.object("payCode", "ALIPAY", "amount", order.toPay));
		return ShopServer.object("orderId", order.orderId, "payType", "ALIPAY", "totalAmount", order.toPay,
				"subject", order.lines.get(0).name, "payParams", params);
	}

	/** The order as the app's OrdDTO. */
	static JsonObject dto(Order order) {
		JsonArray items = new JsonArray();
		for (Line line : order.lines) {
			items.add(ShopServer.object("orderRealPayAmount", line.price.multiply(BigDecimal.valueOf(line.count))));
		}
		return ShopServer.object("orderId", order.orderId, "orderStatus", order.status,
				"createTime", UserCentre.iso(order.createTime), "realPayAmount", order.saleAmount.add(order.freight),
				"notPayAmout", UNPAID.equals(order.status) ? order.toPay : BigDecimal.ZERO,
				"deliWaitOutRepositoryFlag", "false", "ordiList", items);
	}

	/** Moves the order's wallet and gift-card amounts out of (sign -1) or back into (+1) the balances. */
	static void balances(Account account, Order order, String optType, BigDecimal sign) {
		if (order.wallet.signum() > 0) {
			UserCentre.move(account, false, optType, order.wallet.multiply(sign), order.orderId);
		}
		if (order.giftCard.signum() > 0) {
			UserCentre.move(account, true, optType, order.giftCard.multiply(sign), order.orderId);
		}
	}

	/** Makes the order from the user's selected cart lines; the answer is the app's OrderResult. */
	JsonObject create(ShopServer server, Account account, ShopServer.Request request) {
		Cart.Lines cart = server.cart.ofUser(account.uid);
		synchronized (server.cart) {
			if (cart.fmToken == null || !cart.fmToken.equals(request.param("fmToken")) || !cart.enCode.equals(request.param("sign"))) {
				return failure("订单不可重复提交");
			}
			List<Cart.Line> lines = Cart.selected(server.catalogue, cart);
			if (lines.isEmpty()) {
				return failure("没有可结算的商品");
			}
			for (Cart.Line line : lines) {
				if (line.count > server.catalogue.product(line.productId).stock) {
					return failure("您购买的部分商品库存不足");
				}
			}
			UserCentre.Address address = UserCentre.address(account, request.intParam("recvAddrId", 0));
			if (address == null) {
				return failure("请选择收货人信息");
			}
			Order order = new Order(String.valueOf(20261200000L + ids.incrementAndGet()), account.uid);
			order.saleAmount = sum(server.catalogue, lines);
			order.freight = freight(order.saleAmount);
			order.coupon = order.giftCard = order.wallet = BigDecimal.ZERO.setScale(2);
			String payments = String.valueOf(request.param("payments"));
			order.cod = payments.startsWith("OFF_COD=");
			if (order.cod && !Areas.cod(address.countyCode)) {
				return failure("订单不支持货到付款");
			}
			for (String part : payments.split("\\|")) {
				String[] kv = part.split("=");
				if (kv.length == 2 && "MLW_W".equals(kv[0])) {
					order.wallet = money(kv[1]);
				} else if (kv.length == 2 && "MLW_C".equals(kv[0])) {
					order.giftCard = money(kv[1]);
				}
			}
			BigDecimal total = order.saleAmount.add(order.freight);
			if (request.param("ticketId") != null) {
				UserCentre.Coupon coupon = UserCentre.usableCoupon(account, request.param("ticketId"));
				if (coupon == null || !coupons(account, order.saleAmount).contains(coupon)) {
					return failure("优惠券不可用");
				}
				order.ticketId = coupon.ticketId;
				order.coupon = coupon.ticketPrice.min(total).setScale(2, RoundingMode.HALF_UP);
			}
			if (order.wallet.compareTo(account.wallet) > 0 || order.giftCard.compareTo(account.giftCard) > 0) {
				return failure("余额不足");
			}
			String password = payPasswords.get(account.uid);
			if ((order.wallet.signum() > 0 || order.giftCard.signum() > 0) && password != null
					&& !password.equals(request.param("mawPassword"))) {
				return failure("支付密码错误");
			}
			order.toPay = total.subtract(order.coupon).subtract(order.giftCard).subtract(order.wallet);
			if (order.toPay.signum() < 0) {
				return failure("抵扣金额超过订单金额");
			}
			for (Cart.Line line : lines) {
				order.lines.add(new Line(server.catalogue.product(line.productId), line.count));
				cart.remove(line.productId);
			}
			cart.fmToken = cart.enCode = null;
			order.address = address;
			order.invoiceHead = "1".equals(request.param("isInvoice")) ? request.param("invoiceHead") : null;
			UserCentre.move(account, false, "1", order.wallet.negate(), order.orderId);
			UserCentre.move(account, true, "1", order.giftCard.negate(), order.orderId);
			if (order.ticketId != null) {
				UserCentre.usableCoupon(account, order.ticketId).used = true;
			}
			order.status = order.cod ? TO_SHIP : order.toPay.signum() == 0 ? PAID : UNPAID;
			order.log("US", "您提交了订单");
			orders.put(order.orderId, order);
			JsonObject result = ShopServer.object("isSuccess", true, "orderId", order.orderId, "isCOD", order.cod,
					"isFinished", PAID.equals(order.status), "cancelTime", 24);
			if (!order.cod) {
				result.add("payment", payment(order));
			}
			return data(result);
		}
	}

	/** The order of the signed-in request, or null. */
	Order mine(ShopServer server, ShopServer.Request request) {
		Account account = server.passport.current(request);
		Order order = request.param("orderId") == null ? null : orders.get(request.param("orderId"));
		return account == null || order == null || order.uid != account.uid ? null : order;
	}

	/** Moves an order from one state to the next; the answer is the app's StatusAndResonResult. */
	JsonObject step(ShopServer server, ShopServer.Request request, String from, String to, String log) {
		Order order = mine(server, request);
		if (order == null || !from.equals(order.status)) {
			return data(ShopServer.object("isSuccess", false, "reason", "订单状态已变更"));
		}
		order.status = to;
		order.log("US", log);
		return data(ShopServer.object("isSuccess", true));
	}

	static void register(ShopServer server) {
		Orders orders = server.orders;
		Catalogue catalogue = server.catalogue;

		// The cashier: the signed-in user's gift card and wallet, and whether a pay password guards them.
		server.on("app", "/cart/cashier", request -> {
			Account account = server.passport.current(request);
			if (account == null) {
				return data(UserCentre.signedOut());
			}
			return data(ShopServer.object("isPayPwdFreeze", 0,
					"card", ShopServer.object("uid", account.uid, "cardCoin", account.giftCard),
					"wallet", ShopServer.object("uid", account.uid, "mlwCoin", account.wallet,
							"payPasswd", orders.payPasswords.containsKey(account.uid) ? "1" : null)));
		});

		// Coupons the order's lines (proIds) reach; a trial of one of them (its discount).
		server.on("app", "/user/spticket/get", request -> {
			Account account = server.passport.current(request);
			if (account == null) {
				return data(UserCentre.signedOut());
			}
			JsonArray common = new JsonArray();
			for (UserCentre.Coupon coupon : coupons(account, sum(catalogue, linesOf(server, account, request.param("proIds"))))) {
				common.add(ShopServer.object("ticketId", coupon.ticketId, "descp", coupon.descp, "ticketPrice", coupon.ticketPrice,
						"ticketType", 1, "orderAmount", coupon.orderAmount, "startTime", UserCentre.iso(coupon.startTime),
						"endTime", UserCentre.iso(coupon.endTime)));
			}
			return data(ShopServer.object("isSuccess", true, "COMMON", common, "CATEGORY", new JsonArray(), "selectedId", ""));
		});
		server.on("app", "/user/spticket/use", request -> {
			Account account = server.passport.current(request);
			UserCentre.Coupon coupon = account == null ? null : UserCentre.usableCoupon(account, request.param("ticketId"));
			BigDecimal amount = BigDecimal.ZERO;
			for (String pro : String.valueOf(request.param("pros")).split(",")) {
				amount = amount.add(money(pro.replaceAll("^.*_", "")));
			}
			if (coupon == null || amount.compareTo(BigDecimal.valueOf(coupon.orderAmount)) < 0) {
				return failure("优惠券不可用");
			}
			return data(ShopServer.object("discountPrice", coupon.ticketPrice.min(amount)));
		});

		// Cash on delivery: the address's county must take it. Freight: by the selected lines' amount.
		server.on("www", "/base/transRef/isCOD", request -> {
			Account account = server.passport.current(request);
			UserCentre.Address address = account == null ? null : UserCentre.address(account, request.intParam("addrId", 0));
			return ShopServer.object("isResult", address != null && Areas.cod(address.countyCode));
		});
		server.on("www", "/base/transRef/getPrice", request -> {
			Account account = server.passport.current(request);
			if (account == null) {
				throw new ShopServer.Status(403);
			}
			return freight(sum(catalogue, Cart.selected(catalogue, server.cart.ofUser(account.uid)))).toPlainString();
		});

		server.on("app", "/user/order/create", request -> {
			Account account = server.passport.current(request);
			return account == null ? data(UserCentre.signedOut()) : orders.create(server, account, request);
		});

		// The user's orders: by state (none: all), ten a page, newest first.
		server.on("app", "/user/order/getOrderList", request -> {
			Account account = server.passport.current(request);
			if (account == null) {
				return data(UserCentre.signedOut());
			}
			String state = request.param("orderState");
			List<Order> found = new ArrayList<Order>();
			for (Order order : orders.of(account.uid)) {
				if (state == null || state.equals(order.status)) {
					found.add(order);
				}
			}
			int page = Math.max(1, request.intParam("pageNum", 1));
			JsonArray rows = new JsonArray();
			for (Order order : found.subList(Math.min(found.size(), (page - 1) * 10), Math.min(found.size(), page * 10))) {
				rows.add(dto(order));
			}
			return data(ShopServer.object("isSuccess", true, "text", state, "pc", ShopServer.object(
					"pageInfo", ShopServer.object("page", page, "allPage", (found.size() + 9) / 10, "rowPerPage", 10),
					"entityList", rows)));
		});

		server.on("app", "/user/order/getOrderDetail", request -> {
			Order order = orders.mine(server, request);
			if (order == null) {
				return data(ShopServer.object("isSuccess", false));
			}
			JsonArray lines = new JsonArray();
			for (Line line : order.lines) {
				lines.add(ShopServer.object("proId", line.productId, "proName", line.name, "proPic", line.picture,
						"saleNum", line.count, "uintPrice", line.price));
			}
			JsonArray logs = new JsonArray();
			order.logs.forEach(logs::add);
			UserCentre.Address a = order.address;
			return data(ShopServer.object("isSuccess", true, "order", dto(order), "recvName", a.recvName, "mobile", a.mobile,
					"address", a.province + a.city + a.county + a.detailAddr, "ordiList", lines, "logList", logs));
		});

		server.on("app", "/user/order/getOrderStatus", request -> {
			Order order = orders.mine(server, request);
			return data(order == null ? ShopServer.object("isSuccess", false)
					: ShopServer.object("isSuccess", true, "orderStatusCode", order.status));
		});

		// Pay an unpaid order again: its payment.
		server.on("app", "/user/order/goToPay", request -> {
			Order order = orders.mine(server, request);
			if (order == null || !UNPAID.equals(order.status)) {
				return data(ShopServer.object("isSuccess", false, "reason", "订单无需支付"));
			}
			return data(ShopServer.object("isSuccess", true, "payment", payment(order)));
		});

		server.on("app", "/user/order/receipt", request -> orders.step(server, request, SHIPPED, FINISHED, "您确认了收货"));

		// Cancel an unpaid order: its deductions go back.
		server.on("app", "/user/order/cancel", request -> {
			Order order = orders.mine(server, request);
			JsonObject answer = orders.step(server, request, UNPAID, CANCELED, "您取消了订单");
			if (answer.getAsJsonObject("data").get("isSuccess").getAsBoolean()) {
				Account account = server.passport.current(request);
				UserCentre.move(account, false, "3", order.wallet, order.orderId);
				UserCentre.move(account, true, "3", order.giftCard, order.orderId);
				synchronized (account.coupons) {
					for (UserCentre.Coupon coupon : account.coupons) {
						coupon.used &= !coupon.ticketId.equals(order.ticketId);
					}
				}
			}
			return answer;
		});

		// The gateway: the ways to pay an unpaid order, then what each payment client needs.
		server.on("gateway", "/app/pay", request -> {
			Order order = orders.mine(server, request);
			if (order == null) {
				return data(ShopServer.object("state", "MONEY_INVALID", "mess", "未查到支付信息"));
			}
			if (!UNPAID.equals(order.status)) {
				return data(ShopServer.object("state", "PAY_FINISHED"));
			}
			String third = request.param("directThirdPay");
			if (third == null) {
				order.enCode = UUID.randomUUID().toString().replace("-", "");
				JsonObject gatewayPayment = payment(order);
				return data(ShopServer.object("appPayCodes", new String[] { "ALIPAY", "CHINA_PAY" }, "enCode", order.enCode,
						"payment", gatewayPayment));
			}
			if (!String.valueOf(order.enCode).equals(request.param("sign"))) {
				return data(ShopServer.object("state", "SIGN_INVALID", "msg", "支付签名无效"));
			}
			switch (third) {
			case "APP_ALIPAY":
				orders.alipayOrder.put(order.uid, order.orderId);
				// The order string carries only the order id and the amount, unlike the one the
				// Alipay client takes, which also carries the merchant's fields and a signature;
				// here the payment is found again through alipayOrder by the signed-in user when
				// /app/callback comes in.
				return data(ShopServer.object("info", "out_trade_no=\"" + order.orderId + "\"&total_fee=\"" + order.toPay + "\""));
			case "APP_CHINA_PAY":
				return data(ShopServer.object("tn", "TN" + order.orderId));
			default:
				// The web page this points to is served by this stub's /wap/pay and never takes a
				// payment, unlike Alipay's own web page, where the user pays; the order turns paid
				// only after a test calls payAtGateway and a later read goes through unpaid.
				return data(ShopServer.object("thirdPayPage", "redirect:" + wapPage(order)));
			}
		});

		// The Alipay web page: the order's payment as the gateway has it, and a link back to the shop (the page again).
		server.on("gateway", "/wap/pay", request -> {
			Order order = orders.orders.get(String.valueOf(request.param("orderId")));
			if (order == null) {
				throw new ShopServer.Status(404);
			}
			return "<html><head><meta charset=\"utf-8\"></head><body><p>订单号：" + order.orderId + "</p><p>金额：¥" + order.toPay
					+ "</p><p>" + (orders.unpaid(order) ? "等待付款" : "支付成功") + "</p><a href=\"" + wapPage(order) + "\">返回商户</a></body></html>";
		});

		// A payment client's answer: paid only when the payment reached the gateway.
		server.on("gateway", "/app/callback", request -> {
			Account account = server.passport.current(request);
			String orderId = "APP_ALIPAY".equals(request.param("appType")) && account != null
					? orders.alipayOrder.get(account.uid) : request.param("resultStr");
			Order order = orderId == null ? null : orders.orders.get(orderId);
			if (order == null || account == null || order.uid != account.uid) {
				return data(ShopServer.object("state", "NOT_FOUND"));
			}
			return data(ShopServer.object("state", orders.unpaid(order) ? "NOT_PAID" : "PAY_FINISHED"));
		});
	}
}
