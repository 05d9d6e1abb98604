package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 *	短信按钮的触摸监听器
 */
final class SmsTouchListener implements View.OnTouchListener
{
    final BottomDragLayout layout;
    final ImageView divider;
    
    SmsTouchListener(BottomDragLayout layout, ImageView divider)
    {
        this.layout = layout;
        this.divider = divider;
    }

    /**
     * Hides the divider while pressed and shows it on release or cancel. Returning false means
     * ACTION_UP arrives only if the view's own touch handling accepts ACTION_DOWN.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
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
