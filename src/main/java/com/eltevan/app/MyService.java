/*
 * Reads and dispatches saved error files from the app's private files directory. readAllFiles
 * lists the directory through ErrorFileFilter and starts one ErrorUploadThread per match, passing
 * this service, the file name and the context. readFileContents returns a file's whole content as
 * UTF-8 text. onBind returns null, so binding is not supported, and the lifecycle callbacks only
 * call the superclass.
 */
package com.eltevan.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.ErrorFileFilter;
import unnamed.ErrorUploadThread;

public class MyService extends Service {
	
	/**
	 * 读取已经存储的异常信息
	 * @param fileName 文件名
	 * @param context 上下文
	 * @return String
	 */
	public String readFileContents(String fileName, Context context) {
		// Opens the named file from the context's private storage, copies it one byte at a time
		// into an in-memory buffer, then decodes all the bytes as UTF-8. Returns null when the
		// file is missing or a read fails, because both exceptions are only logged.
		FileInputStream fileInputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;

		String result = null;
		try {
			fileInputStream = context.openFileInput(fileName);
			byteArrayOutputStream = new ByteArrayOutputStream();

			int temp;
			while ((temp = fileInputStream.read()) != -1) {
				byteArrayOutputStream.write(temp);
			}
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			result = new String(byteArray, "UTF-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close.
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
	
	/**
	 * 启动线程处理指定的错误信息文件
	 * @param fileName 文件名
	 * @param context 上下文
	 */
	private void readFileAsync(String fileName, Context context) {
		ErrorUploadThread errorUploadThread = new ErrorUploadThread(MyService.this, fileName, context);
		errorUploadThread.start();
	}
	
	
	private String[] listFiles(Context context) {
      return context.getFilesDir().list(new ErrorFileFilter(this));
	}
	
	/**
	 * 处理所有已保存的错误信息文件
	 * @param context 上下文
	 */
	public void readAllFiles(Context context) {
		String[] files = listFiles(context);
		// File.list returns null when the directory cannot be read; that case and an empty array
		// both start no threads. Every matching file gets its own thread, so the files are handled
		// concurrently and in no fixed order.
		if ((files != null) && (files.length > 0)) {
			for (String file : files) {
				readFileAsync(file, context);
			}
		}
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
