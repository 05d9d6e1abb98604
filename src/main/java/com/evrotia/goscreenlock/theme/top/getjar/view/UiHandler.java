/*
 * Receives the polling messages from MusicTask and ignores their content: it sets the play/pause
 * button to the pause icon while musicPlaying is true and to the play icon otherwise, and skips
 * both while the button is null.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.os.Handler;
import android.os.Message;

import com.evrotia.goscreenlock.theme.top.getjar.R;

/**
 *	底部面板的UI处理器，根据播放状态刷新播放/暂停按钮
 */
final class UiHandler extends Handler
{
    final BottomDragLayout layout;
    
    UiHandler(BottomDragLayout layout)
    {
        this.layout = layout;
    }
    
	@Override
    public final void handleMessage(Message msg)
    {
        if (layout.musicPlaying)
        {
        	if (layout.playPauseButton != null)
        	{
        		layout.playPauseButton.setImageResource(R.drawable.music_pause);
        	}
        }
        else
        {
        	if (layout.playPauseButton != null)
        	{
        		layout.playPauseButton.setImageResource(R.drawable.music_play);
        	}
        }
    }
}
