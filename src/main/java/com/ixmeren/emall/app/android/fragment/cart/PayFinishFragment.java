/*
 * Fragment for the page shown after payment, filled from an OrderResult under "ety" and a pay type
 * string under "type" in its arguments. The pay type picks the result text, which buttons show and
 * which amount is displayed: the payment total for failure and success, and the first pay
 * parameter's amount for cash on delivery. Its four buttons route through onClick, which either
 * simulates a back press on a worker thread or starts order detail, the main screen or the pay
 * screen and finishes the host activity.
 */
package com.ixmeren.emall.app.android.fragment.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.order.OrderDetailActivity;
import com.ixmeren.emall.app.android.activity.order.OrderPayActivity;
import com.ixmeren.emall.app.android.callbackbeans.OrderResult;

/**
 * 支付完成页fragment
 */
public class PayFinishFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "PayFinishFragment";

    private OrderResult orderResult;

    private View rootView;

    /**
     * Compared with PAY_FAIL, PAY_SUCCEED and PAY_COD; any other value matches no branch and
     * leaves the result text and amount as laid out.
     */
    private String payType;
    public static final String PAY_FAIL = "payfail";
    public static final String PAY_SUCCEED = "paysucceed";
    public static final String PAY_COD = "paycod";

    private Button backButton;
    private Button lookButton;
    private Button walkAroundButton;
    private Button goPayButton;

    /**
     * Host activity captured in onAttach; onClick uses it to start activities and casts it back to
     * Activity to finish it.
     */
    private Context context;

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        orderResult = (OrderResult) bundle.getSerializable("ety");
        payType = bundle.getString("type");

        // The inflated view is kept for the fragment's life, so a later onCreateView reuses it and
        // only rebinds the text and the listeners.
        if(rootView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.getActivity());
            rootView = layoutInflater.inflate(R.layout.pay_finish_layout, container, false);
        }

        TextView orderNumberTagView = (TextView) rootView.findViewById(R.id.pfl_order_number_tag);
        // The order-number label is formatted with an empty string, so the resource's placeholder
        // adds nothing; the number itself goes into pfl_order_number further down.
        orderNumberTagView.setText(String.format(getResources().getString(R.string.order_number), ""));

        backButton = (Button) rootView.findViewById(R.id.pfl_back);
        backButton.setOnClickListener(this);
        lookButton = (Button) rootView.findViewById(R.id.pfl_look);
        lookButton.setOnClickListener(this);
        walkAroundButton = (Button) rootView.findViewById(R.id.pfl_walkaround);
        walkAroundButton.setOnClickListener(this);
        goPayButton = (Button) rootView.findViewById(R.id.pfl_go_pay);
        goPayButton.setOnClickListener(this);

        // 支付结果文本
        TextView resultView = (TextView) rootView.findViewById(R.id.pfl_result);

        TextView payTypeView = (TextView) rootView.findViewById(R.id.pfl_order_amount_tag);

        // Failure shows the failed icon, hides the look and walk-around buttons, shows go-pay and
        // labels the amount as awaiting payment.
        if(payType.equals(PAY_FAIL)) {
            resultView.setText(R.string.err_pay_failed);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_failed);
            resultView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            lookButton.setVisibility(View.GONE);
            walkAroundButton.setVisibility(View.GONE);
            goPayButton.setVisibility(View.VISIBLE);

            payTypeView.setText(R.string.wait_for_pay);

            TextView orderAmountView = (TextView) rootView.findViewById(R.id.pfl_order_amount);
            // The _money resource is a format string that receives the payment's total amount.
            String orderAmount = String.format(getResources().getString(R.string._money),
                    orderResult.getPayment().getTotalAmount());
            orderAmountView.setText(orderAmount);
        }
        else if(payType.equals(PAY_SUCCEED)) {
            // Success only sets the result text and the amount; button visibility and the amount
            // label stay as laid out.
            resultView.setText(R.string.pay_succeed);

            TextView orderAmountView = (TextView) rootView.findViewById(R.id.pfl_order_amount);
            String orderAmount = String.format(getResources().getString(R.string._money),
                    orderResult.getPayment().getTotalAmount());
            orderAmountView.setText(orderAmount);
        }
        else if(payType.equals(PAY_COD)) {
            // Cash on delivery labels the amount as awaiting payment and takes it from the first
            // entry of the payment's pay params, so that array needs at least one element.
            resultView.setText(R.string.pay_cod);

            payTypeView.setText(R.string.wait_for_pay);

            TextView orderAmountView = (TextView) rootView.findViewById(R.id.pfl_order_amount);
            String orderAmount = String.format(getResources().getString(R.string._money),
                    orderResult.getPayment().getPayParams()[0].getAmount());
            orderAmountView.setText(orderAmount);
        }

        // Without an order the fragment returns no view, and the order number is not bound.
        if(orderResult == null) return null;
        TextView orderNumberView = (TextView) rootView.findViewById(R.id.pfl_order_number);
        orderNumberView.setText(orderResult.getOrderId());

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pfl_back:
                // The back press is simulated on a separate thread; see BackKeyThread.
                BackKeyThread backThread = new BackKeyThread(this);
                backThread.start();
                break;
            case R.id.pfl_look://查看订单
                // Order detail receives the order id and the string "true" under
                // deliWaitOutRepositoryFlag, then the host activity is finished.
                final Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderId", orderResult.getOrderId());
                intent.putExtra("deliWaitOutRepositoryFlag", "true");
                context.startActivity(intent);
                ((Activity)context).finish();
                break;
            case R.id.pfl_walkaround://去逛逛
                final Intent i = new Intent(context, MainActivity.class);
                Bundle b = new Bundle();
                // MainActivity is opened with index 0 in its extras before this activity finishes.
                b.putInt("index", 0);
                i.putExtras(b);
                context.startActivity(i);
                ((Activity)context).finish();
                break;
            case R.id.pfl_go_pay://重新支付订单
                // The whole OrderResult is passed again under "ety" so the pay screen can retry
                // the same order.
                final Intent intent1 = new Intent(context, OrderPayActivity.class);
                intent1.putExtra("ety", orderResult);
                ((Activity)context).finish();
                context.startActivity(intent1);
                break;
        }

    }
}
