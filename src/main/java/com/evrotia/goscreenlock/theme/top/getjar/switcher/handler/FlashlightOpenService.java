package com.evrotia.goscreenlock.theme.top.getjar.switcher.handler;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.Settings;

import com.evrotia.goscreenlock.theme.top.getjar.switcher.SwitchActions;

/**
 * 锁屏显示期间运行，响应开关面板的 switch 广播：0 报告各开关状态，1 蓝牙，2 Wi-Fi，3 亮度。
 * 改变后广播新状态。
 */
public class FlashlightOpenService extends Service {
	// 亮度档位 1 最暗，2 一半，3 最亮的取值，0 为自动
	private static final int[] LEVELS = {0, 30, 128, 255};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onSwitch(intent.getIntExtra("switch_state", 0));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter("com.evrotia.goscreenlock.theme.top.getjar.switch"));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void onSwitch(int state) {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// 开关是异步的，报告请求被接受后的目标状态
		if (state == 1) {
			boolean on = !bt.isEnabled();
			send(SwitchActions.BLUETOOTH, (on ? bt.enable() : bt.disable()) == on ? 1 : 0);
		} else if (state == 2) {
			boolean on = !wifi.isWifiEnabled();
			send(SwitchActions.WIFI, wifi.setWifiEnabled(on) == on ? 1 : 0);
		} else if (state == 3) {
			// 自动 → 最暗 → 一半 → 最亮 → 自动
			int next = (getBrightness() + 1) % 4;
			ContentResolver cr = getContentResolver();
			Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, next == 0
					? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
					: Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			if (next != 0) {
				Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, LEVELS[next]);
			}
			send(SwitchActions.BRIGHTNESS, next);
		} else {
			send(SwitchActions.BLUETOOTH, bt.isEnabled() ? 1 : 0);
			send(SwitchActions.WIFI, wifi.isWifiEnabled() ? 1 : 0);
			send(SwitchActions.BRIGHTNESS, getBrightness());
		}
	}

	/** 当前亮度档位，手动亮度按最接近的较低档位算 */
	private int getBrightness() {
		ContentResolver cr = getContentResolver();
		if (Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
				== Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			return 0;
		}
		int b = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, LEVELS[2]);
		return b < LEVELS[2] ? 1 : b < LEVELS[3] ? 2 : 3;
	}

	private void send(String action, int status) {
		Intent intent = new Intent(action);
		intent.putExtra("STATUS", status);
		sendBroadcast(intent);
	}
}
