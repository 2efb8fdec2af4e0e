/*
 * Shows a frameless full-screen dialog listing a product's properties, each followed by its values
 * laid out four to a row, and tracks which sku is selected. newInstance supplies the context and
 * property list, and onAttach records the screen width. onCreateView then sizes the root to the
 * screen, wires the close, background and confirm listeners, and calls renderSpecs. Value views
 * with a sku id get a SkuSelectClickListener, and onSpecSelected rewrites the selected flags and
 * the summary text joined with "、".
 */
package com.ixmeren.emall.app.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.MLWApplication;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.DensityUtil;
import com.ixmeren.emall.app.android.vo.PropValueSkuDto;
import com.ixmeren.emall.app.android.vo.SinglePropSkuDto;

import java.util.ArrayList;
import java.util.List;

public class ProSkuDialogFragment extends DialogFragment {
	private List<? extends SinglePropSkuDto> propList;// 商品规格列表
	int sizeHint;
	private TextView specTextView;
	/**
	 * Sku id of the current choice; 0 means none yet, in which case renderSpecs takes the first
	 * value flagged as selected.
	 */
	private int selectedSkuId;
	private LinearLayout specContainer;
	private int screenWidth;
	Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Replaces any context from newInstance with the attaching activity, which onCreateView
		// later casts to Activity.
		context = activity;
		screenWidth = CacheUtil.getScreenWidth(context);
	}
	
	public static ProSkuDialogFragment newInstance(Context context,List<? extends SinglePropSkuDto> propList){
		ProSkuDialogFragment fragment = new ProSkuDialogFragment();
		fragment.context = context;
		fragment.propList = propList;
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.prosku_dialog, container, false);
		RelativeLayout rootLayout = (RelativeLayout) layout.findViewById(R.id.prosku_dialog_root);
		rootLayout.getLayoutParams().width = screenWidth;
		// Height is the screen's long side minus the status bar, so the dialog fills the area
		// below it.
		rootLayout.getLayoutParams().height = AppConfig.screenLongSide - ((MLWApplication)((Activity) context).getApplication()).statusBarHeight;
		rootLayout.setOnClickListener(new DismissClickListener(this));
		layout.findViewById(R.id.pd_close).setOnClickListener(new DismissButtonListener(this));
		layout.findViewById(R.id.pd_select).setOnClickListener(new SkuConfirmClickListener(this));
		
		RelativeLayout specLayout = (RelativeLayout) layout.findViewById(R.id.prosku_dialog_ll_spec);
		specLayout.getLayoutParams().width = screenWidth;
		specTextView = (TextView) layout.findViewById(R.id.prosku_dialog_tv_showspec);
	
		specContainer = (LinearLayout) layout.findViewById(R.id.prosku_dialog_ll_container);		
		renderSpecs();
		return layout;
	}

	/**
	 * 渲染商品规格
	 */
	final void renderSpecs() {
		// Does nothing when called before onCreateView has found the container.
		if (specContainer != null) {
			specContainer.removeAllViews();
			// Each value cell is a quarter of the width left after removing twice the left padding
			// and 56 px; for example, 1080 px with 20 px padding gives (1080 - 40 - 56) / 4 = 246
			// px, at 30 dp high.
			LinearLayout.LayoutParams specParams = new LinearLayout.LayoutParams((screenWidth - specContainer.getPaddingLeft() * 2 - 2 * 14 * 2) / 4,
					DensityUtil.dip2px(context, 30));			
			if (propList != null && propList.size() > 0) {
				for (SinglePropSkuDto propSkuDto : propList) {
					final TextView specName = new TextView(context);
					specName.setText(propSkuDto.getPropName());
					specName.setTextColor(getResources().getColor(R.color.text_color_333));
					specName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.6F);
					specContainer.addView(specName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					
					//子规格值列表
					List<PropValueSkuDto> pvSkuList = propSkuDto.getPvSkuList();
					if (pvSkuList != null && !pvSkuList.isEmpty()) {
						List<LinearLayout> linearLayoutList = new ArrayList<LinearLayout>();
						// Creates (size - 1) / 4 + 1 rows, so 5 values give rows 0 and 1.
						for (int i = 0; i <= (pvSkuList.size() - 1) / 4; i++) {
							LinearLayout ll = new LinearLayout(context);
							linearLayoutList.add(ll);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(0, 12, 0, 12);
							specContainer.addView(ll, lp);
						}
						
						for (int i = 0; i < pvSkuList.size(); i++) {
							PropValueSkuDto propValueSkuDto = pvSkuList.get(i);
							final SpecOptionView view = new SpecOptionView(context, propValueSkuDto.getSkuId(), propValueSkuDto.getPropValue(), propValueSkuDto.isSelected(), 15.6F);
							
							// While no sku is chosen, the first value marked selected becomes the
							// initial selection.
							if (selectedSkuId == 0 && propValueSkuDto.isSelected()) {
								selectedSkuId = propValueSkuDto.getSkuId();
							}
							// Values without a sku id are shown but are not clickable.
							if (propValueSkuDto.getSkuId() != null) {
								view.setOnClickListener(new SkuSelectClickListener(this));
							}
							
							// Values after the first in a row set a 14 px left margin; i / 4 picks
							// the row, so index 4 starts row 1.
							if (i % 4 != 0) {
								specParams.setMargins(14, 0, 0, 0);
							}
							linearLayoutList.get(i / 4).addView(view, specParams);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 某规格选中
	 * @param specSkuId 所选规格skuId
	 */
	final void onSpecSelected(Integer specSkuId) {
		// Within each property, the value matching specSkuId is marked "1" and added to the
		// summary, and the others are marked "0". The value holding the old selectedSkuId is set
		// aside instead. If the property held the new sku, the old value is cleared and
		// selectedSkuId moves to the new one; otherwise the old value stays selected and supplies
		// that property's text.
		StringBuilder specBuilder = new StringBuilder();
		for (SinglePropSkuDto propSkuDto : propList) {
			boolean flag = false;
			PropValueSkuDto v = null;
			for (PropValueSkuDto pvSkuDto : propSkuDto.getPvSkuList()) {
				// Values without a sku id are skipped and keep their flag.
				if (pvSkuDto.getSkuId() == null) {
					continue;
				}
				if (pvSkuDto.getSkuId().equals(specSkuId)) {
					pvSkuDto.setSelected("1");
					specBuilder.append(pvSkuDto.getPropValue()).append("、");
					flag = true;
				} else {
					if (pvSkuDto.getSkuId().intValue() == selectedSkuId) {
						v = pvSkuDto;
						continue;
					}
					pvSkuDto.setSelected("0");
				}
			}
			
			if (v != null) {
				if (flag) {
					v.setSelected("0");
					selectedSkuId = specSkuId;
				} else {
					specBuilder.append(v.getPropValue()).append("、");
				}
			}
		}
		
		// When nothing was appended, the previous summary text stays in place.
		if (specBuilder.length() > 0) {
			// This removes the trailing "、" after the last value appended.
			specTextView.setText(specBuilder.substring(0, specBuilder.length() - 1));
		}
	}
}
