/*
 * Moves an UnlockLayout one step per message, by a scaled 30 px along layout.direction, and snaps
 * it to a stop edge once it passes one. Non-default types bounce between the two screen edges,
 * clearing isLocked and reversing direction at each edge. The default type pages between lefts of
 * 0, -Screen.width and -2 * Screen.width and calls onSlideEnd when it arrives. The handler posts
 * no follow-up message itself.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.os.Handler;
import android.os.Message;

import com.evrotia.goscreenlock.theme.top.getjar.Screen;
import com.evrotia.goscreenlock.theme.top.getjar.util.Dimens;

/**
 *	解锁滑块的滑动处理器
 */
final class SlideHandler extends Handler
{
    final UnlockLayout layout;
    
    SlideHandler(UnlockLayout layout)
    {
        this.layout = layout;
    }
    
    /**
     * Each message moves the layout one step of Dimens.scaleWidth(30) along direction. Once a stop
     * edge is reached, it snaps to that edge and returns without stepping.
     */
    @Override
    public final void handleMessage(Message msg)
    {
        if (layout.type != UnlockLayout.UnlockType.TYPE_DEFAULT)
        {
            if (layout.direction == -1)
            {    
                // Moving left with minWidth 120: once the right edge is at 120 or less, the view
                // is pinned to [0, 120].
                if (layout.getRight() <= layout.minWidth)
                {
                    layout.layout(0, layout.getTop(), layout.minWidth, layout.getBottom());
                    layout.isLocked = false;
                    layout.direction *= -1;
                    return;
                }
            }
            else if (layout.getLeft() + 10 >= Screen.width - layout.minWidth)
            {
                layout.layout(Screen.width - layout.minWidth, layout.getTop(), Screen.width,
                        layout.getBottom());
                layout.isLocked = false;
                layout.direction *= -1;
                return;
            }
        }
        else
        {
            if (layout.direction == -1)
            {
                // savedLeft is the page the slide started from; with width 720, leaving page 0 to
                // the left stops once left reaches -720, and leaving page -720 stops at -1440.
                if (layout.savedLeft == 0)
                {
                    if (layout.getLeft() <= -Screen.width)
                    {
                        layout.layout(-Screen.width, layout.getTop(), -Screen.width
                                + layout.minWidth, layout.getBottom());
                        layout.onSlideEnd();
                        return;
                    }
                }
                else if (layout.savedLeft == -Screen.width && layout.getLeft() <= -Screen.width * 2)
                {
                    layout.layout(-Screen.width * 2, layout.getTop(), -Screen.width * 2 + layout.minWidth,
                            layout.getBottom());
                    layout.onSlideEnd();
                    return;
                }
            }
            else
            {
                // Moving right, page -720 returns to 0 and page -1440 returns to -720; each stop
                // is pinned to a box minWidth wide.
                if (layout.savedLeft == -Screen.width)
                {
                    if (layout.getLeft() >= 0)
                    {
                        layout.layout(0, layout.getTop(), 0 + layout.minWidth, layout.getBottom());
                        layout.onSlideEnd();
                        return;
                    }
                }
                else if (layout.savedLeft == -Screen.width * 2 && layout.getLeft() >= -Screen.width)
                {
                    layout.layout(-Screen.width, layout.getTop(), -Screen.width
                            + layout.minWidth, layout.getBottom());
                    layout.onSlideEnd();
                    return;
                }
            }
        }
        layout.layout(layout.getLeft() + layout.direction * Dimens.scaleWidth(30), layout.getTop(),
                layout.getRight() + layout.direction * Dimens.scaleWidth(30), layout.getBottom());
    }
}
