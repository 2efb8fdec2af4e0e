package com.ixmeren.emall.app.android.view.pay;

import android.support.v4.app.FragmentActivity;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread. The pay view's context must be a FragmentActivity.
 */
class PopBackStackTask extends TimerTask {

    final PayWebViewClient client;

    PopBackStackTask(PayWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        ((FragmentActivity) client.payView.context)
                .getSupportFragmentManager().popBackStack();
    }

}
