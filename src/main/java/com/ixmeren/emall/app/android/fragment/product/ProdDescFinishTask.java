/*
 * Runnable that closes the activity hosting a ProdDescFragment, and does nothing when the fragment
 * is no longer attached to one.
 */
package com.ixmeren.emall.app.android.fragment.product;

class ProdDescFinishTask implements Runnable {
    final ProdDescFragment fragment;

    ProdDescFinishTask(ProdDescFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(fragment.getActivity() != null){
            fragment.getActivity().finish();
        }
        
    }
    
}
