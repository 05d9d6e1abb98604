/*
 * One day of the forecast strip: a centered vertical stack of a small day label, a 33-unit square
 * weather icon and a low/high temperature line. WeatherLayout creates it and feeds it WeatherData
 * through updateForecast. Of the LayoutCallback methods only notifyReset acts, by calling release.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.top.getjar.util.Dimens;
import com.evrotia.goscreenlock.theme.top.getjar.util.IconView;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.LayoutCallback;
import com.evrotia.goscreenlock.theme.top.getjar.weather.model.WeatherData;
import com.evrotia.goscreenlock.theme.top.getjar.weather.util.TemperatureConverter;
import com.evrotia.goscreenlock.theme.top.getjar.weather.util.WeatherPrefs;

import java.util.Locale;

/**
 *	天气预报中单日的子项
 */
public final class WeatherDayView extends LinearLayout implements LayoutCallback
{    
    private ImageView icon = null;
    private IconView dayLabel = null;
    private IconView tempText = null;

    /**
     * Nulls the three children and detaches them; updateForecast must not be called afterwards,
     * since it dereferences these fields.
     */
    @Override
    public final void release()
    {
    	icon = null;
    	dayLabel = null;
    	tempText = null;
    	
    	removeAllViews();
    }
    
    public WeatherDayView(Context context)
    {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        
        dayLabel = new IconView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dayLabel.setLayoutParams(params);
        dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSizeSmall);
        addView(dayLabel);
        
        icon = new ImageView(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(Dimens.scaleWidth(33),
                Dimens.scaleWidth(33));
        params2.topMargin = Dimens.scaleHeight(4);
        params2.bottomMargin = Dimens.scaleHeight(4);
        icon.setLayoutParams(params2);
        addView(icon);
        
        tempText = new IconView(context);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tempText.setLayoutParams(params3);
        tempText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSizeSmall);
        addView(tempText);
    }
    
    /**
     * Empty, because a single forecast day reacts to no slide step, tick or page change.
     */
    @Override
    public final void onUnlockStep(int offset)
    {
    }
    
    @Override
    public final void onTick(int counter)
    {
    }

    @Override
    public final void notifyPageChanged(int position)
    {
    }

    @Override
    public final void notifyReset()
    {
        release();
    }

    public final void updateForecast(WeatherData weatherData)
    {
        // Weather types 0 and 1 blank the cell: both texts become empty and the icon background is
        // removed.
        if (weatherData.getWeatherType() == 1 || weatherData.getWeatherType() == 0)
        {
            tempText.setText("");
            dayLabel.setText("");
            icon.setBackgroundDrawable(null);
        }
        else
        {
            int tempUnit = WeatherPrefs.getTemperatureUnit(getContext());
            
            float value = weatherData.getCurrentTemperature();
            // Only the high and low are shown, cast to int, which truncates toward zero: a low of
            // -3.6 and a high of 21.7 show as -3/21, low first.
            float rangeHigh = weatherData.getHighTemperature();
            float rangeLow = weatherData.getLowTemperature();
            
            // Values are converted to Celsius when the stored unit is 2, or when it is 0 and the
            // device language is not English; otherwise they are shown as received.
            if (tempUnit == 2 || (tempUnit == 0 && !Locale.getDefault().getLanguage().equalsIgnoreCase("en"))) 
            {
                value = TemperatureConverter.toCelsius(value);
                rangeHigh = TemperatureConverter.toCelsius(rangeHigh);
                rangeLow = TemperatureConverter.toCelsius(rangeLow);
            }
            
            // 不显示温度单位
            tempText.setText(String.valueOf((int) rangeLow) + "/" + String.valueOf((int) rangeHigh));
            
            // The day text is shown as given; WeatherLayout upper-cases it before passing it in.
            dayLabel.setText(weatherData.getWeekDate());
            
            Resources resources = getResources();
            // The icon is found by name at runtime, so weather type 5 resolves drawable
            // weather_5_s; getIdentifier returns 0 for an unknown name, and a 0 id clears the
            // background.
            int identify = resources.getIdentifier("weather_" + weatherData.getWeatherType() + "_s", "drawable", getContext().getPackageName());
            icon.setBackgroundResource(identify);
        }
    }
}
