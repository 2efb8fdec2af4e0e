/*
 * Background thread that injects a back-key down/up pair through Instrumentation and reports any
 * exception via LogUtil with the owning PayFinishFragment's activity.
 */
package com.ixmeren.emall.app.android.fragment.cart;

import android.app.Instrumentation;
import android.view.KeyEvent;

import com.ixmeren.emall.app.android.utils.LogUtil;

/**
 * 异步线程，模拟返回键
 */
class BackKeyThread extends Thread {
    final PayFinishFragment fragment;

    BackKeyThread(PayFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // sendKeyDownUpSync waits until the key is processed and may not be called from the
            // main thread, so it runs here on its own thread.
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
        } catch (Exception e) {
            LogUtil.reportError(fragment.getActivity(), e, "PayFinishFragment : sendPointerSync error");
        }
    }
}
