/*
 * Builds and runs an order confirmation screen for the items selected in a cart. It lays out views
 * for the receiver address, payment method, coupon, gift card, wallet, invoice and goods list,
 * then starts background requests for freight, cash-on-delivery eligibility, wallet data, usable
 * coupons, cart sync and order creation. Every request runs a BaseTask on a new thread and reports
 * to taskCallback, a ResultHandler built around cashierListener. Shared amount fields
 * (realPayAmount, freight, ticketDiscount, giftCardBalance, walletMaxDeduct) feed updateTotals,
 * which derives the payable amount. confirmSubmit validates that state before submitOrder
 * serialises it into the order request.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.callbackbeans.ActiveteTicketResult;
import com.ixmeren.emall.app.android.callbackbeans.AddressResult;
import com.ixmeren.emall.app.android.callbackbeans.CODResult;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;
import com.ixmeren.emall.app.android.callbackbeans.CoinResult;
import com.ixmeren.emall.app.android.callbackbeans.OrderResult;
import com.ixmeren.emall.app.android.callbackbeans.SpticketCanUseResult;
import com.ixmeren.emall.app.android.callbackbeans.UpdateResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdInvoice;
import com.ixmeren.emall.app.android.fragment.cart.PriviFragment;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.AddressListLoader;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.ColorUtil;
import com.ixmeren.emall.app.android.utils.IdentifyUtil;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.ixmeren.emall.app.android.view.ScrollBottomScrollView;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;
import com.ixmeren.emall.app.android.view.common.ClearEditText;
import com.ixmeren.emall.app.android.view.common.ColorFilterTextView;
import com.ixmeren.emall.app.android.view.common.CommonDialog;
import com.ixmeren.emall.app.android.view.ucenter.AddressEditView;
import com.ixmeren.emall.app.android.vo.RequestObject;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends TitleBarView, whose headerLayout, contentLayout and footerLayout receive the red title
 * bar, the scrolling form and the bottom total row respectively.
 */
public class Cart2OrderLayout extends TitleBarView {
    private static final String TAG = "Cart2OrderLayout";

    /**
     * openCouponPage casts this to CartActivity, so the coupon page can only open when the layout
     * was created with a CartActivity context.
     */
    Context context;
    /**
     * 购物车实体
     */
    protected CartResult cartResult;
    /**
     * 已选中的商品
     */
    List<SimpleActAndroidProVO> selectedItems;

    /**
     * Shows "<count>件商品" with only the count digits painted in redColor; initGoodsList fills it
     * first and refreshCart rewrites it.
     */
    private TextView goodsCountText;
    private TextView productAmountText;// 商品总额统计
    /**
     * 运费
     */
    private TextView freightText;
    private TextView discountText;// 优惠券
    private TextView couponDeductText;// 使用礼品卡
    private TextView walletDeductText;// 账号钱包

    /**
     * updateTotals writes the same payable amount here and into payTotalBottomText, so the summary
     * view and the bottom row always show matching totals.
     */
    private TextView payTotalText;// 支付金额总额
    private TextView payTotalBottomText;
    private TextView giftCardStatusText;
    TextView couponStatusText;
    TextView couponResultText;
    TextView giftCardResultText;
    TextView walletResultText;

    /**
     * confirmSubmit refuses to submit while this is false and retries fetchPrice;
     * refreshAddressInfo resets it to false whenever the address is cleared.
     */
    protected boolean freightLoaded = false;

    TextView prepayTitleText;
    TextView frozenGiftText, frozenWalletText;
    RelativeLayout walletLayout;
    LinearLayout walletPassLayout;
    ClearEditText payPwdEdit;
    CheckBox walletSwitch, giftCardSwitch, couponSwitch;
    RelativeLayout giftCardLayout;

    /**
     * When its wallet has a non-empty pay password, the password row is shown and confirmSubmit
     * demands a password before any wallet or gift card deduction is submitted.
     */
    protected CoinResult walletResult;
    /**
     * Holds the usable coupon lists (CATEGORY and COMMON) and the current selection;
     * openCouponPage hands it to the coupon page and onPageResult reads the selected coupon back
     * from it.
     */
    protected SpticketCanUseResult spticketResult;

    /**
     * summaryView holds the per-line breakdown with its own submit button, while totalRow is the
     * compact total-plus-submit row that initGoodsList places in the footer.
     */
    TwoSideLayout summaryView, totalRow;
    /**
     * These fixed ids go onto views that all share clickListener. Both submit buttons are given id
     * 802.
     */
    private final int summaryViewId = 816;
    private final int totalRowId = 815;
    private final int addAddressButtonId = 800;
    private final int submitButtonId = 802;

    /**
     * Filled by refreshAddressInfo from addressResult and cleared to null when no address is set.
     */
    public TextView addressText, nameText, mobileText;

    private RelativeLayout addressLayout;
    ScrollBottomScrollView scrollView;
    private RelativeLayout paymentBlock;
    private LinearLayout prepayBlock;
    RadioGroup paymentGroup;
    private LinearLayout goodsListLayout;
    private LinearLayout addressEmptyLayout;
    private ListView goodsListView;

    /**
     * isCodPayment is set by confirmSubmit from the checked radio button at submit time and
     * decides whether submitOrder labels the remaining amount OFF_COD or ALIPAY.
     */
    protected CODResult codResult = new CODResult();
    protected boolean isCodPayment = false;
    /**
     * 货到付款确认框
     */
    private ConfirmDialog payDialogView;
    /**
     * 商品清单
     */
    private BaseAdapter goodsAdapter = new ProductListAdapter(this);

    /**
     * Both spinners list entries from the invoice_type and invoice_product_type string arrays;
     * their selection listeners receive this layout.
     */
    private Spinner invoiceTypeSpinner, invoiceProTypeSpinner;
    EditText invoiceHeadEdit;
    /**
     * A state of 1 means an invoice is requested; the constructor starts it at 0. confirmSubmit
     * and submitOrder read the head and content from it.
     */
    OrdInvoice invoice;
    private boolean isInvoice = false;
    /**
     * Cart-level cash-on-delivery availability, taken as getIsCOD() equal to "1";
     * updatePayIndoorState enables the pay_indoor option from it.
     */
    protected boolean isCod = false;

    Dialog ticketDialog;
    ClearEditText couponCodeEdit;
    CommonDialog commonDialog;

    /**
     * Comma-separated "productId_total" pairs for the selected items, where total is buyCount
     * times realPrice, with the trailing comma removed; openCouponPage passes it to the coupon
     * page.
     */
    private String priceStr;
    /**
     * Amount taken off by the selected coupon; set in onPageResult from the coupon's discount
     * price and subtracted first in updateTotals.
     */
    double ticketDiscount;
    /**
     * Upper bound for the gift card deduction; updateTotals never deducts more than this or more
     * than the amount left after coupon.
     */
    double giftCardBalance = 0;
    private double giftCardDeduct = 0;
    /**
     * Sale amount of the cart before freight and discounts, taken from
     * cartResult.getCartRealPayAmount() in the constructor and in refreshCart.
     */
    protected double realPayAmount = 0;
    protected double freight = 0;
    /**
     * Amount left to pay after coupon, gift card and wallet deductions, floored at zero and
     * rounded by NumberUtil.formatToDouble; submitOrder sends it as the ALIPAY or OFF_COD amount.
     */
    private double payableAmount;

