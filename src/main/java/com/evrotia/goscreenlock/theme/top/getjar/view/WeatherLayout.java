/*
 * Weather panel that slides as an UnlockLayout and holds two strips, each one screen wide: a
 * current-conditions row pinned left and a row of five equal WeatherDayView cells pinned right.
 * updateWeather fills the current row from a WeatherData, then decodes its forecast bytes into
 * WeatherDataBean entries and passes entries 1 to 5 to the cells in order. release tears down the
 * cells and children, and the view fields are null afterwards.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.top.getjar.Screen;
import com.evrotia.goscreenlock.theme.top.getjar.util.Dimens;
import com.evrotia.goscreenlock.theme.top.getjar.util.IconView;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.LayoutCallback;
import com.evrotia.goscreenlock.theme.top.getjar.weather.model.WeatherData;
import com.evrotia.goscreenlock.theme.top.getjar.weather.util.TemperatureConverter;
import com.evrotia.goscreenlock.theme.top.getjar.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.top.getjar.weather.util.WeatherPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 *	天气部件的主区域布局类
 */
public final class WeatherLayout extends UnlockLayout implements LayoutCallback
{   
    private IconView dateView = null;
    private IconView temperatureView = null;
    private IconView rangeView = null;
    
    private ImageView weatherIcon = null;
        
    /**
     * The five forecast cells in left-to-right order; cell index i takes forecast entry i + 1 in
     * updateWeather.
     */
    private ArrayList<WeatherDayView> dayViews = null;
    
    /**
     * Each cell is released before the list is cleared so that it drops its own children; the list
     * is then nulled, so updateWeather must not run after this.
     */
    @Override
    public final void release()
    {
    	dateView = null;
    	temperatureView = null;
    	rangeView = null;
    	weatherIcon = null;
    	
    	if (dayViews != null)
    	{
    		WeatherDayView view = null;
    		Iterator<WeatherDayView> iter = dayViews.iterator();
    		while (iter.hasNext())
    		{
    			view = iter.next();
    			view.release();
        	}
    		dayViews.clear();
    		dayViews = null;
    	}
    	
    	removeAllViews();
    }
    
    public WeatherLayout(Context context, UnlockLayout.UnlockType type, int minWidth)
    {
        super(context, type, -1, minWidth);
        
        this.dayViews = new ArrayList<WeatherDayView>();
        
        LinearLayout parent = new LinearLayout(context);
        // This strip is one screen wide and pinned to the parent's left edge, and the forecast
        // strip is pinned to its right edge; the -1 height is MATCH_PARENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Screen.width, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        parent.setLayoutParams(params);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.HORIZONTAL);
        addView(parent);
        
        // The current row, left to right: a 76-unit square icon, the large current temperature 20
        // units to its right, then a column 10 units further on with the city name above the
        // high/low range.
        weatherIcon = new ImageView(context);
        LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(Dimens.scaleWidth(76),
                Dimens.scaleWidth(76));
        weatherIcon.setLayoutParams(paramsIcon);
        parent.addView(weatherIcon);
        
        temperatureView = new IconView(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.leftMargin = Dimens.scaleWidth(20);
        temperatureView.setLayoutParams(params2);
        temperatureView.setGravity(Gravity.CENTER);
        temperatureView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSizeLarge);
        parent.addView(temperatureView);
        
        LinearLayout dateLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.leftMargin = Dimens.scaleWidth(10);
        dateLayout.setLayoutParams(params3);
        dateLayout.setOrientation(LinearLayout.VERTICAL);
        parent.addView(dateLayout);
        
        dateView = new IconView(context);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dateView.setLayoutParams(params4);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSizeMedium);
        dateLayout.addView(dateView);
        
