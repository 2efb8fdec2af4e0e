/*
 * Search filter panel hosted by SearchResultActivity. search() fetches filter metadata,
 * FilterCallback stores it in propertyGroups and calls refreshGroups, which builds one collapsible
 * FilterGroupView per group. The option and "all" listeners call applyFilter, which rewrites that
 * group's entries in the shared filterParams map and pushes the non-empty ones to the activity.
 * loadProducts then posts the same non-empty entries to fetch products. Both requests run on new
 * threads and report to one ResultHandler, so FilterCallback tells them apart by result type.
 */
package com.ixmeren.emall.app.android.view.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.SearchResultActivity;
import com.ixmeren.emall.app.android.callbackbeans.FilterResult;
import com.ixmeren.emall.app.android.callbackbeans.FilterStoreProperty;
import com.ixmeren.emall.app.android.callbackbeans.FoundProductResult;
import com.ixmeren.emall.app.android.callbackbeans.PropertyGroup;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.ImageUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 描述:</br>
 * 搜索筛选页面
 */
public class SearchFilterView extends RelativeLayout implements View.OnClickListener {

    /**
     * Store option lists, each of which becomes one FilterGroupView in refreshGroups.
     * FilterCallback clears this map together with propertyGroups.
     */
    Map<String, List<FilterStoreProperty>> storeProperties = new HashMap<String, List<FilterStoreProperty>>();
    /**
     * Property groups keyed by group name, refilled from each filter response. Groups whose value
     * list is null get no view.
     */
    Map<String, PropertyGroup> propertyGroups = new HashMap<String, PropertyGroup>();

    /**
     * Filter key of the store group, and also the parameter name under which applyFilter writes
     * storeId.
     */
    private final String storeKey = "store";
    private LinearLayout filterContainer;
    Context context;
    private LinearLayout groupsLayout;
    /**
     * Arrow images shared by every group. Both stay null if decoding fails, and the views then
     * fall back to the drawable resource.
     */
    Bitmap pointBitmap = null, flippedBitmap = null;
    /**
     * Current request parameters shared by every group. search() seeds the map, each applyFilter
     * overwrites its own key, and loadProducts and the OK button send only entries with non-empty
     * values.
     */
    public Map<String, String> filterParams = new HashMap<String, String>();
    ProgressBar progressBar;
    /**
     * Fixed store id that applyFilter writes under the store key when it is non-empty.
     */
    protected String storeId;
    /**
     * Single handler for both the filter and the product requests. FilterCallback reads its data
     * back.
     */
    ResultHandler dataLoader;
    /**
     * Field initializers run before the constructor body, so the ResultHandler built there
     * receives a non-null callback.
     */
    private LoadCallback resultCallback = new FilterCallback(this);

