package com.evrotia.goscreenlock.theme.top.getjar.weather.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 一个地点的天气：当前天气与预报列表（第 0 项为今天，1 到 5 为之后的日子）。
 * 预报的字节形式：int 天数，然后每天 UTF 星期、int 类型、float 最高温、float 最低温。
 */
public final class WeatherDataBean {
	String mCityId = null;
	String mCityName = null;
	int mWeatherType = 1;
	float mWeatherCurrT = 10000.0F;
	float mWeatherHighT = 10000.0F;
	float mWeatherLowT = 10000.0F;
	String mWeekDate = null;
	// 获取时间（毫秒）
	long mTime = 0;
	ArrayList<WeatherDataBean> mPreList = null;

	public String getmCityId() {
		return mCityId;
	}

	public String getmCityName() {
		return mCityName;
	}

	public int getmWeatherType() {
		return mWeatherType;
	}

	public float getmWeatherCurrT() {
		return mWeatherCurrT;
	}

	public float getmWeatherHighT() {
		return mWeatherHighT;
	}

	public float getmWeatherLowT() {
		return mWeatherLowT;
	}

	public String getWeekDate() {
		return mWeekDate;
	}

	public ArrayList<WeatherDataBean> getWeaterThemePreList() {
		return mPreList;
	}

	public byte[] getWeatherPreByteArray() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(mPreList.size());
			for (WeatherDataBean day : mPreList) {
				out.writeUTF(day.mWeekDate);
				out.writeInt(day.mWeatherType);
				out.writeFloat(day.mWeatherHighT);
				out.writeFloat(day.mWeatherLowT);
			}
		} catch (IOException e) {
			// 写入内存不会失败
		}
		return bytes.toByteArray();
	}

	/**
	 * null 或无法读取的数据使预报列表为 null。
	 */
	public void setWeatherPreByByteArray(byte[] data) {
		mPreList = null;
		if (data == null) {
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			int count = in.readInt();
			ArrayList<WeatherDataBean> list = new ArrayList<WeatherDataBean>();
			for (int i = 0; i < count; i++) {
				WeatherDataBean day = new WeatherDataBean();
				day.mWeekDate = in.readUTF();
				day.mWeatherType = in.readInt();
				day.mWeatherHighT = in.readFloat();
				day.mWeatherLowT = in.readFloat();
				list.add(day);
			}
			mPreList = list;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
