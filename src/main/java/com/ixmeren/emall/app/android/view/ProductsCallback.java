/*
 * Applies the outcome of a StoreProductsView product request by writing into the owner's
 * package-private fields. On success it keeps the StoreProsResult, commits the requested page,
 * appends products to the adapter and updates the keyword bar and footer. On failure it only
 * clears the loading state and, on the first page, notifies the flow.
 */
package com.ixmeren.emall.app.android.view;

import com.ixmeren.emall.app.android.callbackbeans.FallItemVo;
import com.ixmeren.emall.app.android.callbackbeans.StoreProsResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.DateUtil;

import java.util.Date;

class ProductsCallback implements LoadCallback {
    final StoreProductsView owner;

    ProductsCallback(StoreProductsView storeProductsView) {
        this.owner = storeProductsView;
    }

    @Override
    public void OK2Do() {
        this.owner.setLoading(false);
        // Missing data, or data of another type, changes nothing except the loading flag.
        if (this.owner.loader.getData() != null && (this.owner.loader.getData() instanceof StoreProsResult)) {
            this.owner.productResult = (StoreProsResult) this.owner.loader.getData();
            this.owner.totalCount = this.owner.productResult.getNumFound();
            // pageIndex is the page that was requested; it becomes currentPage only here.
            this.owner.currentPage = this.owner.pageIndex;
            // A first page replaces the list: the adapter is emptied, and the flow gets the same
            // onLoadFailed call as the failure path plus a fresh header time.
            if (this.owner.currentPage == 0) {
                this.owner.adapter.clearItems();
                this.owner.waterFlow.onLoadFailed();
                this.owner.waterFlow.setHeaderTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            }
            if (this.owner.productResult.getProductList() != null && this.owner.productResult.getProductList().size() > 0) {
                if (this.owner.store.getType() == 0) {
                    for (FallItemVo product : this.owner.productResult.getProductList()) {
                        product.setProId(product.getId());
                        product.setFallsImageUri(product.getImageUri());
                    }
                }
                this.owner.adapter.addItems(this.owner.productResult.getProductList());
            }
            if (this.owner.productResult.getKeywords() != null) {
                this.owner.bindKeywords();
            }
            // Footer state is 0 while fewer items are shown than were found, else 3: with 45
            // found, pages 0 and 1 give 40 items and state 0, and page 2 reaches 45 and state 3.
            if (this.owner.adapter.getCount() < this.owner.totalCount) {
                this.owner.waterFlow.setFooterState(0);
            } else {
                this.owner.waterFlow.setFooterState(3);
            }
            this.owner.adapter.notifyDataSetChanged();
            if (this.owner.currentPage == 0) {
                this.owner.waterFlow.scrollToPosition(0);
            }
        }
    }

    @Override
    public void Fail2Do() {
        this.owner.setLoading(false);
        // This checks currentPage, the last page that loaded, not the page that failed, so a
        // failed load-more leaves the list as it is.
        if (this.owner.currentPage == 0) {
            this.owner.waterFlow.onLoadFailed();
        }
    }
}
