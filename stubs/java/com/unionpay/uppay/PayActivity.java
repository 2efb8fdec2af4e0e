// Stands in for the UnionPay plug-in's pay screen (com.unionpay.uppay.PayActivity). It takes no
// card and pays nothing: it closes at once and hands back "pay_result" = "cancel", unless a test
// has set another answer with setPayResult.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	private static volatile String payResult = "cancel";

	/** For tests: the "pay_result" the next pay screens hand back ("success", "fail" or "cancel"). */
	public static void setPayResult(String result) {
		payResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}
