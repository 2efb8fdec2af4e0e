/*
 * Leaves the nickname editor by first hiding the soft keyboard tied to the nickname field, then
 * asking the host UcenterAppendActivity to simulate a back press. The save listener and update
 * callback call it with a null view.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixmeren.emall.app.android.activity.ucenter.UcenterAppendActivity;

/**  
 * 返回监听  
 */
class NicknameBackListener implements View.OnClickListener {
    final NicknameEditPage page;

    NicknameBackListener(NicknameEditPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager inputManager = (InputMethodManager) page.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(page.nicknameInput.getWindowToken(), 0);
        ((UcenterAppendActivity) page.context).simulateBackPress();
    }
}
