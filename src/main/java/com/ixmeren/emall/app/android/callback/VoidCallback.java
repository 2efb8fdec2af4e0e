/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.ixmeren.emall.app.android.callback;

public interface VoidCallback {
    void onDone();
}
