/*
 * Tests the music row of the drag layout. The three buttons in playPauseButton's parent broadcast
 * music service commands and dim while pressed. The play/pause icon follows AudioManager's
 * music-active flag through a poll. Destroying the root view removes the play-state receiver. A
 * delayed check after skip sets musicPlaying only when no play-state broadcast has come in.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrotia.goscreenlock.host.ThemeHostActivity;
import com.evrotia.goscreenlock.theme.top.getjar.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MusicRowTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void buttonsSendPlayerCommandsAndDimWhileHeld() {
		// Children 0 to 2 of the shared parent map in order to previous, togglepause and next.
		ViewGroup buttons = (ViewGroup) HostHelper.start().playPauseButton.getParent();
		String[] commands = {"previous", "togglepause", "next"};
		for (int i = 0; i < 3; i++) {
			ImageView button = (ImageView) buttons.getChildAt(i);
			// The drawable is taken before the press so that both alpha checks look at the same
			// object: 100 while held and 255 after release.
			Drawable held = button.getDrawable();
			HostHelper.touch(button, 0, MotionEvent.ACTION_DOWN, 10);
			assertEquals(100, held.getAlpha());
			HostHelper.touch(button, 0, MotionEvent.ACTION_UP, 10);
			assertEquals(255, held.getAlpha());
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			// The newest broadcast is the command sent on release.
			Intent command = sent.get(sent.size() - 1);
			assertEquals("com.android.music.musicservicecommand", command.getAction());
			assertEquals(commands[i], command.getStringExtra("command"));
		}
	}

	@Test
	public void iconFollowsPlaybackWithinOnePoll() throws InterruptedException {
		ImageView icon = HostHelper.start().playPauseButton;
		assertEquals(R.drawable.music_play, HostHelper.icon(icon));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// 在锁屏外开始和停止播放
		shadowOf(audio).setIsMusicActive(true);
		awaitIcon(icon, R.drawable.music_pause);
		shadowOf(audio).setIsMusicActive(false);
		awaitIcon(icon, R.drawable.music_play);
	}

	/** 每 2 秒轮询一次，留出余量等到 3 秒 */
	private static void awaitIcon(ImageView icon, int wanted) throws InterruptedException {
		// Allows up to 60 slices of 50 ms, that is 3 s, and stops early once the icon matches. The
		// final assertion reports the icon seen last.
		for (int i = 0; i < 60 && HostHelper.icon(icon) != wanted; i++) {
			Thread.sleep(50);
			HostHelper.idle();
		}
		assertEquals(wanted, HostHelper.icon(icon));
	}

	@Test
	public void destroyReleasesPlayer() {
		ThemeHostActivity host = HostHelper.host();
		Intent playState = new Intent("com.android.music.playstatechanged");
		// Exactly one play-state receiver is registered while the lock screen is up.
		assertEquals(1, shadowOf(app).getReceiversForIntent(playState).size());
		host.rootView.onDestroy();
		assertEquals(0, shadowOf(app).getReceiversForIntent(playState).size());
	}

	@Test
	public void skipShowsPlayingOnlyWhenPlayerHasNotReported() {
		BottomDragLayout body = HostHelper.start();
		// 停止轮询，只看延时任务
		body.stopLightAnimation();
		View next = ((ViewGroup) body.playPauseButton.getParent()).getChildAt(2);
		// Only a release is sent, since the command fires on up. Then 500 ms of looper time lets
		// the delayed task run.
		HostHelper.touch(next, 0, MotionEvent.ACTION_UP, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(body.musicPlaying);

		// After a play-state broadcast has been received, the same skip and wait must leave
		// musicPlaying at the false set here.
		body.musicPlaying = false;
		app.sendBroadcast(new Intent("com.android.music.playstatechanged").putExtra("playing", true));
		HostHelper.idle();
		HostHelper.touch(next, 0, MotionEvent.ACTION_UP, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(body.musicPlaying);
	}
}
