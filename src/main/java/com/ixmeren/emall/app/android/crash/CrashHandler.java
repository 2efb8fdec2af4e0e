/*
 * Installs a process-wide handler for uncaught exceptions and, on a crash, gathers the app version
 * and the full stack trace with its cause chain, then reports them. A toast thread shows and logs
 * the report while this thread stores device details, appends the trace to a daily file on
 * external storage, and logs and deletes .txt files in the app's internal files directory.
 * getInstance supplies one shared instance, and init must run before any crash because every later
 * step reads the stored context.
 */
package com.ixmeren.emall.app.android.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixmeren.emall.app.android.utils.DateUtil;
import com.ixmeren.emall.app.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.TreeSet;
import java.util.UUID;

/**
 * 崩溃处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Log tag used here and by CrashReportThread.
	 */
	public static final String TAG = "CrashHandler";
	public static final boolean DEBUG = true;
	public static final String APP_NAME = "示例商城";
	/**
	 * Created lazily by the first getInstance call and reused afterwards.
	 */
	private static CrashHandler instance = null;
	/**
	 * Package-private so CrashReportThread can build its toast with it; it stays null until init
	 * runs.
	 */
	Context context;
	/**
	 * The handler that was installed before init; crashes are forwarded to it so the platform
	 * still ends the process.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Filled by collectDeviceInfo with versionName, versionCode and one entry per readable Build
	 * field, keyed by field name.
	 */
	private Properties crashInfo = new Properties(); // 用来存储设备信息和异常信息
	/**
	 * Day-only pattern, so every crash on the same calendar day appends to the same ErrorLog file.
	 */
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Stamps each entry that CrashLogFile.writeFile appends.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static final String KEY_VERSION_NAME = "versionName";
	private static final String KEY_VERSION_CODE = "versionCode";
	/**
	 * Same suffix that LogFileFilter accepts when cached reports are listed.
	 */
	private static final String FILE_SUFFIX = ".txt";

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// The context is stored before the handler is swapped so that a crash right after
		// installation can already use it.
		this.context = context;
		// The previous handler must be read before setDefaultUncaughtExceptionHandler(this); in
		// the other order it would be this object, and forwarding would call back into itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// When handleException reports the crash as handled, this thread sleeps 3 seconds, which
		// gives the toast thread and the file writes time to run, then hands the crash on to the
		// default handler, which ends the app.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
			ex.printStackTrace();
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "Error : ", e);
			}
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}
	}

	// 缓存的设备号
	private static String cachedDeviceId;

	/**
	 * Builds the report text and ErrorLog values, starts the toast thread, then does the
	 * device-info, file and cleanup steps in order on the crashing thread; it returns true for
	 * every input, including null.
	 */
	private boolean handleException(final Throwable ex) {
		if (ex == null)
			return true;
		String version = "";
		try {
			// Flag 1 is PackageManager.GET_ACTIVITIES; if the lookup fails, version stays the
			// empty string in both the report and the ErrorLog.
			PackageInfo pi = this.context.getPackageManager().getPackageInfo(
					this.context.getPackageName(), 1);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			// 获取失败时版本号保持为空
		}

		// Three different renderings of the exception, handed to CrashReportThread only for
		// logging.
		String cross = ex.getLocalizedMessage();
		String msg = ex.getMessage();
		String msgToString = ex.toString();
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// The main trace is followed by each cause printed on its own, outermost first: for ex
		// caused by A caused by B, the text is ex's trace, then A's, then B's.
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String result = writer.toString();
		printWriter.close();
		Date date = new Date(System.currentTimeMillis());
		// Report shown in the toast: app name, version, exception toString, the combined trace and
		// the crash time.
		String str = "收集信息：\n" + " 登录用户名：" + "\n 应用名称：" + APP_NAME + "\n 应用版本："
				+ version + "\n 错误原因：" + ex.toString() + "\n 错误描述："
				+ result + "\n 出错时间："+DateUtil.getDateTimeStr(date);
		ErrorLog errorLog = new ErrorLog();
		String uuidStr = UUID.randomUUID().toString();
		errorLog.setErrorLogId(uuidStr);
		String deviceId;
		// The id is held in a static field, so TelephonyManager is asked only once per process
		// unless it returned null, in which case it is asked again on the next crash.
		if (cachedDeviceId != null) {
			deviceId = cachedDeviceId;
		} else {
			deviceId = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			cachedDeviceId = deviceId;
		}
		errorLog.setDeviceId(deviceId);
		errorLog.setAppName(APP_NAME);
		errorLog.setErrorDescription(result);
		errorLog.setAppVersion(version);
		errorLog.setCreateDt(DateUtil.getDateTimeStr(date));
		// 已记录的错误描述
		String errorSet = "";
		if (errorSet != null && errorSet.contains(errorLog.getErrorDescription())) {
			Logger.d("相同错误已记录！");
		} else {
			Logger.d("add error log ok? = ");
		}
		// Started before the slower steps below so the toast can appear while they run; the
		// 3-second sleep in uncaughtException gives it that time.
		new CrashReportThread(this, str, cross, msg, msgToString, result).start();
		// 收集设备参数信息
		collectDeviceInfo(context);
		// 保存日志文件
		saveErrorLog(ex);
		// Runs last, after saveErrorLog, and only touches .txt files in the internal files
		// directory.
		postCachedReports(context);
		return true;
	}

	/**
	 * 重新发送缓存的错误日志
	 */
	public void resendCachedReports() {
		// Uses the context saved by init, so init must have been called first.
		postCachedReports(context);
	}

	/** 处理应用文件目录中缓存的日志文件，处理后删除 */
	private void postCachedReports(Context ctx) {
		// list returns null when the directory cannot be read, which the check below treats like
		// an empty list.
		String[] fileList = listReportFiles(ctx);
		if (null != fileList && (fileList.length > 0)) {
			// The TreeSet sorts names lexicographically; for names like ErrorLog-yyyy-MM-dd.txt
			// that puts older days first.
			TreeSet<String> files = new TreeSet<String>();
			files.addAll(Arrays.asList(fileList));
			for (String filename : files) {
				File file = new File(ctx.getFilesDir(), filename);
				logReportFile(file);
				// Each file is only logged, never read, and is deleted whether or not anything
				// else succeeded.
				file.delete();
			}
		}
	}

	private void logReportFile(File reportFile) {
		Logger.d("postReportfile-==" + reportFile);
		if (reportFile != null) {
			Logger.d("postReportfile-==" + reportFile.getAbsolutePath());
		}
	}

	/** 列出应用文件目录中的 .txt 日志文件 */
	private String[] listReportFiles(Context ctx) {
		// Lists names only, relative to getFilesDir; callers rebuild the File from that directory.
		return ctx.getFilesDir().list(new LogFileFilter(this));
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 返回文件名称,失败时返回null
	 */
	private String saveErrorLog(Throwable ex) {
		// Builds the same trace text as handleException: the main trace plus each cause printed
		// separately.
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String result = writer.toString();
		printWriter.close();
		String fileName = null;
		try {
			// Gives a name of the form ErrorLog-yyyy-MM-dd.txt, one per day.
			String day = dayFormat.format(new Date());
			StringBuilder sb = new StringBuilder();
			sb.append("ErrorLog-");
			sb.append(day);
			sb.append(FILE_SUFFIX);
			fileName = sb.toString();
			CrashLogFile cl = new CrashLogFile(this.context);
			cl.writeFile(fileName, result);
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing report file...", e);
			fileName = null;
		}

		return fileName;
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param context
	 */
	public void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A null versionName is stored as "not set"; versionCode is stored as a boxed
				// Integer.
				crashInfo.put(KEY_VERSION_NAME, pi.versionName == null ? "not set"
						: pi.versionName);
				crashInfo.put(KEY_VERSION_CODE, pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Error while collect package info", e);
		}
		// 使用反射来收集设备信息.在Build类中包含各种设备信息,
		// 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
		Field[] fields = Build.class.getDeclaredFields();
		// Each field is read with get(null), which works only for static fields; a failing field,
		// including one whose value is null (Properties rejects null values), is logged and
		// skipped, and the loop goes on.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				crashInfo.put(field.getName(), field.get(null));
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "Error while collect crash info", e);
			}
		}
	}

	/**
	 * 将错误日志写入外部存储
	 */
	public class CrashLogFile {
		/**
		 * Used only by readFile, which reads from the app's private files directory rather than
		 * the external folder that writeFile uses.
		 */
		private Context ct;

		public CrashLogFile(Context context) {
			this.ct = context;
		}

		/**
		 * Appends to <external storage>/ixmeren/.log/error/<fileName>, creating the folder if
		 * needed. Each entry is a timestamp, a divider line, the message, another divider and a
		 * blank line. Stream errors are printed here and not thrown.
		 */
		public void writeFile(String fileName, String message) throws Exception {
			FileOutputStream out = null;
			// The folder path ends in "/" and File.separator adds another; java.io.File collapses
			// the doubled separator.
			String sdPathSna = Environment.getExternalStorageDirectory()
					.toString() + "/ixmeren/.log/" + "error/";
			String fullStaticsFilePath = sdPathSna + File.separator
					+ fileName;
			File file = new File(fullStaticsFilePath);
			File sd = new File(file.getParent());
			if (!sd.isDirectory()) {
				sd.mkdirs();
			}
			OutputStreamWriter writer = null;
			try {
				// Opened in append mode, so each crash adds an entry and existing content is kept.
				out = new FileOutputStream(file, true);
				writer = new OutputStreamWriter(out);
				writer.write(dateTimeFormat.format(new Date())
						+ "\n==========================================\n");
				writer.write(message);
				writer.write("\n==========================================\n\n");
				writer.flush();

			} catch (Exception e) {
				// Write errors are printed rather than thrown, so the caller's catch sees few of
				// them.
				e.printStackTrace();
			} finally {
				try {
					if (writer != null) {
						writer.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 读取文件
		 * 
		 * @param fileName
		 *            要读取的文件名
		 */
		public byte[] readFile(String fileName) throws Exception {
			// Reads the whole file in 1024-byte chunks until read returns -1; openFileInput throws
			// if the file does not exist.
			FileInputStream fis = ct.openFileInput(fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			// 关闭输入流
			fis.close();
			baos.close();
			return baos.toByteArray();
		}
	}
}
