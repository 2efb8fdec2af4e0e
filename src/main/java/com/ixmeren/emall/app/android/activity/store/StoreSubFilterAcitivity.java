/*
 * Shows the options of one filter group, picked by the groupIndex extra, as rows built in code.
 * Each row holds a label, a radio button, a count and a check icon. The groups are copied from the
 * application's categoryFilters. Tapping a row updates the check icons and toggles its radio
 * button. When the radio group reports a selection change, the matching element is marked selected
 * and submitFilter writes all groups back to the application. It then opens
 * StoreSearchResultActivity with brand, origin and property ids derived from the selections, and
 * closes this screen.
 */
package com.ixmeren.emall.app.android.activity.store;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.MLWApplication;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.MultipleItemRadioGroup;
import com.ixmeren.emall.app.android.vo.FilterElement;
import com.ixmeren.emall.app.android.vo.FilterEntity;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项选择页
 */
public class StoreSubFilterAcitivity extends BaseActivity implements OnClickListener, MultipleItemRadioGroup.OnSelectionChangeListener {

    /**
     * Working copy of the application's filter groups. Selections are written into its elements in
     * onSelectionChanged, and submitFilter pushes the whole list back to the application.
     */
    private List<FilterEntity> filterGroups = new ArrayList<FilterEntity>();

    private ImageButton backButton;

    private TextView titleView;
    private LinearLayout container;

    /**
     * Comes from the intent extras and selects which group's options are listed. It must be a
     * valid index into filterGroups.
     */
    private int groupIndex;

    /** 品牌ID */
    private String brandId;
    /** 产地ID */
    private String placeId;
    /** 属性值ID：英文逗号分隔 */
    private String pIds;
    /** 搜索关键词 */
    private String keyword;
    private String storeName;

