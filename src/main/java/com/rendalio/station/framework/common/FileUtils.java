/*
 * Checks that external storage is mounted and creates a chain of directories under a mitu folder
 * at its root.
 */
package com.rendalio.station.framework.common;

import android.os.Environment;
import android.util.Log;

import com.rendalio.station.framework.appcation.MyApplicationLike;

import java.io.File;

public class FileUtils {

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String getSdCardPath() {
		if (isSdCardMounted()) {
			File sdCard = Environment.getExternalStorageDirectory();
			return sdCard.getPath();
		}
		return null;
	}

	/**
	 * Creates root/mitu/ and then each segment one level at a time, because mkdir makes only a
	 * single level; the returned path ends with a slash, so segments "a" and "b" give
	 * <card>/mitu/a/b/.
	 */
	public static String createDirs(String... paths) {
		int pathCount = paths.length;

		String sdCardPath = getSdCardPath();
		String rootDir = sdCardPath + "/mitu/";
		String dirs = rootDir;

		if(sdCardPath == null)
			AppUtils.showToastIfNotEmpty(MyApplicationLike.getInstance(), "请检查SD卡~");

		if(!exists2(dirs)){
			File root = new File(dirs);
			Log.d("s", root.mkdir() ? "true" : "false");
		}

		for (int i = 0; i < pathCount; i++) {
			dirs += paths[i] + "/";
			File file = new File(dirs);
			if (!file.exists()) {
				file.mkdir();
			}
		}

		return dirs;
	}

	public static boolean exists2(String path){
		File file = new File(path);
		return file.exists();
	}

	public static boolean existsSafely(String path) {
		boolean exists = false;
		// Any exception, such as one raised for a null path, yields false.
		try {
			File file = new File(path);
			exists = file.exists();
		} catch (Exception e) {

		}
		return exists;
	}
}
