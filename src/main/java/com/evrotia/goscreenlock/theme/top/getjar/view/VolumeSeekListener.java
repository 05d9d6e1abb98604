package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.widget.SeekBar;

final class VolumeSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final SwitchPanelView panel;

  VolumeSeekListener(SwitchPanelView paramSwitchPanelView)
  {
    this.panel = paramSwitchPanelView;
  }

  @Override
  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
  }

  @Override
  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
  }

  @Override
  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    // Writes on every change, user or not; the onTick refresh therefore sets the volume it just
    // read. Flag 0 shows no system volume UI.
    this.panel.audioManager.setStreamVolume(3, paramInt, 0);
  }
}
