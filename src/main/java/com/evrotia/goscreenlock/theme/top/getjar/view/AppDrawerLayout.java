/*
 * Shows the user's chosen apps as a slidable unlock row: a left-aligned "APPs" label, a centered
 * top row and a right-aligned bottom row, each one screen wide inside this layout. reloadApps
 * fills the rows from the app content provider and adds an add button, and it runs again whenever
 * the picker reports a change through onDataChanged. Touches on the add button go through onTouch,
 * which records the pressed view and passes the event to the base class's slide handling. The
 * gesture detector's onShowPress then either opens the picker or launches the app whose tag
 * indexes appInfos. release frees the decoded bitmaps and the rows.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.top.getjar.ActionLauncher;
import com.evrotia.goscreenlock.theme.top.getjar.R;
import com.evrotia.goscreenlock.theme.top.getjar.Screen;
import com.evrotia.goscreenlock.theme.top.getjar.choiceapp.AppPickerView;
import com.evrotia.goscreenlock.theme.top.getjar.choiceapp.AppProviderContract;
import com.evrotia.goscreenlock.theme.top.getjar.choiceapp.ChoiceApp;
import com.evrotia.goscreenlock.theme.top.getjar.choiceapp.OnDataChangedListener;
import com.evrotia.goscreenlock.theme.top.getjar.util.Dimens;
import com.evrotia.goscreenlock.theme.top.getjar.util.IconView;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.LayoutCallback;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.PageItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 		应用快捷启动的解锁布局
 */
