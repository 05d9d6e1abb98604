/*
 * Takes the weather broadcast with the action named below and, only when its success flag is true,
 * copies city, type and the three temperatures into the RootView's weatherData, then applies it.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WeatherReceiver extends BroadcastReceiver {

	final RootView root;

	WeatherReceiver(RootView root) {
		this.root = root;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.evrotia.goscreenlock.theme.top.getjar.weatherdfilter".equals(intent.getAction())) {
			boolean success = intent.getExtras().getBoolean("issucced");
			String msg = intent.getExtras().getString("msg");
			String cityname = intent.getExtras().getString("cityname");
			int type = intent.getExtras().getInt("type");
			// A temperature missing from the extras comes through as 10000.
			float curr = intent.getExtras().getFloat("curr", 10000);
			float high = intent.getExtras().getFloat("high", 10000);
			float low = intent.getExtras().getFloat("low", 10000);
			byte[] preview = intent.getExtras().getByteArray("preivew");
			if (success) {
				root.weatherData.setCityName(cityname);
				root.weatherData.setWeatherType(type);
				root.weatherData.setCurrentTemperature(curr);
				root.weatherData.setHighTemperature(high);
				root.weatherData.setLowTemperature(low);
				// A missing forecast byte array leaves the previously stored forecast in
				// weatherData unchanged.
				if (preview != null) {
					root.weatherData.setForecastData(preview);
				}
				// The shared weatherData object is updated in place and then passed to
				// applyWeatherData.
				root.applyWeatherData(root.weatherData);
			}
		}
	}
}
