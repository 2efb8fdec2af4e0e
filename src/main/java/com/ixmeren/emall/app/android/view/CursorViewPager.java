/*
 * A ViewPager that paints a row of page-indicator dots over its pages. The constructor reads
 * spacing, padding, colour and alignment attributes. onLayout creates one CursorBounds per page,
 * and layoutBounds centres those cells along the bottom edge. dispatchDraw then draws the pages
 * and afterwards calls drawCursors. drawCursors clips and translates the canvas into each cell,
 * then calls the CursorDrawable. That drawable picks the selected or normal colour from the shared
 * drawingSelected flag, so drawing has to go through drawCursors. Set pageCount before the first
 * layout pass, because the cells are rebuilt only when the array is missing or too small.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;

import com.ixmeren.emall.app.android.R;

public class CursorViewPager extends ViewPager {
    private int pageCount=0;
    private CursorDrawable cursorDrawable=null;
    private CursorStyle cursorStyle=null;
    /**
     * Stays null until the first onLayout. Its length can exceed pageCount after the count
     * shrinks.
     */
    private CursorBounds[] cursorBounds=null;
    private boolean showCursor=true;
    /**
     * Set true only while drawCursors draws the dot at selectedIndex, and read by
     * CursorDrawable.draw.
     */
    private boolean drawingSelected=false;
    private int selectedIndex=0;

    public CursorViewPager(Context context, AttributeSet attrs){
        super(context,attrs);
        cursorDrawable=new CursorDrawable();
        cursorStyle=new CursorStyle();
        //get attributes setting when the widget coded in xml.
        TypedArray array=context.obtainStyledAttributes(attrs,R.styleable.CursorView);
        // The indexes are positions in R.styleable.CursorView, so they must follow the order
        // the attributes are declared there.
        cursorStyle.paddingBottom=array.getDimensionPixelSize(3,0);
        cursorStyle.paddingTop=array.getDimensionPixelSize(2,0);
        cursorStyle.paddingLeft=array.getDimensionPixelSize(0,0);
        cursorStyle.paddingRight=array.getDimensionPixelSize(1,0);
        cursorStyle.itemSpacing=array.getDimensionPixelSize(4,0);
        cursorStyle.itemOffset=array.getDimensionPixelSize(5,0);
        // Dots default to white and the selected dot to black when the attributes are absent.
        cursorStyle.normalColor=array.getColor(7,0xffffffff);
        cursorStyle.selectedColor=array.getColor(8,0xff000000);
        showCursor=array.getBoolean(9,true);
        pageCount=array.getInt(6, 0);
        // layoutBounds places dots only for ALIGN_DEFAULT. Any other value leaves every cell at
        // zero size.
        cursorStyle.align=array.getInt(10,CursorStyle.ALIGN_DEFAULT);
        array.recycle();
    }

    public CursorViewPager(Context context){
        super(context);
        cursorDrawable=new CursorDrawable();
        // Without attributes the style keeps its field defaults, including align 0 and zero
        // padding and spacing.
        cursorStyle=new CursorStyle();
    }

    public int getPageCount(){
        return pageCount;
    }

    /**
     * Nothing is relaid here. onLayout rebuilds the cells only when the new count exceeds the
     * array length, so a smaller count keeps the old positions.
     */
    public void setPageCount(int pageCount){
        if(pageCount<0){
            this.pageCount=0;
        }
        this.pageCount=pageCount;
    }

    public void setSelectedColor(int color){
        cursorStyle.selectedColor=color;
    }

    public void setNormalColor(int color){
        cursorStyle.normalColor=color;
    }
    @Override
    protected void dispatchDraw(Canvas canvas){
        // Children are drawn first, so the dots end up on top of the pages.
        super.dispatchDraw(canvas);
        if(showCursor){
            drawCursors(canvas,cursorBounds);
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r,int b){
        super.onLayout(changed, l, t, r, b);
        // Cells are recomputed only in this case, so later changes to the style setters take
        // effect only when the array has to grow.
        if(cursorBounds == null || cursorBounds.length < pageCount){
            cursorBounds=new CursorBounds[pageCount];
            for(int i=0;i<pageCount;i++){
                cursorBounds[i]=new CursorBounds();
            }
            layoutBounds(cursorBounds, getMeasuredWidth(), getMeasuredHeight());
        }
    }
    /**
     * Each cell is paddingLeft + paddingRight + itemSpacing wide and paddingTop + paddingBottom +
     * itemOffset tall, and the row is centred. Example: padding 4 and 4 with spacing 12 gives
     * cells 20 wide, and five pages make a row of 100. On a width of 720 the row starts at (720 -
     * 100) >> 1 = 310, giving cells at 310, 330, 350 and so on.
     */
    protected void layoutBounds(CursorBounds[] bounds,int measuredWidth,int measuredHeight){
        CursorStyle style=cursorStyle;
        int count=pageCount;

        int paddingLeft=style.paddingLeft;
        int paddingRight=style.paddingRight;
        int spacing=style.itemSpacing;
        int offset=style.itemOffset;
        int paddingTop=style.paddingTop;
        int paddingBottom=style.paddingBottom;

        int availableWidth=paddingLeft+paddingRight+spacing;
        int countWidth=availableWidth*count;
        int cursorHeight=paddingTop+paddingBottom+offset;

        // If the row or the cell height does not fit the view, the cells keep zero bounds and
        // every dot is clipped away.
        if(countWidth >= measuredWidth || cursorHeight >= measuredHeight){
            return;
        }
        switch(style.align){
            case CursorStyle.ALIGN_DEFAULT:
                int startWidth=0;
                startWidth=(measuredWidth-countWidth)>>1;
                for(int i=0;i<count;i++){
                    // The cell's bottom stops paddingBottom above the view's edge. Example: top 2,
                    // bottom 6 and offset 12 give a cell height of 20; on a height of 400 the cell
                    // spans 380 to 394.
                    bounds[i].setBounds(startWidth, measuredHeight-cursorHeight, startWidth+availableWidth, measuredHeight-paddingBottom);
                    startWidth+=availableWidth;
                }
                break;
            default:
                break;
        }
    }
    protected void drawCursors(Canvas canvas,CursorBounds[] bounds){
        for(int i=0,len=pageCount;i<len;i++){
            try{
                canvas.save();
                int scrollX=getScrollX();
                int scrollY=getScrollY();
                // The canvas here is in scrolled coordinates. Adding the scroll offset keeps the
                // dots fixed on screen while the pages slide underneath.
                canvas.clipRect(bounds[i].left+scrollX,bounds[i].top+scrollY,
                        bounds[i].right+scrollX,bounds[i].bottom+scrollY);
                canvas.translate(scrollX+bounds[i].left, scrollY+bounds[i].top);
                // The flag is raised only for the selected index and cleared after each dot, so
                // every other dot gets normalColor.
                if(selectedIndex == i){
                    drawingSelected=true;
                }
                cursorDrawable.draw(canvas);
                canvas.restore();
                drawingSelected=false;
            }catch(Exception err){
                Log.e(CursorViewPager.class.getSimpleName(),"onCursorDraw error",err);
                break;
            }
        }
    }
    public void setShowCursor(boolean show){
        showCursor=show;
        invalidate();
    }
    /**
     * The new spacing is read only when onLayout next rebuilds the cells.
     */
    public final void setItemSpacing(int spacing){
        cursorStyle.itemSpacing=spacing;
    }
    public final void setItemOffset(int offset){
        cursorStyle.itemOffset=offset;
    }
    /**
     * CursorDrawable is an inner class, so a replacement is built from a CursorViewPager instance
     * and reads that instance's style and selection flag. draw is final, so subclasses can only
     * override the two shape methods.
     */
    public void setCursorDrawable(CursorDrawable cursor){
        cursorDrawable=cursor;
    }
    public void setCurrentPosition(int index){
        if(index<0){
            selectedIndex=0;
        }
        selectedIndex=index;
        invalidate();
    }
    private class CursorStyle{
        /**
         * The only align value that layoutBounds handles.
         */
        static final int ALIGN_DEFAULT = 5;
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        int itemSpacing = 0;
        int itemOffset = 0;
        int normalColor = 0;
        int selectedColor = 0;
        int align = 0;
    }

    private class CursorBounds{
        int left,top,right,bottom;
        public void setBounds(int left,int top,int right,int bottom){
            this.left=left;
            this.top=top;
            this.right=right;
            this.bottom=bottom;
        }
    }
    public class CursorDrawable extends Drawable{
        @Override
        public final void draw(Canvas canvas){
            // After the clip and translate in drawCursors, this rectangle starts at 0,0, so its
            // right and bottom give the cell's width and height.
            Rect bounds=canvas.getClipBounds();
            Paint cursorPaint=new Paint();
            cursorPaint.setAntiAlias(true);
            if(drawingSelected){
                cursorPaint.setColor(cursorStyle.selectedColor);
                drawSelectedCursor(canvas,bounds,cursorPaint);
            }else{
                cursorPaint.setColor(cursorStyle.normalColor);
                drawNormalCursor(canvas,bounds,cursorPaint);
            }
        }
        /**
         * The circle's diameter is the smaller side, centred in the cell. A 20 by 14 cell gives
         * radius 7 at (10, 7).
         */
        protected void drawNormalCursor(Canvas canvas,Rect bounds,Paint paint){
            int diameter;// diameter
            //get min value between to ensure fill the rectangle
            if(bounds.right< bounds.bottom){
                diameter= bounds.right;
            }else{
                diameter= bounds.bottom;
            }
            int radius=diameter>>1;//radius
            int centerX=bounds.right>>1;// horizontal rect center
            int centerY=bounds.bottom>>1;// vertical rect center
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        // default shape: circle
        protected void drawSelectedCursor(Canvas canvas,Rect bounds,Paint paint){
            // The shape is the same as the normal dot; only the paint colour set in draw differs.
            int diameter;// diameter
            //get min value between to ensure fill the rectangle
            if(bounds.right< bounds.bottom){
                diameter= bounds.right;
            }else{
                diameter= bounds.bottom;
            }
            int radius=diameter>>1;//radius
            int centerX=bounds.right>>1;// horizontal rect center
            int centerY=bounds.bottom>>1;// vertical rect center
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        @Override
        public void setAlpha(int paramInt) {
        }
        @Override
        public void setColorFilter(ColorFilter paramColorFilter) {
        }
        @Override
        public int getOpacity(){
            return 0;
        }
    }

    public interface CountProvider{
        public int getCount();
    }
}
