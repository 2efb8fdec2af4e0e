/*
 * Full-screen category page with two tabs, store halls and country halls, that fetches the hall
 * lists from the server and pushes a StoreProductsView onto the host StackLayout when a hall is
 * chosen. The constructor builds the pages, shows the second tab and starts loadCategories on a
 * background thread. Later, StoreLoadCallback removes hidden halls, stores the StoreResult and
 * calls refreshList. selectTab can ask for a hall by its ename before any data arrives, and the
 * loading flag keeps that request pending until refreshList retries openStoreByName.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.StoreItem;
import com.ixmeren.emall.app.android.callbackbeans.StoreResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.Logger;
import com.ixmeren.emall.app.android.view.common.MyViewPagerView;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreCategoryPage extends TitleBarView {
	/**
	 * Backing list for tab 0; the adapter holds this same instance, so it is refilled in place.
	 */
	List<StoreItem> storeItems = new ArrayList<StoreItem>();
	List<StoreItem> countryItems = new ArrayList<StoreItem>();
	/*
	 * 当前所在的页
	 */
	MyViewPagerView viewPager;
	/**
	 * Indexed by page: 0 is store halls and 1 is country halls, matching the titles order.
	 */
	StoreItemAdapter[] adapters;
    protected StoreResult storeResult = new StoreResult();
	
	/**
	 * Logo edge length is a seventh of the short side minus SPACE_S; for 720 the division gives
	 * 102 before SPACE_S is subtracted.
	 */
	private int tabWidth = AppConfig.screenShortSide / 7 - SPACE_S;
	private LinearLayout.LayoutParams itemParams;// 图标的布局参数
	
	private int titleColor;// 标题的颜色
    private int tabGrayColor;// 描述文字的颜色
	
	Context context;
	/*
	 * 是否等待定位到指定的馆
	 */
	boolean loading = false;
	/*
	 * 准备打开的目录 
	 */
	int type = 1;
	/**
	 * Name of the hall to open, compared with each item's geteName; it must not be null when
	 * openStoreByName runs.
	 */
	String ename="";
	
	/**
	 * Stack that the chosen hall's product view is pushed onto.
	 */
	StackLayout host;

	/**
	 * View.OnClickListener - 返回 	
	 */
	private View.OnClickListener backClickListener = new StoreBackClickListener(this);
	
	/**
	 * PageSelectListener - 翻页 	
	 */
	private MyViewPagerView.PageSelectListener pageChangeListener = new StorePageSwitchListener(this);
	
	/**
	 * AdapterView.OnItemClickListener - 点某个品牌
	 */
	private AdapterView.OnItemClickListener itemClickListener = new StoreItemClickListener(this);
	
	public StoreCategoryPage(StackLayout host) {
		super(host.getContext(), 2);
		this.context = host.getContext();
		this.host = host;
		itemParams = new LinearLayout.LayoutParams(tabWidth, tabWidth);
		itemParams.setMargins(SPACE_XS, SPACE_XXXS, SPACE_XS, SPACE_XXXS);
		
		titleColor = getResources().getColor(R.color.text_title_color);
        tabGrayColor = getResources().getColor(R.color.tab_gray);
        //头部的样式
        headerLayout.setBackgroundResource(R.drawable.corner_headred);
        //头部的标题
        setTitle("商品分类");
        //左边
        setLeftButton(0, R.drawable.title_top_back, backClickListener);

        // loadCallback is already set at this point because field initializers run before the
        // constructor body, and the handler must exist before loadCategories hands it to the task.
        loader = new ResultHandler(context, loadCallback);

        initPages();
        // Opens on the country tab.
        viewPager.setCurrentPage(1);//先显示第二页
        // Nothing fills the two lists before this check, so they are still empty and the
        // categories are always fetched here.
        if(storeItems.size()<1 || countryItems.size()<1){
        	loadCategories();
        }
	}
	/**
	 * 选项卡状态
	 */
	public void selectTab(int type ,String ename){
		Logger.d("_______________________type="+type+"  ename="+ename);
		// Switches tabs only when needed, records the request, and tries it at once; when the data
		// is not there yet, loading stays true so that refreshList can retry.
		if(type != viewPager.getCurrentPage()){//首先判断类型
			viewPager.setCurrentPage(type);
    	}
		loading = true;//定位到指定的馆
    	this.type = type;
    	this.ename = ename;
		openStoreByName();
	}
	/**
	 * Scans the list that matches type for an item whose ename matches and pushes the first match.
	 * With no match or no data, loading stays true.
	 */
	private void openStoreByName(){
    	if(type ==0){//商品馆
    		if(storeResult.getStore()!=null){//商品的馆，开始是没有的，首次需要加载
    			for(StoreItem item : storeResult.getStore()){
    				if(ename.equals(item.geteName())){
    					host.pushView(new StoreProductsView(context, item ,storeResult));
						loading = false;//定位完毕
    					break;
    				}
    			}
    		}
    	} else{//国家馆
    		if(storeResult.getCountry()!=null){
    			for(StoreItem item : storeResult.getCountry()){
    				if(ename.equals(item.geteName())){
    					host.pushView(new StoreProductsView(context, item ,storeResult));
						loading = false;//定位完毕
    					break;
    				}
    			}
    		}
    	}
    }
	/**
	 * The pager spans the full short side and fills the content area. Each tab gets its own list
	 * view wired to the shared item click listener.
	 */
	private void initPages() {
        List<View> list = new ArrayList<View>();
        // 标题
        String[] titles = { "商品馆", "国家馆" };
        adapters = new StoreItemAdapter[] {
                new StoreItemAdapter(context, 0, storeItems),
                new StoreItemAdapter(context, 0, countryItems) };
        PullListView listView = null;
        for (int i = 0; i < titles.length; i++) {
            listView = new PullListView(context);
            listView.setDivider(null);
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setAdapter(adapters[i]);
            listView.setOnItemClickListener(itemClickListener);
            list.add(listView);
        }
        viewPager = new MyViewPagerView(context, titles, list,
        		AppConfig.screenShortSide);
        viewPager.setBackgroundColor(getResources().getColor(R.color.topbtns_bg));
        contentLayout.addView(viewPager, FILL_PARAMS);
        viewPager.setPageSelectListener(pageChangeListener);
    }

    /**
     * Refills only the list of the tab currently shown; the other tab is filled by
     * StorePageSwitchListener when the user switches to it. The current tab's list in storeResult
     * is expected to be non-null.
     */
    protected void refreshList() {
    	if (viewPager.getCurrentPage() == 0) {//商品馆的数据
            storeItems.clear();
            storeItems.addAll(storeResult.getStore());
            adapters[0].notifyDataSetChanged();
        } else {//国家馆的数据
            countryItems.clear();
            countryItems.addAll(storeResult.getCountry());
            adapters[1].notifyDataSetChanged();
        }
    	// A pending selectTab request is retried only after fresh data is in place.
    	if(loading){
    		openStoreByName();
    	}
    }
    /**
     * 加载品牌馆数据
     */
	private void loadCategories() {
		// Posts an empty parameter map to the category list endpoint. BaseTask runs on a new
		// thread and delivers a StoreResult through loader to StoreLoadCallback.
		HashMap<String, String> params = new HashMap<String, String>();
		String url = AppConfig.APP_HOST + "/category/list";
		RequestObject request = new RequestObject(context,url, params, RequestManager.METHOD_POST);
		BaseTask task = new BaseTask(request, StoreResult.class, loader);
		// The loading indicator stays on until OK2Do or Fail2Do clears it.
		setLoading(true);
		Thread thread = new Thread(task);
		thread.start();
	}
	
	
    /**
     * Shared with StoreLoadCallback, which reads the parsed result from it.
     */
    ResultHandler loader;
    private LoadCallback loadCallback = new StoreLoadCallback(this);
    
    /**
     * Builds rows in code in the same way as the drawer adapter, but with a larger logo and wider
     * side padding.
     */
    class StoreItemAdapter extends ArrayAdapter<StoreItem> {
        private List<StoreItem> items;

        public StoreItemAdapter(Context context, int textViewResourceId,
                List<StoreItem> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StoreItem item = items.get(position);
            View view = convertView;
            final StoreItemHolder holder;
            // Only a new row gets a holder; a recycled row is expected to carry its
            // StoreItemHolder tag.
            if (convertView == null) {
                holder = new StoreItemHolder();
                holder.nameView = new TextView(context);
                holder.descView = new MarqueeTextView(context);
                holder.logoView = new ImageView(context);
                holder.logoView.setLayoutParams(itemParams);
                holder.logoView.setAdjustViewBounds(true);

                holder.descView.setPadding(0, 0, 0, SPACE_S);
                holder.nameView.setSingleLine(); // 名称
                holder.descView.setSingleLine(); // 描述
                holder.nameView.setTextSize(18);
                holder.nameView.setTextColor(titleColor);
                holder.descView.setTextColor(tabGrayColor);
                holder.descView.setTextSize(16.0F);
                
                LinearLayout textLayout = new LinearLayout(context);
                textLayout.setOrientation(LinearLayout.VERTICAL);
                textLayout.addView(holder.nameView);
                textLayout.addView(holder.descView);
                textLayout.addView(createDivider());
                textLayout.setPadding(SPACE_LM, 0, 0, 0);
                
                LinearLayout container = new LinearLayout(context);
                view = container;
                container.setOrientation(LinearLayout.HORIZONTAL);
                container.setGravity(Gravity.CENTER_VERTICAL);
                container.setPadding(SPACE_L, SPACE_XS, SPACE_L, 0);
                container.addView(holder.logoView);// 图标
                container.addView(textLayout, FILL_WRAP_PARAMS);// 文字
                view.setTag(holder);
            } else {
                holder = (StoreItemHolder) view.getTag();
            }
            // Set for every bind, so a recycled row points at the item for its current position,
            // which StoreItemClickListener reads.
            holder.item = item;
            holder.nameView.setText(item.getName());
            holder.descView.setText(item.getDescp());// 描述
            ImageLoader.getInstance().displayImage(item.getLogo() , holder.logoView);
            return view;
        }
    }

    /**
     * Per-row cache kept as the row's tag; item ties a row to its StoreItem.
     */
    class StoreItemHolder {
        public TextView nameView;
        public MarqueeTextView descView;
        public ImageView logoView;
        public StoreItem item;

        private StoreItemHolder() {
        }
    }

    /**
     * All dividers share the single lineParams instance, and its top margin is set again on every
     * call.
     */
    private View createDivider() {
        // 页面下面分隔线
        lineParams.setMargins(0, SPACE_S, 0, 0);
        View line = new View(context);
        line.setBackgroundColor(getResources().getColor(R.color.line_gray));
        line.setLayoutParams(lineParams);
        return line;
    }
    /**
     * 分隔线的布局参数
     */
    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, 1);
}
