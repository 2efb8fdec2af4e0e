/*
 * Feeds the comment list view from the page's displayList, filling one recycled row per entry with
 * name, purchase date, order number and product image. Each row gets a click handler that opens
 * the product. Its action button shares the page's action listener and carries the entity as its
 * tag so that listener can read it back.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.adapter.FadeInImageLoadingListener;
import com.ixmeren.emall.app.android.vo.CommentEntity;

/**  
 * 商品评价模块数据适配器  
 */
 class CommentAdapter extends BaseAdapter {
    final CommentListPage page;
    private ImageLoadingListener imageLoader = new FadeInImageLoadingListener();

    CommentAdapter(CommentListPage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return page.displayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entity; rows are read straight from
        // displayList in getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentEntity entity = page.displayList.get(position);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(page.context);
            convertView = inflater.inflate(R.layout.comment_item, parent, false);
        }
        // Listeners and button state are set on every call because a recycled row still holds the
        // previous entry's handlers.
        convertView.setOnClickListener(new CommentItemClickListener(this, entity));
        Button button = (Button) convertView.findViewById(R.id.ci_action);
        button.setOnClickListener(page.actionListener);
        // 0 shows the view-comment label on a green button and -1 the to-comment label on a yellow
        // one.
        if (entity.getIsCommented() == 0) {
            button.setText(R.string._lookcomment);
            button.setBackgroundResource(R.drawable.btn_green);
        } else if (entity.getIsCommented() == -1) {
            button.setText(R.string._tocomment);
            button.setBackgroundResource(R.drawable.btn_yellow);
        }
        // CommentActionListener casts this tag back to a CommentEntity.
        button.setTag(entity);

        TextView description = (TextView) convertView.findViewById(R.id.ci_pro_name);
        description.setText(entity.getDescription());

        TextView purchaseDate = (TextView) convertView.findViewById(R.id.ci_purchasedate);
        purchaseDate.setText(String.format(page.getResources().getString(R.string._purchaseDate), entity.getTime()));

        TextView orderId = (TextView) convertView.findViewById(R.id.ci_order_number);
        orderId.setText(String.format(page.getResources().getString(R.string.order_number), entity.getOrderId()));

        ImageView imageView = (ImageView) convertView.findViewById(R.id.ci_pro_image);
        ImageLoader.getInstance().displayImage(entity.getImageUrl(), imageView, imageLoader);
        return convertView;
    }
}
