/*
 * Stand-in for the passport host's sign-in service: accounts kept in memory, a session per login
 * held in the "_mc" cookie that the app sends back with its account-scoped calls.
 */
package stubserver;

import java.util.Map;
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

		Account(int uid, String userName, String password) {
			this.uid = uid;
			this.userName = userName;
			this.nickName = userName;
			this.password = password;
		}

		boolean answersTo(String login) {
			return login != null && (login.equals(userName) || login.equals(mobile) || login.equals(email));
		}

		// User centre (issue 11): avatar, wallet and gift-card balances with their records, coupons,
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

	/** Makes an account; its user name is the mobile number or the e-mail address it was made with. */
	public synchronized Account register(String mobile, String email, String password) {
		Account account = new Account(10000 + accounts.size() + 1, mobile != null ? mobile : email, password);
		account.mobile = mobile;
		account.email = email;
		accounts.put(account.uid, account);
		return account;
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
	}
}
