/*
 * Polling loop, run on its own thread, that copies the player's playing state into the layout
 * every two seconds and sends message 0 to the UI handler so the play/pause button is redrawn.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

/**
 *	底部面板的音乐支持类，定时查询播放状态并通知界面刷新
 */
final class MusicTask implements Runnable
{
	final BottomDragLayout layout;
	
	MusicTask(BottomDragLayout layout)
	{
		this.layout = layout;
	}
	
    @Override
    public final void run()
    {
        while (!Thread.currentThread().isInterrupted())
        {
            try
        	{
                if (layout.musicPlayer != null)
                {
                	layout.musicPlaying = layout.musicPlayer.isPlaying();
                }
		if(layout.uiHandler!=null){
                layout.uiHandler.sendEmptyMessage(0);
		}
                Thread.sleep(2000);
            }
            catch (InterruptedException e)
            {
                // Sleep clears the interrupt flag when it throws, so setting it again makes the
                // while condition false and ends the loop.
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
        }
    }
}
