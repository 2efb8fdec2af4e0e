/*
 * Sends HTTP GET and POST requests through one lazily built, shared Apache HttpClient and turns
 * each body into a String or, through Gson, into an object of the caller's Type. Requests are
 * described by a RequestObject (URL, parameters, timeout, cookie flags, JSON flag, callback key),
 * and the client comes from getHttpClient, so the first caller's network type fixes the default
 * timeouts. Cookies move both ways through CookieUtil: a request may load the cached cookies into
 * the client, and a response's cookies may be written back to that cache. The connectivity helpers
 * read Android's ConnectivityManager.
 */
package com.ixmeren.emall.app.android.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmeren.emall.app.android.crash.ServiceException;
import com.ixmeren.emall.app.android.utils.CookieUtil;
import com.ixmeren.emall.app.android.utils.Logger;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpHelper {

	public static final int MODE_DEFAULT = 0;
	public static final int MODE_GET = 1;
	public static final int MODE_POST = 2;
	public static final int MODE_JSON = 3;

	/**
	 * One client shared by every request and thread; getHttpClient creates it once and never
	 * replaces it, so a cookie store set on it by one request stays in place for all later
	 * requests.
	 */
	private static DefaultHttpClient httpClient;
	private static final String CHARSET = "UTF-8";
	public static final String TAG = HttpHelper.class.getSimpleName();
	private static Gson gson = new Gson();
	/**
	 * HttpPost请求
	 * 
	 * @param requestObject
	 *            请求参数
	 * @param type
	 * @return
	 * @throws ServiceException
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static <T> T postRequest(RequestObject requestObject, Type type)
			throws ServiceException, ClientProtocolException, IOException {

		// The first call in the process builds the client and can throw ServiceException if that
		// fails.
		DefaultHttpClient httpClient = getHttpClient(requestObject.getContext());

		HttpPost request = new HttpPost(requestObject.getUrl());
		// 对于不同的url，可能需求设置不同的超时时间
		BasicHttpParams httpParams = new BasicHttpParams();
		// A timeout of 0 sets nothing here, so the connect and read timeouts set on the client in
		// getHttpClient apply.
		if (requestObject.getTimeout() != 0) {
			HttpConnectionParams.setConnectionTimeout(httpParams,
					requestObject.getTimeout());
			HttpConnectionParams.setSoTimeout(httpParams,
					requestObject.getTimeout());
		}
		request.setParams(httpParams);
		// 支持GZIP, 在header中添加
		request.setHeader("Accept-Encoding", "gzip");
		// Simple params go in first, then extra params, and all of them are sent together as one
		// UTF-8 form-encoded body rather than in the URL.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (requestObject.getSimpleParams() != null) {
			// 参数

			Map<String, String> paramsMap = requestObject.getSimpleParams();
			if (paramsMap != null && !paramsMap.isEmpty()) {
				// This URL is built only for the debug log; its values are not encoded and it is
				// never requested.
				StringBuffer url = new StringBuffer(requestObject.getUrl()
						+ "?");
				for (String key : paramsMap.keySet()) {
					params.add(new BasicNameValuePair(key, paramsMap.get(key)));
					url.append(key + "=" + paramsMap.get(key) + "&");
				}
				Logger.d("net url post: " + url);
			}

		}
		if (requestObject.getExtraParams() != null) {
			List<String[]> paramList = requestObject.getExtraParams();
			if (paramList != null && !paramList.isEmpty()) {
				StringBuffer url = new StringBuffer(requestObject.getUrl()
						+ "?");
				for (String[] param : paramList) {
					// Each extra param is read as a name at index 0 and a value at index 1, so an
					// array shorter than two entries throws ArrayIndexOutOfBoundsException.
					params.add(new BasicNameValuePair(param[0], param[1]));
					url.append(param[0] + "=" + param[1] + "&");
				}
				Logger.d("net url post: " + url);
			}
		}

		// With no params of either kind the form body is empty.
		request.setEntity(new UrlEncodedFormEntity(params, CHARSET));
		// A fresh store filled from CookieUtil replaces the shared client's store, so these
		// cookies also go out with later requests from any caller until another request replaces
		// the store again.
		if (requestObject.isWithCookie()) {
			// 带cookie请求，直接跟paramsMap并行?
			CookieStore mCookieStore = new BasicCookieStore();
			Map<String, Cookie> cookies = CookieUtil.getCookies();
			for (String key : cookies.keySet()) {
				mCookieStore.addCookie(cookies.get(key));
			}
			httpClient.setCookieStore(mCookieStore);
		}
		HttpResponse response = httpClient.execute(request);
		T resultObject = null;

		// Any status other than 200 returns null; its body is only released.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			InputStream is = response.getEntity().getContent();
			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			String result = null;
			if (contentEncoding != null
					&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				GZIPInputStream gzin = new GZIPInputStream(is);
				result = readStream(gzin);
			}else {
				result = readStream(is);
			}

			// The store now holds the cookies that were sent plus any the server set; with
			// updateCookie on, each is cached under its name, so a cookie with the same name
			// overwrites the cached one.
			List<Cookie> cookies = httpClient.getCookieStore().getCookies();
			Logger.d("return post cookie " + (cookies == null ? 0 : cookies.size()));
			if (requestObject.isUpdateCookie() && cookies != null
					&& !cookies.isEmpty()) {
				for (Cookie cookie : cookies) {
					CookieUtil.cacheCookie(cookie.getName(), cookie);
				}
			}
			Logger.d("result=" + result);
			// 处理后台返回是数组的情况，拼装到一个Json串中
			if (result != null && result.startsWith("[") && result.endsWith("]")) {
				requestObject.setCallbackParam("data");
				String str = "{\"data\":";
				StringBuffer sb = new StringBuffer();
				sb.append(str).append(result).append("}");
				result = sb.toString();
			}
			// 处理后台返回字符串最后面有"null"的情况
			else if (result != null && result.endsWith("null")) {
				final String nullStr = "null";
				int index = result.length() - nullStr.length();
				result = result.substring(0, index);
			}
			if (requestObject.isJson()) {
				if (TextUtils.isEmpty(result)) {
					resultObject = null;
				} else {
					// The body must now be a JSON object; getAsJsonObject throws
					// IllegalStateException for any other JSON value.
					JsonObject jsonObj = new JsonParser()
							.parse(result).getAsJsonObject();
					if (!TextUtils.isEmpty(requestObject.getCallbackParam())) {
						// The key is tested as a substring of the raw text, not as a member name,
						// so a key that appears anywhere in the body counts; when it is absent,
						// the whole object is deserialized. Example: key "data" with body
						// {"code":0} deserializes {"code":0} into the Type.
						if (!TextUtils.isEmpty(result)
								&& result.contains(requestObject
										.getCallbackParam())) {
							resultObject = gson.fromJson(
									jsonObj.get(requestObject
											.getCallbackParam()), type);
						} else {

							resultObject = gson.fromJson(jsonObj, type);
						}
					} else {
						resultObject = gson.fromJson(jsonObj, type);
					}
				}

			} else {
				// Without the JSON flag the body text is returned through an unchecked cast, so
				// the caller's T has to be String.
				resultObject = (T) result;
			}
		}

		// Reached for every status, so the connection returns to the pool whether or not the body
		// was read.
		release(response);
		return resultObject;
	}
	/**
	 * boolean 提交请求
	 * @param cxt
	 * @param url
	 * @param paramsMap
	 * @return
	 * @throws ServiceException
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static boolean postForSuccess(Context cxt, String url,
			Map<String, String> paramsMap) throws ServiceException,
			ClientProtocolException, IOException {

		DefaultHttpClient httpClient = getHttpClient(cxt);

		HttpPost request = new HttpPost(url);
		// 对于不同的url，可能需求设置不同的超时时间
		BasicHttpParams httpParams = new BasicHttpParams();
		// Fixed timeouts for this call: 3 seconds to connect and 5 seconds to wait for data.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		request.setParams(httpParams);
		// 支持GZIP, 在header中添加
		request.setHeader("Accept-Encoding", "gzip");

		// 参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A null or empty map sends an empty form body.
		if (paramsMap != null && paramsMap.size() > 0) {
			StringBuffer url1 = new StringBuffer(url + "?");
			for (String key : paramsMap.keySet()) {
				params.add(new BasicNameValuePair(key, paramsMap.get(key)));
				url1.append(key + "=" + paramsMap.get(key) + "&");
			}
			Logger.d(url1);
		}
		// Unlike postRequest, no cookies are loaded into the client here, so the request carries
		// whatever store the shared client already holds.
		request.setEntity(new UrlEncodedFormEntity(params, CHARSET));

		HttpResponse response = httpClient.execute(request);
		// Only the entity is consumed, so the status line can still be read after the release.
		release(response);
		return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
	}

	/**
	 * Releases an unread body, which gives its connection back to the shared pool; a connection
	 * never given back leaves the pool short for every later request.
	 */
	private static void release(HttpResponse response) throws IOException {
		if (response.getEntity() != null) {
			response.getEntity().consumeContent();
		}
	}


	/**
	 * HttpGet请求
	 * 
	 * @param requestObject
	 * @param type
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static <T> T getRequest(RequestObject requestObject, Type type)
			throws ServiceException, ClientProtocolException, IOException {

		DefaultHttpClient httpClient = getHttpClient(requestObject.getContext());

		// The query is built from the request's params with each value encoded, and is appended
		// after the base URL is processed below.
		String query = buildQuery(requestObject);
		String url = requestObject.getUrl();
		StringBuilder urlencoded = new StringBuilder();
		// use URLEncoder encodes the value of key
		int cx = 0, start = 0;
		cx = url.indexOf("=", start);
		// Only the value after each '=' in the base URL is URL-encoded; the built query is already
		// encoded and is appended afterwards. Everything up to and including the '=' is
		// copied unchanged, including keys and the base URL. Example: "h?a=1 2&b=x" becomes
		// "h?a=1+2&b=x". A value ends at the next '&', so a value that contains '&' is cut there.
		while (cx != -1) {
			urlencoded.append(url.substring(start, cx + 1));
			// the '&' is searched from one past the previous segment start
			start = url.indexOf("&", start + 1);
			if (start == -1) {
				urlencoded.append(URLEncoder.encode(url.substring(cx + 1),
						CHARSET));
				break;
			}
			urlencoded.append(URLEncoder.encode(url.substring(cx + 1, start),
					CHARSET));
			cx = url.indexOf("=", start);
		}

		// A base URL with no '=' leaves the builder empty, so the raw URL is used; e.g. "h/list"
		// with {a=1} requests "h/list?a=1".
		HttpGet request = new HttpGet((urlencoded.length() == 0 ? url
				: urlencoded.toString()) + query);
		// 对于不同的url，可能需求设置不同的超时时间
		BasicHttpParams httpParams = new BasicHttpParams();
		// As in postRequest, a timeout of 0 leaves the client-wide timeouts in effect.
		if (requestObject.getTimeout() != 0) {
			HttpConnectionParams.setConnectionTimeout(httpParams,
					requestObject.getTimeout());
			HttpConnectionParams.setSoTimeout(httpParams,
					requestObject.getTimeout());
		}
		request.setParams(httpParams);
		// 支持GZIP, 在header中添加
		request.setHeader("Accept-Encoding", "gzip");

		// The same shared-store replacement as in postRequest, so later requests also carry these
		// cookies.
		if (requestObject.isWithCookie()) {
			// 带cookie请求，直接跟paramsMap并行?
			CookieStore mCookieStore = new BasicCookieStore();
			Map<String, Cookie> cookies = CookieUtil.getCookies();
			for (String key : cookies.keySet()) {
				mCookieStore.addCookie(cookies.get(key));
			}
			httpClient.setCookieStore(mCookieStore);
		}

		Logger.d("net url get: " + url);
		HttpResponse response = httpClient.execute(request);
		// A non-200 response returns null; its body is only released.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			release(response);
			return null;
		}
		T resultObject = null;
		InputStream is = response.getEntity().getContent();
		Header contentEncoding = response.getFirstHeader("Content-Encoding");
		String result = null;
		if (contentEncoding != null
				&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
			GZIPInputStream gzin = new GZIPInputStream(is);
			result = readStream(gzin);
		}else {
			result = readStream(is);
		}

		// Cookies are cached by name only when the request asks for it; the same store lookup as
		// in postRequest.
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		Logger.d("return get cookie " + (cookies == null ? 0 : cookies.size()));
		if (requestObject.isUpdateCookie() && cookies != null
				&& !cookies.isEmpty()) {
			for (Cookie cookie : cookies) {
				CookieUtil.cacheCookie(cookie.getName(), cookie);
			}
		}

		Logger.d("net url get: " + url + "\nnet return result=" + result);

		// Non-JSON requests get the raw text; GET leaves arrays and trailing "null" alone, unlike
		// postRequest.
		if (!requestObject.isJson()) {
			resultObject = (T) result;
		} else {
			if (TextUtils.isEmpty(result)) {
				resultObject = null;
			} else {

				// Objects and arrays are both accepted; any other JSON value leaves the result
				// null.
				JsonElement jsonObj = new JsonParser().parse(result);
				if (jsonObj.isJsonObject()) {
					JsonObject obj = jsonObj.getAsJsonObject();
					// A callback key missing from the object makes get return null, and Gson
					// returns null for a null element, so the result is null rather than an error.
					if (!TextUtils.isEmpty(requestObject.getCallbackParam())) {
						resultObject = gson.fromJson(
								obj.get(requestObject.getCallbackParam()), type);
					} else {

						resultObject = gson.fromJson(obj, type);
					}
					
				} else if (jsonObj.isJsonArray()) {
					JsonArray obj = jsonObj.getAsJsonArray();
					
					// Arrays are deserialized whole and the callback key is ignored.
					resultObject = gson.fromJson(obj, type);
				}
			}
		}
		return resultObject;
	}

	/**
	 * HttpGet请求
	 * 
	 * @param cxt
	 * @param url
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getResponseString(Context cxt, String url)
			throws ServiceException, ClientProtocolException, IOException {

		DefaultHttpClient httpClient = getHttpClient(cxt);

		// encode the value of "key=value" to increase correctness
		StringBuilder urlencoded = new StringBuilder();
		int cx = 0, start = 0;
		cx = url.indexOf("=", start);
		// The same value-encoding loop as in getRequest, but no query is appended: the URL as
		// given is the whole request.
		while (cx != -1) {
			urlencoded.append(url.substring(start, cx + 1));
			// the '&' is searched from one past the previous segment start
			start = url.indexOf("&", start + 1);
			if (start == -1) {
				urlencoded.append(URLEncoder.encode(url.substring(cx + 1),
						CHARSET));
				break;
			}
			urlencoded.append(URLEncoder.encode(url.substring(cx + 1, start),
					CHARSET));
			cx = url.indexOf("=", start);
		}

		HttpGet request = new HttpGet(urlencoded.length() == 0 ? url
				: urlencoded.toString());
		BasicHttpParams httpParams = new BasicHttpParams();
		// Fixed timeouts for this call: 5 seconds to connect and 8 seconds to wait for data.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 8000);
		request.setParams(httpParams);
		// 支持GZIP, 在header中添加
		request.setHeader("Accept-Encoding", "gzip");


		// All cached cookies are sent on every call, with no flag to turn this off, and the store
		// replaces the shared client's store.
		CookieStore mCookieStore = new BasicCookieStore();

		Map<String, Cookie> cookies = CookieUtil.getCookies();
		for (String key : cookies.keySet()) {
			Cookie cookie = cookies.get(key);
			mCookieStore.addCookie(cookie);
		}

		httpClient.setCookieStore(mCookieStore);
		HttpResponse response = httpClient.execute(request);
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			
			InputStream is = response.getEntity().getContent();
			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			String result = null;
			if (contentEncoding != null
					&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				GZIPInputStream gzin = new GZIPInputStream(is);
				result = readStream(gzin);
			}else {
				result = readStream(is);
			}

			Logger.d("net getResponseString url=" + url + "\n net return result="
					+ result);

			// 获取服务器端返回cookie值
			List<Cookie> cookieList = httpClient.getCookieStore().getCookies();
			Logger.d("return  getresponstr cookie " + cookies.size());
			// Every cookie in the store after the response is cached by name, with no update flag
			// to skip it.
			if (cookies != null && !cookieList.isEmpty()) {
				for (Cookie cookie : cookieList) {
					CookieUtil.cacheCookie(cookie.getName(), cookie);
				}
			}
			// The body text is returned as read, with no JSON handling.
			return result;
		}

		// A non-200 response yields null after its body is released.
		release(response);
		return null;
	}

	/**
	 * Builds "?k=v&k=v" from the simple params first, then the extra params, with each value
	 * URL-encoded. Example: {a=1} plus [["b","2"]] gives "?a=1&b=2",
	 * and with neither it gives "".
	 */
	private static String buildQuery(RequestObject request) {
		StringBuilder sb = new StringBuilder();
		// Tracks whether the "?" has been written yet, so the extra params add it only when there
		// were no simple params.
		boolean isStart = true;
		Map<String, String> simpleMap = request.getSimpleParams();
		if (simpleMap != null && !simpleMap.isEmpty()) {
			sb.append("?");
			isStart = false;
			for (String key : simpleMap.keySet()) {
				// Keys are appended as they are and only values are encoded; String.valueOf turns
				// a null value into the text "null".
				sb.append(key + "=" + encodeValue(String.valueOf(simpleMap.get(key))));
				sb.append("&");
			}
		}

		List<String[]> list = request.getExtraParams();
		if (list != null && !list.isEmpty()) {
			if (isStart) {
				sb.append("?");
			}
			for (String[] item : list) {
				sb.append(item[0] + "=" + encodeValue(String.valueOf(item[1])));
				sb.append("&");
			}
		}

		// drop the trailing '&'
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
	}

	/**
	 * URL-encodes one query value in CHARSET, e.g. "a&b c" gives "a%26b+c".
	 */
	public static String encodeValue(String value) {
		try {
			return URLEncoder.encode(value, CHARSET);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this wrapping is not
			// expected to run.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Joins the lines with no separator, because readLine drops line endings: "a\nb" gives "ab".
	 * Any exception or error is printed and the text read so far is returned, so the result is
	 * never null, only possibly empty. Closing the reader also closes the stream it wraps.
	 */
	private static String readStream(InputStream is) {
		BufferedReader in = null;
		String data = null;
		StringBuffer sb = new StringBuffer();
		try {
			in = new BufferedReader(new InputStreamReader(is,
					CHARSET));
			while ((data = in.readLine()) != null) {
				sb.append(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}

	/**
	 * 获取DefaultHttpClient实例
	 * 
	 * @param cxt
	 * @return
	 * @throws ServiceException
	 */
	public static synchronized DefaultHttpClient getHttpClient(Context cxt)
			throws ServiceException {
		// Synchronized so that threads racing on the first call build one client; the context is
		// read only on that first call.
		if (httpClient == null) {
			// 设置组件参数, HTTP协议的版本, 1.1/1.0/0.9
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, CHARSET);
			// With expect-continue, a request that has a body sends its headers first and waits
			// for the server's 100 status before sending the body.
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams.setUserAgent(params, "HttpComponents/1.1");
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			HttpConnectionParams.setSocketBufferSize(params, 8 * 5 * 1024);
			// Waits up to 20 seconds for a free pooled connection before failing.
			ConnManagerParams.setTimeout(params, 20 * 1000);
			int timeout = 10 * 1000;
			// 10 seconds on Wi-Fi, 15 seconds otherwise, chosen once from the network state at
			// creation and kept for the life of the client.
			if (!isWifiConnected(cxt)) {
				timeout = 15 * 1000;
			}
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			try {
			    SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			    // The browser-compatible verifier checks the certificate host name and lets a
			    // wildcard match one or more levels of subdomain.
			    sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			    
				schReg.register(new Scheme("https", sf, 443));
				// 使用线程安全的连接管理来创建HttpClient
				ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
						params, schReg);
				httpClient = new DefaultHttpClient(conMgr, params);
			} catch (Exception e) {
				throw new ServiceException(e);
			}

		}
		return httpClient;
	}

	/**
	 * 判断网络是否是WIFI
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		// A device may have no Wi-Fi network info, in which case this returns false; a Wi-Fi link
		// that is still connecting counts as connected.
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null) {
			return info.isConnectedOrConnecting();
		}
		return false;
	}

	/**
	 * 检查网络是否可用
	 * 
	 * @param paramContext
	 * @return
	 */
	public static boolean isNetworkAvailable(Context paramContext) {
		// The active network info is null when no network is active, which gives false.
		NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (localNetworkInfo != null)
			return localNetworkInfo.isAvailable();
		return false;
	}

	// 获取ConnectivityManager对象对应的NetworkInfo对象
	public static NetworkInfo getActiveNetworkInfo2(Context cxt) {
		// Returns the raw info, which may be null when no network is active.
		ConnectivityManager connectivityManager = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		return connectivityManager.getActiveNetworkInfo();
	}
}
