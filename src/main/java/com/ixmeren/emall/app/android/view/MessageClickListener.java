/*
 * On each click, shows the stored message in an alert dialog with one positive button that has no
 * handler and so just closes it; TableBuilder attaches one to each shortened cell so its full text
 * can be read.
 */
package com.ixmeren.emall.app.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

class MessageClickListener implements OnClickListener {
	final TableBuilder table;
	final Context context;
	final String message;
	
	MessageClickListener(TableBuilder table, Context context, String message){
		this.table = table;
		this.context = context;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(context)
		.setMessage(message)
		.setPositiveButton("返回", null)
		.create().show();
	}

}
