/*
 * Loads the signed-in user's address list the same way AddressListLoader does, but keeps the
 * result in static fields shared by every instance. A click or a direct call posts the uid on a
 * new thread. SelectedAddressOkListener stores the parsed list in the static addresses and calls
 * OK2Do, and failures go to Fail2Do. Because the fields are static, all readers see the last
 * successful load from any instance.
 */
package com.ixmeren.emall.app.android.listener;

import android.content.Context;
import android.view.View;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.AddressResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.HashMap;
import java.util.List;

/**
 * 收货地址加载器
 */
public class SelectedAddressLoader implements View.OnClickListener {
    ResultHandler loader;
    /**
     * Static, so it outlives any loader instance and is overwritten by any instance's successful
     * load.
     */
    public static List<AddressResult> addresses = null;
    public static AddressResult selectedAddress = null;
    LoadCallback callback;
    View.OnClickListener successListener;
    private View.OnClickListener failListener;
    private Context context;

    public SelectedAddressLoader(Context context, LoadCallback callback) {
        successListener = new SelectedAddressOkListener(this);
        failListener = new SelectedAddressFailListener(this);
        this.context = context;
        this.callback = callback;
        loader = new ResultHandler(context, successListener, failListener);
    }

    @Override
    public void onClick(View v) {
        loadAddresses();
    }

    protected void loadAddresses() {
        HashMap<String, String> additionParam = new HashMap<String, String>();
        String url = AppConfig.APP_HOST + "/user/getReceiveInfoList";
        // The uid comes from the stored passport result, so a login result must exist before
        // loading.
        additionParam.put("uid", "" + AppConfig.getPassportResult().getUid());
        RequestObject request = new RequestObject(context, url, additionParam, RequestManager.METHOD_POST);
        request.setCallbackParam("data");
        // The TypeToken subclass carries the generic List<AddressResult> type, which a class
        // literal cannot express.
        BaseTask retriever = new BaseTask(request, new SelectedAddressTypeToken(this).getType(), loader);
        new Thread(retriever).start();
    }
}
