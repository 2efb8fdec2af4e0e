/*
 * Envelope for a recommendation response: a status string, an int numFound, a request id, an A/B
 * test holder and an array of products. Nothing here ties numFound to the array length.
 */
package com.ixmeren.emall.app.android.vo;

public class RecommendResult {
	private String status;
	private int numFound;
	private String reqId;
	
	private RecommendAbTest abtest;
	private RecommendPro[] productList;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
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
	public RecommendAbTest getAbtest() {
		return abtest;
	}
	public void setAbtest(RecommendAbTest abtest) {
		this.abtest = abtest;
	}
	public RecommendPro[] getProductList() {
		return productList;
	}
	/**
	 * Stores the caller's array reference as-is, and getProductList returns that same reference,
	 * so changes through either side are shared.
	 */
	public void setProductList(RecommendPro[] productList) {
		this.productList = productList;
	}
	
	
	
}
