/*
 * Reads one column of the first contact matching a phone number from the contacts provider's
 * phone-lookup table, and turns it into a caller name or a photo Uri. It also ends calls through
 * TelecomManager.
 */
package com.aldevan.star.clr.screen.pstr;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.TelecomManager;

/**
 * Contact look-ups by phone number for the call screens and InfoFragment, and ending a call.
 */
public class CommonMethods {

	/**
	 * Returns the display name of the contact with this number, or "Unknown" when no contact has it.
	 */
	public static String getCallerName(String number, Context context) {
		String name = lookUp(number, context, PhoneLookup.DISPLAY_NAME);
		// lookUp returns null both when no contact matches and when the query gives no cursor, so
		// both cases show "Unknown".
		return name == null ? "Unknown" : name;
	}

	/**
	 * Returns the photo of the contact with this number, or null when there is none.
	 */
	public static Uri getPhotoUri(String number, Context context) {
		String photoUri = lookUp(number, context, PhoneLookup.PHOTO_URI);
		// A contact without a photo has a null PHOTO_URI column, so callers get null and must fall
		// back to their own default image.
		return photoUri == null ? null : Uri.parse(photoUri);
	}

	/**
	 * Ends the ringing or current call.
	 */
	@SuppressWarnings("deprecation")
	public static void rejectCall(Context context) {
		TelecomManager telecomManager = (TelecomManager) context
				.getSystemService(Context.TELECOM_SERVICE);
		// The boolean result of endCall is ignored, so an attempt that does not end the call goes
		// unreported to the caller.
		telecomManager.endCall();
	}

	// The column of the first contact that has this number, or null.
	private static String lookUp(String number, Context context, String column) {
		// Uri.encode escapes characters such as '+', '#' or spaces, so the whole number stays one
		// path segment of the filter Uri.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
		String value = null;
		if (cursor != null) {
			// Only the first row is read. When several contacts share a number, the provider's row
			// order decides whose name or photo appears.
			if (cursor.moveToFirst())
				value = cursor.getString(0);
			cursor.close();
		}
		return value;
	}
}
