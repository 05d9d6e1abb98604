package com.evrotia.goscreenlock.theme.top.getjar.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 回收位图，空值与已回收的跳过
 */
public final class BitmapRecycler {
	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static void recycle(BitmapDrawable drawable) {
		if (drawable != null) {
			recycle(drawable.getBitmap());
		}
	}
}
