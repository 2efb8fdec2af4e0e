/*
 * Draws a border around a TextView after its normal drawing, using hairline lines in the default
 * stroke width. The border color is fixed at construction and can be changed through the setter,
 * which takes effect on the next redraw.
 */
package com.ixmeren.emall.app.android.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public class BorderTextView extends TextView {
	private Paint paint;
	private int borderColor;

	/**
	 * Unlike the one-argument constructor, this one keeps the inherited text color and padding and
	 * only sets the border color.
	 */
	public BorderTextView(Context context, int borderColor) {
		super(context);
		this.borderColor = borderColor;
		this.paint = new Paint();
		this.borderColor = borderColor;
	}

	public BorderTextView(Context context) {
		super(context);
		this.setTextColor(0xFF000000);
		this.setPadding(2, 5, 2, 5);
		this.paint = new Paint();
		this.borderColor = 0xFF000000;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The text is drawn first, so the border lines paint over any text that reaches the edges.
		super.onDraw(canvas);
		paint.setColor(borderColor);
		// 上 左 右 下
		canvas.drawLine(0, 0, this.getWidth(), 0, paint);
		canvas.drawLine(0, 0, 0, this.getHeight(), paint);
		// The right and bottom lines use width - 1 and height - 1 so they fall on the last visible
		// pixel column and row rather than just outside the view.
		canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1,
				this.getHeight() - 1, paint);
		canvas.drawLine(0, this.getHeight() - 1, this.getWidth(),
				this.getHeight() - 1, paint);
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}
}
