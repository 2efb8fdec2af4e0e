/*
 * Builds the order detail page in code. The constructor sets up the header, a scrolling vertical
 * detailLayout and taskHandler, then calls loadDetail. Each request builds a POST RequestObject
 * whose result is read from its "data" field, turns loading on and runs a BaseTask on a new
 * thread. The result class of each request is what tells the answers apart at taskHandler.
 * bindOrderDetail clears and refills detailLayout and orderItems on every call, and the buttons it
 * adds carry the ids and tags that OrderButtonListener reads.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.callbackbeans.GotoPayResult;
import com.ixmeren.emall.app.android.callbackbeans.OrderDetailResult;
import com.ixmeren.emall.app.android.callbackbeans.StatusAndResonResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdDTO;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdITotalStatus;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdLog;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.Ordi;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.DateUtil;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.DualTextView;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单详情：order number, status, time and amount, the receiver, the products, and the buttons for
 * the trace, the product list, paying, receipt, comment and cancelling. Every request reports to
 * taskHandler, whose OrderPayCallback dispatches on the result type.
 */
public class OrderDetailView extends TitleBarView {

	Context context;
	/**
	 * Order shown by this page and sent by loadDetail. goToPay and the actions take their order id
	 * as a parameter instead.
	 */
	String orderId;
	/**
	 * Sent as deliWaitOutRepositoryFlag only when it is not null, so a null leaves that parameter
	 * out of the detail request.
	 */
	private String deliWaitFlag;
	/**
	 * Ordi entries of the shown order, read by OrderItemAdapter.
	 */
	List orderItems = new ArrayList();
	ResultHandler taskHandler;
	/**
	 * Name of the last action sent, used in the "操作成功/操作失败" message.
	 */
	String lastAction = "";

	/**
	 * Field initialisers run before the constructor body, so taskCallback and buttonListener
	 * already exist when the constructor hands them to ResultHandler and the buttons.
	 */
	private LoadCallback taskCallback = new OrderPayCallback(this);
	private View.OnClickListener buttonListener = new OrderButtonListener(this);
	/**
	 * Created in the constructor with this view; bindOrderDetail loops over its getCount() and
	 * getView to draw the product rows.
	 */
	private OrderItemAdapter itemAdapter;
	private LinearLayout detailLayout;

	/**
	 * View ids that OrderButtonListener switches on.
	 */
	private final int traceButtonId = 800;
	private final int actionButtonId = 811;
	private final int productsButtonId = 821;

	/**
	 * The context must be a BaseActivity, or the cast in onClick throws ClassCastException.
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			((BaseActivity) context).simulateBackPress();
		}
	};

	/**
	 * Cancelling always goes through a confirm dialog. OrderDialogListener gets this view so that
	 * the dialog's answer can act on the order shown here.
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			ConfirmDialog dialog = new ConfirmDialog(context);
			dialog.setListener(new OrderDialogListener(OrderDetailView.this));
			dialog.setMessage("确定取消该订单吗？");
			dialog.show();
		}
	};

	public OrderDetailView(Context context, String orderId, String deliWaitFlag) {
		super(context, 2);
		this.context = context;
		this.orderId = orderId;
		this.deliWaitFlag = deliWaitFlag;
		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		setTitleResource(R.string._orderdetail);
		setLeftButton(0, R.drawable.title_top_back, backListener);
		contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
		// taskHandler is created before loadDetail runs at the end of the constructor, because the
		// task started there reports to it.
		taskHandler = new ResultHandler(context, taskCallback);
		itemAdapter = new OrderItemAdapter(this);

		detailLayout = new LinearLayout(context);
		detailLayout.setOrientation(LinearLayout.VERTICAL);
		detailLayout.setPadding(SPACE_XS, SPACE_XS, SPACE_XS, SPACE_XS);
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(detailLayout);
		contentLayout.addView(scrollView, FILL_PARAMS);

		// Called last, once detailLayout is in place, because the answer is bound into that
		// layout.
		loadDetail();
	}

	/**
	 * 加载订单详情
	 */
	public void loadDetail() {
		HashMap<String, String> map = new HashMap<String, String>();
		String url = AppConfig.APP_HOST + "/user/order/getOrderDetail";
		// The uid is read from the stored passport result at call time, and appending "" turns it
		// into the string value the map needs.
		map.put("uid", AppConfig.getPassportResult().getUid() + "");
		map.put("orderId", orderId);
		if (deliWaitFlag != null) {
			map.put("deliWaitOutRepositoryFlag", deliWaitFlag);
		}
		RequestObject request = new RequestObject(context, url, map, RequestManager.METHOD_POST);
		request.setCallbackParam("data");
		BaseTask task = new BaseTask(request, OrderDetailResult.class, taskHandler);
		// Loading is turned on before the thread starts, so it is already showing when any answer
		// can arrive.
		setLoading(true);
		// BaseTask runs the blocking request on this new thread, so the UI thread does not wait
		// for the server.
		new Thread(task).start();
	}

