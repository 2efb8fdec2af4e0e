/*
 * Builds a three-page introduction pager in code: two full-screen images, then an image page with
 * a "try now" button near the bottom. Every image is stretched to the screen width and to the
 * screen height minus the status bar. The button's clicks go to GuideClickListener. This activity,
 * as the button's touch listener, only swaps its background to show a pressed state. The
 * page-change callbacks are registered but empty.
 */
package com.ixmeren.emall.app.android.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.MLWApplication;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.adapter.ViewPageAdapter;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.view.CursorViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements OnPageChangeListener,
		OnTouchListener {
	/**
	 * Id given to the button so click handling can tell it apart from other views.
	 */
	private final int TRY_NOW_ID = 1000;
	private CursorViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_act);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Images cover only the area below the status bar, e.g. a 1920 px tall screen with a 72 px
		// bar gives 1848.
		screenHeight -= ((MLWApplication) getApplication()).statusBarHeight;
		List<View> views = new ArrayList<View>();
		// Pages 0 and 1 are plain images; the third page also needs a button, so it is built
		// separately below.
		for (int i = 0; i < 2; i++) {
			LinearLayout layout = new LinearLayout(this);
			layout.setBackgroundColor(Color.BLACK);
			layout.setPadding(1, 0, 1, 0);
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ScaleType.FIT_CENTER);
			imageView.setAdjustViewBounds(true);
			if(i==0){
				Bitmap bt1=((BitmapDrawable)getResources().getDrawable(R.drawable.guide_1)).getBitmap();
				// createScaledBitmap scales to exactly the given size without keeping the aspect
				// ratio, e.g. a 720×1280 image becomes 1080×1848 on a 1080 px wide screen of that
				// height.
				bt1=Bitmap.createScaledBitmap(bt1, screenWidth, screenHeight, true);
				imageView.setImageBitmap(bt1);
			}else{
				Bitmap bt1=((BitmapDrawable)getResources().getDrawable(R.drawable.guide_2)).getBitmap();
				bt1=Bitmap.createScaledBitmap(bt1, screenWidth, screenHeight, true);
				imageView.setImageBitmap(bt1);
			}
			layout.addView(imageView);
			views.add(layout);
		}

		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		layout.setPadding(1, 0, 1, 0);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		Bitmap bt1=((BitmapDrawable)getResources().getDrawable(R.drawable.guide_3)).getBitmap();
		bt1=Bitmap.createScaledBitmap(bt1, screenWidth, screenHeight, true);
		imageView.setImageBitmap(bt1);
		
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// -1 is the value of RelativeLayout.TRUE, which switches the rule on.
		p1.addRule(RelativeLayout.CENTER_IN_PARENT,-1);	//将imageView放中间
		layout.addView(imageView,p1);
		// 立即体验按钮
		TextView nowButton = new TextView(this);
		nowButton.setId(TRY_NOW_ID);

		nowButton.setOnClickListener(new GuideClickListener(this));
		nowButton.setPadding(32, 16, 32, 16);
		nowButton.setTextColor(Color.WHITE);
		nowButton.setBackgroundResource(R.drawable.corner_red_33);
		nowButton.setOnTouchListener(this);
		nowButton.setText(R.string._try_now);
		nowButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p2.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);	//将button放中间
		p2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);	//将button放底部
		// Measured from the full screen height, not the status-bar-adjusted one, e.g. a screen
		// height of 1920 gives a 192 px margin.
		p2.bottomMargin=CacheUtil.getScreenHeight(this)/10;
		layout.addView(nowButton, p2);

		views.add(layout);
		viewPager = (CursorViewPager) this.findViewById(R.id.guide_viewpager);
		// Keeps one page on each side of the shown page attached, so with three pages every
		// neighbour of the current page stays built.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new ViewPageAdapter(views));
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Press shows the translucent background; release restores the normal one.
			v.setBackgroundResource(R.drawable.corner_red_33_trans);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			v.setBackgroundResource(R.drawable.corner_red_33);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the click listener still fires on
		// release.
		return false;
	}

}
