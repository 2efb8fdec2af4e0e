/*
 * Holds a search page: the total hit count, the request id, the product list and keyword items.
 * numFound is kept separately from productList, and nothing ties it to the size of the list.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.util.List;

/**
 * 搜索页  数据载体
 * @ClassName: StoreProsResult
 */
public class StoreProsResult {

	private int numFound;
	
	private String reqId;//请求的 Id
	
	private List<FallItemVo> productList; //商品列表数据
	
	private List<CmsItem> keywords;
	
	public int getNumFound() {
		return numFound;
	}

	public void setNumFound(int numFound) {
		this.numFound = numFound;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public List<FallItemVo> getProductList() {
		return productList;
	}

	public void setProductList(List<FallItemVo> productList) {
		this.productList = productList;
	}


	public List<CmsItem> getKeywords() {
		return keywords;
	}

	public void setKeywords(List<CmsItem> keywords) {
		this.keywords = keywords;
	}

}
