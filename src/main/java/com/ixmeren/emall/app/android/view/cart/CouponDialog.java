/*
 * Coupon picker built on a title-bar view. It lists the tickets from a can-use result, category
 * tickets first and then common ones, and each row shows price, scope, validity and a radio-style
 * check box. The ticket matching the result's selected id starts checked, and its index is kept in
 * selectedIndex. Clicks on rows and boxes go to TicketCheckClick and the back button to
 * TicketBackClick. useTicket posts the chosen ticket with the product ids on a new thread and
 * reports through dataLoader to TicketUseCallback.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.PreAliPayResult;
import com.ixmeren.emall.app.android.callbackbeans.SpticketCanUseResult;
import com.ixmeren.emall.app.android.callbackbeans.SpticketUseResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.TicketItem;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.DateUtil;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;
import com.ixmeren.emall.app.android.view.common.DualTextView;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDialog extends TitleBarView {
	
	ArrayList<TicketItem> ticketItems ;
	/**
	 * checkBoxes holds one box per ticket in the same order as ticketItems.
	 */
	List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	Map<String, SpticketUseResult> useResults = new HashMap<String, SpticketUseResult>();
	
	protected PreAliPayResult preAliPayResult;
	
	SpticketCanUseResult canUseResult;
	Context context;
	/**
	 * -1 means no ticket matched the preselected id.
	 */
	int selectedIndex = -1;
	private String proIds;
	
	private View.OnClickListener backClickListener = new TicketBackClick(this);
	
	private com.ixmeren.emall.app.android.listener.LoadCallback loaderCallback = new TicketUseCallback(this);
	com.ixmeren.emall.app.android.http.ResultHandler dataLoader; 
	
	private View.OnClickListener itemClickListener = new TicketCheckClick(this);
	
	public CouponDialog(Context context, SpticketCanUseResult canUseResult, String proIds) {
		super(context, 2);
		this.context = context;
		this.canUseResult = canUseResult;
		this.proIds = proIds;
		dataLoader = new com.ixmeren.emall.app.android.http.ResultHandler(context, loaderCallback);
		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		setTitle(getResources().getString(R.string.coupon_title));
		setLeftButton(0, R.drawable.title_top_back, backClickListener);
		buildTicketList();
	}
	
	/**
	 * 创建界面
	 */
	private void buildTicketList(){
		final LinearLayout ticket_list = new LinearLayout(context);
		ticket_list.setOrientation(LinearLayout.VERTICAL);
		ticketItems = new ArrayList<TicketItem>();
		// Category tickets are added before common ones; null arrays are skipped, and with both
		// null the dialog shows an empty list.
		if (canUseResult.getCOMMON()!=null||canUseResult.getCATEGORY()!=null) {
			if(canUseResult.getCATEGORY()!=null){
				ticketItems.addAll(Arrays.asList(canUseResult.getCATEGORY()));
			}
			if(canUseResult.getCOMMON()!=null){
				ticketItems.addAll(Arrays.asList(canUseResult.getCOMMON()));
			}
		}
		CheckBox checkBox = null;
		final int redColor = getResources().getColor(R.color.red_remind);
		for (int i = 0; i < ticketItems.size(); i++) {
			final TicketItem ticketItem = ticketItems.get(i);
			final TwoSideLayout twoSideLayout = new TwoSideLayout(context);
			twoSideLayout.setBackgroundResource(R.drawable.privilege_sele);
			twoSideLayout.leftPane.setOrientation(LinearLayout.VERTICAL);
			checkBox = new CheckBox(context);
			// Box and row both use the ticket's list index as view id, the same index as in
			// ticketItems and checkBoxes, and they share itemClickListener.
			checkBox.setId(i);
			checkBox.setOnClickListener(itemClickListener);
			checkBox.setTag(ticketItem);
			checkBoxes.add(checkBox);
			checkBox.setButtonDrawable(R.drawable.btn_radio);
			// getSelectedId() is dereferenced for each ticket, so it must be non-null whenever any
			// ticket exists; if several tickets match, all are checked and the last index is kept.
			if(canUseResult.getSelectedId().equals(ticketItem.getTicketId())){
				checkBox.setChecked(true);
				selectedIndex = i;
			}
			final DualTextView priceText = new DualTextView(context);
			final DualTextView infoText = new DualTextView(context);
			final DualTextView validText = new DualTextView(context);
			priceText.leftText.setText(AppConfig.CURRENCY_SYMBOL);
			priceText.rightText.setText(NumberUtil.format(ticketItem.getTicketPrice()));
			priceText.rightText.getPaint().setFakeBoldText(true);
			priceText.rightText.setTextSize(20);
			priceText.leftText.setTextColor(redColor);
			priceText.rightText.setTextColor(redColor);
			infoText.leftText.setText("使用范围：");
			validText.leftText.setText("使用期限：");
			infoText.rightText.setText(ticketItem.getDescp());
			// Validity reads as start date, the character 至, then end date.
			validText.rightText.setText(DateUtil.getDateStr(ticketItem.getStartTime()) + "至" + DateUtil.getDateStr(ticketItem.getEndTime()));
			twoSideLayout.leftPane.addView(priceText);
			twoSideLayout.leftPane.addView(infoText);
			twoSideLayout.leftPane.addView(validText);
			twoSideLayout.rightPane.addView(checkBox);
			twoSideLayout.setId(i);
			twoSideLayout.setOnClickListener(itemClickListener);
			twoSideLayout.setPadding(SPACE_L, SPACE_L, SPACE_L, SPACE_L);
			ticket_list.addView(twoSideLayout);
		}
		final ScrollView scrollView = new ScrollView(context);
		scrollView.addView(ticket_list);
		contentLayout.addView(scrollView,FILL_WRAP_PARAMS);
	}
	
	/**
	 * 使用选中的优惠券。
	 */
	final void useTicket(TicketItem useItem,String typeShow) {
		// Sends the ticket type, the ticket id and the product ids given at construction as a
		// POST; the result arrives through dataLoader at TicketUseCallback.
		final Map<String,String> param = new HashMap<String,String>();
		final String url = AppConfig.APP_HOST + "/user/spticket/use";
		// The type is cast to int so it is sent as a whole-number string.
		param.put("ticketType", (int) useItem.getTicketType()+"");
		param.put("ticketId", useItem.getTicketId());
		param.put("pros", proIds);
		RequestObject obj = new RequestObject(context, url, param, RequestManager.METHOD_POST);
		obj.setCallbackParam("data");
		Class<SpticketUseResult> c = SpticketUseResult.class;
		BaseTask task = new BaseTask(obj, c, dataLoader);
		// dataLoader's text and the loading state are set before the thread starts, so they are in
		// place before any result can be delivered.
		dataLoader.setText(typeShow);
		setLoading(true);
		new Thread(task).start();
	}
}
