/*
 * Builds the wallet screen: a balance line, a two-row filter of transaction type and time range,
 * and a pull-to-refresh list of transactions. Filters are 1-based indices (optIndex 1–4, timeIndex
 * 1–3) that pick cells of the 4×3 currentPages and totalPages tables and a key in itemCache. Loads
 * run on a background thread through BaseTask. Their results reach WalletRequestCallback through
 * taskManager, which updates the cache, the page tables and walletItems, and then swaps the list
 * and the empty notice. TabSelectListener, PullRefreshListener and the adapter all read and write
 * these package-private fields directly.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.WalletResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.WalletItem;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.view.PullListView;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.DropDownTabBar;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletFragment2 extends TitleBarView {

	/**
	 * Static, so one flag is shared by every instance; setNeedRefresh sets it and reloadIfNeeded
	 * reads and clears it.
	 */
	private static boolean needRefresh;

	private DropDownTabBar tabBar;
	PullListView listView;
	private TextView emptyText;

	TextView accountText;

	LinearLayout contentLayout6;
	LinearLayout emptyLayout;

	/**
	 * optIndex and timeIndex always minus one when used as row and column of the page tables, so
	 * they must stay at 1 or above.
	 */
	int optIndex = 1;// 默认查询全部
	int timeIndex = 1;// 默认查询最近一个月
	// 四种类型(opt)：全部、购物、充值、退款
	// 三种时间：最近一个月，最近三个月，三个月以前
	ArrayList<WalletItem> walletItems = new ArrayList<WalletItem>();
	String balanceLabel = "账户余额：";
	/**
	 * The last page loaded for each type and time pair, indexed [optIndex-1][timeIndex-1]; every
	 * cell starts at 1.
	 */
	int[][] currentPages = new int[][] { { 1, 1, 1 }, { 1, 1, 1 },
			{ 1, 1, 1 }, { 1, 1, 1 } };
	/**
	 * The total page count last reported by the server for each pair; it decides whether the
	 * load-more footer is shown.
	 */
	int[][] totalPages = new int[][] { { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 },
			{ 1, 1, 1 } };
	/**
	 * 点返回按钮，返回上一个activity
	 */
	private View.OnClickListener backClickListener = new BackClickListener4(this);

	/**
	 * 下拉刷新
	 */
	private PullListView.OnPullListener pullListener = new PullRefreshListener(this);

	private String[] optNames = new String[] { "全部", "购物", "充值", "退款" };
	private String[] timeNames = new String[] { "最近一个月", "最近三个月", "三个月以前" };

	private DropDownTabBar.OnOptionSelectedListener tabSelectListener = new TabSelectListener(this);

	/**
	 * Keyed by optIndex and timeIndex joined as text, for example "23"; each value is the whole
	 * list loaded so far for that pair.
	 */
	Map<String, List<WalletItem>> itemCache = new HashMap<String, List<WalletItem>>();

	protected LoadCallback taskCallback = new WalletRequestCallback(this);

	protected ImageLoader selector;
	/**
	 * Created at field initialisation, before the constructor body runs; it only reads fields when
	 * the list asks it for rows.
	 */
	BaseAdapter adapter = new WalletListAdapter(this);
	Context context;
	int highlightColor;
	private int screenWidth;
	ResultHandler taskManager;

	// 供其他类调用私有的加载方法
	static void callLoadWalletList(WalletFragment2 fragment, int opt, int time, int page) {
		// Other classes in the package call this to reach the private loader; it just forwards its
		// arguments.
		fragment.loadWalletList(opt, time, page);
	}

	public WalletFragment2(Context context, String title) {
		super(context, 2);
		this.context = context;
		highlightColor = getResources().getColor(R.color.red_addcart);
		// Creating a new screen clears any refresh request left by an earlier instance.
		needRefresh = false;
		screenWidth = CacheUtil.getScreenWidth(context);
		// The icon size is a sixth of the screen width, but never below 60: a 1080-wide screen
		// gives 180, and a 300-wide screen gives 60 rather than 50.
		ICON_SIZE = (screenWidth / 6) < 60 ? 60 : (screenWidth / 6);
		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		setTitle("美丽钱包");

		setLeftButton(0, R.drawable.title_top_back, backClickListener);

		// This must run before initViews, because initViews starts the first load, and that load
		// hands its result to taskManager.
		taskManager = new ResultHandler(context, taskCallback);

		// Builds the layout and immediately loads page 1 of "all types, last month".
		initViews();
	}

	private void initViews() {
		TextView accountLabel = new TextView(context);
		accountText = new TextView(context);

		accountLabel.setText("账户信息");
		accountLabel.setTextSize(18);
		accountLabel.setTextColor(this.getResources().getColor(
				R.color.tab_gray));
		accountLabel.setPadding(SPACE_S, SPACE_XS, 0, SPACE_XS);
		accountText.setText(balanceLabel);
		accountText.setTextSize(19);
		accountText.setPadding(SPACE_L, SPACE_M, SPACE_L, SPACE_M);
		accountText.setTextColor(getResources().getColor(
				R.color.text_title_color));
		accountText.setBackgroundColor(getResources().getColor(
				R.color.table_left_color));
		TextView detailLabel = new TextView(context);
		detailLabel.setText("交易记录");
		detailLabel.setTextSize(18);
		detailLabel.setTextColor(this.getResources().getColor(
				R.color.tab_gray));
		detailLabel.setPadding(SPACE_S, SPACE_XS, 0, SPACE_XS);
		tabBar = new DropDownTabBar(context, new String[][] { optNames,
				timeNames });
		tabBar.setSelectionListener(tabSelectListener);
		tabBar.setMinimumWidth(screenWidth);
		tabBar.setBackgroundColor(getResources().getColor(R.color.topbtns_bg));

		emptyText = new TextView(context);
		emptyLayout = new LinearLayout(context);
		emptyLayout.setGravity(Gravity.CENTER);
		emptyLayout.addView(emptyText);

		emptyLayout.setBackgroundColor(getResources().getColor(
				R.color.comment_list_bg));

		// The list starts out inside contentLayout6; showEmpty and the callbacks later swap it for
		// emptyLayout as records come and go.
		listView = new PullListView(context, true);
		listView.setPadding(0, SPACE_XXS, 0, SPACE_XXS);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setBackgroundColor(getResources().getColor(
				R.color.comment_list_bg));

		// Children are added top to bottom: account label, divider, balance, divider, records
		// label, tab bar, divider, list. Swapped views are always added back at the end, so the
		// list or the empty notice stays last.
		contentLayout6 = new LinearLayout(context);
		contentLayout6.setOrientation(LinearLayout.VERTICAL);
		contentLayout6.addView(accountLabel);
		contentLayout6.addView(setupLayout(R.color.table_border_goldern));
		contentLayout6.addView(accountText);
		contentLayout6.addView(setupLayout(R.color.table_border_goldern));
		contentLayout6.addView(detailLabel);
		contentLayout6.addView(tabBar);
		contentLayout6.addView(setupLayout(R.color.grayline));// 下面的一条线
		contentLayout6.addView(listView);

		contentLayout.addView(contentLayout6, FILL_PARAMS);
		listView.setAdapter(adapter);
		listView.setRefreshListener(pullListener);

		// 当界面初始化时就去初始化钱包数据
		loadWalletList(optIndex, timeIndex, currentPages[optIndex - 1][timeIndex - 1]);
	}

	/**
	 * Makes a thin horizontal divider in the given colour resource.
	 */
	private View setupLayout(int color) {
		View view = new View(context);
		view.setLayoutParams(HORIZONTAL_LINE_PARAMS);
		view.setBackgroundColor(getResources().getColor(color));
		return view;
	}

	/**
	 * Removing both views first means repeated calls leave exactly one empty notice and no list;
	 * removing a view that is not a child does nothing.
	 */
	final void showEmpty() {
		emptyText.setText("暂无交易记录");
		contentLayout6.removeView(emptyLayout);
		contentLayout6.removeView(listView);
		contentLayout6.addView(emptyLayout, FILL_PARAMS);
	}

	/**
	 * Posts opt, time and page as strings to the wallet list endpoint and runs the request on a
	 * new thread. The loading indicator is turned on here and turned off by WalletRequestCallback
	 * on both success and failure.
	 */
	private void loadWalletList(final int opt, final int time,
			final int page) {
		HashMap<String, String> params = new HashMap<String, String>();
		String url = AppConfig.APP_HOST + "/user/wallet/list";
		params.put("opt", "" + opt);
		params.put("time", "" + time);
		params.put("page", "" + page);
		RequestObject requestObject = new RequestObject(context, url,
				params, RequestManager.METHOD_POST);
		BaseTask bt = new BaseTask(requestObject, WalletResult.class,
				taskManager);
		setLoading(true);
		(new Thread(bt)).start();
	}

	/**
	 * Resets every pair's current page to 1 and reloads only the selected pair. Other pairs keep
	 * their cached lists until they are loaded again at page 1. The callback empties a pair's
	 * cache when the server reports page 1.
	 */
	public void reloadIfNeeded() {
		if (needRefresh) {
			currentPages = new int[][] { { 1, 1, 1 }, { 1, 1, 1 },
					{ 1, 1, 1 }, { 1, 1, 1 } };
			loadWalletList(optIndex, timeIndex, currentPages[optIndex - 1][timeIndex - 1]);
			// 将这个标志重新设回到false
			needRefresh = false;
		}
	}

	/**
	 * 设置是否需要再次刷新
	 */
	public static void setNeedRefresh(boolean needRefresh) {
		// Static, so it can be called without an instance, for example to ask that the next
		// reloadIfNeeded on any screen refetch.
		WalletFragment2.needRefresh = needRefresh;
	}

}
