/*
 * Binds each address held by AddressListView to an address_item row, showing receiver, phone, full
 * address and default flag. It also hangs the row's listeners on it: row tap, default toggle, edit
 * and delete. The adapter keeps no data of its own. It reads owner.addresses each time, so the
 * list view must call notifyDataSetChanged after that list changes.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.AddressResult;

class AddressAdapter extends BaseAdapter {
	final AddressListView owner;

	AddressAdapter(final AddressListView owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.addresses.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the AddressResult, so callers must index
		// owner.addresses themselves, as the click listeners do.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup parent) {
		AddressResult address = owner.addresses.get(position);
		View convertView = conView;
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.context).inflate(
					R.layout.address_item, parent, false);

		}
		// Listeners are set again on every bind because recycled rows still carry the listeners of
		// the address they last showed.
		convertView.setOnClickListener(new AddressItemClickListener(this,
				position));
		TextView receiverTv = (TextView) convertView
				.findViewById(R.id.ai_receiver);
		receiverTv.setText(String.format(owner.getResources().getString(
				R.string._receiver), address.getRecvName()));
		CheckBox defaultFlag = (CheckBox) convertView
				.findViewById(R.id.ai_default_flag);
		defaultFlag
				.setOnCheckedChangeListener(new DefaultAddressListener(this,
						address));
		// The server marks the default address with 1; any other value shows the "set as default"
		// label instead.
		if (address.getIsDefault() == 1) {
			defaultFlag.setChecked(true);
			defaultFlag.setText(R.string._defaultaddress);
		} else {
			defaultFlag.setChecked(false);
			defaultFlag.setText(R.string._ifsetdefault);
		}
		TextView mobileTv = (TextView) convertView
				.findViewById(R.id.ai_mobile);
		// Falls back to the landline number when no mobile number is stored; an empty string
		// counts as missing too.
		if (TextUtils.isEmpty(address.getMobile())) {
			mobileTv.setText(address.getPhone());
		} else {
			mobileTv.setText(address.getMobile());
		}
		TextView addressTv = (TextView) convertView
				.findViewById(R.id.ai_address);
		// The parts are joined with no separators, so a null part would be shown as the text
		// "null".
		addressTv.setText(address.getProvince() + address.getCity()
				+ address.getCounty() + address.getDetailAddr());
		TextView editBtn = (TextView) convertView.findViewById(R.id.ai_edit);
		editBtn.setOnClickListener(new AddressClickListener(this, address));
		TextView deleteBtn = (TextView) convertView
				.findViewById(R.id.ai_delete);
		deleteBtn.setOnClickListener(new DeleteAddressListener(this, address));
		return convertView;
	}
}
