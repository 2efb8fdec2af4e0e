/*
 * Reacts to the payment type choice. Online payment shows the gift card and wallet sections and
 * the coupon hint. Any other choice hides those sections and the pay password field and shows a
 * warning title. Totals are recomputed either way.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.ColorUtil;

class PayTypeListener implements RadioGroup.OnCheckedChangeListener {

    final Cart2OrderLayout owner;

    PayTypeListener(Cart2OrderLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.pay_online) {
            owner.giftCardLayout.setVisibility(View.VISIBLE);
            owner.walletLayout.setVisibility(View.VISIBLE);
            owner.prepayTitleText.setText(R.string.coupon_hint);

            // 使用礼品卡或钱包且已设置支付密码时，显示钱包密码
            if (owner.giftCardSwitch.isChecked() || owner.walletSwitch.isChecked()) {
                if (owner.walletResult != null && owner.walletResult.getWallet() != null
                        && !TextUtils.isEmpty(owner.walletResult.getWallet().getPayPasswd())) {
                    owner.walletPassLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ColorUtil.changeTextColor(owner.prepayTitleText, owner.getResources().getString(R.string._pay_attation), 4, owner.redColor);
            owner.giftCardLayout.setVisibility(View.GONE);
            owner.walletLayout.setVisibility(View.GONE);
            owner.walletPassLayout.setVisibility(View.GONE);
        }

        owner.updateTotals();
    }

}
