/*
 * Creates the apps.db SQLite database and, only when it is first created, fills its apps table
 * with launcher activities whose category passes the whitelist. For each launcher activity it
 * builds a package/class key and looks up the category in AppCategoryMap. If that word is in
 * CategoryWhitelist, it stores the label, package, class and a PNG of the icon, then notifies
 * observers of AppProviderContract.CONTENT_URI.
 */
package com.evrotia.goscreenlock.theme.top.getjar.choiceapp;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 创建一个存储数据库

 * 
 */
public final class ChoiceAppDatabase extends SQLiteOpenHelper {
	private Context context;

	public ChoiceAppDatabase(Context context) {
		super(context, "apps.db", null, 1);
		this.context = context;
	}

	/**
	 * 创建数据库表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table apps("
				+ AppProviderContract.ID_COLUMN
				+ " integer primary key autoincrement not " + "null," + "appname"
				+ " text not null," + "pkgname" + " text not null,"
				+ "mainclass" + " text not null,"
				+ "icon" + " blob);";
		db.execSQL(sql);
		// Seeding runs inside onCreate, so it happens only when the database file does not exist
		// yet; apps installed later are not added by this class.
		insertLauncherApps(db);
	}

	/**
	 * 插入安装的桌面
	 * 
	 * @param db
	 */
	private void insertLauncherApps(SQLiteDatabase db) {
		// 得到应用
		final PackageManager packageManager = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> result = packageManager.queryIntentActivities(
				mainIntent, 0);
		Bitmap bitmap;

		if (result != null) {
			int counter = 0;
			for (ResolveInfo info : result) {
				String packageName = info.activityInfo.packageName;
				String className = info.activityInfo.name;
				String key = packageName + "/" + className;
				String category = AppCategoryMap.getCategory(key);
				String[] whitelist = CategoryWhitelist.whitelist;
				if (category != null) {
					for (String name : whitelist) {
						if (category.equals(name)) {
							// 获得应用图标
							bitmap = iconBitmap(info.activityInfo.loadIcon(packageManager));
							ByteArrayOutputStream os = new ByteArrayOutputStream();
							// PNG is lossless, so the quality value 100 is ignored; the bytes go
							// into the icon blob column.
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
							byte[] buffer = os.toByteArray();
							CharSequence cs = info.loadLabel(packageManager);
							// Two spaces are stored when the label is null, because appname is
							// declared not null.
							String label = "  ";
							if (cs != null) {
								label = cs.toString();
							}

							ContentValues values = new ContentValues();
							values.put("appname", label);
							values.put("pkgname", packageName);
							values.put("mainclass", className);
							values.put("icon", buffer);
							db.insert("apps", "",
									values);
							context.getContentResolver().notifyChange(
									AppProviderContract.CONTENT_URI, null);
							// The counter counts inserted rows; returning at seven ends seeding
							// even if more matching activities remain.
							counter++;
							// 最多插入七个应用
							if (counter >= 7) {
								return;
							}
							// Stops scanning the whitelist after a match, so one activity is
							// inserted at most once.
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 图标的位图：位图图标直接取用，其他图标（自适应、矢量等）按固有大小画到新位图上
	 */
	static Bitmap iconBitmap(Drawable icon) {
		// A BitmapDrawable's own bitmap is returned as is. Any other drawable is drawn at its
		// intrinsic size onto a new ARGB_8888 bitmap; a 48x48 vector icon, for example, becomes a
		// 48x48 bitmap.
		if (icon instanceof BitmapDrawable) {
			return ((BitmapDrawable) icon).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
				icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		icon.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
