/*
 * Builds the shop's home screen. A background task fetches one JSON index document and splits it
 * into a looping banner, four navigation entries, three-image activity blocks and a promoted
 * product list, which are drawn after a message reaches a weakly held handler. A single-thread
 * scheduler advances the banner every five seconds and hands each step to a second handler, so the
 * pager moves on the main thread; the scheduler is created in onStart or when the fragment is
 * shown, and shut down in onStop or when it is hidden. The countdown block is built once in
 * onAttach and attached to the activity row again after a separate action fetch succeeds, while
 * the loading flag, set when a fetch starts and cleared when its result is handled, keeps onStart
 * from asking again. Clicks on banners, navigation entries and activity images are routed by item
 * type to a product page, a search or an activity page.
 */
package com.ixmeren.emall.app.android.fragment.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.ActionActivity;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.SearchingActivity;
import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.adapter.ImageViewPageAdapter;
import com.ixmeren.emall.app.android.callback.IntCallback;
import com.ixmeren.emall.app.android.callbackbeans.CmsItem;
import com.ixmeren.emall.app.android.fragment.CacheFragment;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.listener.AddToCartListener;
import com.ixmeren.emall.app.android.listener.ViewPageChangeListener;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.ImageUtil;
import com.ixmeren.emall.app.android.utils.Logger;
import com.ixmeren.emall.app.android.utils.SearchHistoryUtil;
import com.ixmeren.emall.app.android.utils.SearchUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.CursorViewPager;
import com.ixmeren.emall.app.android.view.cart.CartCache;
import com.ixmeren.emall.app.android.view.common.MyScrollView;
import com.ixmeren.emall.app.android.vo.Action;
import com.ixmeren.emall.app.android.vo.FlashItem;
import com.ixmeren.emall.app.android.vo.IndexItem;
import com.ixmeren.emall.app.android.vo.NavBarItem;
import com.ixmeren.emall.app.android.vo.PromoteItem;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 首页
 */
