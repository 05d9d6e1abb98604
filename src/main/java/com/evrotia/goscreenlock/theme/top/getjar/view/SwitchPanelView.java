/*
 * Builds a lock-screen switch panel that starts as a single arrow; tapping the arrow swaps in a
 * container with bluetooth, wifi, brightness, sound and skin buttons above either a volume bar or
 * four skin thumbnails. The host drives it through LayoutCallback: while animating is set, each
 * onTick call moves the bottom margin one step and queues the new params to PanelHandler, which
 * applies them and swaps the arrow back after a collapse. Switch taps go out as broadcasts through
 * sendSwitchState, and SwitchStateReceiver writes reported states back into the package-private
 * buttons and flags. The receiver stays registered with the context until release runs.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.evrotia.goscreenlock.theme.top.getjar.R;
import com.evrotia.goscreenlock.theme.top.getjar.Screen;
import com.evrotia.goscreenlock.theme.top.getjar.switcher.SwitchActions;
import com.evrotia.goscreenlock.theme.top.getjar.util.Dimens;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.LayoutCallback;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.SkinSelectListener;

public final class SwitchPanelView extends LinearLayout
  implements View.OnClickListener, LayoutCallback
{
  /**
   * Holds switchRow plus whichever of soundLayout or skinLayout is showing; it is a child of this
   * view only while expanded, and PanelHandler removes it after a collapse.
   */
  LinearLayout switchContainer;
  private LinearLayout switchRow;
  private LinearLayout soundLayout;
  private BroadcastReceiver receiver = null;
  /**
   * The only child while collapsed; tapping it starts the expansion.
   */
  ImageView arrowUpButton = null;
  /**
   * Package-private so SwitchStateReceiver can set their icons; release sets them to null, which
   * the receiver checks.
   */
  ImageView bluetoothButton;
  ImageView wifiButton;
  ImageView brightnessButton;
  private ImageView soundButton;
  private LinearLayout skinLayout = null;
  private ImageView skinButton = null;
  private ImageView skinView1;
  private ImageView skinView2;
  private ImageView skinView3;
  private ImageView skinView4 = null;
  private SeekBar volumeSeekBar = null;
  /**
   * Shared with VolumeSeekListener, which writes the music volume through it.
   */
  AudioManager audioManager = null;
  /**
   * True while soundLayout is the section attached to switchContainer; the constructor attaches
   * soundLayout first and sets this to match.
   */
  private boolean soundPanelVisible = false;
  private SkinSelectListener listener = null;
  /**
   * While set, every onTick moves the panel; it is cleared when the margin reaches 0 or the
   * collapsed value.
   */
  private boolean animating = false;
  /**
   * +1 raises the bottom margin toward 0 (expanding), -1 lowers it toward the collapsed value.
   */
  private int slideDirection = 1;
  /**
   * Set to null by release, so later onTick calls queue nothing.
   */
  private Handler handler = null;
  /**
   * Last states reported by SwitchStateReceiver; clicks read these flags but never change them.
   */
  boolean bluetoothOn;
  boolean wifiOn;

  private void registerReceivers(Context context)
  {
    IntentFilter filter = new IntentFilter();
    int length = SwitchActions.ACTIONS.length;
    for (int i = 0; i < length; i++)
      filter.addAction(SwitchActions.ACTIONS[i]);
    this.receiver = new SwitchStateReceiver(this);
    context.registerReceiver(this.receiver, filter);
    // The query goes out after the receiver is registered, so replies sent back on the filtered
    // actions can reach it.
    postDelayed(new ShowPanelTask(this), 500L);
  }

  // Broadcasts a switch request: 0 queries states, 1 bluetooth, 2 wifi, 3 brightness
  final void sendSwitchState(int state)
  {
    Intent intent = new Intent("com.evrotia.goscreenlock.theme.top.getjar.switch");
    Bundle bundle = new Bundle();
    bundle.putInt("switch_state", state);
    intent.putExtras(bundle);
    getContext().sendBroadcast(intent);
  }

  /**
   * Starts sliding down unless the bottom margin already equals the collapsed value,
   * Dimens.scaleHeight(31) - Dimens.scaleHeight(228). It does not check animating, so calling it during an
   * expansion reverses the slide midway.
   */
  public final void startCollapseAnimation()
  {
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
    if (params.bottomMargin != Dimens.scaleHeight(31) - Dimens.scaleHeight(228))
    {
      this.animating = true;
      this.slideDirection = -1;
    }
  }

  @Override
  public final void onTick(int counter)
  {
    // Refresh the volume bar from the music stream every 20 ticks
    if (counter % 20 == 0)
    {
      // volumeSeekBar is null after release, so the refresh is skipped then. Counter 0 also passes
      // the modulo test.
      if (this.volumeSeekBar != null)
        this.volumeSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
      postInvalidate();
    }
    if (this.animating)
    {
      // The margin is edited in place on the object getLayoutParams returns; the handler message
      // applies it, so onTick itself changes no view.
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
      // Each tick moves the panel by Dimens.scaleHeight(40). If Dimens.scaleHeight returned its argument
      // unchanged, the collapsed margin would be -197, and expanding would go -157, -117, -77,
      // -37, 3, then clamp to 0: five ticks.
      params.bottomMargin += this.slideDirection * Dimens.scaleHeight(40);
      // Clamping stops an overshoot: a step that lands at 3 is set back to 0 and the slide ends.
      if ((this.slideDirection == 1) && (params.bottomMargin >= 0))
      {
        params.bottomMargin = 0;
        this.animating = false;
      }
      else if ((this.slideDirection == -1) && (params.bottomMargin <= Dimens.scaleHeight(31) - Dimens.scaleHeight(228)))
      {
        params.bottomMargin = (Dimens.scaleHeight(31) - Dimens.scaleHeight(228));
        this.animating = false;
        // Collapse finished: swap the panel back for the arrow
        if (this.handler != null)
          Message.obtain(this.handler, 1, params).sendToTarget();
      }
      // Sent on every animating tick, including the last tick of a collapse, where message 1 was
      // queued first, so the arrow swap runs before these params are applied.
      if (this.handler != null)
        Message.obtain(this.handler, 0, params).sendToTarget();
    }
  }

  @Override
  public final void onUnlockStep(int step)
  {
  }

  @Override
  public final void notifyPageChanged(int position)
  {
  }

  @Override
  public final void notifyReset()
  {
    // A reset tears the panel down exactly as release does.
    release();
  }

  @Override
  public final void release()
  {
    if (this.handler != null)
    {
      // Drops queued swap and layout messages so none run against children that are about to be
      // removed.
      this.handler.removeCallbacksAndMessages(null);
      this.handler = null;
    }
    if (this.receiver != null)
    {
      // The field is then set to null, so a second release skips the unregister.
      getContext().unregisterReceiver(this.receiver);
      this.receiver = null;
    }
    if (this.switchContainer != null)
    {
      this.switchContainer.removeAllViews();
      this.switchContainer = null;
    }
    if (this.switchRow != null)
    {
      this.switchRow.removeAllViews();
      this.switchRow = null;
    }
    if (this.soundLayout != null)
    {
      this.soundLayout.removeAllViews();
      this.soundLayout = null;
    }
    if (this.skinLayout != null)
    {
      this.skinLayout.removeAllViews();
      this.skinLayout = null;
    }
    this.skinButton = null;
    this.soundButton = null;
    this.brightnessButton = null;
    this.wifiButton = null;
    this.bluetoothButton = null;
    this.skinView4 = null;
    this.skinView3 = null;
    this.skinView2 = null;
    this.skinView1 = null;
    this.volumeSeekBar = null;
    // Removes whichever of the arrow or the container is attached to this view.
    removeAllViews();
  }

  @Override
  public final void onClick(View view)
  {
    if (view == this.bluetoothButton)
    {
      // The icon shows the opposite of the last reported state, but bluetoothOn stays as it was:
      // with bluetoothOn false, two quick taps both show the on icon until a report arrives.
      sendSwitchState(1);
      if (this.bluetoothOn)
      {
        this.bluetoothButton.setImageResource(R.drawable.switch_bluetooth_off);
      }
      else
      {
        this.bluetoothButton.setImageResource(R.drawable.switch_bluetooth_on);
      }
    }
    else if (view == this.wifiButton)
    {
      sendSwitchState(2);
      if (this.wifiOn)
      {
        this.wifiButton.setImageResource(R.drawable.switch_wifi_off);
      }
      else
      {
        this.wifiButton.setImageResource(R.drawable.switch_wifi_on);
      }
    }
    else if (view == this.brightnessButton)
    {
      // The brightness icon is left alone here and changes only when SwitchStateReceiver reports
      // the new level.
      sendSwitchState(3);
    }
    else if (view == this.soundButton)
    {
      // The swap happens only while the skin section is showing; switchContainer is null after
      // release, so a tap then only sets the flag.
      if ((!this.soundPanelVisible) && (this.switchContainer != null))
      {
        this.switchContainer.removeView(this.skinLayout);
        this.switchContainer.addView(this.soundLayout);
      }
      this.soundPanelVisible = true;
    }
    else if (view == this.skinButton)
    {
      if ((this.soundPanelVisible) && (this.switchContainer != null))
      {
        this.switchContainer.removeView(this.soundLayout);
        this.switchContainer.addView(this.skinLayout);
      }
      this.soundPanelVisible = false;
    }
    else if (view == this.skinView1)
    {
      // Numbers 1 to 4 follow the order the thumbnails were added to skinLayout; without a
      // listener the tap does nothing.
      if (this.listener != null)
        this.listener.onSkinSelected(1);
    }
    else if (view == this.skinView2)
    {
      if (this.listener != null)
        this.listener.onSkinSelected(2);
    }
    else if (view == this.skinView3)
    {
      if (this.listener != null)
        this.listener.onSkinSelected(3);
    }
    else if (view == this.skinView4)
    {
      if (this.listener != null)
        this.listener.onSkinSelected(4);
    }
    else if ((view == this.arrowUpButton) && (!this.animating))
    {
      removeView(this.arrowUpButton);
      addView(this.switchContainer);
      this.slideDirection = 1;
      this.animating = true;
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    // Consumes every touch that reaches the panel itself so it does not fall through to views
    // behind; children still take their own clicks.
    return true;
  }

  public final void setListener(SkinSelectListener listener)
  {
    this.listener = listener;
  }

  public SwitchPanelView(Context context)
  {
    super(context);
    // Created before registerReceivers; receivers are registered before the buttons exist, and
    // SwitchStateReceiver's null checks cover a broadcast that arrives in between.
    this.handler = new PanelHandler(this);
    this.audioManager = ((AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE));
    registerReceivers(getContext());
    this.arrowUpButton = new ImageView(getContext());
    LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(Screen.width, Dimens.scaleHeight(18));
    this.arrowUpButton.setLayoutParams(arrowParams);
    this.arrowUpButton.setImageResource(R.drawable.arrow_up);
    this.arrowUpButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.arrowUpButton.setOnClickListener(this);
    // Only the arrow is attached here; the container built below is attached by the arrow's click.
    addView(this.arrowUpButton);
    this.switchContainer = new LinearLayout(getContext());
    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(Screen.width, LayoutParams.MATCH_PARENT);
    this.switchContainer.setLayoutParams(containerParams);
    this.switchContainer.setBackgroundResource(R.drawable.switch_bg);
    this.switchContainer.setOrientation(VERTICAL);
    this.switchRow = new LinearLayout(getContext());
    // The button row takes weight 83 against the 145 given to the sound and skin sections.
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(Screen.width, LayoutParams.MATCH_PARENT, 83.0F);
    this.switchRow.setLayoutParams(rowParams);
    this.switchRow.setOrientation(HORIZONTAL);
    this.switchRow.setPadding(0, Dimens.scaleHeight(15), 0, 0);
    this.switchContainer.addView(this.switchRow);
    // Inflated with no parent, so any layout params from the XML root are not kept; the next lines
    // set them.
    this.soundLayout = ((LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.bottom_layout, null));
    LinearLayout.LayoutParams soundParams = new LinearLayout.LayoutParams(Screen.width, LayoutParams.MATCH_PARENT, 145.0F);
    this.soundLayout.setLayoutParams(soundParams);
    this.soundLayout.setOrientation(HORIZONTAL);
    this.soundLayout.setGravity(Gravity.CENTER);
    // skinLayout is built below but not attached; the skin button swaps it in for this section.
    this.switchContainer.addView(this.soundLayout);
    this.soundPanelVisible = true;
    this.skinLayout = new LinearLayout(getContext());
    LinearLayout.LayoutParams skinParams = new LinearLayout.LayoutParams(Screen.width, LayoutParams.MATCH_PARENT, 145.0F);
    this.skinLayout.setLayoutParams(skinParams);
    this.skinLayout.setOrientation(HORIZONTAL);
    this.skinLayout.setGravity(Gravity.CENTER);
    this.bluetoothButton = new ImageView(getContext());
    LinearLayout.LayoutParams bluetoothParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F);
    this.bluetoothButton.setLayoutParams(bluetoothParams);
    this.bluetoothButton.setImageResource(R.drawable.switch_bluetooth_off);
    this.bluetoothButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.bluetoothButton.setOnClickListener(this);
    this.switchRow.addView(this.bluetoothButton);
    this.wifiButton = new ImageView(getContext());
    LinearLayout.LayoutParams wifiParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F);
    this.wifiButton.setLayoutParams(wifiParams);
    this.wifiButton.setImageResource(R.drawable.switch_wifi_off);
    this.wifiButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.wifiButton.setOnClickListener(this);
    this.switchRow.addView(this.wifiButton);
    this.brightnessButton = new ImageView(getContext());
    LinearLayout.LayoutParams brightnessParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F);
    this.brightnessButton.setLayoutParams(brightnessParams);
    this.brightnessButton.setImageResource(R.drawable.switch_brightness_half);
    this.brightnessButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.brightnessButton.setOnClickListener(this);
    this.switchRow.addView(this.brightnessButton);
    this.soundButton = new ImageView(getContext());
    LinearLayout.LayoutParams soundButtonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F);
    this.soundButton.setLayoutParams(soundButtonParams);
    this.soundButton.setImageResource(R.drawable.switch_sound);
    this.soundButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.soundButton.setOnClickListener(this);
    this.switchRow.addView(this.soundButton);
    this.skinButton = new ImageView(getContext());
    LinearLayout.LayoutParams skinButtonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F);
    this.skinButton.setLayoutParams(skinButtonParams);
    this.skinButton.setImageResource(R.drawable.switch_skin);
    this.skinButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.skinButton.setOnClickListener(this);
    this.switchRow.addView(this.skinButton);
    // The seek bar comes from the inflated bottom_layout, so that layout must contain
    // R.id.sound_seekbar.
    this.volumeSeekBar = ((SeekBar)this.soundLayout.findViewById(R.id.sound_seekbar));
    LinearLayout.LayoutParams seekBarParams = new LinearLayout.LayoutParams(Dimens.scaleWidth(330), Dimens.scaleHeight(23));
    this.volumeSeekBar.setLayoutParams(seekBarParams);
    this.volumeSeekBar.setPadding(Dimens.scaleWidth(15), 0, Dimens.scaleWidth(15), 0);
    // With max set to the music stream maximum, progress equals the volume index: if the maximum
    // is 15, progress 7 is volume 7.
    this.volumeSeekBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    this.volumeSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    this.volumeSeekBar.setThumb(getResources().getDrawable(R.drawable.charging_ball));
    this.volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
    this.skinView1 = new ImageView(getContext());
    // One params object is shared by all four skin views, so changing it changes each of them.
    LinearLayout.LayoutParams skinViewParams = new LinearLayout.LayoutParams(Dimens.scaleWidth(77), Dimens.scaleHeight(48), 1.0F);
    this.skinView1.setLayoutParams(skinViewParams);
    this.skinView1.setImageResource(R.drawable.skin_1);
    this.skinView1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.skinView1.setOnClickListener(this);
    this.skinLayout.addView(this.skinView1);
    this.skinView2 = new ImageView(getContext());
    this.skinView2.setLayoutParams(skinViewParams);
    this.skinView2.setImageResource(R.drawable.skin_2);
    this.skinView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.skinView2.setOnClickListener(this);
    this.skinLayout.addView(this.skinView2);
    this.skinView3 = new ImageView(getContext());
    this.skinView3.setLayoutParams(skinViewParams);
    this.skinView3.setImageResource(R.drawable.skin_3);
    this.skinView3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.skinView3.setOnClickListener(this);
    this.skinLayout.addView(this.skinView3);
    this.skinView4 = new ImageView(getContext());
    this.skinView4.setLayoutParams(skinViewParams);
    this.skinView4.setImageResource(R.drawable.skin_4);
    this.skinView4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.skinView4.setOnClickListener(this);
    this.skinLayout.addView(this.skinView4);
  }
}
