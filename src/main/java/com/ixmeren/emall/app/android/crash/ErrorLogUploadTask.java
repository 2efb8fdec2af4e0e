/*
 * An AsyncTask tied to an Activity whose onPreExecute, onCancelled and onPostExecute only call the
 * superclass, and whose doInBackground returns null without doing work. Two private helpers sit
 * beside them: toJson writes one ErrorLog as a single-object JSON array in the same key layout as
 * ErrorLogStore.getUnuploadedLogsJson, and deleteLogById removes a stored log through
 * ErrorLogStore.deleteLog.
 */
package com.ixmeren.emall.app.android.crash;

import android.app.Activity;
import android.os.AsyncTask;

import com.ixmeren.emall.app.android.utils.Logger;

import org.json.JSONObject;

public class ErrorLogUploadTask extends AsyncTask<Object, Object, Object> {
	Activity activity;
	public boolean cancelled = false;
	
	public ErrorLogUploadTask(Activity activity) {
		this.activity = activity;
	}
	
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
    
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		Object result = null;
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}

	/**
	 * Output has the form [{"ERROR_LOG_ID":"...", ..., "CREATE_DT":"..."}]; each value is quoted
	 * by JSONObject.quote, and a null field becomes the string "null". The page name goes under
	 * PAGE_ACTIVITY, and the app name is whatever the object holds.
	 */
	private String toJson(ErrorLog errorLog) {
		StringBuilder sb = new StringBuilder();
		sb.append('[');
        try {
			sb.append('{');
			sb.append("\"").append("ERROR_LOG_ID").append("\":").append(JSONObject.quote(String.valueOf(errorLog.getErrorLogId()))).append(",");
			sb.append("\"").append("LOGIN_ID").append("\":").append(JSONObject.quote(String.valueOf(errorLog.getLoginId()))).append(",");
			sb.append("\"").append("DEVICE_ID").append("\":").append(JSONObject.quote(String.valueOf(errorLog.getDeviceId()))).append(",");	//--设备编号
			sb.append("\"").append("APP_ID").append("\":").append(JSONObject.quote(String.valueOf(errorLog.getAppId()))).append(",");	//--应用编号
			sb.append("\"").append("APP_NAME").append("\":").append(JSONObject.quote(String.valueOf(errorLog.getAppName()))).append(",");	//--应用名称
			sb.append("\"").append("APP_VERSION").append("\":").append(JSONObject.quote(String.valueOf(errorLog.getAppVersion()))).append(",");	//--应用版本
			sb.append("\"").append("PAGE_ACTIVITY").append("\":").append(JSONObject.quote(String.valueOf(errorLog.getPageName()))).append(",");	//--页面
			sb.append("\"").append("ERROR_DESCRIPTION").append("\":").append(JSONObject.quote(String.valueOf(errorLog.getErrorDescription()))).append(",");	//--异常内容
			sb.append("\"").append("CREATE_DT").append("\":").append(JSONObject.quote(String.valueOf(errorLog.getCreateDt())));	//--记录时间	
			sb.append('}');
			sb.append(',');
		} catch (Exception e) {
			e.printStackTrace();
		}
        // After one object the builder ends with a comma and has a comma past index 1, so this
        // check is met and that trailing comma is removed before the closing bracket.
        if (sb.indexOf(",") > 1) {
        	//去掉最后一个","
        	sb.deleteCharAt(sb.length()-1);
        }
		sb.append(']');
		return sb.toString();
	}
	
	/**
	 * 根据【ERROR_LOG_ID】删除日志
	 */
	private boolean deleteLogById(String errorLogId) {
		// The result is true only when ErrorLogStore deleted at least one row with that id.
		Logger.d("go to del id=" + errorLogId);
		//执行删除
		return ErrorLogStore.deleteLog(errorLogId);
    }

}
