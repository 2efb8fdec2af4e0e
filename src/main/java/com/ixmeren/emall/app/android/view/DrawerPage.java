/*
 * Builds a titled drawer panel with two swipeable tabs, store halls first and country halls
 * second, each a PullListView of rows showing a logo, a name and a scrolling description. The
 * constructor copies the store and country lists out of the given StoreResult into two backing
 * lists, builds both pages in initPages, and then shows the tab named by the target item's type.
 * Row taps go through DrawerItemClickListener to the host, the back button goes to the activity,
 * and page switches make the visible adapter redraw. Those listeners read this class's
 * package-private fields, so viewPager and adapters must exist before any of them fire.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.StoreItem;
import com.ixmeren.emall.app.android.callbackbeans.StoreResult;
import com.ixmeren.emall.app.android.view.common.MyViewPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 打开抽屉－品牌馆列表
 * </p>
 */
public class DrawerPage extends TitleBarView {
    /**
     * Backing list for tab 0. Its adapter holds this same list instance, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<StoreItem> storeItems = new ArrayList<StoreItem>();
    /**
     * Backing list for tab 1, shared with the second adapter in the same way.
     */
    private List<StoreItem> countryItems = new ArrayList<StoreItem>();

    /*
     * 当前所在的页
     */
    MyViewPagerView viewPager;
    /**
     * Indexed by page: 0 is store halls and 1 is country halls, the same order as the titles in
     * initPages.
     */
    DrawerItemAdapter[] adapters;
    protected StoreResult storeResult = new StoreResult();

    /**
     * Logo edge length is an eighth of the screen's short side; a 720-pixel short side gives 90
     * pixels.
     */
    private int itemWidth = AppConfig.screenShortSide / 8;
    private LinearLayout.LayoutParams itemParams;

    private int titleColor;
    private int tabGrayColor;

    Context context;

    StoreProductsView host;

    /**
     * View.OnClickListener - 返回
     */
    private View.OnClickListener backClickListener = new DrawerBackClickListener(this);

    /**
     * PageSelectListener - 翻页
     */
    private MyViewPagerView.PageSelectListener pageChangeListener = new DrawerPageSwitchListener(this);

    /**
     * AdapterView.OnItemClickListener - 点某个品牌
     */
    private AdapterView.OnItemClickListener itemClickListener = new DrawerItemClickListener(this);

    /**
     * result must not be null because its lists are read at once, and target's type is passed
     * straight through as the page index.
     */
    public DrawerPage(StoreProductsView host, StoreItem target,
            StoreResult result) {
        super(host.getContext(), 2);
        this.context = host.getContext();
        this.host = host;
        storeResult = result;
        // A null list leaves that tab empty.
        if (storeResult.getStore() != null) {//商品馆的数据
            storeItems.clear();
            storeItems.addAll(storeResult.getStore());
        }
        if (storeResult.getCountry() != null) {//国家馆的数据
            countryItems.clear();
            countryItems.addAll(storeResult.getCountry());
        }
        itemParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);

        titleColor = getResources().getColor(R.color.text_title_color);
        tabGrayColor = getResources().getColor(R.color.tab_gray);
        headerLayout.setBackgroundResource(R.drawable.corner_headred);

        setTitle("商品分类");
        setLeftButton(0, R.drawable.title_top_back, backClickListener);

