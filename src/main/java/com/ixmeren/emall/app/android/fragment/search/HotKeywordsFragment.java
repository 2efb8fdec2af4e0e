/*
 * Fetches the global hot search keywords from the app host on an AsyncTask and shows them as
 * tappable tags through the shared SearchBlockFragment layout. createContentView starts one load;
 * the task downloads and parses the JSON off the UI thread and keeps only items whose flag is 0.
 * Back on the UI thread a failure code gives a toast or an error report, and success replaces
 * keywords and calls showKeywords. b_2.a and b_2.b are called with TAG on resume or show and on
 * pause or hide.
 */
package com.ixmeren.emall.app.android.fragment.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.CmsItem;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.utils.LogUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * HotKeywordsFragment 热门搜索关键词模块
 */
public class HotKeywordsFragment extends SearchBlockFragment {
    private static final String TAG = HotKeywordsFragment.class.getSimpleName();
    private HotKeywordsLoadTask loadTask;

    private void loadHotKeywords() {
        // The check reads the stored loadTask, while each load executes a newly created task.
        if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            // The endpoint is APP_HOST plus /cms/global/hotwords, which reaches parseResponse as
            // params[0].
            new HotKeywordsLoadTask(getActivity()).execute(AppConfig.APP_HOST + "/cms/global/hotwords");
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.search_view, container, false);
        keywordContainer = (LinearLayout) contentView.findViewById(R.id.container);
        ((TextView) contentView.findViewById(R.id.title)).setText(R.string._hotsearch);
        // loadTask must be assigned before loadHotKeywords runs, because its status check
        // dereferences it.
        loadTask = new HotKeywordsLoadTask(getActivity());

        new HotKeywordsLoadTask(getActivity());
        loadHotKeywords();
        return contentView;
    }

    @Override
    public void applyArguments(Bundle args) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // b_2.a and b_2.b come in pairs with TAG: a on resume and when shown, b on pause and when
        // hidden.
        b_2.a(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 如果当前的fragment需要隐藏，则调用下面的方法
            b_2.b(TAG);
        } else {
            // 如果当前的fragment需要显示，则调用下面的方法
            b_2.a(TAG);
        }
    }

    /**
     * Passed from the background thread to the UI thread; status stays 0 unless a failure branch
     * sets it, and items stays null when the network is unavailable.
     */
    class HotKeywordsResult {
        // 0 成功，2 连接超时，3 网络不可用，5 解析失败
        int status;
        Exception error;
        List<CmsItem> items;
    }

    class HotKeywordsLoadTask extends AsyncTask<String, Integer, HotKeywordsResult> {
        private Context context;

        public HotKeywordsLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected HotKeywordsResult doInBackground(String... params) {
            // Runs off the UI thread; only the request and parsing happen here, and views are
            // touched in onPostExecute.
            return fetch(params);
        }

        @Override
        protected void onPostExecute(HotKeywordsResult result) {
            showResult(result);
        }

        protected HotKeywordsResult fetch(String... params) {
            return parseResponse(params[0]);
        }

        /**
         * No network gives status 3 with no items; a connect timeout gives 2; any other exception,
         * such as bad JSON, gives 5; otherwise 0. In the error cases items still holds whatever
         * was collected before the failure.
         */
        private HotKeywordsResult parseResponse(String param) {
            HotKeywordsResult result = new HotKeywordsResult();
            if (HttpHelper.isNetworkAvailable(context)) {
                List<CmsItem> items = new ArrayList<CmsItem>();
                try {
                    String response = HttpHelper.getResponseString(context, param);
                    // A null response leaves status 0 with an empty list, which clears the tags
                    // shown.
                    if (response != null) {
                        JsonObject responseJO = new JsonParser().parse(response).getAsJsonObject();
                        // data must be a JSON array of CmsItem; if it is absent, fromJson returns
                        // null and the loop below throws, ending in status 5.
                        List<CmsItem> moudles = new Gson().fromJson(responseJO.get("data"),
                                new CmsItemListType(this).getType());
                        for (CmsItem item : moudles) {
                            // Only items with flag 0 are kept, e.g. flags 0, 1, 0 keep the first
                            // and third.
                            if (item.getFlag() == 0) {
                                items.add(item);
                            }
                        }
                    }
                } catch (ConnectTimeoutException e) {
                    result.status = 2;
                    result.error = e;
                    Log.e(TAG, "parseJson error : ", e);
                } catch (Exception e) {
                    result.status = 5;
                    result.error = e;
                    LogUtil.reportError(getActivity(), e, TAG + " parseJson error");
                }
                result.items = items;
            } else {
                result.status = 3;
            }
            return result;
        }

        protected void showResult(HotKeywordsResult result) {
            // Any status other than 0, 2 or 3, which here means 5, is only reported and shows no
            // toast.
            if (result.status != 0) {
                if (result.status == 2) {
                    ToastUtil.toast2_bottom(context, "网络连接超时，请稍候再试");
                } else if (result.status == 3) {
                    ToastUtil.toast2_bottom(context, "网络不可用，请检查网络设置或稍后再试");
                } else {
                    LogUtil.reportError(context, result.error, TAG + " parse hotKeyword error");
                }
            } else {
                // The new list replaces the old one entirely before the tags are redrawn.
                keywords.clear();
                for (CmsItem item : result.items) {
                    keywords.add(item.getKeyword());
                }
                showKeywords();
            }
        }

    }
}
