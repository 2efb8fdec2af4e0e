/*
 * Adapter for the order confirmation's product list. It reads rows straight from
 * owner.selectedItems, and each item must be a SimpleActAndroidProVO. getView builds a row in code
 * the first time and caches its child views in a ViewHolder stored as the row's tag. On reuse it
 * only rebinds the title, the image and the quantity and subtotal line. The count is read on each
 * call, so callers must notify the adapter after changing selectedItems.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.utils.ColorUtil;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.view.SplitContentLayout;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;
import com.ixmeren.emall.app.android.vo.SimpleAndroidProVO;

class ProductListAdapter extends BaseAdapter {

    final Cart2OrderLayout owner;

    ProductListAdapter(Cart2OrderLayout owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.selectedItems.size();
    }

    /**
     * getItem returns the position, not the product. Row data is read from selectedItems directly.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The cast fails for an item of any other type; the wrapped product may be null and is
        // handled below.
        SimpleActAndroidProVO aProVo = (SimpleActAndroidProVO) owner.selectedItems.get(position);
        SimpleAndroidProVO proVo = aProVo.getSimpleProduct();

        // Row layout: the image on the left, then a SplitContentLayout. Its content area holds the
        // two-line, ellipsized title, and its bottom area holds a TwoSideLayout with the subtitle
        // on the left and the subtotal on the right.
        if (convertView == null) {
            vh = new ViewHolder();

            LinearLayout ll = new LinearLayout(owner.context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setPadding(10, 10, 10, 10);

            SplitContentLayout splitLayout = new SplitContentLayout(owner.context);
            splitLayout.setPadding(TitleBarView.SPACE_S, 0, 0, 0);

            vh.image = new ImageView(owner.context);
            vh.title = new TextView(owner.context);
            vh.subtitle = new TextView(owner.context);
            vh.subtotal = new TextView(owner.context);

            TitleBarView.applyIconStyle(vh.image);
            vh.title.setMaxLines(2);
            vh.title.setEllipsize(TextUtils.TruncateAt.END);
            vh.title.setTextColor(owner.textColor);
            vh.title.setTextSize(owner.textSize);
            vh.subtitle.setTextColor(owner.redColor);

            TwoSideLayout ptLayout = new TwoSideLayout(owner.context);
            ptLayout.leftPane.addView(vh.subtitle);
            ptLayout.rightPane.addView(vh.subtotal);

            splitLayout.contentArea.addView(vh.title);
            splitLayout.bottomArea.addView(ptLayout);

            ll.addView(vh.image);
            ll.addView(splitLayout, TitleBarView.FILL_PARAMS);

            convertView = ll;
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Without a product the title is cleared and no image request is made.
        if (proVo != null) {
            if (proVo.getState() != null) {
            }
            vh.title.setText(proVo.getProName());
            // The size suffix is appended to the default image URI before the shared ImageLoader
            // loads it into the row's image view.
            ImageLoader.getInstance().displayImage(proVo.getDefaultImageUri() + TitleBarView.IMAGE_SIZE_SUFFIX, vh.image);
        } else {
            vh.title.setText("");
        }

        // prefix.length() marks where the currency symbol and amount begin in the string passed to
        // ColorUtil; e.g. a buy count of 2 yields the prefix "数量：2        小计：", and the amount
        // follows it.
        String prefix = "数量：" + aProVo.getBuyCount() + "        小计：";
        ColorUtil.changeTextColor(vh.subtotal, prefix + AppConfig.CURRENCY_SYMBOL + NumberUtil.format(aProVo.getCurProductTotalPrice())
                , prefix.length(), owner.redColor);

        return convertView;
    }

    class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView subtitle;
        public TextView subtotal;
    }

}
