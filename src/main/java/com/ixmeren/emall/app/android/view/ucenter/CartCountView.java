/*
 * Cart icon with a count badge built from an inflated layout. setCount hides the badge for counts
 * of zero or less. updateCount with forceDisplay shows those values too. The icon image can be
 * swapped with any drawable resource.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

public class CartCountView extends RelativeLayout {
	private ImageView cartIcon;
	private TextView countText;
	public CartCountView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The inflated layout has no parent at inflation, so its root layout attributes are not
		// applied before it is added here.
		addView(inflater.inflate(R.layout.carttag, null));
		cartIcon = (ImageView)findViewById(R.id.iv_cart);
		countText = (TextView)findViewById(R.id.tv_cart_count);
		setCount(0);
	}
	
	public void setCount(int count) {
		updateCount(count, false);
	}
	
	public void updateCount(int count, boolean forceDisplay) {
		// Examples: 5 shows "5" and 150 shows "99+". updateCount(0, true) shows "0", and
		// updateCount(0, false) hides the badge.
		if(count>0) {
			countText.setVisibility(VISIBLE);
			if(count<99)
				countText.setText(""+count);
			else
				countText.setText("99+");
		}
		else if(forceDisplay) {
			countText.setVisibility(VISIBLE);
			countText.setText(String.valueOf(count));
		}
		else
			countText.setVisibility(INVISIBLE);
	}
	
	public void setIconResource(int resId) {
		cartIcon.setImageResource(resId);
	}
}
