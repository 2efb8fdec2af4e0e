/*
 * Pairs an array of comment entities with separate paging information. Unlike CommendResult it
 * holds no status fields, and both members stay null until set.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * @ClassName: CommendResultDetail
 * @Description: 点评查询返回的对象
 */
public class CommendResultDetail {
	
	private CommendEntity [] entityList;
	private CommendPageEntity pageInfo;
	
	public CommendEntity[] getEntityList() {
		return entityList;
	}
	public void setEntityList(CommendEntity[] entityList) {
		this.entityList = entityList;
	}

	
	public CommendPageEntity getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(CommendPageEntity pageInfo) {
		this.pageInfo = pageInfo;
	}

}
