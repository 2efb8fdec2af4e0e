/*
 * A serializable type with no fields, an explicit public no-argument constructor and a fixed
 * serialVersionUID.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

/**
 * 商品详情中的运费提示。
 */
public class TransportPriceTip implements Serializable {
	private static final long serialVersionUID = 1L;

	public TransportPriceTip() {
	}
}
