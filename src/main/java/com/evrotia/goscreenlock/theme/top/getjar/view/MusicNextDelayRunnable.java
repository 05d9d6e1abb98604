/*
 * Delayed check after a next-track press: if the player reported inactive and nothing is marked
 * playing, it marks the layout as playing.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

final class MusicNextDelayRunnable implements Runnable
{
	final MusicTouchListener parent;
	
	MusicNextDelayRunnable(MusicTouchListener parent)
	{
		this.parent = parent;
	}
	
	@Override
    public final void run()
    {
        if (!parent.layout.active && !parent.layout.musicPlaying)
        {
        	parent.layout.musicPlaying = true;
        }
    }
}
