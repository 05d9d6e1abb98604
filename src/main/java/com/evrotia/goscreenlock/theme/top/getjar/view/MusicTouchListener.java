/*
 * Touch listener for the music buttons. It dims the pressed image and, on release, uses the view's
 * tag to choose previous, next or play/pause on the layout's player. After each command it reads
 * layout.active back from the player. Previous and next also post a 500 ms delayed runnable on a
 * Handler of the touching thread, and that runnable may set musicPlaying; play/pause swaps the
 * button image before it toggles.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.top.getjar.R;

/**
 *	底部面板的音乐触摸监听支持类
 */
final class MusicTouchListener implements View.OnTouchListener
{
	final BottomDragLayout layout;
	
	MusicTouchListener(BottomDragLayout layout)
	{
		this.layout = layout;
	}
	
	@Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
            // Pressing dims the drawable to alpha 100 of 255; release or cancel restores it to 255.
            case MotionEvent.ACTION_DOWN:
            	((ImageView) v).getDrawable().setAlpha(100);
                break;
                
            case MotionEvent.ACTION_CANCEL:
            	((ImageView) v).getDrawable().setAlpha(255);
                break;
                
            case MotionEvent.ACTION_UP:
            	((ImageView) v).getDrawable().setAlpha(255);
                // Tags are compared by reference with the MUSIC_TYPE constants, so each button's
                // tag must be that exact constant.
                if(v.getTag() == BottomDragLayout.MUSIC_TYPE.PRE)
                {
                	layout.musicPlayer.playPrevious();
                	layout.active = layout.musicPlayer.isActive();
                    new Handler().postDelayed(new MusicPlayDelayRunnable
                    		(MusicTouchListener.this), 500);
                }
                else if(v.getTag() == BottomDragLayout.MUSIC_TYPE.NEXT)
                {
                	layout.musicPlayer.playNext();
                	layout.active = layout.musicPlayer.isActive();
                    new Handler().postDelayed(new MusicNextDelayRunnable
                    		(MusicTouchListener.this), 500);
                }
                else if(v.getTag() == BottomDragLayout.MUSIC_TYPE.PLAYPAUSE)
                {
                    // The image shows the state being switched to: when nothing is playing it
                    // shows the pause icon, because the toggle below starts playback.
                    if(!layout.musicPlaying)
                    {
                    	layout.playPauseButton.setImageResource(R.drawable.music_pause);
                    }
                    else
                    {
                    	layout.playPauseButton.setImageResource(R.drawable.music_play);
                    }
                    layout.musicPlayer.playOrPause();
                    layout.active = layout.musicPlayer.isActive();
                }
                break;
        }
        // Returning true consumes every event, so the ImageView's own click handling never runs.
        return true;
    }

}
