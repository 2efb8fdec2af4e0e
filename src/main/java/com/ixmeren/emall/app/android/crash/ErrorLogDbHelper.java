/*
 * Opens or creates the error-log database file. onCreate builds the mlwerrorlog table with all of
 * its columns, including CUSTOMERNO. onUpgrade reruns onCreate, which does nothing when the table
 * exists, and then tries to add CUSTOMERNO for tables created without it. If the column is already
 * there, the ALTER fails, and the failure is printed and ignored.
 */
package com.ixmeren.emall.app.android.crash;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixmeren.emall.app.android.utils.Logger;

final class ErrorLogDbHelper  extends SQLiteOpenHelper {
	 ErrorLogDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS [mlwerrorlog] ([MEDIAFILE_ID] VARCHAR(50)  NOT NULL PRIMARY KEY,[APP_ID] VARCHAR(50)  NULL,[APP_CODE] CHAR(3)  NULL,[PAGE_ACTIVITY] VARCHAR(100)  NULL,[COMPANY_NO] VARCHAR(10)  NULL,[MEDIA_TYPE_CODE] VARCHAR(20)  NULL,[MEDIA_TYPE_NAME] VARCHAR(50)  NULL,[MEDIA_KEY] VARCHAR(50)  NULL,[MEDIA_ID] VARCHAR(50)  NULL,[BRANCH_NO] VARCHAR(20)  NULL,[FILE_PATH] VARCHAR(200)  NULL,[STATUS] CHAR(1)  NULL,[CUSTOMERNO] VARCHAR(20)  NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.d("uuuu " + oldVersion+"  "+newVersion + " table");
		// IF NOT EXISTS makes this a no-op for an existing table and creates the table when it is
		// missing.
		onCreate(db);
		
		try {// 为旧表增加 CUSTOMERNO 列
			// Throws "duplicate column" when the table already has CUSTOMERNO, which the catch
			// below absorbs.
			db.execSQL("ALTER TABLE "+ErrorLogDatabase.TABLE_NAME+" add  "
					+ErrorLogDatabase.COL_CUSTOMERNO+"  "
					+ "VARCHAR(20)" + "  NULL");
			Logger.d("uuuu " + oldVersion+"  "+newVersion + " add customerno");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Logger.d("update and  ---------- create SaveTable table" );
	}	
}
