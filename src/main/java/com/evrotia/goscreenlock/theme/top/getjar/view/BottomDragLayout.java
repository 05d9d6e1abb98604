/*
 * Builds a lock-screen page as one FrameLayout of stacked rows. The rows are header, clock,
 * camera, music, phone/SMS, weather, slide, app drawer and a bottom switch panel, each placed by a
 * top margin and separated by thin divider images. Rows registered in layouts get the page-change,
 * tick and reset callbacks passed on from this view. Construction reads the theme provider twice:
 * once for whether to show the light hint and once for which background to decode. notifyReset
 * tears the view down and nulls its fields, after which the null-guarded setters do nothing, while
 * double-tapping the light hint launches the theme preview and clears the stored light flag.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.top.getjar.ActionLauncher;
import com.evrotia.goscreenlock.theme.top.getjar.R;
import com.evrotia.goscreenlock.theme.top.getjar.Screen;
import com.evrotia.goscreenlock.theme.top.getjar.music.MusicPlayer;
import com.evrotia.goscreenlock.theme.top.getjar.util.BitmapRecycler;
import com.evrotia.goscreenlock.theme.top.getjar.util.Dimens;
import com.evrotia.goscreenlock.theme.top.getjar.util.IconView;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.LayoutCallback;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.PageItem;
import com.evrotia.goscreenlock.theme.top.getjar.weather.model.WeatherData;

import java.util.ArrayList;

/**
 * Acts as its own gesture listener and as the touch listener for the light hint, and implements
 * LayoutCallback so a parent can drive it like any other row.
 */
