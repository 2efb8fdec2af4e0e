/*
 * Shows a store's product search results as a paged list that can be re-sorted, filtered, and
 * extended by pulling for more. Search parameters arrive as intent extras in onCreate or
 * onNewIntent. loadProducts turns them and the paging state into a query URL, and a SearchTask
 * fetches it off the UI thread. The task packs the outcome into a Message whose what holds a
 * result kind and whose arg1 says refresh (1) or load-more (2). ResultHandler applies that message
 * to the shared products list, pageIndex and the views, and because onStart triggers the first
 * load, onCreate must set up the views and the adapter before it.
 */
package com.ixmeren.emall.app.android.activity.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.callback.VoidCallback;
import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.PullListView;
import com.umeng.a.b_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Acts as its own click listener for the back, filter, sort and cart views, and as a VoidCallback
 * whose onDone refreshes the cart badge.
 */
public class StoreSearchResultActivity extends BaseActivity implements OnClickListener,VoidCallback {
	private static final String TAG = StoreSearchResultActivity.class.getSimpleName();

	private ImageButton backButton;
	private TextView defaultSortView;
	private TextView salesView;
	private TextView priceView;

	private PullListView listView;

	private ImageView cartView;
	private TextView cartCountView;
	TextView titleView;
	private TextView filterView;
	private TextView emptyView;
	/**
	 * An AsyncTask can execute only once, so loadProducts replaces this after it finishes and
	 * refuses to start a second one while it runs.
	 */
	private SearchTask searchTask;

	private com.ixmeren.emall.app.android.adapter.SearchProductAdapter adapter;

	String keyword;
	private String storeName;
	private String brandId;
	private String placeId;

	private String startPrice;
	private String endPrice;
	private String pIds;
	/**
	 * Sent as sortCode in every query; it starts as "5", the same value the default sort button
	 * sets, and an intent extra replaces it only when non-empty.
	 */
	private String sortCode = "5";
	/**
	 * Hit count from the last response's numFound; the background fetch writes it, and
	 * ResultHandler compares it with products.size() to decide whether the load-more footer stays
	 * visible.
	 */
	int totalCount;

	private View footerView;
	public final int filterRequestCode = 2;

	/**
	 * These flags say which sort button is highlighted and which way the next price tap flips;
	 * updateFilterViews renders them.
	 */
	private boolean defaultSelected = true;
	private boolean salesSelected = false;
	private boolean priceAscending = true;
	private boolean priceSelected = false;
	/**
	 * While true, every onStart reloads page one; onActivityResult may turn it off.
	 */
	private boolean refreshOnStart = true;

