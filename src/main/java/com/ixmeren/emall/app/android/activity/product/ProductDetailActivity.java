/*
 * Shows one product, loaded from the server by the integer id in the "proId" extra, with buttons
 * to add it to the cart, buy it now, go back or open the cart. onCreate inflates the layout, wires
 * the listeners and starts LoadProductTask. The task fetches JSON on a background thread and wraps
 * the outcome in a LoadResult code. showResult then runs on the main thread and either shows a
 * ProductIntroductFragment and records the visit, or shows a toast. The handler is messaged when
 * loading starts and when it ends. refreshProduct reloads after productId changes, and
 * showTabFragment pushes a tab page over the introduction.
 */
package com.ixmeren.emall.app.android.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.callbackbeans.Product;
import com.ixmeren.emall.app.android.fragment.product.ProductIntroductFragment;
import com.ixmeren.emall.app.android.fragment.product.ProductTabsFragment;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.listener.AddToCartListener;
import com.ixmeren.emall.app.android.utils.BrowseRecordUtil;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.LogUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.vo.BrowseRecord;

import java.net.SocketTimeoutException;
import java.text.NumberFormat;

import org.apache.http.conn.ConnectTimeoutException;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read by loadProduct for the request URL, by refreshProduct for the listeners, and by
     * showResult for the browse record and the not-found message.
     */
    public int productId;
    /**
     * Copied from the loaded product's comment total in showResult; it stays 0 until a load
     * succeeds.
     */
    public int commentCount;
    ProgressBar progressBar;
    private Product product;
    private AddToCartListener addToCartListener;
    private AddToCartListener buyNowListener;
    private ImageButton backButton;
    private ImageView goCartButton;
    private Button addToCartButton;
    private Button buyNowButton;
    private LoadProductTask loadTask;
    /**
     * Sent to handler when a load starts; showResult sends what = 0 when it ends.
     */
    private static final int MSG_LOADING = 1;

    // 获取AddToCartListener对象
    public AddToCartListener getAddToCartListener() {
        return addToCartListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when "proId" is absent, so the request then asks for proId=0.
        productId = getIntent().getExtras().getInt("proId");
        initViews();
        // An AsyncTask can be executed only once, so loadProduct replaces this instance after it
        // has finished.
        loadTask = new LoadProductTask(this);
        loadProduct();
    }

    private void initViews() {
        setContentView(R.layout.activity_product_detail);
        // 调整标题拦高度
        LinearLayout layout_title = (LinearLayout) findViewById(R.id.prod_introduct_ll_title);
        layout_title.getLayoutParams().height = CacheUtil.getTitleHeight(this);
        // 返回按钮
        backButton = (ImageButton) findViewById(R.id.prod_introduct_iv_back);
        backButton.setOnClickListener(this);
        // 加入购物车按钮
        addToCartButton = (Button) findViewById(R.id.prod_detail_add_to_cart);
        // This listener and the buy-now one below are kept in fields so refreshProduct can update
        // their product id.
        addToCartListener = new AddToCartListener(this, String.valueOf(productId), this);
        addToCartButton.setOnClickListener(addToCartListener);
        // 立即购买按钮
        buyNowButton = (Button) findViewById(R.id.prod_detail_buynow);
        // The buy-now button also uses AddToCartListener but passes a DetailCartClickListener as
        // the third argument, where the add-to-cart button passes this activity.
        buyNowListener = new AddToCartListener(this, String.valueOf(productId), new DetailCartClickListener(this));
        buyNowButton.setOnClickListener(buyNowListener);
        // 进度条
        progressBar = (ProgressBar) findViewById(R.id.product_detail_progress);
        // 右上角的跳转到购物车页面
        goCartButton = (ImageView) findViewById(R.id.prod_introduct_iv_go_cart);
        goCartButton.setOnClickListener(this);
    }

    /**
     * 刷新页面商品详情数据
     */
    public void refreshProduct() {
        // Callers set productId before calling this, so both cart listeners and the request use the
        // new id.
        addToCartListener.setProductId(String.valueOf(productId));
        buyNowListener.setProductId(String.valueOf(productId));
        loadProduct();
    }

    public void showTabFragment(int fragmentId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ProductTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentid", fragmentId);
        // Requires a product already loaded by showResult; product stays null until a load returns
        // code 0.
        bundle.putInt("proId", product.getProId()); // 传给所有下级tab
        bundle.putInt("commsCount", product.getTotalCmtNum());// 传给评价tab
        fragment.setArguments(bundle);
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        // Adding to the back stack lets the back button in onClick pop back to the introduction
        // instead of finishing the activity.
        transaction.addToBackStack("");
        transaction.replace(R.id.prod_detail_ll_fragmentcontainer, fragment, null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prod_introduct_iv_back:
                // The title back button first unwinds fragment history such as tab pages, and
                // finishes the activity only when there is nothing left to pop.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    this.finish();
                }
                break;
            case R.id.prod_introduct_iv_go_cart:
                Intent intent = new Intent();
                intent.setClass(this, CartActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * 启动线程加载商品
     */
    private void loadProduct() {
        // A running load is left alone, so a call made during a load is ignored and that load's
        // result is shown. A finished task is replaced because AsyncTask throws if executed twice.
        // A pending one, such as the instance created in onCreate, is executed as it is.
        if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                loadTask = new LoadProductTask(this);
            }
            // With productId 42 the URL is APP_HOST + "/prod/getProduct?proId=42".
            loadTask.execute(new String[]{AppConfig.APP_HOST + "/prod/getProduct?proId=" + productId});
        }
    }

    /**
     * 处理开始加载和加载结束的状态改变
     */
    private Handler handler = new ProductDetailVisibilityHandler(this);

    /**
     * Raw AsyncTask: params arrive as Object[] and are cast to String[] in doInBackground, and the
     * returned Object is cast back to LoadResult in onPostExecute.
     */
    class LoadProductTask extends AsyncTask {

        /**
         * Used for the network check, the request, error reports and toasts.
         */
        private Context context;

        public LoadProductTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadProductData((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((LoadResult) result);
        }

        /**
         * Runs on the background thread. handler was created on the main thread along with the
         * activity, so the view work triggered by this message runs there.
         */
        protected LoadResult loadProductData(String... paras) {
            Message msg = new Message();
            msg.what = MSG_LOADING;
            handler.sendMessage(msg);
            String response = null;
            // resultCode starts at 0, which showResult treats as success, so only the failing
            // branches set a code.
            LoadResult result = new LoadResult();
            if (HttpHelper.isNetworkAvailable(context)) {
                try {
                    response = HttpHelper.getResponseString(context, paras[0]);
                    if (response != null) {
                        // The body "{}" maps to -1, reported as product not found. Any other body
                        // must be a JSON object whose "data" member Gson maps to Product.
                        if ("{}".equals(response)) {
                            result.resultCode = -1;
                        } else {
                            JsonParser jp = new JsonParser();
                            JsonObject jo = jp.parse(response).getAsJsonObject();
                            result.product = new Gson().fromJson(jo.get("data"), Product.class);
                        }
                    } else {
                        // A null body maps to 1, which showResult reports through its final else
                        // branch.
                        result.resultCode = 1;
                    }
                } catch (ConnectTimeoutException e) {
                    result.resultCode = 2;
                    result.exception = e;
                } catch (SocketTimeoutException e) {
                    result.resultCode = 2;
                    result.exception = e;
                } catch (Exception e) {
                    // Any other failure, including malformed JSON, maps to 5 and is reported
                    // through LogUtil.
                    result.resultCode = 5;
                    result.exception = e;
                    LogUtil.reportError(context, e, " parseJson error");
                }
            } else {
                // With no network the request is not attempted, and the code is 3.
                result.resultCode = 3;
            }
            return result;
        }

        /**
         * Runs on the main thread from onPostExecute, so it can touch views and fragments
         * directly.
         */
        protected void showResult(LoadResult result) {
            if (result.resultCode == 0) {
                product = result.product;
                commentCount = product.getTotalCmtNum();
                //保存浏览记录
                NumberFormat numberFormat = NumberFormat.getInstance();
                // Exactly two fraction digits: a price of 12.5 becomes "12.50" and 3.14159 becomes
                // "3.14".
                numberFormat.setMaximumFractionDigits(2);
                numberFormat.setMinimumFractionDigits(2);
                // A failure to save the browse record, for example a product with no image URLs,
                // only shows a toast; the product detail is still displayed.
                try {
                    BrowseRecordUtil.saveBrowseRecords(context,
                            new BrowseRecord(productId, // 商品ID
                                    product.getImageUrls().get(0), // 商品主图
                                    product.getProName(), // 商品名称
                                    numberFormat.format(product.getMlwPrice().doubleValue()))); // 价格
                } catch (Exception e) {
                    ToastUtil.toast2_bottom(context, "保存浏览记录失败");
                    LogUtil.reportError(context, e, " saveBrowserRecord error");
                }


                // 判断是否可购买
                if (!product.isProState()) {
                    buyNowButton.setEnabled(false);
                    addToCartButton.setEnabled(false);
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = new ProductIntroductFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCT", product);
                fragment.setArguments(bundle);
                // replace swaps out any earlier introduction or tab page in the container; this
                // commit is not added to the back stack.
                transaction.replace(R.id.prod_detail_ll_fragmentcontainer, fragment, null);
                transaction.commitAllowingStateLoss();
            } else if (result.resultCode == -1) {
                ToastUtil.toastInCenter(context, "未找到id为" + productId + "的商品");
            } else if (result.resultCode == 2) {
                ToastUtil.toastInCenter(context, "网络连接超时，请稍候再试");
            } else if (result.resultCode == 5) {
                ToastUtil.toastInCenter(context, "系统错误，请联系客服");
            } else if (result.resultCode == 3) {
                ToastUtil.toastInCenter(context, "网络不可用，请检查网络设置或稍后再试");
            } else {
                ToastUtil.toastInCenter(context, "服务响应异常，请联系客服");
            }
            // Sent after every branch above, so the loading state begun by MSG_LOADING also ends
            // after a failure.
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * Codes: 0 is success with product set, -1 not found, 1 null response, 2 timeout, 3 no network
     * and 5 any other error; exception is set only for codes 2 and 5.
     */
    class LoadResult {
        int resultCode;
        Product product;
        Exception exception;
    }
}
