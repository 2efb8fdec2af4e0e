/*
 * Reports and records errors. reportError packs a message and stack trace into form parameters and
 * hands them to MyRunnable, which posts them to the app host on a new thread and writes to the
 * system log if the post fails. saveCrashInfoToFileSD renders a throwable with its cause chain and
 * passes it to save2file, which appends a timestamped block to a per-day text file under the cache
 * log directory. read loads a whole app-private file into memory.
 */
package com.ixmeren.emall.app.android.utils;

import android.content.Context;
import android.util.Log;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.http.HttpHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class LogUtil {

	/**
	 * Sends the message and the throwable's trace to /logs/reportlog on a thread of its own.
	 */
	public static void reportError(final Context context, final Throwable throwable, final String message) {
		Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("message", message);
		params.put("stackTrace", Log.getStackTraceString(throwable));
		// The call returns at once; the network post does not block the caller's thread, and its
		// outcome is not reported back.
		new Thread(new MyRunnable(context, params, message, throwable)).start();
	}

	public static String saveCrashInfoToFileSD(Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();

		// Walks the cause chain so each nested cause's trace is also written.
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		String result = sw.toString();
		pw.close();
		String fileName = null;
		try {
			Date dateTaken = new Date();
			// Entries from the same day share one file, because the name holds only the date and
			// save2file appends.
			fileName = "ErrorLog-" + logName.format(dateTaken) + CRASH_REPORTER_EXTENSION;
			save2file(fileName, result);
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing report file...", e);
			// Null tells the caller no report file was written.
			fileName = null;
		}
		return fileName; // 返回文件名称
	}

	static class MyRunnable implements Runnable {
		Map<String, String> params;
		String message;
		Throwable throwable;
		Context context;

		public MyRunnable(Context context, Map<String, String> params, String message, Throwable throwable) {
			this.context = context;
			this.params = params;
			this.message = message;
			this.throwable = throwable;
		}

		@Override
		public void run() {
			try {
				HttpHelper.postForSuccess(context, AppConfig.APP_HOST + "/logs/reportlog", params);
			} catch (Exception e) {
				// Logging the original message and throwable keeps the error visible locally when
				// the upload fails.
				Log.e(TAG, "", e);
				Log.e(TAG, message, throwable);
			}
		}
	}

	public static void save2file(String filename, String message) throws Exception {
		FileOutputStream fos = null;
		OutputStreamWriter writer = null;
		File currentFile = null;
		File basePath = CacheUtil.getCacheBasePath();
		File logPath = new File(basePath, "log");
		try {
			currentFile = new File(logPath, filename);
			File currentPath = new File(currentFile.getParent());
			if (!currentPath.isDirectory()) {
				currentPath.mkdirs();
			}
			// Append mode keeps earlier reports in the file; each one is framed by its time and
			// separator lines.
			fos = new FileOutputStream(currentFile, true);
			writer = new OutputStreamWriter(fos);
			writer.write(sdf.format(new Date()) + "\n");
			writer.write("==========================================\n");
			writer.write(message);
			writer.write("\n");
			writer.write("==========================================\n\n");
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static byte[] read(Context context, String fileName) throws Exception {
		FileInputStream inStream = context.openFileInput(fileName);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		// Copies in 1024-byte chunks until read returns -1 at end of file.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		outStream.close();
		return outStream.toByteArray();
	}

	private static String TAG = "LogUtil";
	private static final String CRASH_REPORTER_EXTENSION = ".txt";
	private static SimpleDateFormat logName = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
}
