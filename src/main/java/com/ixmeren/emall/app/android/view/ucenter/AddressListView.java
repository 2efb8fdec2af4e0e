/*
 * A title-bar page listing the user's receive addresses, used both to manage them and, in
 * MODE_SELECT, to pick one. loadAddresses posts the uid on a background thread. The reply reaches
 * requestHandler, which calls AddressResultListener with the data and CompleteLoadListener when
 * the load ends. Those two listeners refill addresses, swap between the list and the empty layout,
 * and may close the activity. Adapter, row listeners and callbacks all share the package-private
 * fields here rather than keeping copies.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.ucenter.ReceiveAddressActivity;
import com.ixmeren.emall.app.android.callbackbeans.AddressResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.view.PullListView;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressListView extends TitleBarView {

	Context context;
	String mode;
	ResultHandler requestHandler;

	PullListView listView;
	LinearLayout emptyLayout;
	LinearLayout contentLayout7;
	private TextView emptyText;

	/**
	 * The one list the adapter reads; AddressResultListener clears and refills it in place so the
	 * adapter keeps the same reference.
	 */
	List<AddressResult> addresses = new ArrayList<AddressResult>();
	BaseAdapter adapter;

	/**
	 * Set the first time the list is seen empty in select mode, so a second empty result closes
	 * the activity instead of reopening the editor.
	 */
	private boolean emptyHandled = false;
	/**
	 * Not a request parameter: once this many addresses are held, hideAddButton removes the add
	 * button.
	 */
	private final int pageSize = 20;

	private View.OnClickListener backListener = new ListBackClickListener(this);
	private View.OnClickListener addListener = new AddClickListener(this);

	PullListView.OnPullListener refreshListener = new RefreshListener(this);
	View.OnClickListener resultListener = new AddressResultListener(this);
	View.OnClickListener completeListener = new CompleteLoadListener(this);

	/**
	 * True after the editor was opened automatically for an empty list; a later reload with
	 * exactly one address then picks it and closes.
	 */
	boolean pickedOnce = false;

	public AddressListView(Context activity, String mode) {
		super(activity, 2);
		this.context = activity;
		this.mode = mode;

		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		if (ReceiveAddressActivity.MODE_SELECT.equals(mode)) {
			this.setTitleResource(R.string._addressselect);
		} else {
			this.setTitleResource(R.string._addressmanager);
		}
		setLeftButton(0, R.drawable.title_top_back, backListener);
		setRightButton(0, R.drawable.icon_add, addListener);

		requestHandler = new ResultHandler(activity, resultListener,
				completeListener);
		adapter = new AddressAdapter(this);

		initViews();
		// Loads at once; the list view itself is only added to contentLayout7 when the first reply
		// arrives.
		loadAddresses();
	}

	private void initViews() {
		emptyText = new TextView(context);
		emptyLayout = new LinearLayout(context);
		emptyLayout.setGravity(Gravity.CENTER);
		emptyLayout.addView(emptyText);

		contentLayout7 = new LinearLayout(context);
		contentLayout7.setOrientation(LinearLayout.VERTICAL);
		listView = new PullListView(context, true);
		listView.setPadding(0, SPACE_XXS, 0, SPACE_XXS);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		// Row children cannot take focus, so taps on a row reach the row's own click listener.
		listView.setDescendantFocusability(LinearLayout.FOCUS_BLOCK_DESCENDANTS);
		listView.setAdapter(adapter);
		listView.setRefreshListener(refreshListener);

		contentLayout.addView(contentLayout7, FILL_PARAMS);
		contentLayout.setBackgroundColor(context.getResources().getColor(
				R.color.ucenter_bg_color));
	}

	/**
	 * Posts the uid to the list endpoint and asks for the reply's data field, parsed through the
	 * type token. The task runs on a new thread; the loading indicator is switched off again by
	 * the result or complete listener.
	 */
	protected void loadAddresses() {
		HashMap<String, String> params = new HashMap<String, String>();
		String url = AppConfig.APP_HOST + "/user/getReceiveInfoList";
		params.put("uid", "" + AppConfig.getPassportResult().getUid());
		RequestObject req = new RequestObject(context, url, params, RequestManager.METHOD_POST);
		req.setCallbackParam("data");
		BaseTask baseTask = new BaseTask(req, new AddressListTypeToken(this)
				.getType(), requestHandler);
		setLoading(true);
		new Thread(baseTask).start();
	}

	final void hideAddButton() {
		// With 20 or more addresses the add button is removed and not restored, even if later
		// reloads return fewer.
		if (addresses.size() >= pageSize) {
			rightArea.removeAllViews();
			rightArea.setOnClickListener(null);
		}
	}

	protected void openEditor(AddressResult address) {
		((ReceiveAddressActivity) context).pushView(new AddressEditView(
				context, address));
	}

	final void closeActivity() {
		((Activity) context).finish();
	}

	/**
	 * Removes both children before adding the empty layout, so repeated calls never add it twice.
	 */
	final void showEmpty() {
		emptyText.setText("暂无收货地址信息");
		contentLayout7.removeView(emptyLayout);
		contentLayout7.removeView(listView);
		contentLayout7.addView(emptyLayout, FILL_PARAMS);
		if (emptyHandled) {
			// Second empty result in select mode, for example after leaving the editor without
			// saving, so there is nothing to pick and the activity ends.
			closeActivity();
		} else if (ReceiveAddressActivity.MODE_SELECT.equals(mode)) {
			// no address to pick yet: open the editor once
			AddressEditView.selectedAddress = null;
			// The previous pick is cleared first, so after a save SaveResultListener will store
			// the new address as the selection.
			openEditor(null);
			emptyHandled = true;
			pickedOnce = true;
		}
	}

	public void reload() {
		loadAddresses();
	}

}
