// Stands in for ZXing's IntentIntegrator (obfuscated com.google.zxing.d.a.a): starts a scan from a
// support Fragment and reads its result. The scanner itself (camera) is whatever app answers the
// scan intent.
package com.google.zxing.d.a;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class a {

	/** The request code the scan is started with. */
	public static final int REQUEST_CODE = 0x0000c0de;

	private final Fragment fragment;
	private int captureLayout;
	private int option;
	private long resultDisplayDuration;

	private a(Fragment fragment) {
		this.fragment = fragment;
	}

	/** forSupportFragment(Fragment) */
	public static a a(Fragment fragment) {
		return new a(fragment);
	}

	/** setCaptureLayout(int) */
	public a b(int layoutId) {
		this.captureLayout = layoutId;
		return this;
	}

	/** An int option of the scan screen; what it set in the scanner is not known here, so it is only kept. */
	public a c(int value) {
		this.option = value;
		return this;
	}

	/** setResultDisplayDuration(long) */
	public a a(long millis) {
		this.resultDisplayDuration = millis;
		return this;
	}

	/** initiateScan() */
	public void e() {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("ZXING_CAPTURE_LAYOUT_ID_KEY", captureLayout);
		intent.putExtra("RESULT_DISPLAY_DURATION_MS", resultDisplayDuration);
		fragment.startActivityForResult(intent, REQUEST_CODE);
	}

	/** parseActivityResult(int, int, Intent): null when the result is not a scan's. */
	public static b a(int requestCode, int resultCode, Intent intent) {
		if (requestCode != REQUEST_CODE) {
			return null;
		}
		if (resultCode == Activity.RESULT_OK && intent != null) {
			return new b(intent.getStringExtra("SCAN_RESULT"));
		}
		return new b(null);
	}
}