public final class BottomDragLayout extends FrameLayout implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnTouchListener,
		LayoutCallback {

	/**
	 * Tags set on the three music buttons, one value per button, so the shared MusicTouchListener
	 * can tell which button was touched.
	 */
	public enum MUSIC_TYPE {
		PRE,
		NEXT,
		PLAYPAUSE
	}

	/**
	 * Every row that takes the page, tick and reset callbacks.
	 */
	private ArrayList<LayoutCallback> layouts = null;
	/**
	 * The rows that refreshUnlockLayouts resets, the clock and app drawer rows included. Header,
	 * weather and the bottom panel are left out.
	 */
	private ArrayList<UnlockLayout> unlockLayouts = null;
	private HeaderLayout headerLayout = null;
	private ClockLayout clockLayout = null;
	private UnlockLayout cameraLayout = null;
	private UnlockLayout musicLayout = null;
	/**
	 * Shows the pause image when musicPlaying was true at construction and the play image
	 * otherwise.
	 */
	ImageView playPauseButton = null;
	private IconView phoneCountView = null;
	private IconView smsCountView = null;
	private WeatherLayout weatherLayout = null;
	private UnlockLayout slideLayout = null;
	ImageView lightView = null;
	private AppDrawerLayout appDrawerLayout = null;
	private SwitchPanelView bottomSlideLayout = null;
	private GestureDetector gestureDetector = null;
	/**
	 * Holds decoded backgrounds keyed by the number passed to loadBackground; notifyReset recycles
	 * keys 1 to 4.
	 */
	LruCache<Integer, BitmapDrawable> bitmapCache = null;
	
	MusicPlayer musicPlayer = null;
	
	/**
	 * Worker started by startLightAnimation and interrupted by stopLightAnimation or notifyReset.
	 */
	private Thread musicThread = null;
	
	Handler uiHandler = null;
	
	/**
	 * Starts from MusicPlayer.isPlaying() so the play/pause image matches the player when the view
	 * is built.
	 */
	boolean musicPlaying = false;
	
	boolean active = false;
	
	private MusicTouchListener musicTouchListener = null;

	public BottomDragLayout(Context context) {
		super(context);

		// Because this class also implements OnDoubleTapListener, this constructor registers it
		// for double taps as well, which is what makes onDoubleTap fire.
		gestureDetector = new GestureDetector(this);

		layouts = new ArrayList<LayoutCallback>();
		unlockLayouts = new ArrayList<UnlockLayout>();
		
		bitmapCache = new BitmapCache(this);
		
		headerLayout = new HeaderLayout(getContext());
		// With gravity TOP | LEFT, topMargin alone positions each row.
		FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Dimens.scaleHeight(69), Gravity.TOP | Gravity.LEFT);
		headerLayout.setLayoutParams(headerParams);
		addView(headerLayout);
		layouts.add(headerLayout);
		// The divider sits at scaled 69, right below the 69-high header, so the clock below starts
		// at 74, after the 5-high divider.
		addDivider(Dimens.scaleHeight(69));
		
		clockLayout = new ClockLayout(getContext(),
				UnlockLayout.UnlockType.TYPE_DEFAULT);
		// Twice the screen width, so half the row lies off-screen to the right; the same goes for
		// music and weather, and the app drawer is three screens wide.
		FrameLayout.LayoutParams clockParams = new FrameLayout.LayoutParams(
				Screen.width * 2, Dimens.scaleHeight(129), Gravity.TOP | Gravity.LEFT);
		clockParams.topMargin = Dimens.scaleHeight(74);
		clockLayout.setLayoutParams(clockParams);
		addView(clockLayout);
		layouts.add(clockLayout);
		unlockLayouts.add(clockLayout);

		// Each divider margin is the row's scaled top plus its scaled height: 74 + 129 = 203 here,
		// so the camera row starts at 79*2+50 = 208, just past the 5-high line.
		addDivider(Dimens.scaleHeight(129) + Dimens.scaleHeight(74));

		// Camera
		cameraLayout = new UnlockLayout(getContext(),
				UnlockLayout.UnlockType.TYPE_CAMERA, -1, Screen.width);
		FrameLayout.LayoutParams cameraParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Dimens.scaleHeight(79), Gravity.TOP | Gravity.LEFT);
		cameraParams.topMargin = Dimens.scaleHeight(79 * 2 + 50);
		cameraLayout.setLayoutParams(cameraParams);
		addView(cameraLayout);
		layouts.add(cameraLayout);
		unlockLayouts.add(cameraLayout);

		IconView cameraLabel = new IconView(getContext());
		RelativeLayout.LayoutParams cameraLabelParams = new RelativeLayout.LayoutParams(
				-2, -2);
		cameraLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		cameraLabel.setLayoutParams(cameraLabelParams);
		cameraLabel.setText("CAMERA");
		cameraLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.titleTextSize);
		cameraLayout.addView(cameraLabel);

		// Divider at 208 + 79 = 287, and the music row follows at 292.
		addDivider(Dimens.scaleHeight(79 * 2 + 50) + Dimens.scaleHeight(79));

		// Music
		musicTouchListener = new MusicTouchListener(this);
		musicPlayer = new MusicPlayer(getContext());
		// Must run before the play/pause button is built below, since its image depends on this
		// value.
		musicPlaying = musicPlayer.isPlaying();
		uiHandler = new UiHandler(this);
		
		musicLayout = new UnlockLayout(getContext(),
				UnlockLayout.UnlockType.TYPE_DEFAULT, -1, Screen.width * 2);
		FrameLayout.LayoutParams musicParams = new FrameLayout.LayoutParams(
				Screen.width * 2, Dimens.scaleHeight(79), Gravity.TOP | Gravity.LEFT);
		musicParams.topMargin = Dimens.scaleHeight(292);
		musicLayout.setLayoutParams(musicParams);
		addView(musicLayout);
		layouts.add(musicLayout);
		unlockLayouts.add(musicLayout);

		IconView musicLabel = new IconView(getContext());
		// The label takes the left screen width; the controls frame below takes the right one, so
		// the controls start just past the screen edge.
		RelativeLayout.LayoutParams musicLabelParams = new RelativeLayout.LayoutParams(
				Screen.width, -2);
		musicLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		musicLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		musicLabel.setLayoutParams(musicLabelParams);
		musicLabel.setGravity(Gravity.CENTER);
		musicLabel.setText("MUSIC");
		musicLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.titleTextSize);
		musicLayout.addView(musicLabel);

		// Divider at 292 + 79 = 371 scaled; the phone/SMS row follows at 375.
		addDivider(Dimens.scaleHeight(292) + Dimens.scaleHeight(79));

		FrameLayout innerMusicLayout = new FrameLayout(getContext());
		RelativeLayout.LayoutParams innerMusicParams = new RelativeLayout.LayoutParams(
				Screen.width, -1);
		innerMusicParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		innerMusicLayout.setLayoutParams(innerMusicParams);
		musicLayout.addView(innerMusicLayout);

		ImageView preView = new ImageView(getContext());
		FrameLayout.LayoutParams preParams = new FrameLayout.LayoutParams(
				Dimens.scaleWidth(32), Dimens.scaleHeight(28), Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
		// A quarter-screen inset from the left; at a width of 480 the previous button starts 120
		// px in, mirrored by the next button's right margin.
		preParams.leftMargin = (int) (Screen.width / 4f);
		preView.setLayoutParams(preParams);
		preView.setImageResource(R.drawable.music_pre);
		preView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		preView.setOnTouchListener(musicTouchListener);
		preView.setTag(MUSIC_TYPE.PRE);
		innerMusicLayout.addView(preView);

		playPauseButton = new ImageView(getContext());
		FrameLayout.LayoutParams playPauseParams = new FrameLayout.LayoutParams(
				Dimens.scaleWidth(39), Dimens.scaleHeight(44), Gravity.CENTER);
		playPauseButton.setLayoutParams(playPauseParams);
		playPauseButton.setOnTouchListener(musicTouchListener);
		playPauseButton.setTag(MUSIC_TYPE.PLAYPAUSE);
		if (musicPlaying) {
			playPauseButton.setImageResource(R.drawable.music_pause);
		} else {
			playPauseButton.setImageResource(R.drawable.music_play);
		}
		playPauseButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		innerMusicLayout.addView(playPauseButton);

		ImageView nextView = new ImageView(getContext());
		FrameLayout.LayoutParams nextParams = new FrameLayout.LayoutParams(
				Dimens.scaleWidth(32), Dimens.scaleHeight(28), Gravity.CENTER_VERTICAL
						| Gravity.RIGHT);
		nextParams.rightMargin = (int) (Screen.width / 4f);
		nextView.setLayoutParams(nextParams);
		nextView.setImageResource(R.drawable.music_next);
		nextView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		nextView.setOnTouchListener(musicTouchListener);
		nextView.setTag(MUSIC_TYPE.NEXT);
		innerMusicLayout.addView(nextView);

		// (PHONE/SMS) Layout
		FrameLayout phoneSmsLayout = new FrameLayout(getContext());
		FrameLayout.LayoutParams phoneSmsParams = new FrameLayout.LayoutParams(
				Screen.width, Dimens.scaleHeight(79), Gravity.TOP | Gravity.LEFT);
		phoneSmsParams.topMargin = Dimens.scaleHeight(375);
		phoneSmsLayout.setLayoutParams(phoneSmsParams);
		addView(phoneSmsLayout);

		// Phone
		UnlockLayout phoneLayout = new UnlockLayout(getContext(),
				UnlockLayout.UnlockType.TYPE_PHONE, 1, Screen.width / 2);
		// Each half is half the screen plus half a divider width, so the two halves overlap by
		// about 5 scaled pixels in the middle, where their vertical lines sit.
		FrameLayout.LayoutParams phoneParams = new FrameLayout.LayoutParams(
				Screen.width / 2 + Dimens.scaleWidth(5) / 2, -1, Gravity.LEFT);
		phoneLayout.setLayoutParams(phoneParams);
		phoneSmsLayout.addView(phoneLayout);
		unlockLayouts.add(phoneLayout);
		layouts.add(phoneLayout);

		IconView phoneLabel = new IconView(getContext());
		RelativeLayout.LayoutParams phoneLabelParams = new RelativeLayout.LayoutParams(
				-2, -2);
		phoneLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		phoneLabel.setLayoutParams(phoneLabelParams);
		phoneLabel.setText("PHONE");
		phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.labelTextSize);
		phoneLayout.addView(phoneLabel);

		phoneCountView = new IconView(getContext());
		RelativeLayout.LayoutParams phoneCountParams = new RelativeLayout.LayoutParams(
				-2, -2);
		phoneCountParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		phoneCountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		phoneCountView.setLayoutParams(phoneCountParams);
		phoneCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.countTextSize);
		phoneLayout.addView(phoneCountView);

		ImageView phoneHighlightView = new ImageView(getContext());
		RelativeLayout.LayoutParams phoneHighlightParams = new RelativeLayout.LayoutParams(
				Dimens.scaleWidth(5), -1);
		// This vertical line sits on the phone half's right edge, inside the overlap strip.
		phoneHighlightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		phoneHighlightView.setLayoutParams(phoneHighlightParams);
		phoneHighlightView
				.setBackgroundResource(R.drawable.line_v);
		phoneLayout.addView(phoneHighlightView);

		// SMS
		UnlockLayout smsLayout = new UnlockLayout(getContext(),
				UnlockLayout.UnlockType.TYPE_SMS, -1, Screen.width / 2);
		FrameLayout.LayoutParams smsParams = new FrameLayout.LayoutParams(
				Screen.width / 2 + Dimens.scaleWidth(5) / 2, -1, Gravity.RIGHT);
		smsLayout.setLayoutParams(smsParams);
		phoneSmsLayout.addView(smsLayout);
		unlockLayouts.add(smsLayout);
		layouts.add(smsLayout);

		IconView smsLabel = new IconView(getContext());
		RelativeLayout.LayoutParams smsLabelParams = new RelativeLayout.LayoutParams(
				-2, -2);
		smsLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		smsLabel.setLayoutParams(smsLabelParams);
		smsLabel.setText("MESSAGE");
		smsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.labelTextSize);
		smsLayout.addView(smsLabel);

		smsCountView = new IconView(getContext());
		RelativeLayout.LayoutParams smsCountParams = new RelativeLayout.LayoutParams(
				-2, -2);
		smsCountParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		smsCountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		smsCountView.setLayoutParams(smsCountParams);
		smsCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.countTextSize);
		smsLayout.addView(smsCountView);

		ImageView smsHighlightView = new ImageView(getContext());
		RelativeLayout.LayoutParams smsHighlightParams = new RelativeLayout.LayoutParams(
				Dimens.scaleWidth(5), -1);
		// This vertical line sits on the SMS half's left edge, mirroring the phone's line.
		smsHighlightParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		smsHighlightView.setLayoutParams(smsHighlightParams);
		smsHighlightView
				.setBackgroundResource(R.drawable.line_v);
		smsLayout.addView(smsHighlightView);

		// setup OntouchListeners
		smsLayout.setOnTouchListener(new SmsTouchListener(this,
				phoneHighlightView));
		phoneLayout.setOnTouchListener(new PhoneTouchListener(this,
				smsHighlightView));

		// Divider at 375 + 79 = 454; the weather row follows at 460.
		addDivider(Dimens.scaleHeight(375) + Dimens.scaleHeight(79));

		// Weather
		weatherLayout = new WeatherLayout(getContext(),
				UnlockLayout.UnlockType.TYPE_DEFAULT, Screen.width * 2);
		FrameLayout.LayoutParams weatherParams = new FrameLayout.LayoutParams(
				Screen.width * 2, Dimens.scaleHeight(112), Gravity.TOP | Gravity.LEFT);
		weatherParams.topMargin = Dimens.scaleHeight(460);
		weatherLayout.setLayoutParams(weatherParams);
		addView(weatherLayout);
		layouts.add(weatherLayout);

		// Divider at 460 + 112 = 572; the slide row follows at 577.
		addDivider(Dimens.scaleHeight(460) + Dimens.scaleHeight(112));

		// Slide
		slideLayout = new UnlockLayout(getContext(),
				UnlockLayout.UnlockType.TYPE_HOME, 1, Screen.width);
		FrameLayout.LayoutParams slideParams = new FrameLayout.LayoutParams(
				Screen.width, Dimens.scaleHeight(79), Gravity.TOP | Gravity.LEFT);
		slideParams.topMargin = Dimens.scaleHeight(577);
		slideLayout.setLayoutParams(slideParams);
		addView(slideLayout);
		layouts.add(slideLayout);
		unlockLayouts.add(slideLayout);

		// Three frames of 300 ms each, looping, give a 900 ms cycle.
		AnimationDrawable animation = new AnimationDrawable();
		animation.setOneShot(false);
		Drawable[] frames = {getResources().getDrawable(R.drawable.light_1),
				getResources().getDrawable(R.drawable.light_2),
				getResources().getDrawable(R.drawable.light_3)};
		for (Drawable frame : frames) {
			animation.addFrame(frame, 300);
		}

		lightView = new ImageView(getContext());
		RelativeLayout.LayoutParams lightParams = new RelativeLayout.LayoutParams(
				Dimens.scaleWidth(45), Dimens.scaleHeight(52));
		lightParams.leftMargin = Dimens.scaleWidth(20);
		lightParams.addRule(RelativeLayout.ALIGN_LEFT);
		lightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		lightView.setLayoutParams(lightParams);
		lightView.setBackgroundDrawable(animation);
		// The only view that routes touches to onTouch and so to the gesture detector; the double
		// tap on it is handled in onDoubleTap.
		lightView.setOnTouchListener(this);
		// Hidden until showLight runs, either from the provider flag below or from a caller.
		lightView.setVisibility(GONE);
		slideLayout.addView(lightView);

		IconView slideLabel = new IconView(getContext());
		RelativeLayout.LayoutParams slideLabelParams = new RelativeLayout.LayoutParams(
				-2, -2);
		slideLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		slideLabel.setLayoutParams(slideLabelParams);
		slideLabel.setText("> slide to unlock");
		slideLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.labelTextSize);
		slideLayout.addView(slideLabel);

		addDivider(Dimens.scaleHeight(577) + Dimens.scaleHeight(79));

		// Reads theme_shared_key from the first provider row; only a value of 1 makes the light
		// hint visible, and a null cursor leaves it hidden.
		Uri mUri = Uri
				.parse("content://com.evrotia.goscreenlock.theme.top.getjar.ThemeProvider");
		Cursor mCursor = getContext().getContentResolver().query(mUri, null,
				null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			int showLight = mCursor.getInt(mCursor
					.getColumnIndex("theme_shared_key"));
			if (showLight == 1) {
				showLight();
			}
			mCursor.close();
		}

		appDrawerLayout = new AppDrawerLayout(getContext(),
				UnlockLayout.UnlockType.TYPE_DEFAULT, Screen.width * 3);
		FrameLayout.LayoutParams appDrawerParams = new FrameLayout.LayoutParams(
				Screen.width * 3, Dimens.scaleHeight(92), Gravity.TOP | Gravity.LEFT);
		// Divider above at 577 + 79 = 656; the app drawer starts at 660.
		appDrawerParams.topMargin = Dimens.scaleHeight(660);
		appDrawerLayout.setLayoutParams(appDrawerParams);
		addView(appDrawerLayout);
		layouts.add(appDrawerLayout);
		unlockLayouts.add(appDrawerLayout);

		addDivider(Dimens.scaleHeight(660) + Dimens.scaleHeight(92));

		bottomSlideLayout = new SwitchPanelView(getContext());
		FrameLayout.LayoutParams bottomSlideLayoutParams = new FrameLayout.LayoutParams(
				Screen.width, Dimens.scaleHeight(228), Gravity.BOTTOM | Gravity.LEFT);
		// Bottom margin 31 - 228 = -197 scaled, so only the top 31 of the panel's 228 show above
		// the bottom edge until the panel is expanded.
		bottomSlideLayoutParams.bottomMargin = Dimens.scaleHeight(31) - Dimens
				.scaleHeight(228);
		bottomSlideLayout.setLayoutParams(bottomSlideLayoutParams);
		bottomSlideLayout.setListener(new SlideListener(this));
		addView(bottomSlideLayout);
		layouts.add(bottomSlideLayout);

		// Second provider read: theme_bg_key picks the background number, and with no cursor it
		// falls back to background 1.
		mUri = Uri
				.parse("content://com.evrotia.goscreenlock.theme.top.getjar.ThemeProvider");
		mCursor = getContext().getContentResolver().query(mUri, null, null,
				null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			int background = mCursor.getInt(mCursor
					.getColumnIndex("theme_bg_key"));
			loadBackground(background);
			mCursor.close();
		} else {
			loadBackground(1);
		}
	}
	
	/**
	 * Decodes drawable "bg" + background as the window background and caches it under that
	 * number. If no such resource exists, getIdentifier returns 0 and openRawResource throws.
	 */
	final void loadBackground(int background) {
		BitmapDrawable d = new BitmapDrawable(BitmapFactory.decodeStream(getResources().openRawResource(
				getResources().getIdentifier("bg" + background, "drawable", getContext().getPackageName())), null, Dimens.decodeOptions));
		setBackgroundDrawable(d);
		bitmapCache.put(background, d);
	}

	/**
	 * Adds a full-width, 5-high horizontal line at marginTop; callers pass the bottom edge of the
	 * row above, so the next row starts about 5 lower.
	 */
	private void addDivider(int marginTop) {
		ImageView divider = new ImageView(getContext());
		FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Dimens.scaleHeight(5), Gravity.TOP | Gravity.LEFT);
		dividerParams.topMargin = marginTop;
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundResource(R.drawable.line_h);
		addView(divider);
	}

	@Override
	public final void notifyPageChanged(int position) {
		// Skips null entries and does nothing after notifyReset has nulled the list.
		if (layouts != null) {
			for (LayoutCallback layout : layouts) {
				if (layout != null) {
					layout.notifyPageChanged(position);
				}
			}
		}
	}

	@Override
	public final void onTick(int counter) {
		if (layouts != null) {
			for (LayoutCallback layout : layouts) {
				if (layout != null) {
					layout.onTick(counter);
				}
			}
		}
	}

	@Override
	public final void onUnlockStep(int step) {}

	@Override
	public final void release() {
		// Teardown is the same as a reset, so release and notifyReset leave the view in the same
		// empty state.
		notifyReset();
	}

	@Override
	public final void notifyReset() {
		// Rows must reset before the list is cleared, because the list is the only path to them
		// here; this loop, unlike the others, has no null check per entry.
		if (layouts != null) {
			for (LayoutCallback layout : layouts) {
				layout.notifyReset();
			}
			layouts.clear();
			layouts = null;
		}
		
		if (unlockLayouts != null) {
			unlockLayouts.clear();
			unlockLayouts = null;
		}

		// The player is released and the worker interrupted before the handler and listeners are
		// dropped.
		if (musicPlayer != null) {
			musicPlayer.release();
			musicPlayer = null;
		}
		if (musicThread != null) {
			musicThread.interrupt();
			musicThread = null;
		}

		uiHandler = null;
		musicTouchListener = null;
		gestureDetector = null;
		
		// Each entry is read before removal so the drawable is still in hand to recycle; numbers
		// above 4 are not visited.
		if (bitmapCache != null) {
			for (int i = 1; i <= 4; i++) {
				BitmapDrawable d = bitmapCache.get(i);
				bitmapCache.remove(i);
				BitmapRecycler.recycle(d);
			}
			bitmapCache = null;
		}
		
		// Every block is null-guarded and nulls its field, so a second call only repeats
		// removeAllViews at the end.
		if (headerLayout != null) {
			headerLayout.removeAllViews();
			headerLayout = null;
		}
		if (clockLayout != null) {
			clockLayout.removeAllViews();
			clockLayout = null;
		}
		if (cameraLayout != null) {
			cameraLayout.removeAllViews();
			cameraLayout = null;
		}
		if (musicLayout != null) {
			musicLayout.removeAllViews();
			musicLayout = null;
		}
		if (weatherLayout != null) {
			weatherLayout.removeAllViews();
			weatherLayout = null;
		}
		if (slideLayout != null) {
			slideLayout.removeAllViews();
			slideLayout = null;
		}
		if (appDrawerLayout != null) {
			appDrawerLayout.removeAllViews();
			appDrawerLayout = null;
		}
		if (bottomSlideLayout != null) {
			bottomSlideLayout.removeAllViews();
			bottomSlideLayout = null;
		}
		playPauseButton = null;
		phoneCountView = null;
		smsCountView = null;
		lightView = null;
		// Detaches the rows, dividers and panel from this FrameLayout last, after each row has
		// emptied itself.
		removeAllViews();
	}

	public final void refreshClock() {
		if (clockLayout != null) {
			clockLayout.onDataChanged();
		}
	}

	public final void setTimeVisible(boolean visible) {
		if (clockLayout != null) {
			clockLayout.setTimeVisible(visible);
		}
	}

	public final void setHeaderValue(int value) {
		if (headerLayout != null) {
			headerLayout.setBatteryLevel(value);
		}
	}

	public final void setHeaderState(int batteryState) {
		if (headerLayout != null) {
			headerLayout.setIconVisible(batteryState);
		}
	}

	public final void setMissedPhones(int missedPhones) {
		// Counts of zero or less leave the current text unchanged; above 1 the plural string is
		// appended, so 3 shows as "3" followed by missedphoness.
		if (phoneCountView != null && missedPhones > 0) {
			if (missedPhones > 1) {
				phoneCountView.setText(missedPhones
						+ getResources().getString(R.string.missedphoness));
			} else {
				phoneCountView.setText(missedPhones
						+ getResources().getString(R.string.missedphones));
			}
		}
	}

	public final void setMissedSms(int missedSms) {
		// Same rule as missed calls: nothing changes for zero or less, and 1 takes the singular
		// string missedsms.
		if (smsCountView != null && missedSms > 0) {
			if (missedSms > 1) {
				smsCountView.setText(missedSms
						+ getResources().getString(R.string.missedsmss));
			} else {
				smsCountView.setText(missedSms
						+ getResources().getString(R.string.missedsms));
			}
		}
	}

	public final void setWeather(WeatherData weatherData) {
		if (weatherLayout != null) {
			weatherLayout.updateWeather(weatherData);
		}
	}

	public final void showLight() {
		if (lightView != null) {
			lightView.setVisibility(VISIBLE);
		}
	}

	public final void setAppDrawerListener(PageItem listener) {
		if (appDrawerLayout != null) {
			appDrawerLayout.setListener(listener);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		// Any event whose raw screen y is above scaled 574 collapses the bottom panel; returning
		// false never steals the event, so children still receive it.
		if (ev.getRawY() < Dimens.scaleHeight(574) && bottomSlideLayout != null) {
			bottomSlideLayout.startCollapseAnimation();
		}
		return false;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// After notifyReset the detector is null, so touches on the light hint are left unhandled.
		if (gestureDetector == null) {
			return false;
		}
		
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		// Opens the theme preview, then stores theme_shared_key 0 so the next constructor, which
		// shows the light only for 1, keeps it hidden.
		ActionLauncher.launch(getContext(), "themepreview", null, null);
		ContentValues values = new ContentValues();
		values.put("theme_shared_key", 0);
		Uri mUri = Uri
				.parse("content://com.evrotia.goscreenlock.theme.top.getjar.ThemeProvider");
		getContext().getContentResolver().insert(mUri, values);

		return false;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Returning true makes onTouch claim the down event, so the light view keeps getting the
		// rest of the gesture and a double tap can be detected.
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public final void refreshUnlockLayouts() {
		// Calls reset on the clock, camera, music, phone, SMS, slide and app drawer rows; it does
		// nothing after notifyReset.
		if (this.unlockLayouts != null) {
			for (UnlockLayout layout : this.unlockLayouts) {
				layout.reset();
			}
		}
	}

	public final void startLightAnimation() {
		if (lightView != null) {
			// Posted to the light view's queue so the task runs on the UI thread.
			lightView.post(new ShowLightTask(this));
		}
		// A new worker is created on every call and overwrites the stored reference.
		musicThread = new Thread(new MusicTask(this));
		musicThread.start();
	}

	public final void stopLightAnimation() {
		if (lightView != null) {
			// Hiding is posted like showing, so it runs after any pending show task on the same
			// queue.
			lightView.post(new HideLightTask(this));
		}
		if (musicThread != null) {
			musicThread.interrupt();
			musicThread = null;
		}
	}
}
