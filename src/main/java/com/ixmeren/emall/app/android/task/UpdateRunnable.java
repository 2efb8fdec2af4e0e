/*
 * Starts AppUpgradeService with the version code and name as the extras its onStartCommand reads.
 * It then runs the optional afterRun on the same thread, right after the start request is sent
 * rather than after the upgrade finishes.
 */
package com.ixmeren.emall.app.android.task;

import android.content.Context;
import android.content.Intent;

import com.ixmeren.emall.app.android.service.AppUpgradeService;

public class UpdateRunnable implements Runnable {

	private Context context;
	private int versionCode;
	private String versionName;
	private Runnable afterRun;

	public UpdateRunnable(Context context, int versionCode, String versionName, Runnable afterRun) {
		super();
		this.context = context;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.afterRun = afterRun;
	}

	@Override
	public void run() {
		Intent intent = new Intent(context, AppUpgradeService.class);
		intent.putExtra("versionCode", versionCode);
		intent.putExtra("versionName", versionName);
		context.startService(intent);

		if (afterRun != null) {
			afterRun.run();
		}
	}
}
