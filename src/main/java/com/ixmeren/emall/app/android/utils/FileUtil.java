/*
 * Static helpers for local files: store and load one Java-serialized object per path, sum the byte
 * lengths in a directory tree, render a byte count with a unit, and delete a tree. The object pair
 * never throws; errors go to standard error.
 */
package com.ixmeren.emall.app.android.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtil {
	/**
	 * 保存对象
	 */
	public static void writeObject(String fileName, Object object) {
		ObjectOutputStream oos = null;
		try {
			// Opening the file truncates any earlier content, so each call replaces the stored
			// object.
			oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)));
			oos.writeObject(object);
			oos.close();
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	/**
	 * 读取对象
	 * 
	 * @param fileName
	 * @return
	 */
	public static Object readObject(String fileName) {
		File f = new File(fileName);
		Object obj = null;
		ObjectInputStream ois = null;
		try {
			// Any failure, such as a missing file, leaves obj null, so the caller gets null
			// instead of an exception.
			ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)));
			obj = ois.readObject();
			ois.close();
		} catch (Exception e) {
			System.err.println(e);
		}
		return obj;
	}

	/**
	 * 获取文件夹大小
	 * 
	 * @param file
	 *            File实例
	 * @return long 单位为byte
	 * @throws Exception
	 */
	public static long getFolderSize(java.io.File file) throws Exception {
		long size = 0;
		java.io.File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		return size;
	}

	/**
	 * 把字节单位转换为KB，MB，GB
	 * 
	 * @param size
	 *            单位byte
	 * @return 转换单位后的字串
	 */
	public static String changeUnit(long size) {
		String result = "";
		DecimalFormat df = new DecimalFormat("###.##"); // 设置保留位数
		Long val = size;
		// Each step divides by 1024 to pick the unit, then formats from the original size with up
		// to two decimals; for example, 1536 gives 1.5KB and 5000000 gives 4.77MB, while 1024 GB
		// or more leaves the result empty.
		if (val < 1024) {
			result = val + "B";
		} else {
			val = val / 1024;
			if (val < 1024) {
				result = df.format(size / 1024.0) + "KB";
			} else {
				val = val / 1024;
				if (val < 1024) {
					result = df.format(size / (1024.0 * 1024)) + "MB";
				} else {
					val = val / 1024;
					if (val < 1024) {
						result = df.format(size / (1024.0 * 1024 * 1024)) + "GB";
					}
				}
			}
		}
		return result;
	}

	/**
	 * 根据路径删除指定的目录或文件
	 * 
	 * @param filePath
	 *            要删除的目录或文件
	 * @param deleteThisPath
	 *            是否删除该路径本身（目录仅在为空时删除）
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) throws IOException {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.isDirectory()) {// 处理目录
				File files[] = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						// Children are always deleted themselves, so the whole tree below filePath
						// goes; the top directory is then removed only if it ended up empty and
						// deleteThisPath is true.
						deleteFolderFile(files[i].getAbsolutePath(), true);
					}
				}
			}
			if (deleteThisPath) {
				if (!file.isDirectory()) {// 如果是文件，删除
					file.delete();
				} else {// 目录
					if (file.listFiles().length == 0) {
						file.delete();// 删除目录本身
					}
				}
			}
		}
	}

}
