/*
 * A LinearLayout carrying a single loaded flag, false at construction, which setLoaded and
 * setUnloaded flip and isLoaded reports; layout and drawing are LinearLayout's own.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 延遲載入頁面
 */
public class LazyLoadView extends LinearLayout {

    private boolean loaded;

    public LazyLoadView(Context context) {
        super(context);
    }

    public LazyLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnloaded() {
        loaded = false;
    }

    public void setLoaded() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
