/*
 * Starts the app process. onCreate sets up push handling, installs the crash handler, stores the
 * screen size in AppConfig, and derives size fields on this object from that screen size. It then
 * finds the status bar height, configures the global image loader and loads the app icon. The size
 * fields come from one of five fixed tiers chosen by the screen's short side. The filter lists are
 * shared caches that onLowMemory drops to null.
 */
package com.ixmeren.emall.app.android;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixmeren.emall.app.android.utils.BitmapUtil;
import com.ixmeren.emall.app.android.vo.FilterEntity;
import com.umeng.a.b_2;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.List;

public class MLWApplication extends Application {

    public int tabBarHeight;
    public Bitmap appIcon;

    public int navBarHeight;

    public int thumbnailHeight;
    public int thumbnailWidth;
    public int listItemHeight;
    public int bannerHeight;
    public int ONE_SCREEN_THUMB_WIDTH;
    public int detailImageHeight;

    public float density;
    public int statusBarHeight;
    public int coverHeight;

    public List<FilterEntity> sortFilters;
    public List<FilterEntity> categoryFilters;

    private PushAgent pushAgent;

    @Override
    public void onCreate() {

        // The agent is fetched before setupPush, because that method uses this field.
        pushAgent = PushAgent.getInstance(this);
        //开启推送并设置注册的回调处理
        setupPush();

        super.onCreate();
        com.ixmeren.emall.app.android.crash.CrashHandler.getInstance().init(this);

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        AppConfig.screenShortSide = Math.min(dm.widthPixels, dm.heightPixels);
        AppConfig.screenLongSide = Math.max(dm.widthPixels, dm.heightPixels);
        AppConfig.screenDpi = dm.densityDpi;

        density = dm.density;
        // Must follow the lines above, since the tiers are chosen from AppConfig.screenShortSide.
        applyScreenMetrics();

        // With density defined as dpi / 160, dividing the pixel diagonal by density * 160 gives
        // inches. A 720 x 1280 screen at density 2 gives sqrt(1280² + 720²) ≈ 1468.6 pixels, which
        // divided by 320 is about 4.59.
        AppConfig.screenDiagonalDp = Math.sqrt(AppConfig.screenLongSide * AppConfig.screenLongSide + AppConfig.screenShortSide *
                AppConfig.screenShortSide) / (density * 160);
        // A default Paint's text size replaces the initial 18 here.
        AppConfig.baseTextSize = new Paint().getTextSize();

        statusBarHeight = 0;
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        try {
            // Reads the platform's internal status bar dimension id by reflection and converts it
            // to pixels for this display. Any failure along the way, such as the class or field
            // being absent, falls back to 36 pixels.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            statusBarHeight = 36;
        }


        // Every load uses the same drawable while loading, for an empty URI and on failure. Images
        // are cached to disk and decoded as RGB_565, which uses two bytes per pixel instead of
        // four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_default)
                .showImageForEmptyUri(R.drawable.loading_default)
                .showImageOnFail(R.drawable.loading_default)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();

        // Bitmaps in the memory cache are limited to half the screen in each dimension, for
        // example 360 x 640 on a 720 x 1280 screen. The memory cache gets 8 percent of the app's
        // memory, and LIFO order loads the most recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCacheExtraOptions(AppConfig.screenShortSide / 2, AppConfig.screenLongSide / 2)
                .threadPoolSize(5)
                .threadPriority(3)
                .memoryCacheSizePercentage(8)
                .defaultDisplayImageOptions(options)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

        this.appIcon = BitmapUtil.getBitmap(this.getResources().openRawResource(R.drawable.icon));


        /**
         * 友盟分析
         */
        b_2.c(false);
        b_2.a(60000L);
        b_2.e(this.getApplicationContext());
    }

    /**
     * Reads the "push" preference, which defaults to on. When it is on, the agent is enabled with
     * a no-disturb window from 22:00 to 8:00 and the message and click handlers are registered;
     * otherwise an enabled agent is disabled. pushAgent must be assigned before this is called.
     */
    public void setupPush() {
        SharedPreferences preferences = getSharedPreferences("push", MODE_PRIVATE);
        if (preferences.getBoolean("push", true)) {
            pushAgent.setDebugMode(DebugFlags.DEBUG);
            pushAgent.setNoDisturbMode(22, 0, 8, 0);
            pushAgent.enable();
            //应用启动统计以及消息送达
            pushAgent.onAppStart();
            //设置消息送达处理类对象
            PushMessageHandler messageHandler = new PushMessageHandler(this);
            pushAgent.setMessageHandler(messageHandler);
            //单独点击通知时进行的处理
            CustomNotificationClickHandler clickHandler = new CustomNotificationClickHandler(this);
            pushAgent.setNotificationClickHandler(clickHandler);
        } else {
            if (pushAgent.isEnabled()) {
                pushAgent.disable();
            }
        }
    }

    //计算屏幕相关信息
    private void applyScreenMetrics() {
        // Tiers are chosen by the short side in pixels. For example, a 720-pixel side falls in the
        // third tier, giving 200 x 200 thumbnails, 120-pixel list items and banners, and 640-pixel
        // detail images.
        if (AppConfig.screenShortSide <= 360) {
            thumbnailWidth = 120;
            thumbnailHeight = 80;
            listItemHeight = 60;
            bannerHeight = 60;
            ONE_SCREEN_THUMB_WIDTH = 320;
            detailImageHeight = 320;
            coverHeight = 149;
        } else if (AppConfig.screenShortSide <= 540) {
            thumbnailWidth = 200;
            thumbnailHeight = 120;
            listItemHeight = 100;
            bannerHeight = 80;
            ONE_SCREEN_THUMB_WIDTH = 450;
            detailImageHeight = 480;
            coverHeight = 230;
        } else if (AppConfig.screenShortSide <= 768) {
            thumbnailWidth = 200;
            thumbnailHeight = 200;
            listItemHeight = 120;
            bannerHeight = 120;
            ONE_SCREEN_THUMB_WIDTH = 640;
            detailImageHeight = 640;
            coverHeight = 354;
        } else if (AppConfig.screenShortSide <= 960) {
            thumbnailWidth = 450;
            thumbnailHeight = 200;
            listItemHeight = 180;
            bannerHeight = 120;
            ONE_SCREEN_THUMB_WIDTH = 800;
            detailImageHeight = 854;
            coverHeight = 354;
        } else {
            thumbnailWidth = 450;
            thumbnailHeight = 320;
            listItemHeight = 200;
            bannerHeight = 160;
            coverHeight = 504;
            ONE_SCREEN_THUMB_WIDTH = 800;
            detailImageHeight = 800;
        }
        // Bar heights scale with the long side against a 1280 base, multiplying before dividing so
        // only the result is truncated. A 1920-pixel side gives 147 for the nav bar and 114 for
        // the tab bar.
        navBarHeight = AppConfig.screenLongSide * 98 / 1280;
        tabBarHeight = AppConfig.screenLongSide * 76 / 1280;
    }


    @Override
    public void onLowMemory() {
        // After this, both filter lists are null, so code that reads them must expect null and
        // rebuild them.
        if (categoryFilters != null) {
            categoryFilters.clear();
            categoryFilters = null;
        }
        if (sortFilters != null) {
            sortFilters.clear();
            sortFilters = null;
        }
        super.onLowMemory();
    }

}
