/*
 * Derives the SDK's directory paths once, when the class loads: external-storage paths under a
 * folder named by resolveAppName, and private paths under the app's data directory, taken from
 * CoreState's context.
 */
package com.syrenor.sdk.core.storage;

import android.content.Context;
import android.os.Environment;

import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.network.CoreState;

public class StoragePaths {
	/**
	 * Assigned before the path fields below, which read it in textual order.
	 */
	public static String appName = resolveAppName();

	public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static final String msgDir = externalRoot + "/" + appName + "/ECSDK_Msg/";

	public static final String cameraDir = msgDir + "Camera/";

	public static final String videoDir = msgDir + "Video/";

	public static final String configDir = msgDir + "config/";

	public static final String logDir = msgDir + "log/";

	public static final String filesRoot;

	public static final String sdkRoot;

	public static final String sdkDir;

	public static String resolveAppName() {
		String name = CoreState.getLogPath();
		if (StringUtil.isNullOrEmpty(name)) {
			name = "acmecomm";
		}
		return name;
	}

	static {
		Context context = CoreState.getContext();
		if (context == null) {
			// Thrown during class initialization, so the class fails to load and later uses of it
			// fail too; the context must be set before any field here is first read.
			throw new RuntimeException("ECApplicationContext not initialized.");
		}
		filesRoot = context.getFilesDir().getParentFile().getAbsolutePath() + "/";

		sdkRoot = filesRoot + "ECSDK_Msg/";

		sdkDir = filesRoot + "ECSDK_Msg";
	}
}
