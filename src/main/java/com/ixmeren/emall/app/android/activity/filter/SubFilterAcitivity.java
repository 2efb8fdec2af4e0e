/*
 * Builds an editing screen for one group of the shared filter list held by the application object,
 * picked by the "groupIndex" extra. Group 0 is shown as check boxes with select-all, clear and
 * confirm buttons; every other group is a single-choice list that submits as soon as a row is
 * chosen. The check-box and radio callbacks write selected flags into filterGroups, which holds
 * the same FilterEntity objects as app.sortFilters. submitFilter writes the list back, turns the
 * selections into search extras and opens SearchResultActivity. All option views are built in
 * code, so each item is found through an id computed from its 1-based position rather than through
 * layout resources.
 */
package com.ixmeren.emall.app.android.activity.filter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.MLWApplication;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.SearchResultActivity;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.MultipleItemRadioGroup;
import com.ixmeren.emall.app.android.vo.FilterElement;
import com.ixmeren.emall.app.android.vo.FilterEntity;
import com.ixmeren.emall.app.android.vo.StoreName;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击筛选项进去的子筛选编辑界面
 */
public class SubFilterAcitivity extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener, MultipleItemRadioGroup.OnSelectionChangeListener {
	
	/**
	 * Passed to the b_2 calls in onResume and onPause.
	 */
	private final static String TAG = SubFilterAcitivity.class.getSimpleName();	
	
	private ImageButton backButton;
	private TextView titleView;		
	private LinearLayout container;	
	/**
	 * Filled with the entries of app.sortFilters, so it shares their FilterEntity objects, and
	 * flags set here are visible through the application list as well.
	 */
	private List<FilterEntity> filterGroups = new ArrayList<FilterEntity>();	

	/**
	 * Built only for single-choice groups; the row with 1-based index i owns the icon at position
	 * i-1.
	 */
	private List<ImageView> checkIcons;
	/**
	 * Built only for group 0; position 0 holds the select-all box and item i sits at position i,
	 * so the size is one more than the element count.
	 */
	private List<CheckBox> checkBoxes;
	
	private String keyword;
	private int groupIndex;	
	
	/**
	 * These fixed ids stay below 101, the smallest id given to an item view, so onClick and
	 * onCheckedChanged never confuse a button with an option.
	 */
	private static final int SELECT_ALL_ID = 1;
	private static final int CLEAR_ID = 2;
	private static final int CONFIRM_ID = 3;
	
	/**
	 * The four values below are set only by submitFilter when a matching selection exists;
	 * otherwise they stay null and their extras are left out.
	 */
	private String store;		//东南亚店铺筛选名称
	private String brandId;		//品牌筛选
	private String placeId;		//产地筛选
	private String propertyIds;	//其他筛选ids
	
