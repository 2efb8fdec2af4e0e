/*
 * Activity states, each with a short code and a description. getByCode checks every constant
 * against the argument cast to short and returns the last match, or null if none matches: 1 gives
 * UP, 2 gives null.
 */
package com.ixmeren.emall.app.android.vo;

public enum ActState {
	
	CREATED((0), "已创建"), UP((1),"上架"), DOWN((-1),"下架");
	
	private short state;
	private String desc;
	
	ActState(int value, String desc) {
		this.state = (short)value;
		this.desc = desc;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public short getState() {
		return state;
	}
	
	public static ActState getByCode(int code) {
		ActState result = null;
		for (ActState actState : ActState.values()) {
			if(((short)(code)) == actState.getState()) {
				result = actState;
			}
		}
		return result;
	}
}
