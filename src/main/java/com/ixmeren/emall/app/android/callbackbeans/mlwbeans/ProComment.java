/*
 * One product comment with its ids, order id, text, score, time and state, plus the SimpleProduct
 * it belongs to. The number fields are boxed, so each one is null when absent.
 */
package com.ixmeren.emall.app.android.callbackbeans.mlwbeans;

import com.ixmeren.emall.app.android.vo.SimpleProduct;
import java.io.Serializable;
import java.util.Date;

/**
 * 一条商品点评及其商品。
 */
public class ProComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer proId;
	private String orderId;
	private String content;
	/**
	 * score and state are Short; unboxing a missing one throws NullPointerException.
	 */
	private Short score;
	private Date createTime;
	private Short state;
	private SimpleProduct simpleProduct;

	public Integer getId() {
		return id;
	}

	public Integer getProId() {
		return proId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getContent() {
		return content;
	}

	public Short getScore() {
		return score;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Short getState() {
		return state;
	}

	public SimpleProduct getSimpleProduct() {
		return simpleProduct;
	}
}
