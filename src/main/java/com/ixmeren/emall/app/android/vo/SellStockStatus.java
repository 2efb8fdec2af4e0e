/*
 * Three stock levels, declared from most stock to least.
 */
package com.ixmeren.emall.app.android.vo;

/**
 * 库存状态：10 件及以上为充足，1 到 9 件为紧张，0 为缺货。
 */
public enum SellStockStatus {
	SufficientStock, StressStock, StockOut
}
