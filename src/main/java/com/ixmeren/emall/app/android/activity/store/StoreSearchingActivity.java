/*
 * Lets the user type a keyword to search within one store, or re-pick an earlier keyword from the
 * saved history. onStart reloads the history each time the screen becomes visible, so a keyword
 * saved by a search shows up on return. A search trims the input, saves it through
 * SearchHistoryUtil and hands keyword and storeName to SearchUtil.searchInStore. Clearing the
 * history goes through a ConfirmDialog whose ClearHistoryListener receives this activity.
 */
package com.ixmeren.emall.app.android.activity.store;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.adapter.HotKeywordAdapter;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.SearchHistoryUtil;
import com.ixmeren.emall.app.android.utils.SearchUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StoreSearchingActivity extends BaseActivity implements OnClickListener{

	private EditText keywordInput;
	private ImageButton clearKeywordButton;
	private Button searchButton;
	private ListView historyList;
	private TextView clearHistoryView;
	/**
	 * A single list shared with hotkeyAdapter; refreshHistory refills it in place so the adapter
	 * sees the change.
	 */
	private List<String> historyItems;
	private HotKeywordAdapter hotkeyAdapter;
	private LinearLayout historyLayout;
	private ImageView emptyImage;
	
	String storeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.store_searching);
		
		RelativeLayout searchBar = (RelativeLayout) findViewById(R.id.store_searching_rl_search_frame);
		searchBar.getLayoutParams().height = CacheUtil.getTitleHeight(this);
		
		// The launching intent must carry extras, since a null getExtras() would throw here;
		// storeName also forms part of the label passed in onResume and onPause.
		storeName = this.getIntent().getExtras().getString("storeName");
		
		keywordInput = (EditText) this.findViewById(R.id.store_searching_et_keyword);

		clearKeywordButton = (ImageButton) this.findViewById(R.id.store_searching_ib_clearkeyword);
		clearKeywordButton.setOnClickListener(this);
		searchButton = (Button) this.findViewById(R.id.store_searching_bt_search);
		searchButton.setOnClickListener(this);

		historyItems = new ArrayList<String>();

		initViews();
		super.onCreate(savedInstanceState);
	}

	public void initViews(){
		historyLayout = (LinearLayout) findViewById(R.id.store_searching_ll_list);
		historyList = (ListView) findViewById(R.id.store_searching_list);
		clearHistoryView = (TextView) findViewById(R.id.store_searching_tv_clear_history);
		clearHistoryView.setOnClickListener(this);
		emptyImage = (ImageView) findViewById(R.id.store_searching_empty);
		hotkeyAdapter = new HotKeywordAdapter(this,R.layout.searching_hotkey_item,historyItems,false);
		historyList.setAdapter(hotkeyAdapter);

		// The item click listener gets this activity, so it can reach storeName and the other
		// package-visible members.
		historyList.setOnItemClickListener(new StoreSearchingItemClickListener(this));
	}

	@Override
	protected void onStart() {
		refreshHistory();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		b_2.a(storeName+"_searching");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		b_2.b(storeName+"_searching");
	}
	
	/**
	 * Copies the stored history into historyItems and notifies the adapter; a null or empty
	 * history hides the list and shows the empty image instead.
	 */
	final void refreshHistory(){
		historyItems.clear();
		LinkedList<String> items = SearchHistoryUtil.getSearchHistory();
		if(items!=null){
			historyItems.addAll(items);
		}
		hotkeyAdapter.notifyDataSetChanged();
		if(historyItems==null||historyItems.size()<=0){
			historyLayout.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		} else{
			historyLayout.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.store_searching_bt_search:
			// The input is trimmed first, so a keyword of only spaces counts as empty and shows a
			// toast instead of searching.
			String keyword = keywordInput.getText().toString().trim();
			if(keyword != null&&keyword.length()!=0){
				// History is saved before navigating, so refreshHistory in onStart lists the
				// keyword when the user comes back.
				SearchHistoryUtil.saveSearchHistory(keyword);
				SearchUtil.searchInStore(this, keyword, storeName);
			} else {
				ToastUtil.toastInCenter(this, "关键字不能为空");
			}
			break;
		case R.id.store_searching_ib_clearkeyword:
			keywordInput.setText("");
			break;

		case R.id.store_searching_tv_clear_history:

			// The dialog only asks the question; what happens on confirm is up to
			// ClearHistoryListener, which receives this activity.
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setListener(new ClearHistoryListener(this));
			confirmDialog.setMessage("确定清空搜索记录吗？");
			confirmDialog.messageView.setGravity(Gravity.CENTER);
			confirmDialog.messageView.setTextColor(getResources().getColor(R.color.tab_gray));

			confirmDialog.okButton.setBackgroundColor(getResources().getColor(R.color.title_bg_red));
			confirmDialog.okButton.setTextColor(Color.WHITE);
			confirmDialog.cancelButton.setBackgroundColor(getResources().getColor(R.color.tab_gray));
			confirmDialog.cancelButton.setTextColor(Color.WHITE);

			confirmDialog.show();

			break;

		}
	}
}
