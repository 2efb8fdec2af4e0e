// Stands in for the UnionPay plug-in's UPPayAssistEx (obfuscated com.unionpay.a). There is no
// payment plug-in here: the pay screen it starts answers with PayActivity's result, "cancel"
// (not paid) unless a test sets another.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class a {

	/** The request code the plug-in's result comes back with. */
	static final int REQUEST_CODE = 10;

	/** startPayByJAR(Activity, Class, spId, sysProvider, tn, mode): starts the pay screen for a result. */
	public static void a(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn,
			String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
