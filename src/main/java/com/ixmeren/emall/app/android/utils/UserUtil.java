/*
 * Keeps login state in static fields and drives the passport server calls for auto login, login
 * check and logout. checkAutoLogin reads saved credentials from the "settings" preferences,
 * decrypts them, stores them with freshLoginKey and, for a non-zero type, posts a message to
 * hand2login. hand2login builds an account or third-party login request and runs it in a BaseTask
 * thread. The shared ResultHandler then calls afterNetListener, which on success records the
 * PassportResult in AppConfig and checks the user cookie.
 */
package com.ixmeren.emall.app.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.InstallationId;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.PassportResult;
import com.ixmeren.emall.app.android.crash.ServiceException;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.cookie.Cookie;

public class UserUtil {

	/**
	 * The static credential fields are read by hand2login when it builds a request, and
	 * freshLoginKey sets all five together.
	 */
	public static String thirtyUid;

	public static String thirtyToken;

	/**
	 * 4000 selects account login. A third-party view id selects sina, renren or qq. 0 makes
	 * checkAutoLogin skip auto login.
	 */
	public static int loginType;

	/**
	 * Tag placed in arg1 so that hand2login ignores other messages.
	 */
	private static final int MSG_LOGIN = 333;

	/**
	 * Name of the cookie whose presence CheckHaveUserCookie takes as proof of a session.
	 */
	private static final String USERCOOKIENAME = "_mc";

	public static String tempuser;
	public static String tempass;

	private static LoadCallback afterNetListener = new LoadCallback() {

		@Override
		public void OK2Do() {
			// The result is read from the shared handler. Only a successful PassportResult marks
			// the user logged in, and any other outcome leaves state unchanged because Fail2Do is
			// empty.
			if (handler.getData() != null && handler.getData() instanceof PassportResult) {
				PassportResult pr = (PassportResult) handler.getData();
				if (pr.isSuccess()) {
					AppConfig.setPassportResult(pr);
					AppConfig.isLoggedIn = true;
					if(handler.getContext() != null){
						CheckHaveUserCookie(handler.getContext());
					}
				}
			}
		}

		@Override
		public void Fail2Do() {
			
		}
	};
	/**
	 * hand2login calls setContext on this handler for every request, so it holds the context of
	 * the latest attempt.
	 */
	static ResultHandler handler = new ResultHandler(null, afterNetListener);

	/**
	 * Queries the login-check endpoint on an AsyncTask without sending cookies, asking for the
	 * isSuccess field as a non-JSON value. Network errors are only printed.
	 */
	public static synchronized void checkLogin(final Context context) throws ClientProtocolException, ServiceException, IOException {
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				String url = AppConfig.PASSPORT_HOST + "/user/login/check";
				Map<String, String> map = new HashMap<String, String>();
				RequestObject req = new RequestObject(context, url, map, RequestManager.METHOD_GET);
				req.setCallbackParam("isSuccess");
				req.setJson(false);
				req.setWithCookie(false);
				String loginState = null;
				try {
					loginState = (String) HttpHelper.getRequest(req, boolean.class);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (ServiceException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return loginState;
			}
		}.execute();
	}

