/*
 * Shows a splash screen, then routes the user to the guide, main or action screen. onCreate either
 * forwards an intent carrying a non-empty actUrl straight to ActionActivity, or shows a cached
 * splash image that is valid for a time window, falling back to the bundled drawable, and then
 * checks connectivity. With a network, enterApp refreshes start-up data at most once per day,
 * compares version codes to choose the guide, resets session state and posts navigateNext after a
 * delay. The "base_settings" preferences carry state between the steps: picUrl, startTime,
 * endTime, imgPath, date and verCode are read here and rewritten by StartUpDataTask and
 * LoadingHandler.
 */
package com.ixmeren.emall.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.fragment.NetSettingFragment;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.task.ImageCacheTask;
import com.ixmeren.emall.app.android.utils.CookieUtil;
import com.ixmeren.emall.app.android.utils.DateUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.utils.UserUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Date;

import org.apache.http.conn.ConnectTimeoutException;

public class LoadingActivity extends FragmentActivity {
    private static final String LOG_TAG = "loadingActivity";
    private ImageView splashView;
    /**
     * Set in onCreate before any download starts; it picks the 320, 540 or 720 image variant in
     * downloadSplashImage and applyStartUpData.
     */
    private int screenWidth;// full screen width
    /**
     * Compared in enterApp: if more than 2000 ms have passed since onCreate, the navigation delay
     * drops to 300 ms.
     */
    private long launchTimeMillis;// record the activity start time
    /**
     * Receives ImageCacheTask results on the main thread; onCreate creates it before the splash
     * logic because downloadSplashImage may pass it to a thread.
     */
    Handler imageHandler;// handler for load image task
    /**
     * Set by enterApp when the installed version code is above the cached one; read by
     * navigateNext.
     */
    private boolean showGuide;//if true, direct to guide page

    /**
     * Needs onResume to have run first, because pushAgent is assigned there.
     */
    final void logPushStatus() {
        String updateStatus = String.format("enabled:%s  isRegistered:%s", pushAgent.isEnabled(), pushAgent.isRegistered());
        Log.i(LOG_TAG, "updateStatus:" + updateStatus);
        Log.i(LOG_TAG, "=============================");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check if opened with action extras
        Bundle extras = getIntent().getExtras();
        // A non-empty actUrl ends onCreate early: the action page opens and this activity finishes
        // before splashView is created, which is why onDestroy checks splashView for null.
        if (extras != null) {
            String actName = extras.getString("actName");
            String actUrl = extras.getString("actUrl");
            // has action url, direct to action page
            if (!TextUtils.isEmpty(actUrl)) {
                Intent intent = new Intent(this, ActionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("actName", actName);
                bundle.putString("actUrl", actUrl);
                bundle.putString("ispush", "1");// opened from a push: the action page opens MainActivity when it ends
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return;
            }
        }

        //record start up time
        launchTimeMillis = System.currentTimeMillis();

        //initialize the handler of load image task
        imageHandler = new LoadingHandler(this);

        //draw start up screen content
        splashView = new ImageView(this);
        // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap bitmap = null;

        //read loading image information from shared preferences
        SharedPreferences prefs = getSharedPreferences("base_settings", MODE_PRIVATE);
        // imgPath is written by LoadingHandler after a download; startTime and endTime are written
        // by applyStartUpData.
        String imgPath = prefs.getString("imgPath", null);
        String startTime = prefs.getString("startTime", null);
        String endTime = prefs.getString("endTime", null);
        boolean validPeriod = false;

        //check is the loading image is in valid period
        if (!TextUtils.isEmpty(imgPath) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            Date now = new Date();
            Date startDate = DateUtil.parseToDate(startTime, "yyyy-MM-dd HH");
            Date endDate = DateUtil.parseToDate(endTime, "yyyy-MM-dd HH");
            if (now.getTime() >= startDate.getTime() && now.getTime() <= endDate.getTime()) {
                validPeriod = true;
            }
        }

        //get width of full screen
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        //if in valid period load and set the image ,or use default image from res folder
        if (!validPeriod) {
            splashView.setImageResource(R.drawable.loading);
        } else {
            File file = new File(imgPath);
            // If the cached path is missing or is a directory, a re-download starts in the
            // background; this launch still shows the bundled image because bitmap stays null.
            if (!file.exists() || file.isDirectory()) {
                downloadSplashImage();
            } else {
                // Decoding failures, including Errors such as running out of memory, are
                // swallowed; a null bitmap falls back to the bundled drawable.
                try {
                    bitmap = BitmapFactory.decodeFile(imgPath);
                } catch (Exception | Error e) {
                    // ignore error
                }
            }
            if (bitmap != null) {
                splashView.setImageBitmap(bitmap);
            } else {
                splashView.setImageResource(R.drawable.loading);
            }
        }
        setContentView(splashView);
        // check network and go on if network is ok
        checkNetworkAndStart();
    }

    /**
     * Does nothing unless a picUrl is cached. Widths up to 480 px choose 320, up to 640 px choose
     * 540, and anything wider chooses 720, so a 600 px screen requests picUrl + "540.jpg". The
     * task gets today's yyyyMMdd string and a "loading" path, and it reports back through
     * imageHandler.
     */
    private void downloadSplashImage() {
        SharedPreferences prefs = getSharedPreferences("base_settings", MODE_PRIVATE);
        String picUrl = prefs.getString("picUrl", null);
        if (!TextUtils.isEmpty(picUrl)) {
            int size = 720;
            if (screenWidth <= 480) {
                size = 320;
            } else if (screenWidth <= 640) {
                size = 540;
            }
            new Thread(new ImageCacheTask(this, picUrl + size + ".jpg",
                    DateUtil.formatDate(new Date(), "yyyyMMdd"), File.separator
                    + "loading", imageHandler)).start();
        }
    }

    /**
     * check if netWork is available
     */
    private void checkNetworkAndStart() {
        boolean go = true;
        NetworkInfo activeNetInfo = HttpHelper.getActiveNetworkInfo2(this);
        // With no active or available network, a dialog fragment is shown and enterApp is not
        // called from this method.
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            go = false;
            // initialize net setting dialog
            NetSettingFragment fragment = NetSettingFragment.newInstance("检测到您当前网络不可用,请先设置网络");
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.addToBackStack(null);
            fragment.show(ft, "dialog");
        }
        if (go) {
            enterApp();
        }
    }

