/*
 * Hosts the lock screen in a FrameLayout and relays settings, counters and weather to a single
 * BottomDragLayout child. initialize records the display size into Screen, registers a weather
 * receiver and loads the shared typeface. onStart then reads the settings Bundle, starts the
 * weather and flashlight services and builds the bottom layout. Until that layout exists, every
 * update method drops its value, because each one checks bottomDragLayout for null. onResume and
 * onPause start and stop a tick thread, onMonitor applies single changes by type, and onDestroy
 * stops both services, unregisters the receiver and drops the children.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.top.getjar.Screen;
import com.evrotia.goscreenlock.theme.top.getjar.switcher.handler.FlashlightOpenService;
import com.evrotia.goscreenlock.theme.top.getjar.util.Dimens;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.LayoutCallback;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.PageItem;
import com.evrotia.goscreenlock.theme.top.getjar.weather.model.WeatherData;
import com.evrotia.goscreenlock.theme.top.getjar.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.top.getjar.weather.util.WeatherDataLoader;
import com.evrotia.goscreenlock.theme.top.getjar.weather.util.WeatherPrefs;
import com.evrotia.goscreenlock.theme.top.getjar.weather.util.WeatherService;

import java.util.LinkedList;

public class RootView extends FrameLayout implements PageItem {
	//设置
	public static boolean isFullScreen = false;
	/**
	 * These statics are shared by every instance and are overwritten by each onStart that has
	 * settings. UnlockLayout.onScroll reads isQuake to decide whether to vibrate once a drag
	 * passes its threshold.
	 */
	public static boolean isDisplayDate = true;
	public static boolean isQuake = true;
	public static String dateFormat = "default";
	public static int is24HourFormat = 0;
	public static Typeface typeface = null;
	// 属性
	private DisplayMetrics displayMetrics = null;
	private Context context = null;
	/**
	 * These defaults are replaced in initialize by the real display size, which is also copied
	 * into Screen.width and Screen.height.
	 */
	private int screenWidth = 480; // 屏幕宽度
	private int screenHeight = 800; // 屏幕高度
	private int callCount = 0;
	private int smsCount = 0;
	private int batteryState = 0;
	private int batteryLevel = 0;
	private int lockBackground = 0;
	private boolean isWideScreen = false;
	private boolean isNarrowScreen = false;
	private BottomDragLayout bottomDragLayout = null;
	// 队列
	LinkedList<LayoutCallback> children = null;
	// 天气数据
	WeatherData weatherData = null;
	/**
	 * A single receiver serves the two actions registered in initialize. One unregisterReceiver
	 * call in onDestroy removes both filters.
	 */
	private BroadcastReceiver weatherReceiver; // 天气广播接收
	int updateMode = 1; // 更新模式
	/**
	 * Thread running a TickRunnable for this view. It is null before the first startUpdateThread
	 * and after stopUpdateThread.
	 */
	private Thread updateThread = null; // 更新线程
	/**
	 * onRefreshTimeout resets this counter to 0.
	 */
	int refreshCounter = 0;
	
	/**
	 * 构造方法
	 * @param context 内容
	 */
	public RootView(Context context) {
		super(context);
		initialize(context);
	}
	
	public RootView(Context context, AttributeSet set) {
		super(context, set);
		initialize(context);
	}
	
	/**
	 * 初始化内容
	 * @param context 内容
	 */
    private void initialize(Context context) {
    	this.context = context;
    	// 获取显示参数
        displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        Screen.width = screenWidth;
        Screen.height = screenHeight;
        Screen.init(context);
        // Width is classified in pixels: 720 gives a wide screen, 360 gives a narrow one, and 480
        // gives neither.
        if (screenWidth > 700) {
        	isWideScreen = true;
        } else if (screenWidth < 400) {
        	isNarrowScreen = true;
        }
        // 初始化队列
        children = new LinkedList<LayoutCallback>();
        // 注册天气等模块的接收器
        weatherReceiver = new WeatherReceiver(this);
        // The receiver listens for both action strings. reflushWeatherInfo sends a different
        // action, so this view does not receive its own refresh request.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrotia.goscreenlock.theme.top.getjar.weatherdfilter");
        getContext().registerReceiver(weatherReceiver, intentFilter);
        IntentFilter monitor = new IntentFilter();
        monitor.addAction("WEATHER_BROADCAST_FILTER");
        this.context.registerReceiver(weatherReceiver, monitor);
        // 初始化天气实体
        weatherData = new WeatherData();
        // 初始化背景
        updateBG(lockBackground);
        // The typeface is static, so it is loaded from assets once and reused by later instances.
        if (typeface == null) {        	
            typeface = Typeface.createFromAsset(getContext()
                    .getAssets(), "font/caviar.ttf");
        }
    }
    
    /**
     * 启动时
     * @param settings 设置数据
     */
    public void onStart(Bundle settings) {
    	// Starts at 1 and becomes 0 only when no city is saved. In automatic-location mode, that
    	// is the one case in which the cached weather is shown.
    	int weatherSettingsHasPlace = 1;
    	Log.i("TEST", "onStart");
    	// With null settings nothing below runs: no services start and no bottom layout is built,
    	// so later updates have no effect.
    	if (null != settings) {
    		isDisplayDate = settings.getBoolean("isdisplaydate");
        	dateFormat = settings.getString("dateformat");
        	isQuake = settings.getBoolean("isquake");
        	is24HourFormat = settings.getInt("istime24");

        	callCount = settings.getInt("call");
        	smsCount = settings.getInt("sms");
        	batteryState = settings.getInt("batterystate");
        	batteryLevel = settings.getInt("batterylevel");
        	lockBackground = settings.getInt("lockbg");

        	isFullScreen = settings.getBoolean("isfullscreen");
        	// Outside full screen, the status bar height is subtracted from the shared
        	// Screen.height before Dimens.init runs.
        	if (!isFullScreen) {
        		Screen.height -= Screen.getStatusBarHeight(context);
        	}
        	Dimens.init();
        	
        	weatherData.setServiceOpened(settings.getBoolean("isweatherserviceopened", false));
        	weatherData.setCityName(settings.getString("cityname"));
        	weatherData.setWeatherType(settings.getInt("weathertype", 1));
        	// When a key is missing, temperatures fall back to 10000.0F, the weather type to 1 and
        	// the service flag to false.
        	weatherData.setCurrentTemperature(settings.getFloat("currtemperature", 10000.0F));
        	weatherData.setHighTemperature(settings.getFloat("hightemperature", 10000.0F));
        	weatherData.setLowTemperature(settings.getFloat("lowtemperature", 10000.0F));
        	// Cached weather is used only when the service flag is false. In automatic mode it is
        	// used when no city is saved; otherwise it is used when the selected city id matches
        	// the cached one, ignoring case. The weather service then starts whether or not the
        	// cache matched.
        	if (!weatherData.isServiceOpened()) {
        		//获取上一次保存的天气信息
        		WeatherDataLoader wdl = new WeatherDataLoader(getContext());
				WeatherDataBean weatherBean = wdl.load();
				if(weatherBean != null){
					boolean autoGetWeather = (WeatherPrefs.getAutoLocationMode(getContext())==1);
					if(WeatherPrefs.getCityCount(getContext()) <= 0){
						weatherSettingsHasPlace = 0;
					}
					if(autoGetWeather){
						if(weatherSettingsHasPlace == 0){	
							weatherData.setCityName(weatherBean.getmCityName());
							weatherData.setWeatherType(weatherBean.getmWeatherType());
							weatherData.setCurrentTemperature(weatherBean.getmWeatherCurrT());
							weatherData.setHighTemperature(weatherBean.getmWeatherHighT());
							weatherData.setLowTemperature(weatherBean.getmWeatherLowT());
							weatherData.setForecastData(weatherBean.getWeatherPreByteArray());
							// On the first onStart, bottomDragLayout is still null here, so this
							// call changes nothing on screen. The filled weatherData is pushed by
							// the call made after the layout is added.
							applyWeatherData(weatherData);
						}
					}else {	
						String cityId = WeatherPrefs.getSelectedCity(getContext()).getCityId();
						if (cityId.equalsIgnoreCase(weatherBean.getmCityId())){
							weatherData.setCityName(weatherBean.getmCityName());
							weatherData.setWeatherType(weatherBean.getmWeatherType());
							weatherData.setCurrentTemperature(weatherBean.getmWeatherCurrT());
							weatherData.setHighTemperature(weatherBean.getmWeatherHighT());
							weatherData.setLowTemperature(weatherBean.getmWeatherLowT());	
							weatherData.setForecastData(weatherBean.getWeatherPreByteArray());
							applyWeatherData(weatherData);
						}
						
					}
				}	
        		//开启service获得天气
        		Intent service = new Intent();
        		service.setClass(getContext(), WeatherService.class);
        		getContext().startService(service);
        	}
        	//开启闪光service
        	Intent service = new Intent();
			service.setClass(getContext(), FlashlightOpenService.class);
			getContext().startService(service);
			
        	// 初始化底部拖动栏
        	bottomDragLayout = new BottomDragLayout(context);
        	FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(
        			Screen.width, LayoutParams.MATCH_PARENT, Gravity.LEFT);
        	bottomDragLayout.setLayoutParams(bottomLayoutParams);
        	bottomDragLayout.setAppDrawerListener(this);
            addView(bottomDragLayout);
            // The bottom layout is added both as a child view and to the callback list.
            children.add(bottomDragLayout);
            
            // Pushes weather, date visibility, battery state and the counters into the new layout,
            // because the earlier calls found no layout.
            applyWeatherData(weatherData);	
            if (bottomDragLayout != null) {
            	bottomDragLayout.setTimeVisible(isDisplayDate);
            }
    		
            updateBatteryState(batteryState);
    		updateBatteryLevel(batteryLevel);
    		updateCall(callCount);
    		updateSMS(smsCount);
    	}
    }

	public void onMonitor(Bundle settings) {
		if (null == settings) {
			return;
		}
		// getInt returns 0 when param is absent. Each type stores its value and forwards it. The
		// weather branch uses getFloat, which gives 0 for a missing temperature rather than
		// onStart's fallbacks.
		String type = settings.getString("type");
		int param = settings.getInt("param");
		if (type.equals("call")) {
			callCount = param;
			updateCall(callCount);
		} else if (type.equals("sms")) {
			smsCount = param;
			updateSMS(smsCount);
		} else if (type.equals("batterystate")) {
			batteryState = param;
			updateBatteryState(batteryState);
		} else if (type.equals("batterylevel")) {
			batteryLevel = param;
			updateBatteryLevel(batteryLevel);
		} else if (type.equals("weather")) { 
			weatherData.setCityName(settings.getString("cityname"));
			weatherData.setWeatherType(settings.getInt("weathertype"));
			weatherData.setCurrentTemperature(settings.getFloat("currtemperature"));
			weatherData.setHighTemperature(settings.getFloat("hightemperature"));
			weatherData.setLowTemperature(settings.getFloat("lowtemperature"));
			applyWeatherData(weatherData);
		} else if(type.equals("themepreview")){
			//主题被点击				
			// A non-zero param stores theme_shared_key = 1. UnlockLayout stores 0 when the
			// theme-preview slot is unlocked.
			if(param != 0){
				// The flag is stored and the light is shown only once the bottom layout exists.
				if(bottomDragLayout != null){
					ContentValues values = new ContentValues();
				     values.put("theme_shared_key", Integer.valueOf(1));
				     getContext().getContentResolver().insert(
				    		 Uri.parse("content://com.evrotia.goscreenlock.theme.top.getjar.ThemeProvider"), values);
					bottomDragLayout.showLight();
				}
			}			
		}
	}
	
	public void updateSMS(int sms) {
		if (bottomDragLayout != null) {
	    	bottomDragLayout.setMissedSms(sms);
		}
	}
	
	public void updateCall(int call) {
		if (bottomDragLayout != null) {
	    	bottomDragLayout.setMissedPhones(call);
		}
	}
	
	private void updateBatteryState(int batteryState) {
		if (bottomDragLayout != null) {
	    	bottomDragLayout.setHeaderState(batteryState);
	    }
	}

	private void updateBatteryLevel(int batteryLevel) {
		if (bottomDragLayout != null) {
	    	bottomDragLayout.setHeaderValue(batteryLevel);
	    }
	}

	public void onPause() {
		// Pausing interrupts the tick thread and stops the light animation. Screen.isPaused is not
		// set here; onResume only clears it.
		Log.i("TEST", "onPause");
		stopUpdateThread();
		if (bottomDragLayout != null) {
        	bottomDragLayout.stopLightAnimation();
       }
	}

	public void onResume() {
		Screen.isPaused = false;
		if (bottomDragLayout != null) {
			bottomDragLayout.refreshUnlockLayouts();
			bottomDragLayout.startLightAnimation();
		}
		Log.i("TEST", "onresume");
		startUpdateThread();
		invalidate();
		if (bottomDragLayout != null) {
			bottomDragLayout.refreshClock();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false means the root never consumes a touch itself, so only its children
		// handle gestures.
		return false;
	}

	public void onDestroy() {
		//停止闪光
		Intent service = new Intent();
		service.setClass(getContext(), FlashlightOpenService.class);
		getContext().stopService(service);
		
		//取消广播注册
		getContext().unregisterReceiver(weatherReceiver);
		//停止天气service
		Intent service2 = new Intent();
		service2.setClass(getContext(), WeatherService.class);//weather
		getContext().stopService(service2);
		
		// 清除背景
		setBackgroundDrawable(null);
		if (bottomDragLayout != null) {
			// Asks the bottom layout to reset through its callback before the reference is
			// dropped.
			bottomDragLayout.notifyReset();
			bottomDragLayout = null;
		}
		children.clear();
		children = null;
		removeAllViews();
		displayMetrics = null;
		context = null;
		System.gc();
	}


	/**
	 * 启动更新线程
	 */
	public void startUpdateThread() {
		// A new thread is created only when none exists or the previous one has finished, so a
		// second call while a thread runs starts nothing.
		if (updateThread == null
				|| (updateThread != null && !updateThread.isAlive())) {
			updateThread = new Thread(new TickRunnable(this));
			updateThread.start();
		}
	}
	
	/**
	 * 停止更新线程
	 */
	public void stopUpdateThread() {
		if (updateThread != null && updateThread.isAlive()) {
			// The thread is interrupted and its reference dropped, so the next startUpdateThread
			// creates a fresh one.
			updateThread.interrupt();
			updateThread = null;
		}
	}
	
	/**
	 * 更新线程计数超时：重新计数，并请求一次不强制的天气刷新
	 */
	static void onRefreshTimeout(RootView root) {
		// Because the method is static, it takes the view explicitly. The counter is cleared
		// before the refresh broadcast is sent.
		root.refreshCounter = 0;
		root.reflushWeatherInfo(false);
	}

	/**
	 * 刷新天气
	 */
	public void reflushWeatherInfo(boolean force) {
		// The request goes out as a broadcast carrying the force flag under
		// weather_isforce_reflush. No receiver in this class is registered for this action.
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.top.getjar.weatherreflush");
		Bundle bundle = new Bundle();
		bundle.putBoolean("weather_isforce_reflush", force);
		intent.putExtras(bundle);
		this.getContext().sendBroadcast(intent);
	}
	
	/**
	 * 设置天气数据
	 * @param weatherData 天气数据
	 */
	void applyWeatherData(WeatherData weatherData) {
		if (bottomDragLayout != null) {
			bottomDragLayout.setWeather(weatherData);
	    }
	}


	
	@Override
	public void onAddView(View v) {
		// Adds the view above the existing children, because a FrameLayout draws later children
		// over earlier ones. AppDrawerLayout shows its app picker through its host's onAddView.
		addView(v);
	}
	
	/*
	 * 更新背景
	 * @param background 背景
	 */
	public void updateBG(int background) {
	}
	
	

	
}