    private double walletDeduct;
    /**
     * Upper bound for the wallet deduction; updateTotals caps walletDeduct at the smaller of this
     * and the remainder after the gift card.
     */
    double walletMaxDeduct = 0;
    /**
     * Copied from payPwdEdit by confirmSubmit only when a pay password exists and a wallet or gift
     * card deduction is positive; submitOrder sends it as mawPassword.
     */
    private String payPassword = "";

    /**
     * Handed to the AddressListLoader so that loaded address data comes back to this layout.
     */
    private LoadCallback addressCallback = new AddressLoadCallback(this);
    AddressListLoader freightListener;// 收货地址监听器
    AddressResult addressResult = null;

    /**
     * One sixth of the short screen side wide and one thirteenth of the long side high; on a
     * 1080×1920 screen that gives 180×147 pixels. initLayout sets its margins.
     */
    private LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
            AppConfig.screenShortSide / 6, AppConfig.screenLongSide / 13);
    private LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Passed to the ResultHandler in the constructor, so results of every request started here go
     * to this one callback object.
     */
    protected LoadCallback cashierListener = new OrderSubmitCallback(this);

    /**
     * Order matters here: isCod, the colors, taskCallback and the invoice string arrays must be
     * set before initLayout, because initLayout reads them while building views and starting its
     * first requests.
     */
    public Cart2OrderLayout(Context context, CartResult cartResult) {
        super(context);
        // Assumes getIsCOD() is non-null; only the exact string "1" turns cash on delivery on.
        isCod = cartResult.getIsCOD().equals("1") ? true : false;
        this.context = context;
        this.cartResult = cartResult;

        redColor = context.getResources().getColor(R.color.red_remind);
        textColor = getResources().getColor(R.color.text_color_333);

        // Starts the invoice at state 0, meaning no invoice, until the invoice radio group changes
        // it.
        realPayAmount = cartResult.getCartRealPayAmount();
        invoice = new OrdInvoice();
        invoice.setState((short) 0);

        // The loader is given addressCallback; requestFreight triggers it later through
        // onClick(null).
        freightListener = new AddressListLoader(context, addressCallback);
        selectedItems = new ArrayList<SimpleActAndroidProVO>();
        SimpleActAndroidProVO[] items = cartResult.getSingleItems();
        StringBuffer sb = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();
        // Only items with getUserIsSelected() equal to 1 are kept. Each one adds "id," to the id
        // list and "id_total," to the price list, and records its buy count in productCountMap so
        // requestCartSync can send that count later.
        for(SimpleActAndroidProVO item : items) {
            if(item.getUserIsSelected() == 1) {
                selectedItems.add(item);
                sb.append(item.getProductId() + ",");
                sb2.append(item.getProductId() + "_"
                        + item.getBuyCount() * item.getRealPrice() + ",");
                this.productCountMap.put(item.getProductId(), item.getBuyCount());
            }
        }
        // Removes the one trailing comma, so two items give "id1_total1,id2_total2"; with no
        // selected items the string stays empty.
        priceStr = sb2.toString();
        if(priceStr.endsWith(",")) {
            priceStr = priceStr.substring(0, priceStr.length() - 1);
        }

        headerLayout.setBackgroundResource(R.drawable.corner_headred);
        setTitleResource(R.string._orderaffirm);

        // The back button gets a listener holding both this layout and the context.
        setLeftButton(0, R.drawable.title_top_back, new BackClickListener(this, context));

        // 各请求的结果处理
        taskCallback = new ResultHandler(context, cashierListener);

        // Loaded before initLayout because initLayout builds the spinner adapters from these
        // arrays.
        invoiceTypes = getResources().getStringArray(R.array.invoice_type);
        invoiceProTypes = getResources().getStringArray(R.array.invoice_product_type);

        // Builds all views first; setAddress and the requests below dereference views created
        // here.
        initLayout();
        // With no address, setAddress starts the address list load through requestFreight and
        // shows the empty-address row.
        setAddress(null);
        // Loads wallet data without the loading indicator.
        requestCashier(false);

        // Unlike priceStr, the trailing comma is kept, so ids 12 and 15 give "12,15,"; this string
        // is sent as proIds.
        cartIds = sb.toString();
        fetchCanUseTickets(cartIds, false);
    }

    /**
     * 不支持货到付款时禁用货到付款选项
     */
    final void updatePayIndoorState() {
        // The option follows isCod; once disabled, online payment is checked.
        paymentBlock.findViewById(R.id.pay_indoor).setEnabled(isCod);
        // initLayout calls this only after paymentBlock and paymentGroup are inflated, since both
        // are dereferenced here.
        if(!isCod) {
            paymentGroup.check(R.id.pay_online);
        }
    }

    /**
     * 校验收货人、运费、支付密码和发票信息后提交订单，货到付款时先弹出确认框
     */
    final void confirmSubmit() {
        // Checks run in order and each later failure overwrites message, so a missing pay password
        // replaces an address or freight message. Only the last message is toasted, and nothing is
        // submitted while any message is set.
        String message = null;
        if(addressResult != null && addressResult.getRecvAddrId() != 0) {
            // A chosen address without loaded freight blocks submission and fires fetchPrice
            // again, so a second tap can succeed once freight arrives.
            if(!freightLoaded) {
                message = "查询邮费失败";
                fetchPrice();
            }
        } else {
            message = "请选择\"收货人\"信息";
        }

        // The password is required only when money actually comes from the wallet or gift card and
        // the wallet has a pay password set.
        if((walletDeduct > 0 || giftCardDeduct > 0) && walletResult != null
                && walletResult.getWallet() != null
                && !TextUtils.isEmpty(walletResult.getWallet().getPayPasswd())) {
            payPassword = payPwdEdit.getText().toString();
            if(payPassword.length() <= 0) {
                message = "请输入支付密码";
                payPwdEdit.requestFocus();
            }
        }

        if(message != null) {
            ToastUtil.toastInCenter(context, message);
        } else {
            // State 1 means an invoice is requested. A head of "个人" needs no typed header; any
            // other head must be filled in and is then replaced by the typed text.
            if(1 == invoice.getState().shortValue()) {
                if(!invoice.getInvoiceHead().equals("个人")
                        && TextUtils.isEmpty(invoiceHeadEdit.getText())) {
                    ToastUtil.toastInCenter(context, R.string.invoice_head_hint);
                    return;
                }
                if(!invoice.getInvoiceHead().equals("个人")) {
                    invoice.setInvoiceHead(invoiceHeadEdit.getText().toString());
                }
            }

            // Read at submit time rather than kept in sync by the radio listener, so submitOrder
            // sees the current choice.
            isCodPayment = paymentGroup.getCheckedRadioButtonId() == R.id.pay_indoor;
            if(isCodPayment) {
                // Building the dialog also calls refreshAddressInfo, which restarts the COD check
                // and freight query for the current address.
                if(payDialogView == null) {
                    payDialogView = new ConfirmDialog(context);
                    payDialogView.setOnConfirmListener(new CodConfirmListener(this));
                    refreshAddressInfo();
                    payDialogView.setMessage(getResources().getString(R.string.cod_confirm_tip));
                }
                // Guards against stacking a second dialog on repeated taps; confirming goes
                // through CodConfirmListener instead of calling submitOrder directly.
                if(!payDialogView.isDialogShowing()) {
                    payDialogView.showDialog();
                }
            } else {
                submitOrder();
            }
        }
    }

    /**
     * Shows exactly one of the two address rows: the empty hint with its add button when
     * addressResult is null, the filled address row otherwise.
     */
    protected void refreshAddressView() {
        refreshAddressInfo();

        if(addressResult == null) {
            addressEmptyLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            addressEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null address starts the address list load and shows the loading indicator; a non-null one
     * only refreshes the views, which also starts the COD check and freight query.
     */
    private void setAddress(AddressResult address) {
        addressResult = address;
        if(addressResult == null) {
            requestFreight();
        }
        refreshAddressView();
    }

    /**
     * A ListView inside the ScrollView would otherwise get a collapsed height, so every row is
     * inflated and measured and the list is given the full sum. For example, 3 rows of 100 px with
     * a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public void fitListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for(int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec of size 0, so each row reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count − 1. The params are cast to
        // MarginLayoutParams; initGoodsList adds the list with RelativeLayout.LayoutParams, which
        // is a subclass.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams)params).setMargins(SPACE_S, SPACE_XXS, SPACE_S, SPACE_XXS);
        listView.setLayoutParams(params);
    }

    /**
     * Despite its name, this runs the address list loader, whose result returns through
     * addressCallback, and shows the loading indicator.
     */
    private void requestFreight() {
        if(freightListener == null) {
            freightListener = new AddressListLoader(context, addressCallback);
        }
        // onClick(null) is used only to trigger the loader; no view is passed.
        freightListener.onClick(null);

        showLoading(true);
    }

    /**
     * Rebuilds everything that depends on which items are selected after cartResult changes: the
     * count text, selectedItems, priceStr and cartIds, then refetches coupons, rechecks COD,
     * resizes the goods list and recomputes totals. productCountMap is not touched here.
     */
    final void refreshCart() {
        realPayAmount = cartResult.getCartRealPayAmount();
        // The count digits are colored; for a count of 12 the text is "12件商品" with its first two
        // characters in redColor.
        ColorUtil.changeTextColor(goodsCountText, cartResult.getBuyTotalCount()
                + "件商品", 0, ("" + cartResult.getBuyTotalCount()).length(), redColor);

        SimpleActAndroidProVO[] items = cartResult.getSingleItems();
        StringBuffer sb = new StringBuffer();
        StringBuffer priceStrBuilder = new StringBuffer();
        // Cleared and refilled in place because goodsAdapter was built around this same list
        // object.
        selectedItems.clear();
        for(int i = 0; i < items.length; i++) {
            SimpleActAndroidProVO item = items[i];
            if(item.getUserIsSelected() == 1) {
                selectedItems.add(item);
                sb.append(item.getProductId() + ",");
                priceStrBuilder.append(item.getProductId() + "_" + item.getBuyCount()
                        * item.getRealPrice() + ",");
            }
        }
        priceStr = priceStrBuilder.toString();
        if(priceStr.endsWith(",")) {
            priceStr = priceStr.substring(0, priceStr.length() - 1);
        }

        // Coupon usability depends on the product ids, so the coupon list is fetched again for the
        // new selection.
        cartIds = sb.toString();
        fetchCanUseTickets(cartIds, false);
        // checkCod reads addressResult.getRecvAddrId(), so addressResult must be non-null when
        // this runs.
        checkCod();
        goodsAdapter.notifyDataSetChanged();
        // Must follow notifyDataSetChanged so the list height is measured against the new rows.
        fitListViewHeight(goodsListView);
        updateTotals();
    }


    /**
     * Deductions apply in a fixed order: coupon, then gift card, then wallet, each capped by what
     * is left. Example: realPayAmount 100, freight 10, ticketDiscount 20, balance 50,
     * walletMaxDeduct 100 gives gift card min(90, 50) = 50, wallet min(40, 100) = 40, payable 0.
     */
    final void updateTotals() {
        // A hidden or unchecked gift card row contributes nothing, whatever the stored balance.
        if(giftCardLayout.getVisibility() == View.VISIBLE) {
            if(giftCardSwitch.isChecked()) {
                double money = realPayAmount + freight - ticketDiscount;
                giftCardDeduct = Math.min(money, giftCardBalance);
                if(giftCardDeduct < 0) {
                    giftCardDeduct = 0;
                }
            } else {
                giftCardDeduct = 0;
            }
        } else {
            giftCardDeduct = 0;
        }

        if(walletLayout.getVisibility() == View.VISIBLE) {
            if(walletSwitch.isChecked()) {
                // The wallet covers only what the gift card left over, so the two never pay the
                // same amount twice.
                double money = realPayAmount + freight - ticketDiscount - giftCardDeduct;
                walletDeduct = Math.min(money, walletMaxDeduct);
                // When the remainder is negative, the wallet deduction drops to zero and the gift
                // card deduction is recomputed from the amount before the gift card was applied.
                if(walletDeduct < 0) {
                    double money2 = realPayAmount + freight - ticketDiscount;
                    giftCardDeduct = Math.min(money2, giftCardBalance);
                    walletDeduct = 0;
                }
            } else {
                walletDeduct = 0;
            }
        } else {
            walletDeduct = 0;
        }

        // Freight is added to the sale amount before any discount is taken off; a result below
        // zero is shown as 0.
        payableAmount = realPayAmount + freight - ticketDiscount - giftCardDeduct - walletDeduct;
        payableAmount = payableAmount < 0 ? 0 : payableAmount;

        productAmountText.setText(AppConfig.CURRENCY_SYMBOL
                + NumberUtil.format(realPayAmount));

        freightText.setText(AppConfig.CURRENCY_SYMBOL + NumberUtil.format(freight));

        discountText.setText("-¥" + NumberUtil.format(ticketDiscount));
        couponDeductText.setText("-¥" + NumberUtil.format(giftCardDeduct));
        walletDeductText.setText("-¥" + NumberUtil.format(walletDeduct));

        // Rounded before display, and this rounded value is what submitOrder sends.
        payableAmount = NumberUtil.formatToDouble(payableAmount);
        payTotalText.setText(AppConfig.CURRENCY_SYMBOL + NumberUtil.format(payableAmount));
        payTotalBottomText.setText(AppConfig.CURRENCY_SYMBOL + NumberUtil.format(payableAmount));
    }

    /**
     * Field initializers run before the constructor body, so these sizes are already set when
     * initLayout builds the views.
     */
    float textSize = AppConfig.baseTextSize + 3;
    private float bigTextSize = textSize + 1;
    int redColor, textColor;

    /**
     * Builds two views. summaryView shows five label/amount rows (product amount, freight, coupon,
     * gift card, wallet) beside a vertical line, a total and a submit button. totalRow shows only
     * the total and a second submit button. Callers must have run initPrepayBlock first, because
     * the closing updateTotals reads giftCardLayout and walletLayout.
     */
    private View buildSummaryView() {
        summaryView = new TwoSideLayout(context);
        TextView freightLabel = new TextView(context), couponLabel = new TextView(context);
        TextView totalLabel = new TextView(context);
        TextView giftCardLabel = new TextView(context), walletLabel = new TextView(context);

        productAmountText = new TextView(context);
        freightText = new TextView(context);
        discountText = new TextView(context);

        couponDeductText = new TextView(context);
        walletDeductText = new TextView(context);

        totalLabel.setText(R.string._proamount);
        freightLabel.setText(R.string._freight);
        couponLabel.setText(R.string.coupon);
        giftCardLabel.setText(R.string.gift_card);
        walletLabel.setText(R.string.meili_wallet);

        totalLabel.setTextSize(textSize);
        freightLabel.setTextSize(textSize);
        couponLabel.setTextSize(textSize);
        giftCardLabel.setTextSize(textSize);
        walletLabel.setTextSize(textSize);

        totalLabel.setTextColor(textColor);
        freightLabel.setTextColor(textColor);
        couponLabel.setTextColor(textColor);
        giftCardLabel.setTextColor(textColor);
        walletLabel.setTextColor(textColor);

        productAmountText.setTextSize(textSize);
        freightText.setTextSize(textSize);
        discountText.setTextSize(textSize);

        couponDeductText.setTextSize(textSize);
        walletDeductText.setTextSize(textSize);

        // Text height in pixels, used below to size the separator line to the five stacked rows.
        int textHeight = (int)giftCardLabel.getPaint().getTextSize();

        productAmountText.setTextColor(redColor);
        freightText.setTextColor(redColor);

        int padding = SPACE_XS;
        TwoSideLayout layout1 = new TwoSideLayout(context);
        TwoSideLayout layout2 = new TwoSideLayout(context);
        TwoSideLayout layout3 = new TwoSideLayout(context);
        TwoSideLayout layout4 = new TwoSideLayout(context);
        TwoSideLayout layout6 = new TwoSideLayout(context);
        layout1.leftPane.addView(totalLabel);
        layout1.rightPane.addView(productAmountText);

        layout2.leftPane.addView(freightLabel);
        layout2.rightPane.addView(freightText);

        layout3.leftPane.addView(couponLabel);
        layout3.rightPane.addView(discountText);

        layout4.leftPane.addView(giftCardLabel);
        layout4.rightPane.addView(couponDeductText);

        layout6.leftPane.addView(walletLabel);
        layout6.rightPane.addView(walletDeductText);

        TwoSideLayout layout5 = new TwoSideLayout(context);
        layout5.leftPane.setOrientation(LinearLayout.VERTICAL);
        layout5.leftPane.addView(layout1);
        layout5.leftPane.addView(layout2);
        layout5.leftPane.addView(layout3);
        layout5.leftPane.addView(layout4);
        layout5.leftPane.addView(layout6);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1, (int)(6.8 * textHeight));

        LinearLayout l2 = new LinearLayout(context);
        l2.addView(createSpacerView(), lp);
        layout5.rightPane.addView(l2);
        layout5.rightPane.setPadding(padding, 0, 0, 0);

        TextView label1 = new TextView(context);
        Button submitButton = new Button(context);
        label1.setText(R.string.pay_sum);
        label1.setTextColor(textColor);
        label1.setTextSize(textSize);
        label1.setGravity(Gravity.CENTER);

        payTotalText = new TextView(context);
        payTotalText.setGravity(Gravity.CENTER);// 水平垂直居中
        payTotalText.getPaint().setFakeBoldText(true);// 文字加粗
        payTotalText.setMinWidth(AppConfig.screenShortSide / 2 - SPACE_TINY);
        payTotalText.setPadding(0, SPACE_XS, 0, SPACE_XS);
        payTotalText.setTextColor(redColor);
        payTotalText.setTextSize(bigTextSize);

        submitButton.setPadding(SPACE_S, SPACE_S, SPACE_S, SPACE_S);
        submitButton.setBackgroundResource(R.drawable.btn_blue);
        submitButton.setId(submitButtonId);

        submitButton.setText(R.string.pay_submit);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setHeight(AppConfig.screenLongSide / 15);

        submitButton.setOnClickListener(clickListener);
        submitButton.setTextAppearance(context, android.R.style.TextAppearance_Medium);

        summaryView.leftPane.addView(layout5);
        summaryView.rightPane.setGravity(Gravity.CENTER);
        summaryView.rightPane.setOrientation(LinearLayout.VERTICAL);
        summaryView.rightPane.addView(label1);
        summaryView.rightPane.addView(payTotalText);
        summaryView.rightPane.addView(submitButton, SIDE_BUTTON_PARAMS);
        summaryView.rightPane.setPadding(padding, 0, 0, 0);

        summaryView.setId(summaryViewId);
        summaryView.setOnClickListener(clickListener);
        summaryView.setBackgroundColor(Color.WHITE);
        summaryView.setPadding(SPACE_S, SPACE_S, SPACE_S, SPACE_S);

        // TwoSideLayout displayed at the totalLayout.
        totalRow = new TwoSideLayout(context);
        // Shares id 802 and clickListener with the first submit button, so both buttons act the
        // same.
        ColorFilterTextView submitButton2 = new ColorFilterTextView(context);
        submitButton2.setPadding(SPACE_S, SPACE_S, SPACE_S, SPACE_S);
        submitButton2.setBackgroundResource(R.drawable.btn_blue);
        submitButton2.setId(submitButtonId);

        submitButton2.setText(R.string.pay_submit);
        submitButton2.setGravity(Gravity.CENTER);
        submitButton2.setHeight(AppConfig.screenLongSide / 15);
        submitButton2.setOnClickListener(clickListener);
        submitButton2.setTextAppearance(context, android.R.style.TextAppearance_Medium);

        TextView label3 = new TextView(context);
        label3.setText(R.string.pay_sum);
        label3.setTextColor(textColor);
        label3.setTextSize(textSize);
        label3.setGravity(Gravity.CENTER);

        payTotalBottomText = new TextView(context);
        payTotalBottomText.setGravity(Gravity.CENTER);// 水平垂直居中
        payTotalBottomText.getPaint().setFakeBoldText(true);// 文字加粗
        payTotalBottomText.setPadding(0, SPACE_XS, 0, SPACE_XS);
        payTotalBottomText.setTextColor(redColor);
        payTotalBottomText.setTextSize(bigTextSize);

        // Centers the total text vertically against the taller submit button.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)totalRow.leftPane
                .getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        totalRow.leftPane.addView(label3);
        totalRow.leftPane.addView(payTotalBottomText);

        totalRow.rightPane.addView(submitButton2, SIDE_BUTTON_PARAMS);
        totalRow.setBackgroundColor(Color.WHITE);
        totalRow.setPadding(SPACE_S, SPACE_S, SPACE_S, SPACE_S);

        totalRow.setId(totalRowId);
        totalRow.setOnClickListener(clickListener);

        // Fills every amount text created above; it has to run after these views exist.
        updateTotals();
        return summaryView;
    }

    /**
     * One listener serves the address row, add-address button, coupon row, gift card status,
     * summary view, bottom row and both submit buttons; the views are told apart by their ids.
     */
    private View.OnClickListener clickListener = new OrderClickListener(this);

    /**
     * A gray line using the shared HORIZONTAL_LINE_PARAMS, placed under the goods list title.
     */
    private View createDividerLine() {
        View view = new View(context);
        view.setBackgroundColor(Color.GRAY);
        view.setLayoutParams(HORIZONTAL_LINE_PARAMS);
        view.setPadding(3, 1, 3, 1);

        return view;
    }

    /**
     * Same line shape as createDividerLine but colored from a color resource; used above and below
     * the password row.
     */
    private View setupLayout(int color) {
        View view = new View(context);
        ViewGroup.LayoutParams layoutParams = HORIZONTAL_LINE_PARAMS;
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getResources().getColor(color));

        return view;
    }

    /**
     * Gray view whose size comes from the layout params given by its caller.
     */
    private View createSpacerView() {
        View spacer = new View(context);
        spacer.setBackgroundColor(Color.GRAY);
        spacer.setPadding(SPACE_XXXS, SPACE_XXXS, SPACE_XXXS, SPACE_XXXS);

        return spacer;
    }

    /**
     * Builds the goods card: a title row with the item count, a ListView backed by goodsAdapter
     * sized to show all rows, and the footer with totalRow. The footer's height becomes
     * WRAP_CONTENT so the bottom row takes its natural height.
     */
    private void initGoodsList() {

        TextView goodText = new TextView(context);
        goodText.setText("商品清单");
        goodsCountText = new TextView(context);

        goodText.setTextSize(bigTextSize);
        goodText.setTextColor(textColor);
        goodsCountText.setTextSize(bigTextSize);
        goodsCountText.setTextColor(textColor);
        ColorUtil.changeTextColor(goodsCountText, cartResult.getBuyTotalCount() + "件商品", 0,
                ("" + cartResult.getBuyTotalCount()).length(), redColor);

        TwoSideLayout goodTitle = new TwoSideLayout(context);
        goodTitle.setPadding(0, 3, 0, 3);
        goodTitle.leftPane.addView(goodText);
        goodTitle.rightPane.addView(goodsCountText);

        goodsListView = new ListView(context);
        goodsListView.setCacheColorHint(Color.TRANSPARENT);
        goodsListView.setAdapter(goodsAdapter);
        goodsListView.setOnItemClickListener(new ProductItemClickListener(this));

        goodsListLayout = new LinearLayout(context);
        goodsListLayout.setOrientation(LinearLayout.VERTICAL);
        goodsListLayout.setBackgroundResource(R.drawable.corner_white);
        goodsListLayout.addView(goodTitle);
        goodsListLayout.addView(createDividerLine());
        goodsListLayout.addView(goodsListView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        goodsListLayout.setPadding(SPACE_S, SPACE_S, SPACE_S, SPACE_XS);
        // Called once the adapter is set, since fitListViewHeight returns early without one.
        fitListViewHeight(goodsListView);

        footerLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        footerLayout.setGravity(Gravity.BOTTOM);
        // Creates both summaryView and totalRow; only totalRow is put into the footer here.
        buildSummaryView();
        footerLayout.addView(totalRow);

        setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
    }

    /**
     * The password row is visible only when the wallet has a pay password and at least one of the
     * wallet or gift card switches is checked. With a password set but both switches off, it stays
     * hidden.
     */
    final void updateWalletPassVisibility() {
        if(walletResult != null && walletResult.getWallet() != null
                && !TextUtils.isEmpty(walletResult.getWallet().getPayPasswd())) {
            walletPassLayout.setVisibility(View.VISIBLE);
        } else {
            walletPassLayout.setVisibility(View.GONE);
        }

        if(!walletSwitch.isChecked() && !giftCardSwitch.isChecked()) {
            walletPassLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Created at field initialization, before the constructor body, so initLayout can attach it to
     * the scroll view.
     */
    ScrollBottomScrollView.OnScrollBottomListener scrollListener = new ScrollBottomListener(this);

    /**
     * Inflates the coupon, gift card and wallet block and builds the password row in code. Each
     * switch gets a listener holding this layout. The password row starts hidden until
     * updateWalletPassVisibility shows it.
     */
    private void initPrepayBlock() {
        prepayBlock = (LinearLayout)LayoutInflater.from(context).inflate(
                R.layout.cart_prepay_layout, null);


        prepayTitleText = (TextView)prepayBlock.findViewById(R.id.cpl_prepay_title);
        couponResultText = (TextView)prepayBlock.findViewById(R.id.cpl_coupon_result);
        // Starts at zero usable coupons until a coupon response arrives.
        couponResultText.setText(String.format(
                getResources().getString(R.string.coupon_left), "0"));
        couponSwitch = (CheckBox)prepayBlock.findViewById(R.id.cpl_coupon_switch);
        couponSwitch.setOnCheckedChangeListener(new CartCheckedChangeListener(this));

        couponStatusText = (TextView)prepayBlock.findViewById(R.id.cpl_coupon_status);

        prepayBlock.findViewById(R.id.cpl_coupon_layout).setOnClickListener(clickListener);

        giftCardLayout = (RelativeLayout)prepayBlock.findViewById(R.id.cpl_giftcard_layout);
        TextView giftCardLabel = new TextView(context);
        giftCardLabel.setText(R.string.gift_card);
        giftCardLabel.setTextColor(getResources().getColor(R.color.text_title_color));

        giftCardResultText = (TextView)prepayBlock.findViewById(R.id.cpl_giftcard_result);
        String info = getResources().getString(R.string.balance)
                + AppConfig.CURRENCY_SYMBOL
                + NumberUtil.format(giftCardBalance);

        ColorUtil.changeTextColor(giftCardResultText, info, 3, redColor);

        giftCardStatusText = (TextView)prepayBlock.findViewById(R.id.cpl_giftcard_status);
        giftCardStatusText.setOnClickListener(clickListener);

        giftCardSwitch = (CheckBox)prepayBlock.findViewById(R.id.cpl_giftcard_switch);
        // The gift card and wallet switches feed updateTotals and updateWalletPassVisibility,
        // since both read their checked state.
        giftCardSwitch.setOnCheckedChangeListener(new BuyCountListener(this));

        frozenGiftText = new TextView(context);
        frozenGiftText.setText(R.string.frozen);
        frozenGiftText.setVisibility(View.GONE);

        walletLayout = (RelativeLayout)prepayBlock.findViewById(R.id.cpl_wallet_layout);
        walletResultText = (TextView)prepayBlock.findViewById(R.id.cpl_wallet_result);
        String using = String.format(getResources().getString(R.string.using_amount),
                NumberUtil.format(walletMaxDeduct));
        ColorUtil.changeTextColor(walletResultText, using, 3, redColor);

        walletSwitch = (CheckBox)prepayBlock.findViewById(R.id.cpl_wallet_switch);
        // Hidden but still laid out, so the wallet row keeps its size while the switch cannot be
        // tapped.
        walletSwitch.setVisibility(View.INVISIBLE);
        walletSwitch.setOnCheckedChangeListener(new CouponToggleListener(this));

        frozenWalletText = new TextView(context);
        frozenWalletText.setText(R.string.frozen);
        frozenWalletText.setVisibility(View.GONE);

        walletPassLayout = (LinearLayout)prepayBlock.findViewById(R.id.cpl_wallet_pass_layout);

        walletPassLayout.setOrientation(LinearLayout.VERTICAL);

        TextView payPwdLabel = new TextView(context);
        payPwdLabel.setText("支付密码：");
        payPwdLabel.setTextColor(getResources().getColor(R.color.text_title_color));

        payPwdLabel.setGravity(Gravity.CENTER_VERTICAL);

        payPwdEdit = new ClearEditText(context);
        payPwdEdit.setHint("请输入密码");
        payPwdEdit.setTextSize(15);
        payPwdEdit.setBackgroundColor(Color.TRANSPARENT);

        CheckBox keyCheck = new CheckBox(context);
        keyCheck.setButtonDrawable(R.drawable.btn_keycheck); // 设置关闭checkbox的图片
        keyCheck.setMinimumWidth((int)(77 * keyCheck.getPaint().density / 1.5));
        // The eye checkbox toggles the masking below; it starts unchecked and the text starts
        // masked.
        keyCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        keyCheck.setChecked(false);
        payPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        TwoSideLayout pwdLayout2 = new TwoSideLayout(context);
        pwdLayout2.setBackgroundColor(Color.WHITE);
        pwdLayout2.leftPane.addView(payPwdEdit, FILL_WRAP_PARAMS);
        pwdLayout2.rightPane.addView(keyCheck);
        LinearLayout pwdLayout1 = new LinearLayout(context);
        pwdLayout1.setPadding(0, SPACE_S, 0, SPACE_S);
        pwdLayout1.addView(payPwdLabel, WRAP_FILL_PARAMS);
        pwdLayout1.addView(pwdLayout2, FILL_WRAP_PARAMS);
        pwdLayout1.setPadding(SPACE_XXXS, SPACE_XS, SPACE_XS, SPACE_XS);
        pwdLayout2.setBackgroundResource(R.drawable.corner_white);
        pwdLayout1.setBackgroundColor(getResources().getColor(R.color.table_left_color));
        walletPassLayout.addView(setupLayout(R.color.table_border_goldern));
        walletPassLayout.addView(pwdLayout1);
        walletPassLayout.addView(setupLayout(R.color.table_border_goldern));
        // Hidden until a pay password exists and a deduction switch is on.
        walletPassLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the scrolling form top to bottom: address rows, payment block, prepay block, invoice
     * block, then the goods list. Each step depends on the one before it; updatePayIndoorState
     * needs the payment block, and initGoodsList needs the prepay block because it ends with
     * updateTotals.
     */
    private void initLayout() {
        // These margins are overwritten before marginLayoutParams is first used, so the prepay
        // block ends up with itemSpacing above and twice itemSpacing below.
        marginLayoutParams.setMargins(0, itemSpacing, 0, itemSpacing);
        buttonLayoutParams.setMargins(SPACE_S, SPACE_XXXS, SPACE_S, SPACE_XXXS);
        contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));

        addressLayout = (RelativeLayout)LayoutInflater.from(context).inflate(
                R.layout.address_item_layout, null);
        addressLayout.setOnClickListener(clickListener);

        nameText = (TextView)addressLayout.findViewById(R.id.order_address_customer_name);
        mobileText = (TextView)addressLayout.findViewById(R.id.order_address_customer_mobile);
        addressText = (TextView)addressLayout.findViewById(R.id.order_address_customer_address);

        addressEmptyLayout = new LinearLayout(context);
        addressEmptyLayout.setOrientation(LinearLayout.HORIZONTAL);
        addressEmptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView emptyHint = new TextView(context);
        emptyHint.setText(R.string._no_receiver_warning);
        emptyHint.setTextSize(0, context.getResources().getDimension(R.dimen.text_size_30));
        emptyHint.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyHint.setTextColor(getResources().getColor(R.color.text_title_color));

        Button addAddress = new Button(context);
        addAddress.setBackgroundResource(R.drawable.texture_background_blue);
        addAddress.setText(R.string._add);
        addAddress.setId(addAddressButtonId);
        addAddress.setOnClickListener(clickListener);
        addAddress.setTextColor(Color.WHITE);
        addAddress.setTextSize(0, context.getResources().getDimension(R.dimen.text_size_32));
        addAddress.setPadding(2, 2, 2, 2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppConfig.screenShortSide / 6,
                AppConfig.screenLongSide / 18);
        layoutParams.setMargins(10, 0, 0, 15);

        addressEmptyLayout.addView(emptyHint);
        addressEmptyLayout.addView(addAddress, layoutParams);
        paymentBlock = (RelativeLayout)LayoutInflater.from(context).inflate(
                R.layout.cart_payment_block, null);
        paymentGroup = (RadioGroup)paymentBlock.findViewById(R.id.payment_group);

        paymentGroup.setOnCheckedChangeListener(new PayTypeListener(this));
        // Applies isCod to the just-inflated radio group, checking online payment when COD is not
        // available.
        updatePayIndoorState();

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams addressLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(addressEmptyLayout, addressLayoutParams);
        linearLayout.addView(addressLayout, WEIGHT_FILL_WRAP_PARAMS);
        linearLayout.addView(paymentBlock, WEIGHT_FILL_WRAP_PARAMS);

        marginLayoutParams.setMargins(0, itemSpacing, 0, itemSpacing * 2);

        initPrepayBlock();
        linearLayout.addView(prepayBlock, marginLayoutParams);

        // Inflated with linearLayout as the root, so the block is attached directly and the
        // findViewById calls below can find its views.
        LayoutInflater.from(context).inflate(R.layout.cart_invoice_block, linearLayout);

        invoiceTypeSpinner = (Spinner)linearLayout.findViewById(R.id.invoice_type);
        invoiceProTypeSpinner = (Spinner)linearLayout.findViewById(R.id.invoice_pro_type);
        invoiceHeadEdit = (EditText)linearLayout.findViewById(R.id.invoice_header);
        RadioGroup invoiceGroup = (RadioGroup)linearLayout.findViewById(R.id.invoice_group);

        RelativeLayout invoiceDetail = (RelativeLayout)linearLayout.findViewById(R.id.invoice_detail);
        invoiceGroup.setOnCheckedChangeListener(new InvoiceSwitchListener(this, invoiceDetail));

        invoiceTypeSpinner.setAdapter(new ArrayAdapter<String>(context,
                R.layout.spinner_item, invoiceTypes));
        // The head and content spinners report their choices to listeners holding this layout;
        // InvoiceSwitchListener also receives the detail panel it controls.
        invoiceTypeSpinner.setOnItemSelectedListener(new InvoiceHeadSelectListener(this));
        invoiceProTypeSpinner.setAdapter(new ArrayAdapter<String>(context,
                R.layout.spinner_item, invoiceProTypes));
        invoiceProTypeSpinner.setOnItemSelectedListener(new InvoiceContentSelectListener(this));

        // Also creates totalRow and the summary views and adds the footer row.
        initGoodsList();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, itemSpacing, 0, 0);

        linearLayout.addView(goodsListLayout, params);

        // The scroll view's bottom-reached callback goes to scrollListener.
        scrollView = new ScrollBottomScrollView(context);
        scrollView.setOnScrollBottomListener(scrollListener);
        scrollView.addView(linearLayout);

        contentLayout.addView(scrollView, FILL_PARAMS);
        contentLayout.setPadding(0, SPACE_S, 0, SPACE_S);
    }

    /**
     * onPageResult checks isSuccess() when returning from the "card" page before reloading wallet
     * data.
     */
    UpdateResult updateResult = new UpdateResult();

    /**
     * 刷新界面添加的地址信息
     */
    final void refreshAddressInfo() {
        // With an address, this starts the COD check and freight query and fills the receiver
        // views; the address line is province, city, county and detail joined together. Without
        // one, it clears the views and marks freight as not loaded.
        if(addressResult != null) {
            checkCod();
            fetchPrice();
            nameText.setText(String.format(getResources().getString(R.string._receiver),
                    addressResult.getRecvName()));
            mobileText.setText(addressResult.getMobile());

            addressText.setText(String.format(
                    getResources().getString(R.string._address_complex, addressResult.getProvince()
                            + addressResult.getCity() + addressResult.getCounty()
                            + addressResult.getDetailAddr())));
        } else {
            nameText.setText(null);
            mobileText.setText(null);
            addressText.setText(null);
            freightLoaded = false;
        }
    }

    /**
     * Records which sub-page was opened ("addr", "privi" or "card") so onPageResult knows what to
     * refresh; openCouponPage sets "privi".
     */
    String pageTag = "";

    /**
     * Called when a sub-page returns. For "addr", the static AddressEditView.selectedAddress
     * becomes the current address. For "privi", the chosen coupon's discount is applied, or the
     * coupon switch is turned off when none was chosen. For "card", wallet data is reloaded if the
     * update succeeded.
     */
    public void onPageResult() {
        if("addr".equals(pageTag)) {
            setAddress(AddressEditView.selectedAddress);
        } else if("privi".equals(pageTag)) {
            // Either an empty selected id or a missing selected object counts as no coupon chosen.
            if(TextUtils.isEmpty(spticketResult.getSelectedId())
                    || spticketResult.getSelected() == null) {
                // 没有选择优惠券
                couponSwitch.setChecked(false);
            } else {
                couponStatusText.setText(String.format(
                        getResources().getString(R.string.coupon_status),
                        NumberUtil.format(spticketResult.getSelected().getDiscountPrice())));
                ticketDiscount = spticketResult.getSelected().getDiscountPrice();
                couponStatusText.setVisibility(View.VISIBLE);
            }
            // Runs in both coupon cases so the shown totals match ticketDiscount.
            updateTotals();
        } else if("card".equals(pageTag)) {
            if(updateResult.isSuccess()) {
                requestCashier(true);
            }
        }

    }

    /**
     * 打开优惠券列表
     */
    final void openCouponPage() {
        // Opens the coupon page only when spticketResult exists and at least one of its CATEGORY
        // or COMMON arrays is non-empty.
        if((spticketResult != null)
                && ((spticketResult.getCATEGORY() != null && spticketResult.getCATEGORY().length > 0) || (spticketResult
                        .getCOMMON() != null && spticketResult.getCOMMON().length > 0))) {

            Fragment fragment = new PriviFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ety", spticketResult);
            bundle.putString("priceStr", priceStr);
            fragment.setArguments(bundle);
            ((CartActivity)context).showFragment(fragment, "PriviFragment");
            // Set after showing the fragment so the later onPageResult call applies the coupon
            // choice.
            pageTag = "privi";
        } else {
            // With no coupons, the switch is turned back off and the list is fetched again without
            // the loading indicator.
            ToastUtil.toastInCenter(context, "您暂时没有未使用的优惠券");
            couponSwitch.setChecked(false);
            fetchCanUseTickets(cartIds, false);
        }
    }

    /**
     * 发送提交订单请求。
     */
    final void submitOrder() {
        // Posts the order with every amount as a separate parameter. orderAmount is sale amount
        // plus freight only; coupon, gift card and wallet amounts travel inside the payments
        // string. addressResult must be non-null, which confirmSubmit ensures by requiring a
        // non-zero address id.
        HashMap<String, String> params = new HashMap<String, String>();
        String url = AppConfig.APP_HOST + "/user/order/create";
        // Example: realPayAmount 100 and freight 10 give orderAmount 110, sent as both
        // realPayAmount and orderPayAmount whatever discounts apply.
        double orderAmount = realPayAmount + freight;
        orderAmount = NumberUtil.formatToDouble(orderAmount);
        RequestObject request = new RequestObject(context, url, params, RequestManager.METHOD_POST);
        List<String[]> extParams = new ArrayList<String[]>();
        extParams.add(new String[] {
                "fmToken", cartResult.getFmToken()
        });
        extParams.add(new String[] {
                "sign", cartResult.getEnCode()
        });

        extParams.add(new String[] {
                "NOPASS_URL", "/cart/cashier"
        });

        extParams.add(new String[] {
                "recvAddrId", "" + addressResult.getRecvAddrId()
        });

        // Refreshes isInvoice from the invoice state at submit time; only state 1 sends the type,
        // head and content.
        isInvoice = 1 == invoice.getState().shortValue() ? true : false;
        extParams.add(new String[] {
                "isInvoice", isInvoice ? "1" : "0"
        });

        if(isInvoice) {
            extParams.add(new String[] {
                    "invoiceType",
                    getResources().getString(R.string.invoice_type_normal)
            });
            extParams.add(new String[] {
                    "invoiceHead", invoice.getInvoiceHead()
            });
            extParams.add(new String[] {
                    "invoiceContent", invoice.getInvoiceContent()
            });
        }
        // Each positive deduction appends "|CODE=amount". With payable 30, wallet 40, gift card 50
        // and coupon 20 the final value is "ALIPAY=30.0|MLW_W=40.0|MLW_C=50.0|MLW_T=20.0".
        String payments = "";
        if(walletDeduct > 0) {
            payments += "|MLW_W=" + walletDeduct;

            if(walletResult != null && walletResult.getWallet() != null
                    && !TextUtils.isEmpty(walletResult.getWallet().getPayPasswd())) {
                extParams.add(new String[] {
                        "mawPassword", payPassword
                });
            }
        }
        if(giftCardDeduct > 0) {
            payments += "|MLW_C=" + giftCardDeduct;

            if(walletResult != null && walletResult.getWallet() != null
                    && !TextUtils.isEmpty(walletResult.getWallet().getPayPasswd())) {
                extParams.add(new String[] {
                        "mawPassword", payPassword
                });
            }
        }
        // A coupon amount is sent only together with the selected ticket id from spticketResult.
        if(ticketDiscount > 0) {
            extParams.add(new String[] {
                    "ticketId", spticketResult.getSelectedId()
            });
            payments += "|MLW_T=" + ticketDiscount;
        }

        // The first payment entry carries the payable amount from updateTotals, labelled by the
        // payment method chosen in confirmSubmit.
        if(isCodPayment) {
            extParams.add(new String[] {
                    "payments", "OFF_COD=" + payableAmount + payments
            });
        } else {
            extParams.add(new String[] {
                    "payments", "ALIPAY=" + payableAmount + payments
            });
        }

        extParams.add(new String[] {
                "_source", "2wCode|" + IdentifyUtil.getChannelId(context)
        });
        extParams.add(new String[] {
                "transportFee", "" + freight
        });
        extParams.add(new String[] {
                "orderSaleAmount", "" + cartResult.getCartRealPayAmount()
        });
        extParams.add(new String[] {
                "realPayAmount", "" + orderAmount
        });
        extParams.add(new String[] {
                "orderPayAmount", "" + orderAmount
        });
        extParams.add(new String[] {
                "favorableTotalAmount", "0"
        });
        extParams.add(new String[] {
                "orderType", "ROD"
        });
        extParams.add(new String[] {
                "isProductCOD", Boolean.valueOf(isCodPayment).toString()
        });

        // Each selected item is sent as its own "items[SINGLE][]" entry using the item's
        // toString().
        for(int i = 0; i < selectedItems.size(); i++) {
            extParams.add(new String[] {
                    "items[SINGLE][]", selectedItems.get(i).toString()
            });
        }
        extParams.add(new String[] {
                "isFree", ""
        });
        request.setExtraParams(extParams);
        request.setCallbackParam("data");
        // The result is parsed as OrderResult from the "data" field and delivered through
        // taskCallback; the loading indicator is shown first.
        BaseTask task = new BaseTask(request, OrderResult.class, taskCallback);
        showLoading(true);
        new Thread(task).start();
    }

    /**
     * 发送激活优惠券请求
     */
    void activateTicket(String pwd) {

        // Posts the coupon password for activation and shows ticketDialog; ticketDialog must
        // already be assigned before this is called.
        HashMap<String, String> params = new HashMap<String, String>();
        String url = AppConfig.APP_HOST + "/user/spticket/act";

        params.put("ticketPwd", pwd);
        RequestObject request = new RequestObject(context, url, params, RequestManager.METHOD_POST);
        request.setCallbackParam("data");

        BaseTask task = new BaseTask(request, ActiveteTicketResult.class, taskCallback);
        showLoading(true);
        new Thread(task).start();
        ticketDialog.show();
    }

    /**
     * Wraps the inherited setLoading.
     */
    private void showLoading(boolean loading) {
        setLoading(loading);
    }

    /**
     * 发送检查货到付款请求
     */
    private void checkCod() {
        // Asks whether the selected items can be paid on delivery to the current address; the
        // answer arrives as CODResult through taskCallback. Runs without the loading indicator.
        HashMap<String, String> params = new HashMap<String, String>();
        String url = AppConfig.WWW_HOST + "/base/transRef/isCOD";

        RequestObject request = new RequestObject(context, url, params, RequestManager.METHOD_POST);

        List<String[]> extParams = new ArrayList<String[]>();
        extParams.add(new String[] {
                "orderSaleAmount", "" + cartResult.getCartRealPayAmount()
        });
        extParams.add(new String[] {
                "uid", "" + AppConfig.getPassportResult().getUid()
        });
        // Dereferences addressResult, so it must be non-null here.
        extParams.add(new String[] {
                "addrId", "" + addressResult.getRecvAddrId()
        });
        for(int i = 0; i < selectedItems.size(); i++) {
            extParams.add(new String[] {
                    "items[SINGLE][]", selectedItems.get(i).toString()
            });
        }
        request.setExtraParams(extParams);
        BaseTask task = new BaseTask(request, CODResult.class, taskCallback);
        new Thread(task).start();
    }

    /**
     * 发送查询总运费请求
     */
    private void fetchPrice() {
        // Queries total freight for the selected items and the current address; addressResult must
        // be non-null.
        HashMap<String, String> params = new HashMap<String, String>();
        String url = AppConfig.WWW_HOST + "/base/transRef/getPrice";

        RequestObject request = new RequestObject(context, url, params, RequestManager.METHOD_POST);

        List<String[]> extParams = new ArrayList<String[]>();
        extParams.add(new String[] {
                "orderSaleAmount", "" + cartResult.getCartRealPayAmount()
        });
        extParams.add(new String[] {
                "uid", "" + AppConfig.getPassportResult().getUid()
        });
        extParams.add(new String[] {
                "addrId", "" + addressResult.getRecvAddrId()
        });
        for(int i = 0; i < selectedItems.size(); i++) {
            extParams.add(new String[] {
                    "items[SINGLE][]", selectedItems.get(i).toString()
            });
        }
        request.setExtraParams(extParams);
        // The reply is read as non-JSON and handed to taskCallback as a String.
        request.setJson(false);

        BaseTask task = new BaseTask(request, String.class, taskCallback);

        new Thread(task).start();
    }

    /**
     * 发送/cart/cashier请求
     * @param showLoading 是否显示加载
     */
    private void requestCashier(Boolean showLoading) {
        // Fetches wallet and gift card data as CoinResult from the "data" field; the flag only
        // controls the loading indicator.
        HashMap<String, String> params = new HashMap<String, String>();
        String url = AppConfig.APP_HOST + "/cart/cashier";
        RequestObject request = new RequestObject(context, url, params, RequestManager.METHOD_POST);
        request.setCallbackParam("data");

        BaseTask task = new BaseTask(request, CoinResult.class, taskCallback);
        if(showLoading) {
            showLoading(true);
        }
        new Thread(task).start();
    }

    /**
     * Comma-joined product ids of the selected items, trailing comma included; set in the
     * constructor and in refreshCart.
     */
    String cartIds;

    /**
     * 发送查询可用优惠券请求
     * @param cartIds 以逗号连接的商品id
     * @param showLoading 是否显示加载
     */
    final void fetchCanUseTickets(String cartIds, Boolean showLoading) {
        // The result arrives as SpticketCanUseResult through taskCallback; the flag only controls
        // the loading indicator.
        HashMap<String, String> params = new HashMap<String, String>();
        String url = AppConfig.APP_HOST + "/user/spticket/get";
        RequestObject request = new RequestObject(context, url, params, RequestManager.METHOD_POST);
        List<String[]> extParams = new ArrayList<String[]>();
        extParams.add(new String[] {
                        "uid", "" + AppConfig.getPassportResult().getUid()
                });
        // Sent exactly as given, so a trailing comma reaches the server unchanged.
        extParams.add(new String[] {
                "proIds", cartIds
        });
        request.setExtraParams(extParams);
        request.setCallbackParam("data");
        BaseTask task = new BaseTask(request, SpticketCanUseResult.class, taskCallback);
        if(showLoading) {
            showLoading(true);
        }
        new Thread(task).start();
    }

    /**
     * 将购物车商品的数量、选中状态等同步到服务器，并重新获取购物车数据。
     */
    final void requestCartSync() {
        // Sends every cart item, selected or not, as a GET query and expects a fresh CartResult.
        // Each entry is "product_id_count_selected_singleAct_multiAct"; for example product 12
        // with count 3, selected, no activities could read "product_12_3_1_0_0".
        HashMap<String, String> params = new HashMap<String, String>();
        StringBuffer url = new StringBuffer(AppConfig.WWW_HOST + "/cart/cashierMobile");
        url.append("?jsonType=json");
        for(SimpleActAndroidProVO item : cartResult.getSingleItems()) {
            String cartItem;
            // A count recorded in productCountMap takes priority over the item's own buy count.
            if(this.productCountMap.containsKey(item.getProductId())) {
                cartItem = new String("product_" + item.getProductId() + "_"
                        + String.valueOf(this.productCountMap.get(item.getProductId())) + "_"
                        + item.getUserIsSelected() + "_" + item.getJoinSingleActId() + "_"
                        + item.getJoinMultiActId());
            } else {
                cartItem = new String("product_" + item.getProductId() + "_" + item.getBuyCount()
                        + "_" + item.getUserIsSelected() + "_" + item.getJoinSingleActId() + "_"
                        + item.getJoinMultiActId());
            }
            url.append("&cartItems[]=" + cartItem);
        }

        // Item values are appended to the URL as they are, without any encoding step in this
        // method.
        RequestObject request = new RequestObject(context, url.toString(), params, RequestManager.METHOD_GET);
        BaseTask task = new BaseTask(request, CartResult.class, taskCallback);

        new Thread(task).start();
    }

    /**
     * Labels for the two payment options, online and on delivery, read from resources when the
     * field is initialized.
     */
    protected String[] paymentTypes = new String[] {
            getResources().getString(R.string.pay_online),
            getResources().getString(R.string.pay_indoor)
    };
    /**
     * Product id to buy count for items selected when the layout was built; filled only in the
     * constructor and read by requestCartSync.
     */
    private Map<Integer, Integer> productCountMap = new HashMap<Integer, Integer>();
    /**
     * Vertical spacing between blocks: one two-hundredth of the long screen side, e.g. 9 px on a
     * 1920 px screen.
     */
    private int itemSpacing = AppConfig.screenLongSide / 200;
    private String[] invoiceTypes;
    private String[] invoiceProTypes;
    /**
     * Set in the constructor before any request starts; every BaseTask here reports to it.
     */
    ResultHandler taskCallback;
}