    /**
     * disabled back key
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) is consumed, so back cannot leave the splash;
        // held-key repeats go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * check cache info,if not ,fatch the start up data (date,loadingImage)
     */
    public void enterApp() {
        // Waits 2000 ms by default before navigating, or 300 ms if start-up has already taken
        // longer than that.
        int delay = 2000;//2s delay
        //now data
        SharedPreferences plugsPref = getSharedPreferences("base_settings", MODE_PRIVATE);
        // With the default of 20140101, a first run always refreshes. yyyyMMdd integers sort in
        // the same order as calendar days, and the new date is committed before the fetch, so a
        // failed fetch is not retried the same day.
        int cacheDate = plugsPref.getInt("date", 20140101);
        int newDate = Integer.parseInt(DateUtil.formatDate(new Date(), "yyyyMMdd"));
        if (newDate > cacheDate) {
            SharedPreferences.Editor editor = plugsPref.edit();
            editor.putInt("date", newDate);
            editor.commit();
            fetchStartUpData();
        }

        // check is the showGuide is true according to version code
        int cacheVerCode = plugsPref.getInt("verCode", 1);
        int newVerCode = 1;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            newVerCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore error
        }
        if (cacheVerCode < newVerCode) {
            showGuide = true;
            SharedPreferences.Editor editor = plugsPref.edit();
            editor.putInt("verCode", newVerCode);
            editor.commit();
        }

        //login,check auto login
        AppConfig.offlineMode = false;
        AppConfig.resetSession();
        CookieUtil.getCookies().clear();
        UserUtil.checkAutoLogin(this);

