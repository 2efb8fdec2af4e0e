/*
 * Singleton that builds and starts the app's HTTP requests. Most methods join a host from
 * AppConfig with a path, fill a HashMap of parameters and wrap them in a RequestObject with a
 * method code and cookie and JSON flags. They then create a BaseTask with the expected result
 * class and the caller's ResultHandler, and run it on a new Thread, so each call returns at once.
 * The ResultHandler is the only thing handed back to the caller's side. checkUpdate instead runs a
 * VersionCheckTask AsyncTask held in a static field, which keeps version checks from overlapping.
 */
package com.ixmeren.emall.app.android.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.AddressResult;
import com.ixmeren.emall.app.android.callbackbeans.BindPasswordResult;
import com.ixmeren.emall.app.android.callbackbeans.MessCodeResult;
import com.ixmeren.emall.app.android.callbackbeans.PassportResult;
import com.ixmeren.emall.app.android.callbackbeans.ReceiveResult;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.task.VersionCheckTask;
import com.ixmeren.emall.app.android.utils.LogUtil;
import com.ixmeren.emall.app.android.view.ucenter.SettingsView;
import com.ixmeren.emall.app.android.vo.DataPack;
import com.ixmeren.emall.app.android.vo.DelAddressResult;
import com.ixmeren.emall.app.android.vo.ProdComments;
import com.ixmeren.emall.app.android.vo.ProductCatalogListResult;
import com.ixmeren.emall.app.android.vo.ProductCatalogResult;
import com.ixmeren.emall.app.android.vo.RegStatusResult;
import com.ixmeren.emall.app.android.vo.RequestObject;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;

import java.util.HashMap;

/**
 * The private constructor leaves getInstance() as the only way to obtain an instance.
 */
public class RequestManager {
     /**
      * Created when the class loads, so getInstance never returns null and needs no locking.
      */
     private static RequestManager INSTANCE = new RequestManager();
    private RequestManager() {
    }
    public static RequestManager getInstance() {
        return INSTANCE;
    }
    /**
     * Requests one page of comments for proId, sent with cookies and parsed into ProdComments. num
     * and page become decimal strings; for example, num 10 and page 2 send count=10 and
     * currentPage=2.
     */
    public void loadProductComments(Context context, ResultHandler handler, String proId, int num,
                                    int page) {
        String url = AppConfig.APP_HOST + "/prod/getProCommentList";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("proId", proId);
        param.put("count", "" + num);
        param.put("currentPage", "" + page);
        RequestObject requestObject = new RequestObject(context, url, param, RequestManager.METHOD_GET);
        requestObject.setWithCookie(true);
        // BaseTask gets the handler, which is the only route for the outcome to reach the caller.
        BaseTask task = new BaseTask(requestObject, ProdComments.class, handler);
        new Thread(task).start();
    }
    /**
     * Request method codes passed to RequestObject; only GET (0) and POST (1) are defined.
     */
    public static final int METHOD_GET = 0,METHOD_POST =1;
    /**
     * The caller supplies every parameter. The handler's text is set to "getCode" before the task
     * starts, which overwrites any text already on a shared handler.
     */
    public void sendVerifyCode(Context context, ResultHandler resultHandler, HashMap<String, String> params) {
        String url = AppConfig.PASSPORT_HOST + "/user/intf/common/sendCodeP";
        RequestObject requestObject = new RequestObject(context, url, params, RequestManager.METHOD_GET);
        requestObject.setWithCookie(false);
        resultHandler.setText("getCode");
        BaseTask task = new BaseTask(requestObject, MessCodeResult.class, resultHandler);
        new Thread(task).start();
    }

        //登录，method 为 1 时使用验证码登录
    public void login(Context context, ResultHandler handler, HashMap<String, String> params, int method){
        String url = AppConfig.PASSPORT_HOST + "/user/login.do";
        if(method ==1){
            url = AppConfig.PASSPORT_HOST + "/user/code-login";
        }
        RequestObject requestObject = new RequestObject(context, url, params, METHOD_GET);
        requestObject.setWithCookie(false);
        BaseTask task = new BaseTask(requestObject, PassportResult.class, handler);
        new Thread(task).start();
    }

    //获取商品分类列表
    public void loadFirstCategories(Context context, ResultHandler resultHandler) {
        String url = AppConfig.APP_HOST + "/category/firstCates";
        HashMap<String, String> params = new HashMap<String, String>();
        RequestObject requestObject = new RequestObject(context, url, params, RequestManager.METHOD_GET);
        BaseTask task = new BaseTask(requestObject, ProductCatalogResult[].class, resultHandler);
        new Thread(task).start();
    }
    //获取商品分类列表_具体列表
    public void loadCategoryProducts(Context context, ResultHandler resultHandler, String fcid) {
        String url = AppConfig.APP_HOST + "/search/sclist";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fcid", fcid);
        RequestObject requestObject = new RequestObject(context, url, params, RequestManager.METHOD_GET);
        BaseTask task = new BaseTask(requestObject, ProductCatalogListResult[].class, resultHandler);
        new Thread(task).start();
    }

    //获取对话框内容
    public void loadDialog(Context context, ResultHandler resultHandler) {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = AppConfig.PASSPORT_HOST + "/user/get-dialog";
        // notRemindOpen is sent as "true" on every call.
        params.put("notRemindOpen", "true");

        RequestObject requestObject = new RequestObject(context, url, params, RequestManager.METHOD_GET);
        requestObject.setWithCookie(false);
        requestObject.setJson(false);
        BaseTask task = new BaseTask(requestObject, String.class, resultHandler);
        new Thread(task).start();
    }

