/*
 * Lists the only category words whose apps are stored for choice.
 */
package com.evrotia.goscreenlock.theme.top.getjar.choiceapp;

/**
 * 只允许显示分类数组内的应用
 * 
 */
public final class CategoryWhitelist {
	public static final String[] whitelist = { "contacts", "browser", "settings" };
}
