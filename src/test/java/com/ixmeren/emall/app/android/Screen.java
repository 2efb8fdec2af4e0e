package com.ixmeren.emall.app.android;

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

	static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : AppDriver.shown(root, TextView.class)) {
			texts.add(view.getText().toString());
		}
		return texts;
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
					if (parent instanceof AdapterView) {
						AdapterView<?> list = (AdapterView<?>) parent;
						int position = list.getPositionForView(child);
						list.performItemClick(child, position, list.getItemIdAtPosition(position));
						return;
					}
					if (child.hasOnClickListeners()) {
						child.performClick();
						return;
					}
					child = parent;
				}
			}
		}
		throw new AssertionError("no shown view reads " + text + " in " + texts(root));
	}
}
