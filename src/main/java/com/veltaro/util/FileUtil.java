/*
 * Reads and writes whole text files in the app's private storage and checks whether external
 * storage is mounted. Read and write report failure through their return value instead of
 * throwing.
 */
package com.veltaro.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {

	/**
	 * openFileInput resolves the name in the app's private files directory. The bytes are read in
	 * 1024-byte chunks and decoded with the platform default charset. On any exception the initial
	 * data value is returned.
	 */
	public static String readFile(Activity activity, String pathandname) {
		String data = "";
		FileInputStream fis = null;
		ByteArrayOutputStream stream = null;
		try {
			stream = new ByteArrayOutputStream();
			fis = activity.openFileInput(pathandname);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				stream.write(buffer, 0, len);
			}
			stream.close();
			fis.close();
			data = stream.toString();
		} catch (Exception e) {
			try {
				stream.close();
				fis.close();
			} catch (Exception e2) {
			}
		}

		return data;
	}

	/**
	 * Overwrites any existing file (MODE_PRIVATE, no append) using the platform default charset.
	 * Returns true only when both the write and the close succeed.
	 */
	public static boolean writeFile(Activity activity, String pathandname, String content) {
		boolean isSuccess = false;
		FileOutputStream fos = null;
		try {
			fos = activity.openFileOutput(pathandname, Context.MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();
			isSuccess = true;

		} catch (Exception e) {
			try {
				fos.close();
			} catch (Exception e2) {
			}
		}
		return isSuccess;
	}

	public static boolean isExternalStorageAvailable() {
		boolean state = false;
		String extStorageState = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a read-only mount reports false.
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			state = true;
		}
		return state;
	}
}
