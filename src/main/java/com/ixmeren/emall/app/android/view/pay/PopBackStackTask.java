package com.ixmeren.emall.app.android.view.pay;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread and hands the pop to the main thread. The pay view's context must be
 * a FragmentActivity.
 */
class PopBackStackTask extends TimerTask {

    final PayWebViewClient client;

    PopBackStackTask(PayWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((FragmentActivity) client.payView.context)
                            .getSupportFragmentManager().popBackStack();
                } catch (IllegalStateException e) {
                    // The screen's state is already saved, so the pop waits for its resume.
                    client.payView.popPending = true;
                }
            }
        });
    }

}
