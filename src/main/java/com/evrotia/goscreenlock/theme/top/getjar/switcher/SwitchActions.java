package com.evrotia.goscreenlock.theme.top.getjar.switcher;

/**
 * 开关状态广播的 action，附带 int 型 STATUS
 */
public final class SwitchActions {
	/** STATUS 1 开 0 关 */
	public static final String WIFI = "top_switch_wifi_change";
	/** STATUS 1 开 0 关 */
	public static final String BLUETOOTH = "top_switch_blue_tooth_change";
	/** STATUS 0 自动，1 最暗，2 一半，3 最亮 */
	public static final String BRIGHTNESS = "top_switch_brightness_change";

	public static final String[] ACTIONS = {WIFI, BLUETOOTH, BRIGHTNESS};
}