        rangeView = new IconView(context);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rangeView.setLayoutParams(params5);
        rangeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSizeMedium);
        dateLayout.addView(rangeView);
        
        LinearLayout forecastContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(Screen.width, -1);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        forecastContainer.setLayoutParams(containerParams);
        forecastContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(forecastContainer);
        
        WeatherDayView forecastView = new WeatherDayView(context);
        // Five identical cells with width -1 and weight 1.0 share the strip equally, so a 720 px
        // strip gives 144 px each; list order matches add order.
        LinearLayout.LayoutParams forecastParams = new LinearLayout.LayoutParams(-1, -1, 1.0F);
        forecastView.setLayoutParams(forecastParams);
        forecastContainer.addView(forecastView);
        dayViews.add(forecastView);
        
        forecastView = new WeatherDayView(context);
        forecastParams = new LinearLayout.LayoutParams(-1, -1, 1.0F);
        forecastView.setLayoutParams(forecastParams);
        forecastContainer.addView(forecastView);
        dayViews.add(forecastView);
        
        forecastView = new WeatherDayView(context);
        forecastParams = new LinearLayout.LayoutParams(-1, -1, 1.0F);
        forecastView.setLayoutParams(forecastParams);
        forecastContainer.addView(forecastView);
        dayViews.add(forecastView);
        
        forecastView = new WeatherDayView(context);
        forecastParams = new LinearLayout.LayoutParams(-1, -1, 1.0F);
        forecastView.setLayoutParams(forecastParams);
        forecastContainer.addView(forecastView);
        dayViews.add(forecastView);
        
        forecastView = new WeatherDayView(context);
        forecastParams = new LinearLayout.LayoutParams(-1, -1, 1.0F);
        forecastView.setLayoutParams(forecastParams);
        forecastContainer.addView(forecastView);
        dayViews.add(forecastView);
    }
    
    @Override
    public final void onUnlockStep(int offsetX)
    {
        // Defers entirely to UnlockLayout's handling of the slide offset.
        super.onUnlockStep(offsetX);
    }
    
    public final void updateWeather(WeatherData weatherData)
    {
        // Weather types 0 and 1 clear only the current row; the forecast cells keep whatever they
        // showed before.
        if (weatherData.getWeatherType() == 1 || weatherData.getWeatherType() == 0)
        {
            temperatureView.setText("");
            rangeView.setText("");
            dateView.setText("");
            weatherIcon.setBackgroundDrawable(null);
        }
        else
        {
            int tempUnit = WeatherPrefs.getTemperatureUnit(getContext());
            // The label starts as °F and changes to °C only together with the conversion below, so
            // the label and the numbers always agree.
            String unit = "°F";
            
            float value = weatherData.getCurrentTemperature();
            float rangeHigh = weatherData.getHighTemperature();
            float rangeLow = weatherData.getLowTemperature();
            
            // Same rule as WeatherDayView: a unit setting of 2, or 0 with a non-English default
            // language, converts to Celsius.
            if (tempUnit == 2 || (tempUnit == 0 && !Locale.getDefault().getLanguage().equalsIgnoreCase("en"))) 
            {
                value = TemperatureConverter.toCelsius(value);
                rangeHigh = TemperatureConverter.toCelsius(rangeHigh);
                rangeLow = TemperatureConverter.toCelsius(rangeLow);
                unit = "°C";
            }
            
            // Casting to int truncates toward zero, so 21.7 shows as 21°; a high of 25.9 and a low
            // of 12.2 in Celsius give 25°C / 12°C, high first, unlike the cells.
            temperatureView.setText(String.valueOf((int)value) + "°");
            rangeView.setText(String.valueOf((int)rangeHigh) + unit + " / " + String.valueOf((int)rangeLow) + unit);
            dateView.setText(weatherData.getCityName());
            
            Resources resources = getResources();
            // The large icon uses drawable weather_<type> without the cells' _s suffix, so type 5
            // gives weather_5; an unknown name yields id 0.
            int identify = resources.getIdentifier("weather_" + weatherData.getWeatherType(), "drawable", getContext().getPackageName());
            weatherIcon.setBackgroundResource(identify);
            
            // The forecast arrives as raw bytes inside the WeatherData and is parsed by a new
            // WeatherDataBean; if the parse gives a null list, every cell is left as it was.
            byte[] forecastData = weatherData.getForecastData();
            WeatherDataBean bean = new WeatherDataBean();
            bean.setWeatherPreByByteArray(forecastData);
            ArrayList<WeatherDataBean> forecastListviewData = bean.getWeaterThemePreList();
            if (forecastListviewData != null)
            {
                WeatherDayView forecastView = null;
                WeatherData data = null;
                int count = dayViews.size();
                // 预报列表从第二项开始对应各个子项
                for (int i = 0; i < count; i++)
                {
                	// Entry 0 is skipped and cell i takes entry i + 1, so a list of 4 entries
                	// fills cells 0 to 2 and leaves cells 3 and 4 unchanged.
                	if (forecastListviewData.size() > i + 1)
                	{
                		forecastView = dayViews.get(i);
                        WeatherDataBean forecastBean = forecastListviewData.get(i + 1);
                        // Each entry is copied field by field into a new WeatherData, the only
                        // type updateForecast accepts.
                        data = new WeatherData();
                        data.setCityName(forecastBean.getmCityName());
                        data.setWeatherType(forecastBean.getmWeatherType());
                        data.setCurrentTemperature(forecastBean.getmWeatherCurrT());
                        data.setHighTemperature(forecastBean.getmWeatherHighT());
                        data.setLowTemperature(forecastBean.getmWeatherLowT());
                        // Day labels are upper-cased here using the default locale, and a null
                        // label is passed on as null.
                        String dayLabel = forecastBean.getWeekDate();
                        if (dayLabel != null)
                        {
                            dayLabel = dayLabel.toUpperCase();
                        }
                        data.setWeekDate(dayLabel);
                        forecastView.updateForecast(data);
                	}
                }
            }
        }
    }
}
