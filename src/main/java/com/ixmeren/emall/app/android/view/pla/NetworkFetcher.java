/*
 * Static helpers for the waterfall pages: a network check delegated to HttpHelper, and a blocking
 * GET that returns the response body as a string. getString waits at most 5 s to connect and 8 s
 * per read. It must run off the UI thread, since Android rejects network calls on that thread.
 */
package com.ixmeren.emall.app.android.view.pla;

import android.content.Context;

import com.ixmeren.emall.app.android.http.HttpHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET of a page's text for the waterfall pages.
 */
public class NetworkFetcher {

	public static boolean isNetworkAvailable(Context context) {
		return HttpHelper.isNetworkAvailable(context);
	}

	/**
	 * Returns the body of a GET on url, read as UTF-8. Any answer other than 200 is an IOException.
	 */
	public static String getString(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(8000);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// The message carries the status code and URL, e.g. "HTTP 404 " followed by the
				// url.
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				// All bytes are collected before decoding, so a multi-byte UTF-8 character split
				// across two reads is still decoded whole.
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			// disconnect runs on every path, including the non-200 throw where no input stream was
			// opened.
			conn.disconnect();
		}
	}
}
