/*
 * Search entry screen. A typed keyword, or a tapped suggestion, is saved to the search history and
 * sent to SearchUtil.search as a CmsItem of type 4 whose only search parameter is the keyword.
 * Suggestions arrive as messages on SuggestMessageHandler: what 0 carries a suggestion list for
 * the list view, and 1 to 3 show error toasts. The focus, editor and text-change listeners are
 * separate classes that receive this activity, which is why the fields they may reach are
 * package-private.
 */
package com.ixmeren.emall.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.adapter.SearchSuggestAdapter;
import com.ixmeren.emall.app.android.callbackbeans.CmsItem;
import com.ixmeren.emall.app.android.callbackbeans.SearchSuggestResult;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.SearchHistoryUtil;
import com.ixmeren.emall.app.android.utils.SearchUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.umeng.a.b_2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search relevant result.
 */
public class SearchingActivity extends BaseActivity implements View.OnClickListener {
  private static final String TAG = SearchingActivity.class.getSimpleName();
  /* 用户输入的搜索关键字 */
  EditText searchInput;
  /* 执行搜索的按钮 */
  private ImageButton searchButton, backButton;
  /* 清空按钮，清除输入框之中的字符 */
  ImageButton clearButton;
  /* 搜索跳转展示的内容容器 */
  LinearLayout suggestContainer;
  /* 搜索建议框 */
  ListView suggestList;
  private RelativeLayout searchFrame;
  /* JSON消息处理 */
  Handler handler;
  private SuggestItemClickListener itemClickListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must precede setContentView, as the platform rejects window features requested after content
    // is set.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(R.layout.searching_act);

    searchFrame = (RelativeLayout) this.findViewById(R.id.searching_act_rl_search_frame);

    // The search bar takes the shared title height so it matches the other screens.
    searchFrame.getLayoutParams().height = CacheUtil.getTitleHeight(this);

    searchButton = (ImageButton) this.findViewById(R.id.searching_bt_search);
    searchButton.setOnClickListener(this);
    searchInput = (EditText) this.findViewById(R.id.searching_et_keyword);
    searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
    searchInput.setOnEditorActionListener(new SearchingEditorActionListener(this));

    clearButton = (ImageButton) this.findViewById(R.id.searching_ib_clearkeyword);
    clearButton.setOnClickListener(this);
    suggestContainer = (LinearLayout) this.findViewById(R.id.searching_ll_container);
    suggestList = (ListView) this.findViewById(R.id.searching_act_lv);
    backButton = (ImageButton) this.findViewById(R.id.searching_back);
    backButton.setOnClickListener(this);

    handler = new SuggestMessageHandler(this);
    itemClickListener = new SuggestItemClickListener();

    searchInput.addTextChangedListener(new SuggestTextWatcher(this));

    // Focus goes to the search button and the keyboard is hidden, so the screen opens without the
    // keyboard over the suggestions.
    searchButton.requestFocus();

    InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    b_2.a(TAG);
  }

  @Override
  protected void onPause() {
    super.onPause();
    b_2.b(TAG);
  }

  private void hideSuggestions() {
    suggestContainer.setVisibility(View.GONE);
  }

  /**
   * Static with a weak reference, so queued messages do not keep a closed activity alive; messages
   * that arrive after it is gone are dropped.
   */
  static class SuggestMessageHandler extends Handler {
    WeakReference<SearchingActivity> activityRef;

    public SuggestMessageHandler(SearchingActivity activity) {
      activityRef = new WeakReference<SearchingActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      SearchingActivity context = activityRef.get();
      // the activity may already be gone
      if (context == null) {
        return;
      }
      switch (msg.what) {
      case 0:
        @SuppressWarnings("unchecked")
        List<SearchSuggestResult> resList = (List<SearchSuggestResult>) msg.obj;
        // A new adapter is built for each suggestion list, replacing the previous one.
        SearchSuggestAdapter adapter = new SearchSuggestAdapter(context, R.layout.search_suggest_item, resList);
        context.suggestList.setAdapter(adapter);
        context.suggestList.setOnItemClickListener(context.itemClickListener);
        // The container is hidden while the suggestion list itself is made visible.
        context.hideSuggestions();
        context.suggestList.setVisibility(View.VISIBLE);
        break;
      case 1:
        // Codes 1 to 3 show fixed toasts for a data parse error, a network timeout and an
        // unavailable network; other codes are ignored.
        Toast.makeText(context, "数据解析错误，请联系客服", Toast.LENGTH_SHORT).show();
        break;
      case 2:
        Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
        break;
      case 3:
        Toast.makeText(context, "网络不可用，请检查网络设置或稍后再试", Toast.LENGTH_SHORT).show();
        break;
      default:
        break;
      }
    }
  }

  /**
   * An inner class, so it can pass the outer activity to SearchUtil.search; it takes the same
   * history and search path as the search button.
   */
  class SuggestItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
      // The keyword is the suggestion's query string.
      SearchSuggestResult suggestResult = (SearchSuggestResult) adapterView.getItemAtPosition(position);
      String keyword = suggestResult.getQueryString();
      SearchHistoryUtil.saveSearchHistory(keyword);
      CmsItem searchObject = new CmsItem();
      searchObject.setType(4);
      Map<String, String> searchParams = new HashMap<String, String>();
      searchParams.put("keyword", keyword);
      searchObject.setSearchParams(searchParams);
      SearchUtil.search(SearchingActivity.this, searchObject);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.searching_ib_clearkeyword:
      searchInput.setText("");
      break;
    case R.id.searching_bt_search:
      // The input is trimmed, so a keyword of only spaces counts as empty and gets the
      // empty-keyword toast.
      String keyword = searchInput.getText().toString().trim();
      if (keyword == null || keyword.length() == 0) {
        ToastUtil.toastInCenter(this, getResources().getString(R.string.err_empty_keyword));
        return;
      }
      SearchHistoryUtil.saveSearchHistory(keyword);
      CmsItem searchObject = new CmsItem();
      searchObject.setType(4);
      Map<String, String> searchParams = new HashMap<String, String>();
      searchParams.put("keyword", keyword);
      searchObject.setSearchParams(searchParams);
      SearchUtil.search(this, searchObject);
      break;
    case R.id.searching_back:
      this.finish();
    default:
      break;
    }

  }

}
