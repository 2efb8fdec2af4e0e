/*
 * Bitmap helpers for avatars, lists and icons: a circular crop, width scaling that also sizes the
 * view, file decoding, greyscale, drawable conversion and a 90 degree turn. It also loads a
 * TextView's icon asynchronously through the shared Universal Image Loader instance. None of the
 * helpers draws into the bitmap passed in.
 */
package com.ixmeren.emall.app.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片处理
 */
public class ImageUtil {

	/**
	 * Crops the centre square of the bitmap to a circle; the corners become transparent.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side = Math.min(width, height);
		int left = (width - side) / 2;
		// For example, a 200x100 bitmap gives a side of 100 and a left of 50, so the source square
		// spans x 50 to 150 at full height.
		int top = (height - side) / 2;

		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF dst = new RectF(0, 0, side, side);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawOval(dst, paint);
		// The oval is drawn first in opaque paint. SRC_IN then keeps the bitmap's pixels only
		// where the oval is, so everything outside the circle stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), dst, paint);
		return output;
	}

	/**
	 * Scales the bitmap to the given width, keeping its proportions, and gives the view the same
	 * size. The scaled bitmap is returned for the caller to set.
	 */
	public static Bitmap setWidthFor(ImageView imageView, Bitmap bitmap, int width) {
		// For example, 400x300 at width 200 gives 200x150, with the height truncated by integer
		// division.
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// Existing layout params are changed in place so that their subclass and margins survive.
		// Plain params are created only when the view has none yet.
		if (params == null) {
			imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		} else {
			params.width = width;
			params.height = height;
			imageView.setLayoutParams(params);
		}
		return scaled;
	}

	/**
	 * Decodes an image file; null when the file cannot be decoded.
	 */
	public static Bitmap convertToBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * A grey copy of the bitmap (saturation 0).
	 */
	public static Bitmap toGrayscale(Bitmap bitmap) {
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(gray);
		Paint paint = new Paint();
		ColorMatrix matrix = new ColorMatrix();
		// A saturation of 0 maps each pixel to a weighted grey of its colour channels and keeps
		// its alpha.
		matrix.setSaturation(0);
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}

	/**
	 * Loads the image at url in the background and puts it above the text of the TextView. An
	 * empty url or a failed load leaves the TextView as it is.
	 */
	public static void loadImageForTextView(final Resources resources, String url, final TextView textView) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					// The BitmapDrawable is given the resources so that it is sized for the screen
					// density.
					textView.setCompoundDrawablesWithIntrinsicBounds(null,
							new BitmapDrawable(resources, loadedImage), null, null);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * Draws the drawable at its intrinsic size into a new bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * The bitmap turned 90 degrees clockwise, e.g. a right-pointing arrow then points down.
	 */
	public static Bitmap toturn(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		// The rotation swaps width and height, so a 100x40 bitmap comes back as 40x100.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
