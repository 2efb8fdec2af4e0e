/*
 * Shared completion handler for the checkout's background tasks. Every outcome clears the loading
 * state and dismisses the coupon dialog if it is showing. OK2Do then branches on the runtime type
 * of owner.taskCallback.getResult() to update the layout. Cash-on-delivery checks, coupon
 * activation, cart tokens, freight, order submission, gift card and wallet balances, and the
 * usable coupon list all arrive here, so each new result type needs its own instanceof branch. A
 * null result changes nothing beyond the loading state and the dialog.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.order.OrderPayActivity;
import com.ixmeren.emall.app.android.callbackbeans.AccountCard;
import com.ixmeren.emall.app.android.callbackbeans.AccountWallet;
import com.ixmeren.emall.app.android.callbackbeans.ActiveteTicketResult;
import com.ixmeren.emall.app.android.callbackbeans.CODResult;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;
import com.ixmeren.emall.app.android.callbackbeans.CoinResult;
import com.ixmeren.emall.app.android.callbackbeans.OrderPayParams;
import com.ixmeren.emall.app.android.callbackbeans.OrderPro;
import com.ixmeren.emall.app.android.callbackbeans.OrderResult;
import com.ixmeren.emall.app.android.callbackbeans.SpticketCanUseResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ColorUtil;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ucenter.UcenterView;

class OrderSubmitCallback implements LoadCallback {

    final Cart2OrderLayout owner;

    OrderSubmitCallback(Cart2OrderLayout owner) {
        this.owner = owner;
    }

    @Override
    public void Fail2Do() {
        owner.setLoading(false);
        // The dialog is closed on failure as well as success, so a failed request does not leave
        // it open.
        if (owner.ticketDialog != null && owner.ticketDialog.isShowing()) {
            owner.ticketDialog.dismiss();
        }
    }

    @Override
    public void OK2Do() {
        owner.setLoading(false);
        
        if (owner.ticketDialog != null && owner.ticketDialog.isShowing()) {
            owner.ticketDialog.dismiss();
        }

        if (owner.taskCallback.getResult() != null) {
            if (owner.taskCallback.getResult() instanceof CODResult) {// 查询货到付款结果
                owner.codResult = (CODResult) owner.taskCallback.getResult();
                // isCod is taken from the server answer before updatePayIndoorState runs, so the
                // payment options reflect it; a negative answer also shows a toast.
                owner.isCod = owner.codResult.isResult();
                if (!owner.isCod) {
                    ToastUtil.toast2_bottom(owner.context, R.string.err_cod_not_support);
                }
                owner.updatePayIndoorState();
            } else if (owner.taskCallback.getResult() instanceof ActiveteTicketResult) {// 激活优惠券任务的回调
                ActiveteTicketResult result = (ActiveteTicketResult) owner.taskCallback.getResult();
                if ("true".equals(result.getSuccess())) {
                    ToastUtil.toast2_bottom(owner.context, "激活成功，优惠券号：" + result.getTicketId());
                    // After a successful activation the code field is cleared and usable coupons are
                    // fetched again for the same cartIds.
                    owner.couponCodeEdit.setText("");
                    owner.fetchCanUseTickets(owner.cartIds, true);
                } else {
                    if (!TextUtils.isEmpty(result.getErroMsg())) {
                        ToastUtil.toast2_bottom(owner.context, result.getErroMsg());
                    } else {
                        ToastUtil.toast2_bottom(owner.context, "激活失败，请稍后再试");
                    }
                }
            } else if (owner.taskCallback.getResult() instanceof CartResult) {// 刷新购物车数据
                CartResult result = (CartResult) owner.taskCallback.getResult();
                // Only the two token fields are copied into the existing cartResult; its items and
                // amounts stay as loaded before refreshCart redraws.
                owner.cartResult.setEnCode(result.getEnCode());
                owner.cartResult.setFmToken(result.getFmToken());
                owner.refreshCart();
            } else if (owner.taskCallback.getResult() instanceof String) {
                try {
                    owner.freight = Double.valueOf(owner.taskCallback.getResult().toString());
                    owner.freightLoaded = true;
                    owner.updateTotals();
                } catch (Exception e) {
                }
            } else if (owner.taskCallback.getResult() instanceof OrderResult) {// 订单成功提交任务的结果
                OrderResult result = (OrderResult) owner.taskCallback.getResult();
                if (result.isSuccess()) {
                    // Every success path that leaves the page starts OrderPayActivity with the
                    // OrderResult under the extra "ety" and pops the fragment back stack, which
                    // needs owner.context to be a FragmentActivity.
                    if (result.isFinished()) { // 订单已结单，转到支付页面
                        // 启动订单支付流程
                        Intent i = new Intent(owner.context, OrderPayActivity.class);
                        i.putExtra("ety", result);
                        owner.context.startActivity(i);
                        ((FragmentActivity) owner.context).getSupportFragmentManager().popBackStack();
                    } else { // 订单尚未结单，需要走支付中心
                        // A payment object plus a non-empty order id lets the pay screen proceed
                        // directly; the user center is also flagged to refresh.
                        if (result.getPayment() != null && !TextUtils.isEmpty(result.getOrderId())) {
                            UcenterView.setNeedRefresh(true);// 标记用户中心需要刷新

                            Intent i = new Intent(owner.context, OrderPayActivity.class);
                            i.putExtra("ety", result);
                            owner.context.startActivity(i);
                            ((FragmentActivity) owner.context).getSupportFragmentManager().popBackStack();
                        } else if (result.isCOD()) {// COD货到付款
                            OrderPro orderPro = new OrderPro();
                            OrderPayParams params = new OrderPayParams();
                            params.setAmount(owner.cartResult.getCartRealPayAmount() + owner.freight);
                            params.setPayCode("OFF_COD");
                            orderPro.setPayParams(new OrderPayParams[]{params});
                            result.setPayment(orderPro);
                            // 启动订单支付流程
                            Intent i = new Intent(owner.context, OrderPayActivity.class);
                            i.putExtra("ety", result);
                            owner.context.startActivity(i);
                            ((FragmentActivity) owner.context).getSupportFragmentManager().popBackStack();
                        } else {
                            // A successful order with no payment route and no COD flag only shows
                            // the server message and resyncs the cart; with an empty message
                            // nothing happens.
                            if (!TextUtils.isEmpty(result.getMsg())) {
                                ToastUtil.toastInCenter(owner.context, result.getMsg());
                                owner.requestCartSync();
                            }
                        }
                    }
                } else {
                    // Failure messages are matched by substring. A repeat-submission message is
                    // replaced by the err_order_repeat text, and a COD-not-supported message
                    // switches the payment group back to online before the pay state is refreshed.
                    // The message is then shown and the cart resynced; an empty message skips all
                    // of this.
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        if (result.getMsg().contains("不可重复提交")) {
                            result.setMsg(owner.getResources().getString(R.string.err_order_repeat));
                        } else if (result.getMsg().contains("订单不支持货到付款")) {// 不支持COD时直接提交的情况
                            owner.paymentGroup.check(R.id.pay_online);// 重置为在线支付
                            owner.updatePayIndoorState();
                        }
                        ToastUtil.toastInCenter(owner.context, result.getMsg());
                        owner.requestCartSync();
                    }
                }
            } else if (owner.taskCallback.getResult() instanceof CoinResult) { // 刷新礼品卡、钱包
                // walletResult stays on the owner because PayTypeListener reads its pay password
                // to decide whether to show the password field.
                owner.walletResult = (CoinResult) owner.taskCallback.getResult();
                if (owner.walletResult.getCard() != null) {
                    AccountCard card = owner.walletResult.getCard();
                    // Negative balances are clamped to 0. This branch enables and shows the switch
                    // only when the balance is positive, and hides it only when the pay password
                    // is frozen.
                    owner.giftCardBalance = Math.max(0, card.getCardCoin());
                    ColorUtil.changeTextColor(owner.giftCardResultText, owner.getResources().getString(R.string.balance) + NumberUtil.format(owner.giftCardBalance), 3, owner.redColor);

                    if (owner.giftCardBalance > 0) {
                        owner.giftCardSwitch.setEnabled(true);
                        owner.giftCardSwitch.setVisibility(View.VISIBLE);
                    }

                    // A frozen pay password hides the switch and zeroes giftCardBalance after the
                    // balance text was set, so the text still shows the fetched amount while the
                    // stored balance is 0.
                    if (owner.walletResult.getIsPayPwdFreeze() == 1) {// 支付密码冻结
                        owner.frozenGiftText.setVisibility(View.VISIBLE);
                        owner.giftCardSwitch.setVisibility(View.GONE);
                        owner.giftCardBalance = 0;
                    }
                }

                if (owner.walletResult.getWallet() != null) {
                    AccountWallet wallet = owner.walletResult.getWallet();

                    // The wallet uses the same clamping: walletMaxDeduct is the wallet coin value
                    // floored at 0, and it decides whether the switch appears.
                    owner.walletMaxDeduct = Math.max(0, wallet.getMlwCoin());
                    ColorUtil.changeTextColor(owner.walletResultText, owner.getResources().getString(R.string.balance) + NumberUtil.format(owner.walletMaxDeduct), 3, owner.redColor);

                    if (owner.walletMaxDeduct > 0) {
                        owner.walletSwitch.setEnabled(true);
                        owner.walletSwitch.setVisibility(View.VISIBLE);
                    }

                    if (owner.walletResult.getIsPayPwdFreeze() == 1) {// 支付密码冻结
                        owner.frozenWalletText.setVisibility(View.VISIBLE);
                        // Here the switch becomes INVISIBLE rather than GONE, so it keeps its
                        // space in the layout.
                        owner.walletSwitch.setVisibility(View.INVISIBLE);
                        owner.walletMaxDeduct = 0;
                    }
                }
            } else if (owner.taskCallback.getResult() instanceof SpticketCanUseResult) {// 刷新可使用优惠券
                owner.spticketResult = (SpticketCanUseResult) owner.taskCallback.getResult();

                // Each new coupon list unchecks the coupon switch, so a choice made against an
                // earlier list is not carried over.
                owner.couponSwitch.setChecked(false);

                if ((owner.spticketResult.getCOMMON() != null && owner.spticketResult.getCOMMON().length > 0)
                        || (owner.spticketResult.getCATEGORY() != null && owner.spticketResult.getCATEGORY().length > 0)) {

                    // num counts CATEGORY plus COMMON coupons. E.g. 2 + 10 gives "12张可用";
                    // result.length() - 3 = 2 is where the three-character suffix starts, so the
                    // range 0..2 covers just the count.
                    int num = 0;
                    if (owner.spticketResult.getCATEGORY() != null) {
                        num += owner.spticketResult.getCATEGORY().length;
                    }

                    if (owner.spticketResult.getCOMMON() != null) {
                        num += owner.spticketResult.getCOMMON().length;
                    }

                    String result = num + "张可用";

                    ColorUtil.changeTextColor(owner.couponResultText, result, 0, result.length() - 3, owner.redColor);
                } else {
                    // When neither array holds coupons, the text shows 无 and the status line is
                    // hidden.
                    owner.couponResultText.setText("无");
                    owner.couponStatusText.setVisibility(View.GONE);
                }
            }
        }
    }
}
