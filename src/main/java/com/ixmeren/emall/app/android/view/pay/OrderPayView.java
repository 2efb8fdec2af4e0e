/*
 * Shows the pay screen for one order and drives its payment requests. The constructor posts a
 * prepay request. Each request runs as a BaseTask on a new thread and reports to one of two
 * ResultHandler holders, whose callbacks (PayTaskListener, AliCheckListener) read the data back
 * from this view and call the next step. Alipay client payment goes prepay, order info, SDK,
 * server check and, where needed, an order status query; UnionPay gets a transaction number, runs
 * the client and reports back through handleChinaPayResult; wap payment opens a web fragment and
 * queries the order status on resume. Every outcome ends in PayFinishFragment, and currentStep
 * records that.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.order.OrderPayActivity;
import com.ixmeren.emall.app.android.callbackbeans.ChinaPayTNResult;
import com.ixmeren.emall.app.android.callbackbeans.OrderPayParams;
import com.ixmeren.emall.app.android.callbackbeans.OrderResult;
import com.ixmeren.emall.app.android.callbackbeans.OrderStatusResult;
import com.ixmeren.emall.app.android.callbackbeans.PayAliClientCheckResult;
import com.ixmeren.emall.app.android.callbackbeans.PayAliClientVerifResult;
import com.ixmeren.emall.app.android.callbackbeans.PreAliPayResult;
import com.ixmeren.emall.app.android.fragment.cart.PayFinishFragment;
import com.ixmeren.emall.app.android.fragment.cart.PayWapFragment;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.payment.alipay.AliPayResult;
import com.ixmeren.emall.app.android.payment.alipay.PayUtils;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.ColorUtil;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.utils.UnionpayUtils;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderPayView extends TitleBarView {

    /**
     * Rebuilt by loadPayMethods, which clears it first so repeated loads do not add duplicate
     * rows; payMethodAdapter is notified after each rebuild.
     */
    List<PayMethod> payMethods = new ArrayList<PayMethod>();
    /**
     * PayTaskListener checks only index 0, ALIPAY, against the prepay answer's app pay codes to
     * decide whether the method list is loaded at all.
     */
    final String[] payChannelCodes = {"ALIPAY","CHINA_PAY","CMB_YWT","OFF_COD"};
    /**
     * Its length is also used as the offset where the currency symbol and amount start in the
     * combined amount text.
     */
    private String amountLabel = "待支付金额：";
    /**
     * One shared params object, given its margins in buildPaymentView and reused for several
     * children of the payment layout.
     */
    private LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

    /**
     * Field initializers run before the constructor body, so these listeners and callbacks already
     * exist when the constructor wires the title buttons and builds the result holders.
     */
    private View.OnClickListener backClickListener = new BackClickListener(this);

    private View.OnClickListener orderDetailClickListener = new OrderDetailClickListener(this);

    View.OnClickListener payMethodClickListener = new PayMethodClickListener(this);
    private ListView payMethodList;

    /**
     * Stored by PayTaskListener when the prepay answer arrives; its getEnCode value is sent as
     * "sign". requestAliClientPay and requestChinaPay dereference it without a check, so they must
     * run only after that answer; startWapPay checks it for null.
     */
    protected PreAliPayResult preAliPayResult;

    /**
     * Replaced by PayResultHandler on every non-null SDK reply; handlePayCheckResult reads it when
     * the server check gives no usable state.
     */
    protected AliPayResult aliPayResult;

    protected LoadCallback aliCheckCallback = new AliCheckListener(this);

    protected LoadCallback payTaskCallback = new PayTaskListener(this);

    BaseAdapter payMethodAdapter = new PayMethodAdapter(this);

    /**
     * Holds "", "webpay" or "finish"; onResume acts on it.
     */
    private String currentStep = "";

    Context activityContext;

    OrderResult orderResult;

    /**
     * Copied once from the order; buildPaymentView uses it as a count of hours and treats zero or
     * a negative value as no deadline.
     */
    private int cancelTime;

    /**
     * Shared by the prepay, Alipay order info, UnionPay number and order status requests;
     * PayTaskListener tells the answers apart only by the type of getData, so the last finished
     * task decides what happens.
     */
    ResultHandler aliPayTaskHolder;

    /**
     * Receives only payment check answers, from verifyAliClientResult and handleChinaPayResult,
     * which AliCheckListener handles.
     */
    ResultHandler aliCheckTaskHolder;

    public OrderPayView(Context context, OrderResult orderResult) {
        super(context, 2);
        this.activityContext = context;
        this.orderResult = orderResult;
        this.cancelTime = orderResult.getCancelTime();
        this.headerLayout.setBackgroundResource(R.drawable.corner_headred);
        this.setTitleResource(R.string._paytype);
        this.setLeftButton(0, R.drawable.title_top_back, backClickListener);
        this.setRightButton(R.string._lookoverorder, R.drawable.btn_round_corner, orderDetailClickListener);

        // The holders must exist before requestPrePay, because its task reports straight into
        // aliPayTaskHolder.
        aliPayTaskHolder = new ResultHandler(context, payTaskCallback);
        aliCheckTaskHolder = new ResultHandler(context, aliCheckCallback);
        requestPrePay();
    }

    /**
     * Builds one row per entry of the pay_method string array. That array must have no more than
     * the three icon slots, and pay_method_detail must have at least as many entries, or indexing
     * fails. The same drawables serve as normal and checked icons.
     */
    final void loadPayMethods(){
        int[] checkedPayMethodIcons = {
                R.drawable.alipayclient,
                R.drawable.alipaywap,
                R.drawable.unionpay
        };
        int[] payMethodIcons = {
                R.drawable.alipayclient,
                R.drawable.alipaywap,
                R.drawable.unionpay
        };
        String[] payMethodNames = getResources().getStringArray(R.array.pay_method);
        String[] payMethodDetails = getResources().getStringArray(R.array.pay_method_detail);

        payMethods.clear();
        // For example, three names give rows pairing alipayclient, alipaywap and unionpay with
        // names 0 to 2 in that order.
        for (int i=0; i<payMethodNames.length; i++) {
            payMethods.add(new PayMethod(payMethodIcons[i],checkedPayMethodIcons[i],payMethodNames[i],payMethodDetails[i]));
        }
        payMethodAdapter.notifyDataSetChanged();
    }

    /**
     * Called by PayTaskListener each time a prepay answer arrives; each call adds a new tree of
     * views to contentLayout and sets the margins on the shared itemLayoutParams again.
     */
    final void buildPaymentView() {
        itemLayoutParams.setMargins(3, 5, 3, 5);

        contentLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.ucenter_bg_color));

        TextView textView1 = new TextView(activityContext);
        TextView textView2 = new TextView(activityContext);
        textView1.setGravity(Gravity.CENTER_HORIZONTAL);
        textView2.setGravity(Gravity.CENTER_HORIZONTAL);

        // With a cancelTime of 24 the first line reads with "24" hours; zero or less gives a
        // generic prompt instead. The second line is the same in both cases.
        if (cancelTime>0){
            textView1.setText("订单已提交，请在"+cancelTime+"小时内完成付款");
            textView2.setText("（逾期订单将被自动取消）");
        }else{
            textView1.setText("请尽快付款，以便我们及时为您处理");
            textView2.setText("（逾期订单将被自动取消）");
        }
        textView1.setTextAppearance(activityContext, android.R.style.TextAppearance_Medium_Inverse);
        textView2.setTextAppearance(activityContext, android.R.style.TextAppearance_Small_Inverse);
        textView1.setTextColor(activityContext.getResources().getColor(R.color.text_red_color));
        textView2.setTextColor(activityContext.getResources().getColor(R.color.text_red_color));


        LinearLayout layoutTop = new LinearLayout(activityContext);
        layoutTop.setOrientation(LinearLayout.VERTICAL);
        layoutTop.setBackgroundResource(R.drawable.corner_whiteyellow);
        layoutTop.setGravity(Gravity.CENTER);
        layoutTop.addView(textView1, itemLayoutParams);
        layoutTop.addView(textView2, itemLayoutParams);

        LinearLayout layout2 = new LinearLayout(activityContext);
        layout2.setOrientation(LinearLayout.VERTICAL);
        layout2.setGravity(Gravity.CENTER);
        layout2.setBackgroundResource(R.drawable.corner_white);
        TextView textView3 = new TextView(activityContext);
        TextView textView4 = new TextView(activityContext);
        textView3.setTextAppearance(activityContext, android.R.style.TextAppearance_Medium_Inverse);
        textView4.setTextAppearance(activityContext, android.R.style.TextAppearance_Medium_Inverse);
        textView3.setText(String.format(getResources().getString(R.string.order_number),orderResult.getOrderId()));
        // Reads payParams[0], so the order must carry at least one pay param.
        String amountStr = NumberUtil.format(orderResult.getPayment().getPayParams()[0].getAmount());
        // With the 6-character label, offset 6 marks where the currency symbol and amount begin,
        // and red is passed for that part.
        ColorUtil.changeTextColor(textView4, amountLabel+AppConfig.CURRENCY_SYMBOL+amountStr,amountLabel.length(), activityContext.getResources().getColor(R.color.red));
        layout2.addView(textView3);
        layout2.addView(textView4);
        layout2.setPadding(SPACE_XS, SPACE_XS, SPACE_XS, SPACE_XS);

        TextView textView5 = new TextView(activityContext);
        textView5.setText(R.string._paytype_1);
        textView5.setPadding(SPACE_XS,SPACE_XS,SPACE_XS,SPACE_XS);
        textView5.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_size_30));
        textView5.setTextColor(getResources().getColor(R.color.tab_gray));

        payMethodList = new ListView(activityContext);
        // A cache color hint of 0 keeps the list's scrolling background transparent over the
        // content color.
        payMethodList.setCacheColorHint(0);
        payMethodList.setAdapter(payMethodAdapter);
        payMethodList.setDivider(new ColorDrawable(getResources().getColor(R.color.line_gray)));

        View view1 = new View(activityContext);
        view1.setBackgroundColor(getResources().getColor(R.color.line_gray));
        view1.setLayoutParams(HORIZONTAL_LINE_PARAMS);
        view1.setPadding(1,1,1,1);

        LinearLayout layout5 = new LinearLayout(activityContext);
        layout5.setOrientation(LinearLayout.VERTICAL);
        layout5.addView(textView5);
        layout5.addView(view1);
        layout5.addView(payMethodList, FILL_PARAMS);

        LinearLayout layout4 = new LinearLayout(activityContext);
        layout4.setOrientation(LinearLayout.VERTICAL);
        layout4.addView(layoutTop, itemLayoutParams);
        layout4.addView(layout2, itemLayoutParams);
        layout4.addView(layout5, itemLayoutParams);

        contentLayout.addView(layout4);
        contentLayout.setPadding(5, 5, 5, 5);
    }

    /**
     * A new handler per call receives the Alipay SDK's reply; PayResultHandler then stores the
     * parsed result and starts the server check.
     */
    protected void startAliPayOrder(String info){
        PayResultHandler uiHandler = new PayResultHandler(this);
        PayUtils.pay((Activity) activityContext, uiHandler, info);
    }

    /**
     * An empty transaction number only shows a failure toast; otherwise the UnionPay client is
     * launched, and its result comes back through handleChinaPayResult.
     */
    protected void startUnionPay(String tn){
        if(TextUtils.isEmpty(tn)){
            ToastUtil.toastInCenter(activityContext, R.string.err_chinaunionpay_pay_failed);
        }else{
            UnionpayUtils.pay((Activity) activityContext, tn,"00");
        }
    }

    /**
     * Does nothing until the prepay answer has arrived. Setting "webpay" makes the next onResume
     * query the order status.
     */
    protected void startWapPay(){
        if(this.preAliPayResult!=null){
            currentStep = "webpay";
            ((OrderPayActivity) activityContext).replaceFragment(new PayWapFragment(this.orderResult,this.preAliPayResult));
        }
    }


    /**
     * First request of every flow. The logged-in uid is sent as both uid and targetUid, and the
     * answer arrives in PayTaskListener as a PreAliPayResult.
     */
    private void requestPrePay() {
        HashMap<String, String> map = new HashMap<String, String>();
        String url = AppConfig.GATEWAY_HOST + "/app/pay";

        map.put("uid", "" + AppConfig.getPassportResult().getUid());
        map.put("targetUid", "" + AppConfig.getPassportResult().getUid());
        map.put("totalAmount", "" + orderResult.getPayment().getTotalAmount());
        map.put("orderId", "" + orderResult.getPayment().getOrderId());
        map.put("payType", "" + orderResult.getPayment().getPayType());
        map.put("subject", orderResult.getPayment().getSubject());
        OrderPayParams[] opp = orderResult.getPayment().getPayParams();
        // Only index 0 is sent, and only if the array is non-empty. Here its amount goes through
        // NumberUtil.format, while the later requests send getAmount as it is.
        if (opp.length >= 1) {
            for (int i = 0; i < 1; i++) {
                map.put("payParams[" + i + "].payCode", "" + opp[i].getPayCode());
                map.put("payParams[" + i + "].amount", "" + NumberUtil.format(opp[i].getAmount()));
            }
        }
        RequestObject req = new RequestObject(activityContext, url, map, RequestManager.METHOD_POST);
        req.setCallbackParam("data");
        BaseTask task = new BaseTask(req, PreAliPayResult.class, aliPayTaskHolder);
        // Loading stays on until a callback clears it, on success or failure.
        setLoading(true);
        new Thread(task).start();
    }

    /**
     * Same fields as the prepay request plus the prepay sign, directThirdPay APP_ALIPAY and the
     * formatted order. The PayAliClientVerifResult answer reaches PayTaskListener, which passes
     * its info to startAliPayOrder.
     */
    final void requestAliClientPay() {
        HashMap<String, String> map = new HashMap<String, String>();
        String url = AppConfig.GATEWAY_HOST + "/app/pay";
        map.put("sign", this.preAliPayResult.getEnCode());
        map.put("uid", "" + AppConfig.getPassportResult().getUid());
        map.put("targetUid", "" + AppConfig.getPassportResult().getUid());
        map.put("totalAmount", "" + orderResult.getPayment().getTotalAmount());
        map.put("orderId", "" + orderResult.getPayment().getOrderId());
        map.put("payType", "" + orderResult.getPayment().getPayType());
        map.put("subject", orderResult.getPayment().getSubject());
        map.put("directThirdPay", "APP_ALIPAY");
        map.put("orderResult", "" + PayUtils.formatOrderResult(orderResult));
        OrderPayParams[] opp = orderResult.getPayment().getPayParams();
        if (opp.length >= 1) {
            for (int i = 0; i < 1; i++) {
                map.put("payParams[" + i + "].payCode", "" + opp[i].getPayCode());
                map.put("payParams[" + i + "].amount", "" + opp[i].getAmount());
            }
        }
        RequestObject req = new RequestObject(activityContext, url, map, RequestManager.METHOD_POST);
        req.setCallbackParam("data");
        BaseTask task = new BaseTask(req, PayAliClientVerifResult.class, aliPayTaskHolder);
        setLoading(true);
        new Thread(task).start();
    }

    /**
     * 获取银联支付交易流水号
     */
    final void requestChinaPay() {
        // The pay code is fixed to CHINA_PAY rather than taken from the order. The
        // ChinaPayTNResult answer reaches PayTaskListener, which passes its tn to startUnionPay.
        HashMap<String, String> map = new HashMap<String, String>();
        String url = AppConfig.GATEWAY_HOST + "/app/pay";
        map.put("sign", this.preAliPayResult.getEnCode());
        map.put("uid", "" + AppConfig.getPassportResult().getUid());
        map.put("targetUid", "" + AppConfig.getPassportResult().getUid());
        map.put("totalAmount", "" + orderResult.getPayment().getTotalAmount());
        map.put("orderId", "" + orderResult.getPayment().getOrderId());
        map.put("payType", "" + orderResult.getPayment().getPayType());
        map.put("subject", orderResult.getPayment().getSubject());
        map.put("directThirdPay", "APP_CHINA_PAY");

        OrderPayParams[] opp = orderResult.getPayment().getPayParams();
        if (opp.length >= 1) {
            for (int i = 0; i < 1; i++) {
                map.put("payParams[" + i + "].payCode", "CHINA_PAY");
                map.put("payParams[" + i + "].amount", "" + opp[i].getAmount());
            }
        }
        RequestObject req = new RequestObject(activityContext, url, map, RequestManager.METHOD_POST);
        req.setCallbackParam("data");
        BaseTask task = new BaseTask(req, ChinaPayTNResult.class, aliPayTaskHolder);
        setLoading(true);
        new Thread(task).start();

    }


    /**
     * Goes to APP_HOST rather than GATEWAY_HOST. It is reached from handlePayCheckResult and from
     * onResume after wap payment, and the OrderStatusResult answer decides the finish page type in
     * PayTaskListener.
     */
    private void queryOrderStatus() {
        HashMap<String, String> map = new HashMap<String, String>();
        String url = AppConfig.APP_HOST + "/user/order/getOrderStatus";
        map.put("uid", "" + AppConfig.getPassportResult().getUid());
        map.put("orderId", ""+orderResult.getPayment().getOrderId());

        RequestObject req = new RequestObject(activityContext, url, map, RequestManager.METHOD_POST);
        req.setCallbackParam("data");
        BaseTask task = new BaseTask(req, OrderStatusResult.class, aliPayTaskHolder);
        setLoading(true);
        new Thread(task).start();
    }

    /**
     * Sends the SDK's raw reply string for server checking; the answer goes to aliCheckTaskHolder
     * and so to AliCheckListener.
     */
    final void verifyAliClientResult(String resultStr) {
        HashMap<String, String> map = new HashMap<String, String>();
        String url = AppConfig.GATEWAY_HOST + "/app/callback";
        map.put("appType", "APP_ALIPAY");
        map.put("resultStr", resultStr);
        RequestObject req = new RequestObject(activityContext, url, map, RequestManager.METHOD_POST);
        req.setCallbackParam("data");
        BaseTask task = new BaseTask(req, PayAliClientCheckResult.class, aliCheckTaskHolder);
        setLoading(true);
        new Thread(task).start();
    }

    /**
     * Entry point for the UnionPay client's result. "success" is matched case-sensitively and
     * "fail" and "cancel" ignoring case; any other value does nothing. On success the order id is
     * sent as resultStr, and the answer goes to AliCheckListener just as an Alipay check does.
     */
    public void handleChinaPayResult(String resultCode){
        if(TextUtils.isEmpty(resultCode)){
            ToastUtil.toastInCenter(activityContext, "银联支付客户端返回信息为空，请关注订单状态或稍后再试");
        }else if("success".equals(resultCode)){//成功
            HashMap<String, String> map = new HashMap<String, String>();
            String url = AppConfig.GATEWAY_HOST + "/app/callback";
            map.put("appType", "APP_CHINA_PAY");
            map.put("resultStr", this.orderResult.getOrderId());
            RequestObject req = new RequestObject(activityContext, url, map, RequestManager.METHOD_POST);
            req.setCallbackParam("data");
            BaseTask task = new BaseTask(req, PayAliClientCheckResult.class, aliCheckTaskHolder);
            setLoading(true);
            new Thread(task).start();
        }else if(resultCode.equalsIgnoreCase("fail")){
            ToastUtil.toastInCenter(activityContext, R.string.err_pay_failed);
        }else if(resultCode.equalsIgnoreCase("cancel")){
            ToastUtil.toastInCenter(activityContext, R.string.pay_cancel);
        }

    }

    /**
     * Fallback decision from the locally parsed SDK result. A status ending in "(9000)" with
     * isPaySucceed true flags the unpaid list and queries the server for the order status instead
     * of showing a page. The same suffix with isPaySucceed false shows "paysucceed". Anything
     * else, including no SDK result, shows "payfail".
     */
    final void handlePayCheckResult(){
        String type = "payfail";
        if(aliPayResult!=null && aliPayResult.getResultStatus()!=null && aliPayResult.getResultStatus().endsWith("(9000)")){
            type = "paysucceed";
            if(aliPayResult.isPaySucceed()){
                OrderListFragment2.setRefreshUnpay(true);
                queryOrderStatus();
                return;
            }
        }
        showPayFinish(type);
    }

    /**
     * Marks the step as "finish" so the next onResume leaves the screen, and hands the order
     * ("ety") and the type to PayFinishFragment.
     */
    final void showPayFinish(String type){
        currentStep = "finish";
        Bundle bundle = new Bundle();
        bundle.putSerializable("ety", orderResult);
        bundle.putString("type",type);
        Fragment fragment = new PayFinishFragment();
        fragment.setArguments(bundle);
        ((OrderPayActivity) activityContext).replaceFragment(fragment);
    }

    /**
     * After wap payment the status is queried once and the step cleared, so a later resume does
     * not query again; "finish" is never cleared, so every resume after it triggers the back
     * press.
     */
    public void onResume() {
        if("webpay".equals(currentStep)) {
            queryOrderStatus();
            currentStep = "";
        }else if("finish".equals(currentStep)){
            backClickListener.onClick(null);
        }
    }

    /**
     * One row of the method list: normal and checked icon resource ids with the display name and
     * detail text.
     */
    class PayMethod {
        int iconRes;
        int checkedIconRes;
        String name;
        String detail;

        public PayMethod(int iconRes, int checkedIconRes, String name, String detail) {
            this.iconRes = iconRes;
            this.checkedIconRes = checkedIconRes;
            this.name = name;
            this.detail = detail;
        }

        public int getIconRes() {
            return this.iconRes;
        }

        public String getName() {
            return this.name;
        }

        public String getDetail() {
            return this.detail;
        }

        public int getCheckedIconRes() {
            return this.checkedIconRes;
        }
    }
}
