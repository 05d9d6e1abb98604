package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.top.getjar.R;

final class SwitchStateReceiver extends BroadcastReceiver
{
  final SwitchPanelView panel;

  SwitchStateReceiver(SwitchPanelView paramSwitchPanelView)
  {
    this.panel = paramSwitchPanelView;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    // Null extras are ignored. Any exception, such as a null action, is swallowed and leaves the
    // icons unchanged.
    Bundle localBundle = paramIntent.getExtras();
    try
    {
      if (localBundle != null)
      {
        // A missing STATUS reads as 0: off for wifi and bluetooth, auto for brightness.
        int i = localBundle.getInt("STATUS");
        if (paramIntent.getAction().equals("top_switch_wifi_change"))
        {
          if (this.panel.wifiButton != null)
            if (1 == i)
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
        else if (paramIntent.getAction().equals("top_switch_blue_tooth_change"))
        {
          if (this.panel.bluetoothButton != null)
            if (1 == i)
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
        else if ((paramIntent.getAction().equals("top_switch_brightness_change")) && (this.panel.brightnessButton != null))
          if (i == 0)
            this.panel.brightnessButton.setImageResource(R.drawable.switch_brightness_auto);
          else if (1 == i)
            this.panel.brightnessButton.setImageResource(R.drawable.switch_brightness_min);
          else if (3 == i)
            this.panel.brightnessButton.setImageResource(R.drawable.switch_brightness_max);
          else if (2 == i)
            this.panel.brightnessButton.setImageResource(R.drawable.switch_brightness_half);
      }
    }
    catch (Exception localException)
    {
    }
  }
}
