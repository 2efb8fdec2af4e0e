/*
 * Builds a tab strip above a ViewPager: a row of equally weighted titles with thin dividers
 * between them, a red indicator bar, then the pager on a MyViewPagerAdapter. Tapping a title sets
 * the pager's current item. The page-change listener then turns the old title black and the new
 * one red, slides the indicator from the old position to the new one, and forwards the index to an
 * optional PageSelectListener. The caller passes width in pixels, and it sizes the indicator and
 * its step.
 */
package com.ixmeren.emall.app.android.view.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.Dimens;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerView extends LinearLayout {
	private LinearLayout.LayoutParams titleParams;
	private LinearLayout.LayoutParams dividerParams;
	
	private ViewPager viewPager;
	
	private ArrayList<TextView> titleViews;
	
	private ImageView indicator; // 页卡闪动图片
	private int indicatorOffset = 0; // 图片偏移量
	private int currentPage = 0; // 当前页数,默认为0
	private int width; // 整体宽度
	private int itemWidth; // title的宽度
	private int dividerColor;
	private PageSelectListener pageSelectListener;
	
	public MyViewPagerView(Context context, String[] titles, List<View> views, int width) {
		super(context);

		titleViews = new ArrayList<TextView>();
		
		titleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		
		dividerColor = getResources().getColor(R.color.line_gray);
		// Dividers are 1 px wide and full height, inset by Dimens.dividerMargin at top and bottom.
		dividerParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		dividerParams.topMargin = Dimens.dividerMargin;
		dividerParams.bottomMargin = Dimens.dividerMargin;
		// A weight of 1 with a MATCH_PARENT width makes every title share the row equally.
		titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		titleParams.gravity = android.view.Gravity.CENTER;
		
		LinearLayout titleLayout = null;
		
		
		// titles must be non-empty, since count is a divisor and title 0 is highlighted at the
		// end.
		int count = titles.length;
		this.width = width;
		indicator = new ImageView(context);
		indicator.setScaleType(ImageView.ScaleType.MATRIX);
		indicator.setImageDrawable(new ColorDrawable(Color.RED));
		
		// The indicator is width / views.size() wide and width / 200 tall; for example, 1080 px
		// with 3 views gives 360 by 5.
		android.widget.LinearLayout.LayoutParams indicatorLayoutParam = new LinearLayout.LayoutParams(this.width / views.size(), this.width / 200);
		indicator.setLayoutParams(indicatorLayoutParam);
		
		itemWidth = this.width / count;
		// itemWidth equals width / count, so this offset works out to 0; with 1080 px and 3
		// titles, itemWidth is 360 and the offset is (360 - 360) / 2.
		indicatorOffset = (this.width / count - itemWidth) / 2;
		Matrix matrix = new Matrix();
		// MATRIX scale type makes the drawable honor this translation.
		matrix.postTranslate(indicatorOffset, 0);
		indicator.setImageMatrix(matrix);
		
		titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setPadding(Dimens.paddingHorizontal, Dimens.paddingVertical, Dimens.paddingHorizontal, Dimens.paddingVertical);
		
		
		viewPager = new ViewPager(context);
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		this.setOrientation(LinearLayout.VERTICAL);
        // Children stack vertically in the order titles, indicator, pager.
        this.addView(titleLayout);
        this.addView(indicator);
        this.addView(viewPager);
		
		
		for (int i = 0; i < count; i++) {
			final TextView titleText = new TextView(context);
			titleText.setText(titles[i]);
			titleText.setGravity(android.view.Gravity.CENTER);
			titleText.setTextSize(19);
			titleText.setTextColor(Color.BLACK);

			// Each listener captures its own index, so a tap selects that title's page.
			titleText.setOnClickListener(new PageClickListener(i));
			titleLayout.addView(titleText, titleParams);
			
			// Dividers go only between titles, never after the last.
			if (i != count - 1) {
				View titleDividerView = new View(context);
				titleDividerView.setBackgroundColor(dividerColor);
				titleLayout.addView(titleDividerView, dividerParams);
			}
			
			titleViews.add(titleText);
		}
		titleViews.get(currentPage).setTextColor(Color.RED);
	}
	
	public void setPageSelectListener(PageSelectListener pageSelectListener) {
		this.pageSelectListener = pageSelectListener;
	}
	
	/**
	 * currentPage is not set here; it is updated only when the pager reports the selection to
	 * MyOnPageChangeListener.
	 */
	public void setCurrentPage(int currentPage) {
		viewPager.setCurrentItem(currentPage);
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	/**
	 * 点击标题时切换到对应的页面
	 * 
	 */
	private class PageClickListener implements OnClickListener {
		private int page = 0;

		public PageClickListener(int pageIndex) {
			page = pageIndex;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(page);
		}
	}
	
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Field initializers run when the listener is created in the outer constructor, after
         * itemWidth and indicatorOffset are set, so step is fixed then; with 1080 px and 3 titles
         * it is 360.
         */
        int step = indicatorOffset * 2 + itemWidth;
        int doubleStep = step * 2;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Offsets are measured from the indicator's layout position; moving from page 0 to
            // page 2 with step 360 slides it from 0 to 720.
            Animation animation = new TranslateAnimation(step * currentPage, step * arg0, 0, 0);

            // The bounds checks skip recoloring when there are more pages than titles.
            if (currentPage >= 0 && currentPage < titleViews.size()) {
            	titleViews.get(currentPage).setTextColor(Color.BLACK);
            }
            // 设置当前页和滑动动画
            currentPage = arg0;
            if (currentPage >= 0 && currentPage < titleViews.size()) {
            	titleViews.get(currentPage).setTextColor(Color.RED);
            }
            // fillAfter keeps the indicator at the new page after the animation; its layout
            // position never changes, which is why offsets start from step * currentPage.
            animation.setFillAfter(true); // true表示图片停在动画结束位置
            animation.setDuration(300);
            indicator.startAnimation(animation);

            // Listeners receive the index after currentPage is updated.
            if (pageSelectListener != null)
                pageSelectListener.onPageSelected2(currentPage);
        }
	}
	
	public interface PageSelectListener {
        void onPageSelected2(int pos);
    }
}
