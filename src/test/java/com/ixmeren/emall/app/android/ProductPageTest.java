/*
 * Covers the product page against the stub shop server: opening a product from the home tab or by
 * id, its pictures, presale and sale state, error toasts, comments with paging and masked
 * nicknames, the description and after-sales tabs, full-screen pictures, suggestions, favourites,
 * sharing, the spec dialog, adding to the cart and the service line. Each test opens
 * ProductDetailActivity with a proId extra and waits for the product name view, which exists only
 * once the product has loaded. Server stub data is changed for a test and put back in tearDown,
 * along with sign-in, cookies, browse records and cart count.
 */
package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.activity.product.ProductLargeImageActivity;
import com.ixmeren.emall.app.android.utils.BrowseRecordUtil;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.CookieUtil;
import com.ixmeren.emall.app.android.utils.DateUtil;
import com.ixmeren.emall.app.android.view.CursorViewPager;
import com.ixmeren.emall.app.android.view.ProSkuDialogFragment;
import com.ixmeren.emall.app.android.view.SpecOptionView;
import com.ixmeren.emall.app.android.wxapi.WXEntryActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.AppDriver;
import stubserver.Cart;
import stubserver.Catalogue;
import stubserver.Passport;
import stubserver.ShopServer;

/** The product page: details, comments, description, pictures, suggestions, favourites, share, specs, cart, service. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

	/**
	 * Stub server; changed and original hold a product whose comments a test replaced, so tearDown
	 * can put them back.
	 */
	private final ShopServer server = AppDriver.server();
	private Catalogue.Product changed;
	private List<Catalogue.Comment> original;

	@After
	public void tearDown() {
		if (changed != null) {
			changed.comments = original;
		}
		AppDriver.closeAll();
		BrowseRecordUtil.clearRecords();
		AppConfig.isLoggedIn = false;
		AppConfig.setPassportResult(null);
		AppConfig.setCartCount(0);
		CookieUtil.getCookies().clear();
		server.recover();
	}

	static Intent productIntent(int proId) {
		return new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("proId", proId);
	}

	/** Opens the product page as its senders do and waits for the product to show. */
	static ProductDetailActivity openProduct(Intent intent) {
		ProductDetailActivity page = AppDriver.open(intent);
		assertTrue(AppDriver.waitFor(() -> page.findViewById(R.id.prod_introduct_tv_prod_name) != null, 10000));
		return page;
	}

	static String text(ProductDetailActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void aPromotedProductOnTheHomeTabOpensItsPage() {
		MainActivity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// The home tab fills its promoted-products row by request; the test waits for a child
		// before tapping the first.
		assertTrue(AppDriver.waitFor(() -> ((ViewGroup) main.findViewById(R.id.index_ll_recomms)).getChildCount() > 0, 10000));
		((ViewGroup) main.findViewById(R.id.index_ll_recomms)).getChildAt(0).performClick();
		Intent next = AppDriver.nextStarted(main, 5000);
		Catalogue.Product product = server.catalogue.product(next.getIntExtra("proId", 0));
		ProductDetailActivity page = openProduct(next);

		assertEquals(product.name, text(page, R.id.prod_introduct_tv_prod_name));
		assertEquals("¥" + product.price, text(page, R.id.prod_introduct_tv_price));
		assertEquals("¥" + product.marketPrice, text(page, R.id.prod_introduct_tv_marketprice));
		assertEquals(View.GONE, page.findViewById(R.id.prod_introduct_presale_tag).getVisibility());
		assertTrue(page.findViewById(R.id.prod_detail_add_to_cart).isEnabled());
		// Opening the page records the product first in the browse records.
		assertEquals(product.id, BrowseRecordUtil.getBrowseRecords(page).getFirst().getProId());
	}

	@Test
	public void severalPicturesFillTheBannerAndSpecsShowTheirRow() {
		ProductDetailActivity page = openProduct(productIntent(1001));
		CursorViewPager banner = (CursorViewPager) page.findViewById(R.id.prod_introduct_banner);
		// The banner's adapter counts five for product 1001's three pictures, two more than the
		// pictures.
		assertEquals(3 + 2, banner.getAdapter().getCount());
		// Product 1001 has no specs, so its spec row is hidden; product 1009 shows it.
		assertEquals(View.GONE, page.findViewById(R.id.prod_introduct_rl_spec).getVisibility());

		page = openProduct(productIntent(1009));
		assertEquals(View.VISIBLE, page.findViewById(R.id.prod_introduct_rl_spec).getVisibility());
		// The row's own prefix and separators are hidden in the code (blank literals); the chosen value shows.
		assertTrue(text(page, R.id.product_spec_textview).startsWith("深海鱼"));
	}

	@Test
	public void aPresaleProductShowsItsTagAndOneNotOnSaleHasItsButtonsOff() {
		ProductDetailActivity page = openProduct(productIntent(1002));
		Catalogue.Product product = server.catalogue.product(1002);
		// The stub's send time has a space between date and time; replacing it with T lets
		// LocalDateTime parse it, and the system zone turns it into the Date that DateUtil formats
		// in the tag.
		Date sendTime = Date.from(LocalDateTime.parse(product.sendTime.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant());
		assertEquals(page.getString(R.string._presale_tag, DateUtil.getDateTimeStr(sendTime)), text(page, R.id.prod_introduct_presale_tag));

		page = openProduct(productIntent(1014));
		// Product 1014 is not on sale: both cart buttons are off.
		assertFalse(page.findViewById(R.id.prod_detail_add_to_cart).isEnabled());
		assertFalse(page.findViewById(R.id.prod_detail_buynow).isEnabled());
	}

	@Test
	public void anUnknownProductOrAFailedAnswerToastsItsMessage() {
		// Id 999 is unknown to the server, whose message is toasted as it comes.
		AppDriver.open(productIntent(999));
		assertTrue(AppDriver.waitFor(() -> "未找到id为999的商品".equals(ShadowToast.getTextOfLatestToast()), 10000));
		server.failWith("/prod/getProduct", 500, "");
		AppDriver.open(productIntent(1001));
		assertTrue(AppDriver.waitFor(() -> "服务响应异常，请联系客服".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// An OK status with an HTML body gives a different toast from a 500, and no product is
		// shown.
		server.failWith("/prod/getProduct", 200, "<html>busy</html>");
		ProductDetailActivity page = AppDriver.open(productIntent(1001));
		assertTrue(AppDriver.waitFor(() -> "系统错误，请联系客服".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(null, page.findViewById(R.id.prod_introduct_tv_prod_name));
	}

	/** Gives a product these comments for one test (after it, its own come back). */
	private void setComments(Catalogue.Product product, String... users) {
		changed = product;
		original = product.comments;
		product.comments = new ArrayList<Catalogue.Comment>();
		for (int i = 0; i < users.length; i++) {
			Catalogue.Comment comment = new Catalogue.Comment();
			comment.user = users[i];
			comment.score = 1 + i % 5;
			comment.content = "评价" + i;
			comment.time = String.format("2026-11-%02d 10:00", 1 + i);
			product.comments.add(comment);
		}
	}

	/**
	 * Waits for a fragment of that type under the tag, since tabs are added after the tap.
	 */
	private static <F extends Fragment> F tab(ProductDetailActivity page, String tag, Class<F> type) {
		assertTrue(AppDriver.waitFor(() -> type.isInstance(page.getSupportFragmentManager().findFragmentByTag(tag)), 5000));
		return type.cast(page.getSupportFragmentManager().findFragmentByTag(tag));
	}

	/**
	 * Builds each row through the adapter, so rows off screen count too; items that are null, rows
	 * that are not comments, are skipped.
	 */
	private static List<String> nickNames(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) != null) {
				View row = adapter.getView(i, null, list);
				names.add(((TextView) row.findViewById(R.id.prod_comms_item_tv_nickname)).getText().toString());
			}
		}
		return names;
	}

	@Test
	public void theNewestCommentIsPreviewedAndTheCommentsTabPagesThemWithMaskedNicknames() {
		// Twelve comments: the last given is the newest, and the others cover a blank name, a
		// phone number and an email for the masking.
		setComments(server.catalogue.product(1016), "用户1", "用户2", "用户3", "用户4", "用户5", "用户6", "用户7",
				" ", "王小明", "13812345678", "alice@example.com", "最新的人");
		ProductDetailActivity page = openProduct(productIntent(1016));
		assertTrue(AppDriver.waitFor(() -> "最新的人".equals(text(page, R.id.prod_comms_item_tv_nickname)), 5000));
		assertEquals("评价11", text(page, R.id.prod_comms_item_tv_content));

		page.findViewById(R.id.prod_intro_comment).performClick();
		ListView list = twelveCommentsPaged(page);
		// The list runs newest first; a nickname keeps its first and last characters around ***, a
		// blank one becomes *** alone, an email masks its name part, and a phone number keeps
		// three leading and four trailing digits.
		assertEquals(Arrays.asList("最***人", "a***e@example.com", "138****5678", "王***明", "***"), nickNames(list).subList(0, 5));
		// Index 11, the oldest, is the first user given.
		assertEquals("用***1", nickNames(list).get(11));
		assertEquals(null, page.findViewById(R.id.more_text));
	}

	/** The comments tab's list of twelve: the first ten, then, scrolled to the end, the footer loads the next page (the last one hides it). */
	private static ListView twelveCommentsPaged(ProductDetailActivity page) {
		// Ten come first; scrolled to the end, the list gets a footer whose more_text lies two
		// levels below the footer view.
		ListView list = (ListView) tab(page, "comments", Fragment.class).getView().findViewById(R.id.prod_detail_lv_comments);
		assertTrue(AppDriver.waitFor(() -> nickNames(list).size() == 10, 5000));
		list.setSelection(list.getAdapter().getCount() - 1);
		assertTrue(AppDriver.waitFor(() -> page.findViewById(R.id.more_text) != null, 5000));
		View footer = (View) page.findViewById(R.id.more_text).getParent().getParent();
		// The footer must be attached to this list before a tap can load the next page.
		assertTrue(AppDriver.waitFor(() -> footer.getParent() == list, 5000));
		footer.performClick();
		// The tap loads the last two, and the footer goes away since no page is left.
		assertTrue(AppDriver.waitFor(() -> nickNames(list).size() == 12, 5000));
		return list;
	}

	@Test
	public void theCommentsTabReachedFromTheDescriptionTabPagesToo() {
		setComments(server.catalogue.product(1016), java.util.Collections.nCopies(12, "用户").toArray(new String[0]));
		ProductDetailActivity page = openProduct(productIntent(1016));
		page.findViewById(R.id.prod_intro_detail).performClick();
		tab(page, "description", Fragment.class);
		page.findViewById(R.id.prod_tabs_tv_comm).performClick();
		twelveCommentsPaged(page);
	}

	@Test
	public void aProductWithoutCommentsShowsTheEmptyView() {
		setComments(server.catalogue.product(1016));
		ProductDetailActivity page = openProduct(productIntent(1016));
		// The empty preview is checked only after the comment list request has been made.
		assertTrue(AppDriver.waitFor(() -> server.hits("/prod/getProCommentList") > 0, 5000));
		assertEquals(View.GONE, page.findViewById(R.id.prod_intro_comment_item).getVisibility());
		page.findViewById(R.id.prod_intro_comment).performClick();
		View comments = tab(page, "comments", Fragment.class).getView();
		assertTrue(AppDriver.waitFor(() -> comments.findViewById(R.id.prod_comments_tv_empty).getVisibility() == View.VISIBLE, 5000));
	}

	@Test
	public void theDescriptionTabShowsItsPicturesOrNoneAndTheAfterSalesTabItsText() {
		ProductDetailActivity page = openProduct(productIntent(1001));
		page.findViewById(R.id.prod_intro_detail).performClick();
		View desc = tab(page, "description", Fragment.class).getView();
		ListView pictures = (ListView) desc.findViewById(R.id.prod_desc_lv);
		// Product 1001 has two description pictures, after the list's header rows; the first is
		// its d1 picture's URL.
		assertTrue(AppDriver.waitFor(() -> pictures.getAdapter().getCount() == 2 + pictures.getHeaderViewsCount(), 5000));
		assertEquals(Catalogue.pictureUrl("p1001-d1"), pictures.getAdapter().getItem(pictures.getHeaderViewsCount()));

		page.findViewById(R.id.prod_tabs_tv_service).performClick();
		assertTrue(tab(page, "afterservice", Fragment.class).isVisible());
		page.findViewById(R.id.prod_tabs_tv_descp).performClick();
		// Going back to the description tab asks for the detail again, so the hit count reaches
		// two.
		assertTrue(AppDriver.waitFor(() -> server.hits("/prod/getProDetail") >= 2, 5000));

		page = openProduct(productIntent(1002));
		page.findViewById(R.id.prod_intro_detail).performClick();
		TextView empty = (TextView) tab(page, "description", Fragment.class).getView().findViewById(R.id.prod_desc_empty);
		// Product 1002 has no description pictures and shows 无.
		assertTrue(AppDriver.waitFor(() -> "无".equals(empty.getText().toString()), 5000));
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	/** The page a pager shows (the child nearest its scroll position). */
	static View shownPage(ViewPager pager) {
		View shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// Keeps the child whose left edge is closest to the scroll position; with pages at 0
			// and 480 and scrollX 480, the second page is picked.
			if (shown == null || Math.abs(child.getLeft() - pager.getScrollX()) < Math.abs(shown.getLeft() - pager.getScrollX())) {
				shown = child;
			}
		}
		return shown;
	}

	@Test
	public void aBannerPictureOpensFullScreenWherePagesTurnAndSaveAndBackReturnsToThatPage() {
		ProductDetailActivity page = openProduct(productIntent(1001));
		ViewPager banner = (ViewPager) page.findViewById(R.id.prod_introduct_banner);
		shownPage(banner).performClick();
		Intent opened = AppDriver.nextStarted(page, 5000);
		ProductLargeImageActivity large = AppDriver.open(opened);
		TextView title = (TextView) large.findViewById(R.id.prod_large_tv_title);
		// The title counts from 1 over three pictures.
		assertEquals("1/3", title.getText().toString());

		ViewPager pager = (ViewPager) large.findViewById(R.id.prod_large_viewpager);
		pager.setCurrentItem(2);
		assertEquals("2/3", title.getText().toString());
		// The picture has come (the loader no longer loads for the view).
		ImageView shown = (ImageView) shownPage(pager);
		// The save button is tapped only once the loader has finished with the view and a bitmap
		// shows.
		assertTrue(AppDriver.waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(shown) == null
				&& shown.getDrawable() instanceof BitmapDrawable, 10000));
		large.findViewById(R.id.prod_large_download).performClick();
		assertEquals("图片已下载至手机相册", ShadowToast.getTextOfLatestToast());
		// The picture is saved under temp with the product id and the picture's number, and one
		// media entry is titled in the same way.
		assertTrue(new File(CacheUtil.getCacheBasePath(), "temp/1001/2").isFile());
		assertEquals(1, large.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Images.Media.TITLE + "=?", new String[] { "1001-2" }, null).getCount());

		large.findViewById(R.id.prod_large_ib_back).performClick();
		assertTrue(large.isFinishing());
		// The pager's position comes back in the result, so the banner stands where full screen
		// left off.
		shadowOf(page).receiveResult(opened, shadowOf(large).getResultCode(), shadowOf(large).getResultIntent());
		assertEquals(2, banner.getCurrentItem());
	}

	private static List<String> suggested(ProductDetailActivity page) {
		return Arrays.asList(text(page, R.id.prod_introduct_tv_suggest_01_name), text(page, R.id.prod_introduct_tv_suggest_02_name),
				text(page, R.id.prod_introduct_tv_suggest_03_name));
	}

	@Test
	public void threeSuggestionsShowTheTitleBringsAnotherGroupAndATapOpensThatProduct() {
		Catalogue catalogue = server.catalogue;
		ProductDetailActivity page = openProduct(productIntent(1001));
		// Suggested: the best sellers of the next category.
		assertTrue(AppDriver.waitFor(() -> page.findViewById(R.id.prod_introduct_ll_suggest_container).getVisibility() == View.VISIBLE, 5000));
		// The first group is 1008, 1007 and 1006; tapping the title brings 1012, 1011 and 1010.
		assertEquals(Arrays.asList(catalogue.product(1008).name, catalogue.product(1007).name, catalogue.product(1006).name), suggested(page));
		// The price is shown as toPlainString gives it, with no scientific notation.
		assertEquals("¥" + catalogue.product(1008).price.toPlainString(), text(page, R.id.prod_introduct_tv_suggest_01_price));

		page.findViewById(R.id.prod_introduct_tv_suggest_title).performClick();
		assertTrue(AppDriver.waitFor(() -> catalogue.product(1012).name.equals(text(page, R.id.prod_introduct_tv_suggest_01_name)), 5000));
		assertEquals(Arrays.asList(catalogue.product(1012).name, catalogue.product(1011).name, catalogue.product(1010).name), suggested(page));
		// Pictures are asked for as address + "<size>x<size>.jpg".
		int size = CacheUtil.getProdWidthList1(page);
		assertTrue(AppDriver.waitFor(() -> server.hits("/pic/" + catalogue.product(1012).picture + "_" + size + "x" + size + ".jpg") > 0, 5000));

		page.findViewById(R.id.prod_introduct_iv_suggest_02_img).performClick();
		Intent next = AppDriver.nextStarted(page, 5000);
		assertEquals(catalogue.product(1011).name, text(openProduct(next), R.id.prod_introduct_tv_prod_name));
	}

	@Test
	public void signedOutTheFavouriteAsksForLoginFirstThenIsAddedOnce() {
		Passport.Account account = server.passport.register("13909090901", null, "fav901");
		ProductDetailActivity page = openProduct(productIntent(1005));
		page.findViewById(R.id.prod_introduct_iv_favorite).performClick();
		Intent login = AppDriver.nextStarted(page, 5000);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		Activity signedIn = AppDriver.signIn(account.mobile, "fav901");
		// The login screen's result code goes back to the page with no intent; the page then adds
		// the favourite it was asked for.
		shadowOf(page).receiveResult(login, shadowOf(signedIn).getResultCode(), null);
		assertTrue(AppDriver.waitFor(() -> page.getString(R.string._myfavorite_add_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Exactly once, after both taps.
		assertEquals(Arrays.asList(1005), account.favourites);

		// Signed in, the second time says it is there already.
		page.findViewById(R.id.prod_introduct_iv_favorite).performClick();
		assertTrue(AppDriver.waitFor(() -> page.getString(R.string._myfavorite_already_added).equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(Arrays.asList(1005), account.favourites);

		// Without a network it prompts; a screen re-created meanwhile does not bring the prompt back empty.
		android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		// No active network until the finally block puts the old one back, so later tests have a
		// network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		try {
			page.findViewById(R.id.prod_introduct_iv_favorite).performClick();
			assertTrue(AppDriver.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("dialog") != null, 5000));
		} finally {
			shadowOf(connectivity).setActiveNetworkInfo(network);
		}
		// Recreating the page must not bring back a prompt dialog without its content.
		ProductDetailActivity again = AppDriver.controller(page).recreate().get();
		assertTrue(AppDriver.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("dialog") == null, 5000));
	}

	@Test
	public void failedSuggestionsHideTheirSection() {
		server.failWith("/recommend/product", 500, "");
		ProductDetailActivity page = openProduct(productIntent(1001));
		// Once the bottom bar's progress is gone, the failed suggestions have hidden their
		// section.
		assertTrue(AppDriver.waitFor(() -> page.findViewById(R.id.prod_introduct_pb_bottombar).getVisibility() == View.GONE, 5000));
		assertEquals(View.GONE, page.findViewById(R.id.prod_introduct_ll_suggest_container).getVisibility());
	}

	/** The share panel (the last window the page opened). */
	private static View sharePanel(ProductDetailActivity page) {
		page.findViewById(R.id.prod_introduct_iv_share).performClick();
		// The panel is added as its own window; the last view the window manager holds is it.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(page.getSystemService(Context.WINDOW_SERVICE))).getViews();
		return windows.get(windows.size() - 1);
	}

	@Test
	public void eachShareTargetGoesThroughTheShareServiceAndClosesThePanel() {
		ProductDetailActivity page = openProduct(productIntent(1001));
		int[] targets = { R.drawable.share_friend, R.drawable.share_wx, R.drawable.share_sina, R.drawable.share_more };
		// Each of the four targets closes the panel after its tap.
		for (int target : targets) {
			View panel = sharePanel(page);
			assertTrue(AppDriver.waitFor(() -> panel.isAttachedToWindow(), 2000));
			panel.findViewById(target).performClick();
			assertTrue(AppDriver.waitFor(() -> !panel.isAttachedToWindow(), 2000));
		}
		View panel = sharePanel(page);
		// Tapping view 293857 closes the panel too.
		panel.findViewById(293857).performClick();
		assertTrue(AppDriver.waitFor(() -> !panel.isAttachedToWindow(), 2000));

		// WeChat returns to its callback screen, which the manifest declares.
		Intent wx = new Intent(page, WXEntryActivity.class);
		// Resolving the intent proves the manifest declares the callback screen, and that screen
		// finishes as soon as it opens.
		assertNotNull(page.getPackageManager().resolveActivity(wx, 0));
		assertTrue(AppDriver.open(wx).isFinishing());
	}

	/** Taps the page's spec row and returns the spec dialog it opens. */
	private static View specDialog(ProductDetailActivity page) {
		page.findViewById(R.id.prod_introduct_rl_spec).performClick();
		assertTrue(AppDriver.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("dialog") != null, 2000));
		return ((ProSkuDialogFragment) page.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
	}

	@Test
	public void aValuePickedInTheSpecDialogLoadsThatProductAndItsSpecRow() {
		ProductDetailActivity page = openProduct(productIntent(1009));
		View dialog = specDialog(page);
		List<SpecOptionView> values = AppDriver.shown(dialog, SpecOptionView.class);
		// Product 1009 has three values, with the first chosen; tapping the second shows 维生素C as
		// the chosen spec.
		assertEquals(3, values.size());
		assertTrue(values.get(0).isChosen());
		values.get(1).performClick();
		assertEquals("维生素C", ((TextView) dialog.findViewById(R.id.prosku_dialog_tv_showspec)).getText().toString());
		// The value without a product can't be picked.
		assertFalse(AppDriver.shown(dialog, SpecOptionView.class).get(2).hasOnClickListeners());

		// Confirming the dialog loads product 1010, the product of the picked value.
		dialog.findViewById(R.id.pd_select).performClick();
		assertTrue(AppDriver.waitFor(() -> page.findViewById(R.id.prod_introduct_tv_prod_name) != null
				&& server.catalogue.product(1010).name.equals(text(page, R.id.prod_introduct_tv_prod_name)), 5000));
		assertTrue(text(page, R.id.product_spec_textview).startsWith("维生素"));
	}

	@Test
	public void buyNowAfterAnotherSpecAddsTheChosenProduct() {
		Passport.Account account = CartTest.signInWithCart();
		ProductDetailActivity page = openProduct(productIntent(1009));
		View dialog = specDialog(page);
		AppDriver.shown(dialog, SpecOptionView.class).get(1).performClick();
		dialog.findViewById(R.id.pd_select).performClick();
		assertTrue(AppDriver.waitFor(() -> page.findViewById(R.id.prod_introduct_tv_prod_name) != null
				&& server.catalogue.product(1010).name.equals(text(page, R.id.prod_introduct_tv_prod_name)), 5000));
		page.findViewById(R.id.prod_detail_buynow).performClick();
		assertTrue(AppDriver.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Only 1010 is in the cart, not 1009.
		assertEquals(Arrays.asList(1010), new ArrayList<Integer>(server.cart.ofUser(account.uid).keySet()));
	}

	@Test
	public void theServiceLineAsksToConfirmThenCalls() {
		MainActivity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3));
		// CALL_PHONE is granted before the tap so the call can be started.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		TextView line = null;
		for (TextView view : AppDriver.shown(main.getWindow().getDecorView(), TextView.class)) {
			// The last shown text starting with 客服热线 is taken as the service line.
			if (view.getText().toString().startsWith("客服热线")) {
				line = view;
			}
		}
		line.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string._dialphone_confirm), ((TextView) confirm.findViewById(R.id.dilog_message)).getText().toString());
		confirm.findViewById(R.id.dialog_bt_ok).performClick();
		Intent call = AppDriver.nextStarted(main, 2000);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-0100", call.getDataString());
	}

	private static void addToCartAndSee(ProductDetailActivity page, String toast) {
		page.findViewById(R.id.prod_detail_add_to_cart).performClick();
		assertTrue(AppDriver.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Clears toasts so the next wait cannot pass on this one.
		ShadowToast.reset();
	}

	@Test
	public void addToCartSendsTheStepperCountAndEachAnswerShowsItsToast() {
		Passport.Account account = server.passport.register("13909090902", null, "cart902");
		AppDriver.signIn(account.mobile, "cart902");
		Cart.Lines cart = server.cart.ofUser(account.uid);
		ProductDetailActivity page = openProduct(productIntent(1001));
		// Two taps on view 5002 make the count 3, which the server stores.
		page.findViewById(5002).performClick();
		page.findViewById(5002).performClick();
		addToCartAndSee(page, "加入购物车成功");
		assertEquals(3, cart.get(1001).count);
		// 996 in the cart already: three more reach the limit of 999.
		cart.put(1001, 993);
		addToCartAndSee(page, "该商品已达到购买上限：999件");

		page = openProduct(productIntent(1006));
		// Five taps on product 1006 ask for more than the limit of 5, which the toast names.
		for (int i = 0; i < 5; i++) {
			page.findViewById(5002).performClick();
		}
		addToCartAndSee(page, page.getString(R.string._maxcanbuy, 5));
		// Product 1003 is sold out.
		addToCartAndSee(openProduct(productIntent(1003)), "加入购物车操作失败，此款商品已售罄");
		// Fills the cart with made-up ids from 90000 up to 50 kinds, so a new kind is refused.
		for (int i = 0; cart.size() < 50; i++) {
			cart.put(90000 + i, 1);
		}
		addToCartAndSee(openProduct(productIntent(1005)), "加入商品操作失败，购物车内商品种类已达上限（50种）");
	}

	@Test
	public void buyNowOnThePageAndOnTheFullScreenPicturesOpensTheCart() {
		ProductDetailActivity page = openProduct(productIntent(1008));
		// Buy now adds the product and opens the cart.
		page.findViewById(R.id.prod_detail_buynow).performClick();
		assertEquals(CartActivity.class.getName(), AppDriver.nextStarted(page, 5000).getComponent().getClassName());
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

		shownPage((ViewPager) page.findViewById(R.id.prod_introduct_banner)).performClick();
		ProductLargeImageActivity large = AppDriver.open(AppDriver.nextStarted(page, 5000));
		// The full-screen pictures have their own buy-now button, which also opens the cart.
		large.findViewById(R.id.apl_buy_now).performClick();
		assertEquals(CartActivity.class.getName(), AppDriver.nextStarted(large, 5000).getComponent().getClassName());
	}
}
