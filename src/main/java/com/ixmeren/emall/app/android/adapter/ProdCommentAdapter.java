/*
 * Fills a list of product comments, each row showing the buyer's nickname, star rating, comment
 * time and text. A reply block is shown only when the comment has reply content. Every call
 * inflates a fresh row and looks up all its views again; convertView is not reused.
 */
package com.ixmeren.emall.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.vo.ProdComments.ProdComment;

import java.util.List;

public class ProdCommentAdapter extends ArrayAdapter<ProdComment> {
	
	private int layoutRes;

	public ProdCommentAdapter(Context context, int resource, List<ProdComment> objects) {
		super(context, resource, objects);
		layoutRes = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProdComment prodComment = getItem(position);

		// Because each position gets a new view, no visibility or text carries over between rows;
		// the price is inflating on every scroll.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutRes, parent, false);

		TextView nickNameView = (TextView) view.findViewById(R.id.prod_comms_item_tv_nickname);
		RatingBar scoreView = (RatingBar) view.findViewById(R.id.prod_comms_item_rb_score);
		TextView commentTimeView = (TextView) view.findViewById(R.id.prod_comms_item_tv_time);
		TextView contentView = (TextView) view.findViewById(R.id.prod_comms_item_tv_content);
		LinearLayout replyLayout = (LinearLayout) view.findViewById(R.id.prod_comms_item_ll_reply);
		TextView replyContentView = (TextView) view.findViewById(R.id.prod_comms_item_tv_reply);

		nickNameView.setText(prodComment.getNickName());// 购买者昵称
		scoreView.setRating(prodComment.getScore());// 星级评价
		commentTimeView.setText(prodComment.getCommentTime());// 评论日期
		contentView.setText(prodComment.getContent());// 评论内容

		// TextUtils.isEmpty treats both null and "" as empty, so either one hides the reply block.
		// GONE also removes the block's space from the layout.
		if (!TextUtils.isEmpty(prodComment.getReplyContent())) {
			replyLayout.setVisibility(View.VISIBLE);// 显示回复内容
			replyContentView.setText(prodComment.getReplyContent());// 回复内容
		} else {
			replyLayout.setVisibility(View.GONE);// 隐藏回复
		}

		return view;
	}

}
