/*
 * Builds the rows of a payment-method list held by an OrderPayView. Each row is an icon beside a
 * title, a detail line and an arrow. A row is built in code once and then recycled through a
 * ViewHolder kept in its tag, and getView fills it from the PayMethod at that position. Sizes are
 * derived from the screen width once, in the constructor, and every row shares the owner's click
 * listener.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.view.TwoSideLayout;

class PayMethodAdapter extends BaseAdapter {

    final OrderPayView payView;

    private int itemWidth;
    private int padding;
    private ViewGroup.LayoutParams layoutParams;

    PayMethodAdapter(OrderPayView payView) {
        this.payView = payView;
        // sizes depend on the owning view, so they are computed once it is set
        itemWidth = CacheUtil.getScreenWidth(payView
                .getContext()) / 4 >= 90 ? CacheUtil.getScreenWidth(payView
                .getContext()) / 4 : 90;
        // Padding is a sixtieth of the screen width, so 1080 gives 18. It is applied to all four
        // sides of each row.
        padding = CacheUtil.getScreenWidth(payView
                .getContext()) / 60;
        // One LayoutParams object is shared by the icon of every row, so all icons get the same
        // width.
        layoutParams = new RelativeLayout.LayoutParams(
                itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getCount() {
        // Read on each call, so the count follows the current size of the owner's list.
        return payView.payMethods.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PayMethod; callers look the method up in
        // payMethods.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes every element of payMethods is a PayMethod.
        OrderPayView.PayMethod payMethod = (OrderPayView.PayMethod) payView.payMethods.get(position);
        ViewHolder holder;
        // A new row is built only when there is nothing to recycle; otherwise the holder saved in
        // the row's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout payMethodRow = new LinearLayout(payView.activityContext);
            payMethodRow.setOrientation(LinearLayout.HORIZONTAL);
            payMethodRow.setGravity(Gravity.CENTER_VERTICAL);
            payMethodRow.setPadding(padding, padding, padding, padding);
            convertView = payMethodRow;

            holder.icon = new ImageView(payView.activityContext);
            holder.title = new TextView(payView.activityContext);
            holder.subtitle = new TextView(payView.activityContext);
            holder.arrow = new TextView(payView.activityContext);

            holder.icon.setLayoutParams(layoutParams);
            holder.title.setTextAppearance(payView.activityContext,
                    android.R.style.TextAppearance_Medium_Inverse);
            holder.subtitle.setTextAppearance(payView.activityContext,
                    android.R.style.TextAppearance_Small_Inverse);
            holder.arrow.setBackgroundResource(R.drawable.rightpoint);

            LinearLayout textPane = new LinearLayout(payView.activityContext);
            textPane.setOrientation(LinearLayout.VERTICAL);
            textPane.addView(holder.title);
            textPane.addView(holder.subtitle);

            TwoSideLayout textContainer = new TwoSideLayout(payView.activityContext);
            textContainer.leftPane.addView(textPane);
            textContainer.rightPane.addView(holder.arrow);

            textContainer.setPadding(3, 5, 3, 1);

            payMethodRow.addView(holder.icon);
            payMethodRow.addView(textContainer);
            // Clicks go to the owning view's shared listener.
            payMethodRow.setOnClickListener(payView.payMethodClickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The texts and icon are refreshed on every call, for new and recycled rows alike. The row
        // id is set to the method's checked-icon resource.
        holder.title.setText(payMethod.getName());
        holder.subtitle.setText(payMethod.getDetail());
        holder.icon.setImageResource(payMethod.getIconRes());
        convertView.setId(payMethod.getCheckedIconRes());
        convertView.setTag(holder);
        return convertView;
    }

    class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public TextView arrow;
    }
}
