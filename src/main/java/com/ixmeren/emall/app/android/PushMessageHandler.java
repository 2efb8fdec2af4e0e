/*
 * Customizes how push messages reach the user. A custom message is handed to MessageClickTask on
 * the main looper. A notification is built from the app's own layout when the message's x value is
 * 1, and by the superclass otherwise.
 */
package com.ixmeren.emall.app.android;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.a.a;

class PushMessageHandler extends UmengMessageHandler {
    final MLWApplication application;

    PushMessageHandler(MLWApplication application) {
        super();
        this.application = application;
    }

    public void dealWithCustomMessage(Context context, a message) {
        // Posting to the application's main looper shows the toast from a thread that has a
        // Looper, whatever thread delivers the message.
        new Handler(application.getMainLooper()).post(new MessageClickTask(this, message, context));
    }

    public Notification getNotification(Context context, a message) {
        Notification notification;
        switch (message.x) {
            case 1:
                NotificationCompat.Builder b = new NotificationCompat.Builder(context);
                // Fills the layout's title and text views from the message's k and l values, and
                // its two icon views from the inherited icon lookups.
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                remoteViews.setTextViewText(R.id.notification_title, message.k);
                remoteViews.setTextViewText(R.id.notification_text, message.l);
                remoteViews.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, message));
                remoteViews.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, message));

                b.setContent(remoteViews);
                notification = b.getNotification();
                notification.contentView = remoteViews;
                break;
            default:
                notification = super.getNotification(context, message);
                break;
        }
        return notification;
    }
}
