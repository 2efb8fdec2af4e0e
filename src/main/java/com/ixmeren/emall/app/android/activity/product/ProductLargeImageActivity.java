/*
 * Full-screen image viewer for one product, opened with the product and a starting page index in
 * the intent extras. onCreate builds one square ImageView per page and hands them to a ViewPager
 * with a page-change listener; onCode, the IntCallback entry, records the page in currentIndex and
 * updates the title. The download button saves the showing image as a JPEG both to a cache file
 * and to the shared gallery. finish always returns the current index as "pageIndicator" so the
 * caller can resume at that page.
 */
package com.ixmeren.emall.app.android.activity.product;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.MLWApplication;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.adapter.ImageViewPageAdapter;
import com.ixmeren.emall.app.android.callback.IntCallback;
import com.ixmeren.emall.app.android.callbackbeans.Product;
import com.ixmeren.emall.app.android.listener.AddToCartListener;
import com.ixmeren.emall.app.android.listener.ViewPageChangeListener;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.LogUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductLargeImageActivity extends BaseActivity implements OnClickListener, IntCallback {
	private static final String TAG = ProductLargeImageActivity.class.getSimpleName();
	private TextView titleView;
	private ViewPager viewPager;
	private Button buyNowButton;
	private Button addToCartButton;
	private List<ImageView> imageViews;
	private ImageButton backButton;
	private ImageButton downloadButton;
	
	private int currentIndex;
	private List<String> imageUrls;
	private int resultCode = 0;
	private Product product;
	private String productId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extras must hold "product" and "indicator"; a missing product makes the following
		// lines fail before the layout is set.
		Bundle savedData = getIntent().getExtras();
		currentIndex = savedData.getInt("indicator");
		product = (Product) savedData.getSerializable("product");
		// The id is converted to a string once here and reused for both cart listeners and the
		// download path.
		productId = product.getProId() + "";
		imageUrls = product.getImageUrls();
		
		setContentView(R.layout.act_product_large);
		
		LinearLayout quickTitle = (LinearLayout) findViewById(R.id.prod_large_ll_title);
		quickTitle.getLayoutParams().height = CacheUtil.getTitleHeight(ProductLargeImageActivity.this);
		
		titleView = (TextView)findViewById(R.id.prod_large_tv_title);
		
		backButton = (ImageButton)findViewById(R.id.prod_large_ib_back);
		backButton.setOnClickListener(this);
		
		downloadButton = (ImageButton)findViewById(R.id.prod_large_download);
		// The touch listener only changes the background alpha; the click itself is still handled
		// in onClick below.
		downloadButton.setOnTouchListener(new ButtonAlphaTouchListener(ProductLargeImageActivity.this));
		downloadButton.setOnClickListener(this);
		
		// viewpage
		viewPager = (ViewPager) findViewById(R.id.prod_large_viewpager);
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		
		// Two more views than URLs are created; with 3 URLs the pager gets 5 pages.
		int imageNum = imageUrls.size() + 2;
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < imageNum; i++) {
			ImageView image = new ImageView(this);
			image.setAdjustViewBounds(true);
			image.setScaleType(ScaleType.CENTER_INSIDE);
			// Each view is a square whose sides both equal the screen width.
			image.setLayoutParams(new LayoutParams(CacheUtil.getScreenWidth(ProductLargeImageActivity.this), CacheUtil.getScreenWidth(ProductLargeImageActivity.this)));
			image.setOnClickListener(new LargeImageFinishClickListener(ProductLargeImageActivity.this));
			imageViews.add(image);
		}
		if (imageViews.size() > 0) {
			viewPager.setAdapter(new ImageViewPageAdapter(imageViews));
			viewPager.setOnPageChangeListener(new ViewPageChangeListener(imageViews, ProductLargeImageActivity.this, imageUrls, viewPager, true,getLargeImageWidth(ProductLargeImageActivity.this),ScaleType.FIT_CENTER));
		}
		addToCartButton = (Button)findViewById(R.id.apl_add_to_cart);
		// Add-to-cart gets this activity as its third argument, while buy-now gets a
		// LargeImageCartClickListener instead.
		addToCartButton.setOnClickListener(new AddToCartListener(ProductLargeImageActivity.this, String.valueOf(productId),ProductLargeImageActivity.this));
		buyNowButton = (Button)findViewById(R.id.apl_buy_now);
		buyNowButton.setOnClickListener(new AddToCartListener(ProductLargeImageActivity.this, String.valueOf(productId), new LargeImageCartClickListener(ProductLargeImageActivity.this)));
		
		//检查商品是否可以购买
		if(!product.isProState()){
			// When the product is not purchasable, both buttons stay disabled for the life of the
			// screen.
			buyNowButton.setEnabled(false);
			addToCartButton.setEnabled(false);
		}
		
	}
    
	/**
	 * 为轮播的大图片获取适应的宽度
	 * 
	 * @param context
	 * @return 图片宽度
	 */
	private int getLargeImageWidth(Context context) {
		int width;
		// The application's ONE_SCREEN_THUMB_WIDTH wins whenever the app object is available; the
		// screen-size buckets are only the fallback.
		MLWApplication app = (MLWApplication) context.getApplicationContext();
		if (app != null) {
			width = app.ONE_SCREEN_THUMB_WIDTH;
		} else {
			// A zero screenShortSide means it was never measured, so it is filled from the display
			// width and cached in AppConfig for later calls.
			if (AppConfig.screenShortSide == 0) {
				AppConfig.screenShortSide = context.getApplicationContext()
						.getResources().getDisplayMetrics().widthPixels;
			}

			width = AppConfig.screenShortSide;
			// Buckets the width down to a fixed size: for example 480 px gives 450, 720 gives 640
			// and 1080 gives 800.
			if (width <= 360) {
				width = 320;
			} else if (width <= 540) {
				width = 450;
			} else if (width <= 768) {
				width = 640;
			} else {
				width = 800;
			}
		}

		return width;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.prod_large_ib_back:
			finish();
			break;
		case R.id.prod_large_download:
			// 下载图片
			ImageView showingImageView = imageViews.get(currentIndex);
			if(showingImageView != null){
				Drawable drawable = showingImageView.getDrawable();
				// Only bitmap-backed drawables can be compressed; a view with no image yet, or
				// with another drawable type, is ignored silently.
				if(drawable instanceof BitmapDrawable){
					 BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					 // The cache copy goes to <cache base>/temp/<productId>/<page index>, so
					 // saving the same page twice overwrites one file.
					 File dir = new File(CacheUtil.getCacheBasePath(), File.separator + "temp" + File.separator + productId);
					 if(!dir.exists()){
						 dir.mkdirs();
					 }
					 File tempFile=new File(dir, String.valueOf(currentIndex));
					 BufferedOutputStream bos = null;
					 try {
						 bos = new BufferedOutputStream(new FileOutputStream(tempFile));
					} catch (Exception e) {
						ToastUtil.toast2_bottom(this, "缓存图片失败");
						LogUtil.reportError(this, e, TAG+" compress temp pic error");
					}
					 if(bos != null){
						// Compresses to JPEG at quality 70. The gallery row is inserted only if
						// compression succeeds.
						boolean result = bitmapDrawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 70, bos);
						if(result){
							ContentValues values = new ContentValues(6);
							// The title joins product id and page, e.g. product 42 on page 3 gives
							// "42-3".
							values.put(Media.TITLE, productId + "-" + currentIndex);
							values.put(Media.DISPLAY_NAME, tempFile.getName());
							// DATE_TAKEN is stored as the current epoch milliseconds in string
							// form.
							values.put(Media.DATE_TAKEN, String.valueOf(new Date().getTime()));
							values.put(Media.MIME_TYPE, "image/jpeg");
							values.put(Media.SIZE, Long.valueOf(tempFile.length()));
							// Android 11 and later refuse a row's DATA path: the picture goes in
							// through the row's own stream.
							try {
								Uri uri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
								// A null URI is turned into an IOException so it ends in the same
								// failure toast below.
								if (uri == null) {
									throw new IOException("gallery insert returned no uri");
								}
								OutputStream out = getContentResolver().openOutputStream(uri);
								// The bitmap is compressed a second time, with the same JPEG
								// settings, into the gallery row's stream.
								bitmapDrawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 70, out);
								out.close();
								ToastUtil.toastInCenter(this, "图片已下载至手机相册");
							} catch (IOException e) {
								ToastUtil.toast2_bottom(this, "缓存图片失败");
							}
						}
					}
					 // The cache stream is closed on every path through the download branch, and
					 // errors from close are ignored.
					 if(bos != null){
						 try {
							bos.close();
						} catch (IOException e) {}
					 }
				}
			}
			break;
		}
	}
	
	

	@Override
	protected void onResume() {
		// Jumps the pager to currentIndex each time the screen resumes, so coming back keeps the
		// same page.
		viewPager.setCurrentItem(currentIndex);
		super.onResume();
		com.umeng.a.b_2.a(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.b_2.b(TAG);
	}

	@Override
	public void onCode(int index) {
		// Stores the reported index and shows it against the URL count, e.g. index 2 with 5 URLs
		// shows "2/5".
		currentIndex = index;
		titleView.setText(index+"/"+imageUrls.size());
	}
	@Override
	public void finish() {
		// resultCode is never reassigned in this class, so the caller always gets result code 0,
		// with the page index as "pageIndicator".
		Intent data = new Intent();
		data.putExtra("pageIndicator", currentIndex);
		setResult(resultCode, data);
		super.finish();
	}
}
