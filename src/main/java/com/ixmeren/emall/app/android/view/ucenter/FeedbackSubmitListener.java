/*
 * Forwards the feedback page's send button to FeedbackView.checkAndSubmit, which validates the
 * inputs before any request is made.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

class FeedbackSubmitListener implements View.OnClickListener{
	final FeedbackView owner;
	FeedbackSubmitListener(FeedbackView owner){
		this.owner=owner;
	}
	public void onClick(View v) {
		owner.checkAndSubmit();
	}
}
