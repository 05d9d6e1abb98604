package com.evrotia.goscreenlock.theme.top.getjar.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

/**
 * 天气设置。SharedPreferences "weather_prefs"，键：
 * auto_location (int，1 为自动定位，默认 0)，cities (String set，保存的城市 id)，
 * city_id (String，选中的城市 id)，temp_unit (int，0 按语言，1 华氏，2 摄氏，默认 0)，
 * source_url (String，天气源地址，默认 http://localhost:8765/)。
 */
public final class WeatherPrefs {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("weather_prefs", Context.MODE_PRIVATE);
	}

	public static int getAutoLocationMode(Context context) {
		return prefs(context).getInt("auto_location", 0);
	}

	public static int getCityCount(Context context) {
		return prefs(context).getStringSet("cities", new HashSet<String>()).size();
	}

	/**
	 * 没有选中城市时 id 为空字符串
	 */
	public static City getSelectedCity(Context context) {
		return new City(prefs(context).getString("city_id", ""));
	}

	public static int getTemperatureUnit(Context context) {
		return prefs(context).getInt("temp_unit", 0);
	}

	static String getSourceUrl(Context context) {
		return prefs(context).getString("source_url", "http://localhost:8765/");
	}

	public static final class City {
		private final String cityId;

		City(String cityId) {
			this.cityId = cityId;
		}

		public String getCityId() {
			return cityId;
		}
	}
}
