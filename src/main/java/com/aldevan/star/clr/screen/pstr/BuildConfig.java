package com.aldevan.star.clr.screen.pstr;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
