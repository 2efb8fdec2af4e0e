/*
 * Runs on the main thread for a received custom push message: it first records the message with
 * UTrack as a click, then shows the message's r value in a long toast.
 */
package com.ixmeren.emall.app.android;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.a.a;

class MessageClickTask implements Runnable {
    final a message;
    final PushMessageHandler owner;
    final Context context;

    MessageClickTask(PushMessageHandler owner, a message, Context context) {
        this.owner = owner;
        this.message = message;
        this.context = context;
    }

    public void run() {
        UTrack.getInstance(owner.application.getApplicationContext()).trackMsgClick(message);
        Toast.makeText(context, message.r, Toast.LENGTH_LONG).show();
    }
}
