/*
 * Serializable product detail, so it can be passed in intents. It holds names, two prices, image
 * addresses, the sale state and times, the comment count, a transport tip and two SKU lists. Every
 * field is read-only here and is filled only by parsing.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import com.ixmeren.emall.app.android.vo.PropSkuDto;
import com.ixmeren.emall.app.android.vo.SinglePropSkuDto;
import com.ixmeren.emall.app.android.vo.TransportPriceTip;

/**
 * 商品详情。saleTime 不为 0 时为预售商品，preSendTime 为预计发货时间；isProState 为 true 表示在售。
 */
public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	private int proId;
	private String proName;
	private String advName;
	/**
	 * Boxed Double, so a missing price stays null instead of becoming 0.
	 */
	private Double mlwPrice;
	private Double marketPrice;
	/**
	 * Image addresses in the order received; null when absent.
	 */
	private List<String> imageUrls;
	private boolean isProState;
	private long saleTime;
	private Date preSendTime;
	private int totalCmtNum;
	private TransportPriceTip tip;
	/**
	 * Two separate SKU lists are kept, and each stays null unless the answer carried it.
	 */
	private List<PropSkuDto> propSkuDtoList;
	private List<SinglePropSkuDto> singlePropSkuDtoList;

	public int getProId() {
		return proId;
	}

	public String getProName() {
		return proName;
	}

	public String getAdvName() {
		return advName;
	}

	public Double getMlwPrice() {
		return mlwPrice;
	}

	public Double getMarketPrice() {
		return marketPrice;
	}

	public List<String> getImageUrls() {
		return imageUrls;
	}

	public boolean isProState() {
		return isProState;
	}

	public long getSaleTime() {
		return saleTime;
	}

	public Date getPreSendTime() {
		return preSendTime;
	}

	public int getTotalCmtNum() {
		return totalCmtNum;
	}

	public TransportPriceTip getTip() {
		return tip;
	}

	public List<PropSkuDto> getPropSkuDtoList() {
		return propSkuDtoList;
	}

	public List<SinglePropSkuDto> getSinglePropSkuDtoList() {
		return singlePropSkuDtoList;
	}
}
