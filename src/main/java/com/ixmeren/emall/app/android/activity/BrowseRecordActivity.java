/*
 * Lists saved browse records and lets the user clear them after a confirmation dialog. The records
 * list is shared with BrowseRecordView; it is refilled from BrowseRecordUtil each time the
 * activity starts and then passed back to the view.
 */
package com.ixmeren.emall.app.android.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.utils.BrowseRecordUtil;
import com.ixmeren.emall.app.android.view.BrowseRecordView;
import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.ixmeren.emall.app.android.vo.BrowseRecord;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.List;

public class BrowseRecordActivity extends BaseActivity implements OnClickListener{

	/**
	 * One list instance for the whole activity; the view gets it at construction, and loadRecords
	 * only replaces its contents.
	 */
	private List<BrowseRecord> records=new ArrayList<BrowseRecord>();
	private BrowseRecordView recordView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		recordView=new BrowseRecordView(this, records);
		setContentView(recordView);
	}
	
	
	
	@Override
	protected void onStart() {
		// Runs on every start, so records written while another screen was in front show up on
		// return.
		loadRecords();
		super.onStart();
	}



	
	
	public void loadRecords(){
		List<BrowseRecord> records=BrowseRecordUtil.getBrowseRecords(this);
		if(records!=null){
			this.records.clear();
			this.records.addAll(records);
		}else{
			this.records.clear();
		}
		recordView.setRecords(this.records);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_ib_back:
			finish();
			break;
		case R.id.record_bt_clear:
			// No clearing happens here; it is left to the ClearRecordsListener attached to the
			// dialog.
			ConfirmDialog d=new ConfirmDialog(this);
			d.setListener(new ClearRecordsListener(this));
			d.setMessage("确定清空浏览记录吗？");
			d.show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		b_2.a("BrowseRecord");
	}


	@Override
	protected void onPause() {
		super.onPause();
		b_2.b("BrowseRecord");
	}


	
}
