package com.evrotia.goscreenlock.theme.top.getjar.util;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.evrotia.goscreenlock.theme.top.getjar.Screen;

/**
 * 把 480x800 的设计尺寸按屏幕缩放。init 要在 RootView 从 Screen.height 减去状态栏之后运行。
 */
public final class Dimens {
	private static float widthScale = 1.0F;
	private static float heightScale = 1.0F;

	public static float textSize;
	public static float textSizeLarge;
	public static float textSizeMedium;
	public static float textSizeSmall;
	public static float titleTextSize;
	public static float labelTextSize;
	public static float countTextSize;

	public static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	public static void init() {
		widthScale = Screen.width / 480.0F;
		heightScale = Screen.height / 800.0F;
		// 文字按宽度缩放，以 sp 给出
		float sp = widthScale / Resources.getSystem().getDisplayMetrics().scaledDensity;
		textSize = 20 * sp;
		textSizeLarge = 60 * sp;
		textSizeMedium = 18 * sp;
		textSizeSmall = 14 * sp;
		titleTextSize = 30 * sp;
		labelTextSize = 24 * sp;
		countTextSize = 14 * sp;
	}

	public static int scaleWidth(int value) {
		return (int) (value * widthScale);
	}

	public static int scaleHeight(int value) {
		return (int) (value * heightScale);
	}
}