public class IndexFragment extends CacheFragment implements OnClickListener,
    IntCallback {

    /**
     * Log tag, also handed to the calls made in onResume, onPause and onHiddenChanged.
     */
    private final static String TAG = IndexFragment.class.getSimpleName();

    private int titleHeight;// 标题栏高度
    private int bannerHeight;// 头部banner高度
    private int screenWidth;
    private int blockWidth;

    /**
     * Requested width for banner pictures, chosen by computeSizes from the screen width and passed
     * to the banner's page-change listener.
     */
    private int flashImageWidth;

    private RelativeLayout titleLayout;// 标题栏布局控件
    private MyScrollView scrollView;
    private CursorViewPager bannerPager;// 轮播banner控件
    private ProgressBar loadBar;

    /** 记录当前banner图的位置 */
    private int bannerPosition = 1;
    /** 轮播banner图列表集合 */
    private List<ImageView> bannerImages;

    // 首页模块块控件
    private TextView nav1View;
    private TextView nav2View;
    private TextView nav3View;
    private TextView nav4View;

    // 首页小模块集合控件
    private LinearLayout actionNavLayout;

    // 立即购推荐模块控件
    private TextView recommTitleView;
    private LinearLayout recommsLayout;

    // 首页、活动页加载任务对象
    private IndexLoadTask indexTask;
    /**
     * Kept so a running fetch is not started a second time; an AsyncTask instance can run only
     * once, so loadActions replaces it after it has finished.
     */
    private ActionLoadTask actionTask;
    /**
     * Shut down only in showActionView and onDestroy, and set to null after shutdown so its null
     * check stays meaningful.
     */
    private ScheduledExecutorService actionScheduler;
    /**
     * Banner timer, alive from onStart (or being shown) until onStop (or being hidden). A
     * shut-down executor rejects new tasks, so it is set to null after shutdown, and that null
     * check is how onStart and onHiddenChanged decide to build a fresh one.
     */
    private ScheduledExecutorService rotateScheduler;

    /**
     * Receives the status codes listed on StatusHandler; it is created in onCreate, so its
     * messages run on the main thread.
     */
    private Handler uiHandler;
    /**
     * Gets one message per banner step from the timer thread, so the pager is moved on the main
     * thread, where view changes must happen.
     */
    private Handler bannerHandler;

    /**
     * Filled from the "nav" array. showIndexData reads its first four entries, so any non-empty
     * list needs at least four items.
     */
    private ArrayList<NavBarItem> navItems;
    /** 首页组数据数据集 */
    private ArrayList<FlashItem> flashes;
    /**
     * Activity blocks from the "pic" array; entry 0 is replaced by the separate action fetch in
     * onActionsLoaded.
     */
    private ArrayList<Action> actions;
    /**
     * Promoted products from the "pro" object. It is replaced on every successful index load and
     * may become null, in which case the section keeps what it showed before.
     */
    private PromoteItem promote;

    /** 限时抢购时间条控件 */
    TextView hourView;
    TextView minuteView;
    TextView secondView;

    /** 状态标志，是否退至后台 */
    private boolean hidden;

    /**
     * True between starting a fetch and handling its result; onStart starts no action fetch while
     * it is set.
     */
    private boolean loading;

    /**
     * Wrap width with match-parent height, shared by the label and the digit row inside the
     * countdown row.
     */
    private ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Edge length appended to promoted product image URLs as size x size, set by computeSizes.
     */
    private int productImageSize;
    /**
     * Size appended to activity image URLs, set by computeSizes.
     */
    private int actionImageSize;

    /**
     * Set in onAttach, before onCreate starts the first fetch, so both load tasks receive a
     * non-null context.
     */
    Context context;

    /** 倒计时剩余时间（毫秒） */
    long countdownMillis;
    /** 抢购动作缩略图 */
    ImageView countdownImage;

    /** 小时冒号 */
    private TextView hourColon;
    /** 分钟冒号 */
    private TextView minuteColon;
    /** 剩余文字 */
    private TextView remainingLabel;

    /**
     * Countdown block built once in onAttach and reused: onActionsLoaded detaches it and
     * showActionView adds it back to the activity row.
     */
    LinearLayout actionView;

    /**
     * Runs before onCreate, so every size derived here is ready when the first index load and the
     * view creation need it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.titleHeight = CacheUtil.getTitleHeight(activity);
        this.screenWidth = CacheUtil.getScreenMetrics(activity)[0];
        float textSize;

        int dimenPadding;

        // Padding and text size step up with the pixel width; a 720 px screen falls in the middle
        // band and gets 6 px padding with 15 sp text.
        if (screenWidth <= 540) {
            dimenPadding = 4;
            textSize = 14f;
        } else if (screenWidth <= 854) {
            dimenPadding = 6;
            textSize = 15f;
        } else {
            dimenPadding = 8;
            textSize = 16f;

            // Wide screens that are both dense and physically small drop back to the middle band,
            // so a 1080 px screen at 480 dpi under 4.7 gets 6 px and 15 sp instead of 8 px and 16
            // sp.
            if (AppConfig.screenDpi >= 480
                && AppConfig.screenDiagonalDp < 4.7) {
                dimenPadding = 6;
                textSize = 15f;
            }
        }

        computeSizes(screenWidth);

        // Both sizes scale a 720 px reference layout. At 720 px the banner is 302 px tall and a
        // block is 256 px wide; at 1080 px they become 453 and 384 by integer division, e.g.
        // 1080*302/720 = 453.
        bannerHeight = screenWidth * 302 / 720;
        blockWidth = screenWidth * 256 / 720;
        context = activity;

        // The countdown block is one activity block wide and fills the row height, with its image
        // on top and the time row below it.
        actionView = new LinearLayout(getActivity());
        actionView.setLayoutParams(new ViewGroup.LayoutParams(blockWidth,
            ViewGroup.LayoutParams.MATCH_PARENT));
        actionView.setOrientation(LinearLayout.VERTICAL);

        countdownImage = new ImageView(getActivity());
        countdownImage.setAdjustViewBounds(true);
        countdownImage.setScaleType(ScaleType.FIT_CENTER);

        // The three digit cells share one look: padding from the width band, white text on a
        // rounded background, and "00" until a tick updates them.
        hourView = new TextView(getActivity());
        hourView.setPadding(dimenPadding, 2, dimenPadding, 2);
        hourView.setGravity(Gravity.CENTER);
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        hourView.setTextColor(Color.WHITE);
        hourView.setText(defaultSecond);
        hourView.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.corner_858c94));

        minuteView = new TextView(getActivity());
        minuteView.setPadding(dimenPadding, 2, dimenPadding, 2);
        minuteView.setGravity(Gravity.CENTER);
        minuteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        minuteView.setTextColor(Color.WHITE);
        minuteView.setText(defaultSecond);
        minuteView.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.corner_858c94));

        secondView = new TextView(getActivity());
        secondView.setPadding(dimenPadding, 2, dimenPadding, 2);
        secondView.setGravity(Gravity.CENTER);
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        secondView.setTextColor(Color.WHITE);
        secondView.setText(defaultSecond);
        secondView.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.corner_858c94));

        // The colons and the label use a fixed 2 px padding and a dark text colour, unlike the
        // digit cells.
        hourColon = new TextView(getActivity());
        hourColon.setPadding(2, 2, 2, 2);
        hourColon.setGravity(Gravity.CENTER);
        hourColon.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        hourColon.setTextColor(getResources().getColor(
            R.color.comment_list_black));
        hourColon.setText(":");

        minuteColon = new TextView(getActivity());
        minuteColon.setPadding(2, 2, 2, 2);
        minuteColon.setGravity(Gravity.CENTER);
        minuteColon.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        minuteColon.setTextColor(getResources().getColor(
            R.color.comment_list_black));
        minuteColon.setText(":");

        remainingLabel = new TextView(getActivity());
        remainingLabel.setPadding(dimenPadding, 2, dimenPadding, 2);
        remainingLabel.setGravity(Gravity.CENTER);
        remainingLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        remainingLabel.setTextColor(getResources().getColor(
            R.color.comment_list_black));
        remainingLabel.setText("\u8fd8\u5269");

        // 默认高宽相等
        actionView.addView(countdownImage, new ViewGroup.LayoutParams(
            blockWidth, blockWidth));

        // 时间条模块
        LinearLayout countdownRow = new LinearLayout(this.context);
        countdownRow.setOrientation(LinearLayout.HORIZONTAL);
        countdownRow.setGravity(Gravity.CENTER);
        actionView.addView(countdownRow, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout digitRow = new LinearLayout(this.context);
        digitRow.setOrientation(LinearLayout.HORIZONTAL);
        // Half the band padding on each side spaces the digits from the label, e.g. 3 px on a 720
        // px screen.
        digitRow.setPadding(dimenPadding / 2, 0, dimenPadding / 2, 0);
        digitRow.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams digitLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        countdownRow.addView(remainingLabel, wrapParams);
        countdownRow.addView(digitRow, wrapParams);
        digitRow.addView(secondView, digitLayoutParams);
        digitRow.addView(minuteColon, digitLayoutParams);
        digitRow.addView(minuteView, digitLayoutParams);
        digitRow.addView(hourColon, digitLayoutParams);
        digitRow.addView(hourView, digitLayoutParams);
    }

    /**
     * Picks by width band the image sizes asked of the server. A 720 px screen gets 640, 360 and
     * 200; a 1080 px screen gets 800, 540 and 450; anything wider differs only in a 720 activity
     * image.
     */
    private void computeSizes(int width) {
        // 分辨率 240 320 480 640 720 1642 1920
        if (width < 480) {// 240X320
            flashImageWidth = 300;
            actionImageSize = 240;
            productImageSize = 160;
        } else if (width < 640) {// 480 800
            flashImageWidth = 450;
            actionImageSize = 240;
            productImageSize = 200;
        } else if (width < 800) {// 640X960
            flashImageWidth = 640;
            actionImageSize = 360;
            productImageSize = 200;
        } else if (width <= 1080) {// 720X1280 1080X1920
            flashImageWidth = 800;
            actionImageSize = 540;
            productImageSize = 450;
        } else {
            flashImageWidth = 800;
            actionImageSize = 720;
            productImageSize = 450;
        }
    }

    /**
     * Creates the empty lists and both handlers before the fetch starts, because the load task's
     * result handler fills these same lists and posts to uiHandler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        flashes = new ArrayList<FlashItem>();
        navItems = new ArrayList<NavBarItem>();
        actions = new ArrayList<Action>();

        uiHandler = new StatusHandler(this);
        bannerHandler = new BannerHandler(this);

        // Starts the network load before any view exists; the result reaches the screen later
        // through message 6.
        loadIndexData();
        super.onCreate(savedInstanceState);
    }

    /**
     * Finds the views that the load results are drawn into. The scroll view gets an
     * IndexScrollListener holding this fragment, and both load tasks call onRefreshComplete on
     * that same view.
     */
    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bar_index, container, false);

        // 设置标题栏
        titleLayout = (RelativeLayout) view
            .findViewById(R.id.index_ll_title);
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        // The title height computed in onAttach is written into the layout params the inflated bar
        // already holds, before the view is laid out.
        params.height = titleHeight;
        // 设置扫一扫监听器及搜索监听器
        view.findViewById(R.id.index_scan).setOnClickListener(this);
        view.findViewById(R.id.index_ll_search).setOnClickListener(this);

        // 首页菜单控件
        nav1View = (TextView) view.findViewById(R.id.index_nav_1);
        nav2View = (TextView) view.findViewById(R.id.index_nav_2);
        nav3View = (TextView) view.findViewById(R.id.index_nav_3);
        nav4View = (TextView) view.findViewById(R.id.index_nav_4);

        // 首页立即购模块标题
        recommTitleView = (TextView) view
            .findViewById(R.id.index_recomm_title);

        // 获取首页滚动控件
        scrollView = (MyScrollView) view
            .findViewById(R.id.fragment_index_sv);
        scrollView.setOnRefreshListener(new IndexScrollListener(this));

        // 获取轮播控件
        bannerPager = (CursorViewPager) view
            .findViewById(R.id.index_banner);
        // Keeps one page on each side of the current one built in the pager.
        bannerPager.setOffscreenPageLimit(1);
        // Height from onAttach, 302/720 of the screen width.
        bannerPager.getLayoutParams().height = bannerHeight;

        // 获取loadBar控件
        loadBar = (ProgressBar) view.findViewById(R.id.index_pb_loadbar);

        // 获取首页活动模块布局
        actionNavLayout = (LinearLayout) view
            .findViewById(R.id.index_ll_act_nav);

        // 获取首页立即购模块布局
        recommsLayout = (LinearLayout) view
            .findViewById(R.id.index_ll_recomms);

        return view;
    }

    /**
     * Restarts the banner timer unless one already exists, with the first tick after 5 s and then
     * every 5 s.
     */
    @Override
    public void onStart() {
        // 开启定时器
        if (rotateScheduler == null) {
            rotateScheduler = Executors.newSingleThreadScheduledExecutor();
            rotateScheduler.scheduleAtFixedRate(new BannerRotateTask(), 5, 5,
                TimeUnit.SECONDS);
        } else {
            Log.d(TAG, "\u5b9a\u65f6\u5668\u6b63\u5728\u8fd0\u884c");
        }

        // Asks for action data only when no countdown time is left and no fetch is pending;
        // clearing hidden afterwards lets countdown ticks update the screen again.
        if (countdownMillis <= 0 && !loading) {
            loadActions();
        }

        hidden = false;

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b_2.a(TAG);
    }

    // 默认的时间
    String defaultHour = "00";
    String defaultMinute = "00";
    String defaultSecond = "00";
    String hourText, minuteText, secondText;

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b_2.b(TAG);
    }

    /**
     * Stops the banner timer while the fragment is not visible, and sets hidden so countdown ticks
     * only count time down without touching views.
     */
    @Override
    public void onStop() {
        if (rotateScheduler != null && !rotateScheduler.isShutdown()) {
            rotateScheduler.shutdown();
            rotateScheduler = null;
        }

        hidden = true;
        super.onStop();
    }

    /**
     * The action scheduler outlives onStop and is stopped only here or when a new action block is
     * shown.
     */
    @Override
    public void onDestroy() {
        if (actionScheduler != null && !actionScheduler.isShutdown()) {
            actionScheduler.shutdown();
            actionScheduler = null;
        }
        super.onDestroy();
    }

    /**
     * Showing or hiding in a fragment transaction does not pass through onStart and onStop, so
     * this repeats their timer handling and keeps the hidden flag in step.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;

        if (hidden) {
            com.umeng.a.b_2.b(TAG);
            if (rotateScheduler != null && !rotateScheduler.isShutdown()) {
                rotateScheduler.shutdown();
                rotateScheduler = null;
            }
        } else {
            com.umeng.a.b_2.a(TAG);
            if (rotateScheduler == null) {
                rotateScheduler = Executors.newSingleThreadScheduledExecutor();
                rotateScheduler.scheduleAtFixedRate(new BannerRotateTask(), 5,
                    5, TimeUnit.SECONDS);
            } else {
                Log.d(TAG, "\u5b9a\u65f6\u5668\u6b63\u5728\u8fd0\u884c");
            }

        }

    }

    /** 加载首页数据 */
    private void loadIndexData() {
        // A finished task cannot be executed again, so a new one is made; a pending one is reused.
        if (indexTask == null || Status.FINISHED == indexTask.getStatus()) {
            indexTask = new IndexLoadTask(context);
        }

        // A running load is left alone and a toast is shown. Otherwise the task is started on the
        // index endpoint under AppConfig.APP_HOST, and loading marks it until onIndexLoaded clears
        // it.
        if (indexTask.getStatus() == Status.RUNNING) {
            ToastUtil.toastInCenter(context, "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        } else {
            indexTask.execute(AppConfig.APP_HOST + "/ios/getIndex");
            loading = true;
        }
    }

    /**
     * Goes through uiHandler's code 4, which hides the content, shows the progress bar and then
     * calls loadIndexData on the main thread.
     */
    final void requestReload() {
        uiHandler.sendEmptyMessage(4);
    }

    /** 加载渲染首页滚动报文和导航信息 */
    @SuppressWarnings("deprecation")
    private void showIndexData() {

        // With no banner data the pager is left untouched and only the remaining sections are
        // drawn.
        if (flashes == null || flashes.isEmpty()) {
            Log.w(TAG, "flashes data is empty");
        } else {
            bannerImages = new ArrayList<ImageView>();
            List<String> imageUrls = new ArrayList<String>();
            FlashItem mlwItem;

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Builds n + 2 pages so the banner can loop. Page 0 repeats the last flash, page n + 1
            // repeats the first, and flashes 0..n-1 sit at pages 1..n; with three flashes the
            // pages show flash 2, 0, 1, 2, 0.
            for (int i = -1; i <= flashes.size(); i++) {
                mlwItem = null;
                ImageView imageView = new ImageView(context);

                imageView.setLayoutParams(layoutParams);

                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ScaleType.CENTER_INSIDE);

                if (i == -1) {
                    mlwItem = (FlashItem) flashes.get(flashes.size() - 1);
                } else if (i == (flashes.size())) {
                    mlwItem = (FlashItem) flashes.get(0);
                } else {
                    mlwItem = (FlashItem) flashes.get(i);
                    // Only real pages add a URL, so imageUrls has n entries against n + 2 views.
                    imageUrls.add(mlwItem.getImgUrl());
                }
                // Each page, the copies included, opens the search for the flash it shows.
                imageView.setOnClickListener(new FlashItemClickListener(
                    mlwItem));
                bannerImages.add(imageView);
            }

            if (bannerImages.size() > 0) {

                ImageViewPageAdapter imageAdapter = new ImageViewPageAdapter(bannerImages);

                // The listener gets all n + 2 views but only the n real URLs, together with the
                // picture width and FIT_XY scaling.
                ViewPageChangeListener bannerChangeListener = new ViewPageChangeListener(bannerImages,
                    this, imageUrls, bannerPager, false, flashImageWidth,
                    ScaleType.FIT_XY);

                // Listened to first: a pager that restores its page (the cached fragment's view
                // state, on the next MainActivity) selects it in setAdapter, and the listener
                // fetches that page's picture.
                bannerPager.setOnPageChangeListener(bannerChangeListener);

                bannerPager.setAdapter(imageAdapter);
            }

            // The pager is told the count of real flashes, not of pages. It starts at
            // bannerPosition, which is 1 (the first real flash) until the timer or onCode moves
            // it.
            bannerPager.setPageCount(flashes.size());
            bannerPager.setCurrentItem(bannerPosition);
            bannerPager.setBackgroundColor(Color.WHITE);
        }

        // Needs at least four entries; the four fixed menu cells take title, icon and click target
        // from entries 0 to 3 in order.
        if (navItems != null && !navItems.isEmpty()) {
            nav1View.setText(navItems.get(0).getTitle());
            nav2View.setText(navItems.get(1).getTitle());
            nav3View.setText(navItems.get(2).getTitle());
            nav4View.setText(navItems.get(3).getTitle());
            ImageUtil.loadImageForTextView(getResources(), navItems.get(0)
                .getImgUrl(), nav1View);
            ImageUtil.loadImageForTextView(getResources(), navItems.get(1)
                .getImgUrl(), nav2View);
            ImageUtil.loadImageForTextView(getResources(), navItems.get(2)
                .getImgUrl(), nav3View);
            ImageUtil.loadImageForTextView(getResources(), navItems.get(3)
                .getImgUrl(), nav4View);
            nav1View.setOnClickListener(new IndexItemClickListener(context,
                navItems.get(0)));
            nav2View.setOnClickListener(new IndexItemClickListener(context,
                navItems.get(1)));
            nav3View.setOnClickListener(new IndexItemClickListener(context,
                navItems.get(2)));
            nav4View.setOnClickListener(new IndexItemClickListener(context,
                navItems.get(3)));
        }

        if (actions != null && !actions.isEmpty()) {
            // Leaves without drawing the rest, and without hiding the progress bar, when the
            // fragment is not attached, since getResources needs an attached fragment.
            if (!isAdded()) {
                return;
            }
            // Old blocks are removed first so a reload does not append a second copy.
            actionNavLayout.removeAllViews();

            for (Action action : actions) {
                // Entries that are null, untitled or marked hidden produce no block.
                if (action == null || TextUtils.isEmpty(action.getTitle()) ||
                    action.isHidden()) {
                    continue;
                }

                LinearLayout actionView = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.index_action_block, null);
                TextView titleView = (TextView) actionView.findViewById(R.id.action_title);
                titleView.setText(action.getTitle());

                ImageView imageView1 = (ImageView) actionView.findViewById(R.id.action1);
                ImageView imageView2 = (ImageView) actionView.findViewById(R.id.action2);
                ImageView imageView3 = (ImageView) actionView.findViewById(R.id.action3);

                // Each visible action needs at least three pictures. Picture k sets the click
                // target of image k, and its URL is the picture's image URL followed by
                // actionImageSize and ".jpg", so a 720 px screen asks for the 360 variant.
                imageView1.setOnClickListener(new IndexItemClickListener(context,
                    (IndexItem) action.getApppics().get(0)));
                imageView2.setOnClickListener(new IndexItemClickListener(context,
                    (IndexItem) action.getApppics().get(1)));
                imageView3.setOnClickListener(new IndexItemClickListener(context,
                    (IndexItem) action.getApppics().get(2)));

                ImageLoader.getInstance().displayImage(
                    ((Action.ActionItem) action.getApppics().get(0)).getImgUrl() + actionImageSize + ".jpg",
                    imageView1);
                ImageLoader.getInstance().displayImage(
                    ((Action.ActionItem) action.getApppics().get(1)).getImgUrl() + actionImageSize + ".jpg",
                    imageView2);
                ImageLoader.getInstance().displayImage(
                    ((Action.ActionItem) action.getApppics().get(2)).getImgUrl() + actionImageSize + ".jpg",
                    imageView3);

                actionNavLayout.addView(actionView);
            }
        }

        // The section is rebuilt only for a visible promotion with at least one product; otherwise
        // the previous list stays.
        if (promote != null && promote.getPros().length > 0 && !promote.isHidden()) {
            recommsLayout.removeAllViews();
            recommTitleView.setText(promote.getTitle());

            for (PromoteItem.PromotionItem item : promote.getPros()) {
                if (item.isHidden()) {
                    continue;
                }

                LinearLayout promoteView = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.search_result_item, null);
                // A missing product id becomes 0; a present one must be a decimal integer or
                // parseInt throws.
                int poductId = item.getPid() == null ? 0 : Integer.parseInt(item.getPid());
                promoteView.setOnClickListener(new ProductClickListener(this, poductId));

                ImageView productImage = (ImageView) promoteView.findViewById(R.id.search_item_iv_proImage);
                // The product image URL is the base followed by size x size, e.g. "200x200.jpg" on
                // a 720 px screen.
                ImageLoader.getInstance().displayImage(item.getImg() + productImageSize + "x" +
                    productImageSize + ".jpg", productImage);

                ImageView cartView = (ImageView) promoteView.findViewById(R.id.search_item_iv_add_to_cart);
                cartView.setOnClickListener(new AddToCartListener(context, item.getPid(), this));

                TextView productName = (TextView) promoteView.findViewById(R.id.search_item_tv_pro_name);
                productName.setText(item.getTitle());
                TextView mlwPrice = (TextView) promoteView.findViewById(R.id.search_item_tv_mlw_price);
                mlwPrice.setText(String.format(getResources()
                    .getString(R.string._money), item.getPrice()));

                TextView marketPrice = (TextView) promoteView.findViewById(R.id.search_item_tv_marketprice);
                marketPrice.setText(String.format(getResources()
                        .getString(R.string._market_price),
                    item.getMarketPrice()));
                // The strike-through marks the market price as the old price next to the shop
                // price.
                marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                recommsLayout.addView(promoteView);

                // A 1 px grey divider follows every product, the last one included.
                View view = new View(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                view.setBackgroundColor(getResources().getColor(R.color.line_gray));

                recommsLayout.addView(view);
            }
        }

        // Reached after all sections are drawn; it swaps the progress bar for the content.
        loadBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

    }

    /**
     * Stops any running action scheduler and attaches the shared countdown block at the end of the
     * activity row. The caller detaches the block first, because a view that already has a parent
     * cannot be added again.
     */
    private void showActionView(Action action) {
        /** 判断抢购活动是否为空，不为空则显示抢购动作模块 */
        if (action != null) {

            if (actionScheduler != null && !actionScheduler.isShutdown()) {
                actionScheduler.shutdown();
                actionScheduler = null;
            }

            actionNavLayout.addView(actionView);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result hands the call to the superclass unchanged.
        com.google.zxing.d.a.b result = com.google.zxing.d.a.a.a(requestCode,
            resultCode, data);
        if (result != null) {
            // When the result's returned string is null, the scan is logged as cancelled;
            // otherwise that string becomes the actUrl of an activity page with an empty actName.
            if (result.a() == null) {
                Logger.w("Scanner Canceled");
            } else {
                Intent intent = new Intent(getActivity(), ActionActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("actName", "");
                bundle.putString("actUrl", result.a());
                intent.putExtras(bundle);

                startActivity(intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles the scan button and search bar registered in createContentView. Any other view
     * routed here refreshes MainActivity when logged in, or restores the cart from cache
     * otherwise.
     */
    @Override
    public void onClick(View v) {
        if (v == null)
            return;

        switch (v.getId()) {
            case R.id.index_scan:
                com.google.zxing.d.a.a integrator = com.google.zxing.d.a.a.a(this);
                integrator.b(R.layout.scanner);
                integrator.c(1);
                integrator.a(0L);
                integrator.e();
                break;
            case R.id.index_ll_search:
                Intent intent = new Intent(context, SearchingActivity.class);
                startActivity(intent);
                break;
            default:
                if (AppConfig.isLoggedIn) {
                    ((MainActivity) getActivity()).refresh();
                } else {
                    CartCache.restoreCartFromCache(context, false);
                }
        }
    }

    @Override
    public void onSavedStateRestored(Bundle savedInstanceState) {

    }

    /**
     * Receives the page the banner moved to, and that page becomes the new rotation point. The
     * value minus one goes to the pager and is the flash index, because page 0 holds the copy of
     * the last flash.
     */
    @Override
    public void onCode(int code) {
        bannerPosition = code;
        bannerPager.setCurrentPosition(code - 1);
    }

    /**
     * Holds the fragment weakly so that queued messages do not keep it reachable. The message
     * codes are 1 for server busy, 2 for timeout, 3 for no network, 4 for reload, 5 to hide both
     * the content and the progress bar, and 6 for data ready.
     */
    static class StatusHandler extends Handler {

        WeakReference<IndexFragment> fragmentRef;

        public StatusHandler(IndexFragment fragment) {
            this.fragmentRef = new WeakReference<IndexFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IndexFragment fragment = fragmentRef.get();
            // Codes 1, 2 and 3 all reveal the content with whatever was drawn before and hide the
            // bar; only the toast shown by onIndexLoaded differs between them.
            switch (msg.what) {
                case 1:// 服务器繁忙
                case 2:// 网络超时
                    fragment.scrollView.setVisibility(View.VISIBLE);
                    fragment.loadBar.setVisibility(View.GONE);
                break;
                case 3:// 网络不可用
                    fragment.scrollView.setVisibility(View.VISIBLE);
                    fragment.loadBar.setVisibility(View.GONE);
                break;
                case 4:// 重新加载
                    fragment.scrollView.setVisibility(View.GONE);
                    fragment.loadBar.setVisibility(View.VISIBLE);
                    fragment.loadIndexData();
                break;
                case 5:
                    fragment.scrollView.setVisibility(View.GONE);
                    fragment.loadBar.setVisibility(View.GONE);
                break;
                case 6:// 数据加载完成
                    fragment.showIndexData();
                break;
                default:
                break;
            }
        }

    }

    /**
     * Moves the pager to bannerPosition, which BannerRotateTask has already advanced; like
     * StatusHandler, it holds the fragment weakly.
     */
    static class BannerHandler extends Handler {

        WeakReference<IndexFragment> fragmentRef;

        public BannerHandler(IndexFragment fragment) {
            this.fragmentRef = new WeakReference<IndexFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            IndexFragment fragment = fragmentRef.get();
            fragment.bannerPager.setCurrentItem(fragment.bannerPosition);
        }
    }

    /** 控制banner属性的任务类, 轮播banner */

    private class BannerRotateTask implements Runnable {
        @Override
        public void run() {
            // Locks on the pager so each tick does the size check and the position step as one
            // unit.
            synchronized (bannerPager) {
                // 数据未加载前不轮播，避免异常终止定时任务
                if (bannerImages == null || bannerImages.isEmpty()) {
                    return;
                }
                // Steps through all n + 2 pages and wraps to 0; with three flashes the position
                // runs 1, 2, 3, 4, 0, 1.
                bannerPosition = (bannerPosition + 1) % bannerImages.size();
                // Only the step runs on the timer thread; the pager itself moves in BannerHandler.
                bannerHandler.obtainMessage().sendToTarget();
            }
        }
    }

    /** 创建抢购活动加载任务 */
    protected void loadActions() {
        // Same reuse rule as loadIndexData: a finished task is replaced, a pending one kept, and a
        // running one left alone with a toast.
        if (actionTask == null || Status.FINISHED == actionTask.getStatus()) {
            actionTask = new ActionLoadTask(context);
        }

        if (actionTask.getStatus() == Status.RUNNING) {
            ToastUtil.toastInCenter(context, "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        } else {
            loading = true;
        }
    }

    /**
     * Outcome of one action fetch. resultCode stays 0 on success and is 2 on a timeout, 3 without
     * network and 5 on any other failure.
     */
    class ActionResult {
        List<Action> actions;
        int resultCode;
        Exception error;
    }

    /**
     * Fetches the action list off the main thread and hands the outcome to onActionsLoaded on the
     * main thread.
     */
    class ActionLoadTask extends AsyncTask<String, Void, ActionResult> {
        private Context context;

        public ActionLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected ActionResult doInBackground(String... params) {
            return runFetch(params);
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            onActionsLoaded(result);
        }

        /**
         * Only the first argument is used as the request URL.
         */
        protected ActionResult runFetch(String... urls) {
            return fetchActions(urls[0]);
        }

        private ActionResult fetchActions(String url) {
            ActionResult result = new ActionResult();
            // Network state is checked first; without a connection no request is made and code 3
            // is returned.
            if (HttpHelper.isNetworkAvailable(this.context)) {
                try {
                    String response = HttpHelper.getResponseString(this.context,
                        url);

                    // A null response leaves actions null with code 0, which onActionsLoaded
                    // treats as nothing to change.
                    if (response != null) {
                        // The whole response is parsed as a list, using the type ActionBarListType
                        // supplies.
                        List<Action> actions = new Gson().fromJson(response,
                            new ActionBarListType(this).getType());
                        result.actions = actions;
                    }

                } catch (ConnectTimeoutException e) {
                    // Connect and socket timeouts both map to code 2; every other exception, a
                    // Gson parse failure included, maps to 5.
                    result.resultCode = 2;
                    result.error = e;
                    Log.e(TAG, "connect timeout : ", e);
                } catch (SocketTimeoutException e) {
                    result.resultCode = 2;
                    result.error = e;
                    Log.e(TAG, "socket timeout : ", e);
                } catch (Exception e) {
                    result.resultCode = 5;
                    result.error = e;
                    Log.e(TAG, "error", e);
                }
            } else {
                result.resultCode = 3;
            }
            return result;

        }

        protected void onActionsLoaded(ActionResult result) {
            // Ends the pull-to-refresh state whatever the outcome.
            scrollView.onRefreshComplete();
            // On success the first action is applied. A failure only shows a toast, whereas the
            // index load also updates the status views.
            if (result.resultCode == 0) {
                List<Action> actions = result.actions;
                if (actions != null && actions.size() > 0) {
                    // Only the first fetched action is used. It replaces entry 0 of the shared
                    // list, or becomes entry 0 when the list is empty, e.g. [A, B] with fetched
                    // [X, Y] becomes [X, B].
                    if (!IndexFragment.this.actions.isEmpty()) {
                        IndexFragment.this.actions.remove(0);
                    }
                    IndexFragment.this.actions.add(0, actions.get(0));

                    // The block is detached before showActionView adds it back, so repeated loads
                    // keep a single copy.
                    actionNavLayout.removeView(actionView);
                    showActionView(IndexFragment.this.actions.get(0));
                }
            } else {
                if (result.resultCode == 2) {
                    ToastUtil.toastInCenter(context, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
                } else if (result.resultCode == 5) {
                    ToastUtil.toastInCenter(context, "\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                } else {
                    ToastUtil.toastInCenter(context, "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u6216\u7a0d\u540e\u518d\u8bd5");
                }
            }

            // Cleared in every outcome, so onStart may request again.
            loading = false;
        }
    }

    /**
     * Outcome of the index fetch, with one field per section of the response; resultCode uses the
     * same values as ActionResult.
     */
    class IndexResult {
        List<FlashItem> flashes;
        List<NavBarItem> navItems;

        List<Action> actionList;
        PromoteItem promote;

        int resultCode;
        Exception error;
    }

    /**
     * Downloads the index document off the main thread and applies it on the main thread in
     * onIndexLoaded.
     */
    class IndexLoadTask extends AsyncTask<String, Void, IndexResult> {
        private Context context;

        public IndexLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected IndexResult doInBackground(String... params) {
            return runFetch(params);
        }

        @Override
        protected void onPostExecute(IndexResult result) {
            onIndexLoaded(result);
        }

        /**
         * Only the first argument is used as the request URL.
         */
        protected IndexResult runFetch(String... urls) {
            return fetchIndex(urls[0]);
        }

        private IndexResult fetchIndex(String url) {
            IndexResult result = new IndexResult();
            if (HttpHelper.isNetworkAvailable(this.context)) {
                try {
                    String response = HttpHelper.getResponseString(this.context,
                        url);

                    // The response must be a JSON object. Its "flash", "nav", "pic" and "pro"
                    // members are each parsed with their own type, and an absent member comes back
                    // null.
                    if (response != null) {
                        // 解析数据 ,转化为对象数据.
                        /** 解析滚动图 */
                        JsonObject obj = new JsonParser().parse(response).getAsJsonObject();

                        Gson gson = new Gson();
                        List<FlashItem> flashItems = gson.fromJson(obj.get("flash"),
                            new FlashItemListType(this).getType());
                        result.flashes = flashItems;
                        List<NavBarItem> item = gson.fromJson(obj.get("nav"),
                            new NavBarItemListType(this).getType());
                        result.navItems = item;

                        List<Action> actions = gson.fromJson(obj.get("pic"),
                            new ActionListType(this).getType());
                        result.actionList = actions;

                        PromoteItem promoteItem = gson.fromJson(obj.get("pro"),
                            new PromoteItemType(this).getType());
                        result.promote = promoteItem;

                    }

                } catch (ConnectTimeoutException e) {
                    result.resultCode = 2;
                    result.error = e;
                    Log.e(TAG, "connect timeout : ", e);
                } catch (SocketTimeoutException e) {
                    result.resultCode = 2;
                    result.error = e;
                    Log.e(TAG, "socket timeout : ", e);
                } catch (Exception e) {
                    // A malformed document ends here as code 5, like every failure other than a
                    // timeout.
                    result.resultCode = 5;
                    result.error = e;
                    Log.e(TAG, "error", e);
                }
            } else {
                result.resultCode = 3;
            }
            return result;

        }

        protected void onIndexLoaded(IndexResult result) {
            // Ends the pull-to-refresh state. Each list below is replaced only when the new data
            // is non-empty, so a section missing from a response keeps what was shown before.
            scrollView.onRefreshComplete();
            if (result.resultCode == 0) {
                List<FlashItem> flashList = result.flashes;
                if (flashList != null && flashList.size() > 0) {
                    flashes.clear();
                    flashes.addAll(flashList);
                }

                // 首页广告模块数据
                if (result.navItems != null && result.navItems.size() > 0) {
                    navItems.clear();
                    navItems.addAll(result.navItems);
                }

                List<Action> actionList = result.actionList;
                if (actionList != null && actionList.size() > 0) {
                    actions.clear();
                    actions.addAll(actionList);
                }

                // The promotion is replaced unconditionally, even by null.
                promote = result.promote;
                // Drawing goes through message 6 rather than a direct call, so it runs from the
                // handler's queue after this callback returns.
                uiHandler.sendEmptyMessage(6);
            } else {
                // Each failure shows its toast and sends the matching status code: 2 for a
                // timeout, 1 for other errors, and 3 for no network or any other code.
                if (result.resultCode == 2) {
                    uiHandler.sendEmptyMessage(2);
                    ToastUtil.toastInCenter(context, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
                } else if (result.resultCode == 5) {
                    ToastUtil.toastInCenter(context, "\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    uiHandler.sendEmptyMessage(1);
                } else {
                    ToastUtil.toastInCenter(context, "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u6216\u7a0d\u540e\u518d\u8bd5");
                    uiHandler.sendEmptyMessage(3);
                }
            }
            loading = false;
        }
    }

    /**
     * Bound to one banner page; the copies at both ends carry the same item as the real page they
     * repeat.
     */
    class FlashItemClickListener implements OnClickListener {

        private FlashItem flashItem;

        public FlashItemClickListener(FlashItem flashItem) {
            this.flashItem = flashItem;
        }

        @Override
        public void onClick(View v) {
            SearchUtil.search(context, flashItem);
        }
    }

    /**
     * Opens the target an index item describes, chosen by its type: 1 a product page, 4 a keyword
     * search, 5 an activity page; other types do nothing.
     */
    class IndexItemClickListener implements OnClickListener {

        private IndexItem item;

        private Context context;

        public IndexItemClickListener(Context context, IndexItem item) {
            this.context = context;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            switch (item.getType()) {
                case 1:
                    Intent intent = new Intent(getActivity(),
                        ProductDetailActivity.class);
                    // The proId parameter must be a String of decimal digits; anything else throws
                    // here.
                    intent.putExtra("proId",
                        Integer.parseInt((String) item.getParams().get("proId")));
                    startActivity(intent);
                    break;
                case 4:
                    // The keyword is wrapped as a type-4 item with a single keyword parameter and
                    // saved to search history before the search starts.
                    CmsItem cmsItem = new CmsItem();
                    String searchName = (String) item.getParams()
                        .get("keyword");
                    cmsItem.setType(4);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("keyword", searchName);
                    cmsItem.setSearchParams(params);

                    /** 保存历史记录 */
                    SearchHistoryUtil.saveSearchHistory(searchName);

                    SearchUtil.search(getActivity(), cmsItem);
                    break;
                case 5:
                    // Starts from the context passed in at construction, while type 1 starts from
                    // the fragment.
                    intent = new Intent(context, ActionActivity.class);
                    intent.putExtra("actName", (String) item.getParams()
                        .get("actName"));
                    intent.putExtra("actUrl", (String) item.getParams().get(
                        "actUrl"));
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * One countdown tick. While the fragment is hidden it only takes 1000 ms off countdownMillis,
     * so three hidden ticks remove 3000 ms; when visible, the tick is handed to the UI thread.
     */
    class CountdownRunnable implements Runnable {

        @Override
        public void run() {
            if (hidden) {
                countdownMillis -= 1000;
            } else {
                onCountdownTick();
            }
        }

    }

    /**
     * getActivity returns null once the fragment is detached, and the tick is then dropped.
     */
    private void onCountdownTick() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new CountdownTask(this));
        }
    }
}