        // Must run before setCurrentPage below, because viewPager is created inside initPages.
        initPages();
        //当前选中的类型
        viewPager.setCurrentPage(target.getType());
    }

    /**
     * Creates one adapter and one list view per title, so the titles and the adapters array must
     * stay the same length. Both list views share the same item click listener.
     */
    private void initPages() {
        List<View> list = new ArrayList<View>();
        // 标题
        String[] titles = { "商品馆", "国家馆" };
        adapters = new DrawerItemAdapter[] {
                new DrawerItemAdapter(context, 0, storeItems),
                new DrawerItemAdapter(context, 0, countryItems) };
        PullListView listView = null;
        for (int i = 0; i < titles.length; i++) {
            listView = new PullListView(context);
            listView.setDivider(null);
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setAdapter(adapters[i]);
            listView.setOnItemClickListener(itemClickListener);
            listView.setPadding(SPACE_XS, 0, 0, 0);
            list.add(listView);
        }
        // Page width is three quarters of the short side minus 16; for 720 that is 2160 / 4 = 540,
        // minus 16, giving 524 pixels. The right gravity keeps the narrower pager against the
        // right edge.
        int pageWidth = AppConfig.screenShortSide * 3 / 4 - 16;
        viewPager = new MyViewPagerView(context, titles, list, pageWidth);
        viewPager.setBackgroundColor(getResources().getColor(R.color.topbtns_bg));
        contentLayout.setGravity(Gravity.RIGHT);
        contentLayout.addView(viewPager, new RelativeLayout.LayoutParams(pageWidth, RelativeLayout.LayoutParams.FILL_PARENT));
        viewPager.setPageSelectListener(pageChangeListener);
    }

    /**
     * Keeps its own reference to the backing list and builds each row in code: a logo on the left,
     * with the name, the description and a divider stacked to its right.
     */
    class DrawerItemAdapter extends ArrayAdapter<StoreItem> {
        private List<StoreItem> items;

        public DrawerItemAdapter(Context context, int textViewResourceId,
                List<StoreItem> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StoreItem item = items.get(position);
            View view = convertView;
            final DrawerItemHolder holder;
            // A row is built only when no recycled view is passed in; a recycled view is expected
            // to carry the DrawerItemHolder tag set below.
            if (convertView == null) {
                holder = new DrawerItemHolder();
                holder.nameView = new TextView(context);
                holder.descView = new MarqueeTextView(context);
                holder.logoView = new ImageView(context);
                holder.logoView.setLayoutParams(itemParams);
                holder.logoView.setAdjustViewBounds(true);

                holder.descView.setPadding(0, 0, 0, SPACE_S);
                holder.nameView.setSingleLine();
                holder.descView.setSingleLine();
                holder.nameView.setTextSize(18);
                holder.nameView.setTextColor(titleColor);
                holder.descView.setTextColor(tabGrayColor);
                holder.descView.setTextSize(16.0F);

                LinearLayout textLayout = new LinearLayout(context);
                textLayout.setOrientation(LinearLayout.VERTICAL);
                textLayout.addView(holder.nameView);
                textLayout.addView(holder.descView);
                textLayout.addView(createDivider());
                textLayout.setPadding(SPACE_LM, 0, 0, 0);

                LinearLayout container = new LinearLayout(context);
                view = container;
                container.setOrientation(LinearLayout.HORIZONTAL);
                container.setGravity(Gravity.CENTER_VERTICAL);
                container.setPadding(SPACE_S, SPACE_XXS, SPACE_S, 0);
                container.addView(holder.logoView);
                container.addView(textLayout, FILL_WRAP_PARAMS);
                view.setTag(holder);
            } else {
                holder = (DrawerItemHolder) view.getTag();
            }
            // Runs for new and recycled rows alike, so holder.item always matches the row's
            // current position, which the click listener depends on.
            holder.item = item;
            holder.nameView.setText(item.getName());
            holder.descView.setText(item.getDescp());
            // The shared ImageLoader fetches the logo by its URL and places it into the row's logo
            // view.
            ImageLoader.getInstance().displayImage(item.getLogo(), holder.logoView);
            return view;
        }
    }

    /**
     * Per-row cache kept as the row's tag; item links a row back to its StoreItem for click
     * handling.
     */
    class DrawerItemHolder {
        public TextView nameView;
        public MarqueeTextView descView;
        public ImageView logoView;
        public StoreItem item;

        private DrawerItemHolder() {
        }
    }

    /**
     * Each call makes a new line view that uses the shared HORIZONTAL_LINE_PARAMS layout from the
     * base class.
     */
    private View createDivider() {
        View line = new View(context);
        line.setBackgroundColor(getResources().getColor(R.color.line_gray));
        line.setLayoutParams(HORIZONTAL_LINE_PARAMS);
        return line;
    }
}
