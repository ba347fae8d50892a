/*
 * Opens two SQLite databases behind a process-wide singleton. One is a helper-managed database
 * named kooupdb at version 11. The other is a prebuilt ixvora.db file, copied from the app assets
 * into the database directory on first use. The table accessors wrap the helper-managed database.
 */
package com.ixvora.student.olddata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IxvoraDB extends SQLiteOpenHelper {
	private static IxvoraDB instance;
	private Context mContext;
	private static final String DB_NAME = "kooupdb";
	private static final int VERSION = 11;
	private static final String DB_FILE = IxvoRaFileUtil.getDBDir() + "/ixvora.db";
	private SQLiteDatabase db = null;
	private SQLiteDatabase fdb = null;

	/**
	 * If opening the writable database throws, the error is printed and db stays null, but the
	 * asset copy still runs.
	 */
	public IxvoraDB(Context context) {
		super(context, DB_NAME, null, VERSION);
		mContext = context;
		try {
			db = this.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initDBFile();
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance; later calls ignore
	 * their context argument.
	 */
	public synchronized static IxvoraDB getInstance(Context context) {
		if (instance == null) {
			instance = new IxvoraDB(context);
		}
		return instance;
	}

	private void initDBFile() {
		File dbFile = new File(DB_FILE);
		// An existing file is never overwritten, so a changed asset is not copied over it.
		if (!dbFile.exists()) {
			copyDBFile(dbFile);
		}
		fdb = SQLiteDatabase.openOrCreateDatabase(DB_FILE, null);
    }

	private boolean copyDBFile(File dbFile) {
		try {
			InputStream isOpre = mContext.getResources().getAssets().open("ixvora.db");
			FileOutputStream oStream = new FileOutputStream(dbFile);
			byte[] buff = new byte[1024];
			int len = 0;

			// Copies in 1024-byte chunks until read signals the end of the stream.
			while ((len = isOpre.read(buff, 0, buff.length)) > 0) {
				oStream.write(buff, 0, len);
			}
			oStream.flush();

			oStream.close();
			isOpre.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public LessonListTable getCacheLessonTable() {
		return new LessonListTable(db);
	}

	public LessonSliceListTable getCacheLessonSliceTable() {
		return new LessonSliceListTable(db);
	}
}
