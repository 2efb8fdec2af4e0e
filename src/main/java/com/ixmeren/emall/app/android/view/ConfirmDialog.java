/*
 * Wraps an AlertDialog around the custom dialog layout and exposes its title, message and two
 * buttons as public fields for callers to style. Both buttons route to this object's onClick,
 * which calls the DialogListener according to the button id. Every click then closes the dialog.
 * Callers set a listener and message before show; several methods are alternate names for
 * setListener and show.
 */
package com.ixmeren.emall.app.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

public class ConfirmDialog implements View.OnClickListener {
    /**
     * Public and non-final. DIALOG_CODE copies the value once at class load, so reassigning
     * DIALOG_TAG later does not change DIALOG_CODE.
     */
    public static int DIALOG_TAG = 50001;//确认操作对话框
    public static int DIALOG_CODE = DIALOG_TAG;

    private DialogListener listener;
    public TextView titleView, messageView;
    public Button okButton, cancelButton;

    AlertDialog dialog;
    private View titleLine;

    public ConfirmDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        LinearLayout customView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog, null);
        // The four numbers are the left, top, right and bottom spacing AlertDialog.setView places
        // around the custom view.
        dialog.setView(customView, 0, -1, 0, -1);
        titleView = (TextView) customView.findViewById(R.id.dialog_title);
        titleLine = customView.findViewById(R.id.dialog_title_line);
        messageView = (TextView) customView.findViewById(R.id.dilog_message);
        cancelButton = (Button) customView.findViewById(R.id.dialog_bt_cancel);
        okButton = (Button) customView.findViewById(R.id.dialog_bt_ok);

        bindButtons();

    }

    public void show() {
        dialog.show();
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.cancel();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setDialogListener(DialogListener listener) {
        setListener(listener);
    }

    public void setOnConfirmListener(DialogListener listener) {
        setListener(listener);
    }

    public void showDialog() {
        show();
    }

    public void show(String message) {
        setMessage(message);
        show();
    }


    private void bindButtons() {
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The view id selects the callback. A null listener skips the callback, but the dialog
        // still closes below.
        switch (v.getId()) {
            case R.id.dialog_bt_cancel:
                if (listener != null)
                    listener.onCancleClick();
                break;
            case R.id.dialog_bt_ok:
                if (listener != null)
                    listener.onOKClick();
                break;
        }
        // Runs after any click, so every button press dismisses the dialog once its callback
        // returns.
        dialog.cancel();
    }


    public void setCancelable(boolean b) {
        dialog.setCancelable(b);
    }


    public void setMessage(String str) {
        messageView.setText(str);
        // A message-only dialog hides both the title and its divider line.
        titleView.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
    }

    public void setTitleAndMessage(String title, String message) {
        messageView.setText(message);
        titleView.setText(title);
    }

    public interface DialogListener {
        public void onOKClick();

        public void onCancleClick();
    }

}
