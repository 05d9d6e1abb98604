package com.evrotia.goscreenlock.theme.top.getjar.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * 保存和读取最近一次获取的天气。SharedPreferences "weather_data"，键：
 * city_id, city_name (String), type (int), curr, high, low (float，华氏度),
 * preview (String，预报字节形式的 Base64), time (long，获取时间毫秒)。
 */
public final class WeatherDataLoader {
	private final SharedPreferences prefs;

	public WeatherDataLoader(Context context) {
		prefs = context.getSharedPreferences("weather_data", Context.MODE_PRIVATE);
	}

	/**
	 * 最近保存的天气，没有则为 null
	 */
	public WeatherDataBean load() {
		if (!prefs.contains("city_id")) {
			return null;
		}
		WeatherDataBean bean = new WeatherDataBean();
		bean.mCityId = prefs.getString("city_id", null);
		bean.mCityName = prefs.getString("city_name", null);
		bean.mWeatherType = prefs.getInt("type", 1);
		bean.mWeatherCurrT = prefs.getFloat("curr", 10000.0F);
		bean.mWeatherHighT = prefs.getFloat("high", 10000.0F);
		bean.mWeatherLowT = prefs.getFloat("low", 10000.0F);
		bean.mTime = prefs.getLong("time", 0);
		bean.setWeatherPreByByteArray(Base64.decode(prefs.getString("preview", ""), Base64.DEFAULT));
		return bean;
	}

	void save(WeatherDataBean bean) {
		prefs.edit()
				.putString("city_id", bean.mCityId)
				.putString("city_name", bean.mCityName)
				.putInt("type", bean.mWeatherType)
				.putFloat("curr", bean.mWeatherCurrT)
				.putFloat("high", bean.mWeatherHighT)
				.putFloat("low", bean.mWeatherLowT)
				.putLong("time", bean.mTime)
				.putString("preview", Base64.encodeToString(bean.getWeatherPreByteArray(), Base64.DEFAULT))
				.commit();
	}
}
