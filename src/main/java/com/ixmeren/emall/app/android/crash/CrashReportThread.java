/*
 * Shows and logs a crash report on its own thread. Toast needs a Looper on the calling thread, so
 * run prepares one, shows the toast, writes each piece of the report to the error log, and then
 * blocks in Looper.loop so the toast's message queue keeps running.
 */
package com.ixmeren.emall.app.android.crash;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

class CrashReportThread extends Thread {
	final CrashHandler crashHandler;
	final String reportText;
	final String localizedMessage;
	final String message;
	final String exceptionString;
	final String stackTrace ;

	CrashReportThread(CrashHandler crashhandler, String str,
			String cross, String msg, String msgToString, String result) {
		super();
		this.crashHandler = crashhandler;
		this.reportText = str;
		this.localizedMessage = cross;
		this.message = msg;
		this.exceptionString = msgToString;
		this.stackTrace = result;
	}

	@Override
	public void run() {
		// Must come before Toast.makeText; without a Looper on this thread, makeText throws.
		Looper.prepare();
		Toast toast = Toast.makeText(
				this.crashHandler.context,
				"应用程序出现未知错误！" + reportText, 5000);
		toast.show();
		Log.e(CrashHandler.TAG, this.crashHandler.context.getClass().getName()
				+ "\ntoast.show()=程序出错啦:^^^^^^^^^^^^^^^^^^^^^^^^^^^^^\n");
		Log.e(CrashHandler.TAG, this.crashHandler.context.getPackageName()
				+ "\ntoast.show()=程序出错啦:^^^^^^^^^^^^^^^^^^^^^^^^^^^^^\n");
		Log.e(CrashHandler.TAG, reportText + "\ntoast.show()=程序出错啦:^Localmsg^^^^ ="
				+ this.localizedMessage);
		Log.e(CrashHandler.TAG, "\ntoast.show()=程序出错啦:^msg^^^^^^^="
				+ this.message);
		Log.e(CrashHandler.TAG, "\ntoast.show()=程序出错啦:^msgToString^^^^^^="
				+ this.exceptionString);
		Log.e(CrashHandler.TAG, "\ntoast.show()=程序出错啦:^result^^^cause^^="
				+ this.stackTrace);

		// Blocks for the rest of the thread's life; process termination by the default handler
		// ends it.
		Looper.loop();
	}
}
