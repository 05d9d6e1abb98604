/*
 * Callback with no arguments for when the app list's data changes.
 */
package com.evrotia.goscreenlock.theme.top.getjar.choiceapp;

/**
 * app列表数据改变监听器

 * 
 */
public interface OnDataChangedListener {
	void onDataChanged();
}
