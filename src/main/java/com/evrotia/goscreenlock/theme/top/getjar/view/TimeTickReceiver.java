package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 每个 ACTION_TIME_TICK 给时钟的 ticker 发一条消息，时钟随之更新
 */
final class TimeTickReceiver extends BroadcastReceiver {

	final ClockLayout clockLayout;

	TimeTickReceiver(ClockLayout clockLayout) {
		this.clockLayout = clockLayout;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (clockLayout.ticker != null) {
			clockLayout.ticker.sendEmptyMessage(0);
		}
	}
}
