/*
 * Base of the multi-column list: a ViewGroup bound to an adapter, where a subclass supplies the
 * adapter and may add header views. q turns a list position into an adapter item by first
 * subtracting the header count. performItemClick is package-private, so only classes in this
 * package can call it; it passes a tap on to the one registered listener.
 */
package com.ixmeren.emall.app.android.view.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Adapter-backed view group of the multi-column list. Positions count the header views first,
 * then the adapter's items, then the footer views, as in a ListView.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ViewGroup {

	/**
	 * Only one listener is held; setting another replaces it, and setting null removes it, after
	 * which performItemClick returns false.
	 */
	private c itemClickListener;

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 列表项点击监听
	 */
	public interface c {
		void a(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	public void setOnItemClickListener(c listener) {
		itemClickListener = listener;
	}

	public abstract T getAdapter();

	/**
	 * 设置数据适配器
	 */
	public abstract void a(T adapter);

	/**
	 * Number of header views ahead of the adapter's first item.
	 */
	protected int getHeaderViewsCount() {
		// The base returns 0, so q treats position and adapter index as equal unless a subclass
		// overrides this.
		return 0;
	}

	/**
	 * Returns the adapter's item at a list position, or null for a header, a footer or no adapter.
	 */
	public Object q(int position) {
		T adapter = getAdapter();
		// With 2 headers, position 5 gives index 3, while positions 0 and 1 give negative indexes
		// and return null; an index at or past getCount() also returns null, as footers do.
		int index = position - getHeaderViewsCount();
		if (adapter == null || index < 0 || index >= adapter.getCount()) {
			return null;
		}
		return adapter.getItem(index);
	}

	boolean performItemClick(View view, int position, long id) {
		if (itemClickListener != null) {
			// The click sound plays only when a listener exists, and the return value tells the
			// caller whether the tap was handled.
			playSoundEffect(SoundEffectConstants.CLICK);
			itemClickListener.a(this, view, position, id);
			return true;
		}
		return false;
	}
}