	/**
	 * Builds the whole screen from code; which branch runs depends on groupIndex, and nothing
	 * beyond the title bar is built when the intent has no extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
		setContentView(R.layout.sub_fitler);
		
		RelativeLayout title = (RelativeLayout)findViewById(R.id.sub_filter_ll_title);
		title.getLayoutParams().height = CacheUtil.getTitleHeight(this);
		backButton = (ImageButton)findViewById(R.id.subfilter_ib_back);		
		backButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.subfilter_tv_title);		
		container = (LinearLayout) findViewById(R.id.subfilter_ll_container);
		
		// Without extras no options are built and no toast is shown, but super.onCreate still runs
		// at the end.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			keyword = bundle.getString("keyword");
			// getInt yields 0 when the key is missing, which leads into the multi-select branch.
			groupIndex = bundle.getInt("groupIndex");
			MLWApplication app = (MLWApplication) getApplication();
			if (app != null && app.sortFilters != null) {
				filterGroups.addAll(app.sortFilters);
			}
			
			if (!filterGroups.isEmpty()) {
	    		// groupIndex must be a valid position in filterGroups, because it is used here and
	    		// in every callback without a range check.
	    		titleView.setText(filterGroups.get(groupIndex).getGroupName());				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				ArrayList<FilterElement> group = filterGroups.get(groupIndex).getElement();
				
				if (groupIndex == 0) {//第一组使用多选，需要添加全选和清空按钮
					//---add start 全选按钮---
					LinearLayout selectAllWrapper = new LinearLayout(this);
					selectAllWrapper.setOrientation(LinearLayout.HORIZONTAL);					
			        selectAllWrapper.setGravity(Gravity.CENTER_VERTICAL);
			        selectAllWrapper.setPadding(0, 8, 0, 8);
			        
			        TextView selectAllTitle= new TextView(this);
			        selectAllTitle.setText("全选");
			        selectAllTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			        selectAllTitle.setTextColor(getResources().getColor(R.color.filter_title_orange));			        
			        selectAllTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			        LinearLayout.LayoutParams selectAllTitleLP = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1.0f);
			        selectAllWrapper.addView(selectAllTitle,selectAllTitleLP);
					
					checkBoxes = new ArrayList<CheckBox>();
					CheckBox selectAllCheck = new CheckBox(this);
					selectAllCheck.setChecked(false);
					// This id lets onCheckedChanged tell the select-all box apart from the item
					// boxes.
					selectAllCheck.setId(SELECT_ALL_ID);
					selectAllCheck.setButtonDrawable(getResources().getDrawable(R.drawable.btn_check));
					selectAllCheck.setOnCheckedChangeListener(this);
					// Added first so that it occupies position 0 of checkBoxes.
					checkBoxes.add(selectAllCheck);
					LinearLayout.LayoutParams cb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);			        
					selectAllWrapper.addView(selectAllCheck,cb);
					container.addView(selectAllWrapper,params);
					
					View line = new View(this);        
			        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			        line.setBackgroundColor(getResources().getColor(R.color.line_gray));
			        line.setPadding(0, 4, 0, 4);
			        container.addView(line);
			        //----add end 全选按钮---
					
			        //-----add 选项列表----					
			        if (group != null && group.size() > 0){
			        	
			        	// The loop is 1-based so that i can also serve as the seed for the view
			        	// id, while the data element is taken from i-1.
			        	for (int i=1;i<=group.size();i++) {
			        		final FilterElement element = group.get(i-1);
				        	LinearLayout optionLayout = new LinearLayout(this);
				        	optionLayout.setOrientation(LinearLayout.HORIZONTAL);	
				        	optionLayout.setGravity(Gravity.CENTER_VERTICAL);
				        	optionLayout.setPadding(0, 4, 0, 4);
				        
				        	TextView optionTextView = new TextView(this);
				        	optionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				        	// The label shows the name mapped through StoreName, but submitFilter
				        	// sends the raw element name.
				        	optionTextView.setText(StoreName.valueOf(element.getName()).getStoreCnName());
				        	optionTextView.setTextColor(getResources().getColor(R.color.searching_hotword_gray));
				        	LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
				        	optionLayout.addView(optionTextView,optionParams);				        	
				        	
				        	TextView countView = new TextView(this);
				        	countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				        	countView.setText(element.getCount() + "个");
				        	countView.setTextColor(getResources().getColor(R.color.tab_gray));
				        	LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);				        	
				        	optionLayout.addView(countView,countParams);
				        	
				        	CheckBox itemCheckBox = new CheckBox(this);
				        	// The id is i*100+i, so the items get 101, 202, 303 and so on;
				        	// onCheckedChanged applies the same formula to find the element again.
				        	itemCheckBox.setId(i * 100 + i);
				        	itemCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.btn_check));
				        	// The initial state is set before the listener is attached, so
				        	// restoring a saved selection does not run onCheckedChanged.
				        	itemCheckBox.setChecked(element.isSelected());
				        	itemCheckBox.setOnCheckedChangeListener(this);
				        	checkBoxes.add(itemCheckBox);
				        	LinearLayout.LayoutParams itemCb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);			        
				        	optionLayout.addView(itemCheckBox,itemCb);
				        	container.addView(optionLayout,params);
				        
				        	//--add line--
					        View line1 = new View(this);        
					        line1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
					        line1.setBackgroundColor(getResources().getColor(R.color.line_gray));
					        line1.setPadding(0, 4, 0, 4);
					        container.addView(line1);
					        //-- end of add line--
			        	}//for-end
		        
					   //清空&确认按钮
			        RelativeLayout buttonWrapper = new RelativeLayout(this);
			        LinearLayout buttons = new LinearLayout(this);
			        buttons.setPadding(8, 8, 8, 8);
			        LinearLayout.LayoutParams btnLP = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
			        Button btnClear = new Button(this);
			        btnClear.setId(CLEAR_ID);
			        btnClear.setText("清空");
			        btnClear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			        btnClear.setTextColor(Color.WHITE);
			        btnClear.setBackgroundColor(getResources().getColor(R.color.bt_brick_red));
			        btnClear.setOnClickListener(this);
			        btnClear.setPadding(4, 12, 4, 12);
			        btnClear.setGravity(Gravity.CENTER);
			        buttons.addView(btnClear,btnLP);
			        //---split line---
			        View splitLine = new View(this);
					splitLine.setLayoutParams(new LayoutParams(16,LayoutParams.MATCH_PARENT));
					splitLine.setBackgroundColor(Color.WHITE);
					buttons.addView(splitLine);
					//---end---			        
					
					Button btnConfirm = new Button(this);
					btnConfirm.setId(CONFIRM_ID);
					btnConfirm.setText("确定");
					btnConfirm.setTextColor(Color.WHITE);
					btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					btnConfirm.setBackgroundColor(getResources().getColor(R.color.light_blue));			
					btnConfirm.setOnClickListener(this);
					btnConfirm.setPadding(4, 12, 4, 12);
					btnConfirm.setGravity(Gravity.CENTER);
					buttons.addView(btnConfirm,btnLP);
			        
			        RelativeLayout.LayoutParams rlLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			        // Pins the button row to the bottom of the wrapper, which is given the
			        // remaining height of the container below.
			        rlLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			        buttonWrapper.addView(buttons,rlLP);
			        container.addView(buttonWrapper,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			        //end 清空&确认
			        }//if 选项列表 end			        	
				} else{
					// Created even when the group is empty, so RadioItemClickListener always finds
					// a non-null list.
					checkIcons = new ArrayList<ImageView>();
					if (group != null && !group.isEmpty()) {						
				        MultipleItemRadioGroup rGroup = new MultipleItemRadioGroup(this);
				        rGroup.setOnSelectionChangeListener(this);
					
				        for (int i=1;i<=group.size();i++) {
					      final  FilterElement element = group.get(i-1);
					        LinearLayout optionLayout = new LinearLayout(this);
					        optionLayout.setOrientation(LinearLayout.HORIZONTAL);					
					        optionLayout.setGravity(Gravity.CENTER_VERTICAL);
					        optionLayout.setPadding(0, 4, 0, 4);
					        
					        TextView optionTextView = new TextView(this);
					        optionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
					        optionTextView.setText(element.getName());
					        optionTextView.setTextColor(getResources().getColor(R.color.searching_hotword_gray));
					        LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
					        optionLayout.addView(optionTextView,optionParams);
					        
					        RadioButton itemRadio = new RadioButton(this);					       
					        // Radio ids use i*100+1 (101, 201, 301, …), which differs from the
					        // check-box formula; onSelectionChanged must use the same expression
					        // to match.
					        itemRadio.setId(i * 100 + 1);			        
					        itemRadio.setButtonDrawable(getResources().getDrawable(R.drawable.btn_filter_radio));
					        LinearLayout.LayoutParams cb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);			        
					        optionLayout.addView(itemRadio,cb);
					        
					        TextView countView = new TextView(this);
					        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					        countView.setText(element.getCount() + "个");
					        countView.setTextColor(getResources().getColor(R.color.tab_gray));
					        countView.setGravity(Gravity.CENTER_VERTICAL);
					        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);				        	
					        optionLayout.addView(countView,countParams);				        
					        
					        ImageView iconView = new ImageView(this);
					        iconView.setScaleType(ScaleType.FIT_CENTER);
					        iconView.setAdjustViewBounds(true);
					        iconView.setImageDrawable(getResources().getDrawable(R.drawable.radio_check));
					        // The check icon, not the radio drawable, shows the current choice; it
					        // starts from the element's flag and RadioItemClickListener changes it
					        // afterwards.
					        if (element.isSelected()) {
					        	iconView.setVisibility(View.VISIBLE);					        	
							} else {
								iconView.setVisibility(View.INVISIBLE);
							}
					        checkIcons.add(iconView);
					        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);				        	
					        optionLayout.addView(iconView,iconParams);					        
					        // The whole row reacts to taps and passes its 1-based index, which
					        // matches this row's position in checkIcons.
					        optionLayout.setOnClickListener(new RadioItemClickListener(itemRadio, i));					        
					        // Rows go into rGroup rather than into container, so the radio buttons
					        // belong to the group whose listener is this activity.
					        rGroup.addView(optionLayout,params);
					    }
				 
				        container.addView(rGroup,params);
				    }
				}
				
			} else {// if (!filterGroups.isEmpty())
				// Reached when the application object holds no filter list.
				ToastUtil.toastInCenter(this, "未获取到筛选信息");
			}
		}
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Handles a tap on a single-choice row by moving the visible check icon to that row and then
	 * checking the row's radio button.
	 */
	class RadioItemClickListener implements OnClickListener {
		
