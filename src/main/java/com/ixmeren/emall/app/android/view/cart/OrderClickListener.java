/*
 * Single click handler for the order layout that dispatches on the clicked view's id. It covers
 * the gift card page, the address picker, the footer switch, order submission, and the
 * activation-code dialog's buttons. The gift card and address branches record which page was
 * opened in order.pageTag. The dialog's OK button checks the code's length before calling
 * activateTicket.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.activity.ucenter.ReceiveAddressActivity;
import com.ixmeren.emall.app.android.fragment.ucenter.GiftCardActiviteFragment;
import com.ixmeren.emall.app.android.utils.ToastUtil;


class OrderClickListener implements View.OnClickListener {
    final Cart2OrderLayout order;

    OrderClickListener(Cart2OrderLayout order2OrderLayout) {
        order = order2OrderLayout;
    }

    @Override
    public void onClick(View view) {
        // A null view has no id to switch on, so the tap is ignored.
        if (view == null)
            return;
        switch (view.getId()) {
        case R.id.cpl_giftcard_status:
            GiftCardActiviteFragment activiteFragment = new GiftCardActiviteFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ety", order.updateResult);
            activiteFragment.setArguments(bundle);
            (((CartActivity) order.context))
                    .showFragment(activiteFragment, "GiftCardActiviteFragment");
            order.pageTag = "card";
            break;
        // Both ids open the address picker in select mode.
        case 800:
        case R.id.order_address_layout:
            Intent intent = new Intent(order.context, ReceiveAddressActivity.class);
            intent.putExtra(ReceiveAddressActivity.EXTRA_TYPE,
                    ReceiveAddressActivity.MODE_SELECT);
            FragmentManager fragmentManager = ((FragmentActivity) order.context)
                    .getSupportFragmentManager();
            order.pageTag = "addr";
            // The fragment now shown in the container launches the picker.
            Fragment current = fragmentManager.findFragmentById(1);
            current.startActivity(intent);
            break;
        // Ids 815 and 816 call the scroll listener directly with true and false, which swaps the
        // footer without the user scrolling.
        case 815:
            order.scrollListener.onBottomChanged(order.scrollView, true);
            break;
        case 816:
            order.scrollListener.onBottomChanged(order.scrollView, false);
            break;
        case 802:
            order.confirmSubmit();
            break;
        case R.id.dialog_bt_cancel:
            order.commonDialog.dismiss();
            break;
        case R.id.dialog_bt_ok:
            // Spaces are stripped before counting. A code typed in groups, such as 1234 5678 1234
            // 5678 (19 characters), counts as 16 and passes. Anything shorter shows a toast and
            // stops.
            if (order.couponCodeEdit.getText().toString().trim().replaceAll(" ", "").length() < 16) {
                ToastUtil.toast2_bottom(order.context, "请输入16位激活码");
                break;
            }
            String code = order.couponCodeEdit.getText().toString().trim().replaceAll(" ", "");
            order.activateTicket(code);
        }
    }
}
