/*
 * Shows one store's page: a scaled banner, up to three CMS keyword buttons and a two-column
 * product list that pages in from the server. Activation through setUnloaded decodes the banner
 * and starts CmsLoadTask, which fetches the first products and the keywords together; later pages
 * come through loadProducts and SearchTask. Both tasks parse JSON off the UI thread and write
 * numFound. In onPostExecute they pair products into rows and post a Message to PageHandler, whose
 * what code selects list, empty-view or toast output and whose arg1 tells a refresh from a
 * load-more. setLoaded releases the banner and resets paging, so the next activation rebuilds it.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.MLWApplication;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.store.StoreSearchResultActivity;
import com.ixmeren.emall.app.android.activity.store.StoreSearchingActivity;
import com.ixmeren.emall.app.android.adapter.StoreProductAdapter;
import com.ixmeren.emall.app.android.callbackbeans.CmsItem;
import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.utils.BitmapUtil;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.LogUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.vo.StoreName;
import com.ixmeren.emall.app.android.vo.StoreProductItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class StorePageView extends LazyLoadView implements View.OnClickListener {

	private Context context;
	private PullListView listView;
	private StoreProductAdapter productAdapter;
	/**
	 * Rows backing productAdapter, each holding one or two products; PageHandler changes this same
	 * list and then notifies the adapter, so it must be created in init before initList runs.
	 */
	private List<StoreProductItem> products;
	private Handler handler;
	/**
	 * Keyword entries from the CMS response; entries 0 to 2 feed the three search buttons, and
	 * onClick reads them by the same index.
	 */
	private List<CmsItem> cmsItems;
	private SearchTask searchTask;
	/**
	 * Only its status is read, by loadCmsItems, so it must be non-null when that runs; setLoaded
	 * sets it to null.
	 */
	private CmsLoadTask cmsLoadTask;
	private String keyword;
	private StoreName storeName;
	private String storeKey;
	private String pageTag;
	private Bitmap bannerBitmap;
	private Drawable bannerDrawable;
	private TextView allButton;
	private TextView searchButton1, searchButton2, searchButton3;
	private ImageView bannerView;
	private int bannerResId;
	/**
	 * Total hit count from the last response, written on a task's background thread and compared
	 * with the summed row item counts to detect the end of the list and to set footer visibility.
	 */
	private int numFound;
	/**
	 * Zero-based page number; the request offset is pageIndex * pageSize, and PageHandler advances
	 * it after each non-empty page.
	 */
	private int pageIndex = 0;
	private int pageSize = 12;
	private TextView emptyView;

	public StorePageView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Only this constructor inflates the layout and wires the views, list and handler; brandIndex
	 * selects the StoreName whose name() becomes storeKey, the store query parameter and the base
	 * of pageTag.
	 */
	public StorePageView(Context context, int brandIndex,int bannerRes) {
		super(context);
		init(context);
		storeName = StoreName.getStoreNameByIndex(brandIndex);
		bannerResId = bannerRes;
		storeKey = storeName.name();
		pageTag = storeKey + "Page";
		inflate(context, R.layout.prod_store, this);

		allButton = (TextView) findViewById(R.id.store_bt_all);
		allButton.setOnClickListener(this);
		emptyView=(TextView)findViewById(R.id.store_tv_empty);
		LinearLayout searchView = (LinearLayout) findViewById(R.id.store_ll_search);
		searchView.setOnClickListener(this);
		ViewGroup.LayoutParams searchLp = searchView.getLayoutParams();
		// The search bar is one fourteenth of the screen's long side in height, e.g. 1920 gives
		// 137 px after integer division.
		searchLp.height = AppConfig.screenLongSide / 14;

		listView = (PullListView) findViewById(R.id.store_page_plv);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		// initList needs context and products, which init has already set.
		initList();

		handler = new PageHandler(this);
		bannerView = (ImageView) findViewById(R.id.store_iv_banner);

	}

	public StorePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Activates the page: it decodes the banner again after each setLoaded, because that nulls
	 * bannerDrawable, and starts the CMS load when keywords or products are missing.
	 */
	@Override
	public void setUnloaded() {
		com.umeng.a.b_2.a(storeName + "_pageView");
		if (bannerDrawable == null) {
			try {
				// The raw banner is scaled to the screen width; an Error such as OutOfMemoryError,
				// or a missing resource, is logged and leaves the page without a banner.
				Bitmap tmpBitmap = BitmapFactory.decodeStream(getResources()
						.openRawResource(bannerResId));
				bannerBitmap = BitmapUtil.createScaledBitmap(tmpBitmap,
						CacheUtil.getScreenWidth(context));
				if (bannerBitmap != tmpBitmap) {
				}
				bannerDrawable = new BitmapDrawable(getResources(), bannerBitmap);
				bannerView.setImageDrawable(bannerDrawable);
			} catch (Error | android.content.res.Resources.NotFoundException e) {
				Log.e(pageTag, "get bannerDrawable error", e);
			}
		}
		allButton.setText("所有商品");
		// Only an empty keyword list leads to loadCmsItems; if keywords exist but products are
		// empty, the task is created but no request is sent.
		if (cmsItems == null || cmsItems.size() <= 0 || products.size() <= 0) {
			cmsLoadTask = new CmsLoadTask(context);
			if (cmsItems == null) {
				cmsItems = new ArrayList<CmsItem>();
			}
			if (cmsItems.isEmpty()) {
				loadCmsItems();
			}
		}
	}

	/**
	 * With n keywords the first min(n, 3) buttons get a keyword and a click listener, and the rest
	 * become INVISIBLE, which keeps their layout space. For example, 2 keywords hide only the
	 * third button. Listeners go only on filled buttons, so the get(0), get(1) and get(2) calls in
	 * onClick stay in range.
	 */
	public void bindSearchButtons() {
		searchButton1 = (TextView) findViewById(R.id.store_bt_search1);
		searchButton2 = (TextView) findViewById(R.id.store_bt_search2);
		searchButton3 = (TextView) findViewById(R.id.store_bt_search3);
		if (cmsItems.size() >= 3) {
			searchButton1.setText(cmsItems.get(0).getKeyword());
			searchButton1.setOnClickListener(this);
			searchButton2.setText(cmsItems.get(1).getKeyword());
			searchButton2.setOnClickListener(this);
			searchButton3.setText(cmsItems.get(2).getKeyword());
			searchButton3.setOnClickListener(this);
		} else if (cmsItems.size() == 2) {
			searchButton1.setText(cmsItems.get(0).getKeyword());
			searchButton1.setOnClickListener(this);
			searchButton2.setText(cmsItems.get(1).getKeyword());
			searchButton2.setOnClickListener(this);
			searchButton3.setVisibility(View.INVISIBLE);
		} else if (cmsItems.size() == 1) {
			searchButton1.setText(cmsItems.get(0).getKeyword());
			searchButton1.setOnClickListener(this);
			searchButton2.setVisibility(View.INVISIBLE);
			searchButton3.setVisibility(View.INVISIBLE);
		} else {
			searchButton1.setVisibility(View.INVISIBLE);
			searchButton2.setVisibility(View.INVISIBLE);
			searchButton3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The adapter holds the products list itself, so changes made later appear after
	 * notifyDataSetChanged.
	 */
	private void initList() {
		productAdapter = new StoreProductAdapter(context,
				R.layout.store_prod_item, products);
		listView.setAdapter(productAdapter);
		listView.setRefreshListener(new StorePageRefreshListener(this));
	}

	/**
	 * Builds the CMS query from the optional keyword and store plus an offset and row count, e.g.
	 * pageIndex 0 and pageSize 12 give start=0&rows=12, then runs a new CmsLoadTask unless
	 * cmsLoadTask reports RUNNING.
	 */
	private void loadCmsItems() {
		StringBuilder urlBuilder = new StringBuilder(AppConfig.APP_HOST
				+ "/cms/store/page?");
		if (!TextUtils.isEmpty(keyword)) {
			urlBuilder.append("keyword=" + keyword + "&");
		}
		if (!TextUtils.isEmpty(storeKey)) {
			urlBuilder.append("store=" + storeKey + "&");
		}
		urlBuilder.append("start=" + pageIndex * pageSize + "&");
		urlBuilder.append("rows=" + pageSize);

		if (cmsLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
			new CmsLoadTask(context).execute(urlBuilder.toString());
		}
	}

	/**
	 * Requests the next product page, or the first when isRefresh is true, because pageIndex is
	 * reset before the offset is computed; e.g. pageIndex 2 gives start=24&rows=12.
	 */
	void loadProducts(boolean isRefresh) {
		emptyView.setVisibility(View.GONE);
		StringBuilder urlBuilder = new StringBuilder(AppConfig.APP_HOST
				+ "/search/getprods?");
		if (!TextUtils.isEmpty(keyword)) {
			urlBuilder.append("keyword=" + keyword + "&");
		}
		if (!TextUtils.isEmpty(storeKey)) {
			urlBuilder.append("store=" + storeKey + "&");
		}
		if (isRefresh) {
			pageIndex = 0;
		}
		urlBuilder.append("start=" + pageIndex * pageSize + "&");
		urlBuilder.append("rows=" + pageSize);

		// An AsyncTask can execute only once, so a new SearchTask replaces a missing or FINISHED
		// one. A RUNNING task is left alone, and the user is told loading is in progress instead
		// of a second request being started.
		if (searchTask == null
				|| AsyncTask.Status.FINISHED == searchTask.getStatus()) {
			searchTask = new SearchTask(context, isRefresh);
		}
		if (AsyncTask.Status.RUNNING == searchTask.getStatus()) {
			ToastUtil.toastInCenter(context,
					"数据正在加载中，请稍后再试");
		} else {
			searchTask.execute(urlBuilder.toString());
		}
	}

	/**
	 * Deactivates the page: it drops the banner references so the next setUnloaded decodes the
	 * banner again, and resets keyword, pageIndex and cmsLoadTask, while cmsItems and products are
	 * kept.
	 */
	@Override
	public void setLoaded() {
		bannerView.setImageDrawable(null);
		bannerDrawable = null;
		if(bannerBitmap != null && !bannerBitmap.isRecycled()){
			bannerBitmap = null;
		}
		keyword = "";
		pageIndex = 0;
		cmsLoadTask = null;
		com.umeng.a.b_2.b(storeName + "_pageView");
	}

	private void init(Context ctx) {
		context = ctx;
		products = new ArrayList<StoreProductItem>();
	}

	/**
	 * Every launch carries storeName. The all button searches with an empty keyword. Each keyword
	 * button uses the CMS item at its index; a non-empty keyword in searchParams overrides the
	 * item's keyword, other filters are copied only when non-empty, and sort is passed under the
	 * key sortCode. The search bar opens the searching screen with storeName only.
	 */
	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("storeName", storeKey);
		switch (view.getId()) {
		case R.id.store_bt_all:
			bundle.putString("keyword", "");
			startResultActivity(bundle);
			break;
		case R.id.store_bt_search1:
			CmsItem item1 = cmsItems.get(0);
			if (!TextUtils.isEmpty(item1.getKeyword())) {
				bundle.putString("keyword", item1.getKeyword());
			}
			Map<String, String> searchParams1 = item1.getSearchParams();
			if (searchParams1 != null && searchParams1.size() > 0) {
				if (!TextUtils.isEmpty(searchParams1.get("keyword"))) {
					bundle.putString("keyword", searchParams1.get("keyword"));
				}
				if (!TextUtils.isEmpty(searchParams1.get("brandId"))) {
					bundle.putString("brandId", searchParams1.get("brandId"));
				}
				if (!TextUtils.isEmpty(searchParams1.get("placeId"))) {
					bundle.putString("placeId", searchParams1.get("placeId"));
				}
				if (!TextUtils.isEmpty(searchParams1.get("startPrice"))) {
					bundle.putString("startPrice", searchParams1.get("startPrice"));
				}
				if (!TextUtils.isEmpty(searchParams1.get("endPrice"))) {
					bundle.putString("endPrice", searchParams1.get("endPrice"));
				}
				if (!TextUtils.isEmpty(searchParams1.get("pIds"))) {
					bundle.putString("pIds", searchParams1.get("pIds"));
				}
				if (!TextUtils.isEmpty(searchParams1.get("sort"))) {
					bundle.putString("sortCode", searchParams1.get("sort"));
				}
			}
			startResultActivity(bundle);
			break;
		case R.id.store_bt_search2:
			CmsItem item2 = cmsItems.get(1);
			if (!TextUtils.isEmpty(item2.getKeyword())) {
				bundle.putString("keyword", item2.getKeyword());
			}
			Map<String, String> searchParams2 = item2.getSearchParams();
			if (searchParams2 != null && searchParams2.size() > 0) {
				if (!TextUtils.isEmpty(searchParams2.get("keyword"))) {
					bundle.putString("keyword", searchParams2.get("keyword"));
				}
				if (!TextUtils.isEmpty(searchParams2.get("brandId"))) {
					bundle.putString("brandId", searchParams2.get("brandId"));
				}
				if (!TextUtils.isEmpty(searchParams2.get("placeId"))) {
					bundle.putString("placeId", searchParams2.get("placeId"));
				}
				if (!TextUtils.isEmpty(searchParams2.get("startPrice"))) {
					bundle.putString("startPrice", searchParams2.get("startPrice"));
				}
				if (!TextUtils.isEmpty(searchParams2.get("endPrice"))) {
					bundle.putString("endPrice", searchParams2.get("endPrice"));
				}
				if (!TextUtils.isEmpty(searchParams2.get("pIds"))) {
					bundle.putString("pIds", searchParams2.get("pIds"));
				}
				if (!TextUtils.isEmpty(searchParams2.get("sort"))) {
					bundle.putString("sortCode", searchParams2.get("sort"));
				}
			}
			startResultActivity(bundle);
			break;
		case R.id.store_bt_search3:
			CmsItem item3 = cmsItems.get(2);
			if (!TextUtils.isEmpty(item3.getKeyword())) {
				bundle.putString("keyword", item3.getKeyword());
			}
			Map<String, String> searchParams3 = item3.getSearchParams();
			if (searchParams3 != null && searchParams3.size() > 0) {
				if (!TextUtils.isEmpty(searchParams3.get("keyword"))) {
					bundle.putString("keyword", searchParams3.get("keyword"));
				}
				if (!TextUtils.isEmpty(searchParams3.get("brandId"))) {
					bundle.putString("brandId", searchParams3.get("brandId"));
				}
				if (!TextUtils.isEmpty(searchParams3.get("placeId"))) {
					bundle.putString("placeId", searchParams3.get("placeId"));
				}
				if (!TextUtils.isEmpty(searchParams3.get("startPrice"))) {
					bundle.putString("startPrice", searchParams3.get("startPrice"));
				}
				if (!TextUtils.isEmpty(searchParams3.get("endPrice"))) {
					bundle.putString("endPrice", searchParams3.get("endPrice"));
				}
				if (!TextUtils.isEmpty(searchParams3.get("pIds"))) {
					bundle.putString("pIds", searchParams3.get("pIds"));
				}
				if (!TextUtils.isEmpty(searchParams3.get("sort"))) {
					bundle.putString("sortCode", searchParams3.get("sort"));
				}
			}
			startResultActivity(bundle);
			break;
		case R.id.store_ll_search:
			Intent intent = new Intent(context, StoreSearchingActivity.class);
			Bundle b = new Bundle();
			b.putString("storeName", storeKey);
			intent.putExtras(b);
			context.startActivity(intent);
			break;
		}
	}

	/**
	 * Clears the application's shared categoryFilters first, so the result screen does not start
	 * with filters left from an earlier search.
	 */
	private void startResultActivity(Bundle bundle) {
		MLWApplication application = (MLWApplication) context
				.getApplicationContext();
		if (application != null && application.categoryFilters != null) {
			application.categoryFilters.clear();
		}
		Intent intent = new Intent(context, StoreSearchResultActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Outcome of a CMS request: status keeps its default 0 on success, and is 2 for a connect
	 * timeout, 3 for no network and 5 for any other exception.
	 */
	class CmsResult {
		int status;
		List<SearchProduct> productList;
		List<CmsItem> cmsItems;
		Exception error;
	}

	/**
	 * Outcome of a product page request, with the same status codes as CmsResult.
	 */
	class SearchResult {
		int status;
		List<SearchProduct> productList;
	}

	/**
	 * Fetches one product page off the UI thread; isRefresh is fixed at construction and decides
	 * whether the page replaces the list or extends it.
	 */
	class SearchTask extends AsyncTask<String, Integer, SearchResult> {

		private Context context;
		private boolean isRefresh;

		public SearchTask(Context ctx, boolean isRefresh) {
			context = ctx;
			this.isRefresh = isRefresh;
		}

		@Override
		protected SearchResult doInBackground(String... params) {
			return loadInBackground(params);
		}

		@Override
		protected void onPostExecute(SearchResult result) {
			handleResult(result);
		}
		

		protected SearchResult loadInBackground(String... params) {
			// Only the first URL is used.
			return requestProducts(params[0]);
		}

		/**
		 * A null response leaves status 0 and productList null, which handleResult treats as an
		 * empty page.
		 */
		private SearchResult requestProducts(String url) {
			SearchResult result = new SearchResult();
			if (HttpHelper.isNetworkAvailable(context)) {
				try {
					String json = HttpHelper.getResponseString(context, url);
					if (json != null) {
						JsonParser jp = new JsonParser();
						JsonObject jobj = jp.parse(json).getAsJsonObject();
						numFound = jobj.get("numFound").getAsInt();
						Gson gson = new Gson();
						JsonElement jsonProds = jobj.get("productList");
						result.productList = gson.fromJson(jsonProds,
								new SearchProductListType(this).getType());
					}
				} catch (ConnectTimeoutException conne) {
					result.status = 2;
				} catch (Exception e) {
					result.status = 5;
				}
			} else {
				result.status = 3;
			}
			return result;
		}

		/**
		 * Runs on the UI thread and turns the result into one PageHandler message, with arg1 1 for
		 * a refresh and 2 for a load-more.
		 */
		protected void handleResult(SearchResult result) {
			Message msg = new Message();
			if (isRefresh) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = 2;
			}
			if (result.status == 0) {
				List<SearchProduct> productList = result.productList;
				List<StoreProductItem> items = new ArrayList<StoreProductItem>();
				if (productList != null && productList.size() > 0) {
					// Products are paired into two-column rows: 5 products give rows (0,1), (2,3)
					// and (4) with no right product, so 3 rows.
					for (int i = 0; i < productList.size(); i += 2) {
						StoreProductItem productItem = new StoreProductItem();
						productItem.setLeftProduct(productList.get(i));
						// 当有两个product的时候
						if (productList.size() > i + 1) {
							productItem.setRightProduct(productList.get(i + 1));
						}
						items.add(productItem);
					}
					msg.what = 6;
					msg.obj = items;
					handler.sendMessage(msg);
				} else {
					// An empty page gives what 8 (end of list) when the existing rows already hold
					// numFound products, e.g. 24 of 24; otherwise, including when no rows exist,
					// it gives what 10, which shows the empty view.
					int productCount = 0;
					if (products.size() > 0) {
						for (StoreProductItem item : products) {
							productCount += item.getItemCount();
						}
						if (productCount == numFound) {
							msg.what = 8;
							handler.sendMessage(msg);
						} else {
							msg.what = 10;
							handler.sendMessage(msg);
						}
					} else {
						msg.what = 10;
						handler.sendMessage(msg);
					}
				}
			} else if (result.status == 2) {
				ToastUtil.toast2_bottom(context,
						"网络连接超时，请稍候再试");
				msg.what = 2;
				handler.sendMessage(msg);
			} else if (result.status == 3) {
				ToastUtil.toast2_bottom(context,
						"网络不可用，请检查网络设置或稍后再试");
				msg.what = 3;
				handler.sendMessage(msg);
			} else {
				msg.what = 5;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Loads the store's first product page together with its keyword list; its messages always
	 * carry arg1 1, so their rows replace the list.
	 */
	class CmsLoadTask extends AsyncTask<String, Integer, CmsResult> {

		private Context context;

		public CmsLoadTask(Context ctx) {
			context = ctx;
		}

		@Override
		protected CmsResult doInBackground(String... params) {
			return loadInBackground(params);
		}

		@Override
		protected void onPostExecute(CmsResult result) {
			handleResult(result);
		}

		protected CmsResult loadInBackground(String... params) {
			return requestCms(params[0]);
		}

		/**
		 * Parses productList and keywords from one response. An Error is only printed and leaves
		 * status 0, so handleResult treats whatever was parsed before it as a success.
		 */
		private CmsResult requestCms(String url) {
			CmsResult result = new CmsResult();
			if (HttpHelper.isNetworkAvailable(context)) {
				try {
					String json = HttpHelper.getResponseString(context, url);
					if (json != null) {
						JsonParser jp = new JsonParser();
						JsonObject jobj = jp.parse(json).getAsJsonObject();
						numFound = jobj.get("numFound").getAsInt();
						Gson gson = new Gson();
						JsonElement jsonProds = jobj.get("productList");
						result.productList = gson.fromJson(jsonProds,
								new SearchProductsToken(this).getType());
						JsonElement jsonKeywords = jobj.get("keywords");
						result.cmsItems = gson.fromJson(jsonKeywords,
								new CmsItemsToken(this).getType());
					}
				} catch (ConnectTimeoutException conne) {
					result.status = 2;
					Log.e(storeName.name(), "connectTimeOut : ", conne);
				} catch (Exception e) {
					result.status = 5;
					Log.e(storeName.name(), "parseJson error : ", e);
					LogUtil.reportError(context, e, storeName.name()+" parseJson error");
				}catch(Error e){
					e.printStackTrace();
				}
			} else {
				result.status = 3;
			}
			return result;
		}

		protected void handleResult(CmsResult result) {
			Message msg = new Message();
			msg.arg1 = 1;
			if (result.status == 0) {
				List<SearchProduct> productList = result.productList;
				List<StoreProductItem> items = new ArrayList<StoreProductItem>();
				if (productList != null && productList.size() > 0) {
					// The same pairing into two-product rows as in SearchTask.
					for (int i = 0; i < productList.size(); i += 2) {
						StoreProductItem productItem = new StoreProductItem();
						productItem.setLeftProduct(productList.get(i));
						// 当有两个product的时候
						if (productList.size() > i + 1) {
							productItem.setRightProduct(productList.get(i + 1));
						}
						items.add(productItem);
					}
					msg.what = 6;
					msg.obj = items;
					handler.sendMessage(msg);
				} else {
					int productCount = 0;
					if (products.size() > 0) {
						for (StoreProductItem item : products) {
							productCount += item.getItemCount();
						}
						if (productCount == numFound) {
							msg.what = 8;
							handler.sendMessage(msg);
						} else {
							msg.what = 10;
							handler.sendMessage(msg);
						}
					} else {
						msg.what = 10;
						handler.sendMessage(msg);
					}
				}
				// Keywords are appended, not replaced; setUnloaded requests them only while
				// cmsItems is empty, and bindSearchButtons then sets the buttons from the combined
				// list.
				if (cmsItems == null) {
					cmsItems = new ArrayList<CmsItem>();
				}
				if (result.cmsItems != null) {
					cmsItems.addAll(result.cmsItems);
				}
				bindSearchButtons();
			} else if (result.status == 2) {
				ToastUtil.toast2_bottom(context,
						"网络连接超时，请稍候再试");
				msg.what = 2;
				handler.sendMessage(msg);
			} else if (result.status == 3) {
				ToastUtil.toast2_bottom(context,
						"网络不可用，请检查网络设置或稍后再试");
				msg.what = 3;
				handler.sendMessage(msg);
			} else {
				msg.what = 5;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Static and holding the view through a WeakReference, so queued messages do not keep the view
	 * reachable; it handles messages on the looper of the thread that created it.
	 */
	static class PageHandler extends Handler {

		WeakReference<StorePageView> viewRef;

		public PageHandler(StorePageView storePageView) {
			viewRef = new WeakReference<StorePageView>(storePageView);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			StorePageView pageView = viewRef.get();
			switch (msg.what) {
			// A non-empty page: pageIndex advances so the next request starts after it, and a
			// refresh first clears the old rows.
			case 6:
				pageView.emptyView.setVisibility(View.GONE);
				pageView.pageIndex++;
				List<StoreProductItem> newlyItems = (List<StoreProductItem>) msg.obj;
				if (msg.arg1 == 1) {
					pageView.products.clear();
				}
				pageView.products.addAll(newlyItems);
				pageView.productAdapter.notifyDataSetChanged();
				pageView.listView.setVisibility(View.VISIBLE);
				int productCount = 0;
				if (!pageView.products.isEmpty()) {
					for (StoreProductItem pItem : pageView.products) {
						productCount += pItem.getItemCount();
					}
				}
				// The footer stays visible while fewer products are loaded than numFound, e.g. 24
				// of 30 shows it and 30 of 30 hides it.
				if (productCount < pageView.numFound) {
					pageView.listView.setFooterVisible(true);
				} else {
					pageView.listView.setFooterVisible(false);
				}
				break;
			// A failed request hides the list and shows the empty view.
			case 5:
				pageView.listView.setVisibility(View.GONE);
				pageView.emptyView.setVisibility(View.VISIBLE);
				break;
			case 8:
				pageView.emptyView.setVisibility(View.GONE);
				pageView.listView.setVisibility(View.VISIBLE);
				ToastUtil.toast2_bottom(pageView.context, "已加载到底部");
				break;
			 case 10:
		        pageView.listView.setVisibility(View.GONE);
		        pageView.emptyView.setVisibility(View.VISIBLE);
			 break;
			 case 2:
				pageView.emptyView.setVisibility(View.GONE);
				ToastUtil.toast2_bottom(pageView.context, "网络连接超时，请稍候再试");
				break;
			case 3:
				pageView.emptyView.setVisibility(View.GONE);
				ToastUtil.toast2_bottom(pageView.context,
					"网络不可用，请检查网络设置或稍后再试");
				break;
			case 1:
				pageView.emptyView.setVisibility(View.GONE);
				ToastUtil.toast2_bottom(pageView.context,
					"服务器繁忙，请稍后再试");
				break;
			default:
				break;
			}

			// A load-more that did not deliver a page ends the list's load-more state through
			// finishLoadMore; refreshes, CMS results and successful load-mores go to updateData
			// instead.
			if(!(msg.what == 6) && msg.arg1 == 2){
				pageView.listView.finishLoadMore();
			}else{
				pageView.listView.updateData(null, null);
			}
		}
	}

}
