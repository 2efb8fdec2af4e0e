/*
 * Centers a left compound drawable and the text as one block by shifting the canvas horizontally
 * before the inherited TextView drawing runs. With no left drawable, drawing is unchanged.
 */
package com.ixmeren.emall.app.android.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 继承TextView,实现drawableLeft和text一起居中显示
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
         super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	Drawable[] drawables = getCompoundDrawables(); // 获取DrawableLeft。
        if (drawables != null) {
	        Drawable drawableLeft = drawables[0];
	        if (drawableLeft != null) {
	            // measureText measures the whole string as one run, so the width assumes a single
	            // line.
	            float textWidth = getPaint().measureText(getText().toString()); // 获取Text占据的长度
	            int drawablePadding = getCompoundDrawablePadding(); // 获取drawablePadding
	            float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding; // 整体长度
	            // For example, a 300 px view with 100 px of text, a 40 px icon and 10 px drawable
	            // padding gives a body of 150 px and a shift of 75 px.
	            canvas.translate((getWidth() - bodyWidth) / 2, 0); // 平移，实现居中；
	        }
        }
        
        super.onDraw(canvas);
    }
}
