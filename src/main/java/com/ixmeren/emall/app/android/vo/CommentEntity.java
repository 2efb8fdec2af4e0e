/*
 * A serializable row for the comment list, built in one step by a thirteen-argument constructor
 * and then read through getters.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

/**
 * 点评列表中的一行，由 ProComment 和它的商品拼成；description 为商品名称。
 * isCommented 为 0 表示已评价。
 */
public class CommentEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private int proId;
	private String orderId;
	private String content;
	private String imageUrl;
	private String price;
	private String description;
	/**
	 * Stored as a short; getScore widens it to float, so 4 becomes 4.0f.
	 */
	private short score;
	private String title;
	private String time;
	private String reply;
	private String state;
	private int isCommented;

	/**
	 * Many of these parameters are Strings, so swapping two of them still compiles; callers have
	 * to keep this exact order.
	 */
	public CommentEntity(String id, int proId, String orderId, String content, String imageUrl, String price,
			String description, short score, String title, String time, String reply, String state, int isCommented) {
		this.id = id;
		this.proId = proId;
		this.orderId = orderId;
		this.content = content;
		this.imageUrl = imageUrl;
		this.price = price;
		this.description = description;
		this.score = score;
		this.title = title;
		this.time = time;
		this.reply = reply;
		this.state = state;
		this.isCommented = isCommented;
	}

	public String getId() {
		return id;
	}

	public int getProId() {
		return proId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public float getScore() {
		return score;
	}

	public String getTime() {
		return time;
	}

	public int getIsCommented() {
		return isCommented;
	}
}
