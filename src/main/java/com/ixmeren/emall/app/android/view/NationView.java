/*
 * Shows one country's product page: a banner image, three sort filter buttons and a waterfall list
 * that pages products from the server ten at a time. setUnloaded fills in the banner and filter
 * icons and starts the first load when the list is empty, while setLoaded drops those images
 * again. Filter taps, pull to refresh and load-more all go through loadProducts, which starts a
 * ProductLoadTask. The task parses the JSON reply off the UI thread, setting totalCount there,
 * then updates pageIndex, the adapter and the list footer on the UI thread.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.adapter.WaterfallAdapter;
import com.ixmeren.emall.app.android.callbackbeans.FallItemVo;
import com.ixmeren.emall.app.android.utils.BitmapUtil;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.DateUtil;
import com.ixmeren.emall.app.android.view.pla.NetworkFetcher;
import com.ixmeren.emall.app.android.vo.NationName;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * 国家页的基础视图类，为避免过多的页面跳转将二级页面可以视同为List Adapter中的一个DataView
 * 来实现加载和卸载
 *
 */
public class NationView extends LazyLoadView implements View.OnClickListener, NationFallWaterFlow.OnRefreshListener{

	/**
	 * Log tag for this page: the nation's enum name followed by "_pageView".
	 */
	public String pageTag;
	
	/**
	 * Number of pages added since the last successful refresh; the next load-more request starts
	 * at pageIndex * 10.
	 */
	private int pageIndex = 0;
	private Context context;
	/**
	 * Most recent load task; loadProducts checks its status to drop requests while one is still
	 * running.
	 */
	private ProductLoadTask loadTask;
	private WaterfallAdapter adapter =  null;
	private ImageView latestFilterView;
	private ImageView favoriteFilterView;
	private ImageView priceFilterView;
	private ImageView bannerView;
	private Drawable bannerDrawable;
	private Bitmap scaledBanner;
	private NationFallWaterFlow productList;
	private int bannerResId;
	private NationName nation;
	private ProgressBar progressBar;
	/**
	 * Product total from numFound in the last parsed reply; it is compared with the adapter count
	 * to decide whether load-more may fetch again.
	 */
	private int totalCount;
	/**
	 * Sort code sent with each request: 5 for the latest filter, 6 for favorites, and 4 or 3 in
	 * turn for price.
	 */
	private int sortCode = 5;
	/**
	 * While true the next price tap uses code 4, and while false it uses code 3; it flips on each
	 * price tap, and the other filters do not reset it.
	 */
	private boolean priceAscending = true;
	
	public NationView(Context context){
		super(context);
	}
	
	public NationView(Context context,int nationIndex,int bannerResId){
		super(context);
		this.context = context;
		int mWidth = CacheUtil.getScreenWidth(context);
		this.nation = NationName.getNationNameByIndex(nationIndex);
		this.bannerResId = bannerResId;
		pageTag = nation.name() + "_pageView";
		inflate(context,R.layout.national_layout, this);
		latestFilterView = (ImageView)findViewById(R.id.frag_national_iv_body_latest_filter);
		favoriteFilterView = (ImageView)findViewById(R.id.frag_national_iv_body_favorities_filter);
		priceFilterView = (ImageView)findViewById(R.id.frag_national_iv_body_price_filter);
		bannerView = (ImageView)findViewById(R.id.frag_national_iv_body_banner);
		// Placeholder task that is never executed, so loadProducts reads a non-null, pending
		// status on its first call.
		loadTask = new ProductLoadTask(context,2,false);
		productList = (NationFallWaterFlow)this.findViewById(R.id.frag_national_list);
		productList.setFooterEnabled(true);
		productList.setOnRefreshListener(this);
		adapter = new WaterfallAdapter(context);
		productList.setAdapter(adapter);
		progressBar = (ProgressBar)this.findViewById(R.id.frag_national_pb);
		// Each filter button is a sixth of the screen width, e.g. 180 px on a 1080 px wide screen.
		latestFilterView.getLayoutParams().width = mWidth / 6;
		latestFilterView.setOnClickListener(this);
		favoriteFilterView.getLayoutParams().width = mWidth / 6;
		favoriteFilterView.setOnClickListener(this);
		priceFilterView.getLayoutParams().width = mWidth / 6;
		priceFilterView.setOnClickListener(this);
	}

