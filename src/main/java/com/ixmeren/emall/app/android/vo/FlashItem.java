package com.ixmeren.emall.app.android.vo;

/**
 * 首页轮播图的一项；type 1 商品，2 店铺(params.name)，3 国家馆(params.name)，4 搜索，其他为活动页。
 */
public class FlashItem extends IndexItem {
}
