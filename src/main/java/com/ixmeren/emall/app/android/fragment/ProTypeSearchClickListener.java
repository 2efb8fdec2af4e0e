/*
 * Click handler that reads the fragment's searchInput text and calls fragment.search with it only
 * when the text is non-empty, so blank input does nothing.
 */
package com.ixmeren.emall.app.android.fragment;

import android.text.TextUtils;
import android.view.View;

/**
 * 搜索点击事件。
 */
class ProTypeSearchClickListener implements View.OnClickListener {
    final ProTypeFragment fragment;

    ProTypeSearchClickListener(ProTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String text = fragment.searchInput.getText().toString();

        //填写了搜索文字，调用搜索功能
        if (text != null && !TextUtils.isEmpty(text)) {
            fragment.search(text);
        }
    }
}
