/*
 * Builds identifiers for the app: createIdentifyInfo joins IdentifyType.APPID, the Android ID and
 * the installation id with '|', and getChannelId reads the build's channel name from manifest
 * meta-data.
 */
package com.ixmeren.emall.app.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.ixmeren.emall.app.android.InstallationId;
import com.ixmeren.emall.app.android.vo.IdentifyType;

public class IdentifyUtil {

  public static String createIdentifyInfo(Context context) {
    String androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);

    // A missing Android ID becomes an empty field, so the string keeps its three parts.
    if (androidId == null) {
      androidId = "";
    }

    String installationId = InstallationId.getInstallationId(context);
    return IdentifyType.APPID + "|" + androidId + "|" + installationId;
  }

  public static String getChannelId(Context context) {
    ApplicationInfo appInfo = null;
    try {
      appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(IdentifyUtil.class.getSimpleName(), "getApplicationInfo error", e);
    }

    if (appInfo != null) {
      return appInfo.metaData.get("UMENG_CHANNEL").toString();
    } else {
      return null;
    }
  }
}
