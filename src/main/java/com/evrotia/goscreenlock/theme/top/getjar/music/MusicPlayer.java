package com.evrotia.goscreenlock.theme.top.getjar.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * 通过系统广播控制设备自带的音乐播放器，播放器本身不在本主题内
 */
public final class MusicPlayer {
	private final Context context;
	private BroadcastReceiver receiver;
	// 播放器最近一次报告的播放状态
	private boolean active = false;

	public MusicPlayer(Context context) {
		this.context = context;
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				active = intent.getBooleanExtra("playing", false);
			}
		};
		context.registerReceiver(receiver, new IntentFilter("com.android.music.playstatechanged"));
	}

	/** 系统当前是否有音乐在播放 */
	public boolean isPlaying() {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
	}

	/** 播放器是否报告过正在播放 */
	public boolean isActive() {
		return active;
	}

	public void playPrevious() {
		sendCommand("previous");
	}

	public void playNext() {
		sendCommand("next");
	}

	public void playOrPause() {
		sendCommand("togglepause");
	}

	public void release() {
		context.unregisterReceiver(receiver);
	}

	private void sendCommand(String command) {
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", command);
		context.sendBroadcast(intent);
	}
}