        long now = System.currentTimeMillis();
        // For example, if onCreate and the network check together take 2500 ms, the delay is 300
        // ms; if they take 800 ms, it stays 2000 ms.
        if (now - launchTimeMillis > 2000) {
            delay = 300;
        }
        //handler to switch activity
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                navigateNext();
            }
        }, delay);

    }

    /**
     * fetch the start up data
     */
    private void fetchStartUpData() {
        // A new task is created for each call and requests APP_HOST + "/cms/getStartUpData"; its
        // result is handled in applyStartUpData.
        StartUpDataTask task = new StartUpDataTask(this);
        if (AsyncTask.Status.RUNNING != task.getStatus()) {
            task.execute(AppConfig.APP_HOST + "/cms/getStartUpData");
        }
    }

    /**
     * decide to open guide page or main page
     */
    public void navigateNext() {
        if (showGuide) {
            openGuide();
        } else {
            openMain();
        }
    }

    /**
     * on each activity resume
     */
    @Override
    protected void onResume() {
        super.onResume();

        //is push is on ,get default message notify is on
        SharedPreferences push = getSharedPreferences("push", 0);
        // The "push" flag defaults to true, so push stays enabled unless false was stored;
        // pushAgent is assigned on every resume either way.
        boolean pushState = push.getBoolean("push", true);
        pushAgent = PushAgent.getInstance(this);
        if (pushState) {
            pushAgent.enable();
            pushAgent.onAppStart();
            //pushAgent register
            pushAgent.enable(pushCallback);
        }

        //umeng report
        com.umeng.a.b_2.a(LOG_TAG);
        com.umeng.a.b_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.b_2.b(LOG_TAG);
        com.umeng.a.b_2.a(this);
    }

    @Override
    protected void onDestroy() {
        // cancel image (none when a deep link returned before the splash was made)
        if (splashView != null) {
            // Clears the bitmap reference from the view before the activity is destroyed.
            splashView.setImageBitmap(null);
        }
        super.onDestroy();
    }

    public void openGuide() {
        startActivity(new Intent(LoadingActivity.this, GuideActivity.class));
        finish();
    }

    public void openMain() {
        Intent i = new Intent(LoadingActivity.this, MainActivity.class);
        Bundle bundle = new Bundle();
        // Opens the main screen at index 0 with needCheck set; finishing this activity means back
        // does not return to the splash.
        bundle.putInt("index", 0);
        bundle.putBoolean("needCheck", true);
        i.putExtras(bundle);
        startActivity(i);
        finish();
    }

    // ---------------------------Bean Class Define ----------------------------

    class StartUpResult {
        /**
         * Code 0 means success, 1 an empty or "{}" response, 2 a connect or socket timeout, 3 no
         * network, and 5 any other exception. applyStartUpData shows separate messages only for 1
         * and 2; any other non-zero code gets the network message.
         */
        int errorCode;
        Throwable error;
        String picUrl;
        String startTime;
        String endTime;
    }

    // --------------------- inner class of handler for loading image ---------------
    static class LoadingHandler extends Handler {
        /**
         * Held weakly so that a queued message from a slow download thread does not keep a
         * finished activity alive; each branch has to cope with get() returning null.
         */
        WeakReference<LoadingActivity> activityRef;

        public LoadingHandler(LoadingActivity loadingActivity) {
            activityRef = new WeakReference<LoadingActivity>(loadingActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Code 0 carries the downloaded File in obj, where null means failure; codes 1 and 3
            // only show a toast, and any other code is ignored.
            switch (msg.what) {
                case 0: {
                    File imgFile = (File) msg.obj;
                    if (imgFile != null) {
                        LoadingActivity act = activityRef.get();
                        if (act != null) {
                            SharedPreferences prefs = act.getSharedPreferences("base_settings",
                                    MODE_PRIVATE);
                            SharedPreferences.Editor edit = prefs.edit();
                            // Saves the absolute path so that a later launch's onCreate can decode
                            // it; the new image is not shown during the current launch.
                            edit.putString("imgPath", imgFile.getAbsolutePath());
                            edit.commit();
                        }
                    } else {
                        ToastUtil.toast2_bottom(activityRef.get(), "获取资源失败");
                    }
                    break;
                }
                case 1: {
                    ToastUtil.toast2_bottom(activityRef.get(), "服务器繁忙，请稍后再试");
                    break;
                }
                case 3: {
                    ToastUtil.toast2_bottom(activityRef.get(), "网络不可用，请检查网络设置或稍后再试");
                    break;
                }
            }
        }
    }

    //---------------------- inner class for http task fetching start up data ---------------
    class StartUpDataTask extends AsyncTask<String, Void, StartUpResult> {

        /**
         * The enclosing LoadingActivity, used for the network check, the HTTP request and the
         * toasts.
         */
        Context context;

        public StartUpDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected StartUpResult doInBackground(String... params) {
            return loadStartUpData(params);
        }

        /**
         * Runs on the background thread. picUrl, startTime and endTime must all be in the JSON
         * object: if one is missing, Gson's get returns null and the resulting
         * NullPointerException ends up in the generic catch as code 5.
         */
        protected StartUpResult loadStartUpData(String... params) {
            StartUpResult result = new StartUpResult();
            if (HttpHelper.isNetworkAvailable(context)) {
                try {
                    final String url = params[0];
                    String jsonStr = HttpHelper.getResponseString(context, url);

                    if (jsonStr != null) {
                        // A literal "{}" body is handled the same as no body: code 1.
                        if (!"{}".equals(jsonStr)) {
                            JsonObject object = new JsonParser().parse(jsonStr).getAsJsonObject();
                            String picUrl = object.get("picUrl").getAsString();
                            result.picUrl = picUrl;
                            String startTime = object.get("startTime").getAsString();
                            result.startTime = startTime;
                            String endTime = object.get("endTime").getAsString();
                            result.endTime = endTime;
                        } else {
                            result.errorCode = 1;
                        }
                    } else {
                        result.errorCode = 1;
                    }
                } catch (ConnectTimeoutException e) {
                    result.errorCode = 2;
                    result.error = e;
                    Log.e(LOG_TAG, "connect timeout : ", e);

                } catch (SocketTimeoutException e) {
                    result.errorCode = 2;
                    result.error = e;
                    Log.e(LOG_TAG, "socket timeout : ", e);

                } catch (Exception e) {
                    result.errorCode = 5;
                    result.error = e;
                    Log.e(LOG_TAG, "Exception : ", e);
                }
            } else {
                result.errorCode = 3;
            }
            return result;
        }

        @Override
        protected void onPostExecute(StartUpResult result) {
            // Runs on the main thread, so the toasts and preference writes in applyStartUpData
            // happen there.
            applyStartUpData(result);
        }

        protected void applyStartUpData(StartUpResult result) {
            // On success, each cached value is compared with the server's value and written only
            // if it differs; one commit saves all the changes.
            if (result.errorCode == 0) {
                SharedPreferences pref = LoadingActivity.this.getSharedPreferences("base_settings",
                        MODE_PRIVATE);
                String cachePicUrl = pref.getString("picUrl", null);
                String cacheStartTime = pref.getString("startTime", null);
                String cacheEndTime = pref.getString("endTime", null);
                boolean updateCache = false;
                SharedPreferences.Editor edit = pref.edit();

                //picUrl change ,will download the new pic
                if (cachePicUrl == null || !cachePicUrl.equals(result.picUrl)) {
                    int size = 720;
                    if (screenWidth <= 480) {
                        size = 320;
                    } else if (screenWidth <= 640) {
                        size = 540;
                    }
                    if (!TextUtils.isEmpty(result.picUrl)) {
                        ImageCacheTask task = new ImageCacheTask(context, result.picUrl + size
                                + ".jpg", DateUtil.formatDate(new Date(), "yyyyMMdd"),
                                File.separator + "loading", imageHandler);
                        new Thread(task).start();
                        edit.putString("picUrl", result.picUrl);
                        updateCache = true;
                    }
                }
                //start time and end time
                if (cacheStartTime == null || !cacheStartTime.equals(result.startTime)) {
                    edit.putString("startTime", result.startTime);
                    updateCache = true;
                }
                if (cacheEndTime == null || !cacheEndTime.equals(result.endTime)) {
                    edit.putString("endTime", result.endTime);
                    updateCache = true;
                }
                if (updateCache) {
                    edit.commit();
                }
            } else {
                // Code 2 gets the timeout message and 1 the server-busy message; 3 and 5 both get
                // the network-unavailable message.
                if (result.errorCode == 2) {
                    ToastUtil.toastInCenter(context, "网络连接超时，请稍候再试");
                } else if (result.errorCode == 1) {
                    ToastUtil.toastInCenter(context, "服务器繁忙，请稍后再试");
                } else {
                    ToastUtil.toastInCenter(context, "网络不可用，请检查网络设置或稍后再试");
                }
            }
        }
    }

    ///////////////////////PushCallBack/////////////////////////

    private PushAgent pushAgent;
    /**
     * 友盟注册处理
     */
    public IUmengRegisterCallback pushCallback = new PushRegisterCallback(this);
}
