/*
 * Stops the frame animation in the background of the bottom layout's light view, and does nothing
 * while that view is null.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.graphics.drawable.AnimationDrawable;

/**
 *	停止光效背景动画
 */
final class HideLightTask implements Runnable
{
	final BottomDragLayout layout;
	
	HideLightTask(BottomDragLayout layout)
	{
		this.layout = layout;
	}

    @Override
    public final void run()
    {
    	if (layout.lightView != null)
    	{
    		((AnimationDrawable) layout.lightView.getBackground()).stop();
    	}
    }
}
