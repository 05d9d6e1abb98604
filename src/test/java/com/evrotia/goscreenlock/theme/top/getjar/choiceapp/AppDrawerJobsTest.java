package com.evrotia.goscreenlock.theme.top.getjar.choiceapp;

import static com.evrotia.goscreenlock.theme.top.getjar.view.HostHelper.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.evrotia.goscreenlock.host.ThemeHostActivity;
import com.evrotia.goscreenlock.theme.top.getjar.R;
import com.evrotia.goscreenlock.theme.top.getjar.view.AppDrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app drawer row, its provider and the picker, on a device with three whitelisted launcher
 * apps and a calculator. Each package's icon has its own width, so a drawer icon's bitmap width
 * tells which app it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi")
public class AppDrawerJobsTest {
	static final String CONTACTS = "com.android.contacts.DialtactsContactsEntryActivity";
	static final String BROWSER = "com.android.browser.BrowserActivity";
	static final String SETTINGS = "com.android.settings.Settings";
	static final String CALC = "com.android.calculator2.Calculator";

	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		addApp("com.android.contacts", CONTACTS, 10);
		addApp("com.android.browser", BROWSER, 11);
		addApp("com.android.settings", SETTINGS, 12);
		addApp("com.android.calculator2", CALC, 13);
	}

	@Test
	public void firstStartShowsWhitelistedAppsAndAdd() {
		List<ImageView> icons = icons(start());
		assertEquals(Arrays.asList(10, 11, 12), widths(icons));
		assertEquals(R.drawable.add, shadowOf(icons.get(3).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void iconThatIsNoBitmapIsDrawnForDrawerAndPicker() {
		GradientDrawable shape = new GradientDrawable();
		shape.setSize(14, 8);
		shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon("com.android.browser", shape);
		ThemeHostActivity host = start();
		assertEquals(Arrays.asList(10, 14, 12), widths(icons(host)));
		openPicker(host);
	}

	@Test
	public void pressOnIconLaunchesItsApp() {
		press(icons(start()).get(1));
		assertEquals(BROWSER, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickerChangesWhatTheDrawerShows() {
		ThemeHostActivity host = start();
		AppPickerView picker = openPicker(host);
		GridView grid = (GridView) picker.getChildAt(0);
		assertTrue(item(grid, CONTACTS).selected && item(grid, BROWSER).selected
				&& item(grid, SETTINGS).selected);
		assertFalse(item(grid, CALC).selected);
		cell(grid, CALC).performClick();
		cell(grid, BROWSER).performClick();
		picker.getChildAt(1).performClick();
		assertEquals(View.GONE, picker.getVisibility());
		assertEquals(Arrays.asList(10, 12, 13), widths(icons(host)));
		assertEquals(Arrays.asList(10, 12, 13), widths(icons(start())));
	}

	@Test
	public void pickerSavesAtMostSeven() {
		for (int i = 0; i < 5; i++) {
			addApp("com.example.app" + i, "com.example.app" + i + ".Main", 20 + i);
		}
		ThemeHostActivity host = start();
		AppPickerView picker = openPicker(host);
		GridView grid = (GridView) picker.getChildAt(0);
		cell(grid, CALC).performClick();
		for (int i = 0; i < 5; i++) {
			cell(grid, "com.example.app" + i + ".Main").performClick();
		}
		// The fifth and sixth new checks are undone and not saved.
		assertFalse(item(grid, "com.example.app3.Main").selected);
		assertFalse(item(grid, "com.example.app4.Main").selected);
		assertEquals(Arrays.asList(10, 11, 12, 13, 20, 21, 22), widths(icons(host)));
	}

	@Test
	public void seedingKeepsWhitelistedClassesAndUncheckRemovesOneClass() {
		// Same package, class in the "phone" category; an app with no category; a second
		// whitelisted class of the settings package.
		String htc = "com.android.settings.framework.activity.HtcSettings";
		addApp("com.android.contacts", "com.android.contacts.DialtactsActivity", 10);
		addApp("com.example.notes", "com.example.notes.Notes", 14);
		addApp("com.android.settings", htc, 12);
		AppPickerView picker = openPicker(start());
		assertEquals(Arrays.asList(CONTACTS, BROWSER, SETTINGS, htc), savedClasses());
		ContentResolver resolver = app.getContentResolver();
		int notified = shadowOf(resolver).getNotifiedUris().size();
		cell((GridView) picker.getChildAt(0), SETTINGS).performClick();
		assertEquals(Arrays.asList(CONTACTS, BROWSER, htc), savedClasses());
		assertEquals(AppProviderContract.CONTENT_URI,
				shadowOf(resolver).getNotifiedUris().get(notified).uri);
	}

	private void addApp(String pkg, String cls, int iconWidth) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = cls;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
		shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(pkg, new BitmapDrawable(
				app.getResources(), Bitmap.createBitmap(iconWidth, 8, Bitmap.Config.ARGB_8888)));
	}

	private List<String> savedClasses() {
		Cursor c = app.getContentResolver().query(AppProviderContract.CONTENT_URI, null, null,
				null, null);
		List<String> classes = new ArrayList<String>();
		while (c.moveToNext()) {
			classes.add(c.getString(c.getColumnIndex("mainclass")));
		}
		c.close();
		return classes;
	}

	private ThemeHostActivity start() {
		Bundle settings = new Bundle();
		settings.putString("dateformat", "default");
		settings.putBoolean("isfullscreen", true);
		settings.putBoolean("isweatherserviceopened", true);
		Intent intent = new Intent(app, ThemeHostActivity.class).putExtras(settings);
		ThemeHostActivity host = Robolectric.buildActivity(ThemeHostActivity.class, intent).setup().get();
		host.rootView.stopUpdateThread();
		return host;
	}

	// The drawer's icons: rows are its children 1 and 2, each item holds the ImageView.
	private static List<ImageView> icons(ThemeHostActivity host) {
		AppDrawerLayout drawer = find(host.rootView, AppDrawerLayout.class);
		List<ImageView> icons = new ArrayList<ImageView>();
		for (int r = 1; r <= 2; r++) {
			ViewGroup row = (ViewGroup) drawer.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				icons.add((ImageView) ((ViewGroup) row.getChildAt(i)).getChildAt(0));
			}
		}
		return icons;
	}

	// Widths of the app icons' bitmaps, without the "+" at the end.
	private static List<Integer> widths(List<ImageView> icons) {
		List<Integer> widths = new ArrayList<Integer>();
		for (ImageView icon : icons.subList(0, icons.size() - 1)) {
			widths.add(((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		}
		return widths;
	}

	// A finger held on the icon until the gesture detector reports a show-press.
	private static void press(View icon) {
		long now = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static AppPickerView openPicker(ThemeHostActivity host) {
		List<ImageView> icons = icons(host);
		press(icons.get(icons.size() - 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AppPickerView picker = find(host.rootView, AppPickerView.class);
		assertEquals(View.VISIBLE, picker.getVisibility());
		return picker;
	}

	private static ChoiceApp item(GridView grid, String cls) {
		return (ChoiceApp) grid.getItemAtPosition(position(grid, cls));
	}

	private static View cell(GridView grid, String cls) {
		return grid.getChildAt(position(grid, cls) - grid.getFirstVisiblePosition());
	}

	private static int position(GridView grid, String cls) {
		int i = 0;
		while (!((ChoiceApp) grid.getItemAtPosition(i)).className.equals(cls)) {
			i++;
		}
		return i;
	}
}
