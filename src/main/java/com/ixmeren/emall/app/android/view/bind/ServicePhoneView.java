/*
 * A TextView showing the service phone number string in green, with bottom padding, whose tap is
 * handled by CallPhoneClickListener.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.content.Context;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.listener.CallPhoneClickListener;

public class ServicePhoneView extends TextView {
	public ServicePhoneView(Context context) {
		super(context);
		setText(R.string._4006_887_887);
		setTextColor(getResources().getColor(R.color.text_discount_green));
		setOnClickListener(new CallPhoneClickListener());
		setPadding(0, 0, 0, 10);
	}

}
