/*
 * Handles focus on the AddDelLayout quantity field: gaining focus moves the cursor after the text,
 * and losing it with the field empty sends repeatHandler an arg1 3 message after 500 ms, the same
 * code QuantityWatcher sends for a zero count.
 */
package com.ixmeren.emall.app.android.view;

import android.os.Message;
import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final AddDelLayout owner;

    SearchFocusListener(AddDelLayout addDelLayout) {
        this.owner = addDelLayout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.owner.countEditText.setSelection(this.owner.countEditText.getText().length());
        } else if (this.owner.countEditText.getText().length() == 0) {
            Message msg1 = new Message();
            msg1.arg1 = 3;
            this.owner.repeatHandler.sendMessageDelayed(msg1, 500);
        }
    }
}
