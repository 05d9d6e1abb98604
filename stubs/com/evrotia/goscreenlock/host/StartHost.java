package com.evrotia.goscreenlock.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.evrotia.goscreenlock.weathersource.WeatherSourceServer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The start: runs the theme in the stand-in lock-screen app on a 480x800 screen for about a
 * second, writes target/lockscreen.png and prints the texts on the screen. Settings come from a
 * sample, changed by -Dsettings="key=value,..."; -Dmonitor="type=call,param=2;..." sends
 * onMonitor Bundles after the start. Values are read as int, float (with a dot), true/false or
 * text. The stand-in weather source serves stubs/weather-source.txt on a loopback port; the
 * theme's weather settings select -Dcity (default 1001) and the unit -Dunit (default 0). Like
 * the system, this start runs the services that the theme starts. -Dalarm="Thu 07:30;Fri 06:15" gives
 * the system's next alarm at the start and each later value before a pause and resume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WeatherSourceServer source = WeatherSourceServer.start();
		String city = System.getProperty("city", "1001");
		app.getSharedPreferences("weather_prefs", 0).edit().putString("source_url", source.url())
				.putString("city_id", city).putStringSet("cities", Collections.singleton(city))
				.putInt("temp_unit", Integer.getInteger("unit", 0)).commit();
		Bundle settings = parse("isdisplaydate=true,dateformat=default,isquake=true,istime24=1,"
				+ "call=2,sms=1,batterystate=1,batterylevel=80,lockbg=1,isfullscreen=true,"
				+ "isweatherserviceopened=false");
		settings.putAll(parse(System.getProperty("settings", "")));
		Intent intent = new Intent().putExtras(settings);
		String[] alarms = System.getProperty("alarm", "").split(";");
		Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, alarms[0]);
		ActivityController<ThemeHostActivity> host = Robolectric.buildActivity(ThemeHostActivity.class, intent).setup();
		for (int i = 1; i < alarms.length; i++) {
			Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, alarms[i]);
			host.pause().resume();
		}
		ThemeHostActivity activity = host.get();
		for (String monitor : System.getProperty("monitor", "").split(";")) {
			if (monitor.length() > 0) {
				activity.rootView.onMonitor(parse(monitor));
			}
		}
		ArrayList<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();
		for (int i = 0; i < 20; i++) {
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
				services.add(Robolectric.buildService(type, service).create().startCommand(0, 1));
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/lockscreen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		StringBuilder texts = new StringBuilder();
		collectTexts(screen, texts);
		System.out.println("Screen " + screen.getWidth() + "x" + screen.getHeight()
				+ ", screenshot target/lockscreen.png, texts:\n" + texts);
		host.pause().stop().destroy();
		for (ServiceController<? extends Service> service : services) {
			service.destroy();
		}
		source.stop();
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	static Bundle parse(String pairs) {
		Bundle bundle = new Bundle();
		for (String pair : pairs.split(",")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq).trim();
			String value = pair.substring(eq + 1).trim();
			if (value.matches("-?[0-9]+")) {
				bundle.putInt(key, Integer.parseInt(value));
			} else if (value.matches("-?[0-9]*\\.[0-9]+")) {
				bundle.putFloat(key, Float.parseFloat(value));
			} else if (value.equals("true") || value.equals("false")) {
				bundle.putBoolean(key, Boolean.parseBoolean(value));
			} else {
				bundle.putString(key, value);
			}
		}
		return bundle;
	}
}
