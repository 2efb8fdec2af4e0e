/*
 * Sends form fields and files in one multipart/form-data POST over HttpURLConnection and returns
 * the reply text. postMultiParams writes each field part, then each file part streamed from disk,
 * then the closing boundary, and only after that reads the status. A null fields map or a null
 * files map is simply skipped.
 */
package com.ixmeren.emall.app.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data upload.
 */
public class FileUploadTools {

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final String CHARSET = "UTF-8";

	/**
	 * POSTs the params as form fields and each file as a part named "file" whose file name is the
	 * map key. Returns the response body on status 200, otherwise null.
	 */
	public static String postMultiParams(String actionUrl, Map<String, String> params, Map<String, File> files)
			throws IOException {
		// A random UUID as the boundary makes a clash with the field or file content unlikely.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "keep-alive");
		conn.setRequestProperty("Charset", CHARSET);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				// Each part opens with --boundary, then its headers, a blank line and the value. A
				// null value is written as the text null.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
							.append(LINE_END);
					sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
					sb.append(LINE_END);
					sb.append(entry.getValue()).append(LINE_END);
					out.write(sb.toString().getBytes(CHARSET));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> file : files.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getKey())
							.append("\"").append(LINE_END);
					sb.append("Content-Type: application/octet-stream; charset=").append(CHARSET).append(LINE_END);
					sb.append(LINE_END);
					out.write(sb.toString().getBytes(CHARSET));
					// The file is copied in 4 KB chunks rather than loaded whole, and is closed
					// even when the copy fails.
					InputStream is = new FileInputStream(file.getValue());
					try {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = is.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						is.close();
					}
					// The CRLF after the file body ends the part before the next boundary line.
					out.write(LINE_END.getBytes(CHARSET));
				}
			}
			// The closing delimiter is the boundary with -- on both sides, which tells the server
			// that no more parts follow.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
			out.flush();
			out.close();

			// A reply other than 200 gives null without reading the body, while connection
			// failures surface as an IOException instead.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				return body.toString(CHARSET);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
