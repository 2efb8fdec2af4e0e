/*
 * Builds a row of equally wide cart tabs from a list of CartTabItem descriptions and keeps at most
 * one of them selected. Callers fill the list with addItem, setItems or removeItem, then call
 * rebuild or refresh. These recreate one CartTabItemView per item and register the bar as each
 * view's touch listener. A touch down paints that view's pressed look, and the matching touch up
 * calls selectItem, which repaints the old and new views and reports the new one to
 * OnCartTabSelectListener. Each tab's count badge is set through setItemText once the views exist.
 */
package com.ixmeren.emall.app.android.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车页签栏
 */
public class CartTabBar extends LinearLayout implements View.OnTouchListener
{
	/**
	 * 表示没有选中Tab的值
	 */
	public static final int NO_SELECTION = -1;

	// LayoutParams instance for Weights for buttons
	static LayoutParams weightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

	/**
	 * Weight 2 gives a child twice the spare width that a weight-1 child, such as one using
	 * weightParams, gets in the same row.
	 */
	static LayoutParams wideWeightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 2);

	// 上下文
	private Context context;

	// 列表项
	private List<CartTabItem> items;

	// 前一个选中的tab
	private int lastSelected = NO_SELECTION;

	// 当前选中的tab
	private int selectedIndex = NO_SELECTION;

	// 选中tab改变监听器
	private OnCartTabSelectListener listener;

	// 页签内容参数
	private LayoutParams itemParams;

	/**
	 * 构造器
	 */
	public CartTabBar(Context context)
	{
		super(context);
		this.setGravity(Gravity.CENTER);
		this.context = context;
		items = new ArrayList<CartTabItem>();
		// Zero width with weight 1, shared by every tab view, splits the row evenly: with 4 tabs
		// each gets a quarter of the width, whatever its content.
		itemParams = new LayoutParams(0, LayoutParams.FILL_PARENT, 1);
		itemParams.gravity = Gravity.CENTER;
	}

	/**
	 * 添加项
	 */
	public void addItem(CartTabItem item)
	{
		// The new item appears only after the next rebuild or refresh; adding does not touch the
		// child views.
		this.items.add(item);
	}

	/**
	 * 获取项
	 */
	public CartTabItem getItem(int position)
	{
		return this.items.get(position);
	}

	/**
	 * 移除项
	 */
	public void removeItem(CartTabItem item)
	{
		// Removes the first equal item only; the views stay until rebuild, so child indices and
		// selectedIndex may then no longer match the list.
		this.items.remove(item);
	}

	/**
	 * 清空
	 */
	public void clear()
	{
		// Only the list and the two indices are reset; child views built earlier stay on screen
		// until a rebuild with a non-empty list.
		lastSelected = NO_SELECTION;
		selectedIndex = NO_SELECTION;
		this.items.clear();
	}

	/**
	 * 设置多项
	 */
	public void setItems(List<CartTabItem> items)
	{
		if (items != null)
		{
			// The bar keeps the caller's list object itself, so later addItem or removeItem calls
			// change that list too; a null argument leaves the current list in place.
			this.items = items;
		}
	}

	/**
	 * 刷新显示
	 */
	public void refresh()
	{
		// Rebuilds and then clears any selection: the new child at the old selectedIndex is set
		// back to normal and both indices become NO_SELECTION, without calling the listener.
		rebuild(NO_SELECTION);
	}

	/**
	 * 重建
	 */
	public void rebuild(int position)
	{
		int count = items.size();
		// With an empty list the method returns without touching the children, so views from an
		// earlier build remain.
		if (count > 0)
		{
			// New views start from the list's items in their normal look, so count badges and any
			// toggled variant shown before are lost.
			removeAllViews();
			for (int i = 0; i < count; i++)
			{
				CartTabItem item = items.get(i);
				CartTabItemView view;
				view = new CartTabItemView(context, item, i);
				view.setOnTouchListener(this);
				addView(view, itemParams);
			}
			// selectedIndex still holds the pre-rebuild value here, so updateSelection resets the
			// child now at that index before selecting position.
			selectItem(position);
		}
	}

	/**
	 * 选中某项
	 */
	public void selectItem(int position)
	{
		updateSelection(position, true);
	}

	/**
	 * Same as selectItem, listener call included.
	 */
	public void switchTab(int position)
	{
		selectItem(position);
	}

	/**
	 * 更新选择
	 */
	public void updateSelection(int position, boolean notify)
	{
		// position must be NO_SELECTION or the index of an existing child; otherwise getChildAt
		// returns null and the applyState call below throws NullPointerException.
		if (position != NO_SELECTION)
		{
			if (this.selectedIndex != NO_SELECTION)
			{
				CartTabItemView v = (CartTabItemView) getChildAt(this.selectedIndex);
				if (v != null) v.applyState(CartTabItemView.STATE_NORMAL);
			}
			// Re-selecting the current tab sets lastSelected to that same position; the view is
			// reset to normal and selected again, which for an item with a selectedVariant swaps
			// back to the other item.
			lastSelected = this.selectedIndex;
			this.selectedIndex = position;
			CartTabItemView view = (CartTabItemView) getChildAt(position);
			view.applyState(CartTabItemView.STATE_SELECTED);
			// With notify false the views are repainted but the listener is not called.
			if (listener != null && notify)
			{
				listener.onItemSelected(this, view, position);
			}
		}
		else if (this.selectedIndex != NO_SELECTION)
		{
			// Deselecting also clears lastSelected, so afterwards isLastSelected is true only for
			// NO_SELECTION.
			CartTabItemView v = (CartTabItemView) getChildAt(this.selectedIndex);
			if (v != null) v.applyState(CartTabItemView.STATE_NORMAL);
			lastSelected = NO_SELECTION;
			this.selectedIndex = NO_SELECTION;
		}
	}

	/**
	 * 设置某项的数量角标文本
	 */
	public void setItemText(int index, String text)
	{
		// index equals the item position because this bar adds no dividers; call it after rebuild,
		// since getChildAt returns null before the views exist.
		CartTabItemView v = (CartTabItemView) getChildAt(index);
		v.setCount(text);

	}

	/**
	 * 设置选择监听器
	 */
	public void setOnCartTabSelectListener(OnCartTabSelectListener listener)
	{
		this.listener = listener;
	}

	/**
	 * 获取选中位置
	 */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * 获取某项视图
	 * 
	 * @param position : 位置
	 */
	public CartTabItemView getItemView(int position)
	{
		return (CartTabItemView) getChildAt(position);
	}

	/**
	 * 是否为前一刻的选择索引处
	 * 
	 * @param position : 位置
	 */
	public boolean isLastSelected(int position)
	{
		// lastSelected is the index selected before the latest selection change; it is
		// NO_SELECTION at first and after clear or deselection.
		return position == lastSelected;
	}

	/**
	 * One tab: an inflated carttag layout holding the icon and the count badge, with a single-line
	 * title below it, painted from a CartTabItem according to the state passed to applyState.
	 */
	public static class CartTabItemView extends RelativeLayout
	{

		public static final int STATE_NORMAL = 0;
		public static final int STATE_DISABLED = 1;
		public static final int STATE_PRESSED = 2;
		public static final int STATE_SELECTED = 3;
		private Drawable placeholderIcon;


		int firstId = 100;


		int secondId = 101;


		int thirdId = 102;


		int fourthId = 102;

		/**
		 * Current source of the tab's look; applyState(STATE_SELECTED) may swap it for its
		 * selectedVariant.
		 */
		private CartTabItem item;

		private TextView titleView;
		private ImageView iconView;

		private TextView countView;
		/**
		 * Flips each time the item is swapped for its selectedVariant, so on a fresh view it is
		 * true while the variant is shown.
		 */
		private boolean toggled = false;
		private int index;

		/**
		 * Side of the square icon, read when each view is created: for example, 1920 / 15 = 128
		 * px.
		 */
		int badgeSize = AppConfig.screenLongSide / 15;

		int badgeMargin = TitleBarView.SPACE_MICRO;

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams badgeSizeParams = new RelativeLayout.LayoutParams(
				badgeSize, badgeSize);

		ViewGroup.LayoutParams fullWidthParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		public CartTabItemView(Context context, CartTabItem item, int position)
		{
			super(context);

			this.setGravity(Gravity.CENTER);
			setClickable(true);
			setFocusable(true);
			this.index = position;
			this.item = item;
			titleView = new TextView(context);
			titleView.setSingleLine(true);
			titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			titleView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

			// Inflated without a parent, so the root's layout parameters come from fullWidthParams
			// when it is added below.
			RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
					.inflate(R.layout.carttag, null);
			view.setGravity(Gravity.CENTER);
			iconView = (ImageView) view.findViewById(R.id.iv_cart);
			iconView.setLayoutParams(badgeSizeParams);

			countView = (TextView) view.findViewById(R.id.tv_cart_count);
			// INVISIBLE keeps the badge's space in the layout while it is hidden; setCount shows
			// it.
			countView.setVisibility(View.INVISIBLE);

			iconParams.addRule(RelativeLayout.ALIGN_RIGHT, iconView.getId());
			iconParams.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());

			// The negative top margin pulls the title up by SPACE_S, closer to the icon block it
			// sits below.
			titleParams.addRule(RelativeLayout.BELOW, view.getId());
			titleParams.topMargin = -TitleBarView.SPACE_S;
			// 自定义购物车布局
			addView(view, fullWidthParams);
			addView(titleView, titleParams);
			applyState(STATE_NORMAL);
		}

		/**
		 * Rebinds the view to another item and index, but refreshes only the normal icon and
		 * title; background, color, size and toggled keep their current values.
		 */
		public void bind(CartTabItem item, int position)
		{
			this.index = position;
			this.item = item;
			if (item.normalIcon != null)
			{// 图标信息

				setIcon(item.normalIcon);
			}
			if (item.normalText != null)
			{// 文字信息
				setTitle(item.normalText);
			}
		}

		/**
		 * Draws the red dot once and caches it, so context is used only on the first call. The
		 * bitmap is radius pixels on each side and the oval fills it, e.g. a short side of 1080
		 * gives a 54 px square; a short side below 20 gives size 0 and createBitmap throws.
		 */
		public Drawable getCircleDrawable(Context context)
		{
			if (placeholderIcon == null)
			{
				int radius = AppConfig.screenShortSide / 20;
				Bitmap bitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
				Canvas mCanvas = new Canvas(bitmap);
				RectF rect = new RectF(0, 0, radius, radius);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.RED);
				mCanvas.drawOval(rect, paint);

				placeholderIcon = new BitmapDrawable(context.getResources(), bitmap);
			}
			return placeholderIcon;
		}

		/**
		 * A one-character count is padded with a space on each side, so "5" becomes " 5 " and the
		 * round background widens; null or empty hides the badge but keeps its space.
		 */
		public void setCount(String count)
		{
			countView.setBackgroundResource(R.drawable.red_round);
			if (count != null && count.length() > 0)
			{				
				if (count.length() == 1)
				{
					countView.setText(" "+count+" ");
				}
				else{
					countView.setText(count);					
				}
				countView.setVisibility(View.VISIBLE);
			}
			else
			{
				countView.setVisibility(View.INVISIBLE);
			}
		}

		public int getIndex()
		{
			return index;
		}

		public void setIndex(int index)
		{
			this.index = index;
		}

		public CartTabItem getItem()
		{
			return item;
		}

		public void setItem(CartTabItem item)
		{
			this.item = item;
		}

		public void setTitle(String text)
		{
			titleView.setText(text);
		}

		public void setTitleColor(int color)
		{
			titleView.setTextColor(color);
		}

		public void setTitleSize(float size)
		{
			titleView.setTextSize(size);
		}

		public void setIcon(Drawable icon)
		{
			iconView.setImageDrawable(icon);
		}

		public boolean isToggled()
		{
			return toggled;
		}

		/**
		 * Each attribute of the chosen state is applied only when set, with null drawables or text
		 * and a zero color or size counting as unset. Unset ones keep whatever the last state
		 * drew, e.g. a pressed state with only pressedIcon keeps the normal title. Any other state
		 * code changes nothing.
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
						setIcon(item.normalIcon);
					}
					if (item.normalText != null)
					{// 文字信息
						setTitle(item.normalText);
					}
					if (item.normalTextColor != 0)
					{// 文字颜色
						setTitleColor(item.normalTextColor);
					}
					if (item.normalTextSize != 0)
					{// 文字大小
						setTitleSize(item.normalTextSize);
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
						setIcon(item.disabledIcon);
					}
					if (item.disabledText != null)
					{// 文字信息
						setTitle(item.disabledText);
					}
					if (item.disabledTextColor != 0)
					{// 文字颜色
						setTitleColor(item.disabledTextColor);
					}
					if (item.disabledTextSize != 0)
					{// 文字大小
						setTitleSize(item.disabledTextSize);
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
						setIcon(item.pressedIcon);
					}
					if (item.pressedText != null)
					{// 文字信息
						setTitle(item.pressedText);
					}
					if (item.pressedTextColor != 0)
					{// 文字颜色
						setTitleColor(item.pressedTextColor);
					}
					if (item.pressedTextSize != 0)
					{// 文字大小
						setTitleSize(item.pressedTextSize);
					}
					break;
				}
				case STATE_SELECTED:
				{
					// The break skips every selected field: selecting twice swaps A to B and back
					// to A, with toggled false again.
					if (item.selectedVariant != null)
					{
						// 切换到另一状态项，并让其指回当前项
						toggled = !toggled;
						CartTabItem temp = item.selectedVariant;
						temp.selectedVariant = item;
						item = temp;
						applyState(STATE_NORMAL);
						break;
					}
					// From here the selected look falls back field by field to the normal values,
					// so an item needs only the selected attributes that differ.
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
						setIcon(item.selectedIcon);
					}
					else if (item.normalIcon != null)
					{
						setIcon(item.normalIcon);
					}
					if (item.selectedText != null)
					{// 文字信息
						setTitle(item.selectedText);
					}
					else if (item.normalText != null)
					{
						setTitle(item.normalText);
					}
					if (item.selectedTextColor != 0)
					{// 文字颜色
						setTitleColor(item.selectedTextColor);
					}
					else if (item.normalTextColor != 0)
					{
						setTitleColor(item.normalTextColor);
					}
					if (item.selectedTextSize != 0)
					{// 文字大小
						setTitleSize(item.selectedTextSize);
					}
					else if (item.normalTextSize != 0)
					{
						setTitleSize(item.normalTextSize);
					}
					break;
				}
			}
		}
	}

	/**
	 * 选中项监听器
	 */
	public static interface OnCartTabSelectListener
	{

		/**
		 * 某项被选中
		 */
		public void onItemSelected(CartTabBar tabBar, View item, int position);
	}

	/**
	 * Touch down paints the pressed look and touch up selects the tab; other actions change
	 * nothing. Returning false leaves the event unconsumed, so the clickable view's own handling
	 * still receives it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		CartTabItemView view = (CartTabItemView) v;
		int position = view.getIndex();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				view.applyState(CartTabItemView.STATE_PRESSED);
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				selectItem(position);
				break;
			}
		}
		return false;
	}

	/**
	 * Look of one tab in each of four states, plus an optional alternate item used on selection;
	 * every constructor fills only the normal fields.
	 */
	public static class CartTabItem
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

		/**
		 * When set, selecting the tab swaps the view to this item, and applyState writes the
		 * current item back into the variant's field, linking the two both ways.
		 */
		public CartTabItem selectedVariant;

		public CartTabItem(Drawable icon)
		{
			this(icon, null);
		}

		public CartTabItem(Drawable icon, String text)
		{
			this(icon, text, 0);
		}

		public CartTabItem(Drawable icon, String text, int textColor)
		{
			// Without a given background, the normal state paints a transparent ColorDrawable over
			// whatever background was there.
			this(new ColorDrawable(), icon, text, textColor);
		}

		public CartTabItem(Drawable background, Drawable icon, String text)
		{
			this(background, icon, text, 0);
		}

		public CartTabItem(Drawable background, Drawable icon, String text, int textColor)
		{
			this(background, icon, text, textColor, 0);
		}

		public CartTabItem(Drawable background, Drawable icon, String text, int textColor, float textSize)
		{
			this.normalBackground = background;
			this.normalIcon = icon;
			this.normalText = text;
			this.normalTextColor = textColor;
			this.normalTextSize = textSize;
		}
	}
}