	@Override
	public void setUnloaded() {
		super.setUnloaded();
		// The banner is decoded only once, until setLoaded clears bannerDrawable again.
		if(bannerDrawable == null){
			// Errors while decoding, such as running out of memory, and a missing banner resource
			// (the creator passes 0) are logged and leave the banner blank. bannerDrawable stays
			// null, so the next call tries again.
			try{
				Bitmap	bitmap = BitmapFactory.decodeStream(getResources().openRawResource(bannerResId));
				scaledBanner = BitmapUtil.createScaledBitmap(bitmap, CacheUtil.getScreenWidth(context));
				// When scaling made a new bitmap, the local reference to the unscaled one is
				// dropped and only scaledBanner is kept.
				if(scaledBanner != bitmap){
					bitmap = null;
				}
				bannerDrawable = new BitmapDrawable(getResources(), scaledBanner);
				bannerView.setImageDrawable(bannerDrawable);
			}catch (Error | android.content.res.Resources.NotFoundException e) {
				Log.e(pageTag, "get bannerDrawable error", e);
			}
		}
		// Restores the filter icons that setLoaded cleared, with the latest filter shown as
		// selected.
		latestFilterView.setImageDrawable(getResources().getDrawable(R.drawable.ib_filter_latest_selected));
		favoriteFilterView.setImageDrawable(getResources().getDrawable(R.drawable.ib_filter_favorite_unselected));
		priceFilterView.setImageDrawable(getResources().getDrawable(R.drawable.ib_filter_price_unselected));
		// Products are fetched only when the list is empty, so a page that comes back keeps the
		// items it already shows.
		if(adapter.getCount() <= 0){
			loadProducts(1, false);		
			//友盟统计
			com.umeng.a.b_2.a(pageTag);
		}
	}
	
