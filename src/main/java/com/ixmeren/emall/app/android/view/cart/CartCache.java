/*
 * Keeps a guest's cart between runs, restores it on start and turns a cart result into the badge
 * count. saveCartToCache writes the guest's items to the cache file "0" and, when a cartid cookie
 * exists, every current cookie to "0cartid"; for a logged-in user it writes an empty set instead.
 * restoreCartFromCache reads both files and puts the saved cookies back into CookieUtil. If items
 * were saved, it posts a cart request on a new thread, and its CartLoadHandler applies
 * countCartItems. fetchCart posts the same request with CartFetchHandler as receiver.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Context;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.CookieUtil;
import com.ixmeren.emall.app.android.utils.FileUtil;
import com.ixmeren.emall.app.android.vo.CartSaveSimplaEty;
import com.ixmeren.emall.app.android.vo.CartSaveSimplaEtys;
import com.ixmeren.emall.app.android.vo.MyCookieEty;
import com.ixmeren.emall.app.android.vo.MyCookieEtys;
import com.ixmeren.emall.app.android.vo.RequestObject;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class CartCache {
	
	protected static int cartCount = 0;
	
	private static final String cartIdCookieKey = "cartid";//购物车ID的COOKIE KEY值
	
	/**
	 * Starts true and is cleared by CartLoadHandler once a CartResult has been handled; nothing
	 * here sets it back.
	 */
	public static boolean cartLoading = true;
	
	public static void saveCartToCache(CartResult cartResult){
		CartSaveSimplaEtys saveCartEtys = new CartSaveSimplaEtys();
		if(!AppConfig.isLoggedIn){//游客状态下
			//保存非会员状态下购物车数据
			SimpleActAndroidProVO[] actVOs = cartResult.getSingleItems();
			// If the result carries no item array nothing is written, so an earlier cache file
			// stays as it was.
			if(actVOs != null){
				List<CartSaveSimplaEty> cartList = new ArrayList<CartSaveSimplaEty>();
				for (SimpleActAndroidProVO vo : actVOs) {
					// Each item is flattened into a CartSaveSimplaEty holding its product, prices,
					// activity ids, selection state and buy counts.
					cartList.add(new CartSaveSimplaEty(vo.getMessType(), vo.getSimpleProduct(), vo.getRealPrice(), 
							vo.getProRealStatus(), vo.isJoinCalculatePrice(), vo.getCurProductTotalPrice(), 
							vo.getCurSaveTotalPrice(), vo.getJoinSingleActId(), vo.getJoinMultiActId(), 
							vo.getProductId(), vo.getCreateCartTime(), vo.getUserIsSelected(), vo.getBuyCount(), 
							vo.getToBuyCount(), vo.getBuyType(), vo.getSelectedSingleActId(), vo.getSelectedMultiActId()));
				}
				
				saveCartEtys.setEtys(cartList.toArray(new CartSaveSimplaEty[cartList.size()]));
				//写入缓存文件
				FileUtil.writeObject(CacheUtil.getCacheBasePath() + File.separator + "0", saveCartEtys);
				FileUtil.readObject(CacheUtil.getCacheBasePath() + File.separator + "0");
				
				// The cookie file is written only when a cartid cookie exists, yet it stores every
				// cookie in the map, not just that one.
				if(CookieUtil.getCookies() != null && CookieUtil.getCookies().get(cartIdCookieKey) != null){
					FileUtil.writeObject(CacheUtil.getCacheBasePath() + File.separator + "0" + cartIdCookieKey, 
							toCookieCacheObject(CookieUtil.getCookies()));
				}
			}
		} else {
			//如果已经登录了，直接写空到本地
			FileUtil.writeObject(CacheUtil.getCacheBasePath() + File.separator + "0", saveCartEtys);
		}
	}
	
	/**
	 * Copies each cookie's attributes into a MyCookieEty so the whole set can be written with
	 * FileUtil; a null map gives null, an empty map an empty array.
	 */
	private static Object toCookieCacheObject(Map<String, Cookie> cookies) {
		if(cookies == null || cookies.keySet() == null){
			return null;
		}
		MyCookieEtys result = null;
		List<MyCookieEty> list = new ArrayList<MyCookieEty>();
		for (String key : cookies.keySet()) {
			Cookie cookie = cookies.get(key);
			MyCookieEty ety = new MyCookieEty();
			ety.setComment(cookie.getComment());
			ety.setCommentURL(cookie.getCommentURL());
			ety.setDomain(cookie.getDomain());
			ety.setName(cookie.getName());
			ety.setPath(cookie.getPath());
			ety.setValue(cookie.getValue());
			ety.setExpiryDate(cookie.getExpiryDate());
			ety.setPorts(cookie.getPorts());
			ety.setVersion(cookie.getVersion());
			list.add(ety);
		}
		result = new MyCookieEtys();
		result.setCookies(list.toArray(new MyCookieEty[list.size()]));
		return result;
	}

	/**
	 * 从缓存中还原购物车数据
	 * @param context 用于获取发请求所必需的相关信息的上下文
	 * @param needShow 未使用
	 */
	public static void restoreCartFromCache(Context context, boolean needShow){
		//从缓存中读取购物车数据，一个是会话ID的还原，一个是详细购物车数据的还原
		CartSaveSimplaEtys etys = (CartSaveSimplaEtys)FileUtil.readObject(CacheUtil.getCacheBasePath() + File.separator + "0");
		// A missing cookie file gives null here, and the restore then goes ahead without cookies.
		MyCookieEtys my = (MyCookieEtys)FileUtil.readObject(CacheUtil.getCacheBasePath() + File.separator + "0"+ cartIdCookieKey);
		// Only the presence of saved items gates the request; their contents are not put into it,
		// and the request carries just jsonType.
		if(etys != null && etys.getEtys() != null && etys.getEtys().length > 0){
			final Map<String, String> params = new HashMap<String, String>();
			final String url = AppConfig.CART_OPT_URL;
			params.put("jsonType", "json");
			RequestObject requestObject = new RequestObject(context, url, params, RequestManager.METHOD_POST);
			
			CartLoadHandler resultHandler = new CartLoadHandler(context);
			if(my != null && my.getCookies() != null){
				for (MyCookieEty ety : my.getCookies()) {
					// Only name, value, comment, domain, expiry, path and version are set back;
					// ports and comment URL stay unset.
					BasicClientCookie cookie = new BasicClientCookie(ety.getName(), ety.getValue());
					cookie.setComment(ety.getComment());
					cookie.setDomain(ety.getDomain());
					cookie.setExpiryDate(ety.getExpiryDate());
					cookie.setPath(ety.getPath());
					cookie.setVersion(ety.getVersion());
					// Cookies land in CookieUtil before the task thread starts, so they are in
					// place when the request runs.
					CookieUtil.cacheCookie(cookie.getName(), cookie);
				}
			}
			
			BaseTask taskObject = new BaseTask(requestObject, CartResult.class, resultHandler);
			new Thread(taskObject).start();
		}
	}
	
	/**
	 * 统计购物车中有效商品的购买数量
	 * @param obj
	 */
	public static int countCartItems(CartResult obj){
		final SimpleActAndroidProVO[] specialItems = obj.getSingleItems();
		int num = 0;
		if(specialItems != null){
			for (SimpleActAndroidProVO vo : specialItems) {
				// A product that is not in state 1 or has stock below 1 is skipped; an item with
				// no product at all is still counted at its own buy count.
				if (vo.getSimpleProduct() != null) {
					if(vo.getSimpleProduct().getState() != 1){
						continue;//不是上架状态的商品不给视作有效
					} else if(vo.getSimpleProduct().getStock() < 1){
						continue;//无库存则视为失效
					}
				}
				int buyCount = vo.getBuyCount();
				if (vo.getSimpleProduct() != null) {
					// The count is capped by stock, then by 999: buyCount 5 with stock 3 adds 3,
					// buyCount 1500 with stock 2000 adds 999.
					buyCount = buyCount > vo.getSimpleProduct().getStock() ? vo.getSimpleProduct().getStock() : buyCount;
				}
				buyCount = buyCount > 999 ? 999 : buyCount;//购买上限是999
				num += buyCount;
			}
		} else {
			// Without an item array the result's own total count is returned unchanged.
			num = obj.getBuyTotalCount();
		}
		return num;
	}
	
	/**
	 * 从服务端取购物车内容
	 * @param context 实例化时需要的上下文
	 */
	public static void fetchCart(Context context){
		// Unlike restoreCartFromCache it sends the request unconditionally and reinstates no
		// cookies.
		final Map<String, String> params = new HashMap<String, String>();
		final String url = AppConfig.CART_OPT_URL;
		params.put("jsonType", "json");
		RequestObject requestObject = new RequestObject(context, url, params, RequestManager.METHOD_POST);
		
		CartFetchHandler handler = new CartFetchHandler();
		
		BaseTask task = new BaseTask(requestObject, CartResult.class, handler);
		new Thread(task).start();
	}
}
