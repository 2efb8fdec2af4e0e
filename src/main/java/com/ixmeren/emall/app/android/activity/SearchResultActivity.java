/*
 * Shows product search results with sorting, paging and a side filter panel. Search fields come
 * from intent extras through loadSearchParams, and requestProductList turns them into a query URL.
 * fetchData runs that request on a new thread, and the result reaches onProductsLoaded through
 * productLoader and productResultListener. onProductsLoaded fills productList, the one list shared
 * by resultAdapter, and that adapter serves both the pull list and the waterfall view. pageIndex
 * is shared state: a reload resets it to 0, and each loaded page advances it, so the next
 * non-reload request asks for the following page.
 */
package com.ixmeren.emall.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.activity.filter.FilterActivity;
import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.adapter.SearchProductAdapter;
import com.ixmeren.emall.app.android.callback.VoidCallback;
import com.ixmeren.emall.app.android.callbackbeans.FoundProductResult;
import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;
import com.ixmeren.emall.app.android.fragment.search.HotKeywordsFragment;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.Logger;
import com.ixmeren.emall.app.android.view.NationFallWaterFlow;
import com.ixmeren.emall.app.android.view.PullListView;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.filter.SearchFilterView;
import com.ixmeren.emall.app.android.vo.RequestObject;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.a.b_2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends SlidingFragmentActivity implements View.OnClickListener,
    View.OnLongClickListener, VoidCallback {
  private static final String TAG = SearchResultActivity.class.getSimpleName();

  private SlidingMenu slidingMenu;
  private SearchFilterView filterPanel;
  private ImageButton backButton;
  private Context context;

  /** 搜索关键字 */
  String keyword;
  /** 供应商 */
  private String store;
  private String storeName;
  /** 品牌ID */
  private String brandId;
  /** 二级品类Id */
  private String scid;
  /** 产地ID */
  private String placeId;

  /** 价格区间起始值 */
  private String startPrice;
  private String endPrice;
  private String pIds;
  /** 默认排序 */
  private String sortCode = "5";

  EditText searchInput;
  private ImageView searchButton;

  private TextView defaultSortView, salesSortView, priceSortView;
  private ImageView emptyView, goTopButton;
  private ImageView cartIcon;
  private TextView cartCountText;
  private LinearLayout filterLayout;
  private TextView filterButton;

  private HotKeywordsFragment hotKeywordsFragment;
  /**
   * Built in onCreate from productResultListener, so it exists before the first request is
   * started.
   */
  ResultHandler productLoader;

  private View footerView;

  /** 搜索结果列表 */
  private List<SearchProduct> productList;
  PullListView listView;
  NationFallWaterFlow waterfallView;

  private SearchProductAdapter resultAdapter;
  private ImageButton viewSwitchButton;

  /** 搜索结果状态：是否显示列表 */
  private boolean isListMode = true;
  /**
   * Layout mode handed to the adapter in list mode; the waterfall mode passes 0 instead.
   */
  public final int listStyle = 1;

  // 是否按默认排序
  private boolean defaultSortSelected = true;
  // 是否销量排序
  private boolean salesSortSelected = false;
  /**
   * Flipped before each use on a sales tap, so from the initial false the first tap gives true and
   * sortCode "1".
   */
  private boolean salesAscending = false;
  // 是否按价格排序
  private boolean priceAscending = true;
  private boolean priceSortSelected = false;

  // 分页控制开始
  int pageIndex = 0;
  /**
   * Rows per request; the start offset is pageSize * pageIndex, so pageIndex 2 asks for
   * start=30&rows=15. A page of exactly this size also keeps the list footer visible.
   */
  private int pageSize = 15;

  // 分页控制结束

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run before setContentView, as the platform rejects window features requested after
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    context = this;
    // productResultListener is a field initializer, so it is already set when this runs during
    // onCreate.
    productLoader = new ResultHandler(context, productResultListener);

    setContentView(R.layout.search_result_act);

    /** 设置侧栏内容 */
    setBehindContentView(new LinearLayout(context));
    // setting up filter panel
    filterPanel = new SearchFilterView(context);

    // customize the SlidingMenu
    slidingMenu = getSlidingMenu();
    slidingMenu.d(1);
    slidingMenu.q(16);
    slidingMenu.n(R.drawable.shadow);
    slidingMenu.i(TitleBarView.SPACE_XL);
    slidingMenu.b(0.35f);
    slidingMenu.l(1);
    // The value passed is 70% of the short screen side, plus 20 when that side is 480 or less: 480
    // gives 336 + 20 = 356, and 720 gives 504.
    if (AppConfig.screenShortSide <= 480) {
      slidingMenu.i(AppConfig.screenShortSide * 7 / 10 + 20);
    } else {
      slidingMenu.i(AppConfig.screenShortSide * 7 / 10);
    }
    slidingMenu.c(filterPanel);
    slidingMenu.o(R.drawable.shadowright);

    // Runs after filterPanel is created, because the reload path hands the parameters to the
    // panel.
    loadSearchParams(getIntent().getExtras(), defaultSortSelected);

    // Must exist before setupListViews, which gives this same list to the adapter.
    productList = new ArrayList<SearchProduct>();

    RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.search_result_ll_title);
    titleBar.getLayoutParams().height = CacheUtil.getTitleHeight(this);

    backButton = (ImageButton) findViewById(R.id.search_result_ib_back);
    backButton.setOnClickListener(this);

    searchInput = (EditText) titleBar.findViewById(R.id.search_result_search_input);
    // The typed keyword replaces the current one, is saved to the history and searched from page 0.
    searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    searchButton = (ImageView) titleBar.findViewById(R.id.search_result_search);
    searchButton.setOnClickListener(new SearchClickListener(this));

    filterLayout = (LinearLayout) findViewById(R.id.search_result_ll_filter);
    // The filter bar takes one fifteenth of the screen height, e.g. 80 px on a 1200 px screen.
    filterLayout.getLayoutParams().height = CacheUtil.getScreenHeight(this) / 15;

    filterButton = (TextView) findViewById(R.id.search_result_tv_filter);
    filterButton.setOnClickListener(this);
    filterButton.setOnLongClickListener(this);

    defaultSortView = (TextView) findViewById(R.id.search_result_iv_default);
    defaultSortView.setOnClickListener(this);

    salesSortView = (TextView) findViewById(R.id.search_result_iv_sales);
    salesSortView.setOnClickListener(this);

    priceSortView = (TextView) findViewById(R.id.search_result_iv_price);
    priceSortView.setOnClickListener(this);

    emptyView = (ImageView) findViewById(R.id.search_result_iv_empty);

    // Needs the three sort views found above; with the initial flags only the default sort is
    // highlighted.
    updateSortIndicators();

    listView = (PullListView) findViewById(R.id.search_result_lv_list);
    listView.setCacheColorHint(0);
    listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_gray)));
    listView.setDividerHeight(1);

    waterfallView = (NationFallWaterFlow) findViewById(R.id.search_result_waterfall_list);

    // Add a footer to pull it upward

    int footerHeight = CacheUtil.getScreenHeight(this);
    footerView = new View(this);
    // Height and bottom padding are both one twelfth of the screen height, giving blank space
    // below the last row.
    footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, footerHeight / 12));
    footerView.setPadding(0, 0, 0, footerHeight / 12);
    footerView.setBackgroundColor(getResources().getColor(R.color.ucenter_bg_color));
    listView.addFooterView(footerView);

    goTopButton = (ImageView) findViewById(R.id.gotop);
    goTopButton.setOnClickListener(this);
    goTopButton.setVisibility(View.VISIBLE);

    cartIcon = (ImageView) findViewById(R.id.iv_cart);
    cartIcon.setMaxWidth(CacheUtil.getScreenWidth(this) / 6);
    cartIcon.setOnClickListener(this);
    cartCountText = (TextView) findViewById(R.id.tv_cart_count);
    cartCountText.setTextColor(Color.WHITE);

    viewSwitchButton = (ImageButton) findViewById(R.id.search_result_change_view);
    viewSwitchButton.setOnClickListener(this);

    hotKeywordsFragment = (HotKeywordsFragment) getSupportFragmentManager().findFragmentById(R.id.sra_hot_key_word);

    // Fills the cart badge, which needs cartCountText found above.
    onDone();

    // The adapter has to be attached before the first request, so that its results can be shown.
    setupListViews();
    requestProductList(true);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // The new extras replace the current search. Any extra the new intent lacks becomes null,
    // because Bundle.getString returns null for a missing key. The list is then fetched again from
    // page 0.
    loadSearchParams(intent.getExtras(), true);
    requestProductList(true);
    super.onNewIntent(intent);
  }

  /**
   * With null extras nothing changes. Otherwise every field except sortCode is overwritten, even
   * with null, while sortCode keeps its value when the extra is empty. The map sent to the filter
   * panel leaves out store, storeName and scid, and always starts at row 0 with pageSize rows.
   * When reload is false the panel is not touched.
   */
  public void loadSearchParams(Bundle extras, boolean reload) {
    if (extras != null) {
      keyword = extras.getString("keyword");
      store = extras.getString("store");
      storeName = extras.getString("storeName");
      brandId = extras.getString("brandId");
      placeId = extras.getString("placeId");
      startPrice = extras.getString("startPrice");
      scid = extras.getString("scid");
      endPrice = extras.getString("endPrice");
      pIds = extras.getString("pIds");
      if (!TextUtils.isEmpty(extras.getString("sortCode"))) {
        sortCode = extras.getString("sortCode");
      }

      HashMap<String, String> params = new HashMap<String, String>();
      params.put("keyword", keyword);
      params.put("brandId", brandId);
      params.put("placeId", placeId);
      params.put("startPrice", startPrice);
      params.put("endPrice", endPrice);
      params.put("pIds", pIds);
      params.put("sortCode", sortCode);
      params.put("start", Integer.toString(0));
      params.put("rows", Integer.toString(pageSize));

      if (reload) {
        // The panel is given the store name, not the store id held in store.
        filterPanel.setStoreId(storeName);
        filterPanel.search(params);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    onDone();
    b_2.a(TAG);
  }

  @Override
  protected void onPause() {
    super.onPause();
    b_2.b(TAG);
  }

  /**
   * Initialize two screen avaliable views
   */
  private void setupListViews() {
    resultAdapter = new SearchProductAdapter(this, this, R.layout.search_result_item, productList,
        CacheUtil.getProdWidthList1(this));
    listView.setAdapter(resultAdapter);
    listView.setOnItemClickListener(itemClickListener);
    listView.setRefreshListener(new PullListListener(this));

    waterfallView.setFooterEnabled(true);
    waterfallView.setOnRefreshListener(new WaterFlowListener(this));

  }

  /**
   * Each non-empty field is appended as key=value&, and only the keyword is URL-encoded (UTF-8);
   * the other values go in as they are. For keyword "tea", the default sortCode and reload true,
   * the query ends in ?keyword=tea&sortCode=5&start=0&rows=15. With reload false the current
   * pageIndex is used, which onProductsLoaded has already advanced.
   */
  void requestProductList(boolean reload) {
    StringBuilder queryUrl = null;
    String encodedKeyword = "";

    // The empty-result image is hidden for each new request; onProductsLoaded shows it again if
    // the first page is empty.
    emptyView.setVisibility(View.GONE);

    queryUrl = new StringBuilder(AppConfig.APP_HOST + ("/search/getprods?"));
    if (!TextUtils.isEmpty(keyword)) {
      try {
        encodedKeyword = URLEncoder.encode(keyword, "utf-8");
      } catch (UnsupportedEncodingException e) {
        // If encoding fails, the error is logged and the keyword is sent with an empty value.
        Logger.e(e);
      }
      queryUrl.append("keyword=" + encodedKeyword + "&");
    }
    if (!TextUtils.isEmpty(scid)) {
      queryUrl.append("scid=" + scid + "&");
    }
    if (!TextUtils.isEmpty(store)) {
      queryUrl.append("store=" + store + "&");
    }
    if (!TextUtils.isEmpty(brandId)) {
      queryUrl.append("brandId=" + brandId + "&");
    }
    if (!TextUtils.isEmpty(placeId)) {
      queryUrl.append("placeId=" + placeId + "&");
    }
    if (!TextUtils.isEmpty(startPrice)) {
      queryUrl.append("startPrice=" + startPrice + "&");
    }
    if (!TextUtils.isEmpty(endPrice)) {
      queryUrl.append("endPrice=" + endPrice + "&");
    }
    if (!TextUtils.isEmpty(pIds)) {
      queryUrl.append("pIds=" + pIds + "&");
    }
    if (!TextUtils.isEmpty(sortCode)) {
      queryUrl.append("sortCode=" + sortCode + "&");
    }

    // pagination
    if (reload) {
      pageIndex = 0;
    }
    queryUrl.append("start=" + pageSize * pageIndex + "&").append("rows=" + pageSize);

    fetchData(queryUrl.toString());
  }

  /**
   * The sort buttons update the flags and sortCode, then set needLoad, which reloads from page 0
   * and redraws the indicators. Sales and default taps reset priceAscending to true, so the next
   * price tap flips it to false and sends the descending code "4". A default tap leaves
   * salesAscending as it is, so the sales direction carries over.
   */
  @Override
  public void onClick(View view) {
    boolean needLoad = false;
    switch (view.getId()) {
    case R.id.search_result_ib_back:
      finish();
      break;
    case R.id.search_result_change_view:
      isListMode = !isListMode;
      toggleViewMode();
      break;
    case R.id.search_result_iv_default:
      sortCode = "5";
      defaultSortSelected = true;
      priceSortSelected = false;
      salesSortSelected = false;
      priceAscending = true;
      needLoad = true;
      break;
    case R.id.search_result_iv_sales:
      defaultSortSelected = false;
      priceSortSelected = false;
      salesSortSelected = true;
      salesAscending = !salesAscending;

      if (salesAscending) {
        sortCode = "1";
      } else {
        sortCode = "2";
      }
      priceAscending = true;

      needLoad = true;
      break;
    case R.id.search_result_iv_price:
      defaultSortSelected = false;
      priceSortSelected = true;
      salesSortSelected = false;
      priceAscending = !priceAscending;
      if (priceAscending) {
        sortCode = "3";
      } else {
        sortCode = "4";
      }
      needLoad = true;
      break;
    case R.id.search_result_tv_filter:
      // The current sort is written into the panel's parameters before c_() is called, so
      // filtering keeps the chosen order.
      filterPanel.filterParams.put("sortCode", sortCode);
      c_();
      break;
    case R.id.gotop:
      // Both views are scrolled, since only one is visible and either may hold the results.
      listView.smoothScrollToPosition(0);
      waterfallView.scrollToPosition(0);
      break;
    case R.id.iv_cart:
      startActivity(new Intent(this, CartActivity.class));
    default:
      break;
    }

    if (needLoad) {
      requestProductList(true);
      updateSortIndicators();
    }
  }

  /**
   * A long press on the filter button opens the full-screen filter for the current search. Its
   * sub-filter opens the results again with the chosen store, brand, origin and other ids.
   */
  @Override
  public boolean onLongClick(View view) {
    // The extras carry no store, scid or sortCode, so those are not passed on to the filter
    // screen.
    Intent intent = new Intent(this, FilterActivity.class);
    Bundle extras = new Bundle();
    extras.putString("keyword", keyword);
    extras.putString("brandId", brandId);
    extras.putString("placeId", placeId);
    extras.putString("startPrice", startPrice);
    extras.putString("endPrice", endPrice);
    extras.putString("pIds", pIds);
    intent.putExtras(extras);
    startActivity(intent);
    return true;
  }

  /**
   * Switch result list style between waterfall and list.
   */
  private void toggleViewMode() {
    // Both views share resultAdapter and productList, so switching needs no new request. The
    // waterfall gets the adapter and its click listener only on its first use.
    if (isListMode) {
      listView.setVisibility(View.VISIBLE);
      waterfallView.setVisibility(View.GONE);
      viewSwitchButton.setImageResource(R.drawable.view_block);
      resultAdapter.setLayoutMode(listStyle);
    } else {
      listView.setVisibility(View.GONE);
      waterfallView.setVisibility(View.VISIBLE);
      viewSwitchButton.setImageResource(R.drawable.view_list);
      if (waterfallView.getAdapter() == null) {
        waterfallView.setAdapter(resultAdapter);
        waterfallView.setOnItemClickListener(new PlaItemClickListener(this));
      }
      resultAdapter.setLayoutMode(0);
    }
  }

  private OnItemClickListener itemClickListener = new OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // The null check skips rows that carry no product, such as the footer added in onCreate.
      SearchProduct product = (SearchProduct) adapterView.getItemAtPosition(position);
      if (product != null) {
        openProductDetail(product);
      }
    }
  };

  void openProductDetail(SearchProduct product) {
    if (product != null) {
      Intent intent = new Intent(this, ProductDetailActivity.class);
      Bundle extras = new Bundle();
      // The product id is parsed as an int, so an id that is not numeric throws
      // NumberFormatException here.
      extras.putInt("proId", Integer.parseInt(product.getId()));
      intent.putExtras(extras);
      startActivity(intent);
    }
  }

  /**
   * A selected sort shows green text, and for price or sales an ascending or descending icon that
   * follows the direction flag. An unselected sort shows the title color and the neutral icon.
   */
  private void updateSortIndicators() {
    Resources source = getResources();
    /* indicating the default sort */
    if (defaultSortSelected) {
      defaultSortView.setTextColor(source.getColor(R.color.text_discount_green));
    } else {
      defaultSortView.setTextColor(source.getColor(R.color.text_title_color));
    }
    /* indicating the price sort */
    if (priceSortSelected) {
      priceSortView.setTextColor(source.getColor(R.color.text_discount_green));
      if (priceAscending) {
        /* ascending */
        priceSortView.setCompoundDrawablesWithIntrinsicBounds(source.getDrawable(R.drawable.filter_asec), null, null,
            null);
      } else {
        priceSortView.setCompoundDrawablesWithIntrinsicBounds(source.getDrawable(R.drawable.filter_desc), null, null,
            null);
      }
    } else {
      priceSortView.setTextColor(source.getColor(R.color.text_title_color));
      priceSortView.setCompoundDrawablesWithIntrinsicBounds(source.getDrawable(R.drawable.filter_default), null, null,
          null);
    }
    /* indicating sales sort */
    if (salesSortSelected) {
      salesSortView.setTextColor(source.getColor(R.color.text_discount_green));
      if (salesAscending) {
        salesSortView.setCompoundDrawablesWithIntrinsicBounds(source.getDrawable(R.drawable.filter_asec), null, null,
            null);
      } else {
        salesSortView.setCompoundDrawablesWithIntrinsicBounds(source.getDrawable(R.drawable.filter_desc), null, null,
            null);
      }
    } else {
      salesSortView.setTextColor(source.getColor(R.color.text_title_color));
      salesSortView.setCompoundDrawablesWithIntrinsicBounds(source.getDrawable(R.drawable.filter_default), null, null,
          null);
    }
  }

  @Override
  public void onDone() {
    // The badge text is refreshed only when the cart count is zero or more; this runs on create
    // and on each resume.
    if (AppConfig.getCartCount() >= 0) {
      cartCountText.setText(AppConfig.getCartBadgeText(true));
    }
  }

  private void fetchData(String url) {
    // All search parameters are already in the URL, so the POST body map is empty. The "data"
    // callback parameter and FoundProductResult tell BaseTask how to read the response, and
    // productLoader receives it.
    RequestObject reqObj = new RequestObject(context, url, new HashMap<String, String>(), RequestManager.METHOD_POST);

    reqObj.setCallbackParam("data");
    BaseTask task = new BaseTask(reqObj, FoundProductResult.class, productLoader);
    new Thread(task).start();
  }

  /**
   * Being a field initializer, it is set during construction, before onCreate uses it.
   */
  private LoadCallback productResultListener = new SearchResultDataCallback(this);

  /**
   * Closes the filter panel (the sliding menu) and shows the results again.
   */
  public void hideFilter() {
    slidingMenu.showContent();
  }

  /**
   * A position of 0 marks a first-page response. An empty first page hides the lists and the
   * filter bar, and shows the empty image and the hot keywords. Otherwise a first page clears the
   * list and resets pageIndex, and every page is appended and advances pageIndex. For example, 15
   * items on page 0 give pageIndex 1 and a visible footer; 7 items next give pageIndex 2 and a
   * hidden footer. An empty later page adds nothing but still advances pageIndex.
   */
  public void onProductsLoaded(FoundProductResult foundProd, int position) {

    List<SearchProduct> pl = foundProd.getProductList();

    if ((pl == null || pl.size() == 0) && position == 0) {
      // Only for that no result for this query on the first request.
      listView.setVisibility(View.GONE);
      waterfallView.setVisibility(View.GONE);
      filterLayout.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
      hotKeywordsFragment.getView().setVisibility(View.VISIBLE);
    } else {
      hotKeywordsFragment.getView().setVisibility(View.GONE);
      filterLayout.setVisibility(View.VISIBLE);
      filterButton.setClickable(true);

      if (position == 0) {
        productList.clear();
        pageIndex = 0;
      }

      if (pl != null) {
        productList.addAll(pl);
      }
      pageIndex++;
      resultAdapter.notifyDataSetChanged();
      // Only the view of the current mode is shown.
      (isListMode ? listView : waterfallView).setVisibility(View.VISIBLE);

      if (pl != null && pl.size() == pageSize) {
        listView.setFooterVisible(true);
      } else {
        listView.setFooterVisible(false);
      }
    }
  }
}
