/*
 * Lets the user narrow a search. It shows one row per filter group with that group's current
 * selections, and fetches the groups from the search filter endpoint only when the
 * application-wide cache is empty. onStart copies MLWApplication.sortFilters into filterEntities,
 * so returning from the sub-filter screen shows what was chosen there. FilterLoadTask runs the
 * request off the main thread and, on success, calls bindFilters, which turns the answer into
 * groups, saves them back to the cache and redraws. On failure it shows a toast and closes the
 * screen. filterItems is the adapter's backing list and is rebuilt from filterEntities by
 * refreshFilterItems.
 */
package com.ixmeren.emall.app.android.activity.filter;

import android.content.Context;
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
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.MLWApplication;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.adapter.FilterItemAdapter;
import com.ixmeren.emall.app.android.callbackbeans.FilterCallBack;
import com.ixmeren.emall.app.android.callbackbeans.FilterStoreProperty;
import com.ixmeren.emall.app.android.callbackbeans.PropertyGroup;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.vo.FilterElement;
import com.ixmeren.emall.app.android.vo.FilterEntity;
import com.ixmeren.emall.app.android.vo.FilterItem;
import com.ixmeren.emall.app.android.vo.StoreName;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 全站搜索的筛选条件中心。筛选组缓存在 MLWApplication.sortFilters，第 0 组为店铺（多选），
 * 点击一组进入 SubFilterAcitivity 编辑。
 */
public class FilterActivity extends BaseActivity implements OnClickListener {

	private final static String TAG = FilterActivity.class.getSimpleName();
	/**
	 * Name of the store group; SubFilterAcitivity submits its selection as "store".
	 */
	static final String STORE_GROUP_NAME = "东南亚特色商品馆";

