/*
 * Success callback that turns the parsed CartAddProResult into a toast. When the added item fits
 * within stock and the 999 limit, it also updates the app's cart count and cart cache. It finds
 * the product among the returned cart items by comparing ids as text, then picks a message from
 * the status. The owner's success listener runs afterwards with the clicked view whatever the
 * status, and the progress dialog is closed last.
 */
package com.ixmeren.emall.app.android.listener;

import android.view.View;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.CartAddProResult;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;
import com.ixmeren.emall.app.android.view.cart.CartCache;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;

class AddToCartResultListener implements View.OnClickListener {
    final AddToCartListener owner;
    final View view;
    AddToCartResultListener(AddToCartListener addToCartListener, View view) {
        owner = addToCartListener;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.loader.getData() != null && owner.loader.getData() instanceof CartAddProResult) {

            CartAddProResult result = (CartAddProResult) owner.loader.getData();
            CartResult content = result.getReturnContent();

            if ("success".equals(result.getStatus()) && content != null) {

                SimpleActAndroidProVO proVO = null;
                SimpleActAndroidProVO[] proVOS = content.getSingleItems();
                for (int i = 0; i < proVOS.length; i++) {
                    // Ids are compared as text: productId "1024" matches an item whose
                    // getProductId() gives 1024. The first match wins.
                    if (owner.productId.equals("" + proVOS[i].getProductId())) {
                        proVO = proVOS[i];
                        break;
                    }
                }

                // Success needs stock of at least the buy count and a buy count below 999. E.g.
                // stock 5 and buy count 6 fall to the last branch, which shows the max-buy message
                // with 5.
                if (proVO != null && proVO.getSimpleProduct().getStock() >= proVO.getBuyCount() && proVO.getBuyCount() < 999) {
                    AppConfig.setCartCount(CartCache.countCartItems(content));
                    CartCache.saveCartToCache(content);
                    owner.showToast("加入购物车成功", true);
                } else if (proVO == null) {
                    owner.showToast("加入购物车操作失败，请稍后再试", false);
                } else if (proVO.getBuyCount() >= 999) {
                    owner.showToast("该商品已达到购买上限：999件", false);
                } else {
                    owner.showToast(String.format(owner.context.getResources().getString(R.string._maxcanbuy), proVO.getSimpleProduct().getStock()), false);
                }

            } else if ("full".equals(result.getStatus())) {
                owner.showToast("加入商品操作失败，购物车内商品种类已达上限（50种）", false);
            } else if ("not_exist".equals(result.getStatus())) {
                owner.showToast("加入购物车操作失败，此款商品已售罄", false);
            } else if ("server_error".equals(result.getStatus())) {
                owner.showToast("加入购物车操作失败，请稍后再试", false);
            } else {
                owner.showToast("加入购物车操作失败，请稍后再试", false);
            }
        }

        // Runs even when data is missing or the add failed, so the caller learns that the request
        // finished, not that it succeeded.
        if (owner.successListener != null) {
            owner.successListener.onClick(view);
        }
        if (owner.progressDialog.isShowing()) {
            try {
                owner.progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
