/*
 * A plain ViewFlipper; the constructor ignores its TabBar argument and only passes the context to
 * the superclass.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.content.Context;
import android.widget.ViewFlipper;

import com.ixmeren.emall.app.android.view.common.TabBar;

public class FlipperView extends ViewFlipper {

    public FlipperView(Context mContext, TabBar isListener){
        super(mContext);
    }

}