    //验证手机
    public void activateMobile(Context context, String mobile, String verCode, ResultHandler handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = AppConfig.PASSPORT_HOST + "/ucenter/safe/activeMobile";
        params.put("J_phone", mobile);
        params.put("J_verCode", verCode);
        params.put("validateType", "mobile");
        RequestObject requestObject = new RequestObject(context, url, params, RequestManager.METHOD_GET);
        requestObject.setWithCookie(false);
        requestObject.setJson(true);
        BaseTask task = new BaseTask(requestObject, BindPasswordResult.class, handler);
        new Thread(task).start();
    }

    /**
     * Shared by all calls. A new check starts only when none exists yet or the last one has
     * FINISHED, so checks never overlap.
     */
    private static VersionCheckTask versionCheckTask;

    /**
     * Does nothing while a previous check is pending or running. Otherwise it puts the installed
     * versionCode in the query string; for example, versionCode 12 gives
     * .../load/checkUpdate?versionCode=12. noIgnore is only passed on to VersionCheckTask.
     */
    public void checkUpdate(Context context, boolean noIgnore) {
        if (versionCheckTask == null || versionCheckTask.getStatus() == AsyncTask.Status.FINISHED) {
            versionCheckTask = new VersionCheckTask(context, noIgnore);
            // Fallback value sent if the package lookup below fails.
            int version = 1;
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(SettingsView.class.getSimpleName(), "get versionCode error", e);
                LogUtil.reportError(context, e, SettingsView.class.getName() + " get versionCode error");
            }
            // execute is called only on a fresh task, since an AsyncTask may be executed once.
            versionCheckTask.execute(AppConfig.APP_HOST + "/load/checkUpdate?versionCode=" + version);
        }
    }

    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String TYPE_5 = "5";

    /**
     * A null result sends nothing and never touches the handler. Otherwise the address fields are
     * posted along with the uid from AppConfig.getPassportResult(). Getter values go into the map
     * unchanged, so a null field stays null.
     */
    public void submitReceiveInfo(Context context, AddressResult result, ResultHandler resultHandler, boolean isNewAddress) {
        if (result != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            String url = AppConfig.APP_HOST + "/user/submitReceiveInfo";
            params.put("uid", "" + AppConfig.getPassportResult().getUid());
            // recvAddrId is sent only for an existing address.
            if (!isNewAddress) {
                params.put("recvAddrId", "" + result.getRecvAddrId());
            }
            params.put("province", result.getProvince());
            params.put("provinceCode", result.getProvinceCode());
            params.put("city", result.getCity());
            params.put("cityCode", result.getCityCode());
            params.put("county", result.getCounty());
            params.put("countyCode", result.getCountyCode());
            params.put("detailAddr", result.getDetailAddr());
            params.put("recvName", result.getRecvName());
            params.put("mobile", result.getMobile());
            // isDefault is turned into a string by concatenation, whatever its type.
            params.put("isDefault", "" + result.getIsDefault());
            params.put("zipCode", result.getZipCode());
            // The only POST request built in this class.
            RequestObject requestObject = new RequestObject(context, url, params, RequestManager.METHOD_POST);
            BaseTask task = new BaseTask(requestObject, ReceiveResult.class, resultHandler);
            new Thread(task).start();
        }
    }
    /**
     * recAddId is sent under the name receiveId together with uid, and the reply is parsed into
     * DelAddressResult.
     */
    public void deleteAddress(Context context, String uid, String recAddId, ResultHandler handler) {
        String url = AppConfig.APP_HOST + "/user/delReceiveInfo";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("receiveId", recAddId);

        RequestObject requestObject = new RequestObject(context, url, params, RequestManager.METHOD_GET);
        BaseTask task = new BaseTask(requestObject, DelAddressResult.class, handler);
        new Thread(task).start();
    }

    /**
     * The same address is sent as both RegisterName and validateValue, with returnType "simple".
     * The reply is parsed into RegStatusResult.
     */
    public void checkEmailAvailable(Context context, String J_email, ResultHandler resultHandler) {
        String url = AppConfig.PASSPORT_HOST + "/user/check/jsonp";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("RegisterName", J_email);
        params.put("validateType", "email");
        params.put("returnType", "simple");
        params.put("validateValue", J_email);
        RequestObject requestObject = new RequestObject(context, url, params, RequestManager.METHOD_GET);
        BaseTask task = new BaseTask(requestObject, RegStatusResult.class, resultHandler);
        new Thread(task).start();
    }

    public synchronized void sendIntegerRequest(Context context, Integer num, ResultHandler resultHandler) {
    }

    /**
     * Passes null instead of a parameter map, and the reply is parsed into DataPack.
     */
    public void requestFreightTip(Context context, ResultHandler resultHandler) {
        String url = AppConfig.APP_HOST + "/area/getTip";
        RequestObject requestObject = new RequestObject(context, url, null, RequestManager.METHOD_GET);
        BaseTask task = new BaseTask(requestObject, DataPack.class, resultHandler);
        new Thread(task).start();
    }

    public void sendSimpleActs(Context context, SimpleActAndroidProVO[] proIds, ResultHandler resultHandler) {
    }
}
