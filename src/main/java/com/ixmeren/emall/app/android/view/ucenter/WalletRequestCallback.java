/*
 * Handles the result of a wallet list load started by WalletFragment2. On success it updates the
 * balance line, merges the returned page into the cache entry for the result's type and time,
 * copies that entry into the adapter's list, and updates the page counts that control the
 * load-more footer. Both success and failure stop the loading indicator and the pull refresh.
 * Either way, an empty walletItems leads to the empty notice.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.WalletResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.PageInfo;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.WalletItem;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ColorUtil;
import com.ixmeren.emall.app.android.utils.NumberUtil;

import java.util.List;

class WalletRequestCallback implements LoadCallback {

	final WalletFragment2 fragment;

	WalletRequestCallback(WalletFragment2 walletframgment) {
		fragment = walletframgment;
	}

	@Override
	public void OK2Do() {
		// Cleared first, so the indicator stops even if the data below is missing or of an
		// unexpected type.
		fragment.setLoading(false);
		// 当网络请求成功时的回调处理
		if (fragment.taskManager.getData() != null
				&& fragment.taskManager.getData() instanceof WalletResult) {
			// Data that is not a WalletResult skips all updates, but the empty-or-list swap below
			// still runs.
			WalletResult walletResult = (WalletResult) fragment.taskManager
					.getData();
			// Only the part after the label gets the reminder colour: the label length is passed
			// as the start of the recoloured range.
			if (walletResult.getAccountWallet() != null) {
				// 组装成样式
				ColorUtil
						.changeTextColor(
								fragment.accountText,
								fragment.balanceLabel
										+ AppConfig.CURRENCY_SYMBOL
										+ NumberUtil.format(walletResult.getAccountWallet().getMlwCoin()),
								fragment.balanceLabel.length(), fragment.context
										.getResources().getColor(
												R.color.red_remind));
			}

			// 对交易记录进行缓存
			if (walletResult.getPc() != null) {
				PageInfo pageInfo = walletResult.getPc().getPageInfo();
				// The key comes from the opt and time the server echoes back, so the records are
				// filed under the pair that was requested.
				String cacheKey = "" + walletResult.getOpt()
						+ walletResult.getTime();
				List<WalletItem> items = fragment.itemCache
						.get(cacheKey);
				// The first response for a key stores the server's list object itself, and later
				// pages are appended to that same list.
				if (items == null) {
					items = walletResult.getPc().getEntityList();
					fragment.itemCache.put(cacheKey, items);
				} else {
					// Page 1 replaces the cached records, so a refresh or reloadIfNeeded does not
					// duplicate rows; other pages are appended.
					if (pageInfo != null && pageInfo.getPage() == 1) {
						items.clear();
					}
					items.addAll(walletResult.getPc().getEntityList());
				}

				// walletItems gets a copy of the cached list, so the adapter's list and the cache
				// stay separate objects.
				if (items != null) {
					fragment.walletItems.clear();
					fragment.walletItems.addAll(fragment.itemCache
							.get(cacheKey));
				}
				// With no page info, the footer is hidden and the page tables keep their old
				// values.
				boolean more = false;
				if (pageInfo != null) {
					// The page tables are written at the fragment's current selection, not at the
					// opt and time echoed in the result.
					fragment.totalPages[fragment.optIndex - 1][fragment.timeIndex - 1] = pageInfo
							.getAllPage();
					fragment.currentPages[fragment.optIndex - 1][fragment.timeIndex - 1] = pageInfo.getPage();
					// For example, allPage 3 and page 1 shows the footer; allPage 3 and page 3
					// hides it.
					if (pageInfo.getAllPage() > pageInfo.getPage()) {
						more = true;
					}
				}
				fragment.listView.setFooterVisible(more);
			}
			// Notifies the adapter even when the result had no page content, so the list redraws
			// from walletItems as they are.
			fragment.adapter.notifyDataSetChanged();
		}

		// Removing both views and adding the list back keeps exactly one of the list and the empty
		// notice at the end of the layout.
		if (fragment.walletItems.size() == 0) {// 没有交易记录
			fragment.showEmpty();
		} else {
			fragment.contentLayout6.removeView(fragment.emptyLayout);
			fragment.contentLayout6.removeView(fragment.listView);
			fragment.contentLayout6.addView(fragment.listView);
		}

		// Ends any pull-to-refresh animation whatever the outcome.
		fragment.listView.finishRefresh();
	}

	@Override
	public void Fail2Do() {
		// A failed load keeps the records already shown; the empty notice appears only if there
		// are none.
		fragment.setLoading(false);
		// 当加载失败并且缓存为空的时候，显示empty
		if (fragment.walletItems.size() == 0) {
			fragment.showEmpty();
		}
		fragment.listView.finishRefresh();
	}
}