	/**
	 * Starts checkLogin when the cookie map is null, empty or lacks _mc. The checked exceptions it
	 * declares are caught and printed.
	 */
	public static synchronized void CheckHaveUserCookie(Context context) {
		Map<String, Cookie> cookies = CookieUtil.getCookies();
		boolean flag = false;
		if (cookies != null && cookies.size() > 0) {
			if (cookies.containsKey(USERCOOKIENAME)) {
				flag = true;
			}
		}
		if (!flag) {
			Log.w("CheckHaveUserCookie", "no mc cookie ------------------------------------------" + flag);
			try {
				UserUtil.checkLogin(context);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ServiceException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the exact response "true" counts as logged out. In every case, errors included, the
	 * shared cookie map is cleared afterwards.
	 */
	private static class LogoutRunnable implements Runnable {
		RequestObject request;

		public LogoutRunnable(Context context,RequestObject request) {
			this.request = request;
		}

		@Override
		public void run() {
			boolean isLogout = false;
			try {
				String logout = (String) HttpHelper.getRequest(request, String.class);
				if ("true".equals(logout)) {
					isLogout = true;
				}
			} catch (Exception e) {
				Log.e(UserUtil.class.getSimpleName(), "get user isLogout error", e);
			}
			if (isLogout) {
				AppConfig.isLoggedIn = false;
			}
			CookieUtil.getCookies().clear();
		}
	}

	/**
	 * Returns at once, and isLoggedIn changes later on the worker thread.
	 */
	public static synchronized void logout(final Context context) {
		String url = AppConfig.PASSPORT_HOST + "/user/logout/ajax";
		Map<String, String> map = new HashMap<String, String>();
		RequestObject request = new RequestObject(context, url, map, RequestManager.METHOD_GET);
		request.setJson(false);
		new Thread(new LogoutRunnable(context,request)).start();
	}

	/**
	 * The work is posted to hand2login, whose no-argument Handler runs messages on the Looper of
	 * the thread that first initialized UserUtil.
	 */
	public static synchronized void autoLogin(final Context context) {
		Message msg = new Message();
		msg.arg1 = MSG_LOGIN;
		msg.obj = context;
		hand2login.sendMessage(msg);
	}

	private static Handler hand2login = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (MSG_LOGIN == msg.arg1) {
				Context context = (Context) msg.obj;
				String url = AppConfig.PASSPORT_HOST + "/user/login.do";
				Map<String, String> map = new HashMap<String, String>();
				// loginType 4000 sends account and password. Otherwise a third-party login needs a
				// non-empty token and a non-zero type, and only sina adds uid. Example: type
				// R.id.third_party_tencent with token t gives
				// .../user/thirdpart/login/qq?access_token=t.
				if (loginType == 4000) {
					map.put("account", tempuser);
					map.put("password", tempass);
				} else if (!TextUtils.isEmpty(thirtyToken) && loginType != 0) {
					String type = "";

					map.put("access_token", thirtyToken);
					if (loginType == R.id.third_party_sina) {
						map.put("uid", thirtyUid);
						type = "sina";
					} else if (loginType == R.id.third_party_renren) {
						type = "renren";
					} else if (loginType == R.id.third_party_tencent) {
						type = "qq";
					}
					// An unmatched type leaves type empty, so the URL ends in "login/".
					url = AppConfig.PASSPORT_HOST + "/user/thirdpart/login/" + type;
				}

				// An empty map means there are no usable credentials, so no request is sent and
				// login state is untouched.
				if (map.size() > 0) {
					RequestObject request = new RequestObject(context, url, map, RequestManager.METHOD_GET);
					handler.setContext(context);
					request.setWithCookie(false);
					new Thread(new BaseTask(request, PassportResult.class, handler)).start();
				}
			}
		}
	};

	/**
	 * Overwrites all five fields together, nulls included, so a later autoLogin uses only these
	 * values.
	 */
	public synchronized static void freshLoginKey(String mytempuser, String mytempass, int type, String tempuid, String temptoken) {
		tempuser = mytempuser;
		tempass = mytempass;
		loginType = type;
		thirtyUid = tempuid;
		thirtyToken = temptoken;

	}

	public synchronized static void checkAutoLogin(Context con) {

		SharedPreferences preferences = con.getSharedPreferences("settings", Context.MODE_PRIVATE);

		// Auto login runs only when the saved "save" flag is true.
		boolean isCheck = preferences.getBoolean("save", false);
		if (isCheck) {

			// 取出账号
			String name = preferences.getString("name", "");
			// 取出密码
			String pass = preferences.getString("password", "");

			// 取出用户uid
			String uid = preferences.getString("uid", "");
			// 第三方 授权token
			String token = preferences.getString("token", "");
			// 登录类型
			int type = preferences.getInt("loginType", 0);
			try {
				// Token and password are stored encrypted. Each DES key comes from DES.getwordbyte
				// with the installation id, and the password's key is also given the saved name.
				String temptoken = DES.decryptDES(preferences.getString("token", ""), DES.getwordbyte("", InstallationId.getInstallationId(con)));
				String temppass = DES.decryptDES(preferences.getString("password", ""),
						DES.getwordbyte(preferences.getString("name", ""), InstallationId.getInstallationId(con)));
				freshLoginKey(name, temppass, type, uid, temptoken);

				// Type 0 means no saved login method, so nothing is sent. Any decrypt failure,
				// whether an Exception or an Error, is printed, and auto login is skipped.
				if (type != 0) {
					autoLogin(con);
					Thread.sleep(50);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}

		}
	}
}
