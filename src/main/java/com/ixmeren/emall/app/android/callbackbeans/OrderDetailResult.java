/*
 * Order detail answer that adds the order, the receiver's name, mobile and address as flat
 * strings, and the item and log lists to the inherited status and reason. None of these fields can
 * be set in this class.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.util.List;

import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdDTO;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdLog;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.Ordi;

/**
 * 订单详情返回的结果。
 */
public class OrderDetailResult extends StatusAndResonResult {

	private static final long serialVersionUID = 1L;

	private OrdDTO order;
	private String recvName;
	private String mobile;
	private String address;
	/**
	 * Both lists stay null unless the answer carried them.
	 */
	private List<Ordi> ordiList;
	private List<OrdLog> logList;

	public OrdDTO getOrder() {
		return order;
	}

	public String getRecvName() {
		return recvName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public List<Ordi> getOrdiList() {
		return ordiList;
	}

	public List<OrdLog> getLogList() {
		return logList;
	}
}
