/*
 * Drives the category tab. createContentView builds the two lists and the search button, then asks
 * RequestManager for the first-level categories through catalogLoader. When they arrive,
 * CatalogLoadCallback calls showCatalogs, which fills the left list and selects entry 0;
 * selectCatalog then requests that entry's second-level list through subCatalogLoader, and
 * SubCatalogLoadCallback fills the right list. A second-level click and a keyword search both end
 * in searchWith. Arguments from MainActivity pass through applyArguments and can replace the lists
 * with a StackLayout.
 */
package com.ixmeren.emall.app.android.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.callbackbeans.CmsItem;
import com.ixmeren.emall.app.android.fragment.product.StoreFragment;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.SearchHistoryUtil;
import com.ixmeren.emall.app.android.utils.SearchUtil;
import com.ixmeren.emall.app.android.view.NationView;
import com.ixmeren.emall.app.android.view.StackLayout;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.vo.ProductCatalogListResult;
import com.ixmeren.emall.app.android.vo.ProductCatalogResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品分类：一级分类列表，选中分类的二级分类列表，和搜索框。
 * Arguments eName/type/count come from MainActivity; they open the named store (type 0) or country (type 1) pavilion
 * in a StackLayout, and over it the store pavilion (StoreFragment at MainActivity's storeName) or the country page
 * (a NationView for MainActivity's nationIndex).
 */
public class ProTypeFragment extends CacheFragment {
	EditText searchInput;
	private ListView catalogView;
	private ListView subCatalogView;
	private ArrayAdapter<String> catalogAdapter;
	private ArrayAdapter<String> subCatalogAdapter;
	/**
	 * Hold the last arrays read from the loaders; list positions index straight into them, because
	 * the adapters are filled from these same arrays in order.
	 */
	ProductCatalogResult[] catalogs;
	ProductCatalogListResult[] subCatalogs;
	/**
	 * Each loader keeps the data of its last request, which showCatalogs and showSubCatalogs read
	 * with getData.
	 */
	ResultHandler catalogLoader;
	ResultHandler subCatalogLoader;
	/**
	 * count of the last arguments acted on, so each bundle from MainActivity is used once.
	 */
	private int appliedCount;
	/**
	 * The store and country pavilions, shown in place of the categories once MainActivity picks one.
	 */
	StackLayout stackLayout;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_catalog, container, false);
		// Reset because this runs again for a new activity: the old StackLayout belonged to the
		// old view, and appliedCount 0 lets the next bundle act.
		stackLayout = null;
		appliedCount = 0;
		searchInput = (EditText) view.findViewById(R.id.product_search);
		view.findViewById(R.id.go_search).setOnClickListener(new ProTypeSearchClickListener(this));

		catalogView = (ListView) view.findViewById(R.id.product_catalog);
		catalogAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_activated_1);
		catalogView.setAdapter(catalogAdapter);
		catalogView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		catalogView.setOnItemClickListener(new CatalogClickListener(this));

		subCatalogView = (ListView) view.findViewById(R.id.product_catalog_list);
		subCatalogAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		subCatalogView.setAdapter(subCatalogAdapter);
		subCatalogView.setOnItemClickListener(new SubCatalogClickListener(this));

		// Both loaders exist before the first request, so the callback that fills the lists is in
		// place when the response comes.
		catalogLoader = new ResultHandler(getActivity(), new CatalogLoadCallback(this));
		subCatalogLoader = new ResultHandler(getActivity(), new SubCatalogLoadCallback(this));
		RequestManager.getInstance().loadFirstCategories(getActivity(), catalogLoader);
		return view;
	}

	@Override
	public void applyArguments(Bundle args) {
		// Worked case: count 3 arrives with appliedCount 0, so it acts and appliedCount becomes 3;
		// the same bundle given again by onCreateView or a(Bundle) then returns here. A bundle
		// with count 0 always returns here, since appliedCount starts at 0. With no activity the
		// count is left unchanged, so the same bundle can act later.
		int count = args.getInt("count");
		if (count == appliedCount || getActivity() == null) {
			return;
		}
		appliedCount = count;
		String eName = args.getString("eName");
		// Used once: this cached fragment's view in a later MainActivity must not reopen the pavilion.
		args.remove("eName");
		if (!TextUtils.isEmpty(eName)) {
			// Created once per content view; later bundles reuse it and only load another page
			// into it.
			if (stackLayout == null) {
				stackLayout = new StackLayout(getActivity());
				// The category list's grandparent is taken as the root; its children are hidden,
				// not removed, and the StackLayout is added over them with
				// TitleBarView.FILL_PARAMS.
				ViewGroup root = (ViewGroup) catalogView.getParent().getParent();
				for (int i = 0; i < root.getChildCount(); i++) {
					root.getChildAt(i).setVisibility(View.GONE);
				}
				root.addView(stackLayout, TitleBarView.FILL_PARAMS);
			}
			stackLayout.loadPage(args.getInt("type"), eName);
			// MainActivity's storeName opens the store pavilion over this tab, its nationIndex the country page.
			MainActivity main = (MainActivity) getActivity();
			// The cast on the line above requires MainActivity as host. Type 0 opens the store
			// pavilion; any other type pushes the country page.
			if (args.getInt("type") == 0) {
				Bundle store = new Bundle();
				store.putString("storeName", main.storeName);
				// Taken from the shared cache under StoreFragment's class name, so the same
				// instance and view are reused; a(store) applies the store name at once if its
				// view already exists, otherwise when it is built.
				CacheFragment storeFragment = CacheFragment.a(StoreFragment.class.getName(), StoreFragment::new);
				storeFragment.a(store);
				// After MainActivity's own transaction, which shows this tab.
				catalogView.post(() -> showStore(storeFragment));
			} else {
				// The country page gets main.nationIndex and is pushed onto the stack before
				// setUnloaded is called on it.
				NationView nationView = new NationView(getActivity(), main.nationIndex, 0);
				stackLayout.pushView(nationView);
				nationView.setUnloaded();
			}
		}
	}

	/**
	 * Shows the store pavilion in MainActivity's container in place of this tab's content.
	 */
	void showStore(CacheFragment storeFragment) {
		// Hides this tab, then shows the cached store fragment, or adds it under its class name
		// when isAdded says it is not attached yet.
		FragmentTransaction trans = getFragmentManager().beginTransaction().hide(this);
		if (storeFragment.isAdded()) {
			trans.show(storeFragment);
		} else {
			trans.add(R.id.act_main_mianfragcontainer, storeFragment, StoreFragment.class.getName());
		}
		// commitAllowingStateLoss lets the posted call commit even after the activity state was
		// saved, at the cost of this transaction being missing from that saved state.
		trans.commitAllowingStateLoss();
	}

	/**
	 * 按关键词搜索
	 */
	public void search(String keyword) {
		// The keyword is saved to history before searching, so a search that finds nothing is
		// still recorded.
		SearchHistoryUtil.saveSearchHistory(keyword);
		Map<String, String> searchParams = new HashMap<String, String>();
		searchParams.put("keyword", keyword);
		searchWith(searchParams);
	}

	void searchWith(Map<String, String> searchParams) {
		// Keyword and category searches build the same CmsItem with type 4 and differ only in the
		// parameter map.
		CmsItem searchObject = new CmsItem();
		searchObject.setType(4);
		searchObject.setSearchParams(searchParams);
		SearchUtil.search(getActivity(), searchObject);
	}

	void showCatalogs() {
		// A null or empty result leaves the left list empty and sends no second-level request,
		// since selectCatalog is never reached.
		catalogs = (ProductCatalogResult[]) catalogLoader.getData();
		catalogAdapter.clear();
		if (catalogs != null && catalogs.length > 0) {
			for (ProductCatalogResult catalog : catalogs) {
				catalogAdapter.add(catalog.getName());
			}
			selectCatalog(0);
		}
	}

	/**
	 * Marks the first-level category and loads its second-level list.
	 */
	void selectCatalog(int position) {
		// position must lie within catalogs; the right list is cleared before the request so the
		// previous entries don't show while it loads.
		catalogView.setItemChecked(position, true);
		subCatalogAdapter.clear();
		// For example, position 2 sends catalogs[2].getId() as a string.
		RequestManager.getInstance().loadCategoryProducts(getActivity(), subCatalogLoader,
				String.valueOf(catalogs[position].getId()));
	}

	void showSubCatalogs() {
		// Unlike showCatalogs, nothing is selected here; a null result simply leaves the right
		// list empty.
		subCatalogs = (ProductCatalogListResult[]) subCatalogLoader.getData();
		subCatalogAdapter.clear();
		if (subCatalogs != null) {
			for (ProductCatalogListResult subCatalog : subCatalogs) {
				subCatalogAdapter.add(subCatalog.getName());
			}
		}
	}

	/**
	 * 二级分类的商品
	 */
	void searchSubCatalog(int position) {
		Map<String, String> searchParams = new HashMap<String, String>();
		// Only scid is sent, so a category search adds nothing to search history.
		searchParams.put("scid", String.valueOf(subCatalogs[position].getId()));
		searchWith(searchParams);
	}

	/**
	 * Static nested callbacks reach the fragment through their field; each only forwards a
	 * successful load to the matching show method.
	 */
	static class CatalogLoadCallback implements LoadCallback {
		final ProTypeFragment fragment;

		CatalogLoadCallback(ProTypeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void OK2Do() {
			fragment.showCatalogs();
		}

		/**
		 * No retry or message; the left list stays as it was.
		 */
		@Override
		public void Fail2Do() {
		}
	}

	static class SubCatalogLoadCallback implements LoadCallback {
		final ProTypeFragment fragment;

		SubCatalogLoadCallback(ProTypeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void OK2Do() {
			fragment.showSubCatalogs();
		}

		/**
		 * On failure the right list stays empty, since selectCatalog cleared it before the
		 * request.
		 */
		@Override
		public void Fail2Do() {
		}
	}

	/**
	 * The click position maps straight into catalogs because the adapter was filled in the same
	 * order.
	 */
	static class CatalogClickListener implements AdapterView.OnItemClickListener {
		final ProTypeFragment fragment;

		CatalogClickListener(ProTypeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			fragment.selectCatalog(position);
		}
	}

	/**
	 * The position indexes subCatalogs, which showSubCatalogs filled in the same order as the
	 * adapter.
	 */
	static class SubCatalogClickListener implements AdapterView.OnItemClickListener {
		final ProTypeFragment fragment;

		SubCatalogClickListener(ProTypeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			fragment.searchSubCatalog(position);
		}
	}
}
