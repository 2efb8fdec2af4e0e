/*
 * Stores crash records in a local SQLite table and reads back the ones still waiting for upload,
 * as objects, as a JSON array, or as merged description text. Every data method reaches the
 * database through ErrorLogDatabase.helper, and init is the one method here that calls
 * ErrorLogDatabase.open, so it has to run before them. Each method opens its own database handle
 * and closes it before returning. Rows are grouped by their STATUS column: saveLog always writes
 * STATUS_PENDING, the three readers select only pending rows, updateStatus can move a row to
 * another status, and deleteLog removes it by id.
 */
package com.ixmeren.emall.app.android.crash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixmeren.emall.app.android.utils.Logger;

import org.json.JSONObject;

/**
 * 异常日志存取到数据库类
 */
public class ErrorLogStore {
	
	/**
	 * 日志记录状态定义
	 */
	public final static String STATUS_PENDING = "0";
	/**
	 * STATUS_PENDING is the only value written or queried in this class; the other two reach the
	 * table only through updateStatus.
	 */
	public final static String STATUS_UPLOADED = "1";
	public final static String STATUS_ARCHIVED = "2";
	
	/** 默认app名字 */
	public static final String APP_NAME_DEFAULT = "示例商城";

	/** 表名 */
	public static final String TABLE_NAME = "ZW_ERROR_LOG";

	/** 变量名 */
	public static final String COL_ERROR_LOG_ID = "ERROR_LOG_ID";
	/**
	 * These names are used by the create statement, as ContentValues keys and for cursor lookups,
	 * so a rename here changes all three together.
	 */
	public static final String COL_LOGIN_ID = "LOGIN_ID";
	public static final String COL_PERSON_NAME = "PERSON_NAME";
	public static final String COL_DEVICE_ID = "DEVICE_ID";
	public static final String COL_DEVICE_TYPE_NAME = "DEVICE_TYPE_NAME";
	public static final String COL_APP_ID = "APP_ID";
	public static final String COL_APP_NAME = "APP_NAME";
	public static final String COL_APP_VERSION = "APP_VERSION";
	public static final String COL_MODULE_CODE = "MODULE_CODE";
	public static final String COL_MODULE_NAME = "MODULE_NAME";
	public static final String COL_PAGE_ID = "PAGE_ID";
	public static final String COL_PAGE_NAME = "PAGE_NAME";
	public static final String COL_ERROR_DESCRIPTION = "ERROR_DESCRIPTION";
	public static final String COL_CREATE_DT = "CREATE_DT";
	public static final String COL_UPLOAD_DT = "UPLOAD_DT";
	public static final String COL_UPDATER = "UPDATER";
	public static final String COL_STATUS = "STATUS";

	/** 建表语句 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE if not exists [" + TABLE_NAME + "] ("
			+ "[" + COL_ERROR_LOG_ID + "] VARCHAR(32)  NOT NULL PRIMARY KEY," //--日志ID
			+ "[" + COL_LOGIN_ID + "] VARCHAR(20)  NULL," //--登录用户编号
			+ "[" + COL_PERSON_NAME + "] VARCHAR(100)  NULL," //--人员名称
			+ "[" + COL_DEVICE_ID + "] VARCHAR(50)  NULL," //--设备编号
			+ "[" + COL_DEVICE_TYPE_NAME + "] VARCHAR(100)  NULL," //--设备类型名称
			+ "[" + COL_APP_ID + "] VARCHAR(50)  NULL," //--应用编号
			+ "[" + COL_APP_NAME + "] VARCHAR(100)  NULL," //--应用名称
			+ "[" + COL_APP_VERSION + "] VARCHAR(20)  NULL," //--应用版本
			+ "[" + COL_MODULE_CODE + "] VARCHAR(20)  NULL," //--模块编码
			+ "[" + COL_MODULE_NAME + "] VARCHAR(100)  NULL," //--模块名称
			+ "[" + COL_PAGE_ID + "] VARCHAR(50)  NULL," //--页面编号
			+ "[" + COL_PAGE_NAME + "] VARCHAR(100)  NULL," //--页面名称
			+ "[" + COL_ERROR_DESCRIPTION + "] VARCHAR(2000)  NULL," //--异常内容
			+ "[" + COL_CREATE_DT + "] VARCHAR(14)  NULL," //--记录时间
			+ "[" + COL_UPLOAD_DT + "] VARCHAR(14)  NULL," //--上传时间
			+ "[" + COL_UPDATER + "] VARCHAR(100)  NULL," //--更新人
			+ "[" + COL_STATUS + "] CHAR(1)  NULL" //--状态
			+ ")";

	public static void init(Context context) {
		ErrorLogDatabase.open(context);
	}

	/**
	 * Closes the shared helper itself rather than a single handle; each data method already closes
	 * the handle it opened.
	 */
	public static void close() {
		ErrorLogDatabase.helper.close();
		Logger.d("$$$close");
	}

