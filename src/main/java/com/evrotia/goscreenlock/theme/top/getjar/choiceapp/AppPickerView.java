package com.evrotia.goscreenlock.theme.top.getjar.choiceapp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 应用选择器：列出桌面应用，勾选即存入抽屉，取消勾选即删除，最多七个
 */
public final class AppPickerView extends LinearLayout implements
		OnSelectionChangedListener, View.OnClickListener {
	private ArrayList<ChoiceApp> apps = new ArrayList<ChoiceApp>();
	private ArrayAdapter<ChoiceApp> adapter;
	private OnDataChangedListener listener;
	private int savedCount;	// 已保存的应用数

	public AppPickerView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xEE000000);
		// 触摸不穿透到下面的锁屏
		setClickable(true);

		GridView grid = new GridView(context);
		grid.setNumColumns(4);
		adapter = new ArrayAdapter<ChoiceApp>(context, 0, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ChoiceAppView cell = (ChoiceAppView) convertView;
				if (cell == null) {
					cell = new ChoiceAppView(getContext());
					cell.setSelectionListener(AppPickerView.this);
				}
				cell.bind(getItem(position));
				return cell;
			}
		};
		grid.setAdapter(adapter);
		addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));

		Button ok = new Button(context);
		ok.setText("OK");
		ok.setOnClickListener(this);
		addView(ok, new LinearLayout.LayoutParams(-1, -2));
		refresh();
	}

	public void setOnDataChangedListener(OnDataChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 重新读取已保存的应用和桌面应用
	 */
	public void refresh() {
		// 已保存的应用，键为 "包名/类名"
		HashSet<String> saved = new HashSet<String>();
		Cursor cursor = getContext().getContentResolver().query(
				AppProviderContract.CONTENT_URI,
				new String[] { "pkgname", "mainclass" }, null, null, null);
		while (cursor.moveToNext()) {
			saved.add(cursor.getString(0) + "/" + cursor.getString(1));
		}
		savedCount = cursor.getCount();
		cursor.close();

		PackageManager pm = getContext().getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		apps.clear();
		for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
			ChoiceApp app = new ChoiceApp();
			app.packageName = info.activityInfo.packageName;
			app.className = info.activityInfo.name;
			app.label = info.loadLabel(pm).toString();
			app.icon = ChoiceAppDatabase.iconBitmap(info.activityInfo.loadIcon(pm));
			app.selected = saved.contains(app.packageName + "/" + app.className);
			apps.add(app);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSelectionChanged(ChoiceApp app, boolean isSelected) {
		ContentResolver resolver = getContext().getContentResolver();
		if (!isSelected) {
			savedCount -= resolver.delete(AppProviderContract.CONTENT_URI,
					"pkgname=? and mainclass=?",
					new String[] { app.packageName, app.className });
		} else if (savedCount < 7) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			app.icon.compress(Bitmap.CompressFormat.PNG, 100, os);
			ContentValues values = new ContentValues();
			values.put("appname", app.label);
			values.put("pkgname", app.packageName);
			values.put("mainclass", app.className);
			values.put("icon", os.toByteArray());
			resolver.insert(AppProviderContract.CONTENT_URI, values);
			savedCount++;
		} else {
			// 已满七个：撤销勾选，不保存
			app.selected = false;
			adapter.notifyDataSetChanged();
			return;
		}
		listener.onDataChanged();
	}

	@Override
	public void onClick(View v) {
		// OK 按钮：关闭选择器
		setVisibility(GONE);
	}
}
