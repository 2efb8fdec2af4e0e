/*
 * Hosts the main screen: a bottom tab bar whose labels come from a string array and whose icons
 * come from paired drawables, over a container that shows one fragment per tab, except the cart
 * tab, which opens a separate activity. The launching intent, or a later one, supplies the
 * starting tab, store name, nation index and an update-check flag. The start tab is held in
 * pendingTab and selected on the tab bar in onResume. Each onStart reloads the cart in a
 * background thread and relabels the cart tab. The back key and activity results move the bar back
 * to a suitable tab.
 */
package com.ixmeren.emall.app.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;
import com.ixmeren.emall.app.android.fragment.CacheFragment;
import com.ixmeren.emall.app.android.fragment.ProTypeFragment;
import com.ixmeren.emall.app.android.fragment.index.IndexFragment;
import com.ixmeren.emall.app.android.fragment.ucenter.UcenterFragment;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.BitmapUtil;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.ImageUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.CartTabBar;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.HashMap;
import java.util.List;

/**
 * 首页
 *
 */
public class MainActivity extends BaseActivity {
	/**
	 * Tab positions, matching the rows of tabIcons: row 2 is the cart icon and row 3 the
	 * user-centre icon.
	 */
	private static final int TAB_USER = 3;
	private static final int TAB_CART = 2;
	private static final String tag2 = MainActivity.class.getSimpleName();
	/**
	 * Set true in onCreate; nothing in this class sets it back to false.
	 */
	public static boolean isRunning = false;

	public CartTabBar tabBar;

	public String storeName;
	/**
	 * Tab to select on the next onResume; it is copied from tabIndex whenever an intent carries
	 * extras.
	 */
	int pendingTab;

	ResultHandler cartCallback;

	/**
	 * Last tab whose fragment showFragment displayed; tab 3 is never recorded here.
	 */
	private int tabIndex = 0;

	private ImageView headImage;
	private int screenWidth;

	public static final String NEED_CHECK = "needCheck";

	/**
	 * eName, proType and fragmentCount are read only by showFragment for tab 1.
	 */
	public String eName = "";
	public int proType = 1;
	public int fragmentCount = 1;
	public int nationIndex = 0;

