/*
 * Load callback for ProductIntroductFragment's comment loader: on success it takes the first
 * comment of the loaded ProdComments, stores it in prodComment and shows it; failure leaves the
 * view unchanged.
 */
package com.ixmeren.emall.app.android.fragment.product;

import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.vo.ProdComments;

class ProductIntroductCallback implements LoadCallback {
    final ProductIntroductFragment fragment;

    ProductIntroductCallback(ProductIntroductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OK2Do() {
        if(fragment.commentLoader.getResult() != null && fragment.commentLoader.getResult() instanceof ProdComments){
            ProdComments comments = (ProdComments) fragment.commentLoader.getResult();
            // A missing or empty data array leaves prodComment and the comment view untouched;
            // only index 0 is shown, so three loaded comments still show just the first.
            if(comments.getData() != null && comments.getData().length != 0){
                fragment.prodComment = comments.getData()[0];
                fragment.showComment(fragment.prodComment);
            }
        }
        
    }

    @Override
    public void Fail2Do() {
        
    }
    
}
