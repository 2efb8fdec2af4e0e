/*
 * Keeps the browsing history as one Java-serialized list file. Every save or delete reads the
 * whole list, changes it in memory and writes it all back. Reads go through getBrowseRecords and
 * writes through writeRecords, and both use the same folder under CacheUtil's cache base, so
 * clearRecords only has to delete that one file. The list and BrowseRecord must stay
 * serialization-compatible, or older files stop reading and come back as null.
 */
package com.ixmeren.emall.app.android.utils;

import android.content.Context;
import android.util.Log;

import com.ixmeren.emall.app.android.vo.BrowseRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 浏览记录: a serialized LinkedList<BrowseRecord> at <cache base>/browse_record/records, newest
 * first, one entry per product.
 */
public class BrowseRecordUtil {

	private static final String TAG = "browseRecordUtil";

	/**
	 * Returns null when there is no record file or it cannot be read.
	 */
	public static LinkedList<BrowseRecord> getBrowseRecords(Context context) {
		File recordsFile = new File(getRecordsPath(), "records");
		if (!recordsFile.exists()) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(recordsFile));
			Object obj = ois.readObject();
			// A file holding any other type falls through to the null at the end, the same as an
			// unreadable file.
			if (obj instanceof LinkedList<?>) {
				@SuppressWarnings("unchecked")
				LinkedList<BrowseRecord> records = (LinkedList<BrowseRecord>) obj;
				return records;
			}
		} catch (Exception e) {
			// Any read failure, such as a corrupt file or changed classes, is only logged. The
			// caller then sees null, and saveBrowseRecords starts a fresh list that replaces the
			// file.
			Log.e(TAG, "", e);
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					Log.e(TAG, "", e);
				}
			}
		}
		return null;
	}

	/**
	 * Puts the record first; an older record of the same product is dropped.
	 */
	public static void saveBrowseRecords(Context context, BrowseRecord record) throws IOException {
		LinkedList<BrowseRecord> records = getBrowseRecords(context);
		if (records == null) {
			records = new LinkedList<BrowseRecord>();
		}
		// Removing before adding keeps exactly one entry per product, with the latest visit at the
		// head. For example, a list with products 3, 7, 9 becomes 7, 3, 9 when product 7 is saved.
		removeProduct(records, record.getProId());
		records.addFirst(record);
		writeRecords(records);
	}

	/**
	 * Removes every record of the record's product.
	 */
	public static void delBrowseRecords(Context context, BrowseRecord record) throws IOException {
		LinkedList<BrowseRecord> records = getBrowseRecords(context);
		// The file is rewritten only when something was actually removed.
		if (records != null && removeProduct(records, record.getProId())) {
			writeRecords(records);
		}
	}

	/**
	 * Returns true when there is nothing to delete, otherwise the result of the delete.
	 */
	public static boolean clearRecords() {
		File recordsFile = new File(getRecordsPath(), "records");
		if (recordsFile.exists()) {
			return recordsFile.delete();
		}
		return true;
	}

	private static boolean removeProduct(LinkedList<BrowseRecord> records, int proId) {
		boolean removed = false;
		for (Iterator<BrowseRecord> iterator = records.iterator(); iterator.hasNext();) {
			if (iterator.next().getProId() == proId) {
				iterator.remove();
				removed = true;
			}
		}
		return removed;
	}

	private static void writeRecords(LinkedList<BrowseRecord> records) throws IOException {
		File recordsPath = getRecordsPath();
		if (!recordsPath.exists()) {
			// The cache base folder is created by getCacheBasePath, but this subfolder is not, so
			// it is made here before the file is opened. The stream truncates the file and
			// replaces its whole contents.
			recordsPath.mkdirs();
		}
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(recordsPath, "records")));
		try {
			oos.writeObject(records);
		} finally {
			oos.close();
		}
	}

	private static File getRecordsPath() {
		return new File(CacheUtil.getCacheBasePath(), "browse_record");
	}
}
