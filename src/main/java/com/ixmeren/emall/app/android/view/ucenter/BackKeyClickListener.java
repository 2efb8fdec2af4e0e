/*
 * Back button for CouponHelpLayout. It sends a back key-down straight to the hosting Activity,
 * then starts BackKeyThread2 to inject a full back key press. The context must be an Activity.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

class BackKeyClickListener implements View.OnClickListener {
   final CouponHelpLayout owner;

   BackKeyClickListener(CouponHelpLayout couponHelpLayout) {
      owner = couponHelpLayout;
   }

   @Override
   public void onClick(View v) {
      ((Activity) owner.context).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      BackKeyThread2 backThread = new BackKeyThread2(this);
      backThread.start();
   }
}
