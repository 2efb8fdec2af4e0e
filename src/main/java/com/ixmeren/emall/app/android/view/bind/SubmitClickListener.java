/*
 * Routes clicks to submitPassword when the clicked view has id 1000, the submit button's id;
 * clicks on any other id do nothing.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final BindPasswordView owner;

    SubmitClickListener(BindPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 1000:
                owner.submitPassword();
                break;
            default:
                break;
        }
    }
}
