/*
 * The mutable result of a version check, filled through setters and read through getters.
 */
package com.ixmeren.emall.app.android.vo;

/**
 * 版本检查的结果。errorCode 为 0 表示检查成功，此时 hasUpdate 说明是否有新版本；
 * updateType 为 1 时为强制更新。
 */
public class VersionUpdate {

	private boolean update;
	private int versionCode;
	private String versionName;
	private String desc;
	private int updateType;
	private int errorCode;
	/**
	 * Holds an exception alongside errorCode; nothing here keeps the two consistent, so set both
	 * together.
	 */
	private Exception error;

	public boolean hasUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public Exception getError() {
		return error;
	}

	public void setError(Exception error) {
		this.error = error;
	}
}
