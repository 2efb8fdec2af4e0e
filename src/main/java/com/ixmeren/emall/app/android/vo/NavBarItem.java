/*
 * Navigation item whose title is derived lazily from its params when no title was set.
 */
package com.ixmeren.emall.app.android.vo;

public class NavBarItem extends IndexItem{
	private String title;
	
	public String getTitle() {
		if(title==null){
			// Type 4 uses "keyword" and type 5 uses "actName". Other types leave the title null,
			// and a null result is retried on the next call.
			switch(getType()){
			case 4:
				title=(String)getParams().get("keyword");
				break;
			case 5:
				title=(String)getParams().get("actName");
				break;
			}
		}
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
