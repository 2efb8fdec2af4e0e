/*
 * A centered text view whose background is drawn through a color matrix filter: grayscale while it
 * is focused or pressed, and in full color otherwise. The two listeners attached in the
 * constructor do the switching. Setting a background by resource or by color reapplies the
 * full-color filter at once. When highlighted, the view also draws a gray frame with a light gray
 * shadow inside its padding.
 */
package com.ixmeren.emall.app.android.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.ixmeren.emall.app.android.utils.ImageUtil;

public class ColorFilterTextView extends TextView {
	
	public ColorFilterTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setOnFocusChangeListener(new FocusFilterListener(this));
		setOnTouchListener(new TouchFilterListener(this));
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		applyColorFilter();
	}
	
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		applyColorFilter();
	}
	/**
	 * Applies an identity matrix (saturation 1), so the background keeps its own colors. A
	 * background must be set, because getBackground() is dereferenced.
	 */
	public void applyColorFilter() {
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(1);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
				colorMatrix);
		getBackground().setColorFilter(colorFilter);
		setBackgroundDrawable(getBackground());
	}
	/**
	 * Scales the background bitmap by iconWidth in dp over its intrinsic width. For example, a
	 * width of 100 px with iconWidth 48 and density 2.0 gives 0.96, so the result is 96 px wide.
	 * setBackgroundDrawable is not overridden here, so the new drawable gets no filter.
	 */
	public void scaleBackground(int iconWidth) {
		int imgWidth = this.getBackground().getIntrinsicWidth();
		int imgHeight = this.getBackground().getIntrinsicHeight();
		float scale = this.getContext().getResources().getDisplayMetrics().density;
		Bitmap bitmap = ImageUtil.drawableToBitmap(this.getBackground());
		Matrix matrix = new Matrix();
		float scandity = iconWidth / (float) imgWidth * scale;
		matrix.postScale(scandity, scandity);
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, imgWidth, imgHeight, matrix, true);
		this.setBackgroundDrawable(new BitmapDrawable(result));
	}
	
	public boolean highlighted = false;
	
	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * Padding of 3 on the left and top and 5 on the right and bottom leaves room for the shadow
	 * lines. Switching the highlight off keeps this padding.
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		if (highlighted) {
			setPadding(3, 3, 5, 5);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (highlighted) {
			Rect rect = computeInnerBounds(canvas);
			Paint paint = new Paint();
			paint.setColor(Color.GRAY);    
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rect, paint);
			//画阴影
			paint.setColor(Color.LTGRAY);
			// 右侧阴影
			canvas.drawLine(rect.right + 1, rect.top + 2, rect.right + 1, rect.bottom + 2, paint);
			// 底部阴影
			canvas.drawLine(rect.left + 2, rect.bottom + 1, rect.right + 2, rect.bottom + 1, paint);
			// 右侧阴影
			canvas.drawLine(rect.right + 2, rect.top + 3, rect.right + 2, rect.bottom + 3, paint);
			// 底部阴影
			canvas.drawLine(rect.left + 3, rect.bottom + 2, rect.right + 3, rect.bottom + 2, paint);
		}
	}

	/**
	 * Shrinks the clip bounds by the padding. A clip of 0,0,100,40 with padding 3,3,5,5 gives
	 * 3,3,95,35, so the shadow lines fall at x 96–97 and y 36–37.
	 */
	Rect computeInnerBounds(Canvas canvas) {
		Rect rect = canvas.getClipBounds();
		rect.bottom -= getPaddingBottom();
		rect.right -= getPaddingRight();
		rect.left += getPaddingLeft();
		rect.top += getPaddingTop();
		return rect;
	}
}
