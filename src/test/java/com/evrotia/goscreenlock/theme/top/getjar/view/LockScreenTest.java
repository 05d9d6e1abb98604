/*
 * Drives the lock screen through ThemeHostActivity, with a Bundle of settings passed as intent
 * extras. It then checks what RootView builds and how it reacts to onMonitor bundles made of a
 * type and a param. The tests cover the view tree and typeface, the battery header, the call and
 * message counts, and clock and date text in 24-hour, 12-hour and Chinese forms. They also cover
 * the next alarm, and the tick thread and receivers across pause, resume and destroy. Tests that
 * need real ticks restart the thread with resume and let wall time pass through run.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import static com.evrotia.goscreenlock.theme.top.getjar.view.HostHelper.find;
import static com.evrotia.goscreenlock.theme.top.getjar.view.HostHelper.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.evrotia.goscreenlock.host.ThemeHostActivity;
import com.evrotia.goscreenlock.theme.top.getjar.util.Dimens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Issue 2: the lock screen as the host starts it: header, clock, counts and the lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LockScreenTest {

	/** The tick thread is stopped, so that it outlives no test; resume starts it again. */
	static ActivityController<ThemeHostActivity> start(Bundle settings) {
		// setup takes the activity through create, start and resume, so the whole tree exists
		// before the thread is stopped.
		ActivityController<ThemeHostActivity> host = Robolectric.buildActivity(ThemeHostActivity.class,
				new Intent().putExtras(settings)).setup();
		host.get().rootView.stopUpdateThread();
		return host;
	}

	/**
	 * Every test starts from these three flags and adds its own keys on top.
	 */
	static Bundle settings() {
		Bundle settings = new Bundle();
		settings.putBoolean("isdisplaydate", true);
		settings.putBoolean("isfullscreen", true);
		settings.putBoolean("isweatherserviceopened", true);
		return settings;
	}

	/**
	 * Builds the bundle shape onMonitor reads: a type string naming the setting and an int param.
	 */
	static Bundle monitor(String type, int param) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putInt("param", param);
		return bundle;
	}

	/**
	 * Uses real sleeps in 50 ms slices, because the tick thread runs on wall time, and idles the
	 * main looper after each slice so its posted work runs. Values under 50 do nothing, and 300
	 * gives six slices.
	 */
	static void run(int millis) throws InterruptedException {
		for (int i = 0; i < millis / 50; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void onStartBuildsTheWholeLockScreen() {
		RootView root = start(settings()).get().rootView;
		List<String> texts = texts(root);
		// Only presence anywhere in the tree is checked, not order or visibility.
		for (String label : new String[] {"CAMERA", "MUSIC", "PHONE", "MESSAGE", "> slide to unlock", "APPs"}) {
			assertTrue(label, texts.contains(label));
		}
		BottomDragLayout body = find(root, BottomDragLayout.class);
		assertTrue(body.getBackground() instanceof BitmapDrawable);
		assertNotNull(find(body, HeaderLayout.class));
		assertNotNull(find(body, ClockLayout.class));
		assertNotNull(find(body, WeatherLayout.class));
		assertNotNull(find(body, AppDrawerLayout.class));
		assertNotNull(find(body, SwitchPanelView.class).arrowUpButton.getParent());
		assertNotNull(RootView.typeface);
		// View 101 in the clock must use the shared static typeface.
		assertEquals(RootView.typeface, ((TextView) find(body, ClockLayout.class).findViewById(101)).getTypeface());
	}

	@Test
	public void batteryLevelAndStateShowInTheHeader() {
		Bundle settings = settings();
		settings.putInt("batterylevel", 80);
		settings.putInt("batterystate", 1);
		RootView root = start(settings).get().rootView;
		HeaderLayout header = find(root, HeaderLayout.class);
		TextView percent = find(header, TextView.class);
		assertEquals("BATTERY 80%", percent.getText().toString());
		// The fill bar's right edge moves with the level: at 80 it ends scaleWidth(443)*80/100
		// past its left edge.
		assertEquals(header.fillRect.left + Dimens.scaleWidth(443) * 80 / 100, header.fillRect.right);
		// The left compound drawable is there at state 1, gone at state 2 and back at state 1.
		assertNotNull(percent.getCompoundDrawables()[0]);

		root.onMonitor(monitor("batterylevel", 15));
		root.onMonitor(monitor("batterystate", 2));
		assertEquals("BATTERY 15%", percent.getText().toString());
		assertNull(percent.getCompoundDrawables()[0]);
		root.onMonitor(monitor("batterystate", 1));
		assertNotNull(percent.getCompoundDrawables()[0]);
	}

	@Test
	public void missedCallsAndMessagesShowTheirCounts() {
		Bundle settings = settings();
		settings.putInt("call", 1);
		settings.putInt("sms", 2);
		RootView root = start(settings).get().rootView;
		assertTrue(texts(root).contains("1 missed call"));
		assertTrue(texts(root).contains("2 new messages"));

		// Singular and plural forms are checked with 1, 2 and 3. The later call update of 0 must
		// still leave the text "3 missed calls" found in the tree.
		root.onMonitor(monitor("call", 3));
		root.onMonitor(monitor("sms", 1));
		root.onMonitor(monitor("call", 0));
		assertTrue(texts(root).contains("3 missed calls"));
		assertTrue(texts(root).contains("1 new message"));
	}

	/**
	 * Concatenates the five clock views in id order, so together they must read HH:mm for 24-hour
	 * time.
	 */
	static String clockText(ClockLayout clock) {
		String text = "";
		for (int id : new int[] {101, 102, 103, 201, 202}) {
			text += ((TextView) clock.findViewById(id)).getText();
		}
		return text;
	}

	@Test
	public void clockShowsTimeAndEnglishDateAndMovesOnEachTick() {
		Bundle settings = settings();
		settings.putInt("istime24", 1);
		ClockLayout clock = find(start(settings).get().rootView, ClockLayout.class);
		Calendar now = Calendar.getInstance();
		String expected = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		assertEquals(expected, clockText(clock));
		String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
		// DAY_OF_WEEK is 1 for Sunday, hence the minus one.
		assertEquals(days[now.get(Calendar.DAY_OF_WEEK) - 1], ((TextView) clock.findViewById(302)).getText());
		assertTrue(((TextView) clock.findViewById(301)).getText().toString()
				.startsWith(now.get(Calendar.DAY_OF_MONTH) + "  "));

		((TextView) clock.findViewById(202)).setText("x");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(clockText(clock).contains("x"));
	}

	@Test
	public void twelveHourClockAndHiddenTime() {
		Bundle settings = settings();
		settings.putInt("istime24", 0);
		settings.putBoolean("isdisplaydate", false);
		// a time zone in which it is now 00:30: midnight reads 12 on a 12-hour clock
		long day = 24 * 3600000L;
		// Gives the offset that makes local time 00:30. If 10:00 UTC has passed, the offset is
		// (86,400,000 + 1,800,000 - 36,000,000) mod a day = 52,200,000. That is over half a day,
		// so -34,200,000 (minus 9:30) is used instead, which keeps the zone within twelve hours.
		long offset = (day + 30 * 60000L - System.currentTimeMillis() % day) % day;
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "00:30"));
		try {
			ClockLayout clock = find(start(settings).get().rootView, ClockLayout.class);
			assertEquals("12:30", clockText(clock));
			// With isdisplaydate false, view 601 stays in the layout but is invisible.
			assertEquals(View.INVISIBLE, clock.findViewById(601).getVisibility());
		} finally {
			// The default zone is restored even on failure so that later tests see the real time.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	@Config(qualifiers = "zh-w480dp-h800dp-mdpi")
	public void chineseLocaleShowsChineseDate() {
		ClockLayout clock = find(start(settings()).get().rootView, ClockLayout.class);
		assertTrue(((TextView) clock.findViewById(302)).getText().toString().startsWith("星期"));
		// In Chinese the weekday starts with 星期, and the date reads as year-month-day digits
		// followed by whitespace.
		assertTrue(((TextView) clock.findViewById(301)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d\\s+"));
	}

	@Test
	public void nextAlarmShowsOnTheSecondPageAndIsRereadOnResume() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Mon 07:30");
		ActivityController<ThemeHostActivity> host = start(settings());
		ClockLayout clock = find(host.get().rootView, ClockLayout.class);
		assertTrue(texts(clock).contains("Mon 07:30"));

		Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Tue 06:15");
		// The alarm text is read again on resume, and the old text must be replaced, not added
		// beside it.
		host.pause().resume();
		assertTrue(texts(clock).contains("Tue 06:15"));
		assertFalse(texts(clock).contains("Mon 07:30"));

		// epoch milliseconds show as weekday and time
		Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "1797533009055");
		host.pause().resume();
		// The expected text uses the same pattern in the default locale and zone, so it holds
		// wherever the test runs.
		assertTrue(texts(clock).contains(new SimpleDateFormat("EE HH:mm").format(new Date(1797533009055L))));
		assertFalse(texts(clock).contains("1797533009055"));
		// The final pause stops the tick thread that resume started.
		host.pause();
	}

	@Test
	public void resumeStartsTicksAndLightPauseStopsThemDestroyReleasesEverything() throws Exception {
		ActivityController<ThemeHostActivity> host = start(settings());
		RootView root = host.get().rootView;
		// Turns on the theme light so that its animation can be checked once ticks run.
		root.onMonitor(monitor("themepreview", 1));
		int before = root.refreshCounter;
		host.pause().resume();
		BottomDragLayout body = find(root, BottomDragLayout.class);
		// With the thread restarted by resume, 300 ms of wall time must advance refreshCounter.
		run(300);
		assertTrue(root.refreshCounter > before);
		assertTrue(((AnimationDrawable) body.lightView.getBackground()).isRunning());

		host.pause();
		// The first 100 ms let a tick already in flight finish. After that the counter must hold
		// for 200 ms and the light must stop.
		run(100);
		int counter = root.refreshCounter;
		run(200);
		assertEquals(counter, root.refreshCounter);
		assertFalse(((AnimationDrawable) body.lightView.getBackground()).isRunning());

		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
		// Destroy must unregister every receiver the lock screen added and empty the drag layout.
		host.stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
		assertEquals(0, body.getChildCount());
	}
}
