/*
 * Steps the quantity of an AddDelLayout by one: the button with id 5002 adds one and the one with
 * id 5003 subtracts one, keeping the count between 1 and maxCount.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;

class QuantityClickListener implements View.OnClickListener {
    final AddDelLayout owner;

    QuantityClickListener(AddDelLayout addDelLayout) {
        this.owner = addDelLayout;
    }

    @Override
    public void onClick(View v) {
        int temp = this.owner.parseCount();
        switch (v.getId()) {
            case 5002:
                int i = temp + 1;
                // Out-of-range steps are dropped, not clamped: with maxCount 5 a click at 5 stays
                // at 5, and a decrease at 1 stays at 1.
                if (i <= this.owner.maxCount) {
                    this.owner.setCount(i);
                    return;
                }
                return;
            case 5003:
                int i2 = temp - 1;
                if (i2 >= 1) {
                    this.owner.setCount(i2);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
