package com.evrotia.goscreenlock.theme.top.getjar.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.top.getjar.view.RootView;

/**
 * 锁屏上的文字，使用 RootView 的字体，白字带阴影
 */
public final class IconView extends TextView {
	public IconView(Context context) {
		super(context);
		setTypeface(RootView.typeface);
		setTextColor(Color.WHITE);
		setShadowLayer(2, 1, 1, Color.BLACK);
	}
}
