/*
 * Describes one HTTP request: its context, URL, parameters and method type, plus switches for
 * timeout, result member, JSON parsing and cookie handling that the sending code reads.
 */
package com.ixmeren.emall.app.android.vo;

import java.util.List;
import java.util.Map;

import android.content.Context;

/**
 * 一次网络请求的描述：地址、参数、请求方式(0 GET, 1 POST)，以及 HttpHelper 用到的各项设置。
 * 默认按 JSON 解析结果、带 cookie 请求并用返回的 cookie 更新缓存；timeout 为 0 时用客户端的默认超时。
 */
public class RequestObject {

	private Context context;
	private String url;
	/**
	 * Map keys are unique, so a parameter repeated under one name has to go into extraParams
	 * instead.
	 */
	private Map<String, String> simpleParams;
	/** 同名参数可重复出现时用的 [key, value] 对 */
	private List<String[]> extraParams;
	private int type;
	private int timeout = 0;
	/** 结果 JSON 中要取出的成员名，如 "data" */
	private String callbackParam;
	private boolean isJson = true;
	private boolean withCookie = true;
	private boolean updateCookie = true;

	/**
	 * Takes only the four core values; the extra parameters, callback member and flags are set
	 * afterwards through setters.
	 */
	public RequestObject(Context context, String url, Map<String, String> simpleParams, int type) {
		this.context = context;
		this.url = url;
		this.simpleParams = simpleParams;
		this.type = type;
	}

	public Context getContext() {
		return context;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getSimpleParams() {
		return simpleParams;
	}

	public List<String[]> getExtraParams() {
		return extraParams;
	}

	/**
	 * Stores the list itself; each element is a two-item array of key then value, so adding
	 * {"id","7"} twice sends id twice.
	 */
	public void setExtraParams(List<String[]> extraParams) {
		this.extraParams = extraParams;
	}

	public int getType() {
		return type;
	}

	public int getTimeout() {
		return timeout;
	}

	public String getCallbackParam() {
		return callbackParam;
	}

	public void setCallbackParam(String callbackParam) {
		this.callbackParam = callbackParam;
	}

	public boolean isJson() {
		return isJson;
	}

	public void setJson(boolean isJson) {
		this.isJson = isJson;
	}

	public boolean isWithCookie() {
		return withCookie;
	}

	public void setWithCookie(boolean withCookie) {
		this.withCookie = withCookie;
	}

	public boolean isUpdateCookie() {
		return updateCookie;
	}

}
