/*
 * Turns each wallet record in the view's shared walletItems into four label/value rows: date,
 * type, amount and detail. The row layout is built once for each new view and kept in a ViewHolder
 * tag, and every call fills the values from the record at that position. The record's opt type
 * code selects the branch: subtraction and freeze codes show the amount with a minus sign, while
 * the refund and add codes show it with a plus sign, each with its own detail text.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.WalletItem;
import com.ixmeren.emall.app.android.utils.DateUtil;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.DualTextView;
import com.ixmeren.emall.app.android.vo.GiftCartPayType;

class WalletRecordAdapter extends BaseAdapter {

	/**
	 * Opt type of the record being bound. It is set on each getView call and read within that same
	 * call.
	 */
	private String currentType;

	final WalletView walletView;

	WalletRecordAdapter(WalletView walletView) {
		this.walletView = walletView;
	}

	public int getCount() {
		return walletView.walletItems.size();
	}

	/**
	 * Returns the position itself, not the WalletItem.
	 */
	public Object getItem(int i) {
		return Integer.valueOf(i);
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewholder;
		WalletItem walletitem;
		// New row: builds four DualTextViews with fixed left-hand labels and stacks them. The
		// amount color is set only here, so every amount uses walletView.textColor.
		if (view == null) {
			viewholder = new ViewHolder();
			viewholder.dateRow = new DualTextView(walletView.context);
			viewholder.typeRow = new DualTextView(walletView.context);
			viewholder.amountRow = new DualTextView(walletView.context);
			viewholder.detailRow = new DualTextView(walletView.context);
			viewholder.dateRow.leftText.setText("\u65E5\u671F\uFF1A");
			viewholder.typeRow.leftText.setText("\u7C7B\u578B\uFF1A");
			viewholder.amountRow.leftText.setText("\u6536\u652F\uFF1A");
			viewholder.detailRow.leftText.setText("\u8BE6\u60C5\uFF1A");
			viewholder.amountRow.rightText.setTextColor(walletView.textColor);
			view = new LinearLayout(walletView.context);
			((LinearLayout) view).setOrientation(1);
			((LinearLayout) view).addView(viewholder.dateRow);
			((LinearLayout) view).addView(viewholder.typeRow);
			((LinearLayout) view).addView(viewholder.amountRow);
			((LinearLayout) view).addView(viewholder.detailRow);
			view.setPadding(TitleBarView.SPACE_S, TitleBarView.SPACE_S, TitleBarView.SPACE_S, TitleBarView.SPACE_S);
			// Storing the holder as the tag lets a recycled view skip this build.
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		walletitem = (WalletItem) walletView.walletItems.get(i);
		currentType = walletitem.getOptType();
		viewholder.dateRow.rightText.setText(DateUtil.getDateTimeStr(
				walletitem.getOptTime()));
		viewholder.typeRow.rightText.setText(GiftCartPayType
				.getDescByCode(walletitem.getOptType()));
		// Codes are compared with equals against the record's type, so a null type matches none of
		// the branches.
		if (GiftCartPayType.WPT_SUB.getCode().equals(currentType)
				|| GiftCartPayType.WPT_FREEZE.getCode().equals(currentType)) {
			// Subtractions and freezes show a minus and yen sign before the formatted money, and
			// their detail gives the order id and the inner number.
			viewholder.amountRow.rightText.setText((new StringBuilder())
					.append("-\u00a5")
					.append(NumberUtil.format(walletitem.getMoney()))
					.toString());
			viewholder.detailRow.rightText
					.setText((new StringBuilder())
							.append("\u4F7F\u7528\u793C\u54C1\u5361\u652F\u4ED8\u8BA2\u5355\uFF1A")
							.append(walletitem.getOrderId())
							.append("\n\u652F\u4ED8\u6D41\u6C34\u53F7:")
							.append(walletitem.getInnerNum()).toString());
		} else if (GiftCartPayType.WPT_REFUND_GATEWAY.getCode().equals(
				currentType)) {
			// Gateway refunds show a plus amount with the order id and the inner number.
			viewholder.amountRow.rightText.setText((new StringBuilder())
					.append("+\u00a5")
					.append(NumberUtil.format(walletitem.getMoney()))
					.toString());
			viewholder.detailRow.rightText
					.setText((new StringBuilder())
							.append("\u9000\u6362\u8D27\u7F16\u53F7\uFF1A")
							.append(walletitem.getOrderId())
							.append("\n\u652F\u4ED8\u6D41\u6C34\u53F7:")
							.append(walletitem.getInnerNum()).toString());
		} else if (GiftCartPayType.WPT_REFUND_FREEZE.getCode().equals(
				currentType)) {
			// Freeze refunds show a plus amount, and their detail puts extra text after the order
			// id, then the inner number.
			viewholder.amountRow.rightText.setText((new StringBuilder())
					.append("+\u00a5")
					.append(NumberUtil.format(walletitem.getMoney()))
					.toString());
			viewholder.detailRow.rightText
					.setText((new StringBuilder())
							.append("\u53D6\u6D88\u8BA2\u5355\uFF1A")
							.append(walletitem.getOrderId())
							.append("\u8FD4\u56DE\u4F59\u989D\n\u652F\u4ED8\u6D41\u6C34\u53F7:")
							.append(walletitem.getInnerNum()).toString());
		} else if (GiftCartPayType.WPT_ADD.getCode().equals(currentType)) {
			viewholder.amountRow.rightText.setText((new StringBuilder())
					.append("+\u00a5")
					.append(NumberUtil.format(walletitem.getMoney()))
					.toString());
			// With no outside number, the detail shows the source, the card number and one of two
			// status texts, picked by whether successFlag is 1. Otherwise it shows the source, the
			// inner number and the outside number.
			if (TextUtils.isEmpty(walletitem.getOutNum())) {
				viewholder.detailRow.rightText
						.setText((new StringBuilder())
								.append(walletitem.getSource())
								.append("\uFF0C\u5361\u53F7:")
								.append(walletitem.getCardNum())
								.append((1 != walletitem.getSuccessFlag() ? "\u6FC0\u6D3B\u5931\u8D25"
										: "\u5DF2\u6FC0\u6D3B")).toString());
			} else {
				viewholder.detailRow.rightText
						.setText((new StringBuilder())
								.append("\u4F7F\u7528 ")
								.append(walletitem.getSource())
								.append("\uFF0C\u5145\u503C\u5355\u53F7:")
								.append(walletitem.getInnerNum())
								.append("\n\u652F\u4ED8\u6D41\u6C34\u53F7:")
								.append(walletitem.getOutNum()).toString());
			}
		}
		return view;
	}

	/**
	 * Holds the four rows of one list row so that getView can fill them without searching the
	 * children.
	 */
	class ViewHolder {
		public DualTextView dateRow;
		public DualTextView typeRow;
		public DualTextView amountRow;
		public DualTextView detailRow;
	}
}
