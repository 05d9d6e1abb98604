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
    final ImageView icon;
    
    SmsTouchListener(BottomDragLayout that, ImageView icon)
    {
        this.layout = that;
        this.icon = icon;
    }

    /**
     * Hides the icon while pressed and shows it on release or cancel. Returning false means
     * ACTION_UP arrives only if the view's own touch handling accepts ACTION_DOWN.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                icon.setVisibility(View.GONE);
                break;
                
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                icon.setVisibility(View.VISIBLE);
                break;
        }
        return false;
    }
}
