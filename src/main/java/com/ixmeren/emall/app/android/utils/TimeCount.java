/*
 * Counts down on a TextView used as a resend control: each tick disables it and shows the whole
 * seconds left, and on finish it is re-enabled with the resend text.
 */
package com.ixmeren.emall.app.android.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
	private TextView tv;

	public TimeCount(TextView tv, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.tv = tv;
	}

	@Override
	public void onFinish() {
		tv.setText("重新发送");
		tv.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		tv.setEnabled(false);
		// Integer division drops the fraction, so 59,999 ms left shows 59s.
		tv.setText(millisUntilFinished / 1000 + "s后重新发送");
	}
}