	/**
	 * mode is REFRESH or LOAD_MORE; switchFilter makes the task hide the progress bar when it
	 * finishes. Each call builds a new task because an AsyncTask can be executed only once.
	 */
	public void loadProducts(int mode,boolean switchFilter){
		// A call made while a load is still running is ignored, not queued.
		if(loadTask.getStatus() == AsyncTask.Status.RUNNING){
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(AppConfig.APP_HOST+ "/search/country/getProds?place="+nation.name()+"&rows=").append("10");
		// A refresh always asks for start=0; pageIndex is reset only when the refresh succeeds.
		int start = mode == ProductLoadTask.REFRESH ? 0 : pageIndex * 10;
 		// E.g. a load-more with pageIndex 2 and the latest filter ends the query with
 		// rows=10&start=20&sortCode=5.
 		sb.append("&start=" + start).append("&sortCode=" + sortCode);
		loadTask = new ProductLoadTask(context,mode,switchFilter);
		loadTask.execute(sb.toString());
	}
	
	@Override
	public void setLoaded(){
		super.setLoaded();
		// Releases the banner and filter images while the page is not in use and keeps only the
		// product list; setUnloaded recreates them.
		bannerView.setImageDrawable(null);
		bannerDrawable = null;
		if(scaledBanner != null){
			scaledBanner = null;
		}
		latestFilterView.setImageDrawable(null);
		favoriteFilterView.setImageDrawable(null);
		priceFilterView.setImageDrawable(null);
		
		//友盟统计
		com.umeng.a.b_2.b(pageTag);
		
	}

	/**
	 * 过滤条件触发
	 */
	@Override
	public void onClick(View v){
		// Stays 0 for any other view id. applyFilter treats 0 as neither latest nor favorites, so
		// both of those icons show unselected and sortCode is unchanged.
		short filter = 0;
		switch(v.getId()){
		case R.id.frag_national_iv_body_latest_filter:
			filter = 1;
			break;
		case R.id.frag_national_iv_body_favorities_filter:
			filter = 2;
			break;
		case R.id.frag_national_iv_body_price_filter:
			filter = 3;
		}
		applyFilter(filter);
	}

	/**
	 * 过滤条件触发商品列表加载
	 */
	public void applyFilter(short filter) {
		// Price trace: the first tap, with priceAscending true, sends sortCode 4 with the down
		// icon; the next tap sends 3 with the up icon, and so on.
		if(filter == 3){
			latestFilterView.setImageDrawable(getResources().getDrawable(R.drawable.ib_filter_latest_unselected));
			favoriteFilterView.setImageDrawable(getResources().getDrawable(R.drawable.ib_filter_favorite_unselected));
			if(priceAscending){
				sortCode = 4;
				priceFilterView.setImageDrawable(getResources().getDrawable(R.drawable.ib_filter_price_down));
				priceAscending = false;
			}else{
				sortCode = 3;
				priceFilterView.setImageDrawable(getResources().getDrawable(R.drawable.ib_filter_price_up));
				priceAscending = true;
			}
		}else{
			priceFilterView.setImageDrawable(getResources().getDrawable(R.drawable.ib_filter_price_unselected));
			if(filter == 1){
				latestFilterView.setImageDrawable(getResources().getDrawable(R.drawable.ib_filter_latest_selected));
				sortCode = 5;
			}else{
				latestFilterView.setImageDrawable(getResources().getDrawable(R.drawable.ib_filter_latest_unselected));
			}
			if(filter  == 2){
				favoriteFilterView.setImageDrawable(getResources().getDrawable(R.drawable.ib_filter_favorite_selected));
				sortCode = 6;
			}else{
				favoriteFilterView.setImageDrawable(getResources().getDrawable(R.drawable.ib_filter_favorite_unselected));
			}
		}
		// Every filter change reloads from start=0; handleResult hides the progress bar again
		// because switchFilter is true.
		progressBar.setVisibility(View.VISIBLE);
		loadProducts(ProductLoadTask.REFRESH,true);
	}
	/**
	 * 列表的刷新与加载更多
	 */
	@Override
	public void onRefresh() {
		loadProducts(ProductLoadTask.REFRESH, false);
	}

	@Override
	public void onLoadMore() {
		// Load-more stops once the list holds totalCount items. E.g. 25 found gives pages of 10,
		// 10 and 5, after which the footer is set to state 3 without a request.
		if(adapter.getCount() < totalCount){
			loadProducts(ProductLoadTask.LOAD_MORE, false);
		}else{
			productList.setFooterState(3);
		}
	}

	//列表加载线程
	class ProductLoadTask extends AsyncTask<String, Void, LoadResult> {

		/**
		 * REFRESH and LOAD_MORE are load modes; LOAD_FAILED and LOAD_EMPTY are result statuses,
		 * distinct from the success status 0.
		 */
		public static final int REFRESH = 1;
		public static final int LOAD_MORE = 2;
		public static final int LOAD_FAILED = 5;
		public static final int LOAD_EMPTY = 10;
		private Context context;
		private int loadType = REFRESH;
		private boolean showProgress;
		
		public ProductLoadTask(Context context,int loadType,boolean show) {
			this.context = context;
			this.loadType = loadType;
			this.showProgress = show;
		}

		/**
		 * Runs on the background thread through doInBackground; only the first URL is used.
		 */
		protected LoadResult fetchPage(String... uri) {
			LoadResult lr = requestProducts(uri[0]);
			return lr;
		}

		protected void handleResult(LoadResult lr) {
			// Status 0 is the default of a new LoadResult, so any reply that parsed without being
			// flagged counts as success.
			if(lr.status == 0){
				// A successful refresh clears the old items, restarts paging at 0 and stamps the
				// list header with the current time.
				if(this.loadType == REFRESH){
					pageIndex = 0;
					adapter.clearItems();
					productList.onRefreshComplete();
					productList.setHeaderTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
				}
				if(lr.products != null && lr.products.size() > 0){
					adapter.addItems(lr.products);
				}
				if(adapter.getCount() < totalCount){
					productList.setFooterState(0);
				}else{
					productList.setFooterState(3);
				}
				adapter.notifyDataSetChanged();
				// After a page is added, pageIndex points at the next one, so a refresh leaves it
				// at 1 and the next load-more asks for start=10.
				pageIndex += 1;
				if(showProgress)
					progressBar.setVisibility(View.GONE);
			}else if(lr.status == LOAD_EMPTY){
				if(this.loadType == REFRESH ){
					productList.onRefreshComplete();
				}
				if(adapter.isEmpty()){
					productList.setFooterState(4);
				}else{
					productList.setFooterState(3);
				}
				if(showProgress)
					progressBar.setVisibility(View.GONE);
			}else if(lr.status == LOAD_FAILED){
				if(this.loadType == REFRESH ){
					productList.onRefreshComplete();
				}
				if(showProgress)
					progressBar.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Runs off the UI thread and writes the shared totalCount field before handleResult reads
		 * it.
		 */
		public LoadResult requestProducts(String uri){
			LoadResult lr = new LoadResult();
			String json = "";
			// With no network no request is sent, and json keeps its initial value.
			if(NetworkFetcher.isNetworkAvailable(context)){
				try{
					json = NetworkFetcher.getString(uri);
				}catch(IOException e){
					lr.status = LOAD_FAILED;
					lr.error = e;
				}
			}
			if(json != null){
				try{
					JsonParser jp = new JsonParser();
					JsonObject jo = jp.parse(json).getAsJsonObject();
					// A missing numFound, or text that is not a JSON object, throws and is
					// reported as LOAD_FAILED.
					totalCount = jo.get("numFound").getAsInt();
					if(totalCount == 0){
						lr.status = LOAD_EMPTY;
					}else{
						Gson gson = new Gson();
						Type productsType = new ProductListType().getType();
						lr.products = gson.fromJson(jo.get("productList"), productsType);
						// A non-zero numFound with no items in productList is also treated as
						// empty.
						if(lr.products == null || lr.products.size() == 0){
							lr.status = LOAD_EMPTY;
						}
					}
				}catch(Exception e){
					lr.status = LOAD_FAILED;
					lr.error = e;
				}
			}else{
				lr.status = LOAD_EMPTY;
			}
			return lr;
		}

		@Override
		protected LoadResult doInBackground(String... params) {
			return fetchPage(params);
		}

		@Override
		protected void onPostExecute(LoadResult result) {
			// onPostExecute runs on the UI thread, so handleResult may touch the views and the
			// adapter.
			handleResult(result);
		}
	}//ProductLoadTask End
	
	/**
	 * Result handed from the background step to handleResult; error is kept, but handleResult
	 * branches only on status.
	 */
	class LoadResult{
		int status;
		Exception error;
		List<FallItemVo> products;
	}
}
