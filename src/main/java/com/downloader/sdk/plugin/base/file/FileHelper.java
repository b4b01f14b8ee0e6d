/*
 * Reads a downloaded file's name and its MIME type from the extension, and for an APK archive
 * parses the package to load its icon. It returns all three in a positional array.
 */
package com.downloader.sdk.plugin.base.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileHelper {
	/**
	 * Returns { mime type, icon Drawable, file name } for a downloaded file; the icon is read
	 * only from an APK. Throws when the file can't be read or an APK can't be parsed.
	 */
	public static Object[] getFileInfo(Context ctx, String path) throws IOException {
		File file = new File(path);
		if (!file.isFile() || !file.canRead()) {
			throw new FileNotFoundException(path);
		}
		String name = file.getName();
		// Without a dot, lastIndexOf gives -1 and the whole name becomes the extension:
		// "Setup.APK" gives "apk", "README" gives "readme", whose MIME lookup may return null.
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Drawable icon = null;
		if (ext.equals("apk")) {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(path, 0);
			if (info == null || info.applicationInfo == null) {
				throw new IOException("not a readable package: " + path);
			}
			ApplicationInfo app = info.applicationInfo;
			// Points the parsed application at the archive so that loadIcon reads the icon from
			// that file.
			app.sourceDir = path;
			app.publicSourceDir = path;
			icon = app.loadIcon(pm);
		}
		return new Object[] { mimeType, icon, name };
	}
}
