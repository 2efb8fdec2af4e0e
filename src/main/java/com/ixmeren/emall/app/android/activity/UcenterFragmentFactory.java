/*
 * Supplies a new UcenterFragment each time the CacheFragment creator is asked for one. The stored
 * activity reference is not used by createFragment.
 */
package com.ixmeren.emall.app.android.activity;

import com.ixmeren.emall.app.android.fragment.CacheFragment;
import com.ixmeren.emall.app.android.fragment.ucenter.UcenterFragment;

class UcenterFragmentFactory implements CacheFragment.FragmentCreator {

	final MainActivity activity;
	
	UcenterFragmentFactory(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public CacheFragment createFragment() {
		return new UcenterFragment();
	}

}
