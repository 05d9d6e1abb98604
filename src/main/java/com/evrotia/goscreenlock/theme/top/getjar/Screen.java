package com.evrotia.goscreenlock.theme.top.getjar;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 屏幕参数与公共工具。width 与 height 由 RootView 设置，height 在非全屏时减去状态栏高度。
 */
public final class Screen {
	public static int width = 480;
	public static int height = 800;
	/** 屏幕的整页宽度，时钟行按它分页 */
	public static int screenWidth = 480;
	public static boolean isPaused = false;

	public static void init(Context context) {
		screenWidth = width;
	}

	public static int getStatusBarHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static boolean isChinese(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage().equals("zh");
	}

	public static String formatDate(String pattern, Context context) {
		return new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale)
				.format(new Date());
	}

	public static boolean isNumeric(String s) {
		return s != null && s.matches("[0-9]+");
	}
}
