/*
 * Holds the products for the two columns of one row, and either column may be null. getItemCount
 * treats the row as filled from the left.
 */
package com.ixmeren.emall.app.android.vo;

import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;

/**
 * 两列商品展示, 一个对象
 */
public class StoreProductItem {

    private SearchProduct leftProduct;

    private SearchProduct rightProduct;

    public StoreProductItem() {
    }

    public StoreProductItem(SearchProduct leftProduct, SearchProduct rightProduct) {
        this.leftProduct = leftProduct;
        this.rightProduct = rightProduct;
    }

    public SearchProduct getLeftProduct() {
        return leftProduct;
    }

    public void setLeftProduct(SearchProduct leftProduct) {
        this.leftProduct = leftProduct;
    }

    public SearchProduct getRightProduct() {
        return rightProduct;
    }

    public void setRightProduct(SearchProduct rightProduct) {
        this.rightProduct = rightProduct;
    }

    /**
     * Counts from the left only. A null left gives 0 even when a right product is set, and a left
     * product with a null right gives 1.
     */
    public int getItemCount(){
        return leftProduct != null ? (rightProduct != null? 2 : 1) : 0;
    }
}
