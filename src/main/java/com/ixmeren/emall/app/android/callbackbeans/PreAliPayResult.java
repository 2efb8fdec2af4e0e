/*
 * Bundles what a third-party payment step needs: the payment parameters, the chosen gateway, the
 * allowed app pay codes, an encoded key string, and three text fields for message, info and state.
 * Because it is Serializable, ThirdPayParam and PaymentGateWay must also be serializable for Java
 * serialization to work.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.io.Serializable;

/**
 * @ClassName: PreAliPayResult
 */
public class PreAliPayResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private ThirdPayParam thirdPayParam;
	
	private PaymentGateWay payment;
	
	/**
	 * Stored as the array that was passed in; null until set.
	 */
	private String[] appPayCodes;
	
	private String enCode;
	
	private String mess;
	
	private String info;
	
	/**
	 * Text state. It is unlike the boolean flags of the StatusAndResonResult family, which this
	 * class does not extend.
	 */
	private String state;

	public ThirdPayParam getThirdPayParam() {
		return thirdPayParam;
	}

	public void setThirdPayParam(ThirdPayParam thirdPayParam) {
		this.thirdPayParam = thirdPayParam;
	}

	public PaymentGateWay getPayment() {
		return payment;
	}

	public void setPayment(PaymentGateWay payment) {
		this.payment = payment;
	}

	public String[] getAppPayCodes() {
		return appPayCodes;
	}

	public void setAppPayCodes(String[] appPayCodes) {
		this.appPayCodes = appPayCodes;
	}

	public String getEnCode() {
		return enCode;
	}

	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}

	public String getMess() {
		return mess;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	
	
	
}
