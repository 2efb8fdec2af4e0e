/*
 * Click listener tied to one image position of ProductIntroductFragment: it opens
 * ProductLargeImageActivity with that position under "indicator" and the fragment's product under
 * "product", started for a result.
 */
package com.ixmeren.emall.app.android.fragment.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixmeren.emall.app.android.activity.product.ProductLargeImageActivity;

class ProductLargeImageClickListener implements View.OnClickListener {
    final ProductIntroductFragment fragment;
    final int index;

    ProductLargeImageClickListener(ProductIntroductFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), ProductLargeImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("indicator", index);
            bundle.putSerializable("product", fragment.product);
            intent.putExtras(bundle);
            // Starting from the fragment rather than the activity sends the result to the
            // fragment's onActivityResult under request code 1.
            fragment.startActivityForResult(intent, 1);
        }
        
    }
    
}
