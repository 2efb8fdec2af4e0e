/*
 * Mutable holder for one recorded application error, with one string field per column of the error
 * log table and a plain getter and setter for each. ErrorLogStore.saveLog copies every field into
 * a row, while getUnuploadedLogs fills back only the id, login, device, app, version, page name,
 * description and record time fields. Nothing here validates or converts values; all are kept as
 * strings, including times and the status.
 */
package com.ixmeren.emall.app.android.crash;

/**
 * 应用异常实体，用于异常记录
 */
public class ErrorLog {
	
	/** 日志ID */
	private String errorLogId;
	
	/** 登录用户编号 */
	private String loginId;
	
	/** 人员名称 */
	private String personName;
	
	/** 设备编号 */
	private String deviceId;
	
	/** 设备类型名称 */
	private String deviceTypeName;
	
	/** 应用编号 */
	private String appId;
	
	/** 应用名称 */
	private String appName;
	
	/** 应用版本 */
	private String appVersion;
	
	/** 模块编码 */
	private String moduleCode;
	
	/** 模块名称 */
	private String moduleName;
	
	/** 页面编号 */
	private String pageId;
	
	/** 页面名称 */
	private String pageName;
	
	/** 异常内容 */
	private String errorDescription;
	
	/** 记录时间 */
	private String createDt;
	
	/** 上传时间 */
	private String uploadDt;
	
	/** 更新人 */
	private String updater;
	
	/** 状态 */
	private String status;

	/**
	 * Primary key of the stored row; saveLog deletes and then replaces any row with the same id,
	 * so reusing an id overwrites the earlier record.
	 */
	public String getErrorLogId() {
		return errorLogId;
	}

	public void setErrorLogId(String errorLogId) {
		this.errorLogId = errorLogId;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	/**
	 * The table declares this column VARCHAR(14); this class enforces no format or length.
	 */
	public String getCreateDt() {
		return createDt;
	}

	public void setCreateDt(String createDt) {
		this.createDt = createDt;
	}

	public String getUploadDt() {
		return uploadDt;
	}

	public void setUploadDt(String uploadDt) {
		this.uploadDt = uploadDt;
	}

	public String getUpdater() {
		return updater;
	}

	public void setUpdater(String updater) {
		this.updater = updater;
	}

	/**
	 * saveLog ignores this value and always stores the pending status; only updateStatus reads it,
	 * writing it into the row named by its errorLogId argument.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
