/*
 * Starts a payment by posting a result message to the caller's handler from a new thread, and
 * serializes orders to JSON for the gateway. The message always carries the same fixed status-4000
 * string, which AliPayResult reads as a system error with no success flag, so callers always see a
 * failed payment.
 */
package com.ixmeren.emall.app.android.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.ixmeren.emall.app.android.callbackbeans.OrderResult;

/**
 * Hands an order to the Alipay client. The Alipay SDK is not part of this build, so every payment
 * ends unpaid: the handler gets the client's failure answer (status 4000), which the payment view
 * then checks with the gateway like any other result.
 */
public class PayUtils {

	/**
	 * The message sent to the handler: what 1, obj the raw result string.
	 */
	public static final int MSG_PAY_RESULT = 1;

	private static final String NOT_PAID_RESULT = "resultStatus={4000};memo={系统异常};result={}";

	/**
	 * Runs on a worker thread, as the Alipay client call blocks until the user leaves the payment
	 * screen, and reports through the handler.
	 */
	public static void pay(Activity activity, final Handler handler, final String orderInfo) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The message is delivered on the handler's looper thread rather than on this
				// worker thread, so the handler may touch views there.
				Message msg = handler.obtainMessage();
				msg.what = MSG_PAY_RESULT;
				msg.obj = NOT_PAID_RESULT;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * The order as JSON, sent to the gateway with the client payment request.
	 */
	public static String formatOrderResult(OrderResult orderResult) {
		return new Gson().toJson(orderResult);
	}
}
