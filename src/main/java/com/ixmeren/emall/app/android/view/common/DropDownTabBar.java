/*
 * A horizontal bar of tabs, one per row of the options table, each labeled with its row's first
 * option. Clicking a tab opens a drop-down popup listing that row's options. Picking an option
 * rewrites the tab label, reports the tab and option to the selection listener and records the
 * choice in selectedOptions. Separate listener classes handle the clicks and read or change this
 * bar's package-visible state. Children alternate between tab and divider, so tab i is child i*2.
 */
package com.ixmeren.emall.app.android.view.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class DropDownTabBar extends LinearLayout {

	private Context context;
	
	/**
	 * One-pixel-wide dividers placed between tabs; the constructor gives them top and bottom
	 * margins.
	 */
	private LinearLayout.LayoutParams verticalDividerParams = new LinearLayout.LayoutParams(1,
			LayoutParams.FILL_PARENT);
	private LinearLayout.LayoutParams horizontalDividerParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
			1);
	private LinearLayout.LayoutParams tabParams;
	private LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
			LayoutParams.FILL_PARENT);
	/**
	 * Sizes each option row. The constructor replaces this with a width equal to the screen's
	 * short side divided by the tab count, for example 720 / 3 = 240 px.
	 */
	private LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
			LayoutParams.FILL_PARENT);
	private OnClickListener tabClickListener = new TabClickListener(this);
	private int dividerColor;
	protected int redColor, grayColor;
	
	/**
	 * 每一个Tab的选项
	 */
	String[][] options;
	/**
	 * 每个Tab的选项所用的列表
	 */
	List<DropDownOptionList> optionViews = new ArrayList<DropDownOptionList>();
	/**
	 * 每次打开的Popup
	 */
	List<DropDownPopup> popups = new ArrayList<DropDownPopup>();
	/**
	 * 现在选中的Tab选项
	 */
	protected int[] selectedOptions;
	/**
	 * 现在选中的Tab
	 */
	protected int selectedIndex;
	
	/**
	 * A vertical list of one row's options. Each option's view id is its index, and a divider sits
	 * between options, so option i is child i*2.
	 */
	private class DropDownOptionList extends LinearLayout {
		
		public DropDownOptionList(Context context, String[] options) {
			super(context);
			setOrientation(VERTICAL);
			setBackgroundResource(R.drawable.corner_white_line);
			TextView txtView;
			int lastIndex = options.length - 1;
			for(int i=0; i<options.length; i++) {
				txtView = new TextView(context);
				txtView.setText(options[i] + " ");
				txtView.setTextSize(18);
				txtView.setTextColor(grayColor);
				txtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tagnull, 0);//设置TextView的上下左右的位置是否有图标
				txtView.setGravity(Gravity.CENTER);
				txtView.setPadding(0, TitleBarView.SPACE_XS, 0, TitleBarView.SPACE_XS);
				txtView.setId(i);
				txtView.setOnClickListener(DropDownTabBar.this.optionClickListener);
				
				addView(txtView, itemParams);
				//分隔线
				if (i != lastIndex) {
					View divider = new View(context);
					divider.setBackgroundColor(dividerColor);
					addView(divider, horizontalDividerParams);
				}
			}
		}

	}
	
	/**
	 * Each row of optionItems needs at least one entry, because entry 0 becomes the tab label. A
	 * null or empty table builds an empty bar and leaves selectedOptions null.
	 */
	public DropDownTabBar(Context context, String[][] optionItems) {
		super(context);
		this.context = context;
		options = optionItems;
		dividerColor = getResources().getColor(R.color.line_gray);
		redColor = getResources().getColor(R.color.red_remind);
		grayColor = getResources().getColor(R.color.tab_gray);
		
		verticalDividerParams.topMargin = TitleBarView.SPACE_XXS;
		verticalDividerParams.bottomMargin = TitleBarView.SPACE_XXS;
		tabParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT,1.0f);
		tabParams.gravity = Gravity.CENTER;
		
		TextView label;
		LinearLayout tabLayout;
		View divider;
		if (optionItems != null && optionItems.length > 0) {
			itemParams = new LinearLayout.LayoutParams(AppConfig.screenShortSide / optionItems.length,
					LayoutParams.FILL_PARENT);
			itemParams.gravity = Gravity.CENTER;
			selectedOptions = new int[optionItems.length];
			int lastIndex = optionItems.length - 1;
			for (int i=0; i<optionItems.length; i++) {
				// Every tab starts with its first option selected.
				selectedOptions[i] = 0;
				label = new TextView(context);
				label.setText(optionItems[i][0] + " ");
				label.setTextSize(18);
				label.setTextColor(grayColor);
				label.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tagdown,0);
				label.setPadding(0, TitleBarView.SPACE_XS, 0, TitleBarView.SPACE_XS);
				tabLayout = new LinearLayout(context);
				tabLayout.setGravity(Gravity.CENTER);
				tabLayout.addView(label,labelParams);
				// The tab's id is its index, which TabClickListener uses to find the tab's popup
				// and its position.
				tabLayout.setId(i);
				tabLayout.setOnClickListener(tabClickListener);
				addView(tabLayout, tabParams);
				
				if (i != lastIndex) {
					divider = new View(context);
					divider.setBackgroundColor(dividerColor);
					addView(divider, verticalDividerParams);
				}
			}
		}
	}
	
	/**
	 * Field initializers run before the constructor body wherever they appear in the class, so
	 * these listeners exist once construction finishes.
	 */
	private PopupDismissHandler popupDismissListener = new PopupDismissHandler(this);
	private OnClickListener optionClickListener = new OptionClickListener(this);
	OnOptionSelectedListener selectionListener;
	
	public interface OnOptionSelectedListener {
		void onOptionSelected(int tabIndex, int optionIndex);
	}
	
	public void setSelectionListener(OnOptionSelectedListener listener) {
		selectionListener = listener;
	}
	
	/**
	 * Dismisses the tab's popup if one has been created, and otherwise builds a new one.
	 * showOptions only creates the popup; the caller must show it.
	 */
	void toggleOptions(int tabIndex) {
		if (popups.size() > tabIndex && popups.get(tabIndex) != null) {
			popups.get(tabIndex).dismiss();
		}else {
			showOptions(tabIndex);
		}
	}
	
	/**
	 * 创建Tab的选项列表及其Popup
	 * @param tabIndex Tab的位置
	 */
	private void showOptions(int tabIndex) {
		// The lists are padded with nulls so that the item for this tab sits at tabIndex.
		while (optionViews.size() <= tabIndex) optionViews.add(null);
		// A new option list is built on every call, so all option text starts gray each time.
		optionViews.set(tabIndex, new DropDownOptionList(context, options[tabIndex]));
		DropDownPopup popup = new DropDownPopup(optionViews.get(tabIndex), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		while (popups.size() <= tabIndex) popups.add(null);
		popups.set(tabIndex, popup);
		popup.setIndex(tabIndex);
		// The dismiss callback turns the tab label gray again and restores its down arrow.
		popup.setDismissCallback(popupDismissListener);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		optionViews.get(tabIndex).setFocusableInTouchMode(true);
	}

}
