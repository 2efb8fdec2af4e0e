/*
 * Key handler that makes the back key pop the top view off the owner StackLayout's flipper. On the
 * first down event of a back press it animates to the previous child and then removes the last
 * child. When only one child is left, it hides the soft keyboard and leaves the key to default
 * handling.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixmeren.emall.app.android.utils.AnimationUtil;

class FlipperKeyListener implements View.OnKeyListener {
    final StackLayout owner;

    FlipperKeyListener(StackLayout owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        Log.d(this.getClass().getSimpleName(), "_________keyListener_______keyCode_______________" + keyCode);
        // Acting only on ACTION_DOWN with a repeat count of zero means a held back key, or the
        // matching up event, pops at most one view.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (owner.flipper.getChildCount() > 1) {
                owner.flipper.setInAnimation(AnimationUtil.rightInAnimation);
                owner.flipper.setOutAnimation(AnimationUtil.leftOutAnimation);
                // showPrevious runs before removeViewAt, so the outgoing view is still attached
                // while its out animation plays; the last child is treated as the top of the
                // stack.
                owner.flipper.showPrevious();
                owner.flipper.removeViewAt(owner.flipper.getChildCount() - 1);
                return true;
            } else {
                InputMethodManager inputManager = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(owner.flipper.getWindowToken(), 0);
                // Returning false leaves the back press to the default handling.
                return false;
            }
        }
        return false;
    }
}
