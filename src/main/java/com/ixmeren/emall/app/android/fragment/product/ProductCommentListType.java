/*
 * Gson TypeToken subclass that captures List<ProdComments.ProdComment>, so getType() gives the
 * full generic list type for deserializing; it keeps the creating comment load task.
 */
package com.ixmeren.emall.app.android.fragment.product;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.vo.ProdComments;

import java.util.List;

class ProductCommentListType extends TypeToken<List<ProdComments.ProdComment>> {
    final ProductCommentFragment.CommentLoadTask loader;

    ProductCommentListType(ProductCommentFragment.CommentLoadTask loader) {
        this.loader = loader;
    }
}
