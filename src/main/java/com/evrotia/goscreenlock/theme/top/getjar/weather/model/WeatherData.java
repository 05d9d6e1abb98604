package com.evrotia.goscreenlock.theme.top.getjar.weather.model;

/**
 * 天气数据，当前天气与预报（预报为 WeatherDataBean 的字节形式）
 */
public final class WeatherData {
	private boolean serviceOpened = false;
	private String cityName = null;
	private int weatherType = 1;
	private float currentTemperature = 10000.0F;
	private float highTemperature = 10000.0F;
	private float lowTemperature = 10000.0F;
	private byte[] forecastData = null;
	private String weekDate = null;

	public boolean isServiceOpened() {
		return serviceOpened;
	}

	public void setServiceOpened(boolean serviceOpened) {
		this.serviceOpened = serviceOpened;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getWeatherType() {
		return weatherType;
	}

	public void setWeatherType(int weatherType) {
		this.weatherType = weatherType;
	}

	public float getCurrentTemperature() {
		return currentTemperature;
	}

	public void setCurrentTemperature(float currentTemperature) {
		this.currentTemperature = currentTemperature;
	}

	public float getHighTemperature() {
		return highTemperature;
	}

	public void setHighTemperature(float highTemperature) {
		this.highTemperature = highTemperature;
	}

	public float getLowTemperature() {
		return lowTemperature;
	}

	public void setLowTemperature(float lowTemperature) {
		this.lowTemperature = lowTemperature;
	}

	public byte[] getForecastData() {
		return forecastData;
	}

	public void setForecastData(byte[] forecastData) {
		this.forecastData = forecastData;
	}

	public String getWeekDate() {
		return weekDate;
	}

	public void setWeekDate(String weekDate) {
		this.weekDate = weekDate;
	}
}
