package com.evrotia.goscreenlock.theme.top.getjar.choiceapp;

import android.net.Uri;

/**
 * 应用抽屉数据的地址与主键列名
 */
public final class AppProviderContract {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.evrotia.goscreenlock.theme.top.getjar.choiceapp/apps");
	// apps 表的主键，也是抽屉读取的序号列
	public static final String ID_COLUMN = "_id";
}
