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

import com.a.a.b.e_2;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.BaseActivity;
import com.ixmeren.emall.app.android.callbackbeans.WalletResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.WalletItem;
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

/**
 * Gift card wallet showing the balance, a button that opens GiftCardActivateView, and a
 * transaction list filtered by operation type and time range.
 */
public class WalletView extends TitleBarView{

	protected int textColor;
	protected e_2 imageOptions;
	private int screenWidth;

	Context context;
	/**
	 * Because the flag is static, one value serves every WalletView. The constructor clears it and
	 * reload() consumes it.
	 */
	private static boolean needsReload ;
	int currentOpt = 1;
	int currentTime = 1;

	LinearLayout emptyLayout;
	LinearLayout contentLayout4;
	PullListView listView;
	ArrayList<WalletItem> walletItems = new ArrayList<WalletItem>();
	private TextView emptyText;
	String balanceLabel = "账户余额：";
	TextView balanceText;
	private DropDownTabBar tabBar;
	/**
	 * Rows follow optNames (4) and columns follow timeNames (3). currentOpt and currentTime are
	 * 1-based, hence the "- 1" on every index. pageTable holds the page to request for each pair.
	 */
	int[][] pageTable = { { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 } };
	int[][] pageCounts = { { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 } };
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Id 0 matches the left title button set in the constructor.
			case 0:
				((Activity) context).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
			}
		}
	};
	PullListView.OnPullListener loadMoreListener = new PullListView.OnPullListener() {
		@Override
		public void onPullDown(boolean isTop) {
			// A pull at the top restarts the current filter: the page goes to 0 and the increment
			// below makes it 1, and the page count becomes 5. Otherwise the next page is
			// requested.
			if (isTop) {
				pageTable[currentOpt - 1][currentTime - 1] = 0;
				walletItems.clear();
				pageCounts[currentOpt - 1][currentTime - 1] = 5;
			}
			pageTable[currentOpt - 1][currentTime - 1]++;
			loadWallet(currentOpt, currentTime, pageTable[currentOpt - 1][currentTime - 1]);
		}

		@Override
		public void onPullUp(boolean isTop) {

		}

		@Override
		public void onPull(int distance) {
		}
	};

	private String[] optNames = { "全部", "购物", "激活", "退款" };
	private String[] timeNames = { "最近一个月", "最近三个月", "三个月以前" };
	private DropDownTabBar.OnOptionSelectedListener tabChangeListener = new DropDownTabBar.OnOptionSelectedListener() {

		@Override
		public void onOptionSelected(View v, int button, int option) {
			// option is zero-based and is stored plus one. Button 0 is the operation tab; any
			// other button is the time tab.
			if (button == 0) {
				currentOpt = option + 1;
			} else {
				currentTime = option + 1;
			}
			if (walletItems.size() > 0) {
				pageTable[currentOpt - 1][currentTime - 1] = 0;
				walletItems.clear();
				pageCounts[currentOpt - 1][currentTime - 1] = 5;
			}
			loadWallet(currentOpt, currentTime, pageTable[currentOpt - 1][currentTime - 1]);
		}

	};

	Map<String, List<WalletItem>> walletCache = new HashMap<String, List<WalletItem>>();

	public WalletView(Context context, String title) {
		super(context, 2);
		this.context = context;
		needsReload = false;
		textColor = getResources().getColor(R.color.red_addcart);
		screenWidth = CacheUtil.getScreenWidth(context);
		// A sixth of the screen width, never below 60: 320 px gives 60 and 720 px gives 120.
		ICON_SIZE = screenWidth / 6 < 60 ? 60 : screenWidth / 6;
		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		setTitleResource(R.string.gift_card);
		setLeftButton(0, R.drawable.title_top_back, tabClickListener);
		// Must be assigned before loadWallet below; taskCallback is already set as a field.
		taskExecutor = new ResultHandler(context, taskCallback);
		buildView();
		loadWallet(currentOpt, currentTime, pageTable[currentOpt - 1][currentTime - 1]);
	}

	private void buildView() {

		
		TextView accountText = new TextView(context);
		balanceText = new TextView(context);
		accountText.setText("账户信息");
		accountText.setTextSize(18);
		accountText.setTextColor(getResources().getColor(R.color.tab_gray));
		accountText.setPadding(SPACE_S, SPACE_XS, 0, SPACE_XS);
		// The text from index balanceLabel.length() onward is coloured red. That index is 5 for
		// "账户余额：", so the red part is the currency symbol and amount.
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
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opened without an UpdateResult, so the activation dialog's cancel button starts
				// MainActivity instead of coming back here.
				GiftCardActivateView view = new GiftCardActivateView(context);
				((BaseActivity) context).gotoFragment(view.generateFragment());
			}
		});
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

		contentLayout4 = new LinearLayout(context);
		contentLayout4.setOrientation(LinearLayout.VERTICAL);
		contentLayout4.addView(accountText);
		contentLayout4.addView(setupLayout(R.color.table_border_goldern));
		contentLayout4.addView(headBar);
		contentLayout4.addView(setupLayout(R.color.table_border_goldern));
		contentLayout4.addView(recordText);
		contentLayout4.addView(tabBar);
		contentLayout4.addView(setupLayout(R.color.grayline));
		contentLayout4.addView(listView);
		contentLayout.addView(contentLayout4,FILL_PARAMS);

		listView.setAdapter(adapter);
		listView.setRefreshListener(loadMoreListener);

	}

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
		// emptyLayout is removed first so that repeated calls never add a view that already has a
		// parent, which addView rejects.
		contentLayout4.removeView(emptyLayout);
		contentLayout4.removeView(listView);
		contentLayout4.addView(emptyLayout,FILL_PARAMS);
	}

	protected LoadCallback taskCallback = new LoadCallback() {

		@Override
		public void OK2Do() {
			setLoading(false);
			if (taskExecutor.getData() != null && taskExecutor.getData() instanceof WalletResult) {
				WalletResult resObj = (WalletResult) taskExecutor.getData();
				// Each response replaces the list rather than appending to it.
				walletItems.clear();
				walletItems.addAll(resObj.getMembers());
				if (walletItems != null && walletItems.size() > 0) {
					// The balance is taken from the first item and only updated when positive;
					// otherwise the initial 0.00 stays.
					if (walletItems.get(0).getBalance() > 0) {
						balanceText.setText(balanceLabel + NumberUtil.format(walletItems.get(0).getBalance()));
						ColorUtil.changeTextColor(balanceText,
								balanceLabel + AppConfig.CURRENCY_SYMBOL + NumberUtil.format(walletItems.get(0).getBalance()),
								balanceLabel.length(), context.getResources().getColor(R.color.red));
					}
					adapter.notifyDataSetChanged();
					// pageCounts stays 1 until a top pull, or a filter change while items are
					// shown, sets it to 5. A count of 1 switches the list to setPull2Push.
					listView.setPage(pageCounts[currentOpt - 1][currentTime - 1], pageTable[currentOpt - 1][currentTime - 1]);
					if (pageCounts[currentOpt - 1][currentTime - 1] == 1) {
						listView.setPull2Push();
					}
				} else {
					showEmpty();
				}
			}
		}

		@Override
		public void Fail2Do() {
			setLoading(false);
		}

	};

	BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return walletItems == null ? 0 : walletItems.size();
		}

		@Override
		public Object getItem(int position) {
			return walletItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new WalletItemView(context, walletItems.get(position));
			}
			return convertView;
		}

	};
	/**
	 * Assigned in the constructor and null until then.
	 */
	ResultHandler taskExecutor;

	// 加载钱包交易记录
	private void loadWallet(int opt, int time, int page) {
		// Parameters are sent as decimal strings. The request runs on its own thread and the
		// answer arrives in taskCallback.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		String url = AppConfig.APP_HOST + "/user/giftcard/list";
		paramMap.put("opt", "" + opt);
		paramMap.put("time", "" + time);
		paramMap.put("page", "" + page);
		RequestObject requestObject = new RequestObject(context, url, paramMap, 1);
		BaseTask loginTask = new BaseTask(requestObject, WalletResult.class, taskExecutor);
		setLoading(true);
		new Thread(loginTask).start();
	}

	/**
	 * Acts only when setNeedsReload(true) was called since the last reload. It resets every page
	 * to 1 and reloads the current filter.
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
