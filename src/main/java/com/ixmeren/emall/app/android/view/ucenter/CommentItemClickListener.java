/*
 * Opens the product detail activity for a tapped comment row, handing over the entry's product id
 * as the proId extra. The adapter creates one instance each time it binds a row, holding the
 * entity shown in that row.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.vo.CommentEntity;

/**
 * 商品评价Item点击监听  
 */
 class CommentItemClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentEntity entity;

    CommentItemClickListener(CommentAdapter adapter, CommentEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.page.context, ProductDetailActivity.class);
        Bundle bundles = new Bundle();
        bundles.putInt("proId", entity.getProId());
        intent.putExtras(bundles);
        adapter.page.context.startActivity(intent);
    }
}
