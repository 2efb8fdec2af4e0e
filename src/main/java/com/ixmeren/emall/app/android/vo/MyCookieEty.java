/*
 * A serializable bean that holds one cookie's name, value, comment, domain, path, expiry, ports
 * and version as separate fields. Each field has a plain getter and setter, so a cookie can be
 * copied field by field into this object and back.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 可序列化保存的 cookie，字段与 org.apache.http.cookie.Cookie 对应。
 */
public class MyCookieEty implements Serializable {
	/**
	 * Fixed at 1 so that cookies saved earlier still deserialize as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	private String comment;
	private String commentURL;
	private String domain;
	private String path;
	private Date expiryDate;
	private int[] ports;
	private int version;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCommentURL() {
		return commentURL;
	}
	public void setCommentURL(String commentURL) {
		this.commentURL = commentURL;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public Date getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(Date expiryDate) {
		// Stores the given Date object, not a copy, so changing that Date later changes this
		// cookie's expiry.
		this.expiryDate = expiryDate;
	}
	public int[] getPorts() {
		return ports;
	}
	public void setPorts(int[] ports) {
		// The caller's array is kept and returned as is, so changes to it on either side show in
		// the other.
		this.ports = ports;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
}
