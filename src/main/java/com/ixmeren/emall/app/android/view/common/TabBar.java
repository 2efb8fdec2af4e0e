/*
 * Builds a row of text tabs from a list of TabItem descriptions, separated by one-pixel gray
 * dividers, and keeps at most one tab selected. Once items are added or set, rebuild or refresh
 * recreates the children and records the tab count. The bar listens to each tab's touches and
 * selects a tab on touch up. Because a divider follows every tab but the last, tab i is child 2 *
 * i, and select and getItemView both rely on that mapping.
 */
package com.ixmeren.emall.app.android.view.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class TabBar extends LinearLayout implements View.OnTouchListener
{

	/**
	 * 表示没有选中Tab的值
	 */
	public static int NO_SELECTION = -1;

	// 上下文
	private Context context;

	// 列表项
	private List<TabItem> items;

	// 前一个选中的tab
	private int lastSelected = TabBar.NO_SELECTION;

	// 当前选中的tab
	private int selected = TabBar.NO_SELECTION;

	// 选中tab改变监听器
	private OnTabSelectListener listener;

	// 页签内容参数
	private LayoutParams itemParams;

	// 权重参数
	private LayoutParams weightedParams;

	// 页签竖线参数
	private LayoutParams dividerParams = new LayoutParams(1, LayoutParams.FILL_PARENT);

	// 项数
	private int itemCount;

	/**
	 * 构造器
	 */
	public TabBar(Context context)
	{
		super(context);
		this.context = context;
		items = new ArrayList<TabItem>();
		// Weight 1 shares the spare width evenly among the tabs, while the dividers carry no
		// weight and keep their 1 px width.
		itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		weightedParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		weightedParams.weight = 100;
	}

	/**
	 * 添加项
	 */
	public void addItem(TabItem item)
	{
		this.items.add(item);
	}

	/**
	 * 获取项
	 */
	public TabItem getItem(int position)
	{
		return this.items.get(position);
	}

	/**
	 * 移除项
	 */
	public void removeItem(TabItem item)
	{
		this.items.remove(item);
	}

	/**
	 * 清空
	 */
	public void clear()
	{
		// Only the list and the indices are reset; the children and itemCount stay until the next
		// rebuild.
		lastSelected = TabBar.NO_SELECTION;
		selected = TabBar.NO_SELECTION;
		this.items.clear();
	}

	/**
	 * 设置多项
	 */
	public void setItems(List<TabItem> items)
	{
		if (items != null)
		{
			// The caller's list object itself is kept, so later changes through this bar reach it;
			// null is ignored.
			this.items = items;
		}
	}

	/**
	 * 刷新显示
	 */
	public void refresh()
	{
		// Rebuilds and leaves no tab selected, without calling the listener.
		rebuild(TabBar.NO_SELECTION);
	}

	/**
	 * 重建
	 */
	public void rebuild(int position)
	{
		int count = items.size();
		// An empty list leaves the existing children in place, though itemCount still becomes 0.
		if (count > 0)
		{
			removeAllViews();
			for (int i = 0; i < count; i++)
			{
				TabItem item = items.get(i);
				TabItemView view;
				view = new TabItemView(context, item, i);
				view.setOnTouchListener(this);
				addView(view, itemParams);
				// Adds a divider after every tab except the last: 3 tabs give tab0, divider, tab1,
				// divider, tab2, five children in all.
				if (i != count - 1)
				{
					View divider = new View(context);
					divider.setBackgroundColor(
							getResources().getColor(R.color.line_gray));
					addView(divider, dividerParams);
				}
			}
			// selected still holds the old index here, so the tab now in that slot is reset before
			// position is selected.
			select(position);
		}
		// itemCount counts tabs, not children: 3 tabs give 3 even though the bar holds 5 children.
		setItemCount(count);
	}

	/**
	 * 设置项数量
	 */
	public void setItemCount(int count)
	{
		this.itemCount = count;
	}

	/**
	 * 获取项数量
	 */
	public int getItemCount()
	{
		return this.itemCount;
	}

	/**
	 * 选中某项
	 */
	public void select(int position)
	{
		// Every position other than NO_SELECTION reaches the listener, including a tab that is
		// already selected.
		if (position != TabBar.NO_SELECTION)
		{
			if (this.selected != TabBar.NO_SELECTION)
			{
				// Doubling the tab index skips the dividers, e.g. tab 2 is child 4; selected must
				// still name an existing tab.
				TabItemView v = (TabItemView) getChildAt(this.selected * 2);
				v.applyState(TabItemView.STATE_NORMAL);
			}
			lastSelected = this.selected;
			this.selected = position;
			// position must be an existing tab index; a larger one makes getChildAt return null
			// and applyState throw.
			TabItemView view = (TabItemView) getChildAt(position * 2);
			view.applyState(TabItemView.STATE_SELECTED);
			if (listener != null)
			{
				listener.onItemSelected(this, view, position);
			}
		}
		else if (this.selected != TabBar.NO_SELECTION)
		{
			TabItemView v = (TabItemView) getChildAt(this.selected * 2);
			if (v != null)
			{
				v.applyState(TabItemView.STATE_NORMAL);
			}
			// Deselecting also clears lastSelected.
			lastSelected = TabBar.NO_SELECTION;
			this.selected = TabBar.NO_SELECTION;
		}
	}

	/**
	 * 设置选择监听器
	 */
	public void setOnTabSelectListener(OnTabSelectListener listener)
	{
		this.listener = listener;
	}

	/**
	 * 获取选中位置
	 */
	public int getSelected()
	{
		return selected;
	}

	/**
	 * 获取某项视图
	 * 
	 * @param position : 位置
	 */
	public TabItemView getItemView(int position)
	{
		// Returns null past the last tab.
		return (TabItemView) getChildAt(position * 2);
	}

	/**
	 * 是否为前一刻的选择索引处
	 * 
	 * @param position : 位置
	 */
	public boolean isLastSelected(int position)
	{
		return position == lastSelected;
	}

	/**
	 * Look of one tab in each of four states, plus an optional alternate item used on selection;
	 * the constructors set only the normal fields.
	 */
	public static class TabItem
	{

		public Drawable normalBackground;
		public Drawable normalIcon;
		public String normalText;
		public int normalTextColor;
		public float normalTextSize;

		public Drawable pressedBackground;
		public Drawable pressedIcon;
		public String pressedText;
		public int pressedTextColor;
		public float pressedTextSize;

		public Drawable disabledBackground;
		public Drawable disabledIcon;
		public String disabledText;
		public int disabledTextColor;
		public float disabledTextSize;

		public Drawable selectedBackground;
		public Drawable selectedIcon;
		public String selectedText;
		public int selectedTextColor;
		public float selectedTextSize;

		public TabItem selectedVariant;

		public TabItem(Drawable icon, String text)
		{
			this(icon, text, 0);
		}

		public TabItem(Drawable icon, String text, int textColor)
		{
			// Without a background, the normal state paints a transparent ColorDrawable.
			this(new ColorDrawable(), icon, text, textColor);
		}

		public TabItem(Drawable background, Drawable icon, String text)
		{
			this(background, icon, text, 0);
		}

		public TabItem(Drawable background, Drawable icon, String text, int textColor)
		{
			this(background, icon, text, textColor, 0);
		}

		public TabItem(Drawable background, Drawable icon, String text, int textColor, float textSize)
		{
			this.normalBackground = background;
			this.normalIcon = icon;
			this.normalText = text;
			this.normalTextColor = textColor;
			this.normalTextSize = textSize;
		}
	}

	/**
	 * One tab: a single padded TextView whose text, color, size and compound icon come from a
	 * TabItem according to the state.
	 */
	public static class TabItemView extends RelativeLayout
	{

		public static final int STATE_NORMAL = 0;
		public static final int STATE_DISABLED = 1;
		public static final int STATE_PRESSED = 2;
		public static final int STATE_SELECTED = 3;

		private TabItem item;
		private TextView label;
		/**
		 * Flips each time the item is swapped for its selectedVariant.
		 */
		private boolean toggled = false;
		private int index;

		public TabItemView(Context context, TabItem item, int position)
		{
			super(context);
			setClickable(true);
			setFocusable(true);
			setGravity(Gravity.CENTER);
			this.index = position;
			this.item = item;
			label = new TextView(context);
			// Padding is in pixels: 5 left and right, 3 top and bottom.
			label.setPadding(5, 3, 5, 3);
			addView(label);
			// Paints the normal look at once; item must not be null here.
			applyState(STATE_NORMAL);
		}

		public int getIndex()
		{
			return index;
		}

		public void setIndex(int index)
		{
			this.index = index;
		}

		public TabItem getItem()
		{
			return item;
		}

		public void setItem(TabItem item)
		{
			this.item = item;
		}

		public void setText(String text)
		{
			label.setText(text);
		}

		public void setTextColor(int color)
		{
			label.setTextColor(color);
		}

		public void setTextSize(float size)
		{
			label.setTextSize(size);
		}

		/**
		 * Drawables are drawn at their intrinsic size, and each call replaces all four sides, so
		 * passing null clears that side.
		 */
		public void setIcons(Drawable leftIcon, Drawable topIcon,
				Drawable rightIcon, Drawable bottomIcon)
		{
			label.setCompoundDrawablesWithIntrinsicBounds(leftIcon, topIcon,
					rightIcon, bottomIcon);
		}

		public boolean isToggled()
		{
			return toggled;
		}

		/**
		 * Unset attributes (null, or 0 for color and size) keep the previous state's value. In
		 * every state the icon sits above the text when normalText is set and to its left
		 * otherwise, so an item with null normalText keeps a left icon even if pressedText is set.
		 */
		@SuppressWarnings("deprecation")
		public void applyState(int state)
		{
			switch (state)
			{
				case STATE_NORMAL:
				{
					if (item.normalBackground != null)
					{// 背景图
						setBackgroundDrawable(item.normalBackground);
					}
					if (item.normalIcon != null)
					{// 图标信息
						if (item.normalText != null)
						{
							setIcons(null, item.normalIcon, null, null);
						}
						else
						{
							setIcons(item.normalIcon, null, null, null);
						}
					}
					if (item.normalText != null)
					{// 文字信息
						setText(item.normalText);
					}
					if (item.normalTextColor != 0)
					{// 文字颜色
						setTextColor(item.normalTextColor);
					}
					if (item.normalTextSize != 0)
					{// 文字大小
						setTextSize(item.normalTextSize);
					}
					break;
				}
				case STATE_DISABLED:
				{
					if (item.disabledBackground != null)
					{// 背景图
						setBackgroundDrawable(item.disabledBackground);
					}
					if (item.disabledIcon != null)
					{// 图标信息
						if (item.normalText != null)
						{
							setIcons(null, item.disabledIcon, null, null);
						}
						else
						{
							setIcons(item.disabledIcon, null, null, null);
						}
					}
					if (item.disabledText != null)
					{// 文字信息
						setText(item.disabledText);
					}
					if (item.disabledTextColor != 0)
					{// 文字颜色
						setTextColor(item.disabledTextColor);
					}
					if (item.disabledTextSize != 0)
					{// 文字大小
						setTextSize(item.disabledTextSize);
					}
					break;
				}
				case STATE_PRESSED:
				{
					if (item.pressedBackground != null)
					{// 背景图
						setBackgroundDrawable(item.pressedBackground);
					}
					if (item.pressedIcon != null)
					{// 图标信息
						if (item.normalText != null)
						{
							setIcons(null, item.pressedIcon, null, null);
						}
						else
						{
							setIcons(item.pressedIcon, null, null, null);
						}
					}
					if (item.pressedText != null)
					{// 文字信息
						setText(item.pressedText);
					}
					if (item.pressedTextColor != 0)
					{// 文字颜色
						setTextColor(item.pressedTextColor);
					}
					if (item.pressedTextSize != 0)
					{// 文字大小
						setTextSize(item.pressedTextSize);
					}
					break;
				}
				case STATE_SELECTED:
				{
					// The variant's normal look is shown and the selected fields are skipped; a
					// second selection swaps back and flips toggled again.
					if (item.selectedVariant != null)
					{
						// 切换到另一状态项，并让其指回当前项
						toggled = !toggled;
						TabItem temp = item.selectedVariant;
						temp.selectedVariant = item;
						item = temp;
						applyState(STATE_NORMAL);
						break;
					}
					// The selected look falls back field by field to the normal values.
					if (item.selectedBackground != null)
					{// 背景图
						setBackgroundDrawable(item.selectedBackground);
					}
					else if (item.normalBackground != null)
					{
						setBackgroundDrawable(item.normalBackground);
					}
					if (item.selectedIcon != null)
					{// 图标信息
						if (item.normalText != null)
						{
							setIcons(null, item.selectedIcon, null, null);
						}
						else
						{
							setIcons(item.selectedIcon, null, null, null);
						}
					}
					else if (item.normalIcon != null)
					{
						if (item.normalText != null)
						{
							setIcons(null, item.normalIcon, null, null);
						}
						else
						{
							setIcons(item.normalIcon, null, null, null);
						}
					}
					if (item.selectedText != null)
					{// 文字信息
						setText(item.selectedText);
					}
					else if (item.normalText != null)
					{
						setText(item.normalText);
					}
					if (item.selectedTextColor != 0)
					{// 文字颜色
						setTextColor(item.selectedTextColor);
					}
					else if (item.normalTextColor != 0)
					{
						setTextColor(item.normalTextColor);
					}
					if (item.selectedTextSize != 0)
					{// 文字大小
						setTextSize(item.selectedTextSize);
					}
					else if (item.normalTextSize != 0)
					{
						setTextSize(item.normalTextSize);
					}
					break;
				}
			}
		}
	}

	/**
	 * 选中项监听器
	 */
	public static interface OnTabSelectListener
	{

		/**
		 * 某项被选中
		 */
		public void onItemSelected(TabBar tabBar, View item, int position);
	}

	/**
	 * Touch down paints the pressed look and touch up selects the tab. Returning false leaves the
	 * event unconsumed for the clickable view's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		TabItemView view = (TabItemView) v;
		int position = view.getIndex();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				view.applyState(TabItemView.STATE_PRESSED);
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				select(position);
				break;
			}
		}
		return false;
	}
}
