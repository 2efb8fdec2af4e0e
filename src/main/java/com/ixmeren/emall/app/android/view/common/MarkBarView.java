/*
 * A scroll view that stacks adapter-supplied item views in an inner vertical layout and paints a
 * timeline in a left gutter of barWidth pixels. After its children draw, the inner layout paints
 * one dot per item (red for selectedIndex, gray otherwise), thick gray connectors between
 * consecutive dots, and a thin separator under every item but the last. setAdapter must run before
 * the content draws, because dispatchDraw reads adapter and items. Sizes come from dp values
 * converted in the constructors.
 */
package com.ixmeren.emall.app.android.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixmeren.emall.app.android.utils.DensityUtil;

public class MarkBarView extends ScrollView {
    private MarkBarAdapter adapter = null;
    /**
     * 60 dp converted to pixels; it is the gutter width, and dots are centered at half of it with
     * a radius of one sixteenth of it.
     */
    private int barWidth = 0;


    /**
     * Holds the item views in adapter order; dispatchDraw reads their laid-out positions.
     */
    private View[] items = null;
    /**
     * Nothing in this class changes this value, so the first item's dot is the one drawn red.
     */
    private int selectedIndex = 0;

    private ContentLayout contentLayout = null;
    /**
     * 5 dp in pixels. It is added to each item's top and bottom padding, and half of it offsets
     * the separators and connector ends.
     */
    private int itemSpacing = 0;

    private LineMarker lineMarker = null;
    private DotMarker dotMarker = null;

    private class ContentLayout extends LinearLayout {
        public ContentLayout(Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // The adapter's count must still equal items.length from the last setAdapter call,
            // because items[i] is read for every index up to it.
            int count = adapter.getItemCount();
            int dotOffset = itemSpacing >>1;
            int idx = selectedIndex;
            int dotCenterX =barWidth;
            int markCount = count;
            int[] dotXs = new int[markCount];
            int[] dotYs = new int[markCount];
            // Example: barWidth 120 px gives dotCenterX 60 and dotRadius 60 >> 3 = 7; itemSpacing
            // 10 gives dotOffset 5.
            dotCenterX = dotCenterX >> 1;
            int dotRadius = dotCenterX >> 3;
            for (int i = 0; i < count; ++i) {
                View item = items[i];
                int dotCenterY = item.getBottom()  + dotOffset;
                if(i < count -1){
                    // The separator runs from half the spacing left of the item to the item's
                    // right edge minus the layout's right padding, at half the spacing below the
                    // item.
                    lineMarker.drawLine(canvas, item.getLeft() - dotOffset, dotCenterY , item.getRight()-getPaddingRight(), dotCenterY, 1);
                }
                boolean active = false;
                // idx is reset only when it exceeds count; an idx equal to count matches no item,
                // so no dot turns red.
                if (idx > count) idx = 0;
                if (i == idx) active = true;
                // The dot sits below the item's top by the layout's top padding, the spacing, and
                // the item's own top padding, which already includes one spacing from setAdapter.
                dotCenterY = item.getTop() + getPaddingTop() + itemSpacing + item.getPaddingTop();
                dotMarker.drawDot(canvas, dotCenterX, dotCenterY, dotRadius, active);
                dotXs[i] = dotCenterX;
                // Connector endpoints: the first one starts just below its dot, and each later
                // endpoint sits just above its dot, by the radius plus half the spacing.
                if(0 == i){
                    dotYs[i] = dotCenterY + dotRadius + dotOffset;
                }else{
                    dotYs[i] = dotCenterY - dotRadius - dotOffset;
                }

            }
            // Connectors are drawn after all dots, so they paint over the dots, using DotMarker's
            // inherited 3 px gray drawLine.
            for(int i=0;i < count - 1;++i){
                dotMarker.drawLine(canvas, dotXs[i],dotYs[i],dotXs[i+1],dotYs[i+1], 3);
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);


        }
    }

    /**
     * Extends LineMarker so one marker object draws both the dots and the connectors.
     */
    public class DotMarker extends LineMarker {
        public final static boolean ACTIVE = true;
        public final static boolean INACTIVE = false;

        public void drawDot(Canvas canvas, float x, float y, float r, boolean selected) {
            // A new Paint is made on every call, which happens once per dot on each redraw.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            if (!selected) {
                paint.setColor(Color.GRAY);
            } else {
                paint.setColor(Color.RED);
            }
            canvas.drawCircle(x, y, r, paint);
        }
    }

    public class LineMarker {
        /**
         * strokeWidth is in pixels and the color is always gray.
         */
        public void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, int strokeWidth){
            Paint paint = new Paint();
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            paint.setColor(Color.GRAY);
            canvas.drawLine(x1, y1, x2,y2,paint );
        }
    }

    public MarkBarView(Context context) {
        super(context);
        // Both constructors convert the same 60 dp gutter and 5 dp spacing through
        // DensityUtil.dip2px.
        barWidth = DensityUtil.dip2px(getContext(), 60);
        itemSpacing = DensityUtil.dip2px(getContext(), 5);
        lineMarker = new LineMarker();
        dotMarker = new DotMarker();

    }

    public MarkBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barWidth = DensityUtil.dip2px(getContext(), 60);
        itemSpacing = DensityUtil.dip2px(getContext(), 5);
        lineMarker = new LineMarker();
        dotMarker = new DotMarker();
    }

    /**
     * A null adapter is ignored, so the previous adapter and items stay in use.
     */
    public void setAdapter(MarkBarAdapter adapter) {
        if (null != adapter) {
            this.adapter = adapter;
            int adapterCount = adapter.getItemCount();
            // items is sized by the current adapter.
            items = new View[adapterCount];
            // A new adapter clears the old item views but reuses the existing layout and its
            // padding.
            if (null != contentLayout) contentLayout.removeAllViews();
            if (null == contentLayout) {
                contentLayout = new ContentLayout(getContext());
                addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                contentLayout.setOrientation(LinearLayout.VERTICAL);
				int leftRight = DensityUtil.dip2px(getContext(), 5);
                // The left padding of barWidth reserves the dot gutter; the right padding is twice
                // the 5 dp used on top, left-over sides and bottom.
                contentLayout.setPadding(barWidth, leftRight, leftRight+leftRight, leftRight);

            }
            for (int i = 0; i < adapterCount; ++i) {
                View item = adapter.getItemView(i, contentLayout);
                items[i] = item;
                // The spacing is added on top of the item's existing padding, so dot positions and
                // gaps between items both grow by it.
                item.setPadding(item.getPaddingLeft(), item.getPaddingTop() + itemSpacing, item.getPaddingRight(), item.getPaddingBottom()+itemSpacing);
                contentLayout.addView(item);
            }
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Only delegates to ScrollView's measuring.
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    /**
     * Interface definition to MarkBarAdapter
     */
    public interface MarkBarAdapter {

        int getItemCount();

        View getItemView(int index, ViewGroup parent);
    }
}
