/*
 * Adapts the ticket list held by a PrivilegeListLayout into coupon rows for a list view. Each row
 * shows the ticket id and description, price, start and end dates, an optional minimum-order tip,
 * and a style chosen by the layout's currentTab. The adapter keeps no state of its own: it reads
 * layout.currentTickets, currentTab and grayDrawable on every call, so the layout must call
 * notifyDataSetChanged after changing them.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.TicketItem;
import com.ixmeren.emall.app.android.utils.DateUtil;

class PrivilegeListAdapter extends BaseAdapter{

    PrivilegeListAdapter(PrivilegeListLayout layout) {
        this.layout = layout;
    }

    final PrivilegeListLayout layout;

    @Override
    public int getCount() {
        return layout.currentTickets.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the TicketItem, so callers must look the ticket
        // up in layout.currentTickets.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TicketItem item = layout.currentTickets.get(position);

        // Recycled rows are reused as-is, so every field below is set again on each call,
        // including clearing the tip and hiding the flag; otherwise a row would keep text or a
        // stamp from the ticket it showed before.
        if (null == convertView) {
            convertView = LayoutInflater.from(layout.context).inflate(R.layout.coupon_item, null);
        }
        String CouponNo = item.getTicketId();

        TextView ci_title = (TextView) convertView.findViewById(R.id.ci_title);
        ci_title.setText(String.format(layout.getResources().getString(R.string.coupon_no), CouponNo, item.getDescp()));

        TextView ci_amount = (TextView) convertView.findViewById(R.id.ci_amount);
        // The price is turned into text by string concatenation before formatting, so a price of
        // 50 fills the _money placeholder with "50".
        ci_amount.setText(String.format(layout.getResources()
                .getString(R.string._money), item.getTicketPrice() + ""));

        String stime = DateUtil.getDateStr(item.getStartTime());
        TextView ci_start_date = (TextView) convertView.findViewById(R.id.ci_start_date);
        ci_start_date.setText(String.format(layout.getResources()
                .getString(R.string.start_date), stime));

        String endTime = DateUtil.getDateStr(item.getEndTime());
        TextView ci_valid_date = (TextView) convertView.findViewById(R.id.ci_valid_date);
        ci_valid_date.setText(String.format(layout.getResources()
                .getString(R.string.valid_date), endTime));

        // An order amount of 0 means there is no minimum, and the tip is cleared; for example, an
        // amount of 100 fills coupon_amount_limit with "100".
        if (item.getOrderAmount() != 0) {//满xxx元可用
            TextView ci_tip = (TextView) convertView.findViewById(R.id.ci_tip);
            ci_tip.setText(String.format(layout.getResources().getString(R.string.coupon_amount_limit), item.getOrderAmount() + ""));
        } else {
            TextView ci_tip = (TextView) convertView.findViewById(R.id.ci_tip);
            ci_tip.setText("");
        }

        ImageView ci_image_flag = (ImageView) convertView.findViewById(R.id.ci_image_flag);

        // Tabs 1 and 2 share the gray background and show a used or expired stamp; any other tab
        // value gets the normal coupon background with no stamp.
        if (layout.currentTab == 1) {//已使用
            convertView.setBackgroundDrawable(layout.grayDrawable);
            ci_image_flag.setImageResource(R.drawable.coupon_used);
            ci_image_flag.setVisibility(View.VISIBLE);
        } else if (layout.currentTab == 2) {//已失效
            convertView.setBackgroundDrawable(layout.grayDrawable);
            ci_image_flag.setImageResource(R.drawable.coupon_expired);
            ci_image_flag.setVisibility(View.VISIBLE);
        } else {//可用
            convertView.setBackgroundResource(R.drawable.coupon_bg);
            ci_image_flag.setVisibility(View.GONE);
        }
        return convertView;
    }

}
