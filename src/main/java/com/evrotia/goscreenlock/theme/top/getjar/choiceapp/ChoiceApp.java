/*
 * Holds one selectable app's package, activity class, label, icon, list position and whether it is
 * checked.
 */
package com.evrotia.goscreenlock.theme.top.getjar.choiceapp;

import android.graphics.Bitmap;

/**
 * app的基本信息
 * 
 * 
 */
public final class ChoiceApp {
	public ChoiceApp() {
	}

	public String packageName;
	public String label;
	public Bitmap icon;
	public String className;
	public boolean selected;
	public int index;
}
