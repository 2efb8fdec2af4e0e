/*
 * Runnable that closes the activity hosting a ProductIntroductFragment, and does nothing when the
 * fragment is no longer attached to one.
 */
package com.ixmeren.emall.app.android.fragment.product;

class ProductIntroductFinishTask implements Runnable{
    final ProductIntroductFragment fragment;

    ProductIntroductFinishTask(ProductIntroductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(fragment.getActivity() != null){
            fragment.getActivity().finish();
        }
        
    }
    
}
