package com.evrotia.goscreenlock.theme.top.getjar.choiceapp;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 提供 apps 表的内容提供者，查询按主键排序，增删后通知 CONTENT_URI
 */
public final class AppProvider extends ContentProvider {
	private ChoiceAppDatabase database;

	@Override
	public boolean onCreate() {
		database = new ChoiceAppDatabase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// 首次打开时 ChoiceAppDatabase 建表并写入白名单应用
		return database.getWritableDatabase().query("apps", projection,
				selection, selectionArgs, null, null, AppProviderContract.ID_COLUMN);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = database.getWritableDatabase().insert("apps", null, values);
		getContext().getContentResolver().notifyChange(AppProviderContract.CONTENT_URI, null);
		return ContentUris.withAppendedId(AppProviderContract.CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = database.getWritableDatabase().delete("apps", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(AppProviderContract.CONTENT_URI, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
