// Stands in for Umeng push's PushAgent. There is no push service here: the agent keeps its
// switches, but never registers, so no register callback is ever called; a message arrives only
// when the host hands one over with deliver (the push service's part).
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.umeng.message.a.a;

import java.util.Map;

public class PushAgent {

	private static PushAgent instance;

	private boolean enabled;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
	}

	public void enable() {
		enabled = true;
	}

	/** Enables push; the callback would be told the device token once registered, which never happens here. */
	public void enable(IUmengRegisterCallback callback) {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isRegistered() {
		// Always false here, since nothing registers; the library answers true once the device
		// holds a registration id.
		return false;
	}

	public void onAppStart() {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		this.messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		this.notificationClickHandler = handler;
	}

	private int notificationId;

	/**
	 * The push service's part: a message reaches the device. Dropped while push is disabled; a custom
	 * message goes to the message handler; otherwise the handler builds the notification, which is
	 * posted. Tapping it hands a message with a custom action to the click handler, and opens the
	 * app's launcher screen with the message's extras for any other.
	 */
	public void deliver(Context context, a message) {
		// With no message handler set, every message is dropped here; the library falls back to a
		// default UmengMessageHandler and still posts the notification.
		if (!enabled || messageHandler == null) {
			return;
		}
		if ("custom".equals(message.displayType)) {
			messageHandler.dealWithCustomMessage(context, message);
			return;
		}
		Notification notification = messageHandler.getNotification(context, message);
		notificationId++;
		if ("go_custom".equals(message.afterOpen)) {
			Context app = context.getApplicationContext();
			String click = "com.umeng.message.CLICK." + notificationId;
			app.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context tapped, Intent intent) {
					app.unregisterReceiver(this);
					// A click handler has to be set before such a notification is tapped; the
					// library uses a default UmengNotificationClickHandler when none was set.
					notificationClickHandler.dealWithCustomAction(app, message);
				}
			}, new IntentFilter(click), Context.RECEIVER_NOT_EXPORTED);
			notification.contentIntent = PendingIntent.getBroadcast(context, notificationId,
					new Intent(click).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		} else {
			Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			for (Map.Entry<String, String> extra : message.extra.entrySet()) {
				open.putExtra(extra.getKey(), extra.getValue());
			}
			notification.contentIntent = PendingIntent.getActivity(context, notificationId, open,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
	}
}
