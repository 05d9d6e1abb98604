/*
 * Callback that receives an app and its new checked state.
 */
package com.evrotia.goscreenlock.theme.top.getjar.choiceapp;

/**
 * app信息改变监听器
 * 
 * 
 */
public interface OnSelectionChangedListener {
	void onSelectionChanged(ChoiceApp app, boolean isSelected);
}
