/*
 * Stand-in for the passport host's sign-in service: accounts kept in memory, a session per login
 * held in the "_mc" cookie that the app sends back with its account-scoped calls. The codes it
 * "sends" by SMS are kept for tests to read ({@link #code}); what a client is in the middle of (the
 * mobile a code went to, the account whose password it is resetting) is kept under its "_vs" cookie.
 */
package stubserver;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Passport {

	public static class Account {
		public final int uid;
		public final String userName;
		public String nickName;
		public String mobile;
		public String email;
		public String password;
		/** Favourite product ids, newest first. */
		public final java.util.List<Integer> favourites = new java.util.concurrent.CopyOnWriteArrayList<Integer>();

		Account(int uid, String userName, String password) {
			this.uid = uid;
			this.userName = userName;
			this.nickName = userName;
			this.password = password;
		}

		boolean answersTo(String login) {
			return login != null && (login.equals(userName) || login.equals(mobile) || login.equals(email));
		}

		// User centre: avatar, wallet and gift-card balances with their records, coupons,
		// receiving addresses, and the comments written on ordered products.
		public String headUri;
		public java.math.BigDecimal wallet = java.math.BigDecimal.ZERO;
		public final java.util.List<UserCentre.Record> walletRecords = new java.util.ArrayList<UserCentre.Record>();
		public java.math.BigDecimal giftCard = java.math.BigDecimal.ZERO;
		public final java.util.List<UserCentre.Record> giftCardRecords = new java.util.ArrayList<UserCentre.Record>();
		public final java.util.List<UserCentre.Coupon> coupons = new java.util.ArrayList<UserCentre.Coupon>();
		public final java.util.List<UserCentre.Address> addresses = new java.util.ArrayList<UserCentre.Address>();
		public final java.util.List<UserCentre.Comment> comments = new java.util.ArrayList<UserCentre.Comment>();
	}

	public static final String SESSION_COOKIE = "_mc";

	private final Map<Integer, Account> accounts = new ConcurrentHashMap<Integer, Account>();
	private final Map<String, Account> sessions = new ConcurrentHashMap<String, Account>();

	/** What one client is in the middle of, kept under its "_vs" cookie. */
	static class Pending {
		String mobile;
		String verified;
		Account forgot;
	}

	static final String PENDING_COOKIE = "_vs";
	private final Map<String, Pending> pendings = new ConcurrentHashMap<String, Pending>();
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final Random random = new Random();
	private final Map<String, Account> linked = new ConcurrentHashMap<String, Account>();

	/** The last code sent to a mobile number and not used yet, or null. */
	public String code(String mobile) {
		return codes.get(mobile);
	}

	/** Makes an account; its user name is the mobile number or the e-mail address it was made with. */
	public synchronized Account register(String mobile, String email, String password) {
		Account account = add(mobile != null ? mobile : email, password);
		account.mobile = mobile;
		account.email = email;
		return account;
	}

	private synchronized Account add(String userName, String password) {
		Account account = new Account(10000 + accounts.size() + 1, userName, password);
		accounts.put(account.uid, account);
		return account;
	}

	/** The account a third-party user signs in as, made (with no mobile, e-mail or known password) on first sign-in. */
	Account linked(String platform, String id) {
		return linked.computeIfAbsent(platform + ":" + id, key -> add(platform + "_" + id, UUID.randomUUID().toString()));
	}

	/** The account a user name, mobile number or e-mail address belongs to, or null. */
	public Account find(String login) {
		for (Account account : accounts.values()) {
			if (account.answersTo(login)) {
				return account;
			}
		}
		return null;
	}

	/** The account the request's session cookie is signed in as, or null. */
	public Account current(ShopServer.Request request) {
		String session = request.cookies.get(SESSION_COOKIE);
		return session == null ? null : sessions.get(session);
	}

	/** Starts a session for the account and hands its cookie to the app. */
	public void signIn(ShopServer.Request request, Account account) {
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, account);
		request.setCookie(SESSION_COOKIE, session);
	}

	/** Ends every session of the account, as when they run out on the server. */
	public void expire(Account account) {
		sessions.values().removeIf(signedIn -> signedIn == account);
	}

	public void signOut(ShopServer.Request request) {
		String session = request.cookies.get(SESSION_COOKIE);
		if (session != null) {
			sessions.remove(session);
		}
	}

	/** The app's PassportResult for a sign-in (a register or login answer). */
	static Object result(Account account) {
		return ShopServer.object("isSuccess", true, "uid", account.uid, "userName", account.userName,
				"nickName", account.nickName);
	}

	static Object failure(String reason) {
		return ShopServer.object("isSuccess", false, "reason", reason);
	}

	/** The client's pending state, made (with its cookie) on first use. */
	Pending pending(ShopServer.Request request) {
		String id = request.cookies.get(PENDING_COOKIE);
		Pending pending = id == null ? null : pendings.get(id);
		if (pending == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			pending = new Pending();
			pendings.put(id, pending);
			request.setCookie(PENDING_COOKIE, id);
		}
		return pending;
	}

	static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** True when the code is the one last sent to the mobile; a code serves once. */
	boolean useCode(String mobile, String code) {
		return mobile != null && code != null && codes.remove(mobile, code);
	}

	static void register(ShopServer server) {
		Passport passport = server.passport;

		// Password login: the account is a user name, mobile number or e-mail address.
		server.on("passport", "/user/login.do", request -> {
			Account account = passport.find(request.param("account"));
			if (account == null || !account.password.equals(request.param("password"))) {
				return failure("帐号或密码错误");
			}
			passport.signIn(request, account);
			return result(account);
		});

		// SMS code: to the number given, or (finding a password) to the number of the account
		// the client is resetting. The code is kept for the mobile and the client.
		server.on("passport", "/user/intf/common/sendCodeP", request -> {
			Pending pending = passport.pending(request);
			boolean findPw = "true".equals(request.param("findPw"));
			String mobile = findPw ? (pending.forgot == null ? null : pending.forgot.mobile) : request.param("mobile");
			if (!isMobile(mobile)) {
				return ShopServer.object("isSuccessFlag", false, "commonMsg", findPw ? "请先输入账号" : "手机号码格式不正确");
			}
			passport.codes.put(mobile, String.format("%06d", passport.random.nextInt(1000000)));
			pending.mobile = mobile;
			pending.verified = null;
			return ShopServer.object("isSuccessFlag", true);
		});

		// Code login: the code last sent to the mobile, and an account with that mobile.
		server.on("passport", "/user/code-login", request -> {
			String mobile = request.param("mobile");
			Account account = passport.find(mobile);
			if (account == null) {
				return failure("该手机号未注册");
			}
			if (!passport.useCode(mobile, request.param("code"))) {
				return failure("验证码错误");
			}
			passport.signIn(request, account);
			return result(account);
		});

		// Third-party login: the platform's user (its uid, or where none is sent its token) has an
		// account of its own here.
		for (String platform : new String[] { "sina", "qq", "renren" }) {
			server.on("passport", "/user/thirdpart/login/" + platform, request -> {
				String token = request.param("access_token");
				if (token == null || token.isEmpty()) {
					return failure("授权已失效，请重新授权");
				}
				String uid = request.param("uid");
				Account account = passport.linked(platform, uid != null ? uid : token);
				passport.signIn(request, account);
				return result(account);
			});
		}

		// Register, step 1: is the name (a mobile number or an e-mail address) still free?
		server.on("passport", "/user/check/jsonp", request -> passport.find(request.param("validateValue")) == null
				? ShopServer.object("isSuccessFlag", true)
				: ShopServer.object("isSuccessFlag", false, "errDetail", ShopServer.object("commonMsg", "该账号已被注册")));

		// The code the client typed against the one last sent to its mobile.
		server.on("passport", "/user/intf/common/validateCodeP", request -> {
			Pending pending = passport.pending(request);
			if (!passport.useCode(pending.mobile, request.param("validateCode"))) {
				return ShopServer.object("isSuccessFlag", false, "commonMsg", "验证失败");
			}
			pending.verified = pending.mobile;
			return ShopServer.object("isSuccessFlag", true);
		});

		// Register: a free name; a mobile number only once the client's code for it checked out.
		server.on("passport", "/user/register.do", request -> {
			String name = request.param("account");
			boolean email = name != null && name.contains("@");
			if (passport.find(name) != null) {
				return failure("该帐号已被注册");
			}
			if (!email && !name.equals(passport.pending(request).verified)) {
				return failure("请先验证手机号");
			}
			Account account = passport.register(email ? null : name, email ? name : null, request.param("password"));
			passport.signIn(request, account);
			return result(account);
		});

		// Forgotten password, step 1: how the account can be reached (0 mobile, 1 e-mail, -1 neither,
		// -2 no such account); the client is now resetting that account.
		server.on("passport", "/user/passwd-forgot/check", request -> {
			Account account = passport.find(request.param("loginName"));
			passport.pending(request).forgot = account;
			if (account == null) {
				return ShopServer.object("code", -2);
			} else if (account.mobile != null) {
				return ShopServer.object("code", 0, "phone", account.mobile.substring(0, 3) + "****" + account.mobile.substring(7));
			} else if (account.email != null) {
				return ShopServer.object("code", 1, "email", account.email);
			}
			return ShopServer.object("code", -1);
		});

		// Forgotten password, step 2: with the code sent to the account's mobile, a new random
		// password (the stand-in's SMS is the account's password field).
		server.on("passport", "/user/checkMobile/randPasswd", request -> {
			Account account = passport.pending(request).forgot;
			if (account == null) {
				return ShopServer.object("code", -2);
			}
			if (!passport.useCode(account.mobile, request.param("verCode"))) {
				return ShopServer.object("code", -1);
			}
			account.password = Integer.toString(100000 + passport.random.nextInt(900000));
			return ShopServer.object("code", 0);
		});

		// Bind mobile: the signed-in account takes a mobile number no other account has, with the
		// code last sent to it (0 bound, -1 wrong code, -2 not a mobile number, -3 taken).
		server.on("passport", "/ucenter/safe/activeMobile", request -> {
			Account account = passport.current(request);
			String mobile = request.param("J_phone");
			Account owner = passport.find(mobile);
			if (account == null) {
				return ShopServer.object("code", -4, "msg", "请先登录");
			} else if (!isMobile(mobile)) {
				return ShopServer.object("code", -2);
			} else if (owner != null && owner != account) {
				return ShopServer.object("code", -3);
			} else if (!passport.useCode(mobile, request.param("J_verCode"))) {
				return ShopServer.object("code", -1);
			}
			account.mobile = mobile;
			return ShopServer.object("code", 0);
		});

		// Logout ends the request's session and drops its cookie; JSON when asked for, else the bare answer.
		server.on("passport", "/user/logout/ajax", request -> {
			passport.signOut(request);
			request.expireCookie(SESSION_COOKIE);
			return "json".equals(request.param("jsonType")) ? ShopServer.object("isSuccess", true) : "true";
		});

		// Is the request's session signed in?
		server.on("passport", "/user/login/check", request -> ShopServer.object("isSuccess", passport.current(request) != null));

		// After a third-party login: "null(1)" asks the signed-in user, who has no mobile yet, to bind one.
		server.on("passport", "/user/get-dialog", request -> {
			Account account = passport.current(request);
			return "null(" + (account != null && account.mobile == null ? 1 : 0) + ")";
		});
	}
}
