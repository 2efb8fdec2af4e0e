/*
 * Robolectric tests of the search screen, reached as a user reaches it: from the home tab's search
 * bar. openSearching() opens MainActivity once per test and clicks the bar each time it is called,
 * and search() types a keyword, clicks search and returns whatever intent was started. Checks read
 * the shown texts, the latest toast or dialog, and the stub server's hit counts.
 */
package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.SearchResultActivity;
import com.ixmeren.emall.app.android.activity.SearchingActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppDriver;
import stubserver.ShopServer;

/** Keyword search from the home tab's search bar: the empty-keyword toast, history, suggestions and hot keywords. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private ShopServer server;
	/**
	 * JUnit creates a new instance for each test, so this starts null in every test and is then
	 * reused by later openSearching() calls within that test.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppDriver.server();
	}

	@After
	public void tearDown() {
		server.recover();
		AppDriver.closeAll();
	}

	/** Opens the search screen as a user does, from the home tab's search bar. */
	private SearchingActivity openSearching() {
		if (main == null) {
			main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		}
		// findViewById returns null until the home tab's view that holds the search bar exists.
		assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.index_ll_search) != null, 10000));
		main.findViewById(R.id.index_ll_search).performClick();
		Intent next = AppDriver.nextStarted(main, 5000);
		assertEquals(SearchingActivity.class.getName(), next.getComponent().getClassName());
		return AppDriver.open(next);
	}

	private static View root(SearchingActivity searching) {
		return searching.getWindow().getDecorView();
	}

	/** Types a keyword and taps the search button; returns the results screen's intent, null when none opened. */
	private static Intent search(SearchingActivity searching, String keyword) {
		Screen.<EditText>byId(root(searching), R.id.searching_et_keyword).setText(keyword);
		root(searching).findViewById(R.id.searching_bt_search).performClick();
		return AppDriver.nextStarted(searching, 1000);
	}

	@Test
	public void anEmptyKeywordShowsItsToastAndAKeywordOpensTheResultsAndJoinsTheHistory() {
		SearchingActivity searching = openSearching();
		// A keyword of only spaces counts as empty: no intent is started and the toast explains
		// why.
		assertNull(search(searching, "  "));
		assertEquals(searching.getString(R.string.err_empty_keyword), ShadowToast.getTextOfLatestToast());
		// Surrounding spaces are trimmed. " 面膜 " reaches the results screen as "面膜".
		Intent results = search(searching, " 面膜 ");
		assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("面膜", results.getStringExtra("keyword"));
		// A search screen opened afresh must list the trimmed keyword under the history title.
		SearchingActivity again = openSearching();
		assertTrue(Screen.texts(root(again)).containsAll(List.of(again.getString(R.string._search_history), "面膜")));
	}

	@Test
	public void typingShowsSuggestionsWithTheirCountsAndATapSearchesOne() {
		SearchingActivity searching = openSearching();
		Screen.<EditText>byId(root(searching), R.id.searching_et_keyword).setText("面");
		// Suggestions come with their product counts, such as 约2个商品 for 面部护理.
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(searching)).containsAll(List.of("面部护理", "约2个商品", "面膜")), 10000));
		// While suggestions show, the hot-search title is hidden.
		assertFalse(Screen.texts(root(searching)).contains(searching.getString(R.string._hotsearch)));
		Screen.tap(root(searching), "面部护理");
		assertEquals("面部护理", AppDriver.nextStarted(searching, 1000).getStringExtra("keyword"));
		// Clearing the field brings back the history and hot keywords.
		root(searching).findViewById(R.id.searching_ib_clearkeyword).performClick();
		assertTrue(Screen.texts(root(searching)).contains(searching.getString(R.string._hotsearch)));
	}

	@Test
	public void theHistoryIsClearedAfterConfirming() {
		// This search only records 奶粉 in the history. Its results intent is never opened.
		search(openSearching(), "奶粉");
		SearchingActivity searching = openSearching();
		assertTrue(Screen.texts(root(searching)).contains("奶粉"));
		root(searching).findViewById(R.id.clean_history).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(Screen.texts(dialog).contains(searching.getString(R.string._clear_search_history_confirm)));
		// The confirm dialog is answered through its OK button's text.
		Screen.tap(dialog, "OK");
		assertFalse(Screen.texts(root(searching)).contains("奶粉"));
		// Once the history is empty, its empty tip takes its place.
		assertTrue(searching.findViewById(R.id.searching_history_empty_tip).isShown());
	}

	@Test
	public void hotKeywordsHoldWhatUsersSearchAndATapSearchesIt() {
		// Counting from the current hit total keeps the test independent of requests made earlier.
		int searched = server.hits("/search/getprods");
		for (int i = 0; i < 3; i++) {
			// The results intent is opened here, because the server sees a search only when the
			// results screen loads. Three searches for one word are meant to put it among the hot
			// keywords.
			AppDriver.open(search(openSearching(), "咖啡豆"));
		}
		assertTrue(AppDriver.waitFor(() -> server.hits("/search/getprods") >= searched + 3, 10000));
		SearchingActivity again = openSearching();
		View hot = again.getSupportFragmentManager().findFragmentById(R.id.hot_key_word).getView();
		assertTrue(AppDriver.waitFor(() -> Screen.texts(hot).contains("咖啡豆"), 10000));
		Screen.tap(hot, "咖啡豆");
		assertEquals("咖啡豆", AppDriver.nextStarted(again, 1000).getStringExtra("keyword"));
	}
}
