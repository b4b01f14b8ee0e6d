/*
 * Extracts zip archives and empties directories on storage. unzip streams each entry to a file
 * under the destination and refuses entries that resolve outside it. clearPath and clearDirectory
 * recurse through a tree deleting regular files, with deleteFile doing each single removal, and
 * the SDK check backs the storage test.
 */
package com.ixtenia.kangxidict.util;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
	public static void unzip(File zipFile, String destPath) throws IOException {
		FileInputStream is = null;
		ZipInputStream zis = null;
		try {	
			if (!destPath.endsWith("/")) {
				destPath += "/";
			}
			is = new FileInputStream(zipFile);
			zis = new ZipInputStream(is);
			// Canonical paths resolve "..", "." and links, so the check below compares where each
			// entry really lands.
			String destCanonical = new File(destPath).getCanonicalPath();
			ZipEntry ze = null;
			while ((ze = zis.getNextEntry()) != null) {
				String fileName = ze.getName();
				File file = new File(destPath, fileName);
				String fileCanonical = file.getCanonicalPath();
				// With destination /data/x, an entry "../y" resolves to /data/y and is refused.
				// Appending the separator keeps a sibling such as /data/xy from passing the prefix
				// test.
				if (!fileCanonical.equals(destCanonical)
						&& !fileCanonical.startsWith(destCanonical + File.separator)) {
					throw new IOException("Zip entry is outside of the target directory: " + fileName);
				}
				// create file
				if(!file.getParentFile().exists() || !file.getParentFile().isDirectory()){
					file.getParentFile().mkdirs();
				}
				if (ze.isDirectory()) {
					if (!file.exists()) {
						file.mkdirs();
					}
					continue;
				}
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				// write file
				FileOutputStream fos = new FileOutputStream(file);
				try {
					byte[] buf = new byte[1024];
					int count = 0;
					// read returns -1 at the end of the current entry, which ends the loop and
					// leaves the stream ready for getNextEntry.
					while ((count = zis.read(buf)) > 0) {
						fos.write(buf, 0, count);
					}
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} finally {
			try {
				if (is != null)
					is.close();
				if (zis != null)
					zis.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * delete the files in the directory
	 * @param filePath the directory
	 */
	public static void clearPath(String filePath) {
		try {
			// deleteFile removes only regular files, so for a directory path the contents go but
			// the directory and its emptied subdirectories remain.
			FileUtil.clearDirectory(filePath);
			FileUtil.deleteFile(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isStorageAvailable(){
		// From API 14 on this returns true without checking the mount state; below it, storage
		// must be mounted.
		return isSdkAtLeast( android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)||Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static boolean isSdkAtLeast(int apiLevel) {
		int currentLevel = Build.VERSION.SDK_INT;
		return currentLevel >= apiLevel;
	}
	
	/**
	 * delete the files under the directory and its subdirectories
	 * @param filePath the directory
	 * @return true if a subdirectory was found
	 * */
	public static boolean clearDirectory(String filePath) {
		boolean flag = false;
		File file = new File(filePath);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (filePath.endsWith(File.separator)) {
				temp = new File(filePath + tempList[i]);
			} else {
				temp = new File(filePath + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				FileUtil.clearDirectory(filePath+ "/" + tempList[i]);
				FileUtil.clearPath(filePath+ "/" + tempList[i]);
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * delete the file
	 * @param filePath the file
	 * @return true if the file was deleted
	 */
	public static boolean deleteFile(final String filePath) {
		boolean flag = false;
		try {
			File file = new File(filePath);
			// Reports true once a regular file is found, whatever delete itself returns.
			if (file.isFile() && file.exists()) {
				file.delete();
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	
	
}
