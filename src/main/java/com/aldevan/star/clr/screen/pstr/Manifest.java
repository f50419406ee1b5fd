package com.aldevan.star.clr.screen.pstr;

/**
 * 
 * <pre>
 * This is Manifest Class.
 * 
 * This class contain static variables for the app's permissions.
 * 
 * </pre>
 * */
public final class Manifest {
	
	/**
	 * Within this package Manifest means this class, so android.Manifest has to be written in
	 * full.
	 */
	public final static class permission {

		public static final String C2D_MESSAGE = "com.aldevan.star.clr.screen.pstr.permission.C2D_MESSAGE";
	}
}
