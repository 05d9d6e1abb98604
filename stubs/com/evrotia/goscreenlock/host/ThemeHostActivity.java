package com.evrotia.goscreenlock.host;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.evrotia.goscreenlock.theme.top.getjar.view.RootView;

/**
 * Stand-in for the lock-screen app that loads this theme. It is not the real host: it only
 * creates the theme's RootView, starts it with the settings Bundle from its Intent's extras and
 * passes on its own resume, pause and destroy.
 */
public class ThemeHostActivity extends Activity {

	public RootView rootView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = new RootView(this);
		setContentView(rootView);
		rootView.onStart(getIntent().getExtras());
	}

	@Override
	protected void onResume() {
		super.onResume();
		rootView.onResume();
	}

	@Override
	protected void onPause() {
		rootView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		rootView.onDestroy();
		super.onDestroy();
	}
}
