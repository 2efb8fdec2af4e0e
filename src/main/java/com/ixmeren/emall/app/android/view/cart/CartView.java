/*
 * Shows the shopping cart. It loads rows from the parent's cartResult, moves unavailable products
 * to the tail and unselects them, and builds a title frame holding a login button, a
 * pull-to-refresh list and a footer with the select-all box, total label, freight hint and submit
 * button. refreshTotals recomputes the selection totals and is called after each change. Count
 * edits go to the server through updateItemCount and syncLoader, with needsSync marking a pending
 * sync. Checkout requests are built as GET query strings from collectCartItems and run as BaseTask
 * on new threads. Listener classes receive this view and use its package-private fields directly.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.ColorUtil;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.AddDelLayout;
import com.ixmeren.emall.app.android.view.PullListView;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.vo.RequestObject;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;
import com.ixmeren.emall.app.android.vo.SimpleAndroidProVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车的主界面
 * 
 */
public class CartView extends RelativeLayout {

	/**
	 * Owner that supplies cartResult for the rows, the listener for the login button and the
	 * loader that receives submitCheckout results.
	 */
	CartView2 parent;
	Context context;

	private TextView countView;
	private double totalPrice;

	// 标记结算的商品数量和交易总数
	private int selectedCount = 0;
	/**
	 * Both counts are rewritten by refreshTotals. selectedCount counts every selected row, while
	 * selectedBuyCount adds only the buy counts of available ones.
	 */
	private int selectedBuyCount = 0;
	TextView freightTipView;

	TitleBarView frame;

	/**
	 * Rows shown by cartAdapter. loadItems refills this same list object, and unavailable entries
	 * sit at its tail.
	 */
	ArrayList<SimpleActAndroidProVO> items = new ArrayList<SimpleActAndroidProVO>();

	// 标记是否选中全部的商品
	CheckBox selectAllBox;
	/**
	 * True when no row is unselected. An empty cart therefore counts as all selected, and callers
	 * copy the value into selectAllBox.
	 */
	boolean allSelected = true;

	// 下拉的listener
	PullListView.OnPullListener listListener = new CartPullListener(this);
	private PullListView listView;

	// spinner的listener
	private AdapterView.OnItemSelectedListener itemSelectListener = new CartItemSelectedListener(
			this);

	// 全选按钮的listener
	private View.OnClickListener selectAllListener = new SelectAllClickListener(
			this);

	// 标记checkbox的listener
	View.OnClickListener orderListener = new ItemCheckClickListener(this);
	
	// 结算按钮的listener
	private View.OnClickListener submitListener = new SettleClickListener(this);

	private Handler messageHandler = new CartHandler(this);

	BaseAdapter cartAdapter = new CartListAdapter(this);

	// 用户登录可以进入用户体系的Button
	private TextView loginButton;

	/**
	 * Field initializers have already run here, so syncCallback and checkoutCallback exist before
	 * the loaders are built. amountLabel must be set before refreshTotals, and initListView must
	 * come before updateLoginButton, refreshTotals and setChecked because it creates loginButton,
	 * countView and selectAllBox.
	 */
	public CartView(CartView2 activity) {
		super(activity.getContext());

		context = activity.getContext();
		parent = activity;
		amountLabel = context.getResources().getString(R.string._proamount);
		syncLoader = new ResultHandler(context, syncCallback);
		checkoutLoader = new ResultHandler(context, checkoutCallback);
		loadItems();
		initListView();
		updateLoginButton();
		refreshTotals();
		registerFreightTip();
		selectAllBox.setChecked(allSelected);

	}

	ResultHandler freightLoader;

	private void registerFreightTip() {
		// Created on the first call and reused afterwards, so every freight response reaches the
		// same FreightTipListener.
		if (freightLoader == null) {
			freightLoader = new ResultHandler(context, new FreightTipListener(this));
		}
		RequestManager.getInstance().requestFreightTip(context, freightLoader);
	}

	private void loadItems() {
		SimpleActAndroidProVO[] item = parent.cartResult.getSingleItems();
		// When the parent's result has no item array, the current rows stay as they are.
		if (item != null) {
			items.clear();
			items.addAll(sortUnavailableLast(new ArrayList<SimpleActAndroidProVO>(
					Arrays.asList(item))));
		}
	}

