/*
 * Provides the settings screen as a TitleBarView: a header with a back button and a list of five
 * fixed items (clear cache, version update, push notifications, about, feedback). The constructor
 * loads the push preference, reads the app version and current cache size, and fills settingItems.
 * It then builds the list, with its adapter and listeners, inside the content area. The helper
 * classes in this package reach back into its package-private fields (context, prefs, pushEnabled,
 * listView, settingItems and the listeners). Item order is shared state: the click switch uses
 * list positions, and refreshCacheSize reads index 0.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.FileUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.utils.UserUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.ixmeren.emall.app.android.view.TitleBarView;

import java.util.ArrayList;

public class SettingsView extends TitleBarView {

	/**
	 * Used as the id of the layout that holds the list.
	 */
	private int listId = 110;
	ArrayList<SettingItem> settingItems = new ArrayList<SettingItem>();
	private View.OnClickListener backClickListener = new BackClickListener3(SettingsView.this);
	SharedPreferences prefs;
	/**
	 * Starts as true and is replaced in the constructor by the stored "push" value, which also
	 * defaults to true. After that, the push checkbox keeps it current.
	 */
	boolean pushEnabled = true;
	ListView listView;
	protected LinearLayout.LayoutParams itemParams;
	Context context;

	public SettingsView(Context context) {
		super(context, 2);
		this.context = context;
		prefs = context.getSharedPreferences("push",
				Context.MODE_PRIVATE);
		pushEnabled = prefs.getBoolean("push", true);
		itemParams = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	itemParams.setMargins(ITEM_SPACING, 0, 0, 0);
		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		setTitleResource(R.string._settings);
		setLeftButton(0, R.drawable.title_top_back,
				backClickListener);

		// If the package lookup fails, the version shown falls back to "1.0".
		String version = "1.0";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		// If measuring the cache fails, the cache row shows an empty value.
		String cacheSize = "";
		try {
			cacheSize = FileUtil.changeUnit(FileUtil.getFolderSize(CacheUtil
					.getCacheBasePath()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The order of these add calls sets each item's list position, which
		// SettingItemClickListener and refreshCacheSize rely on.
		settingItems.add(new SettingItem(R.drawable.set_clear, "清除缓存",
				"包括：图片、数据等", cacheSize));
		settingItems.add(new SettingItem(R.drawable.set_version, "版本更新",
				"更新到最新版本", "当前版本V" + version));
		settingItems.add(new SettingItem(R.drawable.set_push, "接收通知",
				"每日9：00~22：00", ""));
		settingItems.add(new SettingItem(R.drawable.set_aboutus, "关于我们",
				"示例商城网站介绍", ""));
		settingItems.add(new SettingItem(R.drawable.set_fack, "意见反馈",
				"欢迎您提意见，改进我们的服务", ""));
		initList();
	}

	/**
	 * Instance field initializers run before the constructor body, wherever they appear in the
	 * class, so these listeners and the adapter already exist when initList runs.
	 */
	AdapterView.OnItemClickListener itemClickListener = new SettingItemClickListener(SettingsView.this);

	View.OnClickListener loginClickListener = new LoginClickListener(SettingsView.this);


	CompoundButton.OnCheckedChangeListener pushCheckListener = new PushCheckListener(SettingsView.this);

	/**
	 * Stacks the list and an empty padded footer in a vertical layout inside contentLayout. The
	 * list is given the item-click listener and the adapter.
	 */
	private void initList() {
		listView = new ListView(context);
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setId(listId);

		LinearLayout loginLayout = new LinearLayout(context);
		loginLayout.setGravity(Gravity.CENTER);
		loginLayout.setPadding(0, SECTION_PADDING, 0, SECTION_PADDING);

		contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
		contentLayout.addView(mainLayout);
		mainLayout.addView(listView, LIST_PARAMS);

		mainLayout.addView(loginLayout, FOOTER_PARAMS);
		mainLayout.setPadding(0, PADDING_VERTICAL, 0, PADDING_HORIZONTAL);
	}

	class SettingItem {
		private int iconRes;
		private String title;
		private String subtitle;
		private String value;

		public SettingItem(int iconRes, String title, String subtitle,
				String value) {
			this.iconRes = iconRes;
			this.title = title;
			this.subtitle = subtitle;
			this.value = value;
		}

		public int getIconRes() {
			return iconRes;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}



	/**
	 * Shows a toast and stops when the cache folder measures 0 bytes. Otherwise it asks for
	 * confirmation before deleting. If measuring throws, the dialog is still shown.
	 */
	protected void clearCache() {
		try {
			if(0 == FileUtil.getFolderSize(CacheUtil.getCacheBasePath())){
				ToastUtil.toastInCenter(context, "没有可删除的缓存");
				return;
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		ConfirmDialog confirmDialog = new ConfirmDialog(
				context);
		confirmDialog.setListener(new ClearCacheConfirmListener(SettingsView.this));
		confirmDialog.setMessage("确定清除缓存吗？");
		confirmDialog.show();
	}

	/**
	 * Measures the cache again and stores the result as the value of the first item, then notifies
	 * the adapter so the visible row redraws. If measuring fails, the old value stays.
	 */
	public void refreshCacheSize() {
		try {
			SettingItem si = settingItems.get(0);
			si.setValue(FileUtil.changeUnit(FileUtil.getFolderSize(CacheUtil
					.getCacheBasePath())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	private BaseAdapter adapter = new SettingsAdapter(SettingsView.this);

	/**
	 * Clears only the "settings" preference file, so the push choice saved in the "push" file is
	 * kept. It then resets the stored login data through UserUtil with empty values. The method is
	 * synchronized on the class, so two callers cannot run it at once.
	 */
	public static synchronized void clearSettings(Context context) {
		SharedPreferences.Editor edit = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE).edit();
		edit.clear();
		edit.commit();
		UserUtil.freshLoginKey(null, null, 0, null, null);
	}

}
