/*
 * Shows long-duration toasts, either centered or at the default position, from text or from a
 * string resource.
 */
package com.ixmeren.emall.app.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	public static void toastInCenter(Context context, String msg) {
		// A null context is ignored for text messages.
		if (context != null) {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public static synchronized void toastInCenter(Context context, int resId) {
		// Unlike the text overload, a null context throws here, because getResources is called
		// before the null check is reached.
		toastInCenter(context, context.getResources().getString(resId));
	}

	public static void toast2_bottom(Context context, String msg) {
		if(context != null)
		{
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	public static void toast2_bottom(Context context, int resId) {
		toast2_bottom(context, context.getResources().getString(resId));
	}
}
