/*
 * Single-method callback that receives one integer code.
 */
package com.ixmeren.emall.app.android.callback;

public interface IntCallback {
    void onCode(int code);
}
