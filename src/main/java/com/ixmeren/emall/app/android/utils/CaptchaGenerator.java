/*
 * Makes a local image captcha. createBitmap picks a new random code, stores it and draws it, and
 * getCode then returns that same code for comparison with the user's input. There is one shared
 * instance, and every getInstance call resizes it, so the size from the most recent getInstance
 * call applies to the next bitmap drawn.
 */
package com.ixmeren.emall.app.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图形验证码: draws a random code as a bitmap; getCode() gives the code last drawn.
 */
public class CaptchaGenerator {

	/**
	 * Letters and digits without the look-alikes 0/O/o, 1/I/l.
	 */
	private static final char[] CHARS = "23456789abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int LINE_COUNT = 4;

	private static CaptchaGenerator instance;

	private int width;
	private int height;
	private String code = "";
	private final Random random = new Random();

	private CaptchaGenerator(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * One generator for the process; each call sets the size of the bitmaps drawn next.
	 */
	public static synchronized CaptchaGenerator getInstance(int width, int height) {
		if (instance == null) {
			instance = new CaptchaGenerator(width, height);
		} else {
			instance.width = width;
			instance.height = height;
		}
		return instance;
	}

	/**
	 * Makes a new code and draws it: light background, each character in a random dark colour at a
	 * slight random angle, a few crossing lines.
	 */
	public Bitmap createBitmap() {
		// Sizes are clamped to at least 1 because Bitmap.createBitmap and Random.nextInt both
		// reject zero.
		int w = Math.max(width, 1);
		int h = Math.max(height, 1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(230 + random.nextInt(26), 230 + random.nextInt(26), 230 + random.nextInt(26)));

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		paint.setTextSize(h * 0.7f);
		// The width is split into five cells for four characters, which leaves room for the random
		// offset and rotation. For example, 200x60 gives cells of 40, x starts of 20 to 32, then
		// 60 to 72 and so on, a text size of 42 and a baseline at 45.
		int cell = w / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(darkColor());
			float x = cell / 2f + cell * i + random.nextInt(Math.max(cell / 3, 1));
			float y = h * 0.75f;
			canvas.save();
			// Each character turns by -15 to 15 degrees about its own baseline start. save/restore
			// stops one character's rotation from carrying over into the next.
			canvas.rotate(random.nextInt(31) - 15, x, y);
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
			canvas.restore();
		}

		paint.setStrokeWidth(Math.max(h / 30f, 1f));
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(darkColor());
			canvas.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int darkColor() {
		return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
	}
}
