/*
 * Reacts to the wallet's two-row drop-down tab bar by storing the chosen type or time range in the
 * fragment as a 1-based index. If the fragment's itemCache already holds records for the new
 * combination, it shows them at once and sets the load-more footer from the stored page counts.
 * Otherwise it starts a network load, and WalletRequestCallback fills in the list later.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.view.common.DropDownTabBar;

/**
 * 监听钱包的选项卡
 * 
 */
class TabSelectListener implements
		DropDownTabBar.OnOptionSelectedListener {

	final WalletFragment2 fragment;

	TabSelectListener(WalletFragment2 walletframgment) {
		fragment = walletframgment;
	}

	@Override
	public void onOptionSelected(int tabIndex, int columnIndex) {
		// tabIndex：属于哪一排
		// columnIndex:选择哪一列
		if (0 == tabIndex) {
			// Row 0 is the transaction type; columns 0 to 3 become optIndex 1 to 4.
			fragment.optIndex = (columnIndex + 1);

		} else if (1 == tabIndex) {
			// Row 1 is the time range; columns 0 to 2 become timeIndex 1 to 3, and other rows
			// change neither index.
			fragment.timeIndex = (columnIndex + 1);
		}
		// 生成进入缓存标识
		String cacheKey = "" + fragment.optIndex + fragment.timeIndex;
		// 检查数据是否已经缓存
		if (fragment.itemCache.containsKey(cacheKey)
				&& fragment.itemCache.get(cacheKey).size() > 0) {
			// Copies the cached records into walletItems, the list the adapter reads, so cleared
			// rows never touch the cached list.
			fragment.walletItems.clear();
			fragment.walletItems.addAll(fragment.itemCache.get(cacheKey));
			// The footer shows only while more pages remain; for example, a total of 3 and a
			// current page of 1 shows it, and 3 and 3 hides it.
			fragment.listView
					.setFooterVisible(fragment.totalPages[fragment.optIndex - 1][fragment.timeIndex - 1] > fragment.currentPages[fragment.optIndex - 1][fragment.timeIndex - 1]);
			fragment.adapter.notifyDataSetChanged();
			// Removing both views and adding the list back leaves exactly one list view at the end
			// of the layout, in place of the empty notice.
			fragment.contentLayout6
					.removeView(fragment.emptyLayout);
			// Removing the list before adding it again avoids adding a view that already has a
			// parent, which Android rejects with an exception.
			fragment.contentLayout6.removeView(fragment.listView);

			fragment.contentLayout6.addView(fragment.listView);
		} else {
			// 数据还未缓存，查询
			WalletFragment2.callLoadWalletList(fragment, fragment.optIndex,
					fragment.timeIndex,
					fragment.currentPages[fragment.optIndex - 1][fragment.timeIndex - 1]);
		}
	}
}
