/*
 * Shows a user's product comments in two tabs, each backed by its own cached list, with
 * displayList holding the copy the adapter draws. Tab switches, pulls and reload() all call
 * loadComments, which posts a request on a background thread. The reply reaches
 * CommentLoadCallback through taskRunner, and that callback fills the caches and page counters.
 * Per-tab page state lives in pageNumbers and totalPages, indexed by tab position, which is
 * tabType plus one.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.CommendResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.DensityUtil;
import com.ixmeren.emall.app.android.view.PullListView;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.TabBar;
import com.ixmeren.emall.app.android.view.common.TabBar.TabItem;
import com.ixmeren.emall.app.android.vo.CommentEntity;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品评价列表页面
 */
public class CommentListPage extends TitleBarView {
    /**
     * Static so other screens can request a refresh through setNeedReload. reload() acts on it
     * once and clears it, and each new page also clears it.
     */
    private static boolean needReload = false;
	private int screenWidth;
	
	public static void setNeedReload(boolean needReload) {
		CommentListPage.needReload = needReload;
	}

	Context context;
	TabBar tabBar;
	PullListView listView;
	LinearLayout contentLayout3;
	LinearLayout emptyLayout;
	// 请求参数 isCommented：-1 未评价，0 已评价
	int tabType = -1;
	ArrayList<CommentEntity> displayList = new ArrayList<CommentEntity>();
	ArrayList<CommentEntity> commentedList = new ArrayList<CommentEntity>();
	ArrayList<CommentEntity> uncommentedList = new ArrayList<CommentEntity>();
	ResultHandler taskRunner;
	// 按标签位置存放当前页码与总页数
	int[] pageNumbers = { 1, 1 };
	int[] totalPages = { 1, 1 };
	private String orderId;

    public CommentListPage(Context context, String orderId) {
        super(context, 2);
        this.context = context;
        this.orderId = orderId;
        needReload = false;

        screenWidth = CacheUtil.getScreenWidth(context);
        // Icon size is a sixth of the screen width with a floor of 60, e.g. 720 gives 120 and 300
        // gives 60.
        ICON_SIZE = screenWidth / 6 >= 60 ? screenWidth / 6 : 60;
        
        headerLayout.setBackgroundResource(R.drawable.corner_headred);
        setTitleResource(R.string._comment);
        setLeftButton(0, R.drawable.title_top_back, backListener);
        // Field initializers run before this constructor body, so backListener and loadCallback
        // are already set when used here.
        taskRunner = new ResultHandler(context, loadCallback);
        setupListView();
    }

    protected View.OnClickListener actionListener = new CommentActionListener(this);

	/**
	 * listView is built here but is attached to contentLayout3 only by the tab listener;
	 * showEmptyView swaps it for emptyLayout when nothing is shown.
	 */
	private void setupListView() {
		setupTabs();
		emptyText = new TextView(context);
		emptyLayout = new LinearLayout(context);
		emptyLayout.setGravity(Gravity.CENTER);
		emptyLayout.addView(emptyText);

		listView = new PullListView(context, true);
		listView.setPadding(0, SPACE_XXS, 0, SPACE_XXS);
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_gray)));
		listView.setDividerHeight(1);

		contentLayout3 = new LinearLayout(context);
		contentLayout3.setOrientation(LinearLayout.VERTICAL);
		contentLayout3.addView(tabBar);
		contentLayout.addView(contentLayout3, FILL_PARAMS);

		listView.setAdapter(listAdapter);
		listView.setRefreshListener(pullListener);
		tabBar.select(0);
	}

	PullListView.OnPullListener pullListener = new CommentPullListener(this);

	private void setupTabs() {
		tabBar = new TabBar(context);
		tabBar.setPadding(0, SPACE_S, 0, SPACE_S);
		tabBar.setMinimumWidth(screenWidth);
		tabBar.setBackgroundColor(getResources().getColor(R.color.topbtns_bg));
		tabBar.setOnTabSelectListener(new CommentTabListener(this));
		// CommentTabListener maps tab 0 to tabType -1 and tab 1 to tabType 0.
		String[] tabNames = { context.getResources().getString(R.string._uncomment), context.getResources().getString(R.string._havecomment) };
		
		for (int i = 0; i < tabNames.length; i++) {
		    TabItem item = new TabItem(null, tabNames[i], Color.BLACK);
			item.selectedTextColor = context.getResources().getColor(R.color.text_discount_green);
			item.selectedIcon = null;
			item.normalTextSize = DensityUtil.px2sp(context, getResources().getDimension(R.dimen.text_size_32));
			tabBar.addItem(item);
		}
		tabBar.refresh();
	}

	private View.OnClickListener backListener = new BackClickListener(this);

	/**
	 * Sends uid, page number and isCommented, plus fromOrderId when the page was opened for one
	 * order. It then shows the loading state and runs the task on a new thread; results land in
	 * taskRunner for loadCallback.
	 */
	final void loadComments(int isCommented, int page) {
		HashMap<String, String> params = new HashMap<String, String>();
		String url = AppConfig.APP_HOST + "/user/comm/prodCommentList";
		params.put("uid", "" + AppConfig.getPassportResult().getUid());
		params.put("page", "" + page);
		params.put("isCommented", "" + isCommented);
        if (orderId != null) {
            params.put("fromOrderId", orderId);
        }
		RequestObject reqObject = new RequestObject(context, url, params, RequestManager.METHOD_POST);
		BaseTask commitTask = new BaseTask(reqObject, CommendResult.class, taskRunner);
		setLoading(true);
		new Thread(commitTask).start();
	}

	/**
	 * Picks the empty message by selected tab, then removes both children before adding
	 * emptyLayout, since a view that still has a parent cannot be added again.
	 */
	final void showEmptyView() {
		if (tabBar.getSelected() == 0) {
			emptyText.setText("暂无待评价商品信息");
		} else {
			emptyText.setText("暂无已评价商品信息");
		}
		contentLayout3.removeView(emptyLayout);
		contentLayout3.removeView(listView);
		contentLayout3.addView(emptyLayout, FILL_PARAMS);
	}

	protected LoadCallback loadCallback = new CommentLoadCallback(this);
	BaseAdapter listAdapter = new CommentAdapter(this);
	
	private TextView emptyText;
	protected ImageLoader imageLoader;

	/**
	 * Runs only after setNeedReload(true). It drops both caches, restarts both tabs at page 1 and
	 * fetches the current tab; e.g. tabType -1 reads pageNumbers[0]. totalPages keeps its old
	 * values until the reply updates them.
	 */
	public void reload() {
		if (needReload) {
			commentedList.clear();
			uncommentedList.clear();
			pageNumbers = new int[] { 1, 1 };
			loadComments(tabType, pageNumbers[tabType + 1]);
			needReload = false;
		}
	}
}