    /**
     * Holds one icon per row in row order. The row whose radio id is i*100+1 has its icon at index
     * i-1.
     */
    private List<ImageView> checkIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.sub_fitler);
		
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.sub_filter_ll_title);
        LayoutParams layoutParams = layout.getLayoutParams();
        
        // The title bar's height comes from CacheUtil and is set on its existing layout params, so
        // it takes effect when the layout is first measured.
        int type = CacheUtil.getTitleHeight(this);
        
        layoutParams.height = type;
		
		backButton = (ImageButton) findViewById(R.id.subfilter_ib_back);
		backButton.setOnClickListener(this);
		
		titleView =  (TextView) findViewById(R.id.subfilter_tv_title);
		container =  (LinearLayout) findViewById(R.id.subfilter_ll_container);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
        // Without extras nothing is loaded and no option rows are built.
        if (null != bundle) {
            keyword = bundle.getString("keyword"); //搜索关键词
            groupIndex = bundle.getInt("groupIndex");
            storeName = bundle.getString("storeName");
            
            MLWApplication mlwApplication = (MLWApplication) getApplication();
            if (null != mlwApplication) {
                if (null != mlwApplication.categoryFilters) {
                    filterGroups.addAll(mlwApplication.categoryFilters);
                }
            }
            
            // With no groups available, a toast is shown and the option list stays empty.
            if (filterGroups.isEmpty()) {
                ToastUtil.toastInCenter(StoreSubFilterAcitivity.this, "未获取到筛选信息");
            } else {
                // get throws IndexOutOfBoundsException if groupIndex is outside filterGroups, for
                // example 3 when only 2 groups exist.
                String groupName = filterGroups.get(groupIndex).getGroupName();
                titleView.setText(groupName);
                
                /** 初始化筛选项 */
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                itemParams.gravity = Gravity.CENTER_VERTICAL;
                
                ArrayList<FilterElement> elements = filterGroups.get(groupIndex).getElement();
                checkIcons = new ArrayList<ImageView>();
                
                // A group with a null or empty element list adds no radio group, so there is
                // nothing to select.
                if(null != elements && !elements.isEmpty()) {
                    MultipleItemRadioGroup radioContainer = new MultipleItemRadioGroup(this);
                    radioContainer.setOnSelectionChangeListener(this);
                    
                    // The 1-based counter feeds both the radio id formula and
                    // FilterOptionClickListener's index directly; elements and icons are read at
                    // i-1.
                    for (int i = 1; i <= elements.size(); i++) {
                        FilterElement element = elements.get(i-1);
                        
                        LinearLayout layout1 = new LinearLayout(this);
                        layout1.setOrientation(LinearLayout.HORIZONTAL);
                        layout1.setGravity(Gravity.CENTER_VERTICAL);
                        layout1.setPadding(0, 4, 0, 4);
                        
                        //添加标签
                        TextView labelView = new TextView(this);
                        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        labelView.setText(element.getName());
                        labelView.setTextColor(getResources().getColor(R.color.searching_hotword_gray));
                        
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                        layout1.addView(labelView, labelParams);
                        
                        //添加单选按钮
                        RadioButton button = new RadioButton(this);
                        // Encodes the row number into the id: rows 1, 2 and 3 get 101, 201 and
                        // 301. onSelectionChanged decodes with the same formula, so both places
                        // must change together.
                        button.setId(i * 100 + 1);
                        button.setButtonDrawable(getResources().getDrawable(R.drawable.btn_filter_radio));
                        
                        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layout1.addView(button, btnParams);
                        
                        //添加计数器
                        TextView countView = new TextView(this); 
                        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        countView.setText(element.getCount() + "个");
                        countView.setTextColor(getResources().getColor(R.color.tab_gray));
                        countView.setGravity(Gravity.CENTER_VERTICAL);
                        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layout1.addView(countView, countParams);
                        
                        //添加选中状态
                        ImageView checkIcon = new ImageView(this);
                        checkIcon.setScaleType(ScaleType.FIT_CENTER);
                        checkIcon.setAdjustViewBounds(true);
                        Drawable drawableChecked = getResources().getDrawable(R.drawable.radio_check);
                        checkIcon.setImageDrawable(drawableChecked);
                        // The initial visibility mirrors the stored selection. INVISIBLE keeps the
                        // icon's space in the layout, so rows stay aligned whether checked or not.
                        if (element.isSelected()) {
                          //当前选项被选中
                            checkIcon.setVisibility(View.VISIBLE);
                        } else {
                            checkIcon.setVisibility(View.INVISIBLE);
                        }
                        
                        checkIcons.add(checkIcon);
                        
                        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layout1.addView(checkIcon, iconParams);
                        
                        // The listener gets the same 1-based row number used for this row's radio
                        // id, so the icon it shows matches this row.
                        layout1.setOnClickListener(new FilterOptionClickListener(button, i));
                        
                        radioContainer.addView(layout1, itemParams);
                    }
                    
                    container.addView(radioContainer, itemParams);
                }
            }
        }
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	    // Called with the key storeName + "_storeSubFilter"; onPause calls b_2.b with the same
	    // key.
	    b_2.a(storeName + "_storeSubFilter");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    b_2.b(storeName + "_storeSubFilter");
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.subfilter_ib_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Handles a tap anywhere on an option row, not only on its radio button.
	 */
	class FilterOptionClickListener implements OnClickListener {
        private RadioButton radioButton;

        private int index;
        
        public FilterOptionClickListener(RadioButton radioButton, int index) {
            this.radioButton = radioButton;
            this.index = index;
        }
        
        @Override
        public void onClick(View v) {
            // Shows only the tapped row's icon and hides the rest. For example, with three rows
            // and index 2, only checkIcons.get(1) is visible.
            if (null != checkIcons && checkIcons.size() > 0) {
                for (int i = 1; i <= checkIcons.size(); i++) {
                    if(i == index) {
                        checkIcons.get(i-1).setVisibility(View.VISIBLE);
                    } else {
                        checkIcons.get(i-1).setVisibility(View.INVISIBLE);
                    }
                }
            }
            
            // RadioButton.toggle only checks an unchecked button and never unchecks it, so tapping
            // the row that is already checked leaves its state unchanged.
            radioButton.toggle();
        }
        
    }

    /**
     * 提交筛选
     */
    public void submitFilter() {
        MLWApplication application = (MLWApplication) getApplication();
        if (null != application) {
            if (null == application.categoryFilters) {
                application.categoryFilters = new ArrayList<FilterEntity>();
            }
            // The list is cleared before addAll, so the groups replace the stored ones instead of
            // being appended after them.
            application.categoryFilters.clear();
            application.categoryFilters.addAll(filterGroups);
        }
        
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < filterGroups.size(); i++) {
            FilterEntity filterEntity = filterGroups.get(i);
            // Groups are told apart by their name: the brand group (品牌) yields only the first
            // selected element's id.
            if("品牌".equals(filterEntity.getGroupName())) {
                List<FilterElement> elements = filterEntity.getElement();
                if(null != elements && elements.size() > 0) {
                    for(FilterElement brandElement: elements) {
                        if(brandElement.isSelected()) {
                            brandId = String.valueOf(brandElement.getId());
                            break;
                        }
                    }
                }
            }else if("产地".equals(filterEntity.getGroupName())) {
                List<FilterElement> elements = filterEntity.getElement();
                if(null != elements && elements.size() > 0) {
                    for(FilterElement placeElement: elements) {
                        if(placeElement.isSelected()) {
                            placeId = String.valueOf(placeElement.getId());
                            break;
                        }
                    }
                }
            } else {
                // Every other group contributes all its selected ids, each followed by a comma.
                List<FilterElement> elements = filterEntity.getElement();
                if(null != elements && elements.size() > 0) {
                    for(FilterElement element: elements) {
                        if(element.isSelected()) {
                            builder.append(element.getId() + ",");
                        }
                    }
                }
            }
        }
        
        //拼接属性
        if(builder.length() > 0) {
            // Drops the trailing comma: selected ids 12 and 15 build "12,15," and become "12,15".
            // With no selection, pIds keeps its previous value.
            pIds = builder.substring(0, builder.length() - 1);
        }
        
        Intent intent = new Intent(StoreSubFilterAcitivity.this, StoreSearchResultActivity.class); 
        
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        // keyword is always put, even if null, while storeName is put only when it is non-empty.
        if(!TextUtils.isEmpty(storeName)) {
            bundle.putString("storeName", storeName);
        }
        
        // Each id is added only when set, so the result screen receives only the filters that were
        // actually chosen.
        if(!TextUtils.isEmpty(brandId)) bundle.putString("brandId", brandId);
        if(!TextUtils.isEmpty(placeId)) bundle.putString("placeId", placeId);
        if(!TextUtils.isEmpty(pIds)) bundle.putString("pIds", pIds);
        intent.putExtras(bundle);
        
        startActivity(intent);
        
        // This page closes once the result screen has been started.
        finish();//结束当前Activity
    }

    /**
     * Invoked by the radio group registered in onCreate, with the id of the selected button.
     */
    @Override
    public void onSelectionChanged(MultipleItemRadioGroup group, int radioButtonId) {
        List<FilterElement> elements = filterGroups.get(groupIndex).getElement();
        if(null != elements && elements.size() > 0) {
            for(int j = 1; j <= elements.size(); j++) {
                // Decodes the id back to the row: id 201 matches j = 2, so element index 1 becomes
                // selected and all others are cleared. An id matching no row clears every element.
                if(radioButtonId == j * 100 + 1) {
                    elements.get(j-1).setSelected(true);
                } else {
                    elements.get(j-1).setSelected(false);
                }
            }
        }
        
        // Each selection change submits at once, so there is no separate confirm step.
        submitFilter();
    }
}
