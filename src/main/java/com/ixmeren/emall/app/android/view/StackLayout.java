/*
 * Keeps a stack of pages in a ViewFlipper. The category page created in the constructor is at the
 * bottom, and the last child is the page on show. pushView appends a page and flips forward, while
 * popView and the Back key flip back and remove the top page. At the root they leave the stack
 * unchanged: popView returns true and onKeyDown returns false. Each push or pop hides the soft
 * keyboard.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.ixmeren.emall.app.android.utils.AnimationUtil;

/**
 * 封装一个类似视图堆栈的容器类，用于支持视图的推进和弹出操作，以及视图的连续转换
 */
public class StackLayout extends LinearLayout {
	ViewFlipper flipper;
	Context context;
	private StoreCategoryPage firstPage;
	private View.OnKeyListener keyListener = new FlipperKeyListener(this);

	public StackLayout(Context context) {
		super(context);
		this.context = context;
		flipper = new ViewFlipper(context);
		addView(flipper, TitleBarView.FILL_PARAMS);
		firstPage = new StoreCategoryPage(this);
		pushView(firstPage);
		setOnKeyListener(keyListener);
	}

	/**
	 * 在原有的商品分类视图的基础上真假指定的子类视图
	 */
	public void loadPage(int tabIndex,String args) {
		// Drops every page above the category root page, then switches that page to tabIndex with
		// args.
		if (flipper.getChildCount() > 0 && flipper.getChildAt(0) instanceof StoreCategoryPage) {
			while(flipper.getChildCount() > 1){
				flipper.removeViewAt(flipper.getChildCount()-1);
			}
			firstPage.selectTab(tabIndex,args);
		}
	}

	public void pushView(View child) {
		int count = flipper.getChildCount();
		// A view can have only one parent, so the child is detached from any earlier container
		// before it is added.
		if(child.getParent() != null ){
			((ViewGroup)child.getParent()).removeView(child);
		}
		// The first page, pushed from the constructor, uses the default animations.
		if (count > 0 ) {
			flipper.setInAnimation(AnimationUtil.leftInAnimation);
			flipper.setOutAnimation(AnimationUtil.rightOutAnimation);
	        flipper.addView(child, TitleBarView.FILL_PARAMS);
		}else{
			flipper.setInAnimation(AnimationUtil.defaultAnimation);
			flipper.setOutAnimation(AnimationUtil.defaultAnimation);
			flipper.addView(child, TitleBarView.FILL_PARAMS);
		}
		// The child was appended after the page on show, so showNext displays it.
		flipper.showNext();
		//push操作时，刷新输入法状态
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(flipper.getWindowToken(), 0);
	}
	
	public boolean popView(){
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
		boolean selfCanHandle = false;
		int count = flipper.getChildCount();
		// Shows the page below first, then removes the top page at index count - 1.
		if (count > 1) {
			flipper.setInAnimation(AnimationUtil.rightInAnimation);
			flipper.setOutAnimation(AnimationUtil.leftOutAnimation);
			flipper.showPrevious();
			flipper.removeViewAt(count - 1);
		} else {
			//pop时，刷新输入法状态
			inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(flipper.getWindowToken(), 0);
			// Only the root is left, so nothing is removed, and true tells the caller that the
			// stack could not pop.
			selfCanHandle = true;
		}
		return selfCanHandle;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.d(getClass().getSimpleName(), "_________onKeyUp_______keyCode_______________" + keyCode);
		switch (keyCode) {
		
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		Log.d(getClass().getSimpleName(), "________________keyCode_______________" + keyCode);
		int count = flipper.getChildCount();
		// Only the first Back press event counts; repeats from a held key are ignored, so one
		// press pops at most one page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (count > 1) {
				flipper.setInAnimation(AnimationUtil.rightInAnimation);
				flipper.setOutAnimation(AnimationUtil.leftOutAnimation);
				flipper.showPrevious();
				flipper.removeViewAt(count - 1);
			} else {
				//pop时，刷新输入法状态
				InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(flipper.getWindowToken(), 0);
				// Returning false at the root, and for any other key, lets the event go on to
				// other handlers.
				result = false;
			}
		}else {
			result = false;
		}
		return result;
	}
}
