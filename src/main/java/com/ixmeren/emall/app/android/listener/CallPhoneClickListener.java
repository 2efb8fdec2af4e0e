/*
 * Asks before dialling: a click builds a ConfirmDialog from the clicked view's context, with the
 * dial-confirm message and a CallPhoneConfirmListener that places the call on OK.
 */
package com.ixmeren.emall.app.android.listener;

import android.content.Context;
import android.view.View;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.ConfirmDialog;

public class CallPhoneClickListener implements View.OnClickListener {
    /**
     * Set on click and read later by CallPhoneConfirmListener for the permission check and the
     * call.
     */
    Context context;
    private ConfirmDialog confirmDialog;

    @Override
    public void onClick(View v) {
        // A null view does nothing.
        if (v != null) {
            context = v.getContext();
            confirmDialog = new ConfirmDialog(context);

            confirmDialog.setDialogListener(new CallPhoneConfirmListener(CallPhoneClickListener.this));
            confirmDialog.setMessage(context.getResources().getString(R.string._dialphone_confirm));
            confirmDialog.show();
        }
    }
}