	/**
	 * Moves each product whose state is not 1 or whose stock is below 1 to the end of the list, in
	 * place, and returns the same list.
	 */
	private List<SimpleActAndroidProVO> sortUnavailableLast(
			ArrayList<SimpleActAndroidProVO> item) {
		int size = item.size();
		for (int i = 0; i < size; i++) {
			// 判断商品是否有货或者缺少图片等
			SimpleActAndroidProVO crt = item.get(i);
			final SimpleAndroidProVO pro = crt.getSimpleProduct();
			if (pro != null
					&& (pro.getState().shortValue() != 1 || pro.getStock()
							.intValue() < 1)) {
				// Unavailable rows are unselected, so they drop out of totals and checkout.
				crt.setUserIsSelected(0);
				item.remove(crt);
				item.add(crt);
				// The next row has shifted into index i, so i steps back to check it, and size
				// shrinks so the moved rows at the tail are not visited again. For example, [A (no
				// stock), B, C] becomes [B, C, A], and then only B and C are checked.
				i--;
				size--;
			}
		}
		return item;
	}

	/**
	 * 初始化购物车列表
	 */
	private void initListView() {

		// 初始化frame
		frame = new TitleBarView(context, 1);

		// 设置登录
		LayoutInflater.from(context).inflate(R.layout.login_button_in_cart,
				frame.contentLayout);
		loginButton = (TextView) frame.contentLayout
				.findViewById(R.id.cart_login_button);
		loginButton.setOnClickListener(parent.listener);

		// 设置购物车列表
		listView = new PullListView(context, true, null);
		listView.setCacheColorHint(0);
		listView.setOnItemSelectedListener(itemSelectListener);
		listView.setRefreshListener(listListener);
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		listView.setDividerHeight(1);
		listView.setBackgroundColor(Color.WHITE);

		RelativeLayout.LayoutParams listLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Keeps the list below the login button inside contentLayout.
		listLayoutParam.addRule(RelativeLayout.BELOW, R.id.cart_login_button);

		frame.contentLayout.addView(listView, listLayoutParam);

		listView.setAdapter(cartAdapter);

		// 把底部view加入底部显示

		frame.footerLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		View bottomView = LayoutInflater.from(context).inflate(
				R.layout.cart_bottom_layout, frame.footerLayout);
		countView = (TextView) bottomView.findViewById(R.id.cart_count);
		freightTipView = (TextView) bottomView.findViewById(R.id.cart_hint);
		bottomView.findViewById(R.id.cart_submit).setOnClickListener(
				submitListener);

		this.setBackgroundColor(context.getResources().getColor(
				R.color.ucenter_bg_color));

		// 初始化选择全部商品的按钮
		selectAllBox = (CheckBox) bottomView.findViewById(R.id.cart_select_ctl);
		selectAllBox.setOnClickListener(selectAllListener);

		this.addView(frame);
	}

	// 更新结算的数量和价格
	final void refreshTotals() {

		// Every counter restarts from zero, so repeated calls do not accumulate.
		allSelected = true;
		selectedCount = 0;
		selectedBuyCount = 0;
		totalPrice = 0;

		// 统计处于select状态的商品总交易vo
		for (SimpleActAndroidProVO crt : items) {
			if (crt.getUserIsSelected() == 1) {
				selectedCount++;
				// A selected but unavailable row still counts in selectedCount but adds nothing to
				// the price or the buy count.
				if (crt.getSimpleProduct() != null
						&& (crt.getSimpleProduct().getState().shortValue() != 1 || crt
								.getSimpleProduct().getStock().intValue() < 1)) {
					continue;
				}
				// Example: selected rows of 2 × 10.0 and 1 × 5.5 give totalPrice 25.5 and
				// selectedBuyCount 3.
				totalPrice += crt.getBuyCount() * crt.getRealPrice();
				selectedBuyCount += crt.getBuyCount();
			} else {
				allSelected = false;
			}
		}
		// The text is the label, the currency symbol and the formatted total. The label length is
		// passed as the offset where the amount part starts.
		ColorUtil.changeTextColor(countView, amountLabel
				+ AppConfig.CURRENCY_SYMBOL + NumberUtil.format(totalPrice),
				amountLabel.length(), context.getResources().getColor(
						R.color.red_remind));
	}

