/*
 * Supplies the rows of FavoriteFragment's favorites list, reading items from host.favoriteItems by
 * position. The first time a row is needed, getView builds its view tree in code and stores its
 * child views in a ViewHolder set as the row's tag. On every call it rebinds the rating, title,
 * prices, availability and image for the item. The add-to-cart and delete buttons carry the item
 * as their tag and share click listeners owned by the fragment: progressHelper and
 * cartClickListener.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.adapter.FadeInImageLoadingListener;
import com.ixmeren.emall.app.android.callbackbeans.MyFavoriteResultItem;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.view.SplitContentLayout;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;
import com.ixmeren.emall.app.android.view.common.ColorFilterTextView;

import java.math.BigDecimal;

class FavoriteItemAdapter extends BaseAdapter {
    final FavoriteFragment host;
    int remindColor;/*价格颜色*/
    /**
     * Passed to every image load so downloaded pictures are shown through
     * FadeInImageLoadingListener.
     */
    private ImageLoadingListener imageLoader = new FadeInImageLoadingListener();
    /**
     * Shared by all getView calls and overwritten for each row bound, so it holds only the item
     * most recently bound.
     */
    private BigDecimal price;
    /**
     * Text color for the unavailable-item marker.
     */
    int prostatusColor;

    FavoriteItemAdapter(FavoriteFragment fragment) {
        this.host = fragment;
        remindColor = host.getResources().getColor(
                R.color.red_remind);
        prostatusColor = host.getResources().getColor(R.color.red_prostatus);
    }

    @Override
    public int getCount() {
        return host.favoriteItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the item, so callers must index favoriteItems themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup view) {
        final MyFavoriteResultItem item = this.host.favoriteItems.get(position);
        LinearLayout layout;
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the full tree is built. It
        // consists of an outer padding layout and a white card. The card holds the image on the
        // left and a SplitContentLayout on the right. The upper part of that layout holds the
        // title and delete button, and the lower part holds the prices, rating and the cart or
        // unavailable marker.
        if (convertView == null) {
            holder = new ViewHolder();

            layout = new LinearLayout(host.context);
            layout.setBackgroundResource(R.drawable.corner_white);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(10, 10, 10, 10);

            LinearLayout layout2 = new LinearLayout(host.context);
            layout2.setOrientation(LinearLayout.HORIZONTAL);
            layout2.setGravity(Gravity.CENTER_VERTICAL);

            holder.imageView = new ImageView(host.context);
            TitleBarView.applyIconStyle(holder.imageView);

            holder.titleView = new TextView(host.context);
            holder.titleView.setMaxLines(2);
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);

            // The rating bar comes from an XML layout to get its style. It is detached from the
            // inflated parent because a view may be added to only one parent.
            RelativeLayout layout4 = (RelativeLayout) LayoutInflater.from(host.context).inflate(
                    R.layout.faverateratingbar, null);
            holder.ratingBar = (RatingBar) layout4.findViewById(R.id.ratingbar);
            layout4.removeView(holder.ratingBar);

            holder.priceView = new TextView(host.context);
            holder.marketPriceView = new TextView(host.context);
            holder.deleteView = new ColorFilterTextView(host.context);
            holder.disabledView = new TextView(host.context);
            holder.addCartView = new TextView(host.context);

            holder.titleView.setTextAppearance(host.context,
                    android.R.style.TextAppearance_Medium_Inverse);
            holder.priceView.setTextColor(remindColor);
            holder.priceView.setPadding(0, 0, TitleBarView.SPACE_S, 0);
            holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.marketPriceView.setSingleLine();
            holder.deleteView.setBackgroundResource(R.drawable.bt_cancel);
            holder.disabledView.setTextColor(prostatusColor);
            holder.addCartView.setBackgroundResource(R.drawable.bt_cart_add);
            holder.addCartView.setPadding(TitleBarView.SPACE_XXS, TitleBarView.SPACE_XXS,
                    TitleBarView.SPACE_XXS, TitleBarView.SPACE_XXS);

            LinearLayout layout3 = new LinearLayout(host.context);
            layout3.setOrientation(LinearLayout.HORIZONTAL);
            layout3.addView(holder.priceView);
            layout3.addView(holder.marketPriceView);

            TwoSideLayout layout5 = new TwoSideLayout(host.context);
            TwoSideLayout layout6 = new TwoSideLayout(host.context);

            LinearLayout layout7 = new LinearLayout(host.context);
            layout7.setOrientation(LinearLayout.VERTICAL);
            layout5.leftPane.addView(holder.titleView);
            ((RelativeLayout.LayoutParams) layout5.rightPane.getLayoutParams()).addRule(
                    RelativeLayout.ALIGN_PARENT_TOP);
            layout5.rightPane.addView(holder.deleteView);

            layout7.addView(layout3, TitleBarView.WRAP_PARAMS);
            layout7.addView(holder.ratingBar);
            layout6.leftPane.addView(layout7);
            layout6.rightPane.addView(holder.addCartView);
            layout6.rightPane.addView(holder.disabledView);

            SplitContentLayout splitContentLayout = new SplitContentLayout(host.context);
            splitContentLayout.setPadding(TitleBarView.SPACE_S, 0, 0, 0);
            splitContentLayout.contentArea.addView(layout5);
            splitContentLayout.bottomArea.addView(layout6);

            RelativeLayout layout8 = new RelativeLayout(host.context);/*商品图片*/
            layout8.setGravity(Gravity.CENTER);
            layout8.addView(holder.imageView);
            layout2.addView(layout8);
            layout2.addView(splitContentLayout);

            View v3 = new View(host.context);
            v3.setBackgroundColor(Color.GRAY);
            v3.setPadding(3, 3, 3, 3);
            v3.setLayoutParams(TitleBarView.HORIZONTAL_LINE_PARAMS);

            layout.addView(layout2);
            LinearLayout layout1 = new LinearLayout(host.context);
            // The returned row is this new wrapper, not the card. Blocking descendant focus keeps
            // the focusable buttons inside from taking focus away from the list row.
            convertView = layout1;
            convertView.setPadding(TitleBarView.SPACE_S,TitleBarView.SPACE_XXS,TitleBarView.SPACE_S,TitleBarView.SPACE_XXS);
            ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            ((ViewGroup) convertView).addView(layout);

            // Storing the holder lets the else branch reuse the children without searching the
            // tree.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        float rating;
        try {
            // Float.valueOf throws on null or non-numeric text, so a score of "4.5" gives 4.5
            // while null or "abc" falls back to 5.0.
            rating = Float.valueOf(item.getScore());
        } catch (Exception e) {
            rating = 5.0f;
        }

        holder.ratingBar.setRating(rating);
        holder.titleView.setText(item.getProName());
        // A null price shows the currency symbol alone.
        holder.priceView.setText(AppConfig.CURRENCY_SYMBOL + (item.getMlwPrice() == null ? "" : NumberUtil.format(item.getMlwPrice().doubleValue())));
        price = item.getMlwPrice();
        try {
            // The branches set visibility explicitly because a recycled row still carries the
            // previous item's state. The market price is hidden when either price is missing.
            if (item.getMarketPrice() == null || item.getMlwPrice() == null) {
                holder.marketPriceView.setVisibility(View.GONE);
            } else if (NumberUtil.formatToDouble(price.doubleValue()) != NumberUtil.formatToDouble(item.getMlwPrice().doubleValue())) {
                holder.marketPriceView.setText(AppConfig.CURRENCY_SYMBOL + NumberUtil.format(item.getMlwPrice().doubleValue()));
                holder.marketPriceView.setVisibility(View.VISIBLE);
            } else if (NumberUtil.formatToDouble(price.doubleValue()) < NumberUtil.formatToDouble(item.getMarketPrice().doubleValue())) {
                holder.marketPriceView.setText(AppConfig.CURRENCY_SYMBOL + NumberUtil.format(item.getMarketPrice().doubleValue()));
                holder.marketPriceView.setVisibility(View.VISIBLE);
            } else {
                holder.marketPriceView.setText(AppConfig.CURRENCY_SYMBOL + NumberUtil.format(item.getMarketPrice().doubleValue()));
                holder.marketPriceView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        // Unavailable and out-of-stock items are handled alike: a state other than 1, or a stock
        // of 0 or below, shows the disabled marker in place of the cart button.
        if (1 != item.getState()) {                                                                                    /*商品不可用，则显示缺货字样*/
            holder.disabledView.setBackgroundResource(R.drawable.bt_cart_add_list_disable);
            holder.disabledView.setVisibility(View.VISIBLE);
            holder.addCartView.setVisibility(View.GONE);
        } else if (item.getStock() < 1) {
            holder.disabledView.setBackgroundResource(R.drawable.bt_cart_add_list_disable);
            holder.disabledView.setVisibility(View.VISIBLE);
            holder.addCartView.setVisibility(View.GONE);
        } else {
            holder.disabledView.setVisibility(View.GONE);
            holder.addCartView.setVisibility(View.VISIBLE);
        }

        // The listeners are shared by all rows, so the item tag and the product id set as the view
        // id are the per-row data they receive with the clicked view.
        holder.addCartView.setTag(item);
        holder.addCartView.setOnClickListener(host.progressHelper);
        holder.addCartView.setId(item.getProId());
        holder.deleteView.setTag(item);
        holder.deleteView.setOnClickListener(host.cartClickListener);
        // The size suffix is appended to the item's image address. The load starts anew on every
        // bind so a recycled row shows this item's picture.
        ImageLoader.getInstance()
                .displayImage(item.getDefaultImageUri() + TitleBarView.IMAGE_SIZE_SUFFIX, holder.imageView,
                        imageLoader);

        // The last row gets extra bottom padding of SPACE_S plus a twelfth of the screen's long
        // side, which is 160 pixels more for a long side of 1920. Other rows reset the padding
        // because a recycled view may have been the last row before.
        if (position == host.favoriteItems.size() - 1) {
            convertView.setPadding(TitleBarView.SPACE_S,TitleBarView.SPACE_XXS,TitleBarView.SPACE_S,TitleBarView.SPACE_S + AppConfig.screenLongSide / 12);
        } else {
            convertView.setPadding(TitleBarView.SPACE_S,TitleBarView.SPACE_XXS,TitleBarView.SPACE_S,TitleBarView.SPACE_XXS);
        }

        return convertView;
    }

    /**
     * Holds the child views of one row so rebinding needs no tree traversal.
     */
    class ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public RatingBar ratingBar;
        public TextView priceView;
        public TextView marketPriceView;
        public ColorFilterTextView deleteView;
        public TextView disabledView;
        public TextView addCartView;
    }

}
