/*
 * Reacts to a notification click with a custom action by showing the received message's r value in
 * a long toast on the given context.
 */
package com.ixmeren.emall.app.android;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.a.a;

class CustomNotificationClickHandler extends UmengNotificationClickHandler {
    final MLWApplication application;

    CustomNotificationClickHandler(MLWApplication application) {
        super();
        this.application = application;
    }

    public void dealWithCustomAction(Context context, a message) {
        Toast.makeText(context, message.r, Toast.LENGTH_LONG).show();
    }
}
