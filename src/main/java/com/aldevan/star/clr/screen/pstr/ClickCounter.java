/*
 * Holds a static tally that any list fragment can update and read, together with the interval at
 * which an ad is requested.
 */
package com.aldevan.star.clr.screen.pstr;

/**
 * Counter shared by the contacts and recents lists: every finger lift on either list adds one to
 * totalClick, and each totalNumberOfClickByListTouch-th one requests an interstitial ad.
 */
public class ClickCounter {

	static int totalClick = 0;

	static final int totalNumberOfClickByListTouch = 3;
}