	/**
	 * 去支付：the payment info comes back as GotoPayResult and opens the pay screen.
	 */
	void goToPay(String orderId) {
		HashMap<String, String> map = new HashMap<String, String>();
		String url = AppConfig.APP_HOST + "/user/order/goToPay";
		// Unlike the detail and action requests, this one sends no uid, only the order id it is
		// given.
		map.put("orderId", orderId);
		RequestObject request = new RequestObject(context, url, map, RequestManager.METHOD_POST);
		request.setCallbackParam("data");
		BaseTask task = new BaseTask(request, GotoPayResult.class, taskHandler);
		setLoading(true);
		new Thread(task).start();
	}

	/**
	 * 取消订单
	 */
	void cancelOrder(String orderId) {
		// cancelOrder and confirmReceiptFor share sendAction and differ only in the action name
		// and URL path.
		sendAction("取消订单", AppConfig.APP_HOST + "/user/order/cancel", orderId);
	}

	/**
	 * 确认收货
	 */
	static void confirmReceiptFor(OrderDetailView owner, String orderId) {
		owner.sendAction("确认收货", AppConfig.APP_HOST + "/user/order/receipt", orderId);
	}

	private void sendAction(String action, String url, String orderId) {
		// lastAction is set before the request starts, so the result message names this action. A
		// second action sent before the first answer arrives overwrites it.
		lastAction = action;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", AppConfig.getPassportResult().getUid() + "");
		map.put("orderId", orderId);
		RequestObject request = new RequestObject(context, url, map, RequestManager.METHOD_POST);
		request.setCallbackParam("data");
		BaseTask task = new BaseTask(request, StatusAndResonResult.class, taskHandler);
		setLoading(true);
		new Thread(task).start();
	}

	/**
	 * Rebuilds the page from the loaded detail.
	 */
	void bindOrderDetail(OrderDetailResult detail) {
		// Every call replaces the whole page instead of appending to it.
		detailLayout.removeAllViews();
		// getOrder() is used without a null check, so a detail result must carry an order.
		OrdDTO order = detail.getOrder();
		String status = order.getOrderStatus();
		// The raw code is kept in status because it, not the description, chooses the buttons
		// further down.
		String statusDesc = OrdITotalStatus.getDescByCode(status);

		// 订单信息
		LinearLayout infoBlock = createBlock();
		// The order_number resource is formatted with an empty argument to serve as the label, and
		// the order id goes in the right-hand text.
		infoBlock.addView(createRow(String.format(getResources().getString(R.string.order_number), ""), order.getOrderId()));
		infoBlock.addView(createRow("订单状态：", statusDesc));
		infoBlock.addView(createRow(getResources().getString(R.string.order_time),
				DateUtil.getDateTimeStr(order.getCreateTime())));
		// The amount gets the currency symbol and two decimals, e.g. a real pay amount of 12.5
		// shows as the symbol followed by "12.50".
		DualTextView amountRow = createRow(getResources().getString(R.string.order_amount),
				AppConfig.CURRENCY_SYMBOL + NumberUtil.format(order.getRealPayAmount()));
		amountRow.rightText.setTextColor(getResources().getColor(R.color.red_prostatus));
		infoBlock.addView(amountRow);
		detailLayout.addView(infoBlock);

		// 收货人信息
		if (!TextUtils.isEmpty(detail.getRecvName())) {
			// The receiver block appears only when a name is present. A null mobile or address is
			// shown as an empty string rather than "null".
			LinearLayout addressBlock = createBlock();
			addressBlock.addView(createText(String.format(getResources().getString(R.string._receiver), detail.getRecvName())
					+ "    " + (detail.getMobile() == null ? "" : detail.getMobile())));
			addressBlock.addView(createText(String.format(getResources().getString(R.string._address_complex),
					detail.getAddress() == null ? "" : detail.getAddress())));
			detailLayout.addView(addressBlock);
		}

		// 商品
		orderItems.clear();
		// orderItems is cleared and refilled in place because OrderItemAdapter reads this same
		// list. A null list in the result leaves it empty, and then no product block or products
		// button is added.
		List<Ordi> items = detail.getOrdiList();
		if (items != null) {
			orderItems.addAll(items);
		}
		if (orderItems.size() > 0) {
			LinearLayout productBlock = createBlock();
			// Rows are built once through getView with no recycled view, so a later change to
			// orderItems shows only after bindOrderDetail runs again.
			for (int i = 0; i < itemAdapter.getCount(); i++) {
				productBlock.addView(itemAdapter.getView(i, null, productBlock));
			}
			detailLayout.addView(productBlock);
			// With three items, for example, the label is the _orderpros text followed by "（共3件）".
			TextView productsButton = createButton(productsButtonId, getResources().getString(R.string._orderpros)
					+ "（共" + orderItems.size() + "件）");
			// The tag is a copy, so the product list opened from this button keeps its items after
			// the next bind clears orderItems.
			productsButton.setTag(new ArrayList(orderItems));
			detailLayout.addView(productsButton);
		}

		// 订单跟踪
		List<OrdLog> logs = detail.getLogList();
		if (logs != null && logs.size() > 0) {
			TextView traceButton = createButton(traceButtonId, getResources().getString(R.string._ordertrace));
			// The trace button appears only when there are log entries, and its tag is the
			// result's own list, not a copy.
			traceButton.setTag(logs);
			detailLayout.addView(traceButton);
		}

		// 操作按钮：the text decides what OrderButtonListener does.
		String actionText = null;
		// A committed order gets pay, a consigned one goes-arrived, and a receipted or finished
		// one gets the comment text. Any other status leaves actionText null, so no action button
		// is added.
		if (OrdITotalStatus.ORDI_COMMITTED.getCode().equals(status)) {
			actionText = getResources().getString(R.string.go_pay);
		} else if (OrdITotalStatus.ORDI_CONSINGMENT.getCode().equals(status)) {
			actionText = getResources().getString(R.string.goods_arrived);
		} else if (OrdITotalStatus.ORDI_RECEIPTED.getCode().equals(status)
				|| OrdITotalStatus.ORDI_FINISHED.getCode().equals(status)) {
			actionText = "去评价";
		}
		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setGravity(Gravity.RIGHT);
		buttonBar.setPadding(0, SPACE_S, 0, SPACE_S);
		// Only an unpaid order can be cancelled.
		if (OrdITotalStatus.ORDI_COMMITTED.getCode().equals(status)) {
			// The cancel button has no id and uses cancelListener, so it never reaches
			// OrderButtonListener's switch on ids.
			Button cancelButton = new Button(context);
			cancelButton.setText("取消订单");
			cancelButton.setBackgroundResource(R.drawable.btn_round_corner);
			cancelButton.setOnClickListener(cancelListener);
			buttonBar.addView(cancelButton);
		}
		// For a committed order both buttons show in the right-aligned bar: cancel first, then the
		// action button after a SPACE_S left margin.
		if (actionText != null) {
			Button actionButton = new Button(context);
			actionButton.setId(actionButtonId);
			actionButton.setText(actionText);
			actionButton.setTextColor(getResources().getColor(android.R.color.white));
			actionButton.setBackgroundResource(R.drawable.btn_blue);
			actionButton.setOnClickListener(buttonListener);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = SPACE_S;
			buttonBar.addView(actionButton, lp);
		}
		// The bar is added even when it holds no button, so the page always ends with the same
		// bottom spacing.
		detailLayout.addView(buttonBar, FILL_WRAP_PARAMS);
	}

