/*
 * Keeps one fragment per tag in a static map and lets each one reuse its content view across show,
 * hide and re-attach. a(tag, creator) is the only way entries enter the map; a(Bundle) stores
 * arguments that applyArguments receives either at once or right after createContentView.
 * onCreateView decides between reusing the view, which calls onLoadCache, and building it again.
 * Subclasses implement createContentView and may override the three empty hooks.
 */
package com.ixmeren.emall.app.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Fragment kept once per tag. Its content view is built once by createContentView and reused each
 * time the fragment is shown again, as long as it belongs to the same activity.
 */
public abstract class CacheFragment extends Fragment {

	/**
	 * Static and never cleared, so each fragment and its view outlive the activity that first
	 * showed them.
	 */
	private static final HashMap<String, CacheFragment> fragments = new HashMap<String, CacheFragment>();

	private View contentView;
	private Bundle cachedArguments;

	/**
	 * Returns the fragment cached for tag, asking creator for a new one the first time.
	 */
	public static CacheFragment a(String tag, FragmentCreator creator) {
		// A repeated tag returns the first fragment made for it, and creator is not called again.
		CacheFragment fragment = fragments.get(tag);
		if (fragment == null) {
			fragment = creator.createFragment();
			fragments.put(tag, fragment);
		}
		return fragment;
	}

	/**
	 * Hands arguments to the fragment after it was created. They are applied at once when the
	 * content view exists, otherwise when it is built.
	 */
	public void a(Bundle args) {
		// Kept even when applied at once, so a later rebuild of the view gets the same bundle
		// again.
		cachedArguments = args;
		if (contentView != null) {
			applyArguments(args);
		}
	}

	public Bundle getCachedArguments() {
		return cachedArguments;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuse needs the view's context to be the current activity; a view built under an earlier
		// activity is built again instead of reused.
		if (contentView != null && contentView.getContext() == getActivity()) {
			// The manager wraps the view in a frame of its own, which must let it go first.
			if (contentView.getParent() instanceof ViewGroup) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			onLoadCache(cachedArguments);
		} else {
			contentView = createContentView(inflater, container, savedInstanceState);
			if (cachedArguments != null) {
				applyArguments(cachedArguments);
			}
		}
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			onSavedStateRestored(savedInstanceState);
		}
	}

	/**
	 * Builds the content view; called once per activity.
	 */
	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * Takes the arguments given through a(Bundle).
	 */
	public void applyArguments(Bundle args) {
	}

	/**
	 * Called when the cached content view is shown again; cacheBundle holds the cached arguments.
	 */
	public void onLoadCache(Bundle cacheBundle) {
	}

	/**
	 * Called with the saved state when the fragment is restored.
	 */
	public void onSavedStateRestored(Bundle savedInstanceState) {
	}

	/**
	 * createFragment is called only on the first a(tag, creator) for a tag; its result is what the
	 * map keeps.
	 */
	public static interface FragmentCreator {
		CacheFragment createFragment();
	}
}