	@Override
	public void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		isRunning = true;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			tabIndex = bundle.getInt("index", 0);
			storeName = bundle.getString("storeName");
			nationIndex = bundle.getInt("nationIndex", 0);
			needCheck = bundle.getBoolean(NEED_CHECK, false);
		}
		// Without an "index" extra this is 0, so the first tab is selected on resume.
		pendingTab = tabIndex;

		if (needCheck) {
			RequestManager.getInstance().checkUpdate(this, true);
		}

		LinearLayout barFragcontainer = (LinearLayout) findViewById(R.id.act_main_barfragcontainer);
		initTabs();
		// Bar height is one eleventh of the screen height, e.g. 1980 px gives 180 px.
		barFragcontainer.getLayoutParams().height = CacheUtil
				.getScreenHeight(this) / 11;
		barFragcontainer.addView(tabBar, TitleBarView.WEIGHT_FILL_PARAMS);
		screenWidth = CacheUtil.getScreenWidth(this);
		headImage = new ImageView(MainActivity.this);
		// One seventh of the screen width, but at least 70: 420 px gives 60, raised to 70; 1080 px
		// gives 154.
		int sw = screenWidth / 7 < 70 ? 70 : screenWidth / 7;
		headImage.setImageBitmap(ImageUtil
				.setWidthFor(headImage, ImageUtil.toRoundBitmap(BitmapUtil
						.getBitmap(getResources().openRawResource(
								R.drawable.default_head))), sw));
		// Posting with a 10 ms delay runs MainCheckRunnable on the main looper after onCreate has
		// returned.
		new Handler().postDelayed(
				new MainCheckRunnable(MainActivity.this), 10);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// These getInt calls have no default, so a missing key gives 0 rather than keeping the
			// old value.
			tabIndex = bundle.getInt("index");
			storeName = bundle.getString("storeName");
			nationIndex = bundle.getInt("nationIndex");
			needCheck = bundle.getBoolean(NEED_CHECK, false);
			pendingTab = tabIndex;
		}
		// onResume follows a new intent, so the pendingTab set here is selected there.
		super.onNewIntent(intent);
	}

	private void initTabs() {
		tabBar = new CartTabBar(this);

		// Each array entry becomes one tab; getTabDrawables indexes tabIcons, so more than four
		// entries would throw ArrayIndexOutOfBoundsException.
		String[] indexTabs = getResources().getStringArray(R.array.index_tab);
		for (int i = 0; i < indexTabs.length; i++) {
			CartTabBar.CartTabItem tabItem;
			Drawable[] icons = getTabDrawables(i);
			tabItem = new CartTabBar.CartTabItem(icons[0], indexTabs[i],
					getResources().getColor(R.color.tab_gray));
			tabItem.selectedTextColor = getResources().getColor(R.color.red);
			tabItem.normalTextSize = 15;
			tabItem.selectedIcon = icons[1];

			tabBar.addItem(tabItem);
		}
		tabBar.setOnCartTabSelectListener(new MainTabSelectListener(this));
		tabBar.refresh();
	}

	/**
	 * Each row holds the normal icon, then the selected icon.
	 */
	int[][] tabIcons = {
			{ R.drawable.bar_index_normal, R.drawable.bar_index_pressed },
			{ R.drawable.bar_store_normal, R.drawable.bar_store_pressed },
			{ R.drawable.bar_cart_normal, R.drawable.bar_cart_pressed },
			{ R.drawable.bar_ucenter_normal, R.drawable.bar_ucenter_pressed } };

	private Drawable[] getTabDrawables(final int index) {
		Drawable[] drawables = new Drawable[2];
		int[] ids = tabIcons[index];
		drawables[0] = getResources().getDrawable(ids[0]);
		drawables[1] = getResources().getDrawable(ids[1]);
		return drawables;
	}

	@Override
	protected void onStart() {
		super.onStart();
		refresh();
	}

	@Override
	protected void onResume() {
		// Tab 2 has no fragment, since showFragment starts CartActivity for it, so a pending cart
		// tab falls back to the first tab.
		if (pendingTab == 2) {
			pendingTab = 0;
		}
		tabBar.selectItem(pendingTab);
		super.onResume();
	}

	private void loadCart() {
		// Skipped while logged out or while AppConfig reports a pending refresh; the reply reaches
		// CartCallback through ResultHandler.
		if (AppConfig.isLoggedIn && !AppConfig.isPendingRefresh()) {
			HashMap<String, String> params = new HashMap<String, String>();
			String url = AppConfig.CART_OPT_URL;
			params.put("jsonType", "json");
			RequestObject reqObj = new RequestObject(this, url, params, RequestManager.METHOD_POST);
			cartCallback = new ResultHandler(this, new CartCallback(this));
			BaseTask task = new BaseTask(reqObj, CartResult.class, cartCallback);
			new Thread(task).start();
		}
	}

	/**
	 * 加载购物车数据，并刷新购物车tab的文字
	 */
	public void refresh() {
		loadCart();
		// Set at once from the current AppConfig value, before the background load has finished.
		tabBar.setItemText(TAB_CART, AppConfig.getCartBadgeText(false));
	}

	/**
	 * 显示fragment，如果fragment未创建，则调用create方法返回实例。
	 *
	 * @param index
	 */
	final void showFragment(int index) {
		// For an index outside 0–3, flag stays null; the exception that follows is caught and
		// logged, and the empty transaction is still committed.
		CacheFragment flag = null;
		android.support.v4.app.FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		switch (index) {
		case 0: // 首页
			flag = IndexFragment.a(IndexFragment.class.getName(),
					new IndexFragmentFactory(this));
			break;
		case 1:
			flag = ProTypeFragment.a(ProTypeFragment.class.getName(),
					new ProTypeFragmentFactory(this));
			// A non-empty eName passes its arguments only once and is then cleared; fragmentCount
			// rises on each pass, e.g. it sends 1 and then 2.
			if (!TextUtils.isEmpty(eName)) {
				Bundle b = new Bundle();
				b.putString("eName", eName);
				b.putInt("type", proType);
				b.putInt("count", fragmentCount++);
				flag.a(b);
			}
			eName = "";
			break;
		case 2: // cart
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, CartActivity.class);
			startActivity(intent);
			return;
		case 3:
			flag = UcenterFragment.a(UcenterFragment.class.getName(),
					new UcenterFragmentFactory(this));
			break;
		}
		try {
			// Hiding every visible fragment leaves only the target visible after show.
			List<Fragment> fragments = getFragments();
			if (fragments != null) {
				for (Fragment fragment : fragments) {
					if (fragment != null && !fragment.isHidden())
						trans.hide(fragment);
				}
				// If the target is attached but not listed, a separate transaction removes it
				// first, so it can be added to the container with its index as tag.
				if (!fragments.contains(flag)) {
					if (flag.isAdded()) {
						FragmentTransaction t = ((Fragment) flag)
								.getFragmentManager().beginTransaction();
						t.remove((Fragment) flag);
						t.commitAllowingStateLoss();

					}
					trans.add(R.id.act_main_mianfragcontainer,
							(Fragment) flag, index + "");
				}
			} else {
				if (flag.isAdded()) {

					FragmentTransaction t = ((Fragment) flag)
							.getFragmentManager().beginTransaction();
					t.remove((Fragment) flag);
					t.commitAllowingStateLoss();

				}
				trans.add(R.id.act_main_mianfragcontainer, (Fragment) flag,
						index + "");
			}
			trans.show((Fragment) flag);
			if (index != 3)
				tabIndex = index;
		} catch (Exception e) {
			Log.e(tag2, "getFragment from FragmentManager error", e);
		}
		// commitAllowingStateLoss lets this run even after the activity state has been saved.
		trans.commitAllowingStateLoss();

	}

	/**
	 * Adds to the back stack so the replaced content can be restored; plain commit throws if the
	 * state is already saved.
	 */
	public void replaceFragment(Fragment fragment) {
		android.support.v4.app.FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		trans.replace(R.id.act_main_mianfragcontainer, fragment);
		trans.addToBackStack(null);
		trans.commit();
	}

	/**
	 * 返回键：在首页时提示退出，否则切回首页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean res = true;
		// Only the first press counts, not auto-repeats; every back press is consumed and returns
		// true.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Tests pendingTab rather than tabIndex.
			if (pendingTab == 0) {
				showQuitDialog();
			} else {
				tabBar.selectItem(0);
			}
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			// Request 2 returns a tab index to select; an intent without that extra yields 0.
			case 2: {
				if (data != null && data.getExtras() != null) {
					final int tab = data.getExtras().getInt("index");
					if (tabIndex >= 0) {
						tabIndex = tab;
						tabBar.selectItem(tabIndex);
					}
				}

				break;
			}
			case 3: {
				// Only records the user tab; nothing is selected here.
				tabIndex = TAB_USER;
				break;
			}
			default:
			}
			; // 刷新用户中心不做处理
			break;
		default:
			// A non-OK result for request 3 selects the user tab if the user is now logged in,
			// otherwise it falls back from tab 3 to 0 without reselecting.
			if (requestCode == 3) {
				if (AppConfig.isLoggedIn) {
					tabBar.selectItem(3);
				} else {
					if (tabIndex == 3)
						tabIndex = 0;
				}
			}

		}
	}

	/**
	 * onCreate and onNewIntent assign this; it stays false unless the extra is true, so
	 * checkUpdate runs only on request.
	 */
	private boolean needCheck = false;

}
