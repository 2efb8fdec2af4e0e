/*
 * Supplies a new IndexFragment each time the CacheFragment creator is asked for one. The stored
 * activity reference is not used by createFragment.
 */
package com.ixmeren.emall.app.android.activity;

import com.ixmeren.emall.app.android.fragment.CacheFragment;
import com.ixmeren.emall.app.android.fragment.index.IndexFragment;

class IndexFragmentFactory implements CacheFragment.FragmentCreator {

	final MainActivity activity;
	
	IndexFragmentFactory(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public CacheFragment createFragment() {
		return new IndexFragment();
	}

}
