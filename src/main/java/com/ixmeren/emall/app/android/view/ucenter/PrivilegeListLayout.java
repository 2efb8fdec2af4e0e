/*
 * Shows coupons in three tabs (unused, used, expired) inside a ViewPager, each page holding a
 * PullListView, plus a footer where a coupon code can be typed and activated. The selected tab
 * index plus one is currentSet, which picks the entry in currentPages and the key in ticketCache.
 * Every list shares ticketAdapter and the single currentTickets list. Switching tabs clears
 * currentTickets and refills it from the cache or calls loadTickets, whose background request
 * reports through listTask, built on listLoadListener. activateTicket sends a code through
 * activateTask while a progress dialog shows. The static needsReload flag lets other code ask
 * refresh to reset paging and reload the current set.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.ActiveteTicketResult;
import com.ixmeren.emall.app.android.callbackbeans.SpTicketResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.TicketItem;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.DensityUtil;
import com.ixmeren.emall.app.android.utils.ImageUtil;
import com.ixmeren.emall.app.android.view.PullListView;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.ClearEditText;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券的列表界面
 */
public class PrivilegeListLayout extends TitleBarView {

    protected ImageLoader dataLoader;

    Context context;
    /**
     * One pull-to-load list per tab, indexed by tab; all three share ticketAdapter.
     */
    PullListView[] ticketLists;
    ClearEditText codeInput;
    private ProgressBar progressBar2;
    /**
     * Dialog with a spinner, shown by activateTicket; touches outside it do not close it.
     */
    Dialog progressDialog;
    ViewPager viewPager;
    /**加载优惠券的Task*/
    ResultHandler listTask;
    /**激活优惠券的Task*/
    ResultHandler activateTask;

    /**当前页，从1开始，每组优惠券一个
     * <ul> 第一组：未使用优惠券</ul>
     * <ul> 第二组：已使用优惠券</ul>
     * <ul> 第三组：已过期优惠券</ul>
     * */
    int[] currentPages = new int[]{1, 1, 1};
    int[] pageCounts = new int[]{1, 1, 1};
    /**当前页中的优惠券条目*/
    ArrayList<TicketItem> currentTickets = new ArrayList<TicketItem>();
    /**缓存结构中存储每组优惠券信息*/
    Map<Integer,List<TicketItem>> ticketCache = new HashMap<Integer,List<TicketItem>>();
    /**当前优惠券组，从1开始*/
    int currentSet = 1;
    /**灰色的优惠券背景图片*/
    Drawable grayDrawable = new BitmapDrawable(getResources(),
            ImageUtil.toGrayscale(((BitmapDrawable) getResources().getDrawable(R.drawable.coupon_bg)).getBitmap()));
    /**
     * headerLayout2 stacks the tab bar, indicator line and pager; contentLayout2 wraps it inside
     * the content area.
     */
    private LinearLayout headerLayout2,contentLayout2;
    /**
     * Shown in place of a page's list by showEmptyState; built in initContent but not attached
     * there.
     */
    private LinearLayout emptyLayout;

    private int screenWidth;
    private  ImageView indicator;//动画图片
    private  int indicatorWidth;//动画图片宽度

    private ArrayList<TextView> tabViews;
    ArrayList<View> pageViews ;

    private String[] tabTitles = new String[]{"未使用","已使用","已过期"};
    /**
     * Gap before the indicator within its tab; with the indicator a full third wide this works out
     * to 0.
     */
    private int indicatorOffset = 0;//动画图片偏移量
    private TextView emptyText;
    /**
     * Tab currently selected, 0 to 2; onPageSelected animates the indicator from this tab before
     * updating it.
     */
    int currentTab= 0;//当前页卡编号
    /**
     * Static, so one flag is shared by all instances; initDefaults clears it when a new layout is
     * built, and refresh clears it after reloading.
     */
    private static boolean needsReload = false;

    /**临时的优惠码*/
    String ticketCode="";

