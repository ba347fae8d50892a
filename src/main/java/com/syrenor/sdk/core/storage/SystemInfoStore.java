/*
 * Keeps a map from integer keys to objects in memory and mirrors it to systemInfo.cfg under
 * sdkRoot using Java serialization. getInstance creates the single instance on first use, and that
 * reads the file; each putValue rewrites the whole file.
 */
package com.syrenor.sdk.core.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import com.syrenor.sdk.core.log.Logger;

public class SystemInfoStore {

	private static SystemInfoStore instance = null;

	private Map<Integer, Object> values = null;

	private String filePath;

	private static final String logTag = Logger.getTag(SystemInfoStore.class);

	private SystemInfoStore(String filePath) {
		this.filePath = filePath;
		load();
	}

	public static SystemInfoStore getInstance() {
		if (instance == null) {
			instance = new SystemInfoStore(StoragePaths.sdkRoot + "systemInfo.cfg");
		}
		// Runs on every call, creating the sdkDir folder when it is missing.
		File dir = new File(StoragePaths.sdkDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return instance;
	}

	private void load() {
		try {
			File file = new File(this.filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			long length = file.length();
			// A new or empty file yields an empty map; any read error, such as unreadable content,
			// also falls back to an empty map.
			if (length == 0L) {
				this.values = new HashMap();
				return;
			}
			FileInputStream fileInputStream = new FileInputStream(file);
			ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
			this.values = ((Map) objectInputStream.readObject());
			objectInputStream.close();
			fileInputStream.close();
		} catch (Exception e) {
			this.values = new HashMap();
		}
	}

	public Object getValue(int key) {
		return this.values.get(Integer.valueOf(key));
	}

	public Object getValueOrDefault(int key, String def) {
		Object value = getValue(key);
		return value == null ? def : value;
	}

	public void putValue(int key, Object value) {
		// save can only write Serializable values; an IOException is only logged, and the value
		// stays set in memory.
		this.values.put(Integer.valueOf(key), value);
		save();
	}

	private void save() {
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(this.filePath);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(this.values);

			objectOutputStream.close();
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (IOException e) {
			Logger.exception(logTag, e, "get IOException");
		}
	}
}
