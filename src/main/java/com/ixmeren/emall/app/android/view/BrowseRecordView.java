/*
 * Shows the browse history as a list under a red title bar with back and clear buttons, or a
 * centered empty message when there are no records. The records field is shared state: the adapter
 * and the delete and item-click listeners read the owner's list directly. reload, setRecords and
 * the delete listener change that list and then call refreshViews. Listeners in this package reach
 * the context through appContext.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.BrowseRecordUtil;
import com.ixmeren.emall.app.android.vo.BrowseRecord;

import java.util.LinkedList;
import java.util.List;

public class BrowseRecordView extends TitleBarView {
	private ListView recordList;
	private TextView emptyText;
	private View.OnClickListener backListener = new BackClickListener2(this);
	private View.OnClickListener clearListener = new ClearButtonListener(this);

	
	View.OnClickListener deleteListener = new RecordDeleteListener(this);

	private BaseAdapter recordAdapter = new RecordAdapter(this);
	
	
	
	Context appContext;
	List<BrowseRecord> records;
	public BrowseRecordView(Context context, List<BrowseRecord> records) {
		// MODE_NO_FOOTER builds the header and content but no footer, so headerLayout exists for
		// the calls below.
		super(context, TitleBarView.MODE_NO_FOOTER);
		this.appContext = context;
		this.records = records;
		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		contentLayout.setBackgroundColor(getResources().getColor(R.color.bg_record_gray));
		setTitle("浏览记录");
		setLeftButton(0, R.drawable.title_top_back, backListener);
		setRightButton("清空", R.drawable.btn_round_corner, clearListener);
		initViews();
	}
	
	
	private void initViews() {
		emptyText = new TextView(appContext);
		emptyText.setText(R.string._browse_record_empty);
		// The empty text and the list share contentLayout; refreshViews keeps exactly one of them
		// visible.
		contentLayout.addView(emptyText, CENTER_PARAMS);
		
		recordList = new ListView(appContext);
		recordList.setAdapter(recordAdapter);
		// A zero cache color hint stops the list from painting a solid color behind rows while
		// scrolling.
		recordList.setCacheColorHint(0);
		recordList.setOnItemClickListener(new RecordItemClickListener(
				this));
		contentLayout.addView(recordList);
	}
	
	public void reload() {
		LinkedList<BrowseRecord> freshRecodes = BrowseRecordUtil.getBrowseRecords(appContext);
		if (freshRecodes != null) {
			// The same list object is cleared and refilled in place, so the adapter, which reads
			// owner.records, sees the new rows. A null result leaves the list empty.
			records.clear();
			records.addAll(freshRecodes);
		} else {
			records.clear();
		}
		refreshViews();
	}
	
	final void refreshViews(){
		recordAdapter.notifyDataSetChanged();
		// A null or empty list hides the ListView and shows the empty message instead.
		if (records == null || records.size() <= 0) {
			recordList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			recordList.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		}
	}


	/**
	 * The adapter reads owner.records on every call, so swapping the reference here is enough for
	 * it to follow the new list.
	 */
	public void setRecords(List<BrowseRecord> records) {
		this.records = records;
		refreshViews();
	}
	
}
