/*
 * Downloads one image through the image loader's downloader and stores it under the cache base
 * path. Codes sent to the handler are 0 with the saved File, 1 when no stream is returned or an
 * I/O error occurs, and 3 when no network is available.
 */
package com.ixmeren.emall.app.android.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.utils.CacheUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCacheTask implements Runnable {
	private Context context;
	private String imageUrl;
	private String destParent;
	private String fileName;
	private Handler handler;

	public ImageCacheTask(Context context, String imageUrl, String fileName, String destParent, Handler handler) {
		super();
		this.context = context;
		this.imageUrl = imageUrl;
		this.fileName = fileName;
		this.destParent = destParent;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (HttpHelper.isNetworkAvailable(context)) {
			Message msg = new Message();
			BaseImageDownloader downloader = new BaseImageDownloader(context);
			try {
				InputStream is = downloader.getStream(imageUrl, null);
				if(is != null){
					File file;
					// The finally block closes the stream even when saving throws, ignoring any
					// error from close.
					try {
						file = saveImageFile(is);
					} finally {
						try {
							is.close();
						} catch (IOException ignored) {
						}
					}
					msg.what = 0;
					msg.obj = file;
					handler.sendMessage(msg);	
				} else {
					handler.sendEmptyMessage(1);
				}
			} catch (IOException e) {
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	private File saveImageFile(InputStream is) throws IOException {
		// destParent is appended to the cache base path by plain concatenation, with no separator
		// added.
		File direcory = new File(CacheUtil.getCacheBasePath() + destParent);
		if (!direcory.exists()) {
			direcory.mkdirs();
		}
		File file = new File(direcory, fileName);
		// A file with the same name is overwritten. Data is copied in 1024-byte chunks until read
		// returns -1.
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.close();
		return file;
	}
}
