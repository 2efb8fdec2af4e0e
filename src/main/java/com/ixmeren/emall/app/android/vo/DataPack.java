/*
 * A serializable wrapper around one string-to-string map; getData returns that map itself, not a
 * copy.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * 通用数据包，data 里按键取值（如运费提示的 message）。
 */
public class DataPack implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, String> data;

	public Map<String, String> getData() {
		return data;
	}
}
