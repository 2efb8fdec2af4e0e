/*
 * Builds the empty-cart panel of the cart screen: a picture, a browse button and a login button at
 * the top, and a scrolling gallery of recommended products pinned to the bottom. The constructor
 * lays out the views and at once requests the first page. RecommendTaskListener appends results to
 * recommendList, asks for more pages until ten products are held and refreshes the adapter.
 * showEmptyState swaps the gallery for a text while nothing has loaded and retries once. The
 * adapter reports an endless count and wraps positions with modulo so the gallery loops.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.vo.RecommendPro;
import com.ixmeren.emall.app.android.vo.RecommendResult;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartRecommendView extends RelativeLayout {
	
	private CartView2 parentView;
	Context context;
	Gallery recommendGallery;
	/**
	 * itemSize is a quarter of the screen width and sizes each gallery image and the empty text's
	 * padding.
	 */
	private int screenWidth,itemSize;
	
	private FrameLayout galleryContainer;
	private TextView emptyView;
	
	private View loginButton;
	
	private AdapterView.OnItemClickListener itemClickListener = new ProductClickListener2(this);
	
	protected List<RecommendPro> recommendList = new ArrayList<RecommendPro>();
	com.ixmeren.emall.app.android.listener.LoadCallback resultListener = new RecommendTaskListener(this);
	RecommendAdapter recommendAdapter;
	com.ixmeren.emall.app.android.http.ResultHandler dataLoader;
	
	/**
	 * requestCount limits empty-state retries; pageIndex is pre-incremented per request, so pages
	 * 1, 2, 3 follow across calls, retries included.
	 */
	private int requestCount = 0;
	private int pageIndex = 0;
	
	public CartRecommendView(CartView2 cartView) {
		super(cartView.getContext());
		this.parentView = cartView;
		this.context = cartView.getContext();
		screenWidth = CacheUtil.getScreenWidth(context);
		// Example: a 1080-pixel-wide screen gives 270-pixel items.
		itemSize = screenWidth * 1 / 4 ;
		dataLoader = new com.ixmeren.emall.app.android.http.ResultHandler(context, resultListener);
		buildLayout();
		loadRecommend();
	}
	
	private void buildLayout(){
		final int SCREEN_WIDTH = screenWidth;
		final int PADDING = SCREEN_WIDTH / 50;
		TextView textView;
		
		LinearLayout buttonContainer = new LinearLayout(context);
		buttonContainer.setOrientation(LinearLayout.VERTICAL);
		buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonContainer.setPadding(PADDING, 1, PADDING, 1);
		// inflate with a root attaches the layout to buttonContainer and returns that root, so
		// findViewById searches the new children.
		loginButton = LayoutInflater.from(context).inflate(R.layout.login_button_in_cart, buttonContainer).findViewById(R.id.cart_login_button);
		// Login clicks go to the parent cart view's shared listener.
		loginButton.setOnClickListener(parentView.listener);
		
		View divider = new View(context);
		// The spacer above the picture is one eighth of the screen's long side tall.
		divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppConfig.screenLongSide/8));
		ImageView cartnull = new ImageView(context);
		cartnull.setScaleType(ScaleType.CENTER_INSIDE);
		cartnull.setImageResource(R.drawable.cartnull);
		int imageViewW = SCREEN_WIDTH*4/5;
		// Height is width*59/568 in integer math; a 1080-pixel screen gives width 864 and height
		// 89.
		cartnull.setLayoutParams(new LayoutParams(imageViewW,imageViewW*59/568));
		
		Button go_walk = new Button(context);
		go_walk.setText(R.string._gowalk);
		go_walk.setBackgroundResource(R.drawable.texture_background_blue);
		go_walk.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		int mLeftAndRight = AppConfig.screenLongSide/55;
		int mTopAndBottom = 5;
		go_walk.setPadding(mLeftAndRight, mTopAndBottom, mLeftAndRight, mTopAndBottom);
		go_walk.setOnClickListener(new GoWalkClickListener(this));
		
		// The browse button is a third of the short side wide and a ninth of it tall.
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(AppConfig.screenShortSide/3, AppConfig.screenShortSide/9);
		lps.setMargins(10, 25, 10, 5);
		buttonContainer.addView(divider);
		buttonContainer.addView(cartnull);
		buttonContainer.addView(go_walk,lps);
		
		// Hidden rather than removed, so updateLoginButton can show it again later and the layout
		// keeps its space.
		if(AppConfig.isLoggedIn){
			loginButton.setVisibility(INVISIBLE);
		}
		textView = new TextView(context);
		textView.setText(R.string._recommend);
		textView.setTextAppearance(context,android.R.style.TextAppearance_Medium_Inverse);
		textView.setTextColor(getResources().getColor(R.color.text_title_color));
		textView.setPadding(TitleBarView.SPACE_S, TitleBarView.SPACE_XXS, TitleBarView.SPACE_XXS, TitleBarView.SPACE_XXS);
		
		recommendGallery = new Gallery(context);
		recommendAdapter = new RecommendAdapter();
		recommendGallery.setAdapter(recommendAdapter);
		recommendGallery.setBackgroundColor(Color.WHITE);
		recommendGallery.setOnItemClickListener(itemClickListener);
		recommendGallery.setSpacing(2);
		recommendGallery.setGravity(Gravity.CENTER_VERTICAL);
		
		// The recommendation block is pinned to the bottom while the button container fills from
		// the top.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		View hline = new View(context);
		hline.setBackgroundColor(getResources().getColor(R.color.grayline));
		hline.setLayoutParams(TitleBarView.HORIZONTAL_LINE_PARAMS);
		hline.setPadding(1, 1, 1, 1);
		
		
		galleryContainer = new FrameLayout(context);
		galleryContainer.setPadding(1, TitleBarView.SPACE_S, 1, 1);
		galleryContainer.addView(recommendGallery,TitleBarView.FILL_WRAP_PARAMS);
		
		emptyView = new TextView(context);
		emptyView.setText(getResources().getString(R.string.cart_no_recommend));
		emptyView.setPadding(3, this.itemSize/7, 3, this.itemSize/7);
		
		LinearLayout recommd_ll = new LinearLayout(context);
		recommd_ll.setBackgroundColor(Color.WHITE);
		recommd_ll.setOrientation(LinearLayout.VERTICAL);
		recommd_ll.addView(textView);
		recommd_ll.addView(hline);
		recommd_ll.addView(galleryContainer, TitleBarView.FILL_WRAP_PARAMS);
		
		this.addView(buttonContainer, TitleBarView.FILL_WRAP_PARAMS);
		this.addView(recommd_ll, lp);
	}
	
	/**
	 * Always hides the parent's title action (the delete button). The login button shows only while logged out.
	 */
	public void updateLoginButton(){
		parentView.rightArea.setVisibility(INVISIBLE);
		if(AppConfig.isLoggedIn){
			loginButton.setVisibility(INVISIBLE);
		} else {
			loginButton.setVisibility(VISIBLE);
		}
	}

	/**
	 * Each call requests ten items of the next page on a new thread; dataLoader hands the result
	 * to RecommendTaskListener.
	 */
	final void loadRecommend(){
		requestCount++;
		final String url = AppConfig.RECOMMEND_URL;
		final Map<String, String> param = new HashMap<String, String>();
		param.put("item", (++pageIndex) + "");
		param.put("size", "10");
		final RequestObject obj = new RequestObject(context, url, param, RequestManager.METHOD_GET);
		final BaseTask task = new BaseTask(obj, RecommendResult.class, dataLoader);
		new Thread(task).start();
		// If showEmptyState replaced the gallery with the empty text, the gallery is put back so
		// new results can appear.
		if(galleryContainer.indexOfChild(recommendGallery)< 0){
			galleryContainer.removeAllViews();
			galleryContainer.addView(recommendGallery, TitleBarView.FILL_WRAP_PARAMS);
		}
	}
	
	
	/**
	 * Runs after every success and failure but acts only while nothing is loaded. Example: the
	 * first request fails, requestCount is 1, so one retry is sent; if that also fails,
	 * requestCount is 2 and the empty text stays.
	 */
	protected void showEmptyState() {
		if(recommendList.size() == 0) {
			galleryContainer.removeAllViews();
			galleryContainer.addView(emptyView);
			if(requestCount <2){
				loadRecommend();
			}
		}
	}

	class RecommendAdapter extends BaseAdapter{
		/**
		 * One params object is shared by every item image, sized itemSize square.
		 */
		private ViewGroup.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
		class ViewHolder{
			ImageView image;
			TextView price;
			TextView name;
		}

		@Override
		public int getCount() {
			// An empty list reports 0 items; otherwise the count is Integer.MAX_VALUE and
			// positions wrap by modulo, which lets the gallery loop.
			if(recommendList.size()==0){
				return recommendList.size();
			}
			// endless gallery
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			if(recommendList.size() == 0){
				return Integer.valueOf(0);
			}
			// Example: with 7 products, position 15 maps to item 1.
			return Integer.valueOf(position % recommendList.size());
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Wraps the same way as getItem, so position indexes recommendList directly below.
			if(recommendList.size()>0){
				position %= recommendList.size();
			}
			final ViewHolder holder;
			View result = null;
			// New item views get a fresh holder; recycled ones reuse the holder stored in their
			// tag, which is set on both paths before returning.
			if(convertView == null){
				holder = new ViewHolder();
				holder.image = new ImageView(context);
				holder.image.setAdjustViewBounds(true);
				holder.image.setScaleType(ScaleType.CENTER_CROP);
    			holder.image.setMaxHeight(itemSize);
    			holder.image.setMaxWidth(itemSize);
				holder.image.setMinimumHeight(itemSize);
				holder.image.setMinimumWidth(itemSize);

				holder.price = new TextView(context);
				holder.price.setSingleLine(true);
				holder.price.setEllipsize(TruncateAt.END);
				holder.price.setTextColor(getResources().getColor(R.color.red_remind));

				holder.name = new TextView(context);
				holder.name.setTextColor(Color.BLACK);
				holder.name.setLines(2);
				holder.name.setEllipsize(TruncateAt.END);
				holder.name.setTextColor(getResources().getColor(R.color.text_title_color));

				LinearLayout layout = new LinearLayout(context);
				layout.setPadding(TitleBarView.SPACE_M, TitleBarView.SPACE_XXS, TitleBarView.SPACE_M, TitleBarView.SPACE_S);
				layout.setGravity(Gravity.CENTER);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(holder.image, itemLayoutParams);
				layout.addView(holder.price);
				layout.addView(holder.name);
				result = layout;
			}else{
				result = convertView;
				holder = (ViewHolder) result.getTag();
			}
			ImageLoader.getInstance().displayImage(recommendList.get(
					position).getDefaultImageUri() + "200x200.jpg", holder.image);
			holder.price.setText(AppConfig.CURRENCY_SYMBOL + NumberUtil.format(recommendList.get(position).getSpPrice()));
			holder.name.setText(recommendList.get(position).getProName());
			result.setTag(holder);
			return result;
		}
	}
}
