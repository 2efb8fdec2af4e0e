/*
 * One ordered product line with id, name, picture, quantity and a BigDecimal unit price;
 * Serializable so OrderProsFragment can put a list of them in its arguments.
 */
package com.ixmeren.emall.app.android.callbackbeans.mlwbeans;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单中的一个商品。
 */
public class Ordi implements Serializable {

	private static final long serialVersionUID = 1L;

	private int proId;
	private String proName;
	private String proPic;
	private int saleNum;
	private BigDecimal uintPrice;

	public int getProId() {
		return proId;
	}

	public String getProName() {
		return proName;
	}

	public String getProPic() {
		return proPic;
	}

	public int getSaleNum() {
		return saleNum;
	}

	public BigDecimal getUintPrice() {
		return uintPrice;
	}
}
