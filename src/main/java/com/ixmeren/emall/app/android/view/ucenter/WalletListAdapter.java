/*
 * Builds the rows of the wallet transaction list from the fragment's walletItems. Each row is a
 * vertical stack of label–value pairs for date, type and amount, followed by a horizontal detail
 * line. A ViewHolder stored as the row tag lets recycled rows be rebound without rebuilding. The
 * transaction type code decides whether the amount is shown as money out (-¥) or money in (+¥),
 * and which remark text describes it.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.WalletItem;
import com.ixmeren.emall.app.android.utils.DateUtil;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.DualTextView;
import com.ixmeren.emall.app.android.vo.WalletPayType;

/**
 * 交易记录表格设计
 */
class WalletListAdapter extends BaseAdapter {

	/**
	 * Holds the type code of the row currently being bound; it is overwritten on every getView
	 * call and read only within that call.
	 */
	private String optType;

	final WalletFragment2 fragment;

	WalletListAdapter(WalletFragment2 walletframgment) {
		fragment = walletframgment;
	}

	class ViewHolder {
		public DualTextView dateView;
		public DualTextView typeView;
		public DualTextView amountView;
		public DualTextView detailLabel;
		public DualTextView remarkView;
	}

	@Override
	public int getCount() {
		// Reads walletItems live; callers change that list and then call notifyDataSetChanged.
		return fragment.walletItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Throws IndexOutOfBoundsException if position is outside walletItems.
		final WalletItem item = fragment.walletItems.get(position);
		ViewHolder viewHolder;
		// Only the fixed left-side labels are set while building; every value on the right is set
		// below on every bind.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			viewHolder.dateView = new DualTextView(fragment.context);
			viewHolder.typeView = new DualTextView(fragment.context);
			viewHolder.amountView = new DualTextView(fragment.context);
			viewHolder.detailLabel = new DualTextView(fragment.context);
			viewHolder.remarkView = new DualTextView(fragment.context);
			// 详情单独处理样式
			viewHolder.detailLabel.leftText.setText("详情：");
			viewHolder.dateView.leftText.setText("日期：");
			viewHolder.typeView.leftText.setText("类型：");
			viewHolder.amountView.leftText.setText("收支：");
			// The detail label and the remark sit side by side. Only the remark's right text is
			// ever set, and its left text stays blank.
			LinearLayout detailLayout = new LinearLayout(fragment.context);
			detailLayout.setOrientation(LinearLayout.HORIZONTAL);
			detailLayout.addView(viewHolder.detailLabel);
			detailLayout.addView(viewHolder.remarkView);

			LinearLayout contentLayout = new LinearLayout(
					fragment.context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);

			contentLayout.addView(viewHolder.dateView);
			contentLayout.addView(viewHolder.typeView);
			contentLayout.addView(viewHolder.amountView);

			contentLayout.addView(detailLayout);

			contentLayout.setPadding(TitleBarView.SPACE_S,
					TitleBarView.SPACE_S,
					TitleBarView.SPACE_S,
					TitleBarView.SPACE_S);
			// The tag goes on the outer layout because that is the view the list hands back for
			// recycling.
			convertView = contentLayout;
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Transaction types are compared by their string codes from WalletPayType, so codes are
		// matched by text with equals.
		optType = item.getOptType();
		// 设置单元格的值和样式
		viewHolder.dateView.rightText
				.setText(DateUtil.getDateTimeStr(item.getOptTime()));
		viewHolder.typeView.rightText.setText(WalletPayType
				.getDescByCode(item.getOptType()));
		// Every row's amount is drawn in the fragment's highlight colour, whatever its sign.
		viewHolder.amountView.rightText
				.setTextColor(fragment.highlightColor);
		// Spending and frozen funds both count as money out and share one remark that gives the
		// order id and the internal serial number.
		if (WalletPayType.WPT_SUB.getCode().equals(optType)
				|| WalletPayType.WPT_FREEZE.getCode().equals(
						optType)) {
			viewHolder.amountView.rightText.setText("-¥"
					+ NumberUtil.format(item.getMoney()));
			viewHolder.remarkView.rightText
					.setText("使用示例商城钱包支付订单："
							+ item.getOrderId() + "\n支付流水号:"
							+ item.getInnerNum());
		}// 退款
		else if (WalletPayType.WPT_REFUND_GATEWAY.getCode().equals(
				optType)) {// 支付流水退款
			// A refund to the payment gateway is money in; the remark gives the order id as the
			// return number, plus the internal serial number.
			viewHolder.amountView.rightText.setText("+¥"
					+ NumberUtil.format(item.getMoney()));
			viewHolder.remarkView.rightText
					.setText("退换货编号："
							+ item.getOrderId()
							+ "\n支付流水号:"
							+ item.getInnerNum());
		} else if (WalletPayType.WPT_REFUND_FREEZE.getCode().equals(
				optType)) {// 解冻退款
			// A refund released from frozen funds is money in, described as a cancelled order
			// returned to the balance.
			viewHolder.amountView.rightText.setText("+¥"
					+ NumberUtil.format(item.getMoney()));
			viewHolder.remarkView.rightText
					.setText("取消订单："
							+ item.getOrderId()
							+ "返回余额\n支付流水号:"
							+ item.getInnerNum());
		}// 充值
		else if (WalletPayType.WPT_ADD.getCode().equals(
				optType)) {
			viewHolder.amountView.rightText.setText("+¥"
					+ NumberUtil.format(item.getMoney()));
			// Calling equals on the constant keeps a null child type out of this branch without
			// throwing; a null child type falls through to the generic top-up text.
			if ("ADD_MONEY_HB".equals(item.getChildType())) {// 这个表示自动充值红包
				viewHolder.remarkView.rightText
						.setText("注册马上有钱-送"
								+ NumberUtil.format(item.getMoney())
								+ "元红包活动"
								+ "\n支付流水号:"
								+ item.getOutNum());
			}
			else if ("".equals(item
					.getChildType())) {
				// A top-up whose child type is the empty string is shown as a lottery gift, with
				// the external serial number.
				viewHolder.remarkView.rightText
						.setText("抽奖获赠"
								+ NumberUtil.format(item.getMoney())
								+ "元"
								+ "\n支付流水号:"
								+ item.getOutNum());
			}
			else {
				// Any other top-up names its source and gives the internal top-up number and the
				// external serial number.
				viewHolder.remarkView.rightText
						.setText("使用 " + item.getSource() + "充值，充值单号:"
								+ item.getInnerNum() + "\n支付流水号:"
								+ item.getOutNum());
			}
		}
		return convertView;
	}
}
