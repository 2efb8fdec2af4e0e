/*
 * A home page block with a title, a hidden flag and a list of clickable pictures, each of which is
 * an IndexItem.
 */
package com.ixmeren.emall.app.android.vo;

import java.util.List;

/**
 * 首页的一个活动区块：标题和它的几张活动图片(至少三张)。
 */
public class Action {

	private String title;
	private boolean isHidden;
	private List<ActionItem> apppics;

	public String getTitle() {
		return title;
	}

	public boolean isHidden() {
		return isHidden;
	}

	/**
	 * Returns the list itself, so changes made through it change this block.
	 */
	public List<ActionItem> getApppics() {
		return apppics;
	}

	/**
	 * 活动区块中的一张图片，点击方式同 IndexItem。
	 */
	public static class ActionItem extends IndexItem {
	}
}