	/**
	 * Each block carries its own LayoutParams with vertical margins, so a plain
	 * detailLayout.addView(block) keeps them.
	 */
	private LinearLayout createBlock() {
		LinearLayout block = new LinearLayout(context);
		block.setOrientation(LinearLayout.VERTICAL);
		block.setBackgroundResource(R.drawable.corner_white);
		block.setPadding(SPACE_S, SPACE_XS, SPACE_S, SPACE_XS);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, SPACE_XS, 0, SPACE_XS);
		block.setLayoutParams(lp);
		return block;
	}

	/**
	 * Label on the left, value on the right. Callers may style rightText afterwards, as the amount
	 * row does with red.
	 */
	private DualTextView createRow(String label, String value) {
		DualTextView row = new DualTextView(context);
		row.setPadding(0, SPACE_XXXS, 0, SPACE_XXXS);
		row.leftText.setText(label);
		row.rightText.setText(value);
		return row;
	}

	private TextView createText(String text) {
		TextView view = new TextView(context);
		view.setTextColor(getResources().getColor(R.color.text_color_333));
		view.setPadding(0, SPACE_XXXS, 0, SPACE_XXXS);
		view.setText(text);
		return view;
	}

	/**
	 * A full-width row with the arrow on the right, opening another page.
	 */
	private TextView createButton(int id, String text) {
		// The id set here is what OrderButtonListener switches on, and the caller adds the tag it
		// reads. The rightpoint arrow is a compound drawable at the end, so no extra image view is
		// needed.
		TextView button = new TextView(context);
		button.setId(id);
		button.setText(text);
		button.setTextColor(getResources().getColor(R.color.text_color_333));
		button.setBackgroundResource(R.drawable.corner_white);
		button.setGravity(Gravity.CENTER_VERTICAL);
		button.setPadding(SPACE_S, SPACE_S, SPACE_S, SPACE_S);
		button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightpoint, 0);
		button.setOnClickListener(buttonListener);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, SPACE_XS, 0, SPACE_XS);
		button.setLayoutParams(lp);
		return button;
	}
}
