/*
 * Static file helpers: a size lookup that returns 0 for an empty or missing path, and a non-blank
 * check that ignores surrounding whitespace.
 */
package com.syrenor.sdk.core.base.im;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {
	
	public static long getFileSize(String filepath) {
		if (TextUtils.isEmpty(filepath)) {
			return 0L;
		}
		File file = new File(filepath);
		if (!file.exists()) {
			return 0L;
		}
		return file.length();
	}

	public static boolean isNotBlank(String param) {
		return param != null && param.trim().length() > 0;
	}
}
