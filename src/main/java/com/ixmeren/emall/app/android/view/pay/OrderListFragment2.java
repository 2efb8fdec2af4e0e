/*
 * Order list screen with three tabs, each with its own order list, adapter, pull list view and
 * page number, kept in parallel arrays indexed by tab. The constructor builds the tabs and pages,
 * then picks a starting tab from the type argument. Tab selection is handled by TabSelectListener.
 * List requests run on background threads through BaseTask, and their results come back through
 * listTask to OrderListCallback. Pay and confirm-receipt requests from row buttons return through
 * actionTask to OrderActionCallback. Static flags let other screens mark tabs as stale, and
 * refreshIfNeeded clears those tabs and selects the current tab again.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.GotoPayResult;
import com.ixmeren.emall.app.android.callbackbeans.OrderListResult;
import com.ixmeren.emall.app.android.callbackbeans.StatusAndResonResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdDTO;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdITotalStatus;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdiDTO;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.DateUtil;
import com.ixmeren.emall.app.android.utils.DensityUtil;
import com.ixmeren.emall.app.android.utils.Logger;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.ixmeren.emall.app.android.view.PullListView;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.TabBar;
import com.ixmeren.emall.app.android.view.ucenter.UcenterView;
import com.ixmeren.emall.app.android.vo.ChoiceOrderIdEntity;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListFragment2 extends TitleBarView {
    /**
     * The tab order sets the index used by every parallel array: 0 is awaiting payment, 1 is
     * awaiting receipt, 2 is all orders.
     */
    private String[] tabTitles = {"待付款", "待收货", "全部订单"};

    private String orderType = "";
    /**
     * True only when the constructor's type is "select". It hides row action buttons and, together
     * with refund order type "-1", changes what each row shows.
     */
    boolean selectMode = false;

    TabBar tabBar;
    FlipperView pageContainer;
    private int screenWidth;
    private int tabWidth = 70;
    /**
     * Field initializers run before the constructor, so these params keep the starting width of 70
     * even when the constructor later widens tabWidth.
     */
    private ViewGroup.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(tabWidth, -2);

    /**
     * listTask delivers list-load results to listCallback, and actionTask delivers pay and receipt
     * results to actionCallback. Both are created in the constructor before any tab is selected.
     */
    ResultHandler listTask;
    ResultHandler actionTask;

    /**
     * Per-tab page numbers start at page 1, and refreshIfNeeded sets a stale tab back to 1.
     */
    int[] pageNums = {1, 1, 1};
    int[] loadedFlags = {1, 1, 1};

    /**
     * Status code sent for each tab: the committed code for tab 0, the consignment code for tab 1,
     * and null for tab 2, so loadOrders leaves out orderState and asks for every order.
     */
    String[] tabStatuses;

    /**
     * The adapter for index i wraps orderLists.get(i), so clearing that list and notifying
     * adapters[i] empties tab i.
     */
    OrderListAdapter[] adapters = new OrderListAdapter[3];
    PullListView[] listViews = new PullListView[3];

    List<ArrayList<OrdDTO>> orderLists = new ArrayList<ArrayList<OrdDTO>>();

    Context context;

    /**
     * 空列表布局
     */
    LinearLayout emptyLayout;
    private TextView emptyText;


    /**
     * Set by receiptOrder and goToPay to the order being acted on, just before each request
     * starts.
     */
    OrdDTO currentOrder;


    /**
     * 订单列表加载标志
     */
    static boolean refreshUnpay = false;

    /**
     * Marks the awaiting-payment tab and the all-orders tab as stale; refreshIfNeeded acts on the
     * flag and clears it.
     */
    public static void setRefreshUnpay(boolean paid) {
        refreshUnpay = paid;
    }

    static boolean refreshUnreceive = false;

    /**
     * Marks the awaiting-receipt tab and the all-orders tab as stale; refreshIfNeeded acts on the
     * flag and clears it.
     */
    public static void setRefreshUnreceive(boolean received) {
        refreshUnreceive = received;
    }

    ChoiceOrderIdEntity orderIdEntity;

    /**
     * The order of steps matters. The tasks must exist before any tab is selected. initTabs
     * creates tabBar and pageContainer, which setupContent then adds to the layout. selectMode
     * must be set before selectInitialTab reads it.
     */
    public OrderListFragment2(Context context, String type, ChoiceOrderIdEntity orderIdEntity) {
        super(context, 2);
        this.context = context;
        this.orderType = type;
        this.orderIdEntity = orderIdEntity;
        this.screenWidth = CacheUtil.getScreenWidth(context);
        // A tab takes a fifth of the screen width when that is at least 70 pixels. For example,
        // width 1080 gives 216, while width 320 gives 64, so 70 is kept.
        this.tabWidth = this.screenWidth / 5 >= 70 ? this.screenWidth / 5 : tabWidth;
        this.headerLayout.setBackgroundResource(R.drawable.corner_headred);
        setLeftButton(0, R.drawable.title_top_back, backListener);
        actionTask = new ResultHandler(context, this.actionCallback);
        listTask = new ResultHandler(context, this.listCallback);

        initTabs();
        setupContent();

        this.selectMode = "select".equals(type);
        selectInitialTab();
        UcenterView.setNeedRefresh(true);
    }

    /**
     * Maps orderType to a starting tab: "all" gives 2, "unpay" gives 0, "unrece" gives 1, and
     * select mode gives 2. Any other type stays on tab 0.
     */
    private void selectInitialTab() {
        setTitle(getResources().getString(R.string.order_list));
        int index = 0;

        if (orderType.equals("all")) {
            index = 2;
        } else if ("unpay".equals(orderType)) {
            index = 0;
        } else if ("unrece".equals(orderType)) {
            index = 1;
        } else if (selectMode) {

            // Select mode reads orderIdEntity here, so it must not be null. Type "-1" shows the
            // refund title and collapses the tab bar to zero height, leaving only the all-orders
            // page visible.
            if ("-1".equals(this.orderIdEntity.getOrderType())) {
                setTitle(getResources().getString(R.string.order_list_of_refund));
                tabBar.getLayoutParams().height = 0;
                index = 2;
            } else {
                setTitle("选择订单");
                index = 2;
            }
        }

        // The statuses are filled in before tabBar.select, so they are ready if the selection
        // starts a load.
        tabStatuses[0] = OrdITotalStatus.ORDI_COMMITTED.getCode();
        tabStatuses[1] = OrdITotalStatus.ORDI_CONSINGMENT.getCode();
        tabStatuses[2] = null;

        tabBar.select(index);
    }


    /**
     * Builds the empty-state view and places the page container below the tab bar. The bar gets
     * the fixed id 88 so the RelativeLayout BELOW rule can refer to it. The empty view is only
     * attached later, by setupLayout.
     */
    private void setupContent() {
        emptyText = new TextView(context);

        emptyLayout = new LinearLayout(context);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyLayout.addView(emptyText);

        contentLayout.addView(tabBar, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        tabBar.setId(88);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, tabBar.getId());
        contentLayout.addView(pageContainer, params);

        contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
    }

    private void initTabs() {
        tabBar = new TabBar(context);
        tabBar.setPadding(0, SPACE_S, 0, SPACE_S);
        tabBar.setMinimumWidth(AppConfig.screenShortSide);
        tabBar.setBackgroundColor(getResources().getColor(R.color.topbtns_bg));
        tabBar.setOnTabSelectListener(new TabSelectListener(this));
        pageContainer = new FlipperView(context, tabBar);
        tabStatuses = new String[tabTitles.length];

        // For each tab, the loop creates the order list, adapter and PullListView together, so all
        // parallel arrays share the same index. Each list view is tagged with its tab index.
        for (int i = 0; i < tabTitles.length; i++) {
            TabBar.TabItem item = new TabBar.TabItem(null, tabTitles[i], Color.BLACK);

            item.selectedTextColor = getResources().getColor(R.color.text_discount_green);
            item.normalTextColor = getResources().getColor(R.color.text_title_color);
            item.selectedIcon = null;
            item.normalTextSize = 18;
            tabBar.addItem(item);

            orderLists.add(new ArrayList<OrdDTO>());
            listViews[i] = new PullListView(context, true);
            listViews[i].setPadding(0, SPACE_XXS, 0, SPACE_XXS);
            listViews[i].setTag(i);
            listViews[i].setCacheColorHint(0);
            listViews[i].setDivider(getResources().getDrawable(R.drawable.list_divider_trans));
            listViews[i].setDividerHeight(DensityUtil.dip2px(context, 10));
            adapters[i] = new OrderListAdapter(orderLists.get(i));
            listViews[i].setAdapter(adapters[i]);

            listViews[i].setOnItemClickListener(new OrderItemClickListener(this));

            listViews[i].setRefreshListener(loadMoreListener);
            RelativeLayout panel = new RelativeLayout(context);
            panel.addView(listViews[i]);
            pageContainer.addView(panel);
        }

        // Refreshes the tab bar once, after all items have been added.
        tabBar.refresh();
    }

    View.OnClickListener backListener = new BackClickListener3(this);

    protected void removeFromParent(View view) {
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Shows the empty message on tab index: it detaches emptyLayout from its current parent and
     * the tab's list view from its page, then adds emptyLayout to that tab's page. The list view
     * stays detached.
     */
    private void setupLayout(int index) {
        emptyText.setText("暂无订单信息");

        removeFromParent(emptyLayout);
        removeFromParent(emptyLayout);
        removeFromParent(listViews[index]);
        ViewGroup container = (ViewGroup) pageContainer.getChildAt(index);
        container.addView(this.emptyLayout, FILL_PARAMS);
    }

    /**
     * Builds the POST parameters for one page. orderState is sent only when a status is given,
     * createTime only when haveSubOrder is -1 or 0, and orderType "-1" only for refund lists. For
     * example, tab 0, page 2 and haveSubOrder 1 send uid, pageNum=2 and orderState set to the
     * committed code.
     */
    private void loadOrders(String orderStatus, int haveSubOrder, int pageCnt) {
        HashMap<String, String> map = new HashMap<String, String>();
        String url = AppConfig.APP_HOST + "/user/order/getOrderList";
        map.put("uid", AppConfig.getPassportResult().getUid() + "");
        map.put("pageNum", pageCnt + "");
        if (orderStatus != null)
            map.put("orderState", orderStatus);

        if (haveSubOrder == -1 || haveSubOrder == 0) {
            map.put("createTime", haveSubOrder + "");
        }
        if (this.orderIdEntity != null && "-1".equals(this.orderIdEntity.getOrderType())) {
            map.put("orderType", "-1");
        }

        RequestObject request = new RequestObject(context, url, map, RequestManager.METHOD_POST);
        request.setCallbackParam("data");
        // Records the requested status, which may be null for all orders, on the shared listTask
        // before the request starts.
        listTask.setText(orderStatus);
        BaseTask task = new BaseTask(request, OrderListResult.class, listTask);
        setLoading(true);
        // The request runs on a new thread, and its result is delivered through listTask.
        new Thread(task).start();
    }

    /**
     * Static package-level accessors that give the other classes in this package a way to call the
     * private methods.
     */
    static void loadOrdersFor(OrderListFragment2 owner, String orderStatus, int haveSubOrder, int pageCnt) {
        owner.loadOrders(orderStatus, haveSubOrder, pageCnt);
    }

    static void updateEmptyStateFor(OrderListFragment2 owner, int index) {
        owner.setupLayout(index);
    }

    static void goToPayFor(OrderListFragment2 owner, OrdDTO order) {
        owner.goToPay(order);
    }

    static void receiptOrderFor(OrderListFragment2 owner, OrdDTO order) {
        owner.receiptOrder(order);
    }

    /**
     * Posts a receipt confirmation with the user's uid and the order id. The response is parsed as
     * StatusAndResonResult and delivered through actionTask.
     */
    private void receiptOrder(OrdDTO order) {
        this.currentOrder = order;
        HashMap<String, String> map = new HashMap<String, String>();
        String url = AppConfig.APP_HOST + "/user/order/receipt";
        map.put("uid", AppConfig.getPassportResult().getUid() + "");
        map.put("orderId", order.getOrderId());
        RequestObject request = new RequestObject(context, url, map, RequestManager.METHOD_POST);
        request.setCallbackParam("data");
        BaseTask task = new BaseTask(request, StatusAndResonResult.class,
                actionTask);
        setLoading(true);
        new Thread(task).start();
    }

    /**
     * Asks for payment information for the order. Unlike receipt, no uid is sent. The response is
     * parsed as GotoPayResult.
     */
    private void goToPay(OrdDTO order) {
        this.currentOrder = order;
        HashMap<String, String> map = new HashMap<String, String>();
        String url = AppConfig.APP_HOST + "/user/order/goToPay";
        map.put("orderId", order.getOrderId());
        RequestObject request = new RequestObject(context, url, map, RequestManager.METHOD_POST);
        request.setCallbackParam("data");
        BaseTask task = new BaseTask(request, GotoPayResult.class, actionTask);
        setLoading(true);
        new Thread(task).start();
    }

    /**
     * Handler for a row's action button. The button's tag holds its OrdDTO, set in getView, and
     * the label picks the action. Confirm receipt first asks in a dialog, and it does nothing when
     * the context is not an Activity.
     */
    private View.OnClickListener payClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v != null) {
                OrdDTO order = (OrdDTO) v.getTag();
                if ("去支付".equals(((TextView) v).getText())) {
                    goToPay(order);
                } else if ("确认收货".equals(((TextView) v).getText())) {
                    if (context instanceof Activity) {
                        ConfirmDialog dialog = new ConfirmDialog((Activity) context);
                        final OrdDTO orderdto = order;
                        dialog.setDialogListener(new ConfirmDialog.DialogListener() {
                            public void onOKClick() {
                                receiptOrder(orderdto);
                            }

                            public void onCancleClick() {
                            }
                        });
                        dialog.show("确认收货吗？");
                    }
                }
            }
        }
    };

    private LoadCallback listCallback = new OrderListCallback(this);
    private LoadCallback actionCallback = new OrderActionCallback(this);

    private PullListView.OnPullListener loadMoreListener = new PullRefreshListener(this);

    class OrderListAdapter extends BaseAdapter {

        ArrayList<OrdDTO> orders;

        public OrderListAdapter(ArrayList<OrdDTO> orders) {
            this.orders = orders;
        }

        public int getCount() {
            return this.orders.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            OrdDTO dto = this.orders.get(position);

            List<OrdiDTO> ordis = dto.getOrdiList();
            View currentRow = convertView;
            if (currentRow == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                currentRow = inflater.inflate(R.layout.order_list_item, null);
            }

            TextView tip = (TextView) currentRow.findViewById(R.id.oli_order_number_tip);
            // The order-number format is filled with an empty string, so this view shows only the
            // label and the number goes in its own view.
            tip.setText(String.format(getResources().getString(R.string.order_number), ""));

            TextView number = (TextView) currentRow.findViewById(R.id.oli_order_number);
            TextView time = (TextView) currentRow.findViewById(R.id.oli_order_time);
            TextView amount = (TextView) currentRow.findViewById(R.id.oli_order_amount);
            TextView status = (TextView) currentRow.findViewById(R.id.oli_order_status);
            TextView gray = (TextView) currentRow.findViewById(R.id.oli_btn_gray);
            TextView blue = (TextView) currentRow.findViewById(R.id.oli_btn_blue);

            // Refund-selection rows show the summed item amounts and the old order id. They also
            // overwrite the DTO's orderId in place with its return-order id, and this happens
            // again on every bind.
            if (OrderListFragment2.this.selectMode && "-1".equals(OrderListFragment2.this.orderIdEntity.getOrderType())) {
                Logger.d(dto.toString());
                double sum = 0.0d;
                // For example, items paying 10.5 and 4.5 give 15.0, which is shown as raw double
                // text with no currency symbol.
                for (OrdiDTO ordi : ordis) {
                    sum += ordi.getOrderRealPayAmount();
                }
                amount.setText(sum + "");

                number.setText(dto.getOldOrderId());
                dto.setOrderId(dto.getRetordOrderId());
                status.setText("");

                time.setText(DateUtil.getDateTimeStr(dto.getCreateTime()));
            } else {
                // Other rows connect the action button to payClickListener and tag it with this
                // row's DTO, so the handler knows which order was tapped.
                blue.setOnClickListener(payClickListener);
                blue.setTag(dto);
                updateActionButton(blue, dto.getOrderStatus());
                number.setText(dto.getOrderId());

                status.setText(getStatusText(dto));
                time.setText(DateUtil.getDateTimeStr(dto.getCreateTime()) + "");
                amount.setText(AppConfig.CURRENCY_SYMBOL
                        + NumberUtil.format(dto.getRealPayAmount()));
            }
            return currentRow;
        }

    }

    /**
     * For example, a committed order with real pay 100 and 40 unpaid shows partial payment. With
     * 100 unpaid or 0 unpaid, it falls back to the status description.
     */
    public CharSequence getStatusText(OrdDTO dto) {
        // 待付款且未支付金额大于0、小于实付金额时，状态显示为部分支付
        if (OrdITotalStatus.ORDI_COMMITTED.getCode().equals(dto.getOrderStatus())
                && dto.getNotPayAmout() > 0 && dto.getNotPayAmout() < dto.getRealPayAmount())
            return "部分支付";
        else
            return OrdITotalStatus.getDescByCode(dto.getOrderStatus());
    }

    /**
     * Matches on the status description. A status matching none of the three hides the button.
     */
    private void updateActionButton(TextView button, String status) {
        // The button starts hidden so a recycled row never keeps the previous order's button.
        button.setVisibility(View.GONE);
        if ("等待付款".equals(OrdITotalStatus.getDescByCode(status))) {
            button.setText(R.string.go_pay);
            button.setVisibility(View.VISIBLE);
        } else if ("等待确认收货".equals(OrdITotalStatus.getDescByCode(status))) {
            button.setText(R.string.goods_arrived);
            button.setVisibility(View.VISIBLE);
        } else if (getResources().getString(R.string._canceled).equals(OrdITotalStatus.getDescByCode(status))) {
            button.setText(R.string.rebuy);
            button.setVisibility(View.GONE);
        }

        // Select mode hides the button whatever the status.
        if (this.selectMode) {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Clears each stale tab's orders and sets its page back to 1. The all-orders tab 2 is cleared
     * when either flag is set. Each flag is reset once it has been handled.
     */
    public void refreshIfNeeded() {
        if (refreshUnreceive) {
            this.orderLists.get(1).clear();
            this.orderLists.get(2).clear();
            pageNums[1] = 1;
            pageNums[2] = 1;
            adapters[1].notifyDataSetChanged();
            adapters[2].notifyDataSetChanged();

            refreshUnreceive = false;
        }
        if (refreshUnpay) {
            this.orderLists.get(0).clear();
            this.orderLists.get(2).clear();
            pageNums[0] = 1;
            pageNums[2] = 1;
            adapters[0].notifyDataSetChanged();
            adapters[2].notifyDataSetChanged();

            refreshUnpay = false;
        }
        int index = tabBar.getSelected();

        // Selecting -1 before the saved index makes the current tab go through selection again,
        // even though it has not changed.
        tabBar.select(-1);
        tabBar.select(index);
    }
}
