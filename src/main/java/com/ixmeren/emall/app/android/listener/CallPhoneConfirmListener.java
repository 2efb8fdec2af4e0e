/*
 * OK handler for the dial confirmation. If the CALL_PHONE permission check passes for the calling
 * process and user ids, it starts an ACTION_CALL intent for a fixed tel: number with the owner's
 * context; otherwise nothing happens. Cancel does nothing.
 */
package com.ixmeren.emall.app.android.listener;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;

import com.ixmeren.emall.app.android.view.ConfirmDialog;

class CallPhoneConfirmListener implements ConfirmDialog.DialogListener {
    final CallPhoneClickListener owner;
    CallPhoneConfirmListener(CallPhoneClickListener callPhoneClickListener) {
        owner = callPhoneClickListener;
    }

    @Override
    public void onOKClick() {
        if (owner.context.checkPermission("android.permission.CALL_PHONE", Binder.getCallingPid(), Binder.getCallingUid()) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:555-0100"));
            owner.context.startActivity(intent);
        }
    }

    @Override
    public void onCancleClick() {
    }
}
