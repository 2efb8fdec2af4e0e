/*
 * Wraps the reply to adding a product to the cart: a status string that is matched against the
 * four constants, and the cart contents that come back with it.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 商品加入购物车返回的 result
 * @ClassName: CartAddProResult
 */
public class CartAddProResult {
	
	public static final String  SUCCESS = "success";//成功
	public static final String  FULL = "full";//已经到最大
	public static final String  SERVERERROR = "server_error";//服务器错误
	public static final String  NOTEXIST = "not_exist";//该商品不存在
	
	/**
	 * Normally one of the constant values. Compare it with equals, since it is a String and may
	 * also be null.
	 */
	private String status;
	private CartResult returnContent;
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public CartResult getReturnContent() {
		return returnContent;
	}
	public void setReturnContent(CartResult returnContent) {
		this.returnContent = returnContent;
	}
	
}
