/*
 * Shows one store's product page: a header image with a keyword bar, sort tabs, a paged waterfall
 * of products and a filter popup. The constructor builds the views, then bindStore attaches a
 * store, which replaces the adapter and popup and reaches setupLayout(0) through the sort
 * listener. setupLayout runs the page request on a new thread through the loader, whose
 * ProductsCallback writes results back into this view. The listener classes created here hold this
 * view as owner and share its package-private fields, such as pageIndex, currentPage, sortCode,
 * adapter, waterFlow, headLayout and popup.
 */
package com.ixmeren.emall.app.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.MLWApplication;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.SearchResultActivity;
import com.ixmeren.emall.app.android.adapter.WaterfallAdapter;
import com.ixmeren.emall.app.android.callbackbeans.CmsItem;
import com.ixmeren.emall.app.android.callbackbeans.StoreItem;
import com.ixmeren.emall.app.android.callbackbeans.StoreProsResult;
import com.ixmeren.emall.app.android.callbackbeans.StoreResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.view.common.SortTabBar;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.HashMap;

public class StoreProductsView extends TitleBarView {
    /**
     * Page of the last successful load; only ProductsCallback advances it, and load-more asks for
     * the page after it.
     */
    int currentPage = 0;
    /**
     * Page of the latest request, set by setupLayout and copied to currentPage on success.
     */
    int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Number of products the server reports; compared with the adapter count to decide whether
     * more pages remain.
     */
    int totalCount = 20;
    Context context;
    StoreItem store;
    protected StoreProsResult productResult;
    /**
     * Sort code sent with each request; empty until SortSelectListener maps the current tab to a
     * code.
     */
    String sortCode = "";
    WaterfallAdapter adapter = null;
    /**
     * Labels for the four keyword slots, whose indices become the view ids; slots 1 to 3 start
     * blank.
     */
    private String[] keywords = new String[]{"所有商品", "", "", ""};
    PopupWindow popup;
    private DrawerPage filterPanel;
    private StoreResult storeResult;
    private String keyword;
    /**
     * Header images are cached on disk only, decoded as RGB_565 without scaling, with the same
     * loading drawable for the loading, empty and failed states.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.loading_default)
            .showImageForEmptyUri(R.drawable.loading_default)
            .showImageOnFail(R.drawable.loading_default)
            .resetViewBeforeLoading(true)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.NONE)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer())
            .handler(new Handler())
            .build();
    private ImageLoadingListener imageListener = new ImageLoadListener(this);
    private OnClickListener backListener = new BackClickListener(this);
    /**
     * Starting header height, 39/72 of the short screen side, e.g. 390 px for 720;
     * ImageLoadListener replaces it once the image arrives.
     */
    private int headHeight = (AppConfig.screenShortSide * 39) / 72;
    int sortType = 0;
    int sortOrder = 0;
    private SortTabBar.OnSortChangedListener sortListener = new SortSelectListener(this);
    private NationFallWaterFlow.OnRefreshListener flowListener = new LoadMoreListener(this);
    NationFallWaterFlow waterFlow;
    RelativeLayout headLayout;
    private LinearLayout keywordBar;
    private ImageView headImage;
    /**
     * MATCH_PARENT size with weight 1 gives each keyword slot an equal share of the bar width.
     */
    private LinearLayout.LayoutParams keywordParams = new LinearLayout.LayoutParams(-1, -1, 1f);
    private OnClickListener keywordClickListener = new KeywordClickListener(this);
    private LoadCallback requestCallback = new ProductsCallback(this);
    ResultHandler loader;
    private View separator;
    
    public StoreProductsView(Context context, StoreItem store, StoreResult result) {
		super(context, 2);
		this.context = context;
		this.store = store;
		this.storeResult = result;
		this.keywordParams.setMargins(SPACE_XXS, SPACE_XS, SPACE_XXS, SPACE_XS);
		this.headerLayout.setBackgroundResource(R.drawable.corner_headred);
        setLeftButton(0, R.drawable.title_top_back, this.backListener);
        setRightButton(0, R.drawable.storesmore, new FilterToggleListener(this));
        // The loader must exist before bindStore, since bindStore ends in a request through it;
        // buildLayout must run before bindStore too, which uses headImage, keywordBar and
        // waterFlow.
        this.loader = new ResultHandler(context, this.requestCallback);
        buildLayout();
		bindStore(store);
	}