	/**
	 * Backing list shared with the adapter; ResultHandler clears it on a refresh and appends each
	 * page.
	 */
	private List<SearchProduct> products = new ArrayList<SearchProduct>();
	/**
	 * Zero-based page counter; the start offset is pageSize * pageIndex, and the counter only
	 * advances after a non-empty page arrives.
	 */
	private int pageIndex = 0;
	private int pageSize = 15;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, or requestWindowFeature
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.store_prod_list);

		Bundle bunde = getIntent().getExtras();
		if (bunde != null) {
			keyword = bunde.getString("keyword");
			storeName = bunde.getString("storeName");
			brandId = bunde.getString("brandId");
			placeId = bunde.getString("placeId");

			startPrice = bunde.getString("startPrice");
			endPrice = bunde.getString("endPrice");
			pIds = bunde.getString("pIds");

			// An absent or empty sortCode extra keeps the current value instead of blanking it.
			if (!TextUtils.isEmpty(bunde.getString("sortCode"))) {
				sortCode = bunde.getString("sortCode");
			}

		}

		LinearLayout titleBar = (LinearLayout) this.findViewById(R.id.store_search_result_ll_title);
		titleBar.getLayoutParams().height = CacheUtil.getTitleHeight(this);
		backButton = (ImageButton) this.findViewById(R.id.store_prod_list_ib_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.store_prod_list_tv_title);

		LinearLayout filterBar = (LinearLayout) this.findViewById(R.id.store_search_result_ll_filter);
		// The filter bar is one fifteenth of the screen height, for example 128 px on a 1920 px
		// screen.
		filterBar.getLayoutParams().height = CacheUtil.getScreenHeight(this) / 15;

		filterView = (TextView) findViewById(R.id.store_prod_list_tv_filter);
		filterView.setOnClickListener(this);
		defaultSortView = (TextView) findViewById(R.id.store_prod_list_iv_default);
		defaultSortView.setOnClickListener(this);
		salesView = (TextView) findViewById(R.id.store_prod_list_iv_sales);
		salesView.setOnClickListener(this);
		priceView = (TextView) findViewById(R.id.store_prod_list_iv_price);
		priceView.setOnClickListener(this);

		emptyView = (TextView) findViewById(R.id.store_prod_list_iv_empty);
		updateFilterViews();

		listView = (PullListView) this.findViewById(R.id.store_prod_list_lv_list);
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_gray)));
		listView.setDividerHeight(1);
		// The footer spacer's height and bottom padding are each a twelfth of the value from
		// getScreenHeight, for example 160 px for 1920.
		int screenWidth = CacheUtil.getScreenHeight(this);

		footerView = new View(this);
		footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, screenWidth / 12));
		footerView.setPadding(0, 0, 0, screenWidth / 12);
		footerView.setBackgroundColor(getResources().getColor(R.color.ucenter_bg_color));
		listView.addFooterView(footerView);

		cartView = (ImageView) this.findViewById(R.id.iv_cart);
		int screenWidth2 = CacheUtil.getScreenWidth(this);

		cartView.setMaxWidth(screenWidth2 / 6);
		cartView.setOnClickListener(this);
		cartCountView = (TextView) this.findViewById(R.id.tv_cart_count);
		cartCountView.setTextColor(Color.WHITE);
		// Fills the cart badge now; onResume repeats this so the count reflects changes made on
		// other screens.
		onDone();

		// Builds a pending task with refresh true, which the first loadProducts call from onStart
		// executes.
		searchTask = new SearchTask(this, true);

		initAdapter();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the search parameters without loading; the new values take effect on the next
		// loadProducts call, such as the one onStart makes while refreshOnStart is set.
		Bundle bunde = intent.getExtras();
		if (bunde != null) {
			keyword = bunde.getString("keyword");
			storeName = bunde.getString("storeName");
			brandId = bunde.getString("brandId");
			placeId = bunde.getString("placeId");

			startPrice = bunde.getString("startPrice");
			endPrice = bunde.getString("endPrice");
			pIds = bunde.getString("pIds");

			if (!TextUtils.isEmpty(bunde.getString("sortCode"))) {
				sortCode = bunde.getString("sortCode");
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		if (refreshOnStart) {
			loadProducts(true);
		}
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onDone();
		b_2.a(storeName + "_searchResult");
	}

	@Override
	protected void onPause() {
		super.onPause();
		b_2.b(storeName + "_searchResult");
	}

	/**
	 * Creates the handler before any task can post to it, and binds the shared products list so
	 * that notifyDataSetChanged in ResultHandler shows new rows.
	 */
	private void initAdapter() {
		handler = new ResultHandler(this);

		int cellWidth = CacheUtil.getProdWidthList1(this);
		adapter = new com.ixmeren.emall.app.android.adapter.SearchProductAdapter(this, this, R.layout.search_result_item, products,
				cellWidth);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchProductClickListener(this));
		listView.setRefreshListener(new PullListListener(this));
	}

	/**
	 * Builds the query from each non-empty parameter plus start and rows, then runs or reuses the
	 * search task. With refresh true the page resets to zero. For example, after two loaded pages
	 * pageIndex is 2, so a load-more asks for start=30&rows=15, while a refresh asks for
	 * start=0&rows=15.
	 */
	final void loadProducts(boolean refresh) {
		// Hides the empty message up front; ResultHandler shows it again if this search finds
		// nothing.
		emptyView.setVisibility(View.GONE);
		StringBuilder url = new StringBuilder(AppConfig.APP_HOST + "/search/getprods?");
		if (!TextUtils.isEmpty(keyword)) {
			url.append("keyword=" + keyword + "&");
		}
		if (!TextUtils.isEmpty(storeName)) {
			url.append("store=" + storeName + "&");
		}
		if (!TextUtils.isEmpty(brandId)) {
			url.append("brandId=" + brandId + "&");
		}
		if (!TextUtils.isEmpty(placeId)) {
			url.append("placeId=" + placeId + "&");
		}

		if (!TextUtils.isEmpty(startPrice)) {
			url.append("startPrice=" + startPrice + "&");
		}
		if (!TextUtils.isEmpty(endPrice)) {
			url.append("endPrice=" + endPrice + "&");
		}
		if (!TextUtils.isEmpty(pIds)) {
			url.append("pIds=" + pIds + "&");
		}

		if (!TextUtils.isEmpty(sortCode)) {
			url.append("sortCode=" + sortCode + "&");
		}

		if (refresh) {
			pageIndex = 0;
		}
		int start = pageSize * pageIndex;
		url.append("start=" + start + "&").append("rows=" + pageSize);

		// A still-PENDING task is reused as it is, keeping the refresh flag it was built with.
		if (searchTask == null || Status.FINISHED == searchTask.getStatus()) {
			searchTask = new SearchTask(this, refresh);
		}

		// While a fetch runs, a second request only shows a toast and is dropped, not queued.
		if (searchTask.getStatus() == Status.RUNNING) {
			ToastUtil.toastInCenter(this, "数据正在加载中，请稍后再试");
		} else {
			searchTask.execute(url.toString());
		}

	}

	@Override
	public void onClick(View v) {
		// Only the three sort buttons set refresh; the cart, back and filter buttons navigate and
		// leave the list as it is.
		boolean refresh = false;
		switch (v.getId()) {

		case R.id.iv_cart:
			Intent intent = new Intent(this, CartActivity.class);
			startActivity(intent);
			break;

		case R.id.store_prod_list_ib_back:
			StoreSearchResultActivity.this.finish();
			break;
		case R.id.store_prod_list_tv_filter:
			// Passes the current parameters so the filter screen can start from them; its result
			// comes back to onActivityResult under filterRequestCode.
			intent = new Intent(this, StoreFilterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("keyword", keyword);
			bundle.putString("storeName", storeName);
			bundle.putString("brandId", brandId);
			bundle.putString("placeId", placeId);

			bundle.putString("startPrice", startPrice);
			bundle.putString("endPrice", endPrice);
			bundle.putString("pIds", pIds);

			intent.putExtras(bundle);

			startActivityForResult(intent, filterRequestCode);
			break;

		case R.id.store_prod_list_iv_default:
			defaultSelected = true;
			salesSelected = false;
			priceSelected = false;
			priceAscending = true;
			sortCode = "5";
			refresh = true;
			break;

		case R.id.store_prod_list_iv_sales:
			defaultSelected = false;
			salesSelected = true;
			priceSelected = false;
			priceAscending = true;
			// Sales sort sends an empty sortCode, which loadProducts leaves out of the URL.
			sortCode = "";
			refresh = true;
			break;

		case R.id.store_prod_list_iv_price:
			defaultSelected = false;
			salesSelected = false;
			priceSelected = true;
			// Each price tap flips direction: from the default state the first tap sends "3" and
			// sets priceAscending false, and the next tap sends "4" and sets it back to true.
			if (priceAscending) {
				priceAscending = false;
				sortCode = "3";
				refresh = true;
			} else {
				priceAscending = true;
				sortCode = "4";
				refresh = true;
			}
			break;

		default:
			break;
		}
		// Reloads page one first, then recolors the buttons to match the new selection.
		if (refresh) {
			loadProducts(true);
			updateFilterViews();
		}
	}

	/**
	 * Colors the selected sort button and picks the price arrow from priceAscending alone, whether
	 * or not price is selected.
	 */
	private void updateFilterViews() {
		if (defaultSelected) {
			defaultSortView.setTextColor(getResources().getColor(R.color.text_discount_green));
		} else {
			defaultSortView.setTextColor(getResources().getColor(R.color.text_title_color));
		}

		if (priceSelected) {
			priceView.setTextColor(getResources().getColor(R.color.text_discount_green));
			if (priceAscending) {
				priceView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.filter_desc), null);
			} else {
				priceView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.filter_asec), null);
			}
		} else {
			priceView.setTextColor(getResources().getColor(R.color.text_title_color));
			if (priceAscending) {
				priceView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.filter_desc), null);
			} else {
				priceView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.filter_asec), null);
			}
		}

		if (salesSelected) {
			salesView.setTextColor(getResources().getColor(R.color.text_discount_green));

		} else {
			salesView.setTextColor(getResources().getColor(R.color.text_title_color));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 9 with data is handled; any other result leaves the parameters and
		// refreshOnStart unchanged.
		if (requestCode == filterRequestCode) {
			if (resultCode == 9 && data != null) {
				boolean filter = data.getBooleanExtra("refresh", true);
				// A missing "refresh" extra counts as true: the filter fields are cleared and
				// onStart keeps reloading, while false stops onStart reloads from then on.
				if (filter) {
					refreshOnStart = true;

					brandId = "";
					placeId = "";
					startPrice = "";
					endPrice = "";
					pIds = "";
				} else {
					refreshOnStart = false;
				}
			}
		}

	}

	/**
	 * Runs fetchProducts in the background and hands its FetchResult to dispatchResult on the UI
	 * thread; refresh is fixed at construction and travels with the result as arg1.
	 */
	class SearchTask extends AsyncTask<String, Integer, FetchResult> {

		private Context context;
		private boolean refresh;

		@Override
		protected FetchResult doInBackground(String... items) {
			return requestProducts(items);
		}

		public SearchTask(Context context, boolean refresh) {
			this.context = context;
			this.refresh = refresh;
		}

		protected FetchResult requestProducts(String... items) {
			String url = items[0];

			FetchResult data = fetchProducts(url);

			return data;
		}

		/**
		 * Success leaves code at 0, and so does a null response body, which leaves products null,
		 * so dispatchResult treats it as having no list. Being offline gives code 3 without any
		 * request. A connect timeout gives code 2. Any other exception, such as malformed JSON or
		 * a missing numFound field, gives code 5.
		 */
		private FetchResult fetchProducts(String url) {
			FetchResult result = new FetchResult();
			if (HttpHelper.isNetworkAvailable(context)) {
				try {
					String jsonString = HttpHelper.getResponseString(context, url);

					if (jsonString != null) {
						JsonParser p = new JsonParser();
						JsonObject json = p.parse(jsonString).getAsJsonObject();
						int total = json.get("numFound").getAsInt();
						// Only a changed total reposts updateTitleTask, and it must go through
						// runOnUiThread because this method runs in the background.
						if (total != totalCount) {
							totalCount = total;
							runOnUiThread(updateTitleTask);
						}

						Gson gson = new Gson();
						// SearchProductListToken supplies the generic list type Gson needs to
						// build a List<SearchProduct>.
						result.products = gson.fromJson(json.get("productList"), new SearchProductListToken(this).getType());
					}
				} catch (ConnectTimeoutException cne) {
					result.error = cne;
					result.code = 2;
					Log.e(TAG, "parseJson error : ", cne);
				} catch (Exception e) {
					result.error = e;
					result.code = 5;
				}
			} else {
				result.code = 3;
			}

			return result;
		}

		@Override
		protected void onPostExecute(FetchResult result) {
			dispatchResult(result);
		}

		/**
		 * Maps the fetch outcome to a handler message: a page of products becomes 6, an empty page
		 * 10 or 8, a null list 5, offline 3 and timeout 2, with a toast for each failure. Any
		 * other code, in practice 5, also finishes the activity after posting its message.
		 */
		protected void dispatchResult(FetchResult result) {
			Message msg = new Message();
			if (refresh) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = 2;
			}

			if (result.code == 0) {
				if (result.products != null) {
					if (result.products.size() > 0) {
						msg.what = 6;
						msg.obj = result.products;
						handler.sendMessage(msg);
					} else {
						// An empty page means "nothing found" on a refresh or when nothing is
						// shown yet. Otherwise the end of the list has been reached.
						if (refresh || products.size() == 0) {
							msg.what = 10;
							handler.sendMessage(msg);
						} else {
							msg.what = 8;
							handler.sendMessage(msg);
						}
					}
				} else {
					msg.what = 5;
					handler.sendMessage(msg);
				}

			} else if (result.code == 3) {
				ToastUtil.toastInCenter(context, "网络不可用，请检查网络设置或稍后再试");
				msg.what = 3;
				handler.sendMessage(msg);
			} else if (result.code == 2) {
				ToastUtil.toastInCenter(context, "网络连接超时，请稍候再试");
				msg.what = 2;
				handler.sendMessage(msg);
			} else {
				ToastUtil.toastInCenter(context, "服务器繁忙，请稍后再试");
				msg.what = 5;
				handler.sendMessage(msg);
				StoreSearchResultActivity.this.finish();
			}
		}
	}

	/**
	 * Static and holding only a weak reference, so queued messages do not keep the activity
	 * reachable; it was created on the main thread, so handleMessage updates views there.
	 */
	static class ResultHandler extends Handler {

		WeakReference<StoreSearchResultActivity> activityRef;

		public ResultHandler(StoreSearchResultActivity a) {
			activityRef = new WeakReference<StoreSearchResultActivity>(a);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final StoreSearchResultActivity a = activityRef.get();
			switch (msg.what) {
			// No usable list: hide the list, show the empty view and disable the filter button.
			case 5:
				a.listView.setVisibility(View.GONE);
				a.emptyView.setVisibility(View.VISIBLE);
				a.filterView.setClickable(false);
				a.filterView.setBackgroundResource(R.drawable.corner_light_gray);
				break;
			// A page arrived, so pageIndex advances and the list is replaced on a refresh (arg1 1)
			// or appended on load-more, with the footer shown while fewer than totalCount items
			// are held. With totalCount 40 and pages of 15, the list holds 15 and then 30 items
			// with the footer shown, and the third page reaches 40 and hides it.
			case 6:
				a.filterView.setClickable(true);
				a.filterView.setBackgroundResource(R.drawable.corner_orange);
				a.pageIndex++;
				@SuppressWarnings("unchecked")
				List<SearchProduct> products = (List<SearchProduct>) msg.obj;
				if (msg.arg1 == 1) {
					a.products.clear();
				}
				a.products.addAll(products);
				a.adapter.notifyDataSetChanged();
				a.listView.setVisibility(View.VISIBLE);
				if (a.products.size() < a.totalCount) {
					a.listView.setFooterVisible(true);
				} else {
					a.listView.setFooterVisible(false);
				}

				break;

			// Load-more returned nothing: keep what is shown, hide the footer and show a toast at
			// the bottom.
			case 8:
				a.filterView.setClickable(true);
				a.filterView.setBackgroundResource(R.drawable.corner_orange);
				a.listView.setVisibility(View.VISIBLE);

				a.emptyView.setVisibility(View.GONE);
				a.listView.setFooterVisible(false);
				ToastUtil.toast2_bottom(a, "已加载到底部");
				break;
			// Nothing matched: the title shows the keyword with totalCount, and the empty view
			// names the keyword.
			case 10:
				a.listView.setVisibility(View.GONE);
				a.titleView.setText(a.keyword + "(约" + a.totalCount + "个)");
				a.emptyView.setText("未搜到与" + a.keyword + "匹配的商品");
				a.emptyView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}

			// Load-more messages other than 6 (arg1 2) end the load-more state, while refreshes
			// and successful pages call updateData(null, null); codes 2 and 3 have no case above,
			// so this step is all they change.
			if (!(msg.what == 6) && msg.arg1 == 2) {
				a.listView.finishLoadMore();
			} else {
				a.listView.updateData(null, null);
			}
		}
	}

	class FetchResult {
		// 0 success, 2 connection timeout, 3 network unavailable, 5 other error
		int code;
		Exception error;
		List<SearchProduct> products;
	}

	/**
	 * Posted from fetchProducts whenever numFound differs from totalCount.
	 */
	Runnable updateTitleTask = new SearchTitleUpdater(this);

	/**
	 * VoidCallback hook that sets the cart badge from AppConfig.getCartBadgeText(true); onCreate
	 * and onResume also call it.
	 */
	@Override
	public void onDone() {
		cartCountView.setText(AppConfig.getCartBadgeText(true));
	}

}
