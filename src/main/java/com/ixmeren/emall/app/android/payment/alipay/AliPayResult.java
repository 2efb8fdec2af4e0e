/*
 * Parses the text returned by the Alipay client into a readable status, a message and the signed
 * result part, using a fixed table from result codes to status texts. Callers construct it with
 * the raw string, call parse() once, and only then read the getters, which return null until
 * parse() has run. isPaySucceed looks only at the result part, not at the status code, so it is
 * false before parse().
 */
package com.ixmeren.emall.app.android.payment.alipay;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The result string the Alipay client returns, of the form
 * resultStatus={9000};memo={...};result={...}. Nothing is read until parse() is called.
 */
public class AliPayResult {

	/**
	 * Alipay's published result codes.
	 */
	private static final Map<String, String> STATUS_TEXT = new HashMap<String, String>();
	static {
		STATUS_TEXT.put("9000", "操作成功");
		STATUS_TEXT.put("8000", "正在处理中");
		STATUS_TEXT.put("4000", "系统异常");
		STATUS_TEXT.put("4001", "数据格式不正确");
		STATUS_TEXT.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		STATUS_TEXT.put("4004", "该用户已解除绑定");
		STATUS_TEXT.put("4005", "绑定失败或没有绑定");
		STATUS_TEXT.put("4006", "订单支付失败");
		STATUS_TEXT.put("4010", "重新绑定账户");
		STATUS_TEXT.put("6000", "支付服务正在进行升级操作");
		STATUS_TEXT.put("6001", "用户中途取消支付操作");
		STATUS_TEXT.put("6002", "网络连接出错");
		STATUS_TEXT.put("7001", "网页支付失败");
	}

	private final String rawResult;
	private String resultStatus;
	private String resultMessage;
	private String result;

	public AliPayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * Splits the raw string. The status becomes "<text>(<code>)", e.g. "操作成功(9000)"; an unknown
	 * code keeps only "(<code>)" after an empty text. The message is the memo, or the status text
	 * when the memo is empty.
	 */
	public void parse() {
		String code = getContent("resultStatus");
		String text = STATUS_TEXT.containsKey(code) ? STATUS_TEXT.get(code) : "";
		// A missing resultStatus leaves the status null. For example, resultStatus={6001} gives
		// the cancel text followed by (6001), and an unlisted code such as 1234 gives just (1234).
		resultStatus = code == null ? null : text + "(" + code + ")";
		String memo = getContent("memo");
		resultMessage = TextUtils.isEmpty(memo) ? text : memo;
		result = getContent("result");
	}

	/**
	 * The text between "key={" and the next "}" in the raw string, or null when the key is absent.
	 */
	private String getContent(String key) {
		if (rawResult == null) {
			return null;
		}
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// The value ends at the first closing brace after the key, so a value cannot itself
		// contain a closing brace. When there is no closing brace, the rest of the string is
		// taken.
		int end = rawResult.indexOf("}", start);
		return end < 0 ? rawResult.substring(start) : rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	/**
	 * True when the signed result part reports success="true".
	 */
	public boolean isPaySucceed() {
		return result != null && result.contains("success=\"true\"");
	}
}
