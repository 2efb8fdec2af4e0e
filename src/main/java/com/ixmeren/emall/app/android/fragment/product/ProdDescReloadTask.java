/*
 * Runnable that reloads the product detail by calling loadDetail on the ProdDescFragment it was
 * built with.
 */
package com.ixmeren.emall.app.android.fragment.product;

class ProdDescReloadTask implements Runnable {
    final ProdDescFragment fragment;

    ProdDescReloadTask(ProdDescFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadDetail();
        
    }
    
}
