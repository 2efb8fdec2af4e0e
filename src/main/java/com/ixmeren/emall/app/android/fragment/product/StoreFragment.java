/*
 * Hosts the store browser: a horizontally scrolling strip of ten store tabs above a ViewPager of
 * store pages, kept in step with each other. Tapping the tab with view id i moves the pager to
 * position i; the ViewPageChangeListener gets this fragment as its IntCallback, and onCode(num)
 * highlights tab num and scrolls the strip so it stays on screen. The chosen store arrives as a
 * StoreName name in the cached arguments or applyArguments, is applied to the pager on resume and
 * when shown again, and is written to MainActivity.storeName on pause.
 */
package com.ixmeren.emall.app.android.fragment.product;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.adapter.LazyLoadViewPagerAdapter;
import com.ixmeren.emall.app.android.callback.IntCallback;
import com.ixmeren.emall.app.android.fragment.CacheFragment;
import com.ixmeren.emall.app.android.listener.ViewPageChangeListener;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.view.LazyLoadView;
import com.ixmeren.emall.app.android.view.StorePageView;
import com.ixmeren.emall.app.android.vo.StoreName;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends CacheFragment implements View.OnClickListener, IntCallback {
    /**
     * Screen width in px, used by onCode as the visible width of the tab strip.
     */
    private int screenWidth;
    /**
     * Height given to the tab strip in createContentView.
     */
    private int titleBarHeight;
    /** 中间Tab滑动快 */
    private HorizontalScrollView tabScrollView;
    private LinearLayout tabContainer;
    private List<LinearLayout> tabLayouts;
    private ViewPager viewPager;
    private List<LazyLoadView> pageViews;
    /**
     * Pager position of the chosen store; it matches tab ids, so the default 1 selects the first
     * tab when no store name is supplied.
     */
    private int selectedIndex = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both sizes are read here, before createContentView uses titleBarHeight and onCode uses
        // screenWidth.
        titleBarHeight = CacheUtil.getGuanTitleHeight(activity);
        screenWidth = CacheUtil.getScreenWidth(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getCachedArguments();
        if (bundle != null) {
            // storeName must hold the name of a StoreName constant; the index it maps to is the
            // pager position to open.
            StoreName sn = StoreName.valueOf(bundle.getString("storeName"));
            selectedIndex = StoreName.getIndexByStoreName(sn);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.bar_store, container, false);

        tabScrollView = (HorizontalScrollView) contentView.findViewById(R.id.frag_prod_pavil_hs);
        tabScrollView.getLayoutParams().height = titleBarHeight;
        tabLayouts = new ArrayList<LinearLayout>();
        tabContainer = (LinearLayout) contentView.findViewById(R.id.frag_prod_pavil_ll_tabs);
        // Tabs are built only while attached; otherwise tabLayouts stays empty and the pager below
        // gets just 2 pages.
        if(getActivity() != null && isAdded()){
            // Counting from 1 to 10 makes each tab's view id equal to the pager position it
            // selects in onClick; tab id 3 sits at tabLayouts index 2.
            for (int i = 1; i <= 10; i++) {
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                layout.setId(i);
                layout.setOnClickListener(this);
                TextView tv = new TextView(getActivity());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
                tv.setPadding(32, 0, 32, 0);
                tv.setTextColor(Color.WHITE);
                tv.setText(StoreName.getStoreNameByIndex(i).getStoreCnName());
                // Height 0 with weight 1 lets the label take whatever height the 6 px bar below
                // leaves in the vertical tab, which itself fills the strip height.
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1.0f);
                layout.addView(tv, tvlp);
                View view = new View(getActivity());
                // This 6 px white bar is the selection mark that onCode shows for the selected tab
                // and hides for the rest.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
                view.setBackgroundColor(Color.WHITE);
                layout.addView(view);
                tabContainer.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tabLayouts.add(layout);
            }
        }
        viewPager = (ViewPager) contentView.findViewById(R.id.prod_pavil_viewpager);
        pageViews = new ArrayList<LazyLoadView>();
        // One page more than the tabs at each end: with 10 tabs there are 12 pages at positions 0
        // to 11, tab i maps to position i, and positions 0 and 11 have no tab.
        for (int i = 0; i < tabLayouts.size() + 2; i++) {
            StorePageView pageView = new StorePageView(getActivity(), i, 0);
            pageViews.add(pageView);
        }
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        LazyLoadViewPagerAdapter pagerAdapter = new LazyLoadViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // The listener gets the tab count, this fragment as its IntCallback (see onCode) and the
        // pager.
        viewPager.setOnPageChangeListener(new ViewPageChangeListener(tabLayouts.size(), this, viewPager));
        return contentView;
    }

    /**
     * Same parsing as onCreate for arguments delivered later; it only sets selectedIndex, and the
     * pager follows when onResume or onHiddenChanged(false) runs.
     */
    @Override
    public void applyArguments(Bundle args) {
        StoreName sn = StoreName.valueOf(args.getString("storeName"));
        selectedIndex = StoreName.getIndexByStoreName(sn);
    }

    @Override
    public void onClick(View v) {
        // Each case maps view id i to pager item i, so ids 1 to 10 select positions 1 to 10 and
        // any other id is ignored.
        switch (v.getId()) {
            case 1:
                viewPager.setCurrentItem(1);
                break;
            case 2:
                viewPager.setCurrentItem(2);
                break;
            case 3:
                viewPager.setCurrentItem(3);
                break;
            case 4:
                viewPager.setCurrentItem(4);
                break;
            case 5:
                viewPager.setCurrentItem(5);
                break;
            case 6:
                viewPager.setCurrentItem(6);
                break;
            case 7:
                viewPager.setCurrentItem(7);
                break;
            case 8:
                viewPager.setCurrentItem(8);
                break;
            case 9:
                viewPager.setCurrentItem(9);
                break;
            case 10:
                viewPager.setCurrentItem(10);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        ((MainActivity) getActivity()).storeName = StoreName.getStoreNameByIndex(selectedIndex).name();
        // Writes the selected store back to the host as its constant name, e.g. selectedIndex 3
        // stores getStoreNameByIndex(3).name(); the cast requires the host to be a MainActivity.
        super.onPause();
    }

    @Override
    public void onResume() {
        // Cached arguments, when present, override a selection made by swiping, because
        // selectedIndex is reset from them before the pager is positioned.
        Bundle bundle = getCachedArguments();
        if (bundle != null) {
            StoreName sn = StoreName.valueOf(bundle.getString("storeName"));
            selectedIndex = StoreName.getIndexByStoreName(sn);
        }
        viewPager.setCurrentItem(selectedIndex);
        super.onResume();
    }

    // 回调，点击tab关联左右滑动
    @Override
    public void onCode(int num) {
        selectedIndex = num;
        for (int i = 0; i < tabLayouts.size(); i++) {
            if (selectedIndex - 1 == i) {
                LinearLayout selectedLayout = tabLayouts.get(i);
                int layoutWidth = selectedLayout.getWidth();
                int layoutLeft = selectedLayout.getLeft();
                int scollerLeft = tabScrollView.getScrollX();
                // Scrolls only as far as needed: if the tab's right edge passes screenWidth
                // relative to scrollX it scrolls so the tab ends at the screen edge, e.g. left
                // 900, width 200, scrollX 0, screenWidth 1080 gives 1100 > 1080 and a scroll to
                // 20; if its left edge is left of scrollX it scrolls to that edge.
                if (layoutLeft + layoutWidth - scollerLeft > screenWidth) {
                    tabScrollView.smoothScrollTo(layoutLeft + layoutWidth - screenWidth, 0);
                } else if (layoutLeft < scollerLeft) {
                    tabScrollView.smoothScrollTo(layoutLeft, 0);
                }
                TextView view = (TextView) tabLayouts.get(i).getChildAt(0);
                if (isAdded()) {
                    view.setTextColor(Color.WHITE);
                }
                tabLayouts.get(i).getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                TextView view = (TextView) tabLayouts.get(i).getChildAt(0);
                // getResources() needs the fragment to be attached, hence the isAdded() check; the
                // selection bar is toggled either way.
                if (isAdded()) {
                    view.setTextColor(getResources().getColor(R.color.tab_unselect));
                }
                tabLayouts.get(i).getChildAt(1).setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-applies selectedIndex when the fragment is shown again, for example after
        // applyArguments changed it while hidden.
        if (!hidden) {
            viewPager.setCurrentItem(selectedIndex);
        }
        super.onHiddenChanged(hidden);
    }
}
