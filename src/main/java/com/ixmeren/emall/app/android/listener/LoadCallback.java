/*
 * Two-way result signal for the address loaders: OK2Do after the data is stored, Fail2Do
 * otherwise.
 */
package com.ixmeren.emall.app.android.listener;

public interface LoadCallback {
    public void OK2Do();
    public void Fail2Do();
}
