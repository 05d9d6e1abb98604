package com.evrotia.goscreenlock.theme.top.getjar.weather.util;

/**
 * 温度换算，天气源的温度为华氏度
 */
public final class TemperatureConverter {

	public static float toCelsius(float fahrenheit) {
		// 取到千分位，使整数摄氏度不因浮点误差少一度
		return Math.round((fahrenheit - 32.0F) * 5.0F / 9.0F * 1000.0F) / 1000.0F;
	}
}
