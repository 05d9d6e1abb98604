/*
 * Starts the frame animation in the background of the bottom layout's light view, and skips the
 * call when the view or its background is null; HideLightTask stops it again.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.graphics.drawable.AnimationDrawable;

/**
 *	启动光效背景动画
 */
final class ShowLightTask implements Runnable
{
	final BottomDragLayout layout;
	
	ShowLightTask(BottomDragLayout layout)
	{
		this.layout = layout;
	}

    @Override
    public final void run()
    {
    	if (layout.lightView != null)
    	{
    		AnimationDrawable animation = (AnimationDrawable) layout.lightView.getBackground();
    		if (animation != null)
    		{
    			animation.start();
    		}
    	}
    }
}
