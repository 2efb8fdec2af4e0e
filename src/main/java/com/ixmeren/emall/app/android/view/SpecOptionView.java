/*
 * Text view for one spec value that chooses its background and text color at draw time. A null
 * value id marks the option unavailable and disables it; otherwise the chosen flag picks the
 * highlighted or the plain style.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

public class SpecOptionView extends TextView {
	
	private Integer valueId;//选中的规格值id
	private boolean chosen;//是否选中
	
	public SpecOptionView(Context context) {
		super(context);
	}
	
	/**
	 * sizeHint is a text size in scaled pixels; the top and bottom padding are fixed at 16 pixels.
	 */
	public SpecOptionView(Context context, Integer valueId, String text, boolean chosen, float sizeHint){
		super(context);
		this.valueId = valueId;
		this.chosen = chosen;
		setText(text);
        setPadding(0, 16,0, 16);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeHint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Styling is applied inside onDraw, so changes to valueId or chosen show only after the
		// next redraw.
		if(valueId == null){//该规格值不可选
			setBackgroundResource(R.drawable.spec_disselecteable);
			setTextColor(getResources().getColor(R.color.line_gray));
			setEnabled(false);
		} else{
			if(chosen){
				setBackgroundResource(R.drawable.btn_green);
				setTextColor(getResources().getColor(android.R.color.white));
			} else{
				setBackgroundResource(R.drawable.spec_selecteable);
				setTextColor(getResources().getColor(R.color.tab_gray));
			}
		}
		super.onDraw(canvas);
	}
	
	public Integer getValueId() {
		return valueId;
	}
	public void setValueId(Integer valueId) {
		this.valueId = valueId;
	}
	public boolean isChosen() {
		return chosen;
	}
	/**
	 * Stores only the chosen flag and does not call the base TextView selection, so the view's own
	 * selected state is left unchanged.
	 */
	@Override
	public void setSelected(boolean chosen) {
		this.chosen = chosen;
	}
}
