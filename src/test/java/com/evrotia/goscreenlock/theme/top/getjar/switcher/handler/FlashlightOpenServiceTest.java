/*
 * Exercises the switch service through broadcasts. Each request is the switch action with a
 * switch_state extra, and the main looper is drained so the service's receiver runs. The service's
 * reply is read as the last broadcast the application recorded. One test walks the brightness
 * cycle from a manual value that sits between levels. The other shows that the host activity
 * starts the service, and that Wi-Fi changes only while that service is alive.
 */
package com.evrotia.goscreenlock.theme.top.getjar.switcher.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.evrotia.goscreenlock.host.ThemeHostActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class FlashlightOpenServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Idling the main looper delivers the request and lets the service send its answer before the
	 * list is read. The request itself is also recorded, so the list is never empty here, and if
	 * nothing answered, the request is what comes back.
	 */
	private Intent send(int state) {
		app.sendBroadcast(new Intent("com.evrotia.goscreenlock.theme.top.getjar.switch").putExtra("switch_state", state));
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void brightnessStepsFromOutsideValueInCycleOrder() {
		ContentResolver cr = app.getContentResolver();
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 200);
		// The service is created only after brightness is set to 200, so the value it starts from
		// is a manual one between levels.
		Robolectric.buildService(FlashlightOpenService.class).create();
		// {STATUS, 自动模式, 亮度}：手动 200 算作一半档
		int[][] steps = {{3, 0, 255}, {0, 1, 255}, {1, 0, 30}, {2, 0, 128}};
		for (int[] step : steps) {
			assertEquals(step[0], send(3).getIntExtra("STATUS", -1));
			assertEquals(step[1], Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
			assertEquals(step[2], Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
		}
	}

	@Test
	public void answersOnlyWhileLockScreenIsUp() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		// Because the weather service is flagged as already opened, the next started service is
		// expected to be the switch service. Its intent is reused below to create the service.
		ThemeHostActivity host = Robolectric.buildActivity(ThemeHostActivity.class,
				new Intent().putExtra("isweatherserviceopened", true)).setup().get();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FlashlightOpenService.class.getName(), started.getComponent().getClassName());
		ServiceController<FlashlightOpenService> service =
				Robolectric.buildService(FlashlightOpenService.class, started).create();
		// With Wi-Fi off beforehand, a state-2 request while the service lives must turn it on.
		send(2);
		assertTrue(wifi.isWifiEnabled());

		// The tick thread is stopped first so it does not keep running; onDestroy must then stop
		// the service that RootView started.
		host.rootView.stopUpdateThread();
		host.rootView.onDestroy();
		assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
		service.destroy();
		// Once the service is destroyed, a second state-2 request must not toggle Wi-Fi back off.
		send(2);
		assertTrue(wifi.isWifiEnabled());
	}
}
