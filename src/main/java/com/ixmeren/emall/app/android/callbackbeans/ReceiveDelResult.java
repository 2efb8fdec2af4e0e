package com.ixmeren.emall.app.android.callbackbeans;

//@ClassName: ReceiveDelResult
public class ReceiveDelResult{

}
