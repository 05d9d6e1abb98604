/*
 * Writes the seek bar's progress straight to the music stream volume through the panel's
 * AudioManager; the start and stop of dragging are ignored.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final SwitchPanelView panel;

  VolumeSeekListener(SwitchPanelView panel)
  {
    this.panel = panel;
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // fromUser is not checked, so onTick's programmatic refresh also lands here; flags 0 change
    // the volume without extra system feedback.
    this.panel.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
  }
}
