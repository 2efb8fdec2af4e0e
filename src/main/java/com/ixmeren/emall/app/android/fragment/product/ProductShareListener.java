/*
 * Share post listener for ProductIntroductFragment whose start and completion callbacks, including
 * the platform, error code and post data arguments, are left empty, so share results have no
 * effect.
 */
package com.ixmeren.emall.app.android.fragment.product;

import com.umeng.socialize.bean.m;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ProductShareListener implements SocializeListeners.SnsPostListener {
    final ProductIntroductFragment fragment;

    ProductShareListener(ProductIntroductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        
    }

    @Override
    public void a(com.umeng.socialize.bean.g platform, int eCode, m postData) {
        
    }
    
}