	String keyword;
	/**
	 * Search parameters taken from the intent extras; loadFilterData leaves null or empty ones out
	 * of the request.
	 */
	private String brandId;
	private String placeId;
	private String startPrice;
	private String endPrice;
	private String pIds;
	private ListView filterList;
	/**
	 * Non-null while a request is running; loadFilterData uses it to avoid starting a second
	 * request, and onPostExecute resets it.
	 */
	private FilterLoadTask filterLoadTask;
	/**
	 * Backing list of filterAdapter; it is cleared and refilled in place, so the adapter keeps the
	 * same reference.
	 */
	private List<FilterItem> filterItems = new ArrayList<FilterItem>();
	private FilterItemAdapter filterAdapter;
	/**
	 * Groups in display order; each group's index equals its position, because bindFilters creates
	 * it with filterEntities.size().
	 */
	private List<FilterEntity> filterEntities = new ArrayList<FilterEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fixed portrait, so rotating the device does not recreate the screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fitler_index);

		LinearLayout title = (LinearLayout) findViewById(R.id.filter_ll_title);
		title.getLayoutParams().height = CacheUtil.getTitleHeight(this);
		ImageButton backButton = (ImageButton) findViewById(R.id.filter_ib_back);
		backButton.setOnClickListener(this);
		Button clearButton = (Button) findViewById(R.id.filter_bt_clear);
		clearButton.setOnClickListener(this);
		filterList = (ListView) findViewById(R.id.filter_list);

		// Without extras every parameter stays null, and appendParam skips all of them.
		Bundle data = getIntent().getExtras();
		if (data != null) {
			keyword = data.getString("keyword");
			brandId = data.getString("brandId");
			placeId = data.getString("placeId");
			startPrice = data.getString("startPrice");
			endPrice = data.getString("endPrice");
			pIds = data.getString("pIds");
		}
		filterAdapter = new FilterItemAdapter(this, R.layout.fitler_item, filterItems);
		filterList.setAdapter(filterAdapter);
		filterList.setOnItemClickListener(new FilterItemClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The cached groups carry the selections made in SubFilterAcitivity.
		MLWApplication app = (MLWApplication) getApplication();
		// Cleared first so the list mirrors the cache instead of growing on every return to the
		// screen; addAll copies references, so both lists hold the same group objects.
		filterEntities.clear();
		if (app != null && app.sortFilters != null) {
			filterEntities.addAll(app.sortFilters);
		}
		// A null or empty cache triggers a fetch, so the first onStart loads and later ones only
		// redraw from the cache.
		if (filterEntities.isEmpty()) {
			loadFilterData();
		} else {
			refreshFilterItems();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		b_2.a(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		b_2.b(TAG);
	}

	private void loadFilterData() {
		if (filterLoadTask != null) {
			return;
		}
		StringBuilder request = new StringBuilder(AppConfig.APP_HOST + "/search/filter?");
		appendParam(request, "keyword", keyword);
		appendParam(request, "brandId", brandId);
		appendParam(request, "placeId", placeId);
		appendParam(request, "startPrice", startPrice);
		appendParam(request, "endPrice", endPrice);
		appendParam(request, "pIds", pIds);
		filterLoadTask = new FilterLoadTask(this);
		// Every pair ends in '&' and the last character is cut off: keyword "tea" and pIds "3"
		// give ".../search/filter?keyword=tea&pIds=3", and with no parameters only the '?' is
		// removed, giving ".../search/filter".
		filterLoadTask.execute(request.substring(0, request.length() - 1));
	}

	private static void appendParam(StringBuilder request, String key, String value) {
		// TextUtils.isEmpty is true for both null and "", so neither kind adds a pair.
		if (!TextUtils.isEmpty(value)) {
			request.append(key).append("=").append(value).append("&");
		}
	}

	/**
	 * One row per group: its name and "(selected,...)".
	 */
	void refreshFilterItems() {
		filterItems.clear();
		for (FilterEntity group : filterEntities) {
			FilterItem item = new FilterItem();
			item.setGroupIndex(group.getGroupIndex());
			item.setTitle(group.getGroupName());
			StringBuilder selected = new StringBuilder();
			List<FilterElement> elements = group.getElement();
			if (elements != null) {
				for (FilterElement element : elements) {
					if (element.isSelected()) {
						String name = element.getName();
						// Store elements hold search names, so they are shown through StoreName's
						// cn name, which bindFilters set.
						if (STORE_GROUP_NAME.equals(group.getGroupName())) {
							name = StoreName.valueOf(name).getStoreCnName();
						}
						// Example: selected elements A and B give "(A,B)"; when nothing is
						// selected, setSelectStr is not called and the row keeps no selection
						// text.
						selected.append(selected.length() == 0 ? "(" : ",").append(name);
					}
				}
			}
			if (selected.length() > 0) {
				item.setSelectStr(selected.append(")").toString());
			}
			filterItems.add(item);
		}
		filterAdapter.notifyDataSetChanged();
	}

	private void saveFilters() {
		MLWApplication app = (MLWApplication) getApplication();
		if (app != null) {
			if (app.sortFilters == null) {
				app.sortFilters = new ArrayList<FilterEntity>();
			}
			// When a list already exists it is refilled in place, so anything else holding that
			// list sees the new groups.
			app.sortFilters.clear();
			app.sortFilters.addAll(filterEntities);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filter_ib_back:
			finish();
			break;
		case R.id.filter_bt_clear:
			// The groups are the same objects held in app.sortFilters, so clearing them here also
			// clears the cached selections without a call to saveFilters.
			for (FilterEntity group : filterEntities) {
				if (group.getElement() != null) {
					for (FilterElement element : group.getElement()) {
						element.setSelected(false);
					}
				}
			}
			refreshFilterItems();
			break;
		}
	}

	/**
	 * Builds the groups from the answer: the stores first (group 0), then the property groups.
	 */
	void bindFilters(FilterCallBack callBack) {
		// Starts from scratch: earlier groups and their selections are discarded.
		filterEntities.clear();
		List<FilterStoreProperty> stores = callBack.getAllStores();
		if (stores != null && !stores.isEmpty()) {
			// The store group always gets index 0, because the list was just cleared.
			FilterEntity storeGroup = new FilterEntity(filterEntities.size(), STORE_GROUP_NAME);
			ArrayList<FilterElement> elements = new ArrayList<FilterElement>();
			for (int i = 0; i < stores.size(); i++) {
				FilterStoreProperty store = stores.get(i);
				// The sub-filter shows a store under its StoreName's name: the one answered here.
				StoreName.valueOf(store.getSearchNames()).setStoreCnName(store.getCnName());
				// The element id is the store's position in the answer, and every element starts
				// unselected.
				elements.add(new FilterElement(i, store.getSearchNames(), store.getCount(), false));
			}
			storeGroup.setElement(elements);
			filterEntities.add(storeGroup);
		}
		List<PropertyGroup> groups = callBack.getAllProperties();
		if (groups != null) {
			for (PropertyGroup group : groups) {
				// Indexes continue after the store group: they start at 1 when stores exist and at
				// 0 otherwise.
				FilterEntity entity = new FilterEntity(filterEntities.size(), group.getGroupName());
				ArrayList<FilterElement> elements = new ArrayList<FilterElement>();
				if (group.getPropertyValues() != null) {
					// Each value array is read at positions 0, 1 and 2; an id or count that is not
					// a number becomes 0 through toInt.
					for (String[] value : group.getPropertyValues()) {
						// [0] id, [1] count, [2] name
						elements.add(new FilterElement(toInt(value[0]), value[2], toInt(value[1]), false));
					}
				}
				entity.setElement(elements);
				filterEntities.add(entity);
			}
		}
		// Saved so that the next onStart finds a non-empty cache and redraws instead of fetching
		// again.
		saveFilters();
		refreshFilterItems();
	}

	/**
	 * Integer.parseInt throws NumberFormatException for both null and non-numeric text, so "12"
	 * gives 12 while "12a" or null gives 0.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// 过滤条件加载Task
	class FilterLoadTask extends AsyncTask<String, Void, FilterCallBack> {
		/**
		 * The activity context, used for the network check, the request and the toasts.
		 */
		private Context context;

		FilterLoadTask(Context context) {
			this.context = context;
		}

		/**
		 * Error code 3 for no network, 2 for a connect timeout, 5 for any other failure.
		 */
		@Override
		protected FilterCallBack doInBackground(String... params) {
			FilterCallBack callBack = new FilterCallBack();
			if (!HttpHelper.isNetworkAvailable(context)) {
				callBack.setErroCode(3);
				return callBack;
			}
			try {
				String json = HttpHelper.getResponseString(context, params[0]);
				// A null body sets neither list, and bindFilters builds no group from a null list.
				if (json != null) {
					Gson gson = new Gson();
					JsonObject root = new JsonParser().parse(json).getAsJsonObject();
					// Each key is optional; a missing key leaves its list unset.
					JsonElement stores = root.get("stores");
					if (stores != null) {
						List<FilterStoreProperty> allStores = gson.fromJson(stores,
								new FilterStorePropertyTypeToken(this).getType());
						callBack.setAllStores(allStores);
					}
					JsonElement propertyGroups = root.get("propertyGroups");
					if (propertyGroups != null) {
						List<PropertyGroup> allProperties = gson.fromJson(propertyGroups,
								new PropertyGroupTypeToken(this).getType());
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
			return callBack;
		}

		@Override
		protected void onPostExecute(FilterCallBack callBack) {
			// Reset first so a later onStart with an empty cache can start a new request.
			filterLoadTask = null;
			if (callBack.getErroCode() == 0) {
				bindFilters(callBack);
				return;
			}
			if (callBack.getErroCode() == 3) {
				ToastUtil.toastInCenter(context, "网络不可用，请检查网络设置或稍后再试");
			} else if (callBack.getErroCode() == 2) {
				ToastUtil.toastInCenter(context, "网络连接超时，请稍候再试");
			} else {
				ToastUtil.toastInCenter(context, "服务器繁忙，请稍后再试");
			}
			// Every failure closes the screen after the toast, because there are no groups to
			// show.
			finish();
		}
	}
}
