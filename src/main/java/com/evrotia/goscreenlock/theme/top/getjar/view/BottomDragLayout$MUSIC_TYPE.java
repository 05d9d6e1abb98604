package com.evrotia.goscreenlock.theme.top.getjar.view;

/**
 * Tags for the music row buttons, read by the shared touch listener.
 */
public enum BottomDragLayout$MUSIC_TYPE {
	PRE,
	NEXT,
	PLAYPAUSE
}
