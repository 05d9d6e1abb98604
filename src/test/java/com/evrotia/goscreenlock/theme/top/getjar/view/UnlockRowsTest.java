/*
 * Tests horizontal dragging of the lock screen rows. Drags go straight to each row's onTouchEvent,
 * and ticks then settle the row. The home, phone, message and camera rows launch an activity once
 * a drag passes the threshold. The clock, slide, weather and drawer rows page by whole screen
 * widths. Rows are found by exact class and unlock type. Two more tests cover the phone row's
 * divider during a press on the message row, and the theme light.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.host.ThemeHostActivity;
import com.evrotia.goscreenlock.theme.top.getjar.view.UnlockLayout.UnlockType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class UnlockRowsTest {
	// 屏宽 480：一般行阈值 160，TYPE_DEFAULT 行 120
	private static final int W = 480;
	/**
	 * getNextStartedActivity consumes one recorded launch each time, so a null means nothing new
	 * was started.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
	private BottomDragLayout body;

	private UnlockLayout row(Class<?> c, UnlockType type) {
		return (UnlockLayout) HostHelper.find(body, c, type);
	}

	/** 拖动后由节拍把行移到 left */
	private void move(UnlockLayout row, int dx, int left) {
		HostHelper.drag(row, dx);
		// 25 ticks are enough for the row to finish moving.
		HostHelper.ticks(body, 25);
		assertEquals(left, row.getLeft());
	}

	@Test
	public void slideRowUnlocksHomePastAThird() {
		body = HostHelper.start();
		UnlockLayout slide = row(UnlockLayout.class, UnlockType.TYPE_HOME);
		// 150 is under the 160 threshold, so the row springs back and nothing starts. 170 starts a
		// home intent whose only flag is FLAG_ACTIVITY_NEW_TASK.
		move(slide, 150, 0);
		assertNull(app.getNextStartedActivity());
		HostHelper.drag(slide, 170);
		Intent home = app.getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
	}

	@Test
	public void phoneSmsCameraRowsLaunchPastThreshold() {
		body = HostHelper.start();
		UnlockType[] types = {UnlockType.TYPE_PHONE, UnlockType.TYPE_SMS, UnlockType.TYPE_CAMERA};
		// Phone unlocks to the right, while message and camera unlock to the left. A short drag
		// must return each row to the left edge it had.
		int[] directions = {1, -1, -1};
		Intent[] launched = new Intent[3];
		for (int i = 0; i < 3; i++) {
			UnlockLayout r = row(UnlockLayout.class, types[i]);
			move(r, 150 * directions[i], r.getLeft());
			assertNull(app.getNextStartedActivity());
			HostHelper.drag(r, 170 * directions[i]);
			launched[i] = app.getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_DIAL, launched[0].getAction());
		// The message intent carries its category on the selector, not on the intent itself.
		assertTrue(launched[1].getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, launched[2].getAction());
	}

	@Test
	public void wideRowsPageByScreenWidths() {
		body = HostHelper.start();
		Class<?>[] twoPages = {ClockLayout.class, UnlockLayout.class, WeatherLayout.class};
		for (Class<?> c : twoPages) {
			UnlockLayout r = row(c, UnlockType.TYPE_DEFAULT);
			// 不到四分之一屏：弹回
			HostHelper.drag(r, -100);
			assertEquals(0, r.getLeft());
			move(r, -130, -W);
			body.requestLayout();
			HostHelper.idle();
			assertEquals(-W, r.getLeft());
			move(r, 130, 0);
		}
		UnlockLayout drawer = row(AppDrawerLayout.class, UnlockType.TYPE_DEFAULT);
		// The drawer has three pages, at 0, -W and -2W.
		move(drawer, -130, -W);
		move(drawer, -130, -2 * W);
		move(drawer, 130, -W);
		// 中页上不到阈值的左拖：行随手指左移，也不改变下一次拖动的方向
		drawer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 10, 0));
		drawer.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 179, 10, 0));
		// While held, the row follows the finger: 240 to 179 is 61 px to the left of -W.
		assertEquals(-W - 61, drawer.getLeft());
		drawer.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 179, 10, 0));
		assertEquals(-W, drawer.getLeft());
		// After that short left drag, a 151 px drag to the right from the middle page must still
		// reach page 0.
		move(drawer, 151, 0);
	}

	@Test
	public void cancelledPressOnMessageRowShowsTheDividerAgain() {
		body = HostHelper.start();
		// The divider is the first ImageView inside the phone row.
		View divider = HostHelper.find(row(UnlockLayout.class, UnlockType.TYPE_PHONE), ImageView.class);
		UnlockLayout sms = row(UnlockLayout.class, UnlockType.TYPE_SMS);
		HostHelper.touch(sms, 0, MotionEvent.ACTION_DOWN, 10);
		assertEquals(View.GONE, divider.getVisibility());
		HostHelper.touch(sms, 10, MotionEvent.ACTION_CANCEL, 10);
		assertEquals(View.VISIBLE, divider.getVisibility());
	}

	@Test
	public void themeLightShownUntilDoubleTapped() {
		ThemeHostActivity host = HostHelper.host();
		Bundle monitor = new Bundle();
		monitor.putString("type", "themepreview");
		monitor.putInt("param", 1);
		// A themepreview param of 1 shows the light, and a new lock screen must show it too. Two
		// taps within 200 ms start MyThemes, after which a new lock screen hides the light.
		host.rootView.onMonitor(monitor);
		assertEquals(View.VISIBLE, ((BottomDragLayout) host.rootView.getChildAt(0)).lightView.getVisibility());

		View light = HostHelper.start().lightView;
		assertEquals(View.VISIBLE, light.getVisibility());
		HostHelper.touch(light, 0, MotionEvent.ACTION_DOWN, 10);
		HostHelper.touch(light, 50, MotionEvent.ACTION_UP, 10);
		HostHelper.touch(light, 150, MotionEvent.ACTION_DOWN, 10);
		HostHelper.touch(light, 200, MotionEvent.ACTION_UP, 10);
		assertEquals("com.evrotia.goscreenlock.theme.mythemes.MyThemes",
				app.getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, HostHelper.start().lightView.getVisibility());
	}
}
