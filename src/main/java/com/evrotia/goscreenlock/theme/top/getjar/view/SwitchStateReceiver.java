/*
 * Applies switch states reported by broadcast to SwitchPanelView: it reads the int STATUS extra
 * and, for the wifi, bluetooth or brightness action, updates the matching flag and icon. Null
 * checks on the buttons cover broadcasts that come before they are built or after release, and any
 * exception is swallowed.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.top.getjar.R;
import com.evrotia.goscreenlock.theme.top.getjar.switcher.SwitchActions;

final class SwitchStateReceiver extends BroadcastReceiver
{
  final SwitchPanelView panel;

  SwitchStateReceiver(SwitchPanelView panel)
  {
    this.panel = panel;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    Bundle extras = intent.getExtras();
    try
    {
      if (extras != null)
      {
        // A missing STATUS reads as 0, which means off for wifi and bluetooth and auto for
        // brightness.
        int status = extras.getInt("STATUS");
        if (intent.getAction().equals(SwitchActions.WIFI))
        {
          if (this.panel.wifiButton != null)
            if (1 == status)
            {
              this.panel.wifiOn = true;
              this.panel.wifiButton.setImageResource(R.drawable.switch_wifi_on);
            }
            else
            {
              this.panel.wifiOn = false;
              this.panel.wifiButton.setImageResource(R.drawable.switch_wifi_off);
            }
        }
        else if (intent.getAction().equals(SwitchActions.BLUETOOTH))
        {
          if (this.panel.bluetoothButton != null)
            if (1 == status)
            {
              this.panel.bluetoothOn = true;
              this.panel.bluetoothButton.setImageResource(R.drawable.switch_bluetooth_on);
            }
            else
            {
              this.panel.bluetoothOn = false;
              this.panel.bluetoothButton.setImageResource(R.drawable.switch_bluetooth_off);
            }
        }
        else if ((intent.getAction().equals(SwitchActions.BRIGHTNESS)) && (this.panel.brightnessButton != null))
          if (status == 0)
            this.panel.brightnessButton.setImageResource(R.drawable.switch_brightness_auto);
          else if (1 == status)
            this.panel.brightnessButton.setImageResource(R.drawable.switch_brightness_min);
          else if (3 == status)
            this.panel.brightnessButton.setImageResource(R.drawable.switch_brightness_max);
          else if (2 == status)
            this.panel.brightnessButton.setImageResource(R.drawable.switch_brightness_half);
      }
    }
    catch (Exception e)
    {
    }
  }
}
