/*
 * Builds a titled screen that lists an order's products in a ListView, with sizes derived from the
 * screen width. The constructor copies the given products into its own list and then builds the
 * list. The adapter and the item listener read that list, the context and the size fields
 * directly.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.Ordi;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示订单商品视图
 * 
 */
public class OrderProductsView extends TitleBarView {

	// 订单商品
	ArrayList<Ordi> products;

	private ListView listView;

	private View.OnClickListener backClickListener = new ProductBackClickListener(this);

	Context context;
	
	protected ImageLoader imageLoader;
	
	int imageWidth = 70;
	
	int padding = 10;

	protected String priceLabel = "美丽价：";

	String quantityLabel = "数量：";
	
	BaseAdapter adapter = new ProductAdapter(this);
	

	/**
	 * 显示订单商品视图.
	 * 
	 * @param context
	 *            上下文
	 * @param result
	 *            订单商品数据
	 */
	public OrderProductsView(Context context, List<Ordi> result) {
		super(context, 2);
		this.context = context;
		int screenWidth = CacheUtil.getScreenWidth(context);
		// Example: a 480-pixel-wide screen gives padding 10 and image width 96, while at 300
		// pixels the width of 60 is raised to the 70 minimum.
		this.padding = screenWidth / 48;
		this.imageWidth = screenWidth / 5 >= 70 ? screenWidth / 5 : 70;
		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		setTitleResource(R.string._orderpros);
		setLeftButton(0, R.drawable.title_top_back, backClickListener);
		setProducts(result);
		initListView();
	}

	private void setProducts(List<Ordi> orders) {
		// A fresh list means later changes to the caller's list do not change what the adapter
		// shows. A null argument fails in addAll.
		products = new ArrayList<Ordi>();
		products.addAll(orders);
	}

	/**
	 * 新建listview
	 */
	private void initListView() {
		listView = new ListView(this.context);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		contentLayout.addView(listView, FILL_PARAMS);
		contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProductItemClickListener(this));
	}
}