		private RadioButton radioButton;
		private int index;
		
		public RadioItemClickListener(RadioButton button,int index) {
			this.radioButton = button;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (checkIcons != null && checkIcons.size() > 0) {
				// Loops over all icons with a 1-based j so that it can compare against index,
				// showing only the icon at index-1.
				for (int j=1;j<=checkIcons.size();j++) {
					if (j == index) {
						checkIcons.get(j-1).setVisibility(View.VISIBLE);
					} else {
						checkIcons.get(j-1).setVisibility(View.INVISIBLE);
					}
				}
			}
			// On a RadioButton, toggle only checks an unchecked button and never unchecks one, so
			// tapping an already chosen row leaves it chosen.
			radioButton.toggle();			
		}
		
	}
	
	/**
	 * The back button is identified by its layout id, while the clear and confirm buttons are
	 * identified by the fixed ids they were given in onCreate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subfilter_ib_back:
			finish();
			break;
		case CLEAR_ID:
			// Each setChecked(false) that changes a box runs onCheckedChanged, which clears the
			// matching element's flag before submitFilter reads the flags.
			if (checkBoxes != null && checkBoxes.size() > 0) {
				for (CheckBox cb : checkBoxes) {
					cb.setChecked(false);
				}				
			}
			submitFilter();			
			break;
		case CONFIRM_ID:
			submitFilter();			
			break;	
		default:
			break;
		}
	}
	
	/**
	 * Syncs the edited groups back to the application object, collects the selections from every
	 * group (not only the one on screen) into extras, and replaces this screen with
	 * SearchResultActivity.
	 */
	public void submitFilter() {		
		// 数据同步
		MLWApplication app = (MLWApplication) getApplication();
		if (app != null) {
			if (app.sortFilters == null) {
				app.sortFilters = new ArrayList<FilterEntity>();				
			}
			// Clearing before addAll makes app.sortFilters hold exactly the entries of
			// filterGroups instead of adding them a second time.
			app.sortFilters.clear();
			app.sortFilters.addAll(filterGroups);
		}

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < filterGroups.size(); i++) {
			FilterEntity entity = filterGroups.get(i);
			// Groups are told apart by comparing their display names with these literals, so the
			// names coming from the data must match exactly.
			if ("品牌".equals(entity.getGroupName())) {
				List<FilterElement> ele = entity.getElement();

				if (ele != null && ele.size() > 0) {
					for (FilterElement el : ele) {
						if (el.isSelected()) {
							// Only the first selected brand is used; any later selected brands are
							// ignored.
							brandId = String.valueOf(el.getId());
							break;
						}
					}
				}
			} else if ("产地".equals(entity.getGroupName())) {
				List<FilterElement> ele = entity.getElement();

				if (ele != null && ele.size() > 0) {
					for (FilterElement el : ele) {
						if (el.isSelected()) {
							placeId = String.valueOf(el.getId());
							break;
						}
					}
				}
			} else if ("东南亚特色商品馆".equals(entity.getGroupName())) {
				StringBuilder stores = new StringBuilder();
				List<FilterElement> ele = entity.getElement();

				if (ele != null && ele.size() > 0) {
					for (FilterElement el : ele) {
						if (el.isSelected()) {
							stores.append(el.getName());
							stores.append(",");
						}
					}
					// This drops the trailing comma; for example, selected names A and B build
					// "A,B," and store becomes "A,B".
					if (stores.length() > 0) {
						store = stores.substring(0, stores.length() - 1);
					}
				}
			} else {
				// Every group not named above adds its selected ids to the single shared builder,
				// so ids 12 and 15 from two different groups end up as "12,15" in propertyIds.
				List<FilterElement> ele = entity.getElement();

				if (ele != null && ele.size() > 0) {
					for (FilterElement el : ele) {
						if (el.isSelected()) {
							builder.append(el.getId()+",");
						}
					}
				}
			}
		}

