/*
 * Keeps recent search keywords as a Java-serialized LinkedList of strings in the file history
 * under the cache directory's search_history folder. saveSearchHistory reads the list through
 * getSearchHistory, moves the keyword to the front and rewrites the whole file; clearHistory
 * deletes the file, after which reads give null again.
 */
package com.ixmeren.emall.app.android.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.LinkedList;

public class SearchHistoryUtil {

	public static LinkedList<String> getSearchHistory() {
		File recordsPath = getRecordsPath();
		File recordsFile = new File(recordsPath, "history");

		// Null, not an empty list, stands for no saved history; callers must check for it.
		if (!recordsFile.exists()) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(recordsFile));
		} catch (Exception e) {
			Log.e("searchHistoryUtil", "", e);
		}
		if (ois != null) {
			try {
				Object obj = ois.readObject();
				// Content that is not a LinkedList is treated as no history.
				if (obj instanceof LinkedList<?>) {
					@SuppressWarnings("unchecked")
					LinkedList<String> temp = (LinkedList<String>) obj;
					return temp;
				} else {
					ois.close();
				}
			} catch (Exception e) {
				Log.e("searchHistoryUtil", "", e);
			}
		}
		return null;
	}

	public static void saveSearchHistory(String keyword){
		if(TextUtils.isEmpty(keyword)){
			return;
		}
		
		File recordsPath = getRecordsPath();
		// The folder must exist before the file stream opens.
		if(!recordsPath.exists()){
			recordsPath.mkdirs();
		}
		File recordsFile = new File(recordsPath, "history");
		
		LinkedList<String> history = getSearchHistory();
        if(history == null){
            history = new LinkedList<String>();
        }

        // Removing earlier copies keeps each keyword once; for example, saving a into [b, a]
        // yields [a, b].
        for(Iterator<String> iterator = history.iterator(); iterator.hasNext();){
        	String data = iterator.next();
        	if(keyword.equals(data)){
        		iterator.remove();
        	}
        }
        history.addFirst(keyword);
        
        ObjectOutputStream ois = null;
		try {
			ois = new ObjectOutputStream(new FileOutputStream(recordsFile));
		} catch (Exception e) {
			Log.e("browseRecordUtil", "", e);
		}
		if (ois != null) {
			try {
				ois.writeObject(history);
			} catch (IOException e) {
				Log.e("browseRecordUtil", "", e);
			}
			try {
				ois.close();
			} catch (IOException e) {
				Log.e("browseRecordUtil", "", e);
			}
		}
		
	}
	
	public static boolean clearHistory(){
		// Starts true, so a missing folder or file counts as already cleared.
		boolean result = true;
		File recordsPath = getRecordsPath();
		if(recordsPath.exists()){
			File recordsFile = new File(recordsPath, "history");
			if(recordsFile.exists()){
				result = recordsFile.delete();
			}
		}
		return result;
	}
	
	private static File getRecordsPath() {
		String subPath = java.io.File.separator + "search_history";
		return new File(CacheUtil.getCacheBasePath() + subPath);
	}
	
}
