package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 *	电话按钮的触摸监听器与短信按钮的监听器功能类似
 */
final class PhoneTouchListener implements View.OnTouchListener
{
	final BottomDragLayout layout;

    final ImageView divider;
    
    PhoneTouchListener(BottomDragLayout layout, ImageView divider)
    {
    	this.layout = layout;
    	this.divider = divider;
    }

    /**
     * Same as SmsTouchListener: the divider is hidden while pressed and shown on release or cancel.
     * Returning false leaves the event to the view, so ACTION_UP needs the view to accept
     * ACTION_DOWN.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                divider.setVisibility(View.GONE);
                break;
                
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                divider.setVisibility(View.VISIBLE);
                break;
        }
        return false;
    }
}
