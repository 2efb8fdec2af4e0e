/*
 * Android Handler that turns a task's Message into callbacks. It reads msg.what as a result code.
 * On code 0 it stores msg.obj as data and calls either the success listener or the LoadCallback's
 * OK2Do. On other codes it shows a toast for codes 2, 3 and 198, then calls the completion
 * listener and Fail2Do. A free-form text tag travels with the handler, and getText, getStatus and
 * getRequestKey all return it.
 */
package com.ixmeren.emall.app.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;

public class ResultHandler extends Handler {

    Context context;
    private LoadCallback resultListener;
    View.OnClickListener successListener;
    View.OnClickListener completeListener;
    /**
     * Replaced only on code 0. After a failure it still holds the previous success's object, or
     * null.
     */
    Object data;
    private int resultCode;
    /**
     * Starts empty, never null unless set so; RequestManager.sendVerifyCode sets it to "getCode".
     */
    private String text="";

    /**
     * Leaves both click listeners null, so only OK2Do and Fail2Do can fire.
     */
    public ResultHandler(Context context, LoadCallback resultListener) {
        this.context = context;
        this.resultListener = resultListener;
    }
    public Object getData() {
        return data;
    }

    /**
     * Same as getData().
     */
    public Object getResult() {
        return getData();
    }

    public ResultHandler(final Context context) {
        this(context, null, null);
    }

    public ResultHandler(final Context context,final View.OnClickListener successListener) {
        this(context, successListener, null);
    }

    /**
     * Sets no LoadCallback, so only the click listeners can fire.
     */
    public ResultHandler(final Context context, View.OnClickListener successListener, View.OnClickListener completeListener) {
        this.successListener = successListener;
        this.completeListener = completeListener;
        this.context = context;
    }

    public void setSuccessListener(View.OnClickListener l) {
        successListener = l;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void handleMessage(Message msg) {
        resultCode = msg.what;
        // 0：成功；2：连接超时；3：网络不可用；198：登录已过期
        if (resultCode == 0) {
            data = msg.obj;
            if (successListener != null) {
                successListener.onClick(null);
                return;
            }
            if (resultListener != null) {
                resultListener.OK2Do();
                return;
            }
        } else if (resultCode == 2) {
            ToastUtil.toastInCenter(context, "网络连接超时，请稍候再试");
        } else if (resultCode == 3) {
            ToastUtil.toastInCenter(context, "网络不可用，请检查网络设置或稍后再试");
        }else if(resultCode == 198){
            ToastUtil.toastInCenter(context, "登录已过期，请重新登录");
        }else if(resultCode == 1){
        }
        // Listeners receive a null View. This runs for every non-zero code, and for code 0 only
        // when no success listener and no LoadCallback are set.
        if(completeListener != null) {
            completeListener.onClick(null);
        }
        if(resultListener != null){
            resultListener.Fail2Do();
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Same as getText(): the order status the list request was sent for.
     */
    public String getStatus() {
        return getText();
    }

    /**
     * Same as getText(): the key the request's result is cached under.
     */
    public String getRequestKey() {
        return getText();
    }

    /**
     * Holds the code of the latest message, or 0 before any has arrived.
     */
    public int getResultCode() {
        return resultCode;
    }
}
