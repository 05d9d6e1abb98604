/*
 * Runs 500 ms after the receiver is registered and broadcasts a state query, ignoring any
 * exception.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

final class ShowPanelTask
  implements Runnable
{
  final SwitchPanelView panel;

  ShowPanelTask(SwitchPanelView panel)
  {
    this.panel = panel;
  }

  @Override
  public final void run()
  {
    try
    {
      this.panel.sendSwitchState(0);
      return;
    }
    catch (Exception e)
    {
    }
  }
}
