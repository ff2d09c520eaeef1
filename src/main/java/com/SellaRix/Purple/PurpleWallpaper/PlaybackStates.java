package com.SellaRix.Purple.PurpleWallpaper;

/**
 * Enumeration of possible playback states
 */
public final class PlaybackStates
{
	/**
	 * Declared in this order, so the ordinals run from 0 for Stopped to 3 for Paused.
	 */
	enum PlaybackState
	{
		Stopped,
		Preparing,
		Playing,
		Paused
	}
}
