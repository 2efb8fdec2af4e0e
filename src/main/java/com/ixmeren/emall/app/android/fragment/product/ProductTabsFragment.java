/*
 * Shows three product tabs (service, description and comments) and swaps the matching page into a
 * container whenever the selected tab changes. The selected tab is tracked by its view id in
 * fragmentId, which starts from the "fragmentid" argument. updateTabState recolours a tab. When
 * selecting, it also records the tab and calls showFragment, which replaces the container's
 * content with a new fragment carrying proId and the comment count.
 */
package com.ixmeren.emall.app.android.fragment.product;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

/**
 * 选项卡页面
 *
 */
public class ProductTabsFragment extends Fragment implements View.OnClickListener {
	/**
	 * 产品描述
	 */
	private static final String TAG_DESCRIPTION = "description";
	/**
	 * 产品评论
	 */
	private static final String TAG_COMMENTS = "comments";
	/**
	 * 售后服务
	 */
	private static final String TAG_AFTER_SERVICE = "afterservice";
	/**
	 * 服务描述<br>
	 * 1.服务<br>
	 * 2.描述<br>
	 * 3.评论<br>
	 */
	private TextView serviceTab, descTab, commentsTab;
	/**
	 * 产品服务 描述 评论 指示器
	 */
	private View serviceIndicator, descIndicator, commentsIndicator;
	/*** fragment 标识id */
	private int fragmentId;
	/**
	 * 产品Id
	 */
	private int proId = 0; 
	
	/**
	 * 评论数
	 */
	private int commentsCount;
	
	/**
	 * fragment id key
	 */
	public static final String KEY_FRAGMENT_ID = "fragmentid";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * 初始化视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Arguments must be present. "fragmentid" should hold one of the three tab view ids, since
		// it picks the first page shown.
		View view = inflater.inflate(R.layout.fragment_product_tabs, container, false);
		/** 产品服务 */
		serviceTab = (TextView) view.findViewById(R.id.prod_tabs_tv_service);
		serviceTab.setOnClickListener(this);
		serviceIndicator = view.findViewById(R.id.prod_tabs_indicator_service);
		/** 产品描述 */
		descTab = (TextView) view.findViewById(R.id.prod_tabs_tv_descp);
		descTab.setOnClickListener(this);
		descIndicator = view.findViewById(R.id.prod_tabs_indicator_descp);
		/** 产品评论 */
		commentsTab = (TextView) view.findViewById(R.id.prod_tabs_tv_comm);
		commentsTab.setOnClickListener(this);
		commentsIndicator = view.findViewById(R.id.prod_tabs_indicator_comm);
		/** 获取产品id */
        proId = getArguments().getInt("proId");
         /** 评论数 */
        commentsCount = getArguments().getInt("commsCount");
		/** 标识 */
		fragmentId = getArguments().getInt(KEY_FRAGMENT_ID);
		// Selecting the initial tab also adds its page, so the container is filled as soon as this
		// view is created.
		updateTabState(fragmentId, true);
		return view;
	}
	/**
	 * 展示不同fragment页面
	 */
	private void showFragment(int resId) {
		String tag = null;
		Fragment fragment = null;
		// This uses the activity's fragment manager, so the container must be in the activity's
		// layout.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (resId) {
		case R.id.prod_tabs_tv_descp:
			/** 产品描述 */
			fragment = new ProdDescFragment();
			Bundle descArgs = new Bundle();
			descArgs.putInt("proId", proId);
			fragment.setArguments(descArgs);
			tag = TAG_DESCRIPTION;
			break;
		case R.id.prod_tabs_tv_comm:
			/** 产品评论 */
			fragment = new ProductCommentFragment();
			Bundle commArgs = new Bundle();
			commArgs.putInt("proId", proId);
			commArgs.putInt("commsCount", commentsCount);
			fragment.setArguments(commArgs);
			tag = TAG_COMMENTS;
			break;
		case R.id.prod_tabs_tv_service:
			/** 售后服务 */
			fragment = new ServiceFragment();
			tag = TAG_AFTER_SERVICE;
			break;
		}
		// replace drops whatever page was in the container. commitAllowingStateLoss lets the
		// commit run even after the activity has saved its state, but the change may then be lost
		// when that state is restored.
		transaction.replace(R.id.prod_detail_tab_fragmentcontainer, fragment,tag);
		transaction.commitAllowingStateLoss();
		
	}

	@Override
	public void onClick(View v) {
		int newTagId = v.getId();
		// Clicking the tab that is already selected does nothing. Otherwise the old tab is greyed
		// first, then the new one is selected, which shows its page.
		if (newTagId != fragmentId) {
			updateTabState(fragmentId, false);
		    updateTabState(newTagId, true);
		}
	}
   /**
 * 更新选项卡状态，选中时展示对应页面
 */
private void updateTabState(int tabId, boolean isSelected) {
	   // Selected tabs get green text and a green indicator. Unselected tabs get grey text, and
	   // their indicator takes prod_store_bg. Ids other than the three tabs change no colours.
	   switch (tabId) {
		case R.id.prod_tabs_tv_descp:
			if (isSelected) {
				descTab.setTextColor(getResources().getColor(
						R.color.text_discount_green));
				descIndicator.setBackgroundColor(getResources().getColor(
						R.color.text_discount_green));
			} else {
				descTab.setTextColor(getResources().getColor(R.color.tab_gray));
				descIndicator.setBackgroundColor(getResources().getColor(
						R.color.prod_store_bg));
			}
			break;
		case R.id.prod_tabs_tv_comm:
			if (isSelected) {
				commentsTab.setTextColor(getResources().getColor(
						R.color.text_discount_green));
				commentsIndicator.setBackgroundColor(getResources().getColor(
						R.color.text_discount_green));
			} else {
				commentsTab.setTextColor(getResources().getColor(R.color.tab_gray));
				commentsIndicator.setBackgroundColor(getResources().getColor(
						R.color.prod_store_bg));
			}
			break;
		case R.id.prod_tabs_tv_service:
			if (isSelected) {
				serviceTab.setTextColor(getResources().getColor(R.color.text_discount_green));
				serviceIndicator.setBackgroundColor(getResources().getColor(R.color.text_discount_green));
			} else {
				serviceTab.setTextColor(getResources().getColor(R.color.tab_gray));
				serviceIndicator.setBackgroundColor(getResources().getColor(R.color.prod_store_bg));
			}
			break;
		}
	   
	   // Only selection updates fragmentId and swaps pages, so deselecting a tab alone leaves the
	   // container unchanged.
	   if(isSelected){
		   fragmentId = tabId;
		   showFragment(fragmentId);
	   }
   }
}