	/**
	 * A new adapter drops the previous store's items; the keyword bar is shown only for type 0
	 * stores.
	 */
	public void bindStore(StoreItem storeItem) {
        this.store = storeItem;
        setTitle(this.store.getName());
        ImageLoader.getInstance().displayImage(this.store.getHeadImg(), this.headImage, this.imageOptions, this.imageListener);
        if (this.store.getType() == 0) {
            this.keywordBar.setVisibility(View.VISIBLE);
            this.keywordBar.setVisibility(View.VISIBLE);
            // image size requested from the server depends on the screen width
            String size = AppConfig.screenShortSide <= 320 ? "80x80" : AppConfig.screenShortSide <= 540 ? "160x160" : AppConfig.screenShortSide <= 800 ? "200x200" : "320x320";
            // The size string goes to the adapter; a 720 px short side, for example, falls in the
            // third range and requests 200x200.
            this.adapter = new WaterfallAdapter(this.context, size);
        } else {
            this.keywordBar.setVisibility(View.GONE);
            this.adapter = new WaterfallAdapter(this.context);
        }
        this.waterFlow.setAdapter(this.adapter);
        createFilterPanel();
        // Clearing sortCode makes SortSelectListener see a change, so the saved sort is applied
        // again and page 0 of the new store loads.
        this.sortCode = "";
        this.sortListener.onSortChanged(this.sortType, this.sortOrder);
	}

