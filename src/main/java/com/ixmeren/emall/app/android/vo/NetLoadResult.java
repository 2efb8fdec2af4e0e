/*
 * Five outcomes of a network load, as plain constants with no data.
 */
package com.ixmeren.emall.app.android.vo;

public enum NetLoadResult {
	SUCCESS, CONNECT_TIMEOUT, EMPTY, FULL, ERROR;
}
