/*
 * A home recommendation block: a title, a hidden flag and an array of products, each product with
 * its own hidden flag that can be checked separately.
 */
package com.ixmeren.emall.app.android.vo;

import java.math.BigDecimal;

/**
 * 首页的推荐商品区：标题和商品列表。
 */
public class PromoteItem {

	private String title;
	private boolean isHidden;
	private PromotionItem[] pros;

	public String getTitle() {
		return title;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public PromotionItem[] getPros() {
		return pros;
	}

	/**
	 * 推荐区的一个商品；pid 为商品 id 的十进制字符串。
	 */
	public static class PromotionItem {

		/**
		 * Kept as a string, so turning it into an int with Integer.parseInt throws
		 * NumberFormatException if it is not made of decimal digits.
		 */
		private String pid;
		private String title;
		private String img;
		/**
		 * Compare these prices with compareTo, because BigDecimal equals also compares scale, so
		 * 1.0 and 1.00 are not equal.
		 */
		private BigDecimal price;
		private BigDecimal marketPrice;
		private boolean isHidden;

		public String getPid() {
			return pid;
		}

		public String getTitle() {
			return title;
		}

		public String getImg() {
			return img;
		}

		public BigDecimal getPrice() {
			return price;
		}

		public BigDecimal getMarketPrice() {
			return marketPrice;
		}

		public boolean isHidden() {
			return isHidden;
		}
	}
}
