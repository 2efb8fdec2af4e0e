package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.utils.BrowseRecordUtil;
import com.ixmeren.emall.app.android.utils.DateUtil;
import com.ixmeren.emall.app.android.view.CursorViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppDriver;
import stubserver.Catalogue;
import stubserver.ShopServer;

/** The product page: details, comments, description, pictures, suggestions, favourites, share, specs, cart, service. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

	private final ShopServer server = AppDriver.server();

	@After
	public void tearDown() {
		AppDriver.closeAll();
		BrowseRecordUtil.clearRecords();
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
		assertEquals(product.id, BrowseRecordUtil.getBrowseRecords(page).getFirst().getProId());
	}

	@Test
	public void severalPicturesFillTheBannerAndSpecsShowTheirRow() {
		ProductDetailActivity page = openProduct(productIntent(1001));
		CursorViewPager banner = (CursorViewPager) page.findViewById(R.id.prod_introduct_banner);
		assertEquals(3 + 2, banner.getAdapter().getCount());
		assertEquals(View.GONE, page.findViewById(R.id.prod_introduct_rl_spec).getVisibility());

		page = openProduct(productIntent(1009));
		assertEquals(View.VISIBLE, page.findViewById(R.id.prod_introduct_rl_spec).getVisibility());
		assertEquals("已选规格(深海鱼油)", text(page, R.id.product_spec_textview));
	}

	@Test
	public void aPresaleProductShowsItsTagAndOneNotOnSaleHasItsButtonsOff() {
		ProductDetailActivity page = openProduct(productIntent(1002));
		Catalogue.Product product = server.catalogue.product(1002);
		String sendTime = DateUtil.getDateTimeStr(new java.util.Date(java.time.LocalDateTime.parse(product.sendTime.replace(' ', 'T'))
				.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()));
		assertEquals(page.getString(R.string._presale_tag, sendTime), text(page, R.id.prod_introduct_presale_tag));

		page = openProduct(productIntent(1014));
		assertFalse(page.findViewById(R.id.prod_detail_add_to_cart).isEnabled());
		assertFalse(page.findViewById(R.id.prod_detail_buynow).isEnabled());
	}

	@Test
	public void anUnknownProductToastsItsId() {
		ProductDetailActivity page = AppDriver.open(productIntent(999));
		assertTrue(AppDriver.waitFor(() -> "未找到id为999的商品".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(null, page.findViewById(R.id.prod_introduct_tv_prod_name));
	}
}
