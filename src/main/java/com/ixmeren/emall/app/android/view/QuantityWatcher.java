/*
 * Reacts to edits of the AddDelLayout quantity text. It clamps the value to maxCount, enables or
 * disables the increase and decrease buttons and shows or hides the limit hint. For a bound
 * product it also records the new count and schedules a message to the owner's repeatHandler.
 * Every edit stamps lastClickTime first.
 */
package com.ixmeren.emall.app.android.view;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixmeren.emall.app.android.R;

class QuantityWatcher implements TextWatcher {
    final AddDelLayout owner;

    QuantityWatcher(AddDelLayout addDelLayout) {
        this.owner = addDelLayout;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.owner.lastClickTime = System.currentTimeMillis();
        // Empty text stops here; any other text must parse as an int, or Integer.valueOf throws
        // NumberFormatException.
        if (s.length() > 0) {
            int temp = Integer.valueOf(s.toString()).intValue();
            // A zero is not corrected at once: an arg1 3 message goes to repeatHandler after 3
            // seconds, and the button and hint updates below are skipped.
            if (temp == 0) {
                Message msg1 = new Message();
                msg1.arg1 = 3;
                this.owner.repeatHandler.sendMessageDelayed(msg1, 3000);
                return;
            }
            if (temp >= this.owner.maxCount) {
                this.owner.setCount(this.owner.maxCount);
                this.owner.maxCountView.setVisibility(View.VISIBLE);
                this.owner.increaseButton.setEnabled(false);
                this.owner.increaseButton.setBackgroundResource(R.drawable.adddel_a_p);
            } else {
                this.owner.increaseButton.setEnabled(true);
                this.owner.increaseButton.setBackgroundResource(R.drawable.adddel_a_n);
            }
            if (temp > 1) {
                this.owner.decreaseButton.setEnabled(true);
                this.owner.decreaseButton.setBackgroundResource(R.drawable.adddel_d_n);
            } else {
                this.owner.decreaseButton.setEnabled(false);
                this.owner.decreaseButton.setBackgroundResource(R.drawable.adddel_d_p);
            }
            if (this.owner.product != null) {
                int stock = this.owner.product.getSimpleProduct().getStock();
                // the limit hint is shown at the stock, capped at 996
                int maxNum = stock <= 996 ? stock : 996;
                // This overrides the hint visibility set above: with stock 3 and maxCount 10,
                // typing 3 shows the hint while the increase button stays enabled.
                if (temp >= maxNum) {
                    this.owner.maxCountView.setVisibility(View.VISIBLE);
                } else {
                    this.owner.maxCountView.setVisibility(View.GONE);
                }
                // The count is read again through parseCount rather than taken from temp, so a
                // value set by setCount above is what gets stored and sent as arg2 of an arg1 1
                // message one second later.
                if (this.owner.parseCount() != owner.product.getBuyCount()) {
                	Message msg3 = new Message();
            		msg3.arg1 = 1;
            		msg3.arg2 = this.owner.parseCount();
            		this.owner.product.setToBuyCount(msg3.arg2);
            		
                    this.owner.repeatHandler.sendMessageDelayed(msg3, 1000);
                }
            }
        }
    }
}