public final class AppDrawerLayout extends UnlockLayout implements View.OnTouchListener,
		OnDataChangedListener, LayoutCallback {
	
	/**
	 * Apps read from the provider, in cursor order. An icon view's tag is its index into this
	 * list, so this list and iconViews must be rebuilt together.
	 */
	private ArrayList<ChoiceApp> appInfos = null;              //ArrayList  appInfos 保存APP应用信息
	private AppPickerView picker = null;          //应用选择器
	/**
	 * Page host set through setListener. onShowPress hands the picker to its onAddView, so
	 * setListener must run before the add button is pressed.
	 */
	private PageItem host = null;                //页面
	private ArrayList<AppIconView> iconViews = null;         //创建ArrayList  iconViews  保存视图信息
	private LinearLayout topRow = null;       //创建线性布局topRow 居中
	private LinearLayout bottomRow = null;   //创建线性布局bottomRow 靠右
	/**
	 * Last view handed to onTouch. onShowPress reads its tag, so a press is only resolved for
	 * views that route their touches through onTouch.
	 */
	private View pressedView = null;         //被按下的视图
	
	/**
	 * 	构造函数
	 * @param context
	 * @param unlockType
	 * @param width
	 */
	public AppDrawerLayout(Context context, UnlockType unlockType, int width) {
		// Passes direction -1 to UnlockLayout, whose onScroll multiplies drag distances by it. A
		// leftward drag therefore gives a positive distance that counts toward the threshold, and
		// the row moves left.
		super(context, unlockType, -1, width);
		// With isEdgeReturn set, UnlockLayout.onSlideEnd marks the row as at an edge when it comes
		// to rest with a page still ahead and a positive direction, so the next drag may go either
		// way.
		isEdgeReturn = true;//边界返回真
		
		appInfos = new ArrayList<ChoiceApp>();
		iconViews = new ArrayList<AppIconView>();
		
		IconView iconView = new IconView(context);
		// Height -1 is MATCH_PARENT. The label, top row and bottom row are each one screen wide
		// and are placed by left, center and right rules inside this layout.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				Screen.width, -1);//设置布局参数
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		//增加一个布局为左边与父界面的左边对齐
		iconView.setLayoutParams(layoutParams);//设置新的布局参数类layoutParams
		iconView.setGravity(Gravity.CENTER);  //设置文字居中
		iconView.setText("APPs");
		iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSize);//设置显示文字APPs 的字号
		addView(iconView);
		
		topRow = new LinearLayout(context);//第一排应用图标
		layoutParams = new RelativeLayout.LayoutParams(
				Screen.width, -1);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		//居中于父视图
		topRow.setLayoutParams(layoutParams); //设置新的布局参数类layoutParams
		topRow.setOrientation(LinearLayout.HORIZONTAL);	//设置为横式
		addView(topRow);
		
		bottomRow = new LinearLayout(context);	//第二排应用图标
		layoutParams = new RelativeLayout.LayoutParams(
				Screen.width, -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);		//增加一个布局为右边与父界面的右边对齐
		bottomRow.setLayoutParams(layoutParams);   //设置新的布局参数类layoutParams
		bottomRow.setOrientation(LinearLayout.HORIZONTAL);	//设置为横式
		addView(bottomRow);
		// 调用函数更新信息
		reloadApps();		
	}

	/**
	 * Stores the host in this class's own field; this override does not set the base class's
	 * listener field.
	 */
	@Override
	public final void setListener(PageItem host) {
		this.host = host;
	}


	/**
	 * 重新读取app数据信息
	 */
	private void reloadApps() { 
		// The query runs outside the try, so a provider exception propagates to the caller. A null
		// cursor instead fails inside the try and leaves appInfos empty.
		Cursor cursor = getContext().getContentResolver().query(
				AppProviderContract.CONTENT_URI, 
				null, null, null, null);
		//如果iconViews 有数据 就一个一个释放掉
		if (iconViews != null && iconViews.size() > 0) {			
			// Image views drop their bitmaps before the loop below recycles those bitmaps, so no
			// view is left drawing a recycled bitmap.
			for (Iterator<AppIconView> i = iconViews.iterator(); i.hasNext();) {
				AppIconView view = i.next();
				view.icon.setImageBitmap(null);
			}
		}
		//如果应用信息存在一个一个都要释放掉
		if (appInfos != null && appInfos.size() > 0) {
			for (Iterator<ChoiceApp> i = appInfos.iterator(); i.hasNext();) {
				ChoiceApp info = i.next();
				if (info.icon != null) {
					info.icon.recycle();
					info.icon = null;
				}
			}
		}
		// Both rows and both lists are emptied before reading, so a reload replaces the old
		// entries rather than adding to them, and indexes start again at 0.
		topRow.removeAllViews();
		bottomRow.removeAllViews();
		iconViews.clear();
		appInfos.clear();
		// An exception while reading ends the loop but keeps the rows read so far. The cursor is
		// closed in either case.
		try {
			while (cursor.moveToNext()) { //提取appInfos数据信息 
				ChoiceApp info = new ChoiceApp();
				info.index = cursor.getInt(cursor.getColumnIndex(AppProviderContract.ID_COLUMN));//序号
				info.label = cursor.getString(cursor.getColumnIndex("appname"));//标签
				info.packageName = cursor.getString(cursor.getColumnIndex("pkgname"));
				info.className = cursor.getString(cursor.getColumnIndex("mainclass"));
				byte[] icon = cursor.getBlob(cursor.getColumnIndex("icon"));
				// A row whose icon blob is null is left out.
				if (icon == null) {
					continue;
				}
				info.icon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
				appInfos.add(info);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Views are built from appInfos rather than from the cursor, so skipped rows leave no gaps
		// and tag i always matches appInfos index i. The first four apps go into topRow and the
		// rest into bottomRow: with 6 apps, tags 0 to 3 are on top and tags 4 and 5 are below.
		int size = appInfos.size(); //获取appInfos的长度
		for (int i = 0; i < size; i++) {
			AppIconView view = new AppIconView(this, getContext());//图片视图类
			ImageView image = view.icon;
			Bitmap icon = appInfos.get(i).icon;//取得对应序号的应用图标
			image.setImageBitmap(icon);//设为应用图标
			image.setTag(i);
			iconViews.add(view);
			if (i < 4) {
				topRow.addView(view);//添加到第一排
			} else {
				bottomRow.addView(view);//超过4个就添加到第2排
			}
		}
		//设置点击添加应用功能
		AppIconView view = new AppIconView(this, getContext());//图片视图类增加一个点击添加应用
		ImageView image = view.icon;
		image.setImageResource(R.drawable.add);
		// The add button's tag equals the app count, which is the last index of iconViews. With 3
		// apps it gets tag 3 and joins topRow; with 4 or more apps it joins bottomRow.
		image.setTag(iconViews.size());//view 的tag 已经被当做标签使用
		image.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_selector));
		// The add button is given this class as its touch listener here, so its touches set
		// pressedView before onShowPress runs.
		image.setOnTouchListener(this);
		iconViews.add(view);
		if (size < 4) {
			topRow.addView(view); //添加到第一排
		} else {
			bottomRow.addView(view); //超过4个就添加到第2排
		}  
	}

	@Override
	public final void onDataChanged() {
		reloadApps();//重新更新数据
	}
	
	@Override
	public final void onUnlockStep(int step) {
		super.onUnlockStep(step);
	}

	@Override
	public final void release() {
		if (picker != null) {
			picker.removeAllViews();
			picker = null;
		}
		//如果view有数据就一个一个释放掉
		if (iconViews != null && iconViews.size() > 0) {
			for (Iterator<AppIconView> i = iconViews.iterator(); i.hasNext();) {
				AppIconView view = i.next();
				view.icon.setImageBitmap(null);
			}
		}
		iconViews.clear();
		//如果view 已经有应用信息存在就一个一个释放掉
		if (appInfos != null && appInfos.size() > 0) {
			for (Iterator<ChoiceApp> i = appInfos.iterator(); i.hasNext();) {
				ChoiceApp info = i.next();
				if (info.icon != null) {
					info.icon.recycle();
					info.icon = null;
				}
			}
		}
		appInfos.clear();
		// 释放应用选择器
		if (picker != null) {
			picker.removeAllViews();
			picker = null;
		}
		if (topRow != null) {
			topRow.removeAllViews();
			topRow = null;
		}
		if (bottomRow != null) {
			bottomRow.removeAllViews();
			bottomRow = null;
		}
		removeAllViews();
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motion) {
		// Passing the event to UnlockLayout.onTouchEvent lets a drag that starts on the add button
		// still slide the row. It also lets the gesture detector call onShowPress for a held
		// press.
		pressedView = view;
		return super.onTouchEvent(motion);
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		try {
			if (pressedView != null) {
				int index = (Integer) pressedView.getTag();
				// A tag equal to the last index of iconViews means the add button, given the tag
				// rule in reloadApps.
				if (index == iconViews.size() - 1) { //如果点了添加图标  那么应该弹出
					if (picker == null) {
						// The picker is created once, registered so that its data changes call
						// reloadApps, and added to the host page. Later presses only refresh it
						// and show it again.
						picker = new AppPickerView(getContext());
						picker.setOnDataChangedListener(this);
						host.onAddView(picker);
						// Clearing isLocked lets UnlockLayout.onDown accept the next touch and
						// stops onUnlockStep from posting slide steps.
						isLocked = false;
					} else {
						picker.refresh();
					}
					picker.setVisibility(AppPickerView.VISIBLE);
				} else {
					// Any lower tag indexes appInfos directly. The launch is skipped if the
					// context, package name or class name is null.
					ChoiceApp app = appInfos.get(index);
					Context context = getContext();
					if (context != null
							&& app.packageName != null
							&& app.className != null) {
						ActionLauncher.launch(context, null, 
								app.packageName, app.className);//启动对应的应用
					}
				}
			}
		} catch (Exception ex) {
			// Any failure in handling the press is printed, and the press does nothing further.
			ex.printStackTrace();
		}
	}
}
