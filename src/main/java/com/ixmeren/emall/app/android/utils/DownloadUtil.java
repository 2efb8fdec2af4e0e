/*
 * Streams a URL into a file on the calling thread, optionally resuming a partial file with an HTTP
 * Range request. It reports percent progress and then completion to an optional listener. download
 * decides from the existing file length and the response status whether to append or rewrite,
 * copies the body in 8 KB chunks, and closes both streams and the connection whether or not the
 * transfer fails.
 */
package com.ixmeren.emall.app.android.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on the calling thread, reporting progress to a listener.
 */
public class DownloadUtil {

	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	public interface DownloadListener {
		/**
		 * Percent done, 0 to 100; called each time the percentage changes.
		 */
		void downloading(int progress);

		/**
		 * Called once the whole body has been written to the file.
		 */
		void downloaded();
	}

	/**
	 * With resume set and part of the file already on disk, only the rest is requested (Range
	 * header) and appended; a server that answers with the whole body instead gets the file
	 * rewritten. Without resume the file is always rewritten. Any status other than 200/206 throws
	 * an IOException, as do network errors; the listener then hears nothing more.
	 */
	public static void download(String url, File target, boolean resume, DownloadListener listener)
			throws IOException {
		long existing = resume && target.exists() ? target.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		if (existing > 0) {
			conn.setRequestProperty("Range", "bytes=" + existing + "-");
		}
		InputStream is = null;
		OutputStream os = null;
		try {
			int status = conn.getResponseCode();
			// Appending needs both a non-empty file and a 206 answer. A 200 answer means the
			// server sent the whole body, so the count restarts at 0 and the file is truncated.
			boolean append = existing > 0 && status == HttpURLConnection.HTTP_PARTIAL;
			if (status != HttpURLConnection.HTTP_OK && !append) {
				throw new IOException("download failed, http status " + status + " for " + url);
			}
			if (!append) {
				existing = 0;
			}
			long length = conn.getContentLength();
			// When the length is unknown, total is -1 and no progress is reported, though
			// downloaded still fires. For example, 400 bytes on disk and a 600-byte 206 body give
			// a total of 1000, so the first reported progress is 40 or above.
			long total = length < 0 ? -1 : existing + length;

			File parent = target.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			is = conn.getInputStream();
			os = new FileOutputStream(target, append);
			byte[] buffer = new byte[8192];
			long done = existing;
			int lastProgress = -1;
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				done += len;
				if (listener != null && total > 0) {
					int progress = (int) (done * 100 / total);
					if (progress != lastProgress) {
						lastProgress = progress;
						listener.downloading(progress);
					}
				}
			}
			os.flush();
		} finally {
			if (os != null) {
				os.close();
			}
			if (is != null) {
				is.close();
			}
			conn.disconnect();
		}
		if (listener != null) {
			listener.downloaded();
		}
	}
}
