/*
 * Handles the response to CartView.submitCart. When the response has an fmToken and no selected
 * row asks for more than its stock, it opens the order fragment with the cart result. A response
 * without a token is kept as the view's cartResult and triggers a second submit of type
 * cashierMobile, whose answer returns here.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;
import com.ixmeren.emall.app.android.fragment.cart.Cart2OrderFragment;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;
import com.ixmeren.emall.app.android.vo.SimpleAndroidProVO;

class CheckoutListener implements LoadCallback {
	final CartView cartView;

	CheckoutListener(CartView cartView) {
		this.cartView = cartView;
	}

	@Override
	public void OK2Do() {
		// A missing payload, or one that is not a CartResult, only clears the loading state.
		if (cartView.checkoutLoader.getData() == null
				|| !(cartView.checkoutLoader.getData() instanceof CartResult)) {
			cartView.frame.setLoading(false);
			return;
		}
		CartResult result = (CartResult) cartView.checkoutLoader.getData();
		if (result.getFmToken() != null) {
			boolean flag = false;//标记购物车中是否有无效的商品，根据是否有无效的数量
			SimpleActAndroidProVO[] saavs = result.getSingleItems();
            // Only selected rows are checked. The first one whose buy count exceeds its product's
            // stock stops checkout with a toast.
            for (SimpleActAndroidProVO vo : saavs) {
            	if(vo.getUserIsSelected() == 1){
            		SimpleAndroidProVO pro = vo.getSimpleProduct();
            		if(vo.getBuyCount() > pro.getStock()){
            			flag = true;
            			break;
            		}
            	}
            }
			if(flag){
				ToastUtil.toastInCenter(cartView.context, "您购买的部分商品库存不足");
				cartView.frame.setLoading(false) ;
				return;
			}
			
			// 也就是说，所有商品信息正确，并得到了可以进入下次结算的信息，通过fmToken
			Fragment of = new Cart2OrderFragment();
			Bundle b = new Bundle();
			// The result kept from the first round is preferred, updated with this response's
			// enCode, fmToken and isCOD. Without it, the response itself is passed under the key
			// ety.
			if (cartView.cartResult != null) {
				cartView.cartResult.setEnCode(result.getEnCode());
				cartView.cartResult.setFmToken(result.getFmToken());
				cartView.cartResult.setIsCOD(result.getIsCOD());
				b.putSerializable("ety",  cartView.cartResult);
			} else {
				b.putSerializable("ety", result);
			}

			// The view's context must be a CartActivity for the cast that shows the fragment.
			of.setArguments(b);
			((CartActivity) cartView.context).showFragment(of, "OrderFragment");
		} else {
			// 提交购物车结算
			cartView.cartResult = result;
			cartView.submitCart("cashierMobile");
		}
		cartView.frame.setLoading(false);
	}

	@Override
	public void Fail2Do() {
		cartView.frame.setLoading(false);
	}
}