    public SearchFilterView(Context context) {
        super(context);
        this.context = context;
        dataLoader = new ResultHandler(context, resultCallback);
        // Any decoding failure is swallowed, and the null bitmaps then select the resource
        // fallbacks elsewhere.
        try {
            pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rightpoint);
            flippedBitmap = ImageUtil.toturn(pointBitmap);
        }catch(Exception e) {}
        initViews();
    }

    /**
     * 
     * 方法描述:</br>
     * 初始化视图
     */
    private void initViews() {
        // The layout is inflated into this view itself, so the returned view is this
        // RelativeLayout and the lookups below search its children.
        View ret = LayoutInflater.from(context).inflate(R.layout.search_filter, this);
        //返回按钮
        View backBtn = ret.findViewById(R.id.search_filter_back);
        // Back does not close the panel directly. It injects a back key press from a worker
        // thread.
        backBtn.setOnClickListener(new BackClickListener(this));
        //完成按钮
        ((Button) ret.findViewById(R.id.search_filter_ok)).setOnClickListener(this);
        //重置按钮
        ((Button) ret.findViewById(R.id.search_filter_reset)).setOnClickListener(this);

        progressBar = (ProgressBar) ret.findViewById(R.id.search_filter_progress);
        filterContainer = (LinearLayout) ret.findViewById(R.id.search_filter_container);
    }

    /**
     * 
     * 方法描述:</br>
     * 根据筛选参数获取筛选器数据
     * @param filterParams
     */
    public void search(HashMap<String, String> filterParams) {
        // For example, {q: "shoes", brandId: ""} yields APP_HOST/search/filter?q=shoes, because
        // empty values are skipped and the trailing separator is cut below.
        StringBuilder url = new StringBuilder(AppConfig.APP_HOST + "/search/filter?");
        Set<String> keys = filterParams.keySet();
        for (String key : keys) {
            if (!TextUtils.isEmpty(filterParams.get(key))) {
                url.append(key + "=" + HttpHelper.encodeValue(filterParams.get(key)) + "&");
                // Non-empty values are also kept in filterParams so later applyFilter and
                // loadProducts calls carry them. Existing keys are overwritten, and keys missing
                // from the argument are not removed.
                this.filterParams.put(key, filterParams.get(key));
            }
        }
        // Drops the last character, which is the final & or, when nothing was appended, the ?.
        String searchUrl = url.substring(0, url.length() - 1);
        HashMap<String, String> postData = new HashMap<String, String>();
        // The parameters travel in the URL query, and the POST body map is empty.
        RequestObject ro = new RequestObject(context, searchUrl, postData, RequestManager.METHOD_POST);
        // The response arrives through dataLoader as a FilterResult, where FilterCallback hides
        // the progress bar again.
        BaseTask task = new BaseTask(ro, FilterResult.class, dataLoader);
        new Thread(task).start();
        progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    /**
     * 设置店铺id
     */
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * 载入产品列表
     * */
    final void loadProducts() {
        // Unlike search(), values are sent as POST fields rather than encoded into the URL. Empty
        // values are skipped, so a group cleared by applyFilter sends nothing.
        HashMap<String, String> postParams = new HashMap<String, String>();
        String url = AppConfig.APP_HOST + "/search/getprods";
        Set<String> keys = filterParams.keySet();
        for (String key : keys) {
            if (!TextUtils.isEmpty(filterParams.get(key))) {
                postParams.put(key, filterParams.get(key));
            }
        }
        RequestObject ro = new RequestObject(context, url, postParams, RequestManager.METHOD_POST);
        ro.setCallbackParam("data");
        // The result is parsed as a FoundProductResult, which FilterCallback forwards to
        // SearchResultActivity.onProductsLoaded.
        BaseTask pageTask = new BaseTask(ro, FoundProductResult.class, dataLoader);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        new Thread(pageTask).start();
    }

    /**
     * 刷新筛选器组
     */
    final void refreshGroups() {
        // The scroll container is created once and added to filterContainer. Later calls only
        // replace its children.
        if (groupsLayout == null) {
            groupsLayout = new LinearLayout(context);
            groupsLayout.setOrientation(LinearLayout.VERTICAL);
            ScrollView sv = new ScrollView(context);
            sv.addView(groupsLayout);
            filterContainer.addView(sv, TitleBarView.FILL_PARAMS);
        }
        // Every refresh rebuilds all group views from the maps. Check states and expansion from
        // earlier views are lost, and each new group starts at "all".
        groupsLayout.removeAllViews();
        // Store groups are added before property groups. Within each map the order follows HashMap
        // iteration, not response order.
        for (String key : storeProperties.keySet()) {
            FilterGroupView v = new FilterGroupView(context, null, storeProperties.get(key));
            groupsLayout.addView(v);
        }
        for (String key : propertyGroups.keySet()) {
            // Groups without a value list are skipped because bindPropertyGroup iterates that
            // list.
            if (propertyGroups.get(key).getPropertyValues() != null) {
                FilterGroupView v = new FilterGroupView(context, propertyGroups.get(key), null);
                groupsLayout.addView(v);
            }
        }
    }

    /**
     * 
     * 方法描述:</br>
     * 创建一条细线
     * @return View
     */
    private View createDivider() {
        // Thin gray line placed under each group header and after every option row.
        View ret = new View(context);
        ret.setBackgroundColor(Color.GRAY);
        ret.setLayoutParams(TitleBarView.HORIZONTAL_LINE_PARAMS);
        ret.setPadding(3, 1, 3, 1);
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_filter_reset: {
                // 将所有组重置为默认选择
                FilterGroupView curView;
                // Reset walks the group views that refreshGroups placed in groupsLayout, so it
                // expects a filter response to have been shown.
                for (int i = 0; i < groupsLayout.getChildCount(); i++) {
                    if (groupsLayout.getChildAt(i) instanceof FilterGroupView) {
                        curView = (FilterGroupView) groupsLayout.getChildAt(i);
                        // This is the default state: "all" checked in every group, every store
                        // option checked and every single-choice option unchecked, the same as
                        // bindStoreList and bindPropertyGroup create.
                        curView.allCheckBox.setChecked(true);
                        if (storeKey.equals(curView.filterKey)) {
                            for (CheckBox cb : curView.checkBoxes) {
                                cb.setChecked(true);
                            }
                        } else {
                            for (CheckBox cb : curView.checkBoxes) {
                                cb.setChecked(false);
                            }
                        }
                        // Each group rewrites its own filterParams entries. Products are then
                        // loaded once for the whole reset rather than once per group.
                        curView.applyFilter();
                    }
                }
                loadProducts();
            }break;
            case R.id.search_filter_ok: {
                // Copies only non-empty parameters, the same rule applyFilter uses, before handing
                // them to the activity.
                Bundle params = new Bundle();
                Set<String> keys = filterParams.keySet();
                for (String key : keys) {
                    if (!TextUtils.isEmpty(filterParams.get(key))) {
                        params.putString(key, filterParams.get(key));
                    }
                }
                // Products are requested, then the activity hides the panel and receives the
                // parameters with the same false flag that applyFilter passes.
                loadProducts();
                ((SearchResultActivity) context).hideFilter();
                ((SearchResultActivity) context).loadSearchParams(params, false);
            }
            break;
        }
    }

    /**
     * One collapsible filter group: a header row with the title, the current selection and an
     * arrow, above a hidden table with an "all" row and one checkbox row per option. The three
     * listeners read and change the fields below. applyFilter turns the checked state into
     * filterParams entries.
     */
    class FilterGroupView extends LinearLayout {

        // 外部筛选页面，供各监听器访问
        final SearchFilterView owner = SearchFilterView.this;
        private String allLabel = getResources().getString(R.string._all);
        /**
         * Option checkboxes in display order. For property groups, position i matches property
         * value i, which applyFilter relies on.
         */
        public List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
        /**
         * Index of the last checked option in a single-choice group. It starts at 0, so the first
         * check of another option also unchecks option 0.
         */
        int lastCheckedIndex = 0;
        /**
         * Parameter name this group writes into filterParams. It stays empty if neither data
         * source is given.
         */
        public String filterKey = "";
        private View.OnClickListener headerClickListener = new GroupHeaderClickListener(this);
        private View.OnClickListener allClickListener = new GroupAllClickListener(this);
        private View.OnClickListener optionClickListener = new GroupOptionClickListener(this);
        private TwoSideLayout headerRow;
        private TextView titleView;
        private TextView selectedText;
        ImageView arrowIcon;
        private LinearLayout selectedRow;
        TableLayout optionsTable;
        /**
         * When checked, the group applies no restriction and applyFilter leaves its parameter
         * empty.
         */
        public CheckBox allCheckBox;

        FilterGroupView(Context context, PropertyGroup pg, List<FilterStoreProperty> fsp) {
            super(context);
            this.setOrientation(LinearLayout.VERTICAL);
            
            this.setPadding(TitleBarView.SPACE_TINY, TitleBarView.SPACE_S, TitleBarView.SPACE_TINY, TitleBarView.SPACE_S);
            headerRow = new TwoSideLayout(context);
            titleView = new TextView(context);
            selectedText = new TextView(context);
            // Caps the selection summary at a third of the screen's short side. For example, a
            // short side of 1080 px gives 360 px.
            selectedText.setMaxWidth(AppConfig.screenShortSide / 3);
            selectedText.setText(allLabel);
            selectedText.setPadding(0, 0, TitleBarView.SPACE_S, 0);
            selectedText.setTextColor(getResources().getColor(R.color.btn_orange_color));
            titleView.setTextSize(19f);
            titleView.setSingleLine();
            titleView.setTextColor(Color.BLACK);
            arrowIcon = new ImageView(context);
            if(pointBitmap!=null) {
            	arrowIcon.setImageBitmap(pointBitmap);
            }else {
            	arrowIcon.setImageResource(R.drawable.rightpoint);
            }
            selectedRow = new LinearLayout(context);
            selectedRow.setOrientation(LinearLayout.HORIZONTAL);
            selectedRow.setGravity(Gravity.CENTER);
            selectedRow.addView(selectedText);
            selectedRow.addView(arrowIcon);
            headerRow.leftPane.addView(titleView);
            headerRow.rightPane.addView(selectedRow);
            optionsTable = new TableLayout(context);
            addView(headerRow);
            addView(createDivider());
            addView(optionsTable, TitleBarView.WEIGHT_FILL_WRAP_PARAMS);
            // Groups start collapsed, and GroupHeaderClickListener toggles this table.
            optionsTable.setVisibility(View.GONE);
            headerRow.setOnClickListener(headerClickListener);

            // The three literal group names below map to brandId, placeId and startPrice. Any
            // other name writes to pIds.
            if (pg != null) {
                bindPropertyGroup(pg);
                if ("品牌".equals(pg.getGroupName())) {
                    filterKey = "brandId";
                } else if ("产地".equals(pg.getGroupName())) {
                    filterKey = "placeId";
                } else if ("价格".equals(pg.getGroupName())) {
                    filterKey = "startPrice";
                } else {
                    filterKey = "pIds";
                }
            }
            // When a store list is given, it decides the filter key because it is assigned after
            // the pg branch.
            if (fsp != null) {
                filterKey = storeKey;
                bindStoreList(fsp);
            }
        }

        /**
         * 为普通筛选器绑定数据源
         * 
         * @param pg
         */
        private void bindPropertyGroup(PropertyGroup pg) {
            optionsTable.removeAllViews();
            // set title
            titleView.setText(pg.getGroupName());
            // build options from source
            // create all option
            TwoSideLayout optionRow = new TwoSideLayout(context);
            optionRow.setPadding(TitleBarView.SPACE_XL, TitleBarView.SPACE_XS, TitleBarView.SPACE_XL,
                    TitleBarView.SPACE_XS);
            optionRow.setGravity(Gravity.RIGHT);
            TextView optionText = new TextView(context);
            // The "all" box starts checked, so a new group applies no restriction until an option
            // is chosen.
            allCheckBox = new CheckBox(context);
            allCheckBox.setText(" ");
            allCheckBox.setButtonDrawable(R.drawable.btn_check);
            allCheckBox.setChecked(true);
            allCheckBox.setOnClickListener(allClickListener);
            optionText.setText(R.string._all);
            optionText.setTextSize(17f);
            optionRow.leftPane.addView(optionText);
            ((RelativeLayout.LayoutParams) optionRow.leftPane.getLayoutParams()).addRule(CENTER_VERTICAL);
            optionRow.rightPane.addView(allCheckBox);
            optionsTable.addView(optionRow, TitleBarView.WEIGHT_FILL_WRAP_PARAMS);
            optionsTable.addView(createDivider());
            // option list
            for (int popIndex = 0; popIndex < pg.getPropertyValues().size(); popIndex++) {
                optionRow = new TwoSideLayout(context);
                optionRow.setPadding(TitleBarView.SPACE_XL, TitleBarView.SPACE_XS, TitleBarView.SPACE_XL,
                        TitleBarView.SPACE_XS);
                optionRow.setGravity(Gravity.RIGHT);
                optionText = new TextView(context);
                optionText.setTextSize(17f);
                CheckBox optionCheckBox = new CheckBox(context);
                checkBoxes.add(optionCheckBox);

                optionCheckBox.setText(" ");
                optionCheckBox.setTag(pg);
                optionCheckBox.setId(popIndex);
                optionCheckBox.setOnClickListener(optionClickListener);
                optionCheckBox.setButtonDrawable(R.drawable.btn_check);

                // The row label is element 2 of the value array, and shorter arrays leave the row
                // unlabeled. applyFilter sends element 0 for ordinary groups.
                if (pg.getPropertyValues().get(popIndex).length >= 3) {
                    optionText.setText(pg.getPropertyValues().get(popIndex)[2]);
                }
                
                optionRow.leftPane.addView(optionText);
                ((RelativeLayout.LayoutParams) optionRow.leftPane.getLayoutParams()).addRule(CENTER_VERTICAL);
                
                optionRow.rightPane.addView(optionCheckBox);
                optionsTable.addView(optionRow, TitleBarView.WEIGHT_FILL_WRAP_PARAMS);
                optionsTable.addView(createDivider());
            }
        }

        /**
         * 为店铺筛选器绑定数据源
         * 
         * @param fsp
         *            店铺列表
         */
        private void bindStoreList(List<FilterStoreProperty> fsp) {
            optionsTable.removeAllViews();
            // build options from source
            // add all option
            TwoSideLayout optionRow = new TwoSideLayout(context);
            optionRow.setPadding(TitleBarView.SPACE_XL, TitleBarView.SPACE_XS, TitleBarView.SPACE_XL,
                    TitleBarView.SPACE_XS);

            optionRow.setGravity(Gravity.RIGHT);

            TextView optionText = new TextView(context);

            allCheckBox = new CheckBox(context);
            allCheckBox.setText(" ");
            allCheckBox.setButtonDrawable(R.drawable.btn_check);
            allCheckBox.setChecked(true);
            allCheckBox.setOnClickListener(allClickListener);

            optionText.setText(R.string._all);
            optionText.setTextSize(17f);
            optionRow.leftPane.addView(optionText);
            ((RelativeLayout.LayoutParams) optionRow.leftPane.getLayoutParams()).addRule(CENTER_VERTICAL);
            optionRow.rightPane.addView(allCheckBox);

            optionsTable.addView(optionRow, TitleBarView.WEIGHT_FILL_WRAP_PARAMS);
            optionsTable.addView(createDivider());

            // option list
            for (FilterStoreProperty fsp2 : fsp) {
                optionRow = new TwoSideLayout(context);
                optionRow.setPadding(TitleBarView.SPACE_XL, TitleBarView.SPACE_XS, TitleBarView.SPACE_XL,
                        TitleBarView.SPACE_XS);

                optionRow.setGravity(Gravity.RIGHT);
                optionText = new TextView(context);
                optionText.setTextSize(17f);
                CheckBox optionCheckBox = new CheckBox(context);
                checkBoxes.add(optionCheckBox);

                optionCheckBox.setText(" ");
                // The tag carries the store entry itself. applyFilter reads its shown name and its
                // search names from it.
                optionCheckBox.setTag(fsp2);
                // Store options start checked, so together with the checked "all" box every store
                // is included.
                optionCheckBox.setChecked(true);
                optionCheckBox.setOnClickListener(optionClickListener);
                optionCheckBox.setButtonDrawable(R.drawable.btn_check);

                optionText.setText(fsp2.getCnName());
                optionRow.leftPane.addView(optionText);
                ((RelativeLayout.LayoutParams) optionRow.leftPane.getLayoutParams()).addRule(CENTER_VERTICAL);
                optionRow.rightPane.addView(optionCheckBox);
                optionsTable.addView(optionRow, TitleBarView.WEIGHT_FILL_WRAP_PARAMS);
                optionsTable.addView(createDivider());
            }
        }

        /**
         * 根据参数，应用过滤组
         */
        final void applyFilter() {
            // Rebuilds this group's parameter from its checkboxes, updates the header summary and
            // sends every non-empty filterParams entry to the activity.
            String startPrice = "";
            String endPrice = "";
            // This group's key and endPrice are both cleared on every call, whichever group calls.
            // Only a checked price range below sets endPrice again.
            filterParams.put("endPrice", "");
            filterParams.put(filterKey, "");
            // With "all" checked, option states are ignored and the parameter stays empty.
            if (allCheckBox.isChecked()) {
                selectedText.setText(allLabel);

            } else {
                // sb collects the labels shown in the header, and psNames collects the values sent
                // as the parameter. Both are comma-joined.
                StringBuffer sb = new StringBuffer();
                StringBuffer psNames = new StringBuffer();
                try {
                    // i counts every checkbox, checked or not, so it stays aligned with the
                    // property value list.
                    int i = 0;
                    for (CheckBox cb : checkBoxes) {
                        if (cb.isChecked()) {
                            if (cb.getTag() != null && cb.getTag() instanceof PropertyGroup) {
                                PropertyGroup pg = (PropertyGroup) cb.getTag();
                                sb.append(pg.getPropertyValues().get(i)[2] + ",");
                                // Price labels are parsed into numbers rather than sending element
                                // 0.
                                if (getResources().getString(R.string._price).equals(pg.getGroupName())) {
                                    String value = pg.getPropertyValues().get(i)[2];
                                    if (value != null) {
                                        // A label with the suffix after its first character is a
                                        // lower bound only. The last two characters are dropped
                                        // and the rest is parsed, so 500 plus the suffix appends
                                        // "500," and sets no endPrice.
                                        if (value.indexOf("以上") > 0) {
                                            // 大于多少元
                                            try {
                                                startPrice = Integer.valueOf(value.substring(0, value.length() - 2)).intValue()
                                                        + ",";
                                                psNames.append(startPrice);
                                            }catch(Exception e) {
                                                
                                            }
                                        } else if (value.indexOf("-") > 0) {
                                            // 带-的
                                            String[] arr = value.split("-");
                                            // A range such as 100-200 appends "100," to psNames
                                            // and writes endPrice 200 straight into filterParams.
                                            // Labels that fail to parse add nothing.
                                            if (arr.length > 1) {
                                                try {
                                                    int startP = Integer.valueOf(arr[0]);
                                                    int endP = Integer.valueOf(arr[1]);
                                                    startPrice = startP + ",";
                                                    psNames.append(startPrice);
                                                    endPrice = endP + "";
                                                    filterParams.put("endPrice", endPrice);
                                                }catch(Exception e) {
                                                    
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    // Ordinary groups send element 0 of each checked value.
                                    psNames.append(pg.getPropertyValues().get(i)[0] + ",");
                                }
                            } else if (cb.getTag() != null && cb.getTag() instanceof FilterStoreProperty) {
                                // Store rows add the name shown in the row to the header, and add
                                // the getSearchNames value to the parameter.
                                sb.append(((FilterStoreProperty) cb.getTag()).getCnName() + ",");
                                psNames.append(((FilterStoreProperty) cb.getTag()).getSearchNames() + ",");
                            }
                        }
                        i++;
                    }
                }catch(Exception e) {
                    
                }
                // Strips the trailing comma. psNames is trimmed only when some label was
                // collected. For example, stores A and B checked give the header "A,B".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    if (psNames.length() > 0) {
                        psNames.deleteCharAt(psNames.length() - 1);
                    }
                }
                // If "all" is off and nothing is checked, the parameter becomes empty and the
                // header text blank.
                filterParams.put(filterKey, psNames.toString());
                selectedText.setText(sb.toString());
            }
            if (!TextUtils.isEmpty(storeId)) {
                // This is written after the group's own value, so for the store group it replaces
                // the selection just built.
                filterParams.put("store", storeId);
            }
            // Only non-empty values are passed, so cleared keys such as endPrice drop out of the
            // activity's parameters.
            Bundle params = new Bundle();
            Set<String> keys = filterParams.keySet();
            for (String key : keys) {
                if (!TextUtils.isEmpty(filterParams.get(key))) {
                    params.putString(key, filterParams.get(key));
                }
            }
            ((SearchResultActivity) context).loadSearchParams(params, false);

        }

    }

}
