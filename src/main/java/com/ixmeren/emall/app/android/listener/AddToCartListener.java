/*
 * Click handler that adds one product to the cart. Each click builds a GET request to the cart
 * operation URL with the product id, a count and an operation type, runs it on a new thread
 * through a ResultHandler, and shows a modal spinner. The handler sends the outcome to
 * AddToCartResultListener or AddToCartFailListener, and both read this object's package fields and
 * close the dialog. DialogCancelListener sets the cancelled flag when the user cancels the
 * spinner, which mutes the toasts that are not forced.
 */
package com.ixmeren.emall.app.android.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.CartAddProResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.HashMap;

/**
 * 加入购物车监听器
 */
public class AddToCartListener implements View.OnClickListener {
    /**
     * Set when no product id is given, so each click takes the id from the clicked view's id
     * instead.
     */
    private boolean useViewId = false;
    String productId;
    View.OnClickListener successListener;
    View.OnClickListener failListener;
    private TextView countView;
    private ProgressBar progressBar;
    Dialog progressDialog;
    public ResultHandler loader;
    /**
     * Set by DialogCancelListener when the spinner is cancelled; showToast checks it to drop
     * messages that are not forced.
     */
    boolean cancelled = false;
    private DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);
    Context context;

    public AddToCartListener(Context context, String productId, View.OnClickListener successListener) {
        this(context, productId, successListener, null);
    }

    public AddToCartListener(Context context, String productId, TextView countView, View.OnClickListener successListener, View.OnClickListener failListener) {
        this(context, productId, successListener, failListener);
        this.countView = countView;
    }

    public AddToCartListener(Context context, String productId, View.OnClickListener successListener, View.OnClickListener failListener) {
        this.context = context;
        this.productId = productId;
        this.successListener = successListener;
        this.failListener = failListener;

        if (productId == null) {
            useViewId = true;
        }

        progressBar = new ProgressBar(context);
        progressDialog = new Dialog(context, R.style.progressDialog);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so the spinner
        // keeps its natural size.
        progressDialog.addContentView(progressBar, new ViewGroup.LayoutParams(-2, -2));
        progressDialog.setOnCancelListener(cancelListener);
        // A touch outside does not close the spinner; only a cancel, such as the back key, reaches
        // cancelListener.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void setCountView(TextView countView) {
        this.countView = countView;
    }

    @Override
    public void onClick(View view) {
        // A view id of 0 is skipped and the previous productId stays; e.g. id 1024 gives productId
        // "1024", while id 0 with no earlier id leaves it null, so nothing is sent below.
        if (useViewId && view.getId() != 0) {
            productId = "" + view.getId();
        }

        // The clicked view's context is used for the request, the handler and later toasts, and
        // the constructor's context is the fallback.
        if (view != null) {
            context = view.getContext();
        }

        // A null or empty id sends nothing and shows no spinner.
        if (!TextUtils.isEmpty(productId)) {
            HashMap<String, String> additionParam = new HashMap<String, String>();
            String url = AppConfig.CART_OPT_URL;

            additionParam.put("jsonType", "json");
            additionParam.put("productId", productId);
            // The count is the text of countView as it stands, e.g. "3"; without a count view it
            // is "1". optType "1" goes with every add.
            if (countView != null) {
                additionParam.put("count", countView.getText().toString());
            } else {
                additionParam.put("count", "1");
            }
            additionParam.put("optType", "1");

            RequestObject request = new RequestObject(context, url, additionParam, RequestManager.METHOD_GET);
            // Each click gets a fresh pair of callbacks and a fresh handler; loader is kept on
            // this object because the success callback reads the parsed CartAddProResult from it.
            AddToCartResultListener addToCartOkListener = new AddToCartResultListener(this, view);
            AddToCartFailListener addToCartFailListener = new AddToCartFailListener(this);
            loader = new ResultHandler(context, addToCartOkListener, addToCartFailListener);
            BaseTask retriever = new BaseTask(request, CartAddProResult.class, loader);
            // The request runs off the UI thread and the dialog is shown right after the thread
            // starts; both callbacks dismiss it only if isShowing.
            new Thread(retriever).start();
            progressDialog.show();
        }
    }

    /**
     * With ignoreCancel true the toast shows even after a cancel, as on success; with false it is
     * dropped once cancelled is set.
     */
    final void showToast(String msg, boolean ignoreCancel) {
        if (ignoreCancel) {
            ToastUtil.toast2_bottom(context, msg);
        } else {
            if (!cancelled) {
                ToastUtil.toast2_bottom(context, msg);
            }
        }
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