		if (builder.length() > 0) {
			propertyIds = builder.substring(0, builder.length() - 1);
		}

		Intent in = new Intent(SubFilterAcitivity.this,
				SearchResultActivity.class);
		Bundle bundle = new Bundle();
		// The keyword is always passed on, while each of the other values is added only when it is
		// non-empty.
		bundle.putString("keyword", keyword);
		if (!TextUtils.isEmpty(store)) {
			bundle.putString("store", store);
		}
		if (!TextUtils.isEmpty(brandId)) {
			bundle.putString("brandId", brandId);
		}
		if (!TextUtils.isEmpty(placeId)) {
			bundle.putString("placeId", placeId);
		}
		if (!TextUtils.isEmpty(propertyIds)) {
			bundle.putString("pIds", propertyIds);
		}
		in.putExtras(bundle);
		startActivity(in);
		// Finishing this screen means that going back from the results does not return to the
		// sub-filter editor.
		finish();
	}

	/**
	 * Keeps each element's selected flag in step with its check box in group 0; select-all works
	 * by setting every box, and each change then returns here on its own item branch.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {		
		if (buttonView.getId() == SELECT_ALL_ID) {//全选/取消全选
			if (isChecked){
				if (checkBoxes != null && checkBoxes.size() > 0){
					for (CheckBox cb : checkBoxes){
						// CompoundButton calls its listener only when the state actually changes,
						// so boxes that are already checked do not trigger another round.
						cb.setChecked(true);
					}
				}
			} else {
				if (checkBoxes != null && checkBoxes.size() > 0){
					for (CheckBox cb : checkBoxes){
						cb.setChecked(false);
					}
				}
			}//end of full select/not full select
		} else {
			if(isChecked) {//选择某一项
				if (checkBoxes != null && checkBoxes.size() > 0){
					// Searches by recomputing i*100+i for each position; for example, id 202
					// matches i=2 and updates element 1 of the current group.
					for (int i=1;i<=checkBoxes.size();i++){
						if (buttonView.getId() == i * 100 + i) {
							filterGroups.get(groupIndex).getElement().get(i-1).setSelected(true);
						}						
					}
				}
			} else {//取消某一项
				if (checkBoxes != null && checkBoxes.size() > 0){
					for (int i=1;i<=checkBoxes.size();i++){
						if (buttonView.getId() == i * 100 + i) {
							filterGroups.get(groupIndex).getElement().get(i-1).setSelected(false);
						}						
					}
				}
			}//end select item/unselect item
		}
	}

	/**
	 * Sets the selected flag on only the element whose radio id matches; for example, selectedId
	 * 201 selects element 1 and clears all others, and then the filter is submitted at once.
	 */
	@Override
	public void onSelectionChanged(MultipleItemRadioGroup group,
			int selectedId) {
		 List<FilterElement> allElement = filterGroups.get(groupIndex).getElement();

		if (allElement != null && allElement.size() > 0) {
			for (int i=1;i<=allElement.size();i++){
				if (selectedId == i * 100 + 1) {
					allElement.get(i-1).setSelected(true);
				} else {
					allElement.get(i-1).setSelected(false);
				}
			} 
		}
		// A single-choice group has no confirm button, so changing the choice is what starts the
		// search.
		submitFilter();		
	}

	@Override
	protected void onResume() {
		super.onResume();
		b_2.a(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		b_2.b(TAG);
	}

}
