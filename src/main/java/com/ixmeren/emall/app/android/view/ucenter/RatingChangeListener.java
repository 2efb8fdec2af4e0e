/*
 * Copies each rating change into the comment page's score, whether or not the user made it.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    final CommentPage owner;

    RatingChangeListener(CommentPage commentPage) {
        this.owner = commentPage;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        owner.score = rating;
    }
}