	private void updateLoginButton() {
		if (AppConfig.isLoggedIn) {
			loginButton.setVisibility(View.GONE);
		} else {
			loginButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 将不可用的商品从结算列表中剔除
	 * */
	final void removeUnavailable() {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			SimpleActAndroidProVO pro = items.get(i);
			// A non-null messType marks a flagged row. Only selected ones are unselected, and
			// nothing is removed from the list.
			if (pro.getUserIsSelected() == 1 && pro.getMessType() != null) {
				items.get(i).setUserIsSelected(0);
			}
		}
		ToastUtil.toastInCenter(context, "自动去掉下架或无货商品完成，请检测并重新结算");
		// Posts arg1 = 1 to messageHandler after 500 ms, while totals and the select-all box are
		// updated at once.
		sendRefreshDelayed();
		refreshTotals();
		selectAllBox.setChecked(allSelected);
	}

	private void sendRefreshDelayed() {
		Message msg = new Message();
		msg.arg1 = 1;
		messageHandler.sendMessageDelayed(msg, 500);
	}

	/**
	 * 把当前信息提交给服务器结算
	 * 
	 * @param type
	 *            结算的类型
	 */
	void submitCart(String type) {
		frame.setLoading(true);
		// Collecting every row also sets needsSync when a selected row's pending count differs
		// from its buy count.
		List<String> cartItems = collectCartItems(true);
		long delay = 0;
		// While a sync is pending, nothing is sent now; the type travels in a message to
		// ToastHandler after 500 ms.
		if (needsSync) {
			delay = 500;
		}
		Handler delayHandler = new ToastHandler(this);
		if (delay != 0) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = type;
			delayHandler.sendMessageDelayed(msg, delay);
		} else {
			Map<String, String> params = new HashMap<String, String>();

			// Each row becomes a cartItems[] query entry and params stays empty, so the GET
			// carries all the data. The response reaches CheckoutListener through checkoutLoader.
			StringBuffer buffer = new StringBuffer(AppConfig.HTTP_PREFIX
					+ "www.shop.example/cart/" + type);
			buffer.append("?");
			buffer.append("jsonType=json");
			for (int i = 0; i < cartItems.size(); i++) {
				buffer.append("&cartItems[]=" + cartItems.get(i));
			}

			// 提交决定支付的请求了
			RequestObject ro = new RequestObject(context, buffer.toString(),
					params, RequestManager.METHOD_GET);
			BaseTask task = new BaseTask(ro, CartResult.class, checkoutLoader);
			new Thread(task).start();
		}
	}

	// 结算
	final void submitCheckout() {
		// Only selected rows are sent. This call also rebuilds selectedIds, so it must run before
		// optId is appended.
		List<String> cartItems = collectCartItems(false);
		Map<String, String> params = new HashMap<String, String>();

		StringBuffer buffer = new StringBuffer(AppConfig.CART_OPT_URL);
		buffer.append("?optType=2");
		buffer.append("&optId=" + selectedIds.toString());
		buffer.append("&jsonType=json");

		for (int i = 0; i < cartItems.size(); i++) {
			buffer.append("&cartItems[]=" + cartItems.get(i));
		}

		// 提交决定支付的请求了
		RequestObject ro = new RequestObject(context, buffer.toString(),
				params, RequestManager.METHOD_GET);
		// The result goes to the parent's loader, not to checkoutLoader.
		BaseTask task = new BaseTask(ro, CartResult.class, parent.loader);
		new Thread(task).start();
	}

	// 把购买数量复位
	final void resetBuyCounts() {
		for (SimpleActAndroidProVO s : items) {
			// Discards unsent edits by setting each pending toBuyCount back to the last confirmed
			// buyCount, then redraws the rows.
			s.setToBuyCount(s.getBuyCount());
		}
		cartAdapter.notifyDataSetChanged();
	}

	/**
	 * 把导购的结果应用到items列表中
	 * */
	void applyStockResult(CartResult InitResult) {
		if (InitResult == null || InitResult.getSingleItems() == null) {
			return;
		}
		SimpleActAndroidProVO[] crts = InitResult.getSingleItems();

		// Indexed by product id, so for a duplicate id in the response the last entry wins.
		Map<Integer, SimpleActAndroidProVO> crtsMap = new HashMap<Integer, SimpleActAndroidProVO>();

		for (SimpleActAndroidProVO vo : crts) {
			crtsMap.put(vo.getProductId(), vo);
		}

		// Only buy count and stock are copied. Local rows missing from the response keep their
		// values, and response rows with no local match are ignored.
		for (SimpleActAndroidProVO item : items) {
			if (crtsMap.get(item.getProductId()) != null) {
				item.setBuyCount(crtsMap.get(item.getProductId()).getBuyCount());
				if (item.getSimpleProduct() != null) {
					item.getSimpleProduct().setStock(
							crtsMap.get(item.getProductId()).getSimpleProduct().getStock());
				}
			}
		}
	}

