// Stands in for the SlidingMenu library's SlidingMenu (com.slidingmenu.lib.SlidingMenu, its
// setters under their short names): the content with a menu panel at one side that shows over it
// and hides again. Touching the content beside the open panel closes it. No drag gesture.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private final FrameLayout content;
	private final View contentCover;
	private final LinearLayout panel;
	private final View shadow;
	private final FrameLayout menu;

	private int mode = LEFT;
	private int shadowWidth;
	private int shadowDrawable;
	private int secondaryShadowDrawable;
	private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private float fadeDegree;
	private int touchModeAbove;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentCover = new View(context);
		contentCover.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showContent();
			}
		});
		addView(contentCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.HORIZONTAL);
		panel.setClickable(true);
		shadow = new View(context);
		menu = new FrameLayout(context);
		addView(panel);
		contentCover.setVisibility(GONE);
		panel.setVisibility(GONE);
		layoutPanel();
	}

	/** Puts the panel at the menu's side with the shadow on its inner edge. */
	private void layoutPanel() {
		panel.removeAllViews();
		LinearLayout.LayoutParams shadowParams = new LinearLayout.LayoutParams(shadowWidth, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(behindWidth, LayoutParams.MATCH_PARENT);
		if (mode == RIGHT) {
			if (secondaryShadowDrawable != 0) {
				shadow.setBackgroundResource(secondaryShadowDrawable);
			}
			panel.addView(shadow, shadowParams);
			panel.addView(menu, menuParams);
		} else {
			if (shadowDrawable != 0) {
				shadow.setBackgroundResource(shadowDrawable);
			}
			panel.addView(menu, menuParams);
			panel.addView(shadow, shadowParams);
		}
		panel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
				mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
	}

	/** setContent(View) */
	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The frame the content goes in. */
	public ViewGroup getContentFrame() {
		return content;
	}

	/** setMenu(View) */
	public void setMenu(View view) {
		menu.removeAllViews();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		menu.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** setMenu(View): the view shown in the menu panel. */
	public void c(View view) {
		setMenu(view);
	}

	/** setMode(int): LEFT or RIGHT, the side the menu is at. */
	public void d(int mode) {
		// Only RIGHT is told apart here, and every other value lays the panel out as LEFT; the
		// library also has a LEFT_RIGHT mode, and its setMode throws IllegalStateException for any
		// value it does not know.
		this.mode = mode;
		layoutPanel();
	}

	/** setShadowWidth(int) */
	public void q(int pixels) {
		this.shadowWidth = pixels;
		layoutPanel();
	}

	/** setShadowDrawable(int): the shadow beside a left menu. */
	public void n(int resId) {
		this.shadowDrawable = resId;
		layoutPanel();
	}

	/** setSecondaryShadowDrawable(int): the shadow beside a right menu. */
	public void o(int resId) {
		this.secondaryShadowDrawable = resId;
		layoutPanel();
	}

	/** setBehindWidth(int) */
	public void i(int pixels) {
		this.behindWidth = pixels;
		layoutPanel();
	}

	/** setFadeDegree(float): the library fades the menu while it slides; an open menu shows unfaded. */
	public void b(float degree) {
		this.fadeDegree = degree;
	}

	/** setTouchModeAbove(int): where a drag may open the menu; there is no drag here. */
	public void l(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void showMenu() {
		// The panel appears at once, over the content; the library instead scrolls the content
		// aside with an animation to uncover the menu lying behind it.
		contentCover.setVisibility(VISIBLE);
		panel.setVisibility(VISIBLE);
		panel.bringToFront();
	}

	public void showContent() {
		panel.setVisibility(GONE);
		contentCover.setVisibility(GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return panel.getVisibility() == VISIBLE;
	}
}
