/*
 * Wraps an AlertDialog whose window shows a custom layout with a title, a content area and OK and
 * cancel buttons. The constructor already shows the dialog. Callers then set the title, the
 * content and the click listeners, and show() and dismiss() reopen or close it. The buttons are
 * public fields so callers can style them further.
 */
package com.ixmeren.emall.app.android.view.common;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

/**
 * 自定义对话框
 */
public class CommonDialog {

	public Button okButton;
	public Button cancelButton;
	private AlertDialog dialog;
	private LinearLayout contentLayout;
	private TextView titleView;
	private View.OnClickListener okClickListener;
	private View.OnClickListener cancelClickListener;
	
	public CommonDialog(Context context) {
		dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced, so the custom layout set next
		// takes the place of whatever the dialog built when it was shown.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//让对话框中的输入框可以弹出软键盘
		contentLayout = (LinearLayout) window.findViewById(R.id.dialog_mainlay);
		titleView = (TextView) window.findViewById(R.id.dialog_title);
		((TextView) window.findViewById(R.id.dilog_message)).setTextSize(20);
		okButton = ((Button) window.findViewById(R.id.dialog_bt_ok));
		cancelButton = ((Button) window.findViewById(R.id.dialog_bt_cancel));
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		dialog.getWindow().setAttributes(lp);
		// Both listener fields are still null here, so the buttons respond to clicks only after
		// setClickListeners is called.
		okButton.setOnClickListener(okClickListener);
		cancelButton.setOnClickListener(cancelClickListener); 
		okButton.setBackgroundColor(context.getResources().getColor(R.color.title_bg_red));
		cancelButton.setBackgroundColor(context.getResources().getColor(R.color.tab_gray));
	}
	
	public void setClickListeners(View.OnClickListener okListener, View.OnClickListener cancelListener) {
		this.okClickListener = okListener;
		this.cancelClickListener = cancelListener;
		okButton.setOnClickListener(okClickListener);
		cancelButton.setOnClickListener(cancelClickListener);
	}
	
	public void setTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			this.titleView.setVisibility(View.GONE);
		}else {
			this.titleView.setText(title);
		}
	}
	
	/**
	 * Any earlier content view is removed, so the content area holds only the given view.
	 */
	public void setContent(View contentView) {
		this.contentLayout.removeAllViews();
		this.contentLayout.addView(contentView);
	}

	public void show() {
		dialog.show();
	}
	
	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
