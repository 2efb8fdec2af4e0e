/*
 * Stand-in for the shop's user centre on the app host: user info and profile update, receiving
 * addresses and the area picker's areas (www host), wallet and gift cards, coupons, feedback,
 * favourites list and delete, product comments; and the image host's avatar upload. Per-user data
 * lives on the signed-in Passport.Account; gift cards and coupon codes issued (a test's own call,
 * as the shop would sell or hand them out) live here until a user activates them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Passport.Account;

public class UserCentre {

	/** One movement of a wallet or gift-card balance (the app's WalletItem fields). */
	public static class Record {
		/** SUB_MONEY / FREEZE_MONEY (paid an order), ADD_MONEY (top-up, card activation), REFUND_FROM_GATEWAY / REFUND_FROM_FREEZE. */
		public String optType;
		public String childType;
		public Date optTime = new Date();
		/** The amount moved, always positive: optType tells the direction. */
		public BigDecimal money;
		public BigDecimal balance;
		public String orderId;
		public String innerNum;
		public String outNum;
		public String cardNum;
		public String source;
		public int successFlag = 1;
	}

	/** A coupon a user holds: used once at checkout, valid from start to end. */
	public static class Coupon {
		public final String ticketId;
		public final String descp;
		public final BigDecimal ticketPrice;
		/** Smallest order amount it applies to (0: any). */
		public final int orderAmount;
		public final Date startTime;
		public final Date endTime;
		public boolean used;

		public Coupon(String ticketId, String descp, BigDecimal ticketPrice, int orderAmount, Date startTime, Date endTime) {
			this.ticketId = ticketId;
			this.descp = descp;
			this.ticketPrice = ticketPrice;
			this.orderAmount = orderAmount;
			this.startTime = startTime;
			this.endTime = endTime;
		}

		/** 1 unused, 2 used, 3 expired: the coupon list's sets. */
		public int set(Date now) {
			return used ? 2 : endTime.before(now) ? 3 : 1;
		}
	}

	/** A receiving address (the app's AddressResult fields). */
	public static class Address {
		public int recvAddrId;
		public int uid;
		public String recvName;
		public String mobile;
		public String phone;
		public String province;
		public String provinceCode;
		public String city;
		public String cityCode;
		public String county;
		public String countyCode;
		public String zipCode;
		public String detailAddr;
		public int isDefault;
	}

	/** A product of a received order and the user's comment on it (none written yet: content null). */
	public static class Comment {
		public final int id;
		public final String orderId;
		public final int proId;
		public String content;
		public int score;
		public Date createTime;

		public Comment(int id, String orderId, int proId) {
			this.id = id;
			this.orderId = orderId;
			this.proId = proId;
		}
	}

	/** A feedback message a user sent. */
	public static class Feedback {
		public final int uid;
		public final String type;
		public final String content;
		public final String orderId;
		public final String contact;

		Feedback(int uid, String type, String content, String orderId, String contact) {
			this.uid = uid;
			this.type = type;
			this.content = content;
			this.orderId = orderId;
			this.contact = contact;
		}
	}

	/** Most addresses a user keeps. */
	static final int MAX_ADDRESSES = 20;

	private final AtomicInteger ids = new AtomicInteger(5000);
	/** Gift cards sold and not yet activated: card password to amount. */
	private final Map<String, BigDecimal> giftCards = new ConcurrentHashMap<String, BigDecimal>();
	/** Coupon codes handed out and not yet activated: code to the coupon it gives. */
	private final Map<String, Coupon> couponCodes = new ConcurrentHashMap<String, Coupon>();
	public final List<Feedback> feedback = new java.util.concurrent.CopyOnWriteArrayList<Feedback>();

	static String iso(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	/** The signed-in account, or the answer a signed-out call gets. */
	private static Account signedIn(ShopServer server, ShopServer.Request request) {
		return server.passport.current(request);
	}

	static JsonObject signedOut() {
		return ShopServer.object("isLogon", false, "isSuccess", false);
	}

	// ---- balances and coupons (also used by checkout) ----

	/**
	 * Moves a balance by a signed amount and records it; false (nothing done) when it would go below
	 * zero. optType as in Record, or checkout's "1" (pays an order) and "3" (a cancelled order's amount back).
	 */
	public static boolean move(Account account, boolean giftCard, String optType, BigDecimal change, String orderId) {
		Record record = new Record();
		record.optType = "1".equals(optType) ? "SUB_MONEY" : "3".equals(optType) ? "REFUND_FROM_FREEZE" : optType;
		record.orderId = orderId;
		return move(account, giftCard, change, record);
	}

	static boolean move(Account account, boolean giftCard, BigDecimal change, Record record) {
		if (change.signum() == 0) {
			return true;
		}
		synchronized (account) {
			BigDecimal balance = (giftCard ? account.giftCard : account.wallet).add(change);
			if (balance.signum() < 0) {
				return false;
			}
			if (giftCard) {
				account.giftCard = balance;
			} else {
				account.wallet = balance;
			}
			record.money = change.abs();
			record.balance = balance;
			record.innerNum = "N" + System.nanoTime();
			(giftCard ? account.giftCardRecords : account.walletRecords).add(0, record);
			return true;
		}
	}

	/** A wallet top-up (done on the shop's web pages; a test's own call here). */
	public static void topUp(Account account, BigDecimal amount, String source) {
		Record record = new Record();
		record.optType = "ADD_MONEY";
		record.source = source;
		record.outNum = "P" + System.nanoTime();
		move(account, false, amount, record);
	}

	/** Sells a gift card: returns its 16-digit password. */
	public String issueGiftCard(BigDecimal amount) {
		String password = String.format("%016d", Math.abs(java.util.UUID.randomUUID().getMostSignificantBits()) % 10000000000000000L);
		giftCards.put(password, amount);
		return password;
	}

	/** Hands out a coupon code (16 letters and digits) good for a coupon valid from today for some days. */
	public String issueCoupon(String descp, BigDecimal price, int orderAmount, int days) {
		String code = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
		long now = System.currentTimeMillis();
		couponCodes.put(code, new Coupon(String.valueOf(ids.incrementAndGet()), descp, price, orderAmount,
				new Date(now - 60000L), new Date(now + days * 86400000L)));
		return code;
	}

	/** The account's coupon with that id, still unused and valid, or null. */
	public static Coupon usableCoupon(Account account, String ticketId) {
		synchronized (account.coupons) {
			for (Coupon coupon : account.coupons) {
				if (coupon.ticketId.equals(ticketId) && coupon.set(new Date()) == 1) {
					return coupon;
				}
			}
		}
		return null;
	}

	// ---- addresses ----

	static JsonObject json(Address address) {
		return new com.google.gson.Gson().toJsonTree(address).getAsJsonObject();
	}

	public static Address address(Account account, int id) {
		synchronized (account.addresses) {
			for (Address address : account.addresses) {
				if (address.recvAddrId == id) {
					return address;
				}
			}
		}
		return null;
	}

	/** New (no recvAddrId) or changed address; one default at most. */
	JsonObject submitAddress(Account account, ShopServer.Request request) {
		synchronized (account.addresses) {
			Address address;
			String id = request.param("recvAddrId");
			if (id == null) {
				if (account.addresses.size() >= MAX_ADDRESSES) {
					return ShopServer.object("status", false, "recvAddrId", "-1");
				}
				address = new Address();
				address.recvAddrId = ids.incrementAndGet();
				address.uid = account.uid;
			} else {
				address = address(account, request.intParam("recvAddrId", 0));
				if (address == null) {
					return ShopServer.object("status", false);
				}
			}
			String name = request.param("recvName");
			String mobile = request.param("mobile");
			String detail = request.param("detailAddr");
			String county = request.param("countyCode");
			if (name == null || name.trim().isEmpty() || mobile == null || !mobile.matches("1\\d{10}")
					|| detail == null || detail.trim().isEmpty() || Areas.name(county) == null) {
				return ShopServer.object("status", false);
			}
			address.recvName = name;
			address.mobile = mobile;
			address.detailAddr = detail;
			address.provinceCode = request.param("provinceCode");
			address.province = Areas.name(address.provinceCode);
			address.cityCode = request.param("cityCode");
			address.city = Areas.name(address.cityCode);
			address.countyCode = county;
			address.county = Areas.name(county);
			address.zipCode = request.param("zipCode");
			address.isDefault = request.intParam("isDefault", 0) == 1 ? 1 : 0;
			if (id == null) {
				account.addresses.add(address);
			}
			if (address.isDefault == 1) {
				for (Address other : account.addresses) {
					if (other != address) {
						other.isDefault = 0;
					}
				}
			}
			return ShopServer.object("status", true, "isSuccess", true, "recvAddrId", String.valueOf(address.recvAddrId));
		}
	}

	/** Pictures users uploaded (the image host keeps them): index to PNG or JPEG bytes. */
	private final List<byte[]> pictures = new java.util.concurrent.CopyOnWriteArrayList<byte[]>();

	/** The fields and files of a multipart/form-data body: name (or file name for files) to bytes. */
	static Map<String, byte[]> multipart(ShopServer.Request request) {
		Map<String, byte[]> parts = new java.util.LinkedHashMap<String, byte[]>();
		String boundary = "--" + request.multipart.replaceAll(".*boundary=", "");
		String body = new String(request.body, java.nio.charset.StandardCharsets.ISO_8859_1);
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("(file)?name=\"([^\"]*)\"(?!.*name=)").matcher(end < 0 ? "" : part.substring(0, end));
			if (name.find() && part.endsWith("\r\n")) {
				parts.put(name.group(2), part.substring(end + 4, part.length() - 2).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}

	static boolean isPicture(byte[] bytes) {
		return bytes.length > 4 && ((bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G')
				|| (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8));
	}

	/** Rows a list page holds. */
	static final int PAGE_SIZE = 10;

	/** A page of a list: the app's PagerControl (pageInfo and entityList). */
	static JsonObject page(List<?> all, int page) {
		int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		page = Math.max(1, Math.min(page, pages));
		JsonArray list = new JsonArray();
		com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").create();
		for (Object row : all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE))) {
			list.add(gson.toJsonTree(row));
		}
		return ShopServer.object("pageInfo", ShopServer.object("page", page, "allPage", pages, "rowPerPage", PAGE_SIZE),
				"entityList", list);
	}

	/** The records a wallet or gift-card list shows for its type (1 all, 2 shopping, 3 top-up or activation, 4 refund) and time (1 last month, 2 last three months, 3 older). */
	static List<Record> filter(List<Record> records, int opt, int time) {
		long now = System.currentTimeMillis();
		List<Record> found = new ArrayList<Record>();
		synchronized (records) {
			for (Record record : records) {
				String type = record.optType;
				boolean ofType = opt == 1 || (opt == 2 && (type.equals("SUB_MONEY") || type.equals("FREEZE_MONEY")))
						|| (opt == 3 && type.equals("ADD_MONEY")) || (opt == 4 && type.startsWith("REFUND_"));
				long age = now - record.optTime.getTime();
				boolean ofTime = time == 3 ? age > 90 * 86400000L : age <= (time == 2 ? 90 : 30) * 86400000L;
				if (ofType && ofTime) {
					found.add(record);
				}
			}
		}
		return found;
	}

	/** The captcha each signed-in user was last shown (one use). */
	private final Map<Integer, String> captchas = new ConcurrentHashMap<Integer, String>();

	/** The code the captcha picture last shown to the account reads (what the user sees in it). */
	public String captcha(Account account) {
		return captchas.get(account.uid);
	}

	static byte[] captchaPicture(String code) throws java.io.IOException {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(80, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(java.awt.Color.BLUE);
		g.drawString(code, 10, 20);
		g.dispose();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static JsonObject records(ShopServer server, ShopServer.Request request, boolean giftCard) {
		Account account = signedIn(server, request);
		if (account == null) {
			return signedOut();
		}
		JsonObject answer = ShopServer.object("isSuccess", true, "opt", request.param("opt"), "time", request.param("time"));
		if (giftCard) {
			answer.add("accountCard", ShopServer.object("uid", account.uid, "cardCoin", account.giftCard));
		} else {
			answer.add("accountWallet", ShopServer.object("uid", account.uid, "mlwCoin", account.wallet));
		}
		List<Record> records = filter(giftCard ? account.giftCardRecords : account.walletRecords, request.intParam("opt", 1), request.intParam("time", 1));
		answer.add("pc", page(records, request.intParam("page", 1)));
		return answer;
	}

	static void register(ShopServer server) {
		UserCentre centre = server.userCentre;

		// Wallet and gift cards: balance and a page of records of a type and time.
		server.on("app", "/user/wallet/list", request -> records(server, request, false));
		server.on("app", "/user/giftcard/list", request -> records(server, request, true));

		// Coupons: a page of the user's unused (set 1), used (2) or expired (3) coupons; activation by code.
		server.on("app", "/user/spticket/list", request -> {
			Account account = signedIn(server, request);
			if (account == null) {
				return signedOut();
			}
			int set = request.intParam("set", 1);
			List<Coupon> found = new ArrayList<Coupon>();
			synchronized (account.coupons) {
				for (Coupon coupon : account.coupons) {
					if (coupon.set(new Date()) == set) {
						found.add(coupon);
					}
				}
			}
			JsonObject answer = ShopServer.object("isSuccess", true, "set", set, "page", request.intParam("page", 1));
			answer.add("pc", page(found, request.intParam("page", 1)));
			return answer;
		});
		server.on("app", "/user/spticket/act", request -> {
			Account account = signedIn(server, request);
			if (account == null) {
				return signedOut();
			}
			String code = request.param("ticketPwd");
			Coupon coupon = code == null ? null : centre.couponCodes.remove(code.toUpperCase());
			if (coupon == null) {
				return ShopServer.object("data", ShopServer.object("success", "false", "erroMsg", "激活码无效或已被使用"));
			}
			synchronized (account.coupons) {
				account.coupons.add(0, coupon);
			}
			return ShopServer.object("data", ShopServer.object("success", "true", "ticketId", coupon.ticketId));
		});

		// Favourites: the user's products (newest first) with price, stock and score; delete one.
		server.on("app", "/user/collect/getFavoriteList", request -> {
			Account account = signedIn(server, request);
			if (account == null) {
				return signedOut();
			}
			JsonArray list = new JsonArray();
			for (int proId : account.favourites) {
				Catalogue.Product product = server.catalogue.product(proId);
				if (product == null) {
					continue;
				}
				double score = 5;
				if (!product.comments.isEmpty()) {
					score = 0;
					for (Catalogue.Comment comment : product.comments) {
						score += comment.score / (double) product.comments.size();
					}
				}
				list.add(ShopServer.object("id", proId, "proId", proId, "proName", product.name,
						"defaultImageUri", Catalogue.pictureUrl(product.picture), "mlwPrice", product.price,
						"marketPrice", product.marketPrice, "score", String.valueOf(Math.round(score)), "state", product.onSale ? 1 : 0, "stock", product.stock));
			}
			JsonObject answer = ShopServer.object("isSuccess", true);
			answer.add("data", list);
			return answer;
		});
		server.on("app", "/user/collect/delFavoritePro", request -> {
			Account account = signedIn(server, request);
			if (account == null) {
				return signedOut();
			}
			return ShopServer.object("isSuccess", account.favourites.remove(Integer.valueOf(request.intParam("collectId", 0))));
		});

		// The passport host's captcha picture: four digits, remembered for the signed-in user.
		server.on("passport", "/user/captcha/get", request -> {
			Account account = signedIn(server, request);
			String code = String.format("%04d", new java.util.Random().nextInt(10000));
			if (account != null) {
				centre.captchas.put(account.uid, code);
			}
			return captchaPicture(code);
		});

		// Gift-card activation: the captcha shown, then a card sold and not yet activated; its amount goes to the balance.
		server.on("app", "/user/giftcard/activate", request -> {
			Account account = signedIn(server, request);
			if (account == null) {
				return signedOut();
			}
			String captcha = centre.captchas.remove(account.uid);
			String card = request.param("cardPwd");
			BigDecimal amount = card == null ? null : centre.giftCards.get(card);
			String failure = captcha == null || !captcha.equalsIgnoreCase(request.param("imgCode")) ? "验证码错误"
					: amount == null ? "礼品卡密码错误或已被激活" : null;
			if (failure != null) {
				return ShopServer.object("data", ShopServer.object("members", ShopServer.object("state", "1", "msg", failure)));
			}
			centre.giftCards.remove(card);
			Record record = new Record();
			record.optType = "ADD_MONEY";
			record.source = "礼品卡激活";
			record.cardNum = card.substring(0, 4) + "****" + card.substring(12);
			move(account, true, amount, record);
			return ShopServer.object("data", ShopServer.object("members", ShopServer.object("state", "0", "chargeCoin", amount)));
		});

		// The image host's upload: keeps the picture and answers its address.
		server.on("imagecode", "/img/uploadImg", request -> {
			byte[] picture = null;
			for (Map.Entry<String, byte[]> part : multipart(request).entrySet()) {
				if (!part.getKey().equals("userId") && isPicture(part.getValue())) {
					picture = part.getValue();
				}
			}
			if (picture == null) {
				return ShopServer.object("isResult", false, "msg", "请上传图片");
			}
			centre.pictures.add(picture);
			return ShopServer.object("isResult", true, "msg", "http://imagecode.shop.example/img/show?id=" + (centre.pictures.size() - 1));
		});
		server.on("imagecode", "/img/show", request -> {
			int id = request.intParam("id", -1);
			if (id < 0 || id >= centre.pictures.size()) {
				throw new ShopServer.Status(404);
			}
			return centre.pictures.get(id);
		});

		// Profile: a new nickname and/or avatar address for the signed-in user.
		server.on("app", "/user/updateUserInfo", request -> {
			Account account = signedIn(server, request);
			if (account == null || account.uid != request.intParam("uid", 0)) {
				return ShopServer.object("isLogon", account != null, "isSuccess", false, "msg", "用户信息修改失败");
			}
			String nickName = request.param("nickName");
			if (nickName != null && !nickName.trim().isEmpty()) {
				account.nickName = nickName.trim();
			}
			if (request.param("imageUrl") != null) {
				account.headUri = request.param("imageUrl");
			}
			return ShopServer.object("isSuccess", true);
		});

		// The user centre's figures: name, avatar, balances, coupons to use, products to comment on.
		server.on("app", "/user/getUserInfo", request -> {
			Account account = signedIn(server, request);
			if (account == null) {
				return signedOut();
			}
			Date now = new Date();
			int tickets = 0;
			synchronized (account.coupons) {
				for (Coupon coupon : account.coupons) {
					tickets += coupon.set(now) == 1 ? 1 : 0;
				}
			}
			return ShopServer.object("isSuccess", true, "userName", account.userName, "nickName", account.nickName,
					"headUri", account.headUri, "mobileActive", account.mobile != null ? 1 : 0,
					"walletAmount", account.wallet, "cardAmount", account.giftCard, "ticketCount", tickets,
					"waitCommentCount", centre.commentsToWrite(server, account).size());
		});

		// Feedback: kept with its type, content, order (order types: one of the user's, once) and contact.
		server.on("app", "/user/order/complaints-add-do", request -> {
			Account account = signedIn(server, request);
			if (account == null) {
				return signedOut();
			}
			String orderId = request.param("orderId");
			String content = request.param("content");
			Orders.Order order = orderId == null ? null : server.orders.orders.get(orderId);
			boolean ok = content != null && content.trim().length() >= 8 && request.param("complaintsType") != null
					&& (orderId == null || (order != null && order.uid == account.uid));
			for (Feedback earlier : centre.feedback) {
				ok &= orderId == null || !orderId.equals(earlier.orderId);
			}
			if (ok) {
				centre.feedback.add(new Feedback(account.uid, request.param("complaintsType"), content, orderId, request.param("J_contact")));
			}
			return ShopServer.object("data", ShopServer.object("isSuccess", ok));
		});

		// Addresses: the list, a new or changed one, delete.
		server.on("app", "/user/getReceiveInfoList", request -> {
			Account account = signedIn(server, request);
			if (account == null) {
				return signedOut();
			}
			JsonArray list = new JsonArray();
			synchronized (account.addresses) {
				for (Address address : account.addresses) {
					list.add(json(address));
				}
			}
			return list;
		});
		server.on("app", "/user/submitReceiveInfo", request -> {
			Account account = signedIn(server, request);
			return account == null ? signedOut() : centre.submitAddress(account, request);
		});
		server.on("app", "/user/delReceiveInfo", request -> {
			Account account = signedIn(server, request);
			if (account == null) {
				return signedOut();
			}
			synchronized (account.addresses) {
				Address address = address(account, request.intParam("receiveId", 0));
				return ShopServer.object("isSuccess", address != null && account.addresses.remove(address));
			}
		});

		registerComments(server);

		// The area picker: the areas under a code (provinces under the root "1000", then cities, counties).
		server.on("www", "/base/transRef/getCODAreaByPid", request -> {
			JsonArray list = new JsonArray();
			for (String code : Areas.children(request.param("parentCode"))) {
				list.add(ShopServer.object("areaName", Areas.name(code), "areaCode", code,
						"isCOD", Areas.cod(code) ? 1 : 0));
			}
			return list;
		});
	}

	/** Words a comment may not hold. */
	static final String[] FORBIDDEN = { "假货", "骗子", "http" };

	/** The account's products of received orders, each with its comment (content null: still to write). */
	List<Comment> comments(ShopServer server, Account account) {
		synchronized (account.comments) {
			for (Orders.Order order : server.orders.of(account.uid)) {
				if (!Orders.FINISHED.equals(order.status)) {
					continue;
				}
				for (Orders.Line line : order.lines) {
					boolean known = false;
					for (Comment comment : account.comments) {
						known |= comment.orderId.equals(order.orderId) && comment.proId == line.productId;
					}
					if (!known) {
						account.comments.add(new Comment(ids.incrementAndGet(), order.orderId, line.productId));
					}
				}
			}
			return new ArrayList<Comment>(account.comments);
		}
	}

	/** Products of the account's received orders not yet commented on. */
	List<Comment> commentsToWrite(ShopServer server, Account account) {
		List<Comment> found = new ArrayList<Comment>();
		for (Comment comment : comments(server, account)) {
			if (comment.content == null) {
				found.add(comment);
			}
		}
		return found;
	}

	static void registerComments(ShopServer server) {
		UserCentre centre = server.userCentre;

		// The products to comment on (isCommented -1) or commented (0), newest order first, optionally of one order.
		server.on("app", "/user/comm/prodCommentList", request -> {
			Account account = signedIn(server, request);
			if (account == null) {
				return signedOut();
			}
			int isCommented = request.intParam("isCommented", -1);
			String fromOrder = request.param("fromOrderId");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			List<Comment> comments = centre.comments(server, account);
			comments.sort((a, b) -> b.orderId.compareTo(a.orderId));
			for (Comment comment : comments) {
				Orders.Order order = server.orders.orders.get(comment.orderId);
				Catalogue.Product product = server.catalogue.product(comment.proId);
				if ((comment.content == null) != (isCommented == -1) || (fromOrder != null && !fromOrder.equals(comment.orderId))) {
					continue;
				}
				rows.add(ShopServer.object("id", comment.id, "proId", comment.proId, "orderId", comment.orderId,
						"content", comment.content, "score", comment.score, "state", comment.content == null ? 0 : 1,
						"createTime", iso(order.createTime), "simpleProduct", ShopServer.object("proId", product.id,
								"proName", product.name, "mlwPrice", product.price, "defaultImageUri", Catalogue.pictureUrl(product.picture))));
			}
			JsonObject answer = ShopServer.object("isSuccess", true, "isCommented", isCommented);
			answer.add("pc", page(rows, request.intParam("page", 1)));
			return answer;
		});

		// Writing a comment: a score of 1 to 5, no forbidden words.
		server.on("app", "/user/comm/comment", request -> {
			Account account = signedIn(server, request);
			if (account == null) {
				return signedOut();
			}
			String content = request.param("commentContent") == null ? "" : request.param("commentContent");
			JsonArray forbidden = new JsonArray();
			for (String word : FORBIDDEN) {
				if (content.contains(word)) {
					forbidden.add(word);
				}
			}
			int score = request.intParam("score", 0);
			for (Comment comment : centre.commentsToWrite(server, account)) {
				if (String.valueOf(comment.id).equals(request.param("commentId")) && forbidden.size() == 0 && score >= 1 && score <= 5) {
					comment.score = score;
					comment.createTime = new Date();
					comment.content = content;
					return ShopServer.object("isSuccess", true);
				}
			}
			JsonObject answer = ShopServer.object("isSuccess", false);
			answer.add("forbiddenWords", forbidden);
			return answer;
		});
	}
}
