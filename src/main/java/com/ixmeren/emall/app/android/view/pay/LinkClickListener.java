/*
 * Opens the URL held by the owning trace view with an ACTION_VIEW intent, then puts the held copy
 * text on the clipboard. The trace view sets url and copyText just before it delegates each row
 * click here, so both describe the tapped row.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 打开物流链接，并把链接文字复制到剪贴板.
 */
class LinkClickListener implements View.OnClickListener {

	final OrderTraceView owner;
	
	LinkClickListener(OrderTraceView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// A null URL, or one not starting with http, makes the click do nothing, including no
		// clipboard copy.
		if (owner.url != null && owner.url.startsWith("http")) {
			Uri uri = Uri.parse(owner.url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			owner.context.startActivity(it);
			if (owner.copyText != null) {
				try {
					android.text.ClipboardManager cmb = (android.text.ClipboardManager) owner.context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(owner.copyText);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

}
