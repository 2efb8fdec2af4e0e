/*
 * Opens the product detail screen for the tapped record, passing its product id in the extras
 * under the key proId.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final BrowseRecordView owner;
    RecordItemClickListener(BrowseRecordView owner) {
    	this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// More adapter rows than records means there is one leading extra row. Tapping it is
		// ignored, and other positions shift down by one. Example: position 3, with 6 rows and 5
		// records, opens record 2.
		if (parent.getAdapter().getCount() > owner.records.size()) {
			if (position == 0) {
				return;
			}
			position--;
		}
		if (position < owner.records.size()){			
			Intent i = new Intent(owner.appContext,
					ProductDetailActivity.class);
			Bundle extras = new Bundle();
			extras.putInt("proId", owner.records.get(position).getProId());
			i.putExtras(extras);
			owner.appContext.startActivity(i);
		}
	}
}
