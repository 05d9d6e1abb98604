package com.evrotia.goscreenlock.theme.top.getjar.weather.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 主题自己的天气服务：从天气源获取选中城市（自动定位时为最近位置）的天气，保存并广播结果。
 * 请求：GET <source_url>weather?city=<id> 或 weather?lat=<纬度>&lon=<经度>。
 * 应答 200，UTF-8 文本，字段以 tab 分隔：第一行 id、名称、类型、当前、最高、最低温度（华氏），
 * 之后每行一天（第一行为今天）：星期、类型、最高、最低。其他状态码为失败。
 */
public final class WeatherService extends Service {
	// 非强制刷新的间隔：一小时
	static final long REFRESH_INTERVAL = 60 * 60 * 1000L;

	private final BroadcastReceiver reflushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			WeatherDataBean saved = new WeatherDataLoader(context).load();
			if (intent.getBooleanExtra("weather_isforce_reflush", false) || saved == null
					|| System.currentTimeMillis() - saved.mTime > REFRESH_INTERVAL) {
				fetch();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(reflushReceiver, new IntentFilter("com.evrotia.goscreenlock.theme.top.getjar.weatherreflush"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		fetch();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(reflushReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 在新线程中获取天气，成功则保存，然后广播结果
	 */
	void fetch() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent result = new Intent("com.evrotia.goscreenlock.theme.top.getjar.weatherdfilter");
				try {
					WeatherDataBean bean = request();
					new WeatherDataLoader(WeatherService.this).save(bean);
					result.putExtra("issucced", true);
					result.putExtra("cityname", bean.mCityName);
					result.putExtra("type", bean.mWeatherType);
					result.putExtra("curr", bean.mWeatherCurrT);
					result.putExtra("high", bean.mWeatherHighT);
					result.putExtra("low", bean.mWeatherLowT);
					result.putExtra("preivew", bean.getWeatherPreByteArray());
				} catch (Exception e) {
					result.putExtra("issucced", false);
					result.putExtra("msg", e.toString());
				}
				sendBroadcast(result);
			}
		}).start();
	}

	private WeatherDataBean request() throws IOException {
		String query;
		if (WeatherPrefs.getAutoLocationMode(this) == 1) {
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location == null) {
				throw new IOException("no location");
			}
			query = "lat=" + location.getLatitude() + "&lon=" + location.getLongitude();
		} else {
			query = "city=" + URLEncoder.encode(WeatherPrefs.getSelectedCity(this).getCityId(), "UTF-8");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(WeatherPrefs.getSourceUrl(this) + "weather?" + query).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != 200) {
				throw new IOException("weather source: " + conn.getResponseCode() + " " + conn.getResponseMessage());
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String[] f = in.readLine().split("\t");
			WeatherDataBean bean = new WeatherDataBean();
			bean.mCityId = f[0];
			bean.mCityName = f[1];
			bean.mWeatherType = Integer.parseInt(f[2]);
			bean.mWeatherCurrT = Float.parseFloat(f[3]);
			bean.mWeatherHighT = Float.parseFloat(f[4]);
			bean.mWeatherLowT = Float.parseFloat(f[5]);
			bean.mTime = System.currentTimeMillis();
			bean.mPreList = new ArrayList<WeatherDataBean>();
			String line;
			while ((line = in.readLine()) != null) {
				f = line.split("\t");
				WeatherDataBean day = new WeatherDataBean();
				day.mWeekDate = f[0];
				day.mWeatherType = Integer.parseInt(f[1]);
				day.mWeatherHighT = Float.parseFloat(f[2]);
				day.mWeatherLowT = Float.parseFloat(f[3]);
				bean.mPreList.add(day);
			}
			return bean;
		} finally {
			conn.disconnect();
		}
	}
}
