/*
 * Lists the search filter groups for a store query and shows which values are selected in each.
 * Query parameters arrive in the intent extras; onStart reuses filter groups cached on the
 * application object, or else starts FilterLoadTask to fetch them. The task parses the JSON into
 * FilterEntity groups, caches them on the application and rebuilds the rows through
 * refreshFilterItems. The clear button unselects every value, and finish returns result code 9,
 * adding refresh=false when nothing was cleared.
 */
package com.ixmeren.emall.app.android.activity.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.MLWApplication;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.adapter.FilterItemAdapter;
import com.ixmeren.emall.app.android.callbackbeans.PropertyGroup;
import com.ixmeren.emall.app.android.callbackbeans.StoreFilterCallBack;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.vo.FilterElement;
import com.ixmeren.emall.app.android.vo.FilterEntity;
import com.ixmeren.emall.app.android.vo.FilterItem;
import com.ixmeren.emall.app.android.vo.StoreName;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 所有筛选条件中心
 * 
 */
public class StoreFilterActivity extends BaseActivity implements
		OnClickListener {
	
	private ImageButton backButton;
	private Button clearButton;
	String keyword;
	String storeName;
	private String brandId;
	private String placeId;
	private String startPrice;
	private String endPrice;
	private String pIds;
	private ListView filterList;
	private FilterLoadTask filterLoadTask;
	private List<FilterItem> filterItems;
	private FilterItemAdapter filterAdapter;
	/**
	 * Working copy of the filter groups; the list is copied from the application cache in onStart
	 * and back in saveFilters, while the FilterEntity objects themselves are shared.
	 */
	private List<FilterEntity> filterEntities = new ArrayList<FilterEntity>();
	/**
	 * Set by the clear button and read in finish.
	 */
	private boolean filterChanged = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fitler_index);
		
		LinearLayout quickTitle = (LinearLayout) findViewById(R.id.filter_ll_title);
		quickTitle.getLayoutParams().height = CacheUtil.getTitleHeight(StoreFilterActivity.this);
		
		backButton = (ImageButton)findViewById(R.id.filter_ib_back);
		backButton.setOnClickListener(this);
		clearButton = (Button)findViewById(R.id.filter_bt_clear);
		clearButton.setOnClickListener(this);
		filterList = (ListView) findViewById(R.id.filter_list);	
		//初始化传递过来的参数
		Bundle data = getIntent().getExtras();
		// Without extras every parameter stays null, and the request goes out with no query
		// string.
		if( data != null){
			  keyword = data.getString("keyword");
			  storeName = data.getString("storeName");
			  brandId = data.getString("brandId");
			  placeId=data.getString("placeId");
			  startPrice =data.getString("startPrice");
			  endPrice = data.getString("endPrice");
			  pIds=data.getString("pIds");		
		}
		// The adapter is bound to this list once; refreshFilterItems later refills the same list
		// in place so that the adapter sees the change.
		if(filterItems == null){
			filterItems = new ArrayList<FilterItem>();
		}
		filterAdapter = new FilterItemAdapter(this, R.layout.fitler_item, filterItems);
		filterList.setAdapter(filterAdapter);
		filterList.setOnItemClickListener(new StoreFilterItemClickListener(StoreFilterActivity.this));
	}

	@Override
	protected void onStart() {
		//加载过滤条件信息 读取缓存的过滤条件数据
		MLWApplication app = (MLWApplication) getApplication();
	    // Cached groups replace the working list on each start, so selections kept in the
	    // application show up when the screen comes back.
	    if(app != null && app.categoryFilters !=null){
	    	filterEntities.clear();
	    	filterEntities.addAll(app.categoryFilters);
	    }
		
		// Only an empty list triggers a network load; otherwise the rows are rebuilt from the
		// groups already held.
		if (filterEntities.isEmpty()) {
			loadFilterData();
		} else {
			refreshFilterItems();
		}
		super.onStart();
	}

	private void loadFilterData() {
		// 加载过滤条件信息
		StringBuilder request = new StringBuilder(AppConfig.APP_HOST
				+ "/search/filter?");
		// Each non-empty parameter adds "name=value&" in a fixed order, with the values appended
		// as given.
		if (!TextUtils.isEmpty(keyword)) {
			request.append("keyword=" + keyword + "&");
		}
		if (!TextUtils.isEmpty(storeName)) {
			request.append("store=" + storeName + "&");
		}
		if (!TextUtils.isEmpty(brandId)) {
			request.append("brandId=" + brandId + "&");
		}
		if (!TextUtils.isEmpty(placeId)) {
			request.append("placeId=" + placeId + "&");
		}
		if (!TextUtils.isEmpty(startPrice)) {
			request.append("startPrice=" + startPrice + "&");
		}
		if (!TextUtils.isEmpty(endPrice)) {
			request.append("endPrice=" + endPrice + "&");
		}
		if (!TextUtils.isEmpty(pIds)) {
			request.append("pIds=" + pIds + "&");
		}
		// The task is created once per activity; later calls while it exists do nothing, so a
		// repeated onStart cannot start a second load.
		if (filterLoadTask == null) {
			filterLoadTask = new FilterLoadTask(StoreFilterActivity.this);
			// The last character is dropped: the trailing '&' after the parameters, or the '?'
			// when there are none. For example, a keyword alone of shoes gives
			// ".../search/filter?keyword=shoes".
			filterLoadTask.execute(new String[] { request.substring(0, request.length() - 1) });
		}
	}

	// 清除多选 || 加载过滤条件信息
	public void refreshFilterItems() {
		// With no groups the existing rows are left untouched rather than cleared.
		if(filterEntities == null || filterEntities.size() == 0){
			return;
		}
		filterItems.clear();
		for (FilterEntity group : filterEntities) {

			FilterItem item = new FilterItem();
			item.setGroupIndex(group.getGroupIndex());
			item.setTitle(group.getGroupName());
			StringBuilder selectedStr = new StringBuilder();
			List<FilterElement> elements = group.getElement();
			// Selected names are collected as "(a,b,", and the opening parenthesis is written only
			// when the group has elements.
			if(elements != null && elements.size() > 0){
				selectedStr.append("(");
				for (FilterElement element : elements) {
					if (element.isSelected()) {
						String showName = element.getName();
						// 东南亚特色商品馆 显示中文店名
						if ("东南亚特色商品馆".equals(group.getGroupName())) {
							showName = StoreName.valueOf(element.getName())
									.getStoreCnName();
						}
						selectedStr.append(showName).append(",");
					}
				}
			}
			// A length of 1 means only "(" was written, so nothing is selected and the row gets no
			// selection text; otherwise the trailing comma becomes ")", e.g. "(Red,Blue)".
			if (selectedStr.length() > 1) {
				item.setSelectStr(selectedStr.substring(0,
						(selectedStr.length() - 1)) + ")");

			}
			filterItems.add(item);
		}
		filterAdapter.notifyDataSetChanged();
	}

	/*
	 * 保存筛选条件
	 */
	private void saveFilters(List<FilterEntity> filters) {
		// Copies filterEntities into application.categoryFilters, creating the list on first use
		// and replacing its old contents, so that the next onStart can skip the network.
		MLWApplication application = (MLWApplication) getApplication();
		if (application != null) {
			if (application.categoryFilters == null) {
				application.categoryFilters = new ArrayList<FilterEntity>();
			}
			application.categoryFilters.clear();
			application.categoryFilters.addAll(filterEntities);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filter_ib_back:
			finish();
			break;
		case R.id.filter_bt_clear:
			// Clearing counts as a change only when there are groups; the selection flags are
			// reset in place, the rows are rebuilt, and filterChanged keeps finish from adding
			// refresh=false.
			if (filterEntities != null && !filterEntities.isEmpty()) {
				for (FilterEntity group : filterEntities) {
					ArrayList<FilterElement> elements = group.getElement();
					if (elements != null && !elements.isEmpty()) {
						for (FilterElement element : elements) {
							if (element.isSelected()) {
								element.setSelected(false);
							}
						}
					}
				}
				refreshFilterItems();
				filterChanged = true;
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.b_2.a(storeName+"_storeFilter");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.b_2.b(storeName+"_storeFilter");
	}

	@Override
	public void finish() {
		//检查过滤数据是否有变化
		Intent data = new Intent();
		// The extra is added only when nothing changed; when filterChanged is true the intent
		// carries no "refresh" key at all.
		if(!filterChanged){
			data.putExtra("refresh", false);
		}
		// Result code 9 is returned on every finish, including when the load task closes the
		// screen after an error.
		setResult(9, data);
		super.finish();
	}

	// 过滤条件加载Task
	class FilterLoadTask extends
			AsyncTask<String, StoreFilterCallBack, StoreFilterCallBack> {
		private Context context;

		public FilterLoadTask(Context context) {
			this.context = context;
		}

		@Override
		protected StoreFilterCallBack doInBackground(String... params) {
			StoreFilterCallBack callBack = requestFilter(params);
			return callBack;
		}

		protected StoreFilterCallBack requestFilter(String... params) {
			// Only the first URL passed to execute is used.
			String url = params[0];
			return fetchFilterData(url);
		}

		@Override
		protected void onPostExecute(StoreFilterCallBack callBack) {
			handleResult(callBack);
		}

		/**
		 * Runs on the background thread. Error code 3 means no network, 2 a connect timeout and 5
		 * any other failure, bad JSON included; on success only the propertyGroups array is read.
		 */
		private StoreFilterCallBack fetchFilterData(String url) {
			StoreFilterCallBack callBack = new StoreFilterCallBack();
			if (HttpHelper.isNetworkAvailable(context)) {
				try {
					String jsonResult = HttpHelper.getResponseString(context, url);
					// A null response leaves the callback with no properties and sets no error
					// code here.
					if (jsonResult != null) {
						Gson gson = new Gson();
						JsonObject root = new JsonParser().parse(jsonResult)
								.getAsJsonObject();
						JsonElement propertyGroups = root
								.get("propertyGroups");
						if (propertyGroups != null) {
							List<PropertyGroup> allProperties = gson
									.fromJson(
											propertyGroups,
											new TypeToken<List<PropertyGroup>>() {
											}.getType());
							callBack.setAllProperties(allProperties);
						}
					}
				} catch (ConnectTimeoutException e) {
					callBack.setErroCode(2);
					callBack.setException(e);
				} catch (Exception e) {
					callBack.setErroCode(5);
					callBack.setException(e);
				}

			} else {
				callBack.setErroCode(3);
			}
			return callBack;
		}

		// 处理后台返回信息
		protected void handleResult(StoreFilterCallBack callBack) {
			// Runs on the UI thread after the load, so it can touch filterEntities and the adapter
			// directly.
			if (callBack.getErroCode() == 0) {
				List<PropertyGroup> allProperties = callBack.getAllProperties();
				if (allProperties != null && !allProperties.isEmpty()) {
					for (PropertyGroup tempFilter : allProperties) {
						// Each new group takes the current list size as its index, so groups are
						// numbered 0, 1, 2 in the order the server sent them.
						FilterEntity entity = new FilterEntity(filterEntities
								.size(), tempFilter.getGroupName());
						List<String[]> propertyValues = tempFilter
								.getPropertyValues();
						if (propertyValues != null && !propertyValues.isEmpty()) {
							ArrayList<FilterElement> elements = new ArrayList<FilterElement>();
							for (String[] string : propertyValues) {
								// Each property value is a string array: entries 0 and 1 are
								// parsed as integers and entry 2 is the name, and every element
								// starts unselected; parseInt throws NumberFormatException on
								// non-numeric text.
								elements.add(new FilterElement(Integer
										.parseInt(string[0]), string[2], Integer
										.parseInt(string[1]), false));
							}
							entity.setElement(elements);
						}
						filterEntities.add(entity);
					}
				}
				// 缓存当前筛选的过滤条件
				saveFilters(filterEntities);
				// 刷新显示界面
				refreshFilterItems();
			} else {
				// Any error shows a toast and closes the screen, so the caller still receives
				// result code 9 through finish.
				if(callBack.getErroCode() == 3){
					ToastUtil.toastInCenter(context, "网络不可用，请检查网络设置或稍后再试");
					StoreFilterActivity.this.finish();
				}else if(callBack.getErroCode() == 2){
					ToastUtil.toastInCenter(context, "网络连接超时，请稍候再试");
					StoreFilterActivity.this.finish();
				}else{
					// 服务器繁忙，请稍后再试
					ToastUtil.toastInCenter(context, "服务器繁忙，请稍后再试");
					StoreFilterActivity.this.finish();
				}
			}
		}
	}
}
