/*
 * Injects a back key press through Instrumentation on its own thread, since sendKeyDownUpSync may
 * not be called from the main thread. Any failure is reported against CouponHelpLayout's context.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Instrumentation;
import android.view.KeyEvent;

import com.ixmeren.emall.app.android.utils.LogUtil;

class BackKeyThread2 extends Thread {
    final BackKeyClickListener owner;

    BackKeyThread2(BackKeyClickListener backKeyClickListener) {
        owner = backKeyClickListener;
    }

    @Override
    public void run() {
        try {
            int KeyCode = KeyEvent.KEYCODE_BACK;
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(KeyCode);
        } catch (Exception e) {
            LogUtil.reportError(owner.owner.context, e,
                    CouponHelpLayout.class.getName() + " sendPointerSync error");
        }
    }
}
