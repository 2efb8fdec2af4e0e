/*
 * Leaves the guide screen on click. It starts MainActivity with index 0 and needCheck set to true
 * in the extras, then finishes the guide so Back does not return to it.
 */
package com.ixmeren.emall.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GuideClickListener implements View.OnClickListener {

	final GuideActivity activity;
	
	GuideClickListener(GuideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", 0);
		bundle.putBoolean("needCheck", true);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.finish();
	}

}
