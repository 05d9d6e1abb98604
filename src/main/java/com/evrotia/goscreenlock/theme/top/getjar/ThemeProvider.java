package com.evrotia.goscreenlock.theme.top.getjar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * 保存主题设置：theme_shared_key（1 显示主题光效）与 theme_bg_key（背景序号 1 到 4）。
 * 查询总是返回一行，未保存时光效为 0、背景为 1。
 */
public class ThemeProvider extends ContentProvider {
	private static final String[] KEYS = {"theme_shared_key", "theme_bg_key"};

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences("theme", 0);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(KEYS);
		cursor.addRow(new Object[] {prefs().getInt(KEYS[0], 0), prefs().getInt(KEYS[1], 1)});
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SharedPreferences.Editor editor = prefs().edit();
		for (String key : KEYS) {
			if (values.containsKey(key)) {
				editor.putInt(key, values.getAsInteger(key));
			}
		}
		editor.apply();
		return uri;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
