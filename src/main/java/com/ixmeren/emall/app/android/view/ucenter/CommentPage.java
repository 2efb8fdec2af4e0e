/*
 * Screen for writing or reading a product comment. With mode -1 it shows an editable star rating,
 * a text box capped at 200 characters and a confirm button. Any other mode shows the given
 * comment's score and text read-only. The constructor sets up the title bar and result handler,
 * then buildLayout assembles the views. submit rejects a zero score and otherwise hands off to
 * postComment, which POSTs uid, comment id, text and a whole-number score on a new thread.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.UpCommentResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;
import com.ixmeren.emall.app.android.vo.CommentEntity;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.HashMap;

public class CommentPage extends TitleBarView {
	Context context;
	/**
	 * -1 selects edit mode; any other value shows the stored comment read-only.
	 */
	private int mode = -1;
	private CommentEntity comment;
	private RatingBar ratingBar;
	EditText contentEdit;
	/**
	 * The starting rating in edit mode, and the value sent by postComment.
	 */
	float score = 5.0f;
	ResultHandler commentLoader;
	protected ImageLoader presenter;
	
	
	/**
	 * Instance initializers run after super(context, 2) and before the constructor body, so these
	 * listeners already exist when the buttons are set.
	 */
	private View.OnClickListener backListener = new ActivityBackListener(this);
	private View.OnClickListener submitListener = new RetryClickListener(this);
	private RatingBar.OnRatingBarChangeListener ratingListener = new RatingChangeListener(this);
	
	public CommentPage(Context context, int mode,
			CommentEntity comment) {
		super(context, 2);
		this.context = context;
		this.mode = mode;
		this.comment = comment;
		
		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		
		setTitleResource(R.string._comment);
		setLeftButton(0, R.drawable.title_top_back, backListener);
		// callback is declared further down, but its initializer has already run by now, so the
		// handler gets a non-null callback.
		commentLoader = new ResultHandler(context, callback);
		if(mode == -1)
			setRightButton(android.R.string.ok, R.drawable.btn_round_corner, submitListener);
		buildLayout();
	}

	private void buildLayout() {
		
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setPadding(SPACE_S, SPACE_S, SPACE_S, SPACE_S);
		
		// These locals reuse the names score and comment and hide the fields inside this method,
		// so the fields are reached through this. further down.
		TextView score = new TextView(context);
		score.setText(R.string._shoppingscore);
		TextView scoreValue = new TextView(context);
		scoreValue.setText(R.string._shoppingscorevalue);
		TextView comment = new TextView(context);
		comment.setText(R.string._shoppingcomment);
		
		score.setTextAppearance(context, android.R.style.TextAppearance_Medium_Inverse);
		
		scoreValue.setTextAppearance(context, android.R.style.TextAppearance_Medium_Inverse);
		
		comment.setTextAppearance(context, android.R.style.TextAppearance_Medium_Inverse);

		TwoSideLayout ratingLayout = new TwoSideLayout(context);
		ratingLayout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout container = (LinearLayout)inflater.inflate(R.layout.commentratingbar, null);
		ratingBar = (RatingBar)container.findViewById(R.id.ratingbar);
		// The bar must leave the inflated container first, because adding a view that still has a
		// parent throws IllegalStateException.
		container.removeView(ratingBar);
		ratingBar.setNumStars(5);
		
		LinearLayout scoreLayout = new LinearLayout(context);
		scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		scoreLayout.addView(scoreValue, FILL_PARAMS);
		scoreValue.setGravity(Gravity.CENTER_VERTICAL);
		((RelativeLayout.LayoutParams)ratingLayout.leftPane.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
		ratingLayout.leftPane.addView(scoreLayout, WRAP_FILL_PARAMS);
		
		ratingLayout.rightPane.addView(ratingBar);
		
		contentEdit = new EditText(context);
		contentEdit.setMinLines(4);
		contentEdit.setGravity(Gravity.TOP);
		contentEdit.setHint("东西不错，好评");
		// Only edit mode limits the text to 200 characters.
		if(mode == -1)
			contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200)});
		
		TextView warningText = new TextView(context);
		warningText.setTextColor(getResources().getColor(R.color.red_remind));
		
		ratingLayout.setBackgroundResource(R.drawable.corner_white);
		contentEdit.setBackgroundResource(R.drawable.corner_white);
		ScrollView editScrollView = new ScrollView(context);
		editScrollView.addView(contentEdit);
		
		rootLayout.addView(score);
		rootLayout.addView(ratingLayout);
		rootLayout.addView(comment);
		rootLayout.addView(editScrollView, FILL_WRAP_PARAMS);
		
		rootLayout.addView(warningText);
		
		// Display mode disables input and makes the bar an indicator with 0.1 steps, so a stored
		// score such as 4.3 shows partial stars. comment must be non-null here.
		if(mode != -1) {
			contentEdit.setEnabled(false);
			ratingBar.setIsIndicator(true);
			ratingBar.setStepSize(0.1f);
			
			ratingBar.setRating(this.comment.getScore());
			contentEdit.setText(this.comment.getContent());
		}else {
			// Edit mode starts at the default 5 and snaps to whole stars.
			ratingBar.setRating(this.score);
			ratingBar.setOnRatingBarChangeListener(ratingListener);
			ratingBar.setIsIndicator(false);
			ratingBar.setStepSize(1);
		}
		
		contentLayout.addView(rootLayout);
		contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
	}
	
	/**
	 * Passed to the ResultHandler that the constructor builds.
	 */
	protected LoadCallback callback = new CommentSubmitListener(this);

	final void submit() {
		// A zero score shows a centered toast asking for a rating, and nothing is sent.
		if(score == 0) {
			ToastUtil.toastInCenter(context, "请您先给此商品评个分值吧！");
			return;
		}
		postComment();
	}
	
	private void postComment() {
		HashMap params = new HashMap();
		RequestObject request;
		BaseTask task;
		
		String url = AppConfig.APP_HOST
				+ "/user/comm/comment";
		
		params.put("uid", AppConfig.getPassportResult().getUid() + "");
		// The comment's id is read directly, so comment must be non-null here too.
		params.put("commentId", comment.getId());
		params.put("commentContent", contentEdit.getText().toString());
		// The cast drops any fraction, so a score of 4.0 is sent as "4".
		params.put("score", (int)score + "");
		
		request = new RequestObject(context, url, params, RequestManager.METHOD_POST);
		task = new BaseTask(request, UpCommentResult.class, commentLoader);
		// The loading state is shown before the task starts, and the task runs on its own thread
		// so the network call stays off the UI thread.
		setLoading(true);
		
		Thread thread = new Thread(task);
		thread.start();

	}
	
	

}
