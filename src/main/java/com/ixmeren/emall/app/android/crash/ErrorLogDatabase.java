/*
 * Static helpers over one shared SQLiteOpenHelper for the error-log table, keyed by MEDIAFILE_ID
 * with a one-character STATUS column. open must be called first, because every other method
 * dereferences helper. Each operation fetches the writable database itself, and most close it
 * before returning. The remaining methods only write tables, schemas and rows to the log for
 * inspection.
 */
package com.ixmeren.emall.app.android.crash;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixmeren.emall.app.android.utils.Logger;

public class ErrorLogDatabase {
	/**
	 * Values stored in the STATUS CHAR(1) column.
	 */
	public static final String STATUS_PENDING = "0";
	public static final String STATUS_DONE = "1";
	public static final String STATUS_ERROR = "2";

	public static final String DB_NAME = "mlwdbfile.db";
	public static final String TABLE_NAME = "mlwerrorlog";
	public static final String COL_MEDIAFILE_ID = "MEDIAFILE_ID";
	public static final String COL_MEDIA_KEY = "MEDIA_KEY";
	public static final String COL_STATUS = "STATUS";
	public static final String COL_CUSTOMERNO = "CUSTOMERNO";

	private static final String COL_APP_ID = "APP_ID";
	private static final String COL_APP_CODE = "APP_CODE";
	private static final String COL_PAGE_ACTIVITY = "PAGE_ACTIVITY";

	private static final String COL_COMPANY_NO = "COMPANY_NO";
	private static final String COL_MEDIA_TYPE_CODE = "MEDIA_TYPE_CODE";
	private static final String COL_MEDIA_TYPE_NAME = "MEDIA_TYPE_NAME";
	private static final String COL_MEDIA_ID = "MEDIA_ID";
	private static final String COL_BRANCH_NO = "BRANCH_NO";

	private static final String COL_FILE_PATH = "FILE_PATH";

