package com.ixmeren.emall.app.android.callbackbeans;

/**
 * @ClassName: OrdiListItem
 */
public class OrdiListItem {

}
