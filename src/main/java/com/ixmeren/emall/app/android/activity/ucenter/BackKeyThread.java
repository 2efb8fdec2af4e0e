/*
 * Background thread that sends one back key press, down then up, through Instrumentation on behalf
 * of AccountManageActivity.
 */
package com.ixmeren.emall.app.android.activity.ucenter;

import android.app.Instrumentation;
import android.view.KeyEvent;

import com.ixmeren.emall.app.android.utils.Logger;

// 虚拟出back按键的背景线程
class BackKeyThread extends Thread {
    final AccountManageActivity activity;

    BackKeyThread(AccountManageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Instrumentation instrument = new Instrumentation();
            instrument.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
        } catch (Exception e) {
            // Any exception is only logged, so a failed injection leaves the screen unchanged.
            Logger.w(e.getLocalizedMessage());
        }
    }
};
