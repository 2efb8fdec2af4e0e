/*
 * Performs one HTTP request described by a RequestObject and reports the outcome to a handler as a
 * message code: 0 with the parsed result, 1 for protocol, I/O or other errors, 2 for timeouts, and
 * 3 when no network is available. A StatusAndResonResult is also checked for a lost login. In that
 * case AppConfig.isLoggedIn is cleared and a throttled automatic login is triggered.
 */
package com.ixmeren.emall.app.android.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.callbackbeans.StatusAndResonResult;
import com.ixmeren.emall.app.android.utils.LogUtil;
import com.ixmeren.emall.app.android.utils.UserUtil;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class BaseTask implements Runnable {
	private static final String TAG = BaseTask.class.getSimpleName();

	private Context context;
	private RequestObject request;
	private Handler handler;
	private Type callbackType;

	private static final long LOGIN_THRESHOLD = 30000;
	/**
	 * Static, so every task shares the throttle; because it starts at class load, no re-login
	 * happens in the first 30 seconds.
	 */
	static long lastlogintime = System.currentTimeMillis();

	public BaseTask(RequestObject request, Type callbackType, Handler handler) {
		super();
		this.context = request.getContext();
		this.request = request;
		this.callbackType = callbackType;
		this.handler = handler;
	}

	@Override
	public void run() {
		Object result = null;
		Message msg = new Message();
		if (HttpHelper.isNetworkAvailable(context)) {
			try {
				// Type 0 is GET and type 1 is POST; any other type leaves result null, and no
				// message is sent.
				switch (request.getType()) {
				case 0:
					result = HttpHelper.getRequest(request, callbackType);
					break;
				case 1:
					result = HttpHelper.postRequest(request, callbackType);
					break;
				default:
					break;
				}
				if (result != null) {
					if (result instanceof StatusAndResonResult) {
						StatusAndResonResult beanResult = (StatusAndResonResult) result;
						// Passport responses signal a lost login through a specific reason text,
						// while app-host responses signal it through isLogOn.
						if (request.getUrl().startsWith(AppConfig.PASSPORT_HOST)) {
							if ("uid不是当前登录用户ID".equals(beanResult.getReason())) {
								AppConfig.isLoggedIn = false;
								checkReLogin();
							}
						} else if (request.getUrl().startsWith(AppConfig.APP_HOST)) {

							if (!(((StatusAndResonResult) beanResult).isLogOn())) {
								AppConfig.isLoggedIn = false;
								checkReLogin();
							}

						}
					}
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			} catch (SocketTimeoutException pe) {
				Log.e(TAG, "socketTimeoutException : ", pe);
				handler.sendEmptyMessage(2);
			} catch (ConnectTimeoutException e) {
				Log.e(TAG, "connectTimeoutException : ", e);
				handler.sendEmptyMessage(2);
			} catch (ClientProtocolException e) {
				Log.e(TAG, "clientProtocolException : ", e);
				handler.sendEmptyMessage(1);
			} catch (IOException e) {
				Log.e(TAG, "iOException : ", e);
				handler.sendEmptyMessage(1);
			} catch (Exception e) {
				Log.e(TAG, "e : ", e);
				LogUtil.reportError(context, e, TAG);
				handler.sendEmptyMessage(1);
			}

		} else {

			handler.sendEmptyMessage(3);
		}
	}

	private void checkReLogin() {
		// Example: with the last login at 0 ms, a check at 20000 ms is skipped, while one at 31000
		// ms logs in and resets the timestamp. Exceptions and errors from the login are printed
		// and swallowed.
		if (System.currentTimeMillis() - lastlogintime > LOGIN_THRESHOLD) {
			lastlogintime = System.currentTimeMillis();
			try {
				UserUtil.autoLogin(context);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}
}
