/*
 * Sizes an image view from a known image width and height. Once both values are positive,
 * onMeasure keeps the measured width and sets the height in the same ratio; otherwise ImageView
 * measures as usual.
 */
package com.ixmeren.emall.app.android.view.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows the given image size at the width it is laid out with, so a
 * column card keeps the picture's aspect ratio before and after the bitmap arrives.
 */
public class ScaleImageView extends ImageView {

	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageWidth(int w) {
		imageWidth = w;
		// requestLayout makes the new size take effect on the next measure pass, so setting width
		// and then height requests layout twice.
		requestLayout();
	}

	public void setImageHeight(int h) {
		imageHeight = h;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (imageWidth <= 0 || imageHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// With no width limit, the image width itself is used; under EXACTLY or AT_MOST, the spec
		// size is taken as is.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? imageWidth
				: MeasureSpec.getSize(widthMeasureSpec);
		// Example: a width of 360 and an image of 600 by 400 give a height of 360*400/600 = 240;
		// the height spec is ignored.
		setMeasuredDimension(width, width * imageHeight / imageWidth);
	}
}