    /**默认新页码值*/
    int nextPage = 1;
    protected int remindColor ;

    /**权重为1的布局参数*/
    private LinearLayout.LayoutParams narrowParams = new LinearLayout.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);

    /**权重为2.2的布局参数*/
    private LinearLayout.LayoutParams wideParams = new LinearLayout.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,2.2f);


    private View.OnClickListener backClickListener = new BackOrCloseClickListener(this);
    private View.OnClickListener helpClickListener = new HelpOrAccountClickListener(this);

    public PrivilegeListLayout(Context cxt, String title) {
        super(cxt);
        this.context = cxt;
        initDefaults();
        this.headerLayout.setBackgroundResource(R.drawable.corner_headred);
        setTitle(getResources().getString(R.string.coupon));
        setLeftButton(0, R.drawable.title_top_back, backClickListener);
        setRightButton(0,R.drawable.coupon_help,helpClickListener);
        // listTask must be created before initContent, because initPager starts the first ticket
        // load with it. The listeners wrapped here come from field initializers, which run before
        // this body even though they are declared further down.
        listTask = new ResultHandler(cxt, listLoadListener);
        activateTask = new ResultHandler(cxt, activateListener);
        initProgressDialog();
        initContent();
        initSearchBar();
    }

    /**
     * 初始化优惠券激活栏
     * */
    private void initSearchBar() {
        codeInput = new ClearEditText(context);
        codeInput.setHint(R.string.coupon_active_hint);
        codeInput.setBackgroundResource(R.drawable.square_line);
        codeInput.setPadding(SPACE_S,0,0,0);
        codeInput.addTextChangedListener(new ActivationCodeTextWatcher(this));
        Button activeBtn = new Button(context);
        activeBtn.setText(R.string.activate);
        activeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_32));
        activeBtn.setTextColor(getResources().getColor(android.R.color.white));
        activeBtn.setBackgroundResource(R.drawable.texture_background_blue);
        activeBtn.setOnClickListener(new ActivationClickListener(this));
        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 50));
        btnParam.weight =4f;
        btnParam.setMargins(SPACE_S, 0, SPACE_S, 0);
        LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 50));
        editParam.setMargins(0,0,SPACE_S,0);
        editParam.weight = 1f;
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The input gets btnParam (weight 4) and the button gets editParam (weight 1). With zero
        // base widths, the input takes four fifths of the row and the button one fifth.
        footerLayout.addView(codeInput,btnParam);
        footerLayout.addView(activeBtn, editParam);
    }

    /**初始化进度条对话框*/
    private void initProgressDialog() {
        progressBar2 = new ProgressBar(context);
        progressDialog = new Dialog(context, R.style.progressDialog);
        progressDialog.addContentView(progressBar2, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**初始化默认值*/
    private void initDefaults() {
        // Margins are set here on the shared layout params, which already exist because field
        // initializers ran first.
        needsReload = false;
        remindColor = getResources().getColor(R.color.red_remind);
        narrowParams.setMargins(SPACE_L,0,SPACE_L,0);
        wideParams.setMargins(SPACE_L,0,SPACE_L,0);
    }

    /**初始化内容区域*/
    private void initContent(){
        // initPager runs first because it creates headerLayout2, which is added below.
        initPager();
        emptyText = new TextView(context);
        emptyLayout = new LinearLayout(context);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyLayout.addView(emptyText);
        contentLayout2 = new LinearLayout(context);
        contentLayout2.setOrientation(LinearLayout.VERTICAL);
        contentLayout2.addView(headerLayout2);
        contentLayout.addView(contentLayout2,FILL_PARAMS);
    }
    private void initPager() {
        headerLayout2 = new LinearLayout(context);
        headerLayout2.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setPadding(SPACE_XS,SPACE_S,SPACE_XS,SPACE_S);
        screenWidth = AppConfig.screenShortSide;
        indicator = new ImageView(context);
        indicator.setScaleType(ImageView.ScaleType.MATRIX);
        indicator.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.text_discount_green)));
        // The indicator is a third of screenWidth wide and a two-hundredth of it tall. For
        // example, 1080 gives 360 by 5 pixels and an offset of (360 - 360) / 2 = 0, so the matrix
        // starts it at the left edge.
        indicator.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth/200));
        indicatorWidth = screenWidth / 3;
        indicatorOffset = (screenWidth/3 - indicatorWidth)/2;
        Matrix matrix =new Matrix();
        matrix.postTranslate(indicatorOffset, 0);
        indicator.setImageMatrix(matrix);// 设置动画初始位置
        viewPager = new ViewPager(context);
        headerLayout2.addView(bar);
        headerLayout2.addView(indicator);
        headerLayout2.addView(viewPager);
        viewPager.setBackgroundColor(getResources().getColor(R.color.topbtns_bg));
        // currentTickets is always empty here during construction, so set 1 page 1 is requested
        // before the list views exist.
        if(currentTickets.size() == 0){
            loadTickets(currentSet,currentPages[currentSet-1]);
        }
        pageViews = new ArrayList<View>();
        tabViews = new ArrayList<TextView>();
        ticketLists = new PullListView[3];
        for(int item = 0;item<3;item++){
            TextView text = new TextView(context);
            text.setText(tabTitles[item]);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(19);
            text.setTextColor(getResources().getColor(R.color.tab_gray));
            // This is the inner TabClickListener, which moves the pager to the tapped tab.
            text.setOnClickListener(new TabClickListener(item));
            bar.addView(text,WEIGHT_FILL_PARAMS);
            LinearLayout page = new LinearLayout(context);
            ticketLists[item] = new PullListView(context,true);
            ticketLists[item].setPadding(0,SPACE_XXS,0,SPACE_XXS);
            ticketLists[item].setCacheColorHint(0);
            ticketLists[item].setDivider(null);
            ticketLists[item].setRefreshListener(loadMoreListener);
            // All three lists share one adapter and so show the same currentTickets, which holds
            // the data of the current set.
            ticketLists[item].setAdapter(ticketAdapter);
            page.addView(ticketLists[item]);
            tabViews.add(text);
            pageViews.add(page);
        }
        viewPager.setAdapter(new TicketPagerAdapter(pageViews));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);
        // Highlights the first tab, since currentTab starts at 0.
        tabViews.get(currentTab).setTextColor(getResources().getColor(R.color.text_discount_green));
    }
    /**定义标签点击的移动事件*/
    private class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int idx) {
            tabIndex = idx;
        }
        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
        }
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Computed when the listener is created in initPager, after indicatorWidth and
         * indicatorOffset are set, e.g. 0 * 2 + 360 = 360 pixels per tab.
         */
        int pageWidth = indicatorOffset*2 + indicatorWidth;
        int doubleWidth = pageWidth*2;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Slides the indicator from the old tab to the new one; with 360 per tab, going from tab 0
         * to tab 2 moves it from x 0 to x 720. It recolors both tab titles and makes the new tab's
         * set current. The shared ticket list is then refilled from ticketCache, or loaded from
         * the page stored in currentPages when the cache entry is missing or empty.
         */
        @Override
        public void onPageSelected(int item) {
            Animation animation = new TranslateAnimation(pageWidth*currentTab, pageWidth*item, 0, 0);
            if(currentTab>=0&&currentTab<tabViews.size()){
                tabViews.get(currentTab).setTextColor(getResources().getColor(R.color.tab_gray));
            }
            currentTab = item;
            if(currentTab>=0&&currentTab<tabViews.size()){
                tabViews.get(currentTab).setTextColor(getResources().getColor(R.color.text_discount_green));
            }
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            indicator.startAnimation(animation);
            currentSet = item+1;
            currentTickets.clear();
            //判断是否需要重新加载数据
            if(ticketCache.get(currentSet) == null||ticketCache.get(currentSet).isEmpty()){
                loadTickets(currentSet,currentPages[currentSet-1]);
            }else{
                currentTickets.addAll(ticketCache.get(currentSet));
                ticketAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }
    /**当前列表为空时显示提示信息*/
    final void showEmptyState(){
        String postfix = "";
        if(currentSet == 1){
            postfix = "未使用的";
        }else if (currentSet == 2){
            postfix = "已使用的";
        }else if(currentSet == 3){
            postfix = "已过期的";
        }
        emptyText.setText("暂无" + postfix + "优惠券");
        emptyText.setText("暂无查到相关优惠券");
        // A view may have only one parent, so emptyLayout is detached from any earlier page before
        // being added to this one; removing the page's children takes its list view out as well.
        removeFromParent(emptyLayout);
        ((ViewGroup)pageViews.get(currentSet-1)).removeAllViews();
        ((ViewGroup)pageViews.get(currentSet-1)).addView(emptyLayout, FILL_PARAMS);

    }

    private void removeFromParent(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**激活优惠券*/
    void activateTicket(String code) {
        // Posts the typed code as ticketPwd on a new thread with the loading state on; the result
        // goes to activateTask, and the progress dialog is shown after the thread starts.
        HashMap<String, String> params = new HashMap<String, String>();
        String url = AppConfig.APP_HOST + "/user/spticket/act";
        params.put("ticketPwd", code);
        RequestObject ro = new RequestObject(context, url, params, RequestManager.METHOD_POST);
        ro.setCallbackParam("data");
        BaseTask task = new BaseTask(ro, ActiveteTicketResult.class, activateTask);
        setLoading(true);
        new Thread(task).start();
        progressDialog.show();
    }

    /**到列表数据变化时的回调接口*/
    protected LoadCallback listLoadListener = new ProductListCallback(this);

    /**激活优惠券响应接口*/
    protected LoadCallback activateListener =new ActivateTicketCallback(this);

    /**优惠券信息适配器*/
    BaseAdapter ticketAdapter = new PrivilegeListAdapter(this);

    /**加载更多响应事件*/
    private PullListView.OnPullListener loadMoreListener = new PageLoadListener2(this);

    /**
     * 加载数据接口
     * @param set 数据的分类标识,1为未使用,2为已使用,3为已过期
     * @param page  分页
     * */
    final void loadTickets(int set, int page) {
        // Posts the set number (1 to 3) and the page (from 1) on a new thread with the loading
        // state on; the result, typed as SpTicketResult, goes to listTask.
        HashMap<String, String> params = new HashMap<String, String>();
        String url = AppConfig.APP_HOST + "/user/spticket/list";
        params.put("set", set + "");
        params.put("page", page + "");
        RequestObject ro = new RequestObject(context, url, params, RequestManager.METHOD_POST);
        BaseTask task = new BaseTask(ro, SpTicketResult.class, listTask);
        setLoading(true);
        new Thread(task).start();
    }
    /**ViewPager的页面适配器*/
    private class TicketPagerAdapter extends PagerAdapter {
        /**
         * The pages are the three views built once in initPager. instantiateItem adds the stored
         * view at index 0 and returns the view itself as the key, which is why isViewFromObject
         * compares by identity.
         */
        private List<View> pages;

        public TicketPagerAdapter(List<View> pageViews) {
            pages = pageViews;
        }
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position),0);
            return pages.get(position);
        }
    }
    /**需要时重置页码并重新加载当前组*/
    public void refresh() {
        // Acts only when needsReload is set: every set goes back to page 1, the current set is
        // reloaded, then the flag is cleared. ticketCache entries for other sets are kept.
        if(needsReload){
            currentPages = new int[]{1, 1, 1};
            loadTickets(currentSet,currentPages[currentSet-1]);
            needsReload = false;
        }
    }

    /**
     * Static, so other screens can flag a reload before this layout's refresh runs.
     */
    public static void setNeedsReload(boolean needsReload) {
        PrivilegeListLayout.needsReload = needsReload;
    }
}