	/**
	 * 查询所有【未上传】的日志记录
	 */
    public static ErrorLog[] getUnuploadedLogs() {
    	// Stays null when no row is pending, so callers get null rather than an empty array.
    	ErrorLog[] logs = null;
        SQLiteDatabase db = ErrorLogDatabase.helper.getReadableDatabase();
        Cursor cursor = db.query(ErrorLogStore.TABLE_NAME, null, "STATUS=?", new String[]{ErrorLogStore.STATUS_PENDING}, null, null, null);
        Logger.d("查询异常日志表： count=" + cursor.getCount());
		if (cursor.getCount() > 0) {
			// The count check above guarantees a first row, and the do-while reads it before
			// moveToNext is tried.
			cursor.moveToFirst();
			Logger.d("查询异常日志表： count=" + cursor.getCount());
			logs = new ErrorLog[cursor.getCount()];
			int i = 0;
			do {
				ErrorLog errorLog = new ErrorLog();
				Logger.d("查询异常日志表： =====");
				// Debug dump of every column of the current row, name and value, before the fields
				// are copied.
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					Logger.d(j + " = " + cursor.getColumnName(j) + " = "
							+ cursor.getString(cursor.getColumnIndex(cursor.getColumnName(j))));
				}
				// Only nine fields are filled; person name, device type, module code and name,
				// page id, upload time, updater and status stay null on the returned objects.
				errorLog.setErrorLogId(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_ERROR_LOG_ID))); //--日志ID
				errorLog.setLoginId(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_LOGIN_ID))); //--登录用户编号
				errorLog.setDeviceId(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_DEVICE_ID))); //--设备编号
				errorLog.setAppId(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_APP_ID))); //--应用编号
				// The app name comes from APP_NAME_DEFAULT, not from the stored APP_NAME column.
				errorLog.setAppName(APP_NAME_DEFAULT); //--应用名称
				errorLog.setAppVersion(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_APP_VERSION))); //--应用版本
				errorLog.setPageName(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_PAGE_NAME))); //--页面
				errorLog.setErrorDescription(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_ERROR_DESCRIPTION))); //--异常内容
				errorLog.setCreateDt(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_CREATE_DT))); //--记录时间
				logs[i++] = errorLog;
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return logs;
    }
    
    /**
     * 根据【未上传】的日志记录，生成json
     */
    public static String getUnuploadedLogsJson() {
        // Builds the JSON text by hand. Each value is quoted and escaped by JSONObject.quote, and a
        // null column becomes the string "null".
        SQLiteDatabase db = ErrorLogDatabase.helper.getReadableDatabase();
		Cursor cursor = db.query(ErrorLogStore.TABLE_NAME, null, "STATUS=?",
				new String[] { ErrorLogStore.STATUS_PENDING }, null, null, null);
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		// Each pending row adds one object followed by a comma; with rows A and B the builder
		// holds [{A},{B}, until the trailing comma is dropped below.
		while (cursor.moveToNext()) {
			try {
				sb.append('{');
				sb.append("\"").append("ERROR_LOG_ID").append("\":")
						.append(JSONObject.quote(String.valueOf(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_ERROR_LOG_ID))))).append(",");
				sb.append("\"").append("LOGIN_ID").append("\":")
						.append(JSONObject.quote(String.valueOf(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_LOGIN_ID))))).append(",");
				sb.append("\"").append("DEVICE_ID").append("\":")
						.append(JSONObject.quote(String.valueOf(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_DEVICE_ID))))).append(","); // --设备编号
				sb.append("\"").append("APP_ID").append("\":")
						.append(JSONObject.quote(String.valueOf(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_APP_ID))))).append(","); // --应用编号
				sb.append("\"").append("APP_NAME").append("\":")
						.append(JSONObject.quote(String.valueOf(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_APP_NAME))))).append(","); // --应用名称
				sb.append("\"").append("APP_VERSION").append("\":")
						.append(JSONObject.quote(String.valueOf(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_APP_VERSION))))).append(","); // --应用版本
				// The PAGE_NAME column is sent under the key PAGE_ACTIVITY.
				sb.append("\"").append("PAGE_ACTIVITY").append("\":")
						.append(JSONObject.quote(String.valueOf(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_PAGE_NAME))))).append(","); // --页面
				sb.append("\"").append("ERROR_DESCRIPTION").append("\":")
						.append(JSONObject.quote(String.valueOf(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_ERROR_DESCRIPTION))))).append(","); // --异常内容
				sb.append("\"").append("CREATE_DT").append("\":")
						.append(JSONObject.quote(String.valueOf(cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_CREATE_DT))))); // --记录时间
				sb.append('}');
				sb.append(',');
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With no rows the builder holds only [ and indexOf returns -1, so nothing is removed and
		// the result is []; any written object puts a comma past index 1, so the last character,
		// the trailing comma, is removed.
		if (sb.indexOf(",") > 1) {
			// 去掉最后一个","
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append(']');

		cursor.close();
		db.close();
		return sb.toString();
    }
    
    /**
     * 根据【未上传】的日志记录，生成错误内容
     */
    public static String getErrorDescriptions() {
        SQLiteDatabase db = ErrorLogDatabase.helper.getReadableDatabase();
		Cursor cursor = db.query(ErrorLogStore.TABLE_NAME, new String[] { ErrorLogStore.COL_ERROR_DESCRIPTION },
				"STATUS=?", new String[] { ErrorLogStore.STATUS_PENDING }, null, null, null);
		StringBuffer sb = new StringBuffer();
		sb.append("");
		while (cursor.moveToNext()) {
			try {
				String str = cursor.getString(cursor.getColumnIndex(ErrorLogStore.COL_ERROR_DESCRIPTION));
				// Descriptions are joined with no separator, and one is skipped when it already
				// occurs anywhere in the text so far: rows "A", "AB", "B" give "AAB", because "B"
				// is then already contained. A null description makes contains throw, which the
				// catch below swallows, so it adds nothing.
				if (!sb.toString().contains(str)) {
					sb.append(str);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		db.close();
		return sb.toString();
    }

    /**
     * 保存【未上传】异常到数据库
     */
	public static boolean saveLog(ErrorLog errorLog) {
		boolean result = true;
		// A null argument writes nothing and returns false.
		if (errorLog != null) {
			Logger.d("addData begin 1>>>>" + errorLog.getErrorLogId());
			SQLiteDatabase db = ErrorLogDatabase.helper.getWritableDatabase();
			// Any row with the same id is deleted first, outside the transaction that writes the
			// new values.
			db.delete(ErrorLogStore.TABLE_NAME, ErrorLogStore.COL_ERROR_LOG_ID + "=?",
					new String[] { errorLog.getErrorLogId() });

			db.beginTransaction();
			try {
				Logger.d("addData begin 2>>>>" + errorLog.getErrorLogId());
				ContentValues values = new ContentValues();
				values.put(ErrorLogStore.COL_ERROR_LOG_ID, errorLog.getErrorLogId());
				values.put(ErrorLogStore.COL_LOGIN_ID, errorLog.getLoginId());
				values.put(ErrorLogStore.COL_PERSON_NAME, errorLog.getPersonName());
				values.put(ErrorLogStore.COL_DEVICE_ID, errorLog.getDeviceId());
				values.put(ErrorLogStore.COL_DEVICE_TYPE_NAME, errorLog.getDeviceTypeName());
				values.put(ErrorLogStore.COL_APP_ID, errorLog.getAppId());
				values.put(ErrorLogStore.COL_APP_NAME, errorLog.getAppName());
				values.put(ErrorLogStore.COL_APP_VERSION, errorLog.getAppVersion());
				values.put(ErrorLogStore.COL_MODULE_CODE, errorLog.getModuleCode());
				values.put(ErrorLogStore.COL_MODULE_NAME, errorLog.getModuleName());
				values.put(ErrorLogStore.COL_PAGE_ID, errorLog.getPageId());
				values.put(ErrorLogStore.COL_PAGE_NAME, errorLog.getPageName());
				values.put(ErrorLogStore.COL_ERROR_DESCRIPTION, errorLog.getErrorDescription());
				values.put(ErrorLogStore.COL_CREATE_DT, errorLog.getCreateDt());
				values.put(ErrorLogStore.COL_UPLOAD_DT, errorLog.getUploadDt());
				values.put(ErrorLogStore.COL_UPDATER, errorLog.getUpdater());
				// Status is always set to pending here, whatever errorLog.getStatus() holds, so a
				// saved log is picked up by the pending-row readers.
				values.put(ErrorLogStore.COL_STATUS, ErrorLogStore.STATUS_PENDING);
				Logger.d(" = " + values.valueSet());
				// replace inserts the row or overwrites one with the same primary key; the second
				// argument is the nullColumnHack column that SQLiteDatabase requires.
				db.replace(ErrorLogStore.TABLE_NAME, ErrorLogStore.COL_ERROR_LOG_ID, values);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// Result turns false only when something inside the try throws; the transaction
				// then ends without being marked successful, so its write is rolled back while the
				// delete above stays in effect.
				result = false;
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
		} else {
			result = false;
		}
		return result;
	}

	public static boolean deleteLog(String errorLogId) {
		SQLiteDatabase db = ErrorLogDatabase.helper.getWritableDatabase();
		// True when at least one row with that id was removed; an id that matches nothing gives
		// false.
		boolean result = db.delete(TABLE_NAME, COL_ERROR_LOG_ID + "=?", new String[] { errorLogId }) > 0;
		db.close();
		return result;
	}
    
	/**
	 * 根据【errorLogId】更新异常日志状态
	 */
	public static boolean updateStatus(String errorLogId, ErrorLog errorLog) {
		boolean result = false;
		SQLiteDatabase db = ErrorLogDatabase.helper.getWritableDatabase();
		String sql = "UPDATE " + TABLE_NAME + " SET " + ErrorLogStore.COL_STATUS + " = ? "
				+ "WHERE " + ErrorLogStore.COL_ERROR_LOG_ID + " = ?";
		Logger.d(sql);
		try {
			// Only the status is taken from errorLog; the row is chosen by the errorLogId
			// argument, not errorLog's own id. result becomes true once execSQL returns, even if
			// no row matched, and a null errorLog throws here and is caught, giving false.
			db.execSQL(sql, new Object[] { errorLog.getStatus(), errorLogId });
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		return result;
	}

}
