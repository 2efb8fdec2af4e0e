/*
 * Keeps one RadioButton checked among buttons that are direct children or sit inside child
 * layouts. HierarchyPassthrough sees each child added to or removed from this group. It gives the
 * child's RadioButton an id if it has none and attaches or detaches CheckedChangeListener. When a
 * hooked button changes, that listener unchecks the button recorded in checkedId and records the
 * new id. It then notifies the OnSelectionChangeListener through setCheckedId. The shared
 * ignoreCheckChange flag silences the listener while the group flips buttons itself. Only one
 * RadioButton per child layout is hooked: the last one findRadioButton finds.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup whose radio buttons may sit inside child layouts.
 */
public class MultipleItemRadioGroup extends LinearLayout {

	/**
	 * -1 means no button is checked.
	 */
	private int checkedId = -1;
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private OnSelectionChangeListener selectionListener;
	private HierarchyPassthrough hierarchyListener;
	/**
	 * Raised around every uncheck the group makes itself, so the resulting callback does not
	 * re-enter CheckedChangeListener.
	 */
	private boolean ignoreCheckChange = false;

	public MultipleItemRadioGroup(Context context) {
		super(context);
		// Only this constructor forces vertical. The XML constructor leaves orientation to the
		// attributes.
		setOrientation(VERTICAL);
		init();
	}

	public MultipleItemRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		checkedListener = new CheckedChangeListener();
		hierarchyListener = new HierarchyPassthrough();
		// Installed through super, because the override below only stores a delegate. A caller's
		// listener therefore runs after the radio wiring instead of replacing it.
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	@Override
	public void setOnHierarchyChangeListener(
			OnHierarchyChangeListener listener) {
		hierarchyListener.delegate = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// checkedId may have been set by addView during inflation. The button is checked again
		// under the guard, then the id is reported through setCheckedId.
		if (checkedId != -1) {
			ignoreCheckChange = true;
			setButtonChecked(checkedId, true);
			ignoreCheckChange = false;
			setCheckedId(checkedId);
		}
	}

	@Override
	public void addView(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		// Runs before super.addView, so the earlier checked button is still found by id, and this
		// child's listener is not hooked yet. Example: if XML declares A checked and then B
		// checked, adding B unchecks A and records B.
		if (child instanceof RadioButton) {
			RadioButton button = (RadioButton) child;
			if (button.isChecked()) {
				ignoreCheckChange = true;
				if (checkedId != -1) {
					setButtonChecked(checkedId, false);
				}
				ignoreCheckChange = false;
				setCheckedId(button.getId());
			}
		} else if (child instanceof ViewGroup) {
			// A ViewGroup child may hold a RadioButton at any depth; a child without one is
			// skipped.
			RadioButton button = findRadioButton((ViewGroup) child);
			if (button != null && button.isChecked()) {
				ignoreCheckChange = true;
				if (checkedId != -1) {
					setButtonChecked(checkedId, false);
				}
				ignoreCheckChange = false;
				setCheckedId(button.getId());
			}
		}

		super.addView(child, index, params);
	}

	/**
	 * Returns the last RadioButton under v, at any depth, or null.
	 */
	public RadioButton findRadioButton(ViewGroup v) {
		// Later matches overwrite earlier ones in a depth-first scan. A layout holding R1 and then
		// a sub-layout with R2 yields R2; with the order reversed it yields R1.
		RadioButton button = null;
		int children = v.getChildCount();

		for (int i = 0; i < children; i++) {
			if (v.getChildAt(i) instanceof RadioButton) {
				button = (RadioButton) v.getChildAt(i);
			} else if (v.getChildAt(i) instanceof ViewGroup) {
				RadioButton nested = findRadioButton((ViewGroup) v.getChildAt(i));
				if (nested != null) {
					button = nested;
				}
			}
		}

		return button;
	}

	public void check(int id) {
		// Checking the current id again does nothing, while -1 always clears. No guard is set
		// here, so the per-button listener also runs during these calls. The final setCheckedId
		// still leaves checkedId equal to id.
		if (id == -1 || id != checkedId) {
			if (checkedId != -1) {
				setButtonChecked(checkedId, false);
			}

			if (id != -1) {
				setButtonChecked(id, true);
			}

			setCheckedId(id);
		}
	}

