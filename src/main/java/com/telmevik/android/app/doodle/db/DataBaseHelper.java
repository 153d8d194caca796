package com.telmevik.android.app.doodle.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Opens kidswordpad.db in the cache dir, where AppApplication.copyDBFromAssetsToCache puts the
 * shipped database. The file is opened on first use only, and the tables come with it.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "kidswordpad.db";
	private static final int DATABASE_VERSION = 1;

	public DataBaseHelper(Context context) {
		// Given a full path instead of a bare name, SQLiteOpenHelper opens the file in the cache
		// dir rather than in the databases dir.
		super(context, new File(context.getCacheDir(), DATABASE_NAME).getAbsolutePath(), null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
