/*
 * Keeps process-wide static settings and session state: service URLs assembled once at class
 * initialization, paging and size constants, user-facing messages, and screen values that the
 * application fills in at startup. Cart count, user info and passport result are read and written
 * through methods synchronized on the class. The cart count feeds the badge text, which caps large
 * counts at BADGE_MAX.
 */
package com.ixmeren.emall.app.android;

import com.ixmeren.emall.app.android.callbackbeans.PassportResult;
import com.ixmeren.emall.app.android.callbackbeans.UserInfoResult;

public class AppConfig {

    public static boolean forceDebugLog = false;
    public static boolean testMode = false;
    /**
     * Both prefixes are evaluated once at class initialization, while testMode is still false, so
     * setting testMode later does not change them or any URL built from them.
     */
    public static final String HTTP_PREFIX = testMode ? "http://test" : "http://";
    public static final String HTTPS_PREFIX = testMode ? "http://test" : "https://";

    public static final String PASSPORT_HOST = HTTPS_PREFIX + "passport.shop.example";
    public static final String WWW_HOST = HTTP_PREFIX + "www.shop.example";
    /**
     * Unlike the hosts around it, this one and the image upload URL ignore the prefixes and always
     * use plain http.
     */
    public static final String RD_HOST = "http://rd.shop.example";
    public static final String APP_HOST = HTTP_PREFIX + "app.shop.example";
    /**
     * Same as APP_HOST.
     */
    public static final String BASE_URL = APP_HOST;
    public static final String GATEWAY_HOST = HTTPS_PREFIX + "gateway.shop.example";
    public static final String RECOMMEND_URL = HTTP_PREFIX + "www.shop.example/recommend/product";
    public static final String CART_OPT_URL = HTTP_PREFIX + "www.shop.example/cart/optCartItem";
    public static final String IMAGE_UPLOAD_URL = "http://imagecode.shop.example/img/uploadImg";

    public static final int MAX_RETRY_COUNT = 7;
    public static final int TIMEOUT_RETRY_LIMIT = 9;
    public static final int PAGE_SIZE = 10;
    public static final int COUNT_LIMIT = 999;

    public static final int TAB_COUNT = 4;


    public static final int LIST_SPAN_COUNT = 5;
    public static final int GRID_COLUMNS = 6;
    public static volatile float baseTextSize = 18;
    /**
     * Header and footer sizes are computed once from the initial 18, giving 23 and 21, and keep
     * those values when startup later overwrites baseTextSize.
     */
    public static volatile float headerTextSize = baseTextSize + 5;
    public static volatile float footerTextSize = baseTextSize + 3;
    public static volatile double screenDiagonalDp;
    /**
     * The application's onCreate fills these from display metrics, in pixels, taking the min and
     * max of width and height so orientation does not matter.
     */
    public static int screenShortSide;
    public static int screenLongSide;
    public static int screenDpi;
    public static boolean offlineMode;

    private static volatile int cartCount;

    /**
     * 红点提示，最大 値,超过这个最大值进行处理显示上限 满的值
     */
    public static final int BADGE_MAX = 99;
    /**
     * 当超过最大值时，的显示文字
     */
    public static final String BADGE_OVERFLOW_TEXT = BADGE_MAX + "+";

    public static final String NETWORK_TIMEOUT_MSG = "网络连接超时，请稍候再试";
    public static final String LOGIN_EXPIRED_MSG = "登录已过期，请重新登录";
    public static final String NETWORK_UNAVAILABLE_MSG = "网络不可用，请检查网络设置或稍后再试";
    public static final String DATA_LOADING_MSG = "数据正在加载中，请稍后再试";
    public static final String SERVER_BUSY_MSG = "服务器繁忙，请稍后再试";

    public static final int MIN_DISPLAY_HEIGHT = 230;
    public static final int MIN_ITEM_HEIGHT = 198;
    public static final int THUMBNAIL_PADDING = 8;
    /**
     * 货币
     */
    public static String CURRENCY_SYMBOL = "¥";


    /**
     * 用户的信息
     */
    public static UserInfoResult userInfo;

    public static volatile boolean isLoggedIn;


    private static PassportResult passportResult;


    public static volatile String appChannel;

    public static final String PRO_ID_KEY = "proId";

    public static synchronized int getCartCount() {
        return cartCount;
    }

    /**
     * 红点提示文字，showZero 表示数量为0时是否显示"0"
     */
    public static synchronized String getCartBadgeText(boolean showZero) {
        int intCount = getCartCount();
        // A count above zero shows as the number unless it exceeds BADGE_MAX, so 5 gives "5" and
        // 150 gives "99+". A zero or negative count gives "0" when showZero is set and an empty
        // string otherwise.
        return intCount > 0 ? intCount > BADGE_MAX ? BADGE_OVERFLOW_TEXT : String.valueOf(intCount) : showZero ? "0" : "";
    }

    public static synchronized UserInfoResult getUserInfo() {
        return userInfo;
    }

    public static synchronized PassportResult getPassportResult() {
        // Created on first access, so this getter never returns null. Passing null to the setter
        // makes the next call create a fresh empty result.
        if (passportResult == null) {
            passportResult = new PassportResult();
        }
        return passportResult;
    }

    private static boolean pendingRefresh = false;

    public static boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public static void setPendingRefresh(boolean refresh) {
        pendingRefresh = refresh;
    }

    public static synchronized void setCartCount(int count) {
        cartCount = count;
    }

    /**
     * 重置信息
     */
    public static void resetSession() {
        // Only the refresh flag and cart count are reset; user info, passport result and the login
        // flag keep their values.
        setPendingRefresh(false);
        setCartCount(0);
    }


    public static synchronized void setUserInfo(UserInfoResult info) {
        userInfo = info;
    }

    public static synchronized void setPassportResult(PassportResult passportResult) {
        AppConfig.passportResult = passportResult;
    }


}
