package com.evrotia.goscreenlock.theme.top.getjar.weather.util;

/**
 * 温度换算，天气源的温度为华氏度
 */
public final class TemperatureConverter {

	public static float toCelsius(float fahrenheit) {
		return (fahrenheit - 32.0F) * 5.0F / 9.0F;
	}
}
