/*
 * Builds the cart's list rows from cartView.items, caching one row view per product id in
 * cartView.viewCache instead of reusing the convertView the list passes in. Each row holds a
 * checkbox, a product image and the inflated cart_item layout, with a hint line below. Its
 * CartItemHolder is stored as the view's tag and read back on later calls. Every call rebinds
 * price, stock status, quantity controls and selection from the item, and writes the computed
 * unavailability message back onto the item for SettleClickListener. A touch on a quantity field
 * sets focusedPosition, which getView uses to restore focus after notifyDataSetChanged.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.view.AddDelLayout;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;
import com.ixmeren.emall.app.android.vo.SimpleAndroidProVO;

class CartListAdapter extends BaseAdapter
{
    final CartView cartView;

    /**
     * Real price of the row being bound; it is set afresh on every getView call and only read
     * within that call.
     */
    private double currentPrice;

    CartListAdapter(CartView cartview)
    {
        cartView = cartview;
    }

    /**
     * One listener shared by every row's quantity field; it writes focusedPosition on this
     * adapter.
     */
    private View.OnTouchListener touchListener = new CartItemTouchListener(this);

    //标记最后个输入的数量框聚焦焦点位置
    int focusedPosition = -1;

    @Override
    public int getCount()
    {
        return cartView.items.size();
    }

    /**
     * Returns the boxed position, not the cart item; callers that need the product read
     * cartView.items.
     */
    public Object getItem(int position)
    {
        return Integer.valueOf(position);
    }

    public long getItemId(int position)
    {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        CartView.CartItemHolder holder = null;
        SimpleActAndroidProVO cartItem = cartView.items.get(position);
        SimpleAndroidProVO proItem = cartItem.getSimpleProduct();
        // Looks the row up by product id, so the convertView argument is replaced and the same
        // product always maps to the same view object.
        convertView = (View) cartView.viewCache.get(cartItem.getProductId());

        CartView.CartItemHolder convertHoder = null;

        if (convertView == null)//如果没在缓存中找到相同商品条目，就重新生成
        {
            // CartItemHolder is an inner class of CartView, so it is created through the cart view
            // instance.
            holder = cartView.new CartItemHolder();
            holder.selectBox = new CheckBox(cartView.context);
            holder.productImage = new ImageView(cartView.context);
            holder.productImage.setPadding(0, TitleBarView.SPACE_XS, 0, 0);
            convertView = (RelativeLayout) LayoutInflater.from(cartView.context).inflate(R.layout.cart_item, null);
            convertView.setPadding(TitleBarView.SPACE_S, 0, 0, 0);

            //初始化子view
            holder.nameText = (TextView) convertView.findViewById(R.id.content);

            holder.priceText = (TextView) convertView.findViewById(R.id.red_price);//商品当前售价
            holder.oldPriceText = (TextView) convertView.findViewById(R.id.gray_price);//商品老的售价,原来的市场价.

            holder.stockText = (TextView) convertView.findViewById(R.id.status);//商品下架状态
            holder.hintText = new TextView(cartView.context);//商品数量达到最大提示
            holder.countLayout = (AddDelLayout) convertView.findViewById(R.id.ad_count);//商品数量按钮栏
            holder.countLayout.setMaxCountView(holder.hintText);//设置商品数量达到最大后的提示
            holder.countLayout.setOnBuyCountListener(new QuantityChangeListener(this));
            // The position tag is set only when the row is first built; CartItemTouchListener
            // parses it into focusedPosition.
            holder.countLayout.getCountEditText().setTag(position);
            holder.countLayout.getCountEditText().setOnTouchListener(touchListener);

            TitleBarView.applyIconStyle(holder.productImage);

            holder.selectBox.setButtonDrawable(R.drawable.btn_check);
            holder.selectBox.setPadding(TitleBarView.SPACE_L, 0, TitleBarView.SPACE_XS, 0);
            holder.selectBox.setOnClickListener(cartView.orderListener);

            // 选择框不获取焦点
            holder.selectBox.setFocusable(false);
            holder.selectBox.setFocusableInTouchMode(false);

            holder.priceText.setTextColor(cartView.context.getResources().getColor(
                    R.color.red_remind));

            // The strike-through marks the market price as the former price.
            holder.oldPriceText.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);

            holder.stockText.setTextColor(cartView.context.getResources().getColor(
                    R.color.red_remind));

            holder.hintText.setTextColor(cartView.context.getResources().getColor(
                    R.color.text_discount_green));
            holder.hintText.setGravity(Gravity.RIGHT);

            LinearLayout mainLayout = new LinearLayout(cartView.context);
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            mainLayout.setGravity(Gravity.CENTER_VERTICAL);

            //商品基本信息栏
            mainLayout.addView(holder.selectBox);
            mainLayout.addView(holder.productImage);
            // The inflated layout is nested inside mainLayout; convertView is then reassigned to
            // the outer vertical layout, so the outer one is cached and returned.
            mainLayout.addView(convertView, TitleBarView.WRAP_FILL_PARAMS);

            //商品数量达到上限提示栏
            RelativeLayout hintLayout = new RelativeLayout(cartView.context);
            RelativeLayout.LayoutParams hintParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            hintParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            hintLayout.addView(holder.hintText, hintParam);

            LinearLayout convertLayout = new LinearLayout(cartView.context);
            convertView = convertLayout;
            convertLayout.setOrientation(LinearLayout.VERTICAL);
            convertLayout.setPadding(TitleBarView.SPACE_S, TitleBarView.SPACE_S, TitleBarView.SPACE_S,
                    TitleBarView.SPACE_S);
            convertLayout.addView(mainLayout);
            convertLayout.addView(hintLayout, TitleBarView.FILL_WRAP_PARAMS);

            // Caching happens only on first build; later calls take the else branch and recover
            // the holder from the tag set at the end of this method.
            cartView.viewCache.put(cartItem.getProductId(), convertView);

            holder.nameText.setOnClickListener(cartView.productClickListener);
            holder.productImage.setOnClickListener(cartView.productClickListener);
        }
        else
        {
            convertHoder = (CartView.CartItemHolder) convertView.getTag();
            holder = convertHoder;
        }
        this.currentPrice = NumberUtil.formatToDouble(cartItem.getRealPrice());
        // The market price is shown struck through when the real price differs from the mlw price,
        // or when it equals it but is below the market price. Otherwise it is hidden: real 8.5,
        // mlw 9 and market 12 show 12; real 10, mlw 10 and market 10 hide it.
        if (this.currentPrice != cartItem.getSimpleProduct().getMlwPrice().doubleValue())
        {
            holder.oldPriceText.setText(
                    AppConfig.CURRENCY_SYMBOL +
                    NumberUtil.format(cartItem.getSimpleProduct().getMarketPrice().doubleValue()));
            holder.oldPriceText.setVisibility(View.VISIBLE);
            holder.oldPriceText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        else if (this.currentPrice < cartItem.getSimpleProduct().getMarketPrice().doubleValue())
        {
            holder.oldPriceText.setText(
                    AppConfig.CURRENCY_SYMBOL +
                    NumberUtil.format(cartItem.getSimpleProduct().getMarketPrice().doubleValue()));
            holder.oldPriceText.setVisibility(View.VISIBLE);
            holder.oldPriceText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        else
        {
            // INVISIBLE, not GONE, keeps the space the old price occupies.
            holder.oldPriceText.setVisibility(View.INVISIBLE);
        }
        String messType = null;
        // Status, name and image are bound only when the item has a product; otherwise those views
        // keep what they already showed.
        if (proItem != null)
        {
            // The message starts as the out-of-stock text and is cleared only for a null state, or
            // for state 1 with stock above 0. State 1 with stock 0, or any other state, keeps the
            // message.
            messType = cartView.getResources().getString(R.string._no_stock);
            if (proItem.getState() != null)
            {
                switch (proItem.getState())
                {
                    case 1:
                        if (proItem.getStock().intValue() > 0)
                        {
                            messType = null;
                        }
                        break;
                }
            }
            else
            {
                messType = null;
            }
            // Stored on the item so SettleClickListener can list unavailable selections; null
            // means the item can be settled.
            cartItem.setMessType(messType);
            if (messType != null)//当前商品状态不是正常状态。
            {
                holder.stockText.setText(messType);
                holder.stockText.setVisibility(View.VISIBLE);
                // Hiding the count layout also stops CartItemSelectedListener from focusing its
                // field.
                holder.countLayout.setVisibility(View.GONE);
            }
            else//商品状态正常。没有任何问题，能提交结算。
            {
                holder.countLayout.setProduct(cartItem);
                holder.countLayout.setVisibility(View.VISIBLE);
                holder.stockText.setVisibility(View.GONE);

                // The hint limit is stock minus 3, capped at 996: stock 10 gives 7, so buying 7 or
                // more shows the hint; stock 5000 gives 996; stock 2 gives -1, so the hint always
                // shows.
                int maxLimit = cartItem.getSimpleProduct().getStock().intValue() - 3;
                maxLimit = maxLimit > 996 ? 996 : maxLimit;
                if (cartItem.getToBuyCount() >= maxLimit)// 如果购买数量相当于能购买的上线，显示商品数量达到上限提示
                {
                    holder.hintText.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.hintText.setVisibility(View.GONE);
                }
            }

            holder.nameText.setText(proItem.getProName());
            ImageLoader.getInstance().displayImage(proItem.getDefaultImageUri()
                    + TitleBarView.IMAGE_SIZE_SUFFIX, holder.productImage);
        }
        Log.d(CartView.class.getSimpleName(), "realPrice: " + cartItem.getRealPrice());
        holder.priceText.setText(AppConfig.CURRENCY_SYMBOL + NumberUtil.format(cartItem.getRealPrice()));

        //解决item共享的焦点问题
        holder.countLayout.getCountEditText().clearFocus();

        if (focusedPosition != -1 && focusedPosition == position)
        {
            holder.countLayout.getCountEditText().requestFocus();
            holder.countLayout.getCountEditText().setSelection(holder.countLayout.getCountEditText().getText().length());
        }

        // The tags carry the cart item to the click listeners set on these views.
        holder.selectBox.setTag(cartItem);
        holder.nameText.setTag(cartItem);
        holder.productImage.setTag(cartItem);

        // The checkbox follows userIsSelected, where 1 means selected.
        holder.selectBox.setChecked(cartItem.getUserIsSelected() == 1);

        // Set on every call so that the cached branch can recover the holder.
        convertView.setTag(holder);

        // 设置白色背景
        convertView.setBackgroundColor(Color.WHITE);

        return convertView;
    }

}