	private void setCheckedId(int id) {
		checkedId = id;
		if (selectionListener != null) {
			selectionListener.onSelectionChanged(this, checkedId);
		}
	}

	private void setButtonChecked(int id, boolean state) {
		// findViewById searches the whole subtree, so nested buttons are reached. An id with no
		// RadioButton behind it is ignored.
		View button = findViewById(id);
		if (button != null && button instanceof RadioButton) {
			((RadioButton) button).setChecked(state);
		}
	}

	public int getCheckedId() {
		return checkedId;
	}

	/**
	 * Remove all checks.
	 */
	public void clearCheck() {
		check(-1);
	}

	public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
		selectionListener = listener;
	}

	/**
	 * Listener to be called whenever the selected radio button changes.
	 */
	public interface OnSelectionChangeListener {

		/**
		 * Called when the selected radio button changes.
		 * 
		 * @param group
		 *            - The RadioGroup containing selected button.
		 * @param checkedId
		 *            - The ID of the selected button.
		 */
		public void onSelectionChanged(MultipleItemRadioGroup group,
				int checkedId);
	}

	@Override
	public MultipleItemRadioGroup.LayoutParams generateLayoutParams(
			AttributeSet attrs) {
		return new MultipleItemRadioGroup.LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MultipleItemRadioGroup.LayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new MultipleItemRadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private class CheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The listener does not look at isChecked. Any change on a hooked button that is not
			// under the guard makes that button the recorded id.
			if (ignoreCheckChange) {
				return;
			}

			ignoreCheckChange = true;
			if (checkedId != -1) {
				setButtonChecked(checkedId, false);
			}
			ignoreCheckChange = false;

			int id = buttonView.getId();
			MultipleItemRadioGroup.this.setCheckedId(id);
		}
	}

	private class HierarchyPassthrough implements
			ViewGroup.OnHierarchyChangeListener {
		private ViewGroup.OnHierarchyChangeListener delegate;

		@Override
		public void onChildViewAdded(View parent, View child) {
			RadioButton button = null;
			if (parent == MultipleItemRadioGroup.this
					&& child instanceof RadioButton) {
				if (child.getId() == View.NO_ID) {
					// Gives unnamed buttons an id, so checkedId and findViewById can refer to
					// them.
					child.setId(child.hashCode());
				}
				button = (RadioButton) child;
				button.setOnCheckedChangeListener(checkedListener);
			} else if (parent == MultipleItemRadioGroup.this
					&& child instanceof ViewGroup) {
				button = findRadioButton((ViewGroup) child);
				if (button != null && button.getId() == View.NO_ID) {
					button.setId(button.hashCode());
				}
				if (button != null) {
					button.setOnCheckedChangeListener(checkedListener);
				}
			}

			if (delegate != null) {
				delegate.onChildViewAdded(parent, child);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			RadioButton button = null;
			if (parent == MultipleItemRadioGroup.this
					&& child instanceof RadioButton) {
				button = (RadioButton) child;
				// The listener is detached, but checkedId keeps the removed button's id.
				button.setOnCheckedChangeListener(null);
			} else if (parent == MultipleItemRadioGroup.this
					&& child instanceof ViewGroup) {
				button = findRadioButton((ViewGroup) child);
				if (button != null) {
					button.setOnCheckedChangeListener(null);
				}
			}
			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}

	public static class LayoutParams extends LinearLayout.LayoutParams {
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		public LayoutParams(int w, int h, float initWeight) {
			super(w, h, initWeight);
		}

		public LayoutParams(ViewGroup.LayoutParams params) {
			super(params);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		/**
		 * Missing layout_width or layout_height falls back to WRAP_CONTENT instead of the base
		 * class's failure, so nested items in XML may omit them.
		 */
		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr,
				int heightAttr) {
			if (a.hasValue(widthAttr)) {
				width = a.getLayoutDimension(widthAttr, "layout_width");
			} else {
				width = WRAP_CONTENT;
			}

			if (a.hasValue(heightAttr)) {
				height = a.getLayoutDimension(heightAttr, "layout_height");
			} else {
				height = WRAP_CONTENT;
			}
		}
	}
}
