/*
 * Builds a static coupon help screen on top of TitleBarView: a red header with a back button and
 * title, then a white scrollable body. The body shows the coupon rules, a centered FAQ heading and
 * the FAQ answers. The texts are fixed strings held in fields, and buildContent places them into
 * three TextViews after the constructor has set up the header.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.TitleBarView;

public class CouponHelpLayout extends TitleBarView {
    /**
     * Read by BackKeyClickListener and BackKeyThread2 to reach the Activity and to report errors.
     */
    Context context;

    /**
     * Created before the constructor body runs, while context is still null. This works because
     * the listener reads context only when clicked.
     */
    private View.OnClickListener backListener = new BackKeyClickListener(this);


    private String couponRules = "示例商城发行的优惠券分为“通用券”和“品类券”。" +
            "通用券适用于全站商品；品类券只适用于指定商品。\n" +
            "1、一个订单只能使用一张优惠券 \n" +
            "2、不可使用优惠券支付订单运费部分金额\n";

    private String faqTitle = "优惠券常见问题\n";
    private String faqContent = "1. 使用优惠券下单后，如果出现退换货情况，优惠券是否可以退回账户？\n" +
            "答：不可以，每张优惠劵只可使用一次。取消订单或者退货情况优惠券不会退回账户。\n" +
            "2. 是否可以使用50元优惠券购买10元的商品？\n" +
            "答：只要是优惠券指定范围内的商品即可购买，但不可以使用优惠券支付运费。\n" +
            "3. 一笔订单可以使用多少张优惠券？\n" +
            "答：只可使用一张。\n" +
            "4. 优惠券过期之前是否会手机或者邮件通知？\n" +
            "答：不会，请注意优惠券的有效期尽快使用。\n";

    public CouponHelpLayout(Context context,String title) {
        super(context, 2);
        this.context = context;
        headerLayout.setBackgroundResource(R.drawable.corner_headred);
        setLeftButton(0, R.drawable.title_top_back, backListener);
        setTitle("优惠券使用帮助");

        buildContent();
    }

    private void buildContent() {
        TextView tv1 = new TextView(context);
        TextView tv2 = new TextView(context);
        TextView tv3 = new TextView(context);
        tv1.setText(couponRules);
        tv2.setText(faqTitle);
        tv3.setText(faqContent);
        tv2.setTextSize(19);
        tv1.setTextColor(this.getResources().getColor(
                R.color.text_title_color));
        tv3.setTextColor(this.getResources().getColor(
                R.color.text_title_color));
        tv2.setTextColor(this.getResources().getColor(
                R.color.text_color_333));
        tv2.setGravity(Gravity.CENTER_HORIZONTAL);

        // The three texts are stacked vertically and wrapped in a ScrollView so long FAQ text can
        // scroll below the header. Only the heading gets FILL_WRAP_PARAMS, so its horizontal
        // centering spans the full width.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tv1);
        layout.addView(tv2,FILL_WRAP_PARAMS);
        layout.addView(tv3);

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        scrollView.setPadding(SPACE_L, SPACE_S, SPACE_L, SPACE_S);

        contentLayout.addView(scrollView);
        contentLayout.setBackgroundColor(Color.WHITE);
    }
}
