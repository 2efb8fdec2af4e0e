// Stands in for Umeng push's UmengMessageHandler: what to do with a message that arrives, and the
// notification it shows.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.a.a;

public class UmengMessageHandler {

	public UmengMessageHandler() {
	}

	/** A custom (non-notification) message; the default does nothing with it. */
	public void dealWithCustomMessage(Context context, a message) {
	}

	/** The default notification: the message's title and text with the app's icons. */
	public Notification getNotification(Context context, a message) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(message.k);
		builder.setContentText(message.l);
		builder.setTicker(message.l);
		builder.setSmallIcon(getSmallIconId(context, message));
		Bitmap largeIcon = getLargeIcon(context, message);
		if (largeIcon != null) {
			builder.setLargeIcon(largeIcon);
		}
		builder.setAutoCancel(true);
		return builder.getNotification();
	}

	/** The app's icon as a bitmap, or null when the app has none. */
	public Bitmap getLargeIcon(Context context, a message) {
		int icon = getSmallIconId(context, message);
		return icon == 0 ? null : BitmapFactory.decodeResource(context.getResources(), icon);
	}

	/** The app's icon. */
	public int getSmallIconId(Context context, a message) {
		return context.getApplicationInfo().icon;
	}
}
