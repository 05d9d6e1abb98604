/*
 * Tests the switch panel at the bottom of the drag layout. Opening and closing run on ticks and
 * are measured by the panel's bottom margin. The buttons in the first row of switchContainer act
 * on Bluetooth, Wi-Fi, brightness and sound through the platform shadows, and the switch service
 * created from RootView's intent answers so that the icons update. The skin button swaps in a row
 * of four skins, and the chosen skin must carry over to a new lock screen.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.evrotia.goscreenlock.theme.top.getjar.R;
import com.evrotia.goscreenlock.theme.top.getjar.switcher.handler.FlashlightOpenService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SwitchPanelTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BottomDragLayout body;
	private SwitchPanelView panel;

	private void start() {
		body = HostHelper.start();
		// A null type means only the exact class is compared.
		panel = (SwitchPanelView) HostHelper.find(body, SwitchPanelView.class, null);
	}

	/**
	 * The bottom margin is the panel's position: a collapsed value while closed and 0 when fully
	 * open.
	 */
	private int margin() {
		return ((FrameLayout.LayoutParams) panel.getLayoutParams()).bottomMargin;
	}

	/** 开关行：0 蓝牙，1 Wi-Fi，2 亮度，3 声音，4 皮肤 */
	private void click(int button) {
		((ViewGroup) panel.switchContainer.getChildAt(0)).getChildAt(button).performClick();
		HostHelper.idle();
	}

	@Test
	public void arrowOpensPanelAndTouchAboveClosesIt() {
		start();
		int collapsed = margin();
		panel.arrowUpButton.performClick();
		HostHelper.ticks(body, 10);
		assertEquals(0, margin());
		// 面板上的触摸不收起
		HostHelper.touch(body, 0, MotionEvent.ACTION_DOWN, 700);
		HostHelper.ticks(body, 10);
		assertEquals(0, margin());
		HostHelper.touch(body, 0, MotionEvent.ACTION_DOWN, 300);
		HostHelper.ticks(body, 10);
		assertEquals(collapsed, margin());
		// After closing, the arrow must still be the panel's first child.
		assertSame(panel.arrowUpButton, panel.getChildAt(0));
	}

	@Test
	public void switchesActOnDeviceAndIconsFollowIt() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth on and Wi-Fi off are set before start so the icons begin from a known state.
		bt.enable();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		start();
		// RootView 启动的服务
		Robolectric.buildService(FlashlightOpenService.class, shadowOf(app).getNextStartedService()).create();
		// Gives the service time to report the starting state to the icons.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(R.drawable.switch_bluetooth_on, HostHelper.icon(panel.bluetoothButton));

		click(0);
		assertFalse(bt.isEnabled());
		assertEquals(R.drawable.switch_bluetooth_off, HostHelper.icon(panel.bluetoothButton));
		click(1);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.drawable.switch_wifi_on, HostHelper.icon(panel.wifiButton));
		// 未设置时为手动一半档
		int[] icons = {R.drawable.switch_brightness_max, R.drawable.switch_brightness_auto,
				R.drawable.switch_brightness_min, R.drawable.switch_brightness_half};
		for (int icon : icons) {
			click(2);
			assertEquals(icon, HostHelper.icon(panel.brightnessButton));
		}
	}

	@Test
	public void soundButtonShowsVolumeBarThatSetsMusicVolume() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The volume is set before start so that the bar must read it when it is shown.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		start();
		click(4);
		// While the skin row is shown there is no sound bar; pressing sound then brings the bar in
		// at the current volume.
		assertNull(panel.switchContainer.findViewById(R.id.sound_seekbar));
		click(3);
		SeekBar bar = (SeekBar) panel.switchContainer.findViewById(R.id.sound_seekbar);
		assertEquals(7, bar.getProgress());
		bar.setProgress(3);
		// Moving the bar sets the music stream volume directly.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * The background must be the very drawable that bitmapCache holds for that skin number.
	 */
	private static void assertSkin(BottomDragLayout b, int skin) {
		assertNotNull(b.getBackground());
		assertSame(b.bitmapCache.get(skin), b.getBackground());
	}

	@Test
	public void chosenSkinIsShownAndKeptByNewLockScreen() {
		start();
		assertSkin(body, 1);
		click(4);
		ViewGroup skins = (ViewGroup) panel.switchContainer.getChildAt(1);
		assertEquals(4, skins.getChildCount());
		// Child index 2 is skin 3. A fresh lock screen from HostHelper.start must then show skin 3
		// as well.
		skins.getChildAt(2).performClick();
		assertSkin(body, 3);
		assertSkin(HostHelper.start(), 3);
	}
}
