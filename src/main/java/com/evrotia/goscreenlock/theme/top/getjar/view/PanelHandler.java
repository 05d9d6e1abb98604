/*
 * Runs view changes that SwitchPanelView's onTick queues: message 1 swaps the switch container
 * back out for the arrow, and any other message applies the LayoutParams it carries.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

final class PanelHandler extends Handler
{
  final SwitchPanelView panel;

  PanelHandler(SwitchPanelView panel)
  {
    this.panel = panel;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    if (msg.what == 1)
    {
      this.panel.removeView(this.panel.switchContainer);
      this.panel.addView(this.panel.arrowUpButton);
    }
    else
    {
      // The margin was already changed on this same params object; setting it again is what asks
      // the panel to lay out anew.
      this.panel.setLayoutParams((FrameLayout.LayoutParams)msg.obj);
    }
  }
}
