/*
 * Finds the TextViews that AppDriver.shown returns under a root, and reads them or acts on them by
 * their text. texts and drawn collect what a test compares. touch sends a finger's down and up
 * events to the root at the view's centre, while tap climbs from the view to a clickable ancestor
 * or to the list row that holds it. Both act on the first view whose text matches, and otherwise
 * fail with every shown text in the message.
 */
package com.ixmeren.emall.app.android;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppDriver;

/** What a user reads and taps on a screen: the shown texts, and a tap on the view showing a text. */
final class Screen {

	private Screen() {
	}

	/**
	 * TextView subclasses such as buttons and edit fields are read too, in the order
	 * AppDriver.shown returns them.
	 */
	static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : AppDriver.shown(root, TextView.class)) {
			texts.add(view.getText().toString());
		}
		return texts;
	}

	/** The shown texts that are drawn with a size, as a card laid out on the screen has. */
	static List<String> drawn(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : AppDriver.shown(root, TextView.class)) {
			// A view that has not been measured and laid out has zero width or height, so its text
			// is left out.
			if (view.getWidth() > 0 && view.getHeight() > 0) {
				texts.add(view.getText().toString());
			}
		}
		return texts;
	}

	/** Touches the middle of the shown view with the text, as a finger does (down then up). */
	static void touch(View root, String text) {
		for (TextView view : AppDriver.shown(root, TextView.class)) {
			if (view.getText().toString().equals(text)) {
				int[] at = new int[2];
				view.getLocationInWindow(at);
				// For example, a view at (100, 200) in the window that is 80 wide and 40 high is
				// touched at (140, 220). These are window coordinates, which is what a window's
				// decor view receives.
				float x = at[0] + view.getWidth() / 2f;
				float y = at[1] + view.getHeight() / 2f;
				long now = SystemClock.uptimeMillis();
				// Both events carry the same down time, so the view takes them as one gesture that
				// lasts 50 ms.
				root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
				return;
			}
		}
		// Reached only when no shown text view matches. The message lists everything that was
		// readable.
		throw new AssertionError("no shown view reads " + text + " in " + texts(root));
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V byId(View root, int id) {
		return (V) root.findViewById(id);
	}

	/** Taps the shown view with the text: a list row through its list, any other view through the nearest view that takes clicks. */
	static void tap(View root, String text) {
		for (TextView view : AppDriver.shown(root, TextView.class)) {
			if (view.getText().toString().equals(text)) {
				View child = view;
				while (child.getParent() instanceof View) {
					View parent = (View) child.getParent();
					// The text view itself is tested first, so a child with its own click listener
					// wins over the list row around it.
					if (child.hasOnClickListeners()) {
						child.performClick();
						return;
					}
					if (parent instanceof AdapterView) {
						AdapterView<?> list = (AdapterView<?>) parent;
						int position = list.getPositionForView(child);
						// Goes through the list's item click with the row's position and adapter
						// id, as a row tap would.
						list.performItemClick(child, position, list.getItemIdAtPosition(position));
						return;
					}
					// The climb stops when the parent is no longer a View, at the top of the
					// window. The loop then tries the next matching text view, and fails after the
					// last one.
					child = parent;
				}
			}
		}
		throw new AssertionError("no shown view reads " + text + " in " + texts(root));
	}
}
