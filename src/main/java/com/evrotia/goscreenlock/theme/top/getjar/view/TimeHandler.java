/*
 * Refreshes its ClockLayout's time and date on any message, catching and printing any exception
 * the update throws.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.os.Handler;
import android.os.Message;

final class TimeHandler extends Handler {

	final ClockLayout clockLayout;

	TimeHandler(ClockLayout owner) {
		this.clockLayout = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			clockLayout.updateTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
