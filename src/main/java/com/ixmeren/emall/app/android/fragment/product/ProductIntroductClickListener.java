/*
 * Click listener that asks ProductIntroductFragment to load its suggested products through
 * loadSuggestions, whichever view it is attached to.
 */
package com.ixmeren.emall.app.android.fragment.product;

import android.view.View;

class ProductIntroductClickListener implements View.OnClickListener {
    final ProductIntroductFragment fragment;

    ProductIntroductClickListener(ProductIntroductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadSuggestions();
        
    }
    
}
