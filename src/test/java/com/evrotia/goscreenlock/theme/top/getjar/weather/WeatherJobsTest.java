/*
 * Robolectric tests of the theme's weather row, started through ThemeHostActivity with a settings
 * Bundle. The row is fed either by the host app's weather fields ("isweatherserviceopened" true)
 * or by the theme's own WeatherService, which fetches from a WeatherSourceServer on a loopback
 * port. setUp starts that server and writes weather_prefs before each test, and tearDown stops it.
 * The service reports through RESULT broadcasts recorded by the shadow application while it runs
 * off the main thread. Tests therefore wait in awaitResults and idle the main looper before
 * reading the row's texts.
 */
package com.evrotia.goscreenlock.theme.top.getjar.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.evrotia.goscreenlock.host.ThemeHostActivity;
import com.evrotia.goscreenlock.theme.top.getjar.view.HostHelper;
import com.evrotia.goscreenlock.theme.top.getjar.view.RootView;
import com.evrotia.goscreenlock.theme.top.getjar.view.WeatherLayout;
import com.evrotia.goscreenlock.theme.top.getjar.weather.util.WeatherService;
import com.evrotia.goscreenlock.weathersource.WeatherSourceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class WeatherJobsTest {
	/**
	 * Action of the service's result broadcast; results() and lastResult() look only at intents
	 * with it.
	 */
	private static final String RESULT = "com.evrotia.goscreenlock.theme.top.getjar.weatherdfilter";
	/**
	 * Action of the refresh request that RootView broadcasts; its "weather_isforce_reflush" extra
	 * tells the service whether to fetch even fresh data.
	 */
	private static final String REFLUSH = "com.evrotia.goscreenlock.theme.top.getjar.weatherreflush";
	// Lisbon (1001) in stubs/weather-source.txt, shown in Fahrenheit: current row, then days 1 to 5
	private static final List<String> LISBON = Arrays.asList("68°", "Lisbon", "75°F / 60°F",
			"TUE", "59/72", "WED", "57/66", "THU", "55/64", "FRI", "56/67", "SAT", "58/70");

	private WeatherSourceServer source;
	private Application app;

	@Before
	public void setUp() throws Exception {
		source = WeatherSourceServer.start();
		app = RuntimeEnvironment.getApplication();
		// The source_url points the service at this test's server, and its port changes per run.
		// Per unitRule, temp_unit 1 shows Fahrenheit even under Germany, 2 shows Celsius, and 0
		// follows the locale.
		prefs().putString("source_url", source.url()).putString("city_id", "1001").putInt("temp_unit", 1).commit();
	}

	@After
	public void tearDown() {
		source.stop();
	}

	@Test
	public void settingsShowWeatherAndMonitorReplacesIt() {
		RootView root = lockScreen(true);
		// These come from the lockScreen(true) Bundle: 50, 59 and 41, shown unconverted because
		// temp_unit 1 is Fahrenheit.
		assertEquals(Arrays.asList("50°", "Oslo", "59°F / 41°F"), row(root).subList(0, 3));
		// A "weather" monitor Bundle overwrites what the start Bundle showed.
		root.onMonitor(monitor(86, 95, 77));
		assertEquals(Arrays.asList("86°", "Cairo", "95°F / 77°F"), row(root).subList(0, 3));
		// the app's service is on: the theme's own is not started
		assertNull(startedWeatherService());
	}

	@Test
	public void ownServiceFetchesSelectedCityAndNewLockScreenShowsSaved() throws Exception {
		RootView root = lockScreen(false);
		Intent start = startedWeatherService();
		assertNotNull(start);
		runService(start);
		assertEquals(LISBON, row(root));
		// A second activity shows Lisbon without another service run, so the fetched data outlive
		// the first view.
		assertEquals(LISBON, row(lockScreen(false)));
	}

	@Test
	public void unknownCityOrUnreachableSourceLeavesRow() throws Exception {
		RootView root = lockScreen(false);
		// This successful run for city 1001 sets the Lisbon row that both failing runs below must
		// leave untouched.
		runService(new Intent(app, WeatherService.class));
		prefs().putString("city_id", "9999").commit();
		runService(new Intent(app, WeatherService.class));
		// The default of true makes a missing extra fail as well.
		assertFalse(lastResult().getBooleanExtra("issucced", true));
		assertNotNull(lastResult().getStringExtra("msg"));
		assertEquals(LISBON, row(root));

		// With the server stopped, the request cannot connect, which gives the unreachable case.
		source.stop();
		prefs().putString("city_id", "1001").commit();
		runService(new Intent(app, WeatherService.class));
		assertFalse(lastResult().getBooleanExtra("issucced", true));
		assertEquals(LISBON, row(root));
	}

	@Test
	public void autoLocationFetchesNearestPlace() throws Exception {
		prefs().putInt("auto_location", 1).commit();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(59.5);
		here.setLongitude(10.2);
		// The server picks the place with the smallest squared difference in degrees, so 59.5/10.2
		// lands on Oslo.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		runService(new Intent(app, WeatherService.class));
		assertEquals("Oslo", lastResult().getStringExtra("cityname"));
	}

	@Test
	public void unitRule() {
		RootView root = lockScreen(true);
		Locale before = Locale.getDefault();
		try {
			// Each index is one case: unit, locale, expected text. For example, unit 0 under
			// Germany converts 50/59/41°F to 10/15/5°C.
			int[] units = {2, 1, 0, 0};
			Locale[] locales = {Locale.US, Locale.GERMANY, Locale.GERMANY, Locale.US};
			String[] shown = {"10° 15°C / 5°C", "50° 59°F / 41°F", "10° 15°C / 5°C", "50° 59°F / 41°F"};
			for (int i = 0; i < units.length; i++) {
				prefs().putInt("temp_unit", units[i]).commit();
				Locale.setDefault(locales[i]);
				root.onMonitor(monitor(50, 59, 41));
				assertEquals(shown[i], row(root).get(0) + " " + row(root).get(2));
			}
			// whole Celsius degrees stay whole: 35.6°F is 2°C, not 1.9999992
			prefs().putInt("temp_unit", 2).commit();
			root.onMonitor(monitor(35.6F, 53.6F, 33.8F));
			assertEquals("2° 12°C / 1°C", row(root).get(0) + " " + row(root).get(2));
		} finally {
			// The default locale is JVM-wide, so it is restored for later tests.
			Locale.setDefault(before);
		}
	}

	@Test
	public void tickAsksUnforcedRefreshAndForcedOneFetches() throws Exception {
		RootView root = lockScreen(false);
		runService(new Intent(app, WeatherService.class));
		// onRefreshTimeout is static and takes the view, so it is invoked with a null receiver. It
		// stands in for the tick that lockScreen stopped.
		Method timeout = RootView.class.getDeclaredMethod("onRefreshTimeout", RootView.class);
		timeout.setAccessible(true);
		timeout.invoke(null, root);
		Intent ask = null;
		for (Intent i : broadcasts()) {
			if (REFLUSH.equals(i.getAction())) {
				ask = i;
			}
		}
		assertFalse(ask.getBooleanExtra("weather_isforce_reflush", true));
		// fresh data: the unforced request fetches nothing
		shadowOf(Looper.getMainLooper()).idle();
		// This gives a wrongful fetch time to broadcast. The count must stay at the one result
		// from runService.
		Thread.sleep(300);
		assertEquals(1, results().size());

		// A forced refresh fetches although the data are fresh, which makes two results.
		root.reflushWeatherInfo(true);
		shadowOf(Looper.getMainLooper()).idle();
		awaitResults(2);
		// data older than the interval: the unforced request fetches
		app.getSharedPreferences("weather_data", 0).edit().putLong("time", 0).commit();
		root.reflushWeatherInfo(false);
		shadowOf(Looper.getMainLooper()).idle();
		awaitResults(3);
	}

	private SharedPreferences.Editor prefs() {
		return app.getSharedPreferences("weather_prefs", 0).edit();
	}

	private RootView lockScreen(boolean appServiceOn) {
		Bundle b = new Bundle();
		b.putBoolean("isdisplaydate", true);
		b.putString("dateformat", "default");
		b.putBoolean("isfullscreen", true);
		// When this is true, the row comes from the weather fields below and the theme does not
		// start its own service.
		b.putBoolean("isweatherserviceopened", appServiceOn);
		if (appServiceOn) {
			b.putString("cityname", "Oslo");
			b.putInt("weathertype", 5);
			b.putFloat("currtemperature", 50);
			b.putFloat("hightemperature", 59);
			b.putFloat("lowtemperature", 41);
		}
		Intent intent = new Intent(app, ThemeHostActivity.class).putExtras(b);
		// setup() runs create, start and resume; onCreate hands the extras to RootView.onStart.
		RootView root = Robolectric.buildActivity(ThemeHostActivity.class, intent).setup().get().rootView;
		// the test sends the refresh requests itself
		root.stopUpdateThread();
		return root;
	}

	private static Bundle monitor(float curr, float high, float low) {
		Bundle b = new Bundle();
		b.putString("type", "weather");
		b.putString("cityname", "Cairo");
		b.putInt("weathertype", 2);
		b.putFloat("currtemperature", curr);
		b.putFloat("hightemperature", high);
		b.putFloat("lowtemperature", low);
		return b;
	}

	private Intent startedWeatherService() {
		Intent start = null;
		Intent i;
		// The shadow's queue is drained, so a later call sees only newer starts. The last
		// WeatherService intent wins, and null means none was started.
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			if (WeatherService.class.getName().equals(i.getComponent().getClassName())) {
				start = i;
			}
		}
		return start;
	}

	/** Runs one WeatherService start and waits for its result broadcast. */
	private void runService(Intent start) throws Exception {
		int before = results().size();
		// The service is only created and started here; nothing destroys it, so its worker thread
		// is left to finish on its own.
		Robolectric.buildService(WeatherService.class, start).create().startCommand(0, 1);
		awaitResults(before + 1);
	}

	private void awaitResults(int n) throws InterruptedException {
		// Polling stops at n results or after 500 sleeps of 10 ms, about five seconds.
		for (int i = 0; i < 500 && results().size() < n; i++) {
			Thread.sleep(10);
		}
		// a broadcast is recorded before its delivery is posted to the main looper
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		// The assertion is exact, so an extra result broadcast fails as well as a missing one.
		assertEquals(n, results().size());
	}

	private List<Intent> broadcasts() {
		// copied with toArray: the service thread may be adding
		return new ArrayList<Intent>(shadowOf(app).getBroadcastIntents());
	}

	private List<Intent> results() {
		List<Intent> results = new ArrayList<Intent>();
		for (Intent i : broadcasts()) {
			if (RESULT.equals(i.getAction())) {
				results.add(i);
			}
		}
		return results;
	}

	private Intent lastResult() {
		List<Intent> r = results();
		// Callers only use this after at least one run; on an empty list, get(-1) throws.
		return r.get(r.size() - 1);
	}

	/** The texts of the WeatherLayout: current temperature, city, range, then label and low/high per day. */
	private static List<String> row(View v) {
		return HostHelper.texts(HostHelper.find(v, WeatherLayout.class));
	}
}
