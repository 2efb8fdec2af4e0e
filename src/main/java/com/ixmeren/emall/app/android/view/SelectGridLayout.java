/*
 * Lays out a list of TabItem descriptions as a grid of touchable TabCell views and tracks one
 * selection among them. Items are added first, then rebuild or refresh turns them into rows of
 * cells, so items and columns must be set before that call. Each cell sends its touches to the
 * grid's onTouch, which shows a focused look on press and calls select on release or cancel.
 * select restyles the previous and new cells through applyState, records the current and previous
 * indices, and notifies the optional OnSelectListener.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.utils.CacheUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectGridLayout extends LinearLayout implements OnTouchListener {

	public static int NO_SELECTION = -1;
	private Context context;
	private List<TabItem> items;
	/**
	 * Index that was selected before the current one; isSelected compares against this value, not
	 * selectedIndex.
	 */
	private int lastSelected = NO_SELECTION;
	/**
	 * Index of the currently selected cell, or NO_SELECTION; select reads it to restore the
	 * previous cell before changing it.
	 */
	private int selectedIndex = NO_SELECTION;
	private OnSelectListener listener;
	/**
	 * Cells per row; rebuild and cellAt both map an item index to a row and column with it, so it
	 * must not change between a rebuild and later lookups.
	 */
	private int columns = 1;

	/**
	 * Plain set of per-state looks for one cell; TabCell.applyState reads it and applies only the
	 * fields that are non-null or non-zero.
	 */
	public static class TabItem {

		public Drawable normalIcon;
		public Drawable pressedIcon;
		public Drawable focusIcon;
		public Drawable hoverBackground;
		public Drawable imageBackground;
		public Drawable normalBackground;
		public String pressedText;
		public String focusText;
		public String normalText;
		public int pressedTextColor;
		public int focusTextColor;
		public int normalTextColor;
		public float pressedTextSize;
		public float focusTextSize;
		public float normalTextSize;
		public Drawable selectedIcon;
		public String selectedText;
		public int selectedTextColor;
		public float selectedTextSize;
		/**
		 * When set, each selection swaps the cell over to this item instead of showing a selected
		 * look.
		 */
		public TabItem alternate;
		public Drawable overlay;

		public TabItem(Drawable icon, String text) {
			this(icon, text, 0);
		}

		public TabItem(Drawable icon, String text, int textColor) {
			// Passes an empty ColorDrawable as normalIcon and the given icon as normalBackground,
			// so the icon ends up as the ImageView background inside the padded holder.
			this(new ColorDrawable(), icon, text, textColor);
		}

		public TabItem(Drawable icon, Drawable bg, String text) {
			this(icon, bg, text, 0);
		}

		public TabItem(Drawable icon, Drawable bg, String text, int textColor) {
			this(icon, bg, text, textColor, 0f);
		}

		public TabItem(Drawable icon, Drawable bg, String text, int textColor,
				float textSize) {
			normalIcon = icon;
			normalBackground = bg;
			normalText = text;
			normalTextColor = textColor;
			normalTextSize = textSize;
		}

	}

	/**
	 * One grid cell: a vertical wrapper holding the padded icon holder and its ImageView above a
	 * text label; its look comes from its TabItem through applyState.
	 */
	public static class TabCell extends LinearLayout {

		public static final int STATE_NORMAL = 0;
		public static final int STATE_PRESSED = 1;
		public static final int STATE_FOCUSED = 2;
		public static final int STATE_SELECTED = 3;

		private int index;
		private TabItem item;

		private LinearLayout wrapper;
		private LinearLayout iconHolder;
		private ImageView iconView;
		private TextView labelView;
		private LinearLayout iconContainer;
		/**
		 * Toggled on each selection of an item that has an alternate, so it tells which of the two
		 * linked items is showing.
		 */
		private boolean flipped = false;
		int padding;

		public TabCell(Context context, TabItem item, int index) {
			super(context);
			// Icon padding scales with screen width; a 720 px wide screen gives 9 px on each side.
			padding = CacheUtil.getScreenWidth(context) / 80;
			setClickable(true);
			setFocusable(true);
			setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.CENTER);
			this.index = index;
			this.item = item;
			wrapper = new LinearLayout(context);
			iconHolder = new LinearLayout(context);
			iconView = new ImageView(context);
			labelView = new TextView(context);
			wrapper.setOrientation(LinearLayout.VERTICAL);
			wrapper.setGravity(Gravity.CENTER_VERTICAL);
			labelView.setTextAppearance(context,
					android.R.style.TextAppearance_Medium);
			labelView.setPadding(5, 3, 5, 3);
			labelView.setGravity(Gravity.CENTER);
			iconHolder.setPadding(padding, padding, padding, padding);
			iconHolder.addView(iconView);
			iconHolder.setGravity(Gravity.CENTER);
			iconContainer = new LinearLayout(context);
			iconContainer.setGravity(Gravity.CENTER);
			iconContainer.addView(iconHolder);
			wrapper.addView(iconContainer, TitleBarView.FILL_WRAP_PARAMS);
			wrapper.addView(labelView);
			this.addView(wrapper);
			// Applied once here so the cell shows its normal look before it is ever touched.
			applyState(STATE_NORMAL);
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public TabItem getItem() {
			return item;
		}

		public void setItem(TabItem item) {
			this.item = item;
		}

		public void setLabel(String text) {
			labelView.setText(text);
		}

		public void setLabelColor(int color) {
			labelView.setTextColor(color);
		}

		public void setLabelSize(float size) {
			labelView.setTextSize(size);
		}

		public void setWrapperBackground(Drawable bg) {
			// Sets the padded icon holder's background; the per-state icon drawables are fed here,
			// while the ImageView's own background comes from setIconBackground.
			iconHolder.setBackgroundDrawable(bg);
		}

		public void setIconBackground(Drawable bg) {
			iconView.setBackgroundDrawable(bg);
		}

		public boolean isFlipped() {
			return flipped;
		}

		/**
		 * Only fields that are set for the requested state are applied, so anything left null or
		 * zero keeps what an earlier state put on the view. Pressed and focused both use
		 * imageBackground for the image view.
		 */
		public void applyState(int state) {
			TabItem appTabItem = null;
			switch (state) {
			case STATE_NORMAL:
				if (item.normalIcon != null) {
					setWrapperBackground(item.normalIcon);
				}
				if (item.normalBackground != null) {
					setIconBackground(item.normalBackground);
				}
				if (item.normalText != null) {
					setLabel(item.normalText);
				}
				if (item.normalTextColor != 0) {
					setLabelColor(item.normalTextColor);
				}
				if (item.normalTextSize != 0) {
					setLabelSize(item.normalTextSize);
				}
				break;

			case STATE_PRESSED:
				if (item.pressedIcon != null) {
					setWrapperBackground(item.pressedIcon);
				}
				if (item.imageBackground != null) {
					setIconBackground(item.imageBackground);
				}
				if (item.pressedText != null) {
					setLabel(item.pressedText);
				}
				if (item.pressedTextColor != 0) {
					setLabelColor(item.pressedTextColor);
				}
				if (item.pressedTextSize != 0) {
					setLabelSize(item.pressedTextSize);
				}
				break;

			case STATE_FOCUSED:
				if (item.focusIcon != null) {
					setWrapperBackground(item.focusIcon);
				}
				if (item.imageBackground != null) {
					setIconBackground(item.imageBackground);
				}
				if (item.focusText != null) {
					setLabel(item.focusText);
				}
				if (item.focusTextColor != 0) {
					setLabelColor(item.focusTextColor);
				}
				if (item.focusTextSize != 0) {
					setLabelSize(item.focusTextSize);
				}
				break;

			case STATE_SELECTED:
				// an item with an alternate toggles between the two on each selection
				if (item.alternate != null) {
					flipped = !flipped;
					appTabItem = item.alternate;
					// The two items are linked both ways, so the next selection swaps back; the
					// new item is shown in its normal look and no selected look is applied.
					appTabItem.alternate = item;
					item = appTabItem;
					applyState(STATE_NORMAL);
					break;
				}
				// Without selected values each part falls back to its normal value, and is left
				// unchanged if that is unset too.
				if (item.selectedIcon != null) {
					setWrapperBackground(item.selectedIcon);
				} else if (item.normalIcon != null) {
					setWrapperBackground(item.normalIcon);
				}
				if (item.imageBackground != null) {
					setIconBackground(item.imageBackground);
				}
				if (item.selectedText != null) {
					setLabel(item.selectedText);
				} else if (item.normalText != null) {
					setLabel(item.normalText);
				}
				if (item.selectedTextColor != 0) {
					setLabelColor(item.selectedTextColor);
				} else if (item.normalTextColor != 0) {
					setLabelColor(item.normalTextColor);
				}
				if (item.selectedTextSize != 0) {
					setLabelSize(item.selectedTextSize);
				} else if (item.normalTextSize != 0) {
					setLabelSize(item.normalTextSize);
				}
				break;

			default:
				break;
			}
		}

	}

	public SelectGridLayout(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		items = new ArrayList<TabItem>();
	}

	public void addItem(TabItem item) {
		items.add(item);
	}

	public TabItem getItem(int index) {
		return items.get(index);
	}

	public void removeItem(TabItem item) {
		items.remove(item);
	}

	/**
	 * Only resets indices and items; the cells on screen stay until the next rebuild or refresh.
	 */
	public void clear() {
		lastSelected = NO_SELECTION;
		selectedIndex = NO_SELECTION;
		items.clear();
	}

	/**
	 * A null list is ignored; otherwise the given list itself is kept, so later changes to it show
	 * at the next rebuild.
	 */
	public void setItems(List<TabItem> items) {
		if (items != null) {
			this.items = items;
		}
	}

	/**
	 * Rebuilds all rows, then clears any selection through select.
	 */
	public void refresh() {
		rebuild(NO_SELECTION);
	}

	public void rebuild(int selectedIndex) {
		int len = items.size();
		// With no items nothing happens and the existing views stay in place.
		if (len > 0) {
			removeAllViews();
			// Row count rounded up: 7 items in 3 columns give 2 + 1 = 3 rows, the last holding one
			// cell and two placeholders.
			int count = len / columns + (len % columns > 0 ? 1 : 0);
			for (int i = 0; i < count; i++) {
				// Index of the first item in row i; it rises with j so each cell gets its position
				// in items.
				int nextIdx = i * columns;
				LinearLayout row = new LinearLayout(context);
				for (int j = 0; j < columns; j++, nextIdx = nextIdx + 1) {
					TabCell cell;
					if (nextIdx >= len) {
						// fill the rest of the last row with empty placeholders
						TextView nullText = new TextView(context);
						nullText.setLayoutParams(TitleBarView.WRAP_PARAMS);
						row.addView(nullText, TitleBarView.WEIGHT_FILL_WRAP_PARAMS);
					} else {
						cell = new TabCell(context, items.get(nextIdx),
								nextIdx);
						// The grid handles touches of every real cell; placeholders get no
						// listener and cannot be selected.
						cell.setOnTouchListener(this);
						row.addView(cell, TitleBarView.WEIGHT_FILL_WRAP_PARAMS);
					}
				}
				addView(row, TitleBarView.FILL_WRAP_PARAMS);
			}
			// Applies the requested selection on the new cells; the old selectedIndex is restored
			// through the fresh views, not the removed ones.
			select(selectedIndex);
		}
	}

	public void select(int selectedIndex) {
		TabCell cell;
		// Selecting the current index again still resets and reselects the cell and calls the
		// listener again, which also flips an item with an alternate.
		if (selectedIndex != NO_SELECTION) {
			if (this.selectedIndex != NO_SELECTION) {
				cell = getCell(this.selectedIndex);
				cell.applyState(TabCell.STATE_NORMAL);
			}
			// Moving from 2 to 5 sets lastSelected to 2 and selectedIndex to 5, with cell 2 back
			// to normal and cell 5 selected.
			lastSelected = this.selectedIndex;
			this.selectedIndex = selectedIndex;
			cell = cellAt(selectedIndex);
			cell.applyState(TabCell.STATE_SELECTED);
			if (this.listener != null) {
				listener.onSelect(this, cell, selectedIndex);
			}
		} else {
			// NO_SELECTION only restores the current cell and clears both indices; the listener is
			// not called.
			if (this.selectedIndex != NO_SELECTION) {
				cell = getCell(this.selectedIndex);
				cell.applyState(TabCell.STATE_NORMAL);
				lastSelected = NO_SELECTION;
				this.selectedIndex = NO_SELECTION;
			}
		}
	}

	/**
	 * Maps an index to its row and column: with 3 columns, index 4 is row 1, column 1. A negative
	 * index gives null.
	 */
	private TabCell cellAt(int index) {
		TabCell cell = null;
		if (index >= 0) {
			int columnIdx = index % columns;
			int rowIdx = index / columns;
			cell = (TabCell) ((ViewGroup) getChildAt(rowIdx))
					.getChildAt(columnIdx);
		}
		return cell;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public TabCell getCell(int index) {
		TabCell cell = cellAt(index);
		return cell;
	}

	/**
	 * True only for the index selected before the current one, as recorded by select.
	 */
	public boolean isSelected(int index) {
		return index == lastSelected;
	}

	/**
	 * Takes effect at the next rebuild; set it before rebuild so cellAt uses the same layout.
	 */
	public void setColumns(int maxColumns) {
		columns = maxColumns;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		TabCell cell = (TabCell) view;
		int currentIndex = cell.getIndex();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cell.applyState(TabCell.STATE_FOCUSED);
			break;
		case MotionEvent.ACTION_UP:
			select(currentIndex);
			break;
		case MotionEvent.ACTION_CANCEL:
			select(currentIndex);
			break;
		case MotionEvent.ACTION_MOVE:
		default:
			break;
		}
		// Returns false so the touch is not consumed and the cell's own click handling still runs.
		return false;
	}

	/**
	 * Called after each selection of a real index, with the grid, the selected cell and its index.
	 */
	public static interface OnSelectListener {
		public void onSelect(SelectGridLayout tabView, View view, int position);
	}

}
