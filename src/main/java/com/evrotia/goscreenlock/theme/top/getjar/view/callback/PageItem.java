package com.evrotia.goscreenlock.theme.top.getjar.view.callback;

import android.view.View;

/**
 * 页面容器，行可以把浮层视图（如应用选择器）加到锁屏上
 */
public interface PageItem {
	void onAddView(View v);
}
