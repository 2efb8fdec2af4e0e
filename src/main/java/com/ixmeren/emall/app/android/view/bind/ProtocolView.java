/*
 * Builds a page that shows the user agreement. It uses a TitleBarView without a footer, a red
 * header, and a back button wired to a BackClickListener on this view. The _mlwprotocol string
 * sits in a TextView inside a ScrollView that fills the white content area.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.content.Context;
import android.graphics.Color;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.TitleBarView;

/**
 * 用户协议页面，注册时从协议链接打开，返回键回到注册页面
 */
public class ProtocolView extends TitleBarView {

	Context context;

	public ProtocolView(Context context) {
		super(context, MODE_NO_FOOTER);
		this.context = context;
		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		// The title is the linked part of the agreement hint, from index 2 on as in RegisterView.
		String agreement = getResources().getString(R.string._agreement);
		// A hint of two characters or fewer is used whole, so substring(2) is never reached on
		// text too short for it.
		setTitle(agreement.length() > 2 ? agreement.substring(2) : agreement);
		setLeftButton(0, R.drawable.title_top_back, new BackClickListener(this));

		TextView protocolText = new TextView(context);
		protocolText.setTextAppearance(context, android.R.style.TextAppearance_Medium_Inverse);
		protocolText.setText(R.string._mlwprotocol);
		protocolText.setPadding(SPACE_S, SPACE_XS, SPACE_S, SPACE_XS);

		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(protocolText);
		// The ScrollView, not the TextView, fills the content area, so long agreement text scrolls
		// instead of being cut off.
		contentLayout.addView(scrollView, FILL_PARAMS);
		contentLayout.setBackgroundColor(Color.WHITE);
	}

}