	/**
	 * The same statement appears as a literal in ErrorLogDbHelper.onCreate, so a schema change has
	 * to be made in both places.
	 */
	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ["
			+ TABLE_NAME
			+ "] ("
			+ "[MEDIAFILE_ID] VARCHAR(50)  NOT NULL PRIMARY KEY"
			+ ",[APP_ID] VARCHAR(50)  NULL"
			+ ",[APP_CODE] CHAR(3)  NULL"
			+ ",[PAGE_ACTIVITY] VARCHAR(100)  NULL"
			+ ",[COMPANY_NO] VARCHAR(10)  NULL"
			+ ",[MEDIA_TYPE_CODE] VARCHAR(20)  NULL"
			+ ",[MEDIA_TYPE_NAME] VARCHAR(50)  NULL"
			+ ",[MEDIA_KEY] VARCHAR(50)  NULL"
			+ ",[MEDIA_ID] VARCHAR(50)  NULL"
			+ ",[BRANCH_NO] VARCHAR(20)  NULL"
			+ ",[FILE_PATH] VARCHAR(200)  NULL"
			+ ",[STATUS] CHAR(1)  NULL"
			+ ",[CUSTOMERNO] VARCHAR(20)  NULL"
			+ ")";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database file.
	 */
	public static int DB_VERSION = 1;

	/**
	 * The Helper.
	 */
	public static SQLiteOpenHelper helper = null;

	/**
	 * Open db.
	 * 
	 * @param ctx
	 *            the ctx
	 */
	public static void open(Context ctx) {
		// Created only once; later calls, even with another Context, keep the first helper.
		if (helper == null)
			helper = new ErrorLogDbHelper(ctx, DB_NAME, null, DB_VERSION);

		Logger.d("$$$open");
	}

	/**
	 * Close db.
	 */
	public static void close() {
		helper.close();

		Logger.d("$$$close");
	}

	/**
	 * 按状态删除记录
	 * 
	 * @param status
	 *            the status
	 * @return true, if successful
	 */
	public static boolean deleteByStatus(String status) {
		boolean isDone = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		// delete returns the number of removed rows, so the result is true only if at least one
		// row had this status; no match gives false.
		int n = db.delete(TABLE_NAME, COL_STATUS + "=?", new String[] { status });
		if (n > 0) {
			isDone = true;
		}

		db.close();
		return isDone;
	}

	/**
	 * 删除指定状态的前 n 条记录
	 * 
	 * @param filepath
	 *            the status
	 * @param n
	 *            the n
	 * @return true, if successful
	 */
	public static boolean deleteRecords(String filepath, int n) {
		Logger.d("start to del ");
		boolean isDone = false;
		// The filepath argument is bound to the STATUS placeholder, and n is pasted into the LIMIT
		// clause; with 5 matching rows and n = 3, the 3 rows with the smallest MEDIAFILE_ID are
		// deleted. In SQLite a negative limit means no limit. The result is true whenever execSQL
		// does not throw, even if no row matched.
		SQLiteDatabase db = helper.getWritableDatabase();
		Logger.d("MEDIAFILE_ID in(select top ? " + COL_MEDIAFILE_ID + " from "
				+ TABLE_NAME + " where " + COL_STATUS + "=?)");
		try {
			Logger.d("delet data from zwfile where status = ? " + filepath
					+ " n = ?  " + n);

			String sql = "delete from " + TABLE_NAME + " where "
					+ COL_MEDIAFILE_ID + " in(select " + COL_MEDIAFILE_ID
					+ " from " + TABLE_NAME + " where " + COL_STATUS + "=?"
					+ " order by " + COL_MEDIAFILE_ID
					+ " limit 0," + n + ")";
			Logger.d(sql);
			db.execSQL(sql, new Object[] { filepath });
			isDone = true;
			Logger.d("delet data from zwfile where execSQL status = ***2 ? "
					+ filepath + " n = ?  " + n);
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		Logger.d("start to del " + isDone);

		return isDone;
	}

	/**
	 * Update.
	 * @param mediaFileId
	 *            the mediaFileId
	 * @param status
	 *            the status
	 */
	public static void updateStatus(String mediaFileId, String status) {
		SQLiteDatabase db = helper.getWritableDatabase();

		String sql = "UPDATE "+TABLE_NAME+" SET "+COL_STATUS+" = ? WHERE "+COL_MEDIAFILE_ID+" = ?";
		Logger.d(sql);
		// When no row has this MEDIAFILE_ID, nothing changes and no error is raised.
		db.execSQL(sql, new Object[] { status, mediaFileId });

		db.close();
	}

	/**
	 * Check database table schema.
	 * 
	 * @param ctx
	 *            the ctx
	 */
	public static void checkTableSchema(Context ctx) {
		// Reads the stored CREATE statement for mlwerrorlog from sqlite_master and logs it; ctx is
		// not used.
		SQLiteDatabase db = helper.getWritableDatabase();

		String sql = "select sql from sqlite_master where name = 'mlwerrorlog'";

		Logger.d(sql);

		String newname = "";
		boolean need_update = false;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					int columnCount = cursor.getColumnCount();
					Logger.d("get columnCount " + columnCount);

					// The query selects only the sql column, so getColumnCount() - 1 is index 0.
					newname = cursor.getString(cursor.getColumnCount() - 1);
					Logger.d("newname = " + newname);

					cursor.moveToNext();
				}
				Logger.d(cursor.moveToFirst());
			}
			cursor.close();
		}
		Logger.d("-------------need update???" + need_update);
	}

	/**
	 * Logs every column of every matching row; a null colValue selects the whole table, and colKey
	 * is concatenated into the SQL unquoted. Errors are printed, not thrown.
	 */
	public static void queryTable(String tbleName, String colKey,
			String colValue) {
		try {
			Logger.d("****************** select data  start ??******************");
			SQLiteDatabase db = helper.getWritableDatabase();

			String sql = "select * from '" + tbleName + "'";
			String[] selectionArgs = null;
			if (colValue != null) {
				sql = "select * from '" + tbleName + "' where " + colKey
						+ "=?";
				selectionArgs = new String[] { colValue };
			}
			Logger.d(sql);

			Cursor c = db.rawQuery(sql, selectionArgs);
			if (c != null) {
				int columnCount = c.getColumnCount();

				int n = 0;
				if (c.moveToFirst()) {
					do {
						// Rows are numbered from 1 in the log.
						n++;
						Logger.d("index = " + n);
						for (int i = 0; i < columnCount; i++) {
							Logger.d("--------" + i + ": "
									+ c.getColumnName(i) + "=" + c.getString(i));
						}
					} while (c.moveToNext());
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("****************** select data  end******************");

	}

	/**
	 * For each table listed in sqlite_master, logs its name and then runs a second query to log
	 * its CREATE statement.
	 */
	public static void listTables() {
		Logger.d("how many table ?????????????");
		SQLiteDatabase db = helper.getWritableDatabase();

		String sql = "SELECT name FROM sqlite_master WHERE type = 'table'";
		Logger.d(sql);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						int columnCount = cursor.getColumnCount();
						Logger.d("get columnCount " + columnCount);
						int id = cursor.getInt(0);
						Logger.d("id = " + id);
						
						// Only the name column is selected, so this reads index 0.
						String name = cursor
								.getString(cursor.getColumnCount() - 1);
						Logger.d(cursor.getColumnName(cursor.getColumnCount() - 1) + " 'name = "
								+ name);
						// 查询该表的建表语句
						String s2 = "select sql from sqlite_master where name = '"
								+ name + "'";
						Logger.d(s2);
						Cursor c2 = db.rawQuery(s2, null);
						if (c2 != null) {
							if (c2.getCount() > 0) {
								if (c2.moveToFirst()) {
									while (!c2.isAfterLast()) {
										int columnCount2 = c2
												.getColumnCount();
										Logger.d("get columnCount "
												+ columnCount2);

										String newname = c2.getString(c2
												.getColumnCount() - 1);
										Logger.d(c2
												.getColumnName(c2
														.getColumnCount() - 1)
												+ " 'newname = " + newname);
										c2.moveToNext();
									}
								}
								Logger.d(c2.moveToFirst());
							}
							c2.close();
						}

						cursor.moveToNext();
					}
				}
				Logger.d(cursor.moveToFirst());
			}
			cursor.close();
		}
		// Closed after both cursors so the nested queries can share the same connection.
		db.close();
	}
}
