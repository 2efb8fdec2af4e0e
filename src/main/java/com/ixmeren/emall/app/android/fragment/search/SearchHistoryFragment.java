/*
 * Shows the stored search history as keyword tags and lets the user clear it. On each start it
 * reloads the history from SearchHistoryUtil into keywords, switches between the tags with their
 * clear button and an empty-state image, then draws the tags with showKeywords. The clear button
 * opens a ConfirmDialog whose ClearHistoryListener clears the store and calls refreshHistory
 * again.
 */
package com.ixmeren.emall.app.android.fragment.search;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.SearchHistoryUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.umeng.a.b_2;

import java.util.LinkedList;

/**
 * SearchHistoryFragment搜索记录
 */
public class SearchHistoryFragment extends SearchBlockFragment implements View.OnClickListener {
    private static final String TAG = SearchHistoryFragment.class.getSimpleName();
    private TextView cleanButton;
    private ImageView emptyTip;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.search_view, container, false);
        emptyTip = (ImageView) contentView.findViewById(R.id.searching_history_empty_tip);
        keywordContainer = (LinearLayout) contentView.findViewById(R.id.container);
        ((TextView) contentView.findViewById(R.id.title)).setText(R.string._search_history);
        this.cleanButton = (TextView) contentView.findViewById(R.id.clean_history);
        // Clicks on the clear button come back to onClick below.
        this.cleanButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onStart() {
        // refreshHistory must run before showKeywords so the tags are drawn from the freshly
        // loaded list.
        refreshHistory();
        showKeywords();
        super.onStart();
    }

    /**
     * Called from onStart and by ClearHistoryListener; it changes only the list and the visibility
     * of three views and does not redraw tags, so after a clear it is hiding keywordContainer that
     * removes the old tags from view.
     */
    final void refreshHistory() {
        keywords.clear();
        LinkedList<String> keys = SearchHistoryUtil.getSearchHistory();
        // A null history is treated as empty.
        if (keys != null) {
            keywords.addAll(keys);
        }
        // An empty history shows emptyTip and hides the tags and the clear button; any entry
        // reverses all three.
        if (keywords == null || keywords.size() <= 0) {
            keywordContainer.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
            cleanButton.setVisibility(View.GONE);
        } else {
            keywordContainer.setVisibility(View.VISIBLE);
            cleanButton.setVisibility(View.VISIBLE);
            emptyTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_history:
                // The dialog needs an activity context, so nothing opens once the fragment is
                // detached.
                if (getActivity() != null) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setDialogListener(new ClearHistoryListener(this));
                    confirmDialog.setMessage(getResources().getString(R.string._clear_search_history_confirm));
                    // The dialog's message view and buttons are styled directly after setMessage
                    // and before show.
                    confirmDialog.messageView.setGravity(Gravity.CENTER);
                    confirmDialog.messageView.setTextColor(getResources().getColor(R.color.tab_gray));
                    confirmDialog.okButton.setTextColor(Color.WHITE);
                    confirmDialog.cancelButton.setTextColor(Color.WHITE);
                    confirmDialog.show();
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void applyArguments(Bundle args) {
    }


    @Override
    public void onResume() {
        super.onResume();
        b_2.a(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 如果当前的fragment需要隐藏，则调用下面的方法
            b_2.b(TAG);
        } else {
            // 如果当前的fragment需要显示，则调用下面的方法
            b_2.a(TAG);
        }
    }

}