	ResultHandler syncLoader;
	private LoadCallback syncCallback = new SyncListener(this);

	/**
	 * Marks a count change that is sent or differs from the confirmed count. SyncListener clears
	 * it on success and on failure, and submitCart delays while it is set.
	 */
	boolean needsSync = false;

	/**
	 * Sends optType 4 with the product id and its pending count, plus the current state of every
	 * row, and the answer goes to SyncListener.
	 */
	void updateItemCount(SimpleActAndroidProVO item) {
		Map<String, String> params = new HashMap<String, String>();
		StringBuffer buffer = new StringBuffer(AppConfig.CART_OPT_URL);
		List<String> cartItems = collectCartItems(true);
		buffer.append("?");
		buffer.append("cartType=product");
		buffer.append("&optType=4");
		buffer.append("&optId=" + item.getProductId());
		buffer.append("&optCount=" + item.getToBuyCount());
		buffer.append("&jsonType=json");
		for (int i = 0; i < cartItems.size(); i++) {
			buffer.append("&cartItems[]=" + cartItems.get(i));
		}

		RequestObject ro = new RequestObject(context, buffer.toString(),
				params, RequestManager.METHOD_GET);
		BaseTask task = new BaseTask(ro, CartResult.class, syncLoader);
		// Set before the thread starts, so a submit made while the request is running sees the
		// pending sync.
		needsSync = true;
		new Thread(task).start();
	}

	/**
	 * 对于导购和结算操作，都需要提交的购买的商品链接
	 * */
	private List<String> collectCartItems(boolean forSync) {
		List<String> cartItems = new ArrayList<String>();
		selectedIds = new StringBuffer();
		for (int i = 0; i < items.size(); i++) {
			SimpleActAndroidProVO item = items.get(i);
			// Example: product 42 with buy count 3, selected, and activity ids 0 and 0 gives
			// "product_42_3_1_0_0".
			String cartItem = "product_" + item.getProductId() + "_"
					+ item.getBuyCount() + "_" + item.getUserIsSelected() + "_"
					+ item.getJoinSingleActId() + "_"
					+ item.getJoinMultiActId();
			// Selected rows are always included; unselected rows are included only when forSync is
			// true.
			if (item.getUserIsSelected() == 1) {
				if (item.getToBuyCount() > 0
						&& item.getToBuyCount() != item.getBuyCount()) {
					needsSync = true;
				}
				cartItems.add(cartItem);
				selectedIds.append("pro_" + item.getProductId() + ",");
			} else if (forSync) {
				cartItems.add(cartItem);
			}
		}
		// Drops the trailing comma, turning "pro_3,pro_7," into "pro_3,pro_7". When nothing is
		// selected, the buffer stays empty.
		if (selectedIds.toString().endsWith(",")) {
			selectedIds.deleteCharAt(selectedIds.length() - 1);
		}
		return cartItems;
	}

	/**
	 * Comma-separated pro_ ids of the rows selected at the last collectCartItems call;
	 * submitCheckout sends it as optId.
	 */
	StringBuffer selectedIds = new StringBuffer();

	// 查看商品详情
	protected View.OnClickListener productClickListener = new ProductClickListener(this);

	/**
	 * Ends the pull animation, then reloads rows from the parent's result and redraws the list,
	 * totals and select-all box.
	 */
	public void refresh() {
		listView.finishRefresh();
		loadItems();
		updateLoginButton();
		cartAdapter.notifyDataSetChanged();
		refreshTotals();
		selectAllBox.setChecked(allSelected);
	}

	Map<Integer, View> viewCache = new HashMap<Integer, View>();

	class CartItemHolder {

		public CheckBox selectBox;
		public ImageView productImage;
		public TextView nameText;
		public TextView hintText;
		public TextView priceText;
		public TextView oldPriceText;
		public TextView stockText;
		public AddDelLayout countLayout;

	}

	// 删除商品
	public OnClickListener refreshListener = new DeleteClickListener(this);
	/**
	 * Kept by CheckoutListener when a response has no fmToken. Later it carries enCode, fmToken
	 * and isCOD into the order page.
	 */
	CartResult cartResult;
	private LoadCallback checkoutCallback = new CheckoutListener(this);

	

	/**
	 * Receives submitCart responses and hands them to checkoutCallback.
	 */
	ResultHandler checkoutLoader;
	private String amountLabel;

}