	private void buildLayout() {
        // Only the third tab, price, has icons (default, down and up); the first two tabs have
        // none.
        int[][] drawables = new int[][]{new int[]{0, 0, 0}, new int[]{0, 0, 0}, new int[]{R.drawable.rankdefault, R.drawable.rankdown, R.drawable.rankup}};
        String[] tabs = new String[]{"人气", "销量", "价格"};

        this.headLayout = new RelativeLayout(this.context);
        this.headLayout.setBackgroundColor(getResources().getColor(R.color.ucenter_bg_color));
        this.headImage = new ImageView(this.context);
        this.headImage.setId(230984);
        this.headImage.setAdjustViewBounds(true);
        this.headLayout.addView(this.headImage, FILL_PARAMS);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 12 is ALIGN_PARENT_BOTTOM, so the keyword bar lies over the bottom edge of the
        // header image; it stays hidden until bindStore shows it for a type 0 store.
        params.addRule(12);
        this.headLayout.addView(createKeywordBar(), params);
        this.keywordBar.setVisibility(View.GONE);
        SortTabBar sortTabBar = new SortTabBar(this.context, tabs, drawables);
        sortTabBar.setChangeListener(this.sortListener);

        this.waterFlow = new NationFallWaterFlow(this.context);
        this.waterFlow.setFooterEnabled(true);
        this.waterFlow.setOnRefreshListener(this.flowListener);
        // The flow's header state sets the visibility of headLayout, so the header hides and shows
        // along with it.
        this.waterFlow.setOnHeaderStateListener(new VisibilityListener(this));

        LinearLayout rootView = new LinearLayout(this.context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(-1, this.headHeight);
        rootView.addView(this.headLayout, headLayoutParams);
        rootView.addView(sortTabBar, FILL_WRAP_PARAMS);
        rootView.addView(createDivider());
        rootView.addView(this.waterFlow, FILL_PARAMS);
        this.contentLayout.addView(rootView, FILL_PARAMS);
    }

	private View createDivider() {
        View divider = new View(this.context);
        divider.setBackgroundColor(Color.GRAY);
        divider.setLayoutParams(HORIZONTAL_LINE_PARAMS);
        divider.setPadding(1, 1, 1, 1);
        return divider;
    }

	private View createKeywordBar() {
        this.keywordBar = new LinearLayout(this.context);
        this.keywordBar.setPadding(0, 0, 0, SPACE_XXS);
        for (int i = 0; i < this.keywords.length; i++) {
            TextView keyword = new TextView(this.context);
            keyword.setBackgroundResource(R.drawable.corner_store_keyword);
            keyword.setTextColor(Color.WHITE);
            keyword.setTextSize(16.0f);
            keyword.setText(this.keywords[i]);
            // The id is the slot index that KeywordClickListener switches on; gravity 17 centres
            // the text.
            keyword.setId(i);
            keyword.setOnClickListener(this.keywordClickListener);
            keyword.setGravity(17);
            keyword.setSingleLine();
            keyword.setPadding(SPACE_XXXS, SPACE_TINY, SPACE_XXXS, SPACE_TINY);
            this.keywordBar.addView(keyword, this.keywordParams);
        }
        return this.keywordBar;
    }

	@SuppressLint({"ResourceAsColor"})
    private void createFilterPanel() {
        // Rebuilt on each bindStore, so the panel gets the current store and result.
        this.filterPanel = new DrawerPage(this, this.store, this.storeResult);
        View shadow = new View(this.context);
        shadow.setBackgroundResource(R.drawable.shadow);
        // A 16 px wide shadow strip along the panel's left edge, since rule 9 is
        // ALIGN_PARENT_LEFT.
        RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(16, -1);
        sp.addRule(9);
        this.filterPanel.addView(shadow, sp);
        // Three quarters of the short screen side wide and wrap-content tall, matching the x
        // offset FilterToggleListener shows it at.
        this.popup = new PopupWindow(this.filterPanel, (AppConfig.screenShortSide * 3) / 4, -2);
        this.popup.setAnimationStyle(R.style.PopupAnimation);
        this.popup.setFocusable(true);
        this.popup.setBackgroundDrawable(new BitmapDrawable());
        this.separator = new View(this.context);
        this.separator.setBackgroundColor(R.color.bg_record_gray);
    }

	/**
	 * Requires productResult with a non-null keyword list, which ProductsCallback checks before
	 * calling. With two keywords, slots 1 and 2 get text and their search params as tag, and slot
	 * 3 is cleared so it loses any keyword from an earlier result.
	 */
	protected void bindKeywords() {
		// slot 0 is the fixed "all products" entry, slots 1..n show the returned keywords
		for (int i = 1; i < this.keywords.length; i++)
	        if (i - 1 < this.productResult.getKeywords().size()) {
	            ((TextView) this.keywordBar.getChildAt(i)).setText(((CmsItem) this.productResult.getKeywords().get(i - 1)).getKeyword());
	            ((TextView) this.keywordBar.getChildAt(i)).setTag(((CmsItem) this.productResult.getKeywords().get(i - 1)).getSearchParams());
	        } else {
	            ((TextView) this.keywordBar.getChildAt(i)).setText(null);
	            ((TextView) this.keywordBar.getChildAt(i)).setTag(null);
	        }
	}

	public void hidePopup() {
	    if (this.popup != null) {
	    	this.popup.dismiss();
	    }
	}

	/**
	 * The application object must be an MLWApplication for the cast; its categoryFilters are
	 * cleared so the new search does not start with filters left in them.
	 */
	void openSearch(Bundle info) {
        MLWApplication app = (MLWApplication) this.context.getApplicationContext();
        if (!(app == null || app.categoryFilters == null)) {
            app.categoryFilters.clear();
        }
        Intent intent = new Intent(this.context, SearchResultActivity.class);
        intent.putExtras(info);
        this.context.startActivity(intent);
    }

	/**
	 * Requests one page of up to pageSize products, e.g. page 2 sends rows 20 and start 40. Type 0
	 * stores use the CMS store page with the store name, others the country product search with
	 * place and an optional keyword. The task runs on a new thread and reports to loader, whose
	 * ProductsCallback clears the loading flag on success and on failure.
	 */
	public void setupLayout(int pageIndex) {
		// Set before the request so ProductsCallback can commit it to currentPage.
		this.pageIndex = pageIndex;
		HashMap<String, String> params = new HashMap<String, String>();
		String url;
	    if (this.store.getType() == 0) {
	        url = AppConfig.APP_HOST + "/cms/store/page?";
	        params.put("store", this.store.geteName());
	    } else {
	        url = AppConfig.APP_HOST + "/search/country/getProds";
	        if (!TextUtils.isEmpty(this.keyword)) {
	            params.put("keyword", this.keyword);
	        }
	        params.put("place", this.store.geteName());
	    }
	    params.put("rows", "" + this.pageSize);
	    params.put("start", "" + this.pageSize * pageIndex);
	    params.put("sortCode", this.sortCode);
	    RequestObject request = new RequestObject(this.context, url, params, RequestManager.METHOD_POST);
	    BaseTask task = new BaseTask(request, StoreProsResult.class, this.loader);
	    setLoading(true);
	    new Thread(task).start();
	}

}
