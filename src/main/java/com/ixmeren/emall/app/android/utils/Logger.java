/*
 * Logs under the fixed tag MLW; debug messages appear only when AppConfig.forceDebugLog is set,
 * while warnings and errors are always logged.
 */
package com.ixmeren.emall.app.android.utils;

import android.util.Log;

import com.ixmeren.emall.app.android.AppConfig;

public class Logger {

  private static String TAG = "MLW";

  public static void d(String msg) {
    if (AppConfig.forceDebugLog) {
      Log.d(TAG, msg);
    }
  }

  public static void d(boolean msg) {
    Logger.d(String.valueOf(msg));
  }

  public static void d(Object msg) {
    Logger.d(String.valueOf(msg));
  }

  public static void w(Object msg) {
    Log.w(TAG, String.valueOf(msg));
  }

  public static void e(Exception e) {
    Log.e(TAG, "", e);
  }
}
