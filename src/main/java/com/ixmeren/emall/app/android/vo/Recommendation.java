/*
 * Pairs a name with two Action references, squareAction and flatAction. The plain getters and
 * setters do no null checks, so either action may be absent.
 */
package com.ixmeren.emall.app.android.vo;

public class Recommendation {
	
	private String name;
	private Action squareAction;
	private Action flatAction;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Action getSquareAction() {
		return squareAction;
	}
	public void setSquareAction(Action squareAction) {
		this.squareAction = squareAction;
	}
	public Action getFlatAction() {
		return flatAction;
	}
	public void setFlatAction(Action flatAction) {
		this.flatAction = flatAction;
	}
	
	

}
