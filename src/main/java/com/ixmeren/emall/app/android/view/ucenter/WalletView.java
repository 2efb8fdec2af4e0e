/*
 * Shows the user's gift-card account: a balance bar with a button to activate a card, a two-level
 * filter of operation type and time range, and a PullListView of transactions. loadWallet posts
 * opt, time and page to the list endpoint on a background thread and hands the WalletResult to
 * taskCallback. The listeners and the adapter are separate classes that each receive this view.
 * The static needsReload flag lets other screens ask for a refresh, which reload carries out the
 * next time it is called.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ixmeren.emall.app.android.utils.ColorUtil;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.view.PullListView;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;
import com.ixmeren.emall.app.android.view.common.DropDownTabBar;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletView extends TitleBarView{

	protected int textColor;
	protected ImageLoader imageOptions;
	private int screenWidth;

	Context context;
	/**
	 * Static so that GiftCardActivateView can set it through setNeedsReload without a reference to
	 * this view; it is shared by every WalletView instance.
	 */
	private static boolean needsReload ;
	/**
	 * currentOpt and currentTime are 1-based; they are sent to the server as they are and reduced
	 * by 1 to index pageTable and pageCounts.
	 */
	int currentOpt = 1;
	int currentTime = 1;

	LinearLayout emptyLayout;
	LinearLayout listContainer;
	PullListView listView;
	ArrayList<WalletItem> walletItems = new ArrayList<WalletItem>();
	private TextView emptyText;
	String balanceLabel = "账户余额：";
	TextView balanceText;
	private DropDownTabBar tabBar;
	/**
	 * Rows follow the four optNames and columns the three timeNames, so each filter pair keeps its
	 * own page number, all starting at 1.
	 */
	int[][] pageTable = { { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 } };
	int[][] pageCounts = { { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 } };
	private View.OnClickListener tabClickListener = new WalletBackClickListener(this);
	PullListView.OnPullListener loadMoreListener = new PageLoadListener(this);

	private String[] optNames = { "全部", "购物", "激活", "退款" };
	private String[] timeNames = { "最近一个月", "最近三个月", "三个月以前" };
	private DropDownTabBar.OnOptionSelectedListener tabChangeListener = new PageSelectListener(this);

	Map<String, List<WalletItem>> walletCache = new HashMap<String, List<WalletItem>>();

	public WalletView(Context context, String title) {
		super(context, 2);
		this.context = context;
		// Clears any pending reload request, since the constructor loads the list itself.
		needsReload = false;
		textColor = getResources().getColor(R.color.red_addcart);
		screenWidth = CacheUtil.getScreenWidth(context);
		// The icon size is one sixth of the screen width but at least 60: a 300-pixel screen gives
		// 50, which is raised to 60, and a 720-pixel screen gives 120.
		ICON_SIZE = screenWidth / 6 < 60 ? 60 : screenWidth / 6;
		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		setTitleResource(R.string.gift_card);
		setLeftButton(0, R.drawable.title_top_back, tabClickListener);
		taskExecutor = new ResultHandler(context, taskCallback);
		buildView();
		// The initial load uses opt 1, time 1 and page pageTable[0][0], which is 1.
		loadWallet(currentOpt, currentTime, pageTable[currentOpt - 1][currentTime - 1]);
	}

	private void buildView() {

		
		TextView accountText = new TextView(context);
		balanceText = new TextView(context);
		accountText.setText("账户信息");
		accountText.setTextSize(18);
		accountText.setTextColor(getResources().getColor(R.color.tab_gray));
		accountText.setPadding(SPACE_S, SPACE_XS, 0, SPACE_XS);
		// Shows a zero balance until data arrives. The label length, 5, is passed as the start
		// position of the red color, so the color begins right after the label.
		ColorUtil.changeTextColor(balanceText, balanceLabel + AppConfig.CURRENCY_SYMBOL
				+ NumberUtil.format(0.00), balanceLabel.length(), context.getResources().getColor(R.color.red));
		balanceText.setTextColor(getResources().getColor(R.color.text_title_color));
		balanceText.setTextSize(19);
		balanceText.setPadding(SPACE_L, SPACE_M, SPACE_L, SPACE_M);
		
		
		TextView recordText = new TextView(context);
		recordText.setText("交易记录");
		recordText.setTextSize(18);
		recordText.setTextColor(getResources().getColor(R.color.tab_gray));
		recordText.setPadding(SPACE_S, SPACE_XS, 0, SPACE_XS);
		
		Button addButton = new Button(context);
		addButton.setText(R.string.activate_gift_card);
		addButton.setTextColor(getResources().getColor(R.color.text_blue));
		addButton.setTextSize(18);
		addButton.setOnClickListener(new GiftCardAddClickListener(this));
		addButton.setBackgroundColor(Color.TRANSPARENT);
		TwoSideLayout headBar = new TwoSideLayout(context);
		headBar.setBackgroundColor(getResources().getColor(R.color.table_left_color));
		headBar.leftPane.addView(balanceText);
		((RelativeLayout.LayoutParams) headBar.leftPane.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
		headBar.leftPane.setGravity(Gravity.CENTER_VERTICAL);
		headBar.rightPane.addView(addButton);
		headBar.rightPane.setPadding(SPACE_S, SPACE_S, SPACE_S, SPACE_S);

		tabBar = new DropDownTabBar(context, new String[][] { optNames, timeNames });
		tabBar.setSelectionListener(tabChangeListener);
		tabBar.setMinimumWidth(screenWidth);
		tabBar.setBackgroundColor(getResources().getColor(R.color.topbtns_bg));
		emptyText = new TextView(context);
		emptyLayout = new LinearLayout(context);
		emptyLayout.setGravity(Gravity.CENTER);
		emptyLayout.addView(emptyText);
		emptyLayout.setBackgroundColor(getResources().getColor(R.color.comment_list_bg));

		listView = new PullListView(context, true);
		listView.setPadding(0, SPACE_XXS, 0, SPACE_XXS);
		listView.setCacheColorHint(0);
		listView.setBackgroundColor(getResources().getColor(R.color.comment_list_bg));

		listContainer = new LinearLayout(context);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		listContainer.addView(accountText);
		// The balance bar is framed by two golden divider lines, and a gray line separates the
		// filter bar from the list.
		listContainer.addView(setupLayout(R.color.table_border_goldern));
		listContainer.addView(headBar);
		listContainer.addView(setupLayout(R.color.table_border_goldern));
		listContainer.addView(recordText);
		listContainer.addView(tabBar);
		listContainer.addView(setupLayout(R.color.grayline));
		listContainer.addView(listView);
		contentLayout.addView(listContainer,FILL_PARAMS);

		listView.setAdapter(adapter);
		listView.setRefreshListener(loadMoreListener);

	}

	/**
	 * Returns a new divider view on each call, since one view cannot be added to two parents.
	 */
	private View setupLayout(int color) {
		View horizontalLine = new View(context);
		horizontalLine.setLayoutParams(HORIZONTAL_LINE_PARAMS);
		horizontalLine.setBackgroundColor(getResources().getColor(color));
		return horizontalLine;
	}

	/**
	 * 没有数据显示空信息
	 */
	final void showEmpty() {
		emptyText.setText("暂无交易记录");
		// Both children are removed first, so repeated calls leave exactly one emptyLayout and no
		// list; removeView on a view that is not a child does nothing.
		listContainer.removeView(emptyLayout);
		listContainer.removeView(listView);
		listContainer.addView(emptyLayout,FILL_PARAMS);
	}

	protected LoadCallback taskCallback = new WalletLoadCallback(this);

	BaseAdapter adapter = new WalletRecordAdapter(this);
	ResultHandler taskExecutor;

	// 加载钱包交易记录
	void loadWallet(int opt, int time, int page) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		String url = AppConfig.APP_HOST + "/user/giftcard/list";
		paramMap.put("opt", "" + opt);
		paramMap.put("time", "" + time);
		paramMap.put("page", "" + page);
		RequestObject requestObject = new RequestObject(context, url, paramMap, RequestManager.METHOD_POST);
		BaseTask loginTask = new BaseTask(requestObject, WalletResult.class, taskExecutor);
		setLoading(true);
		new Thread(loginTask).start();
	}

	/**
	 * Does nothing unless needsReload is set. When it is set, every filter pair is reset to page
	 * 1, page 1 of the current filter is loaded and the flag is cleared.
	 */
	public void reload() {
		if (needsReload) {
			pageTable = new int[][] { { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 } };
			loadWallet(currentOpt, currentTime, pageTable[currentOpt - 1][currentTime - 1]);
			needsReload = false;
		}

	}

	// 设置是否需要刷新
	public static void setNeedsReload(boolean _needsReload) {
		needsReload = _needsReload;
	}

}
