package com.aldevan.star.clr.screen.pstr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/**
 * The phone as the tests host the app: its contacts and call log, as a content provider over SQLite
 * (a table a first path segment: calls, data, phone_lookup; inserts, the app's applyBatch, are kept
 * as given), its telecom service, and the user's hands.
 */
public class Phone extends ContentProvider {

	/**
	 * Each instance gets its own database that lives only in memory, so rows are gone once close()
	 * runs.
	 */
	final SQLiteDatabase db = SQLiteDatabase.create(null);
	/**
	 * The list keeps inserts in arrival order, and its size supplies the id in each returned URI.
	 */
	final List<ContentValues> inserted = new ArrayList<ContentValues>();

	/**
	 * These stay null until register() runs, so addContact, addCall and close throw
	 * NullPointerException if called before it.
	 */
	static Phone contacts, callLog;

	static void register() {
		// setupContentProvider builds a fresh instance, runs onCreate and binds it to the
		// authority.
		contacts = Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
		callLog = Robolectric.setupContentProvider(Phone.class, CallLog.AUTHORITY);
	}

	static void close() {
		contacts.db.close();
		callLog.db.close();
	}

	static void addContact(String name, String number, String photoUri) {
		// The values bind by column position, so the name goes to display_name and the number to
		// data1.
		contacts.db.execSQL("INSERT INTO data VALUES (?, ?)", new Object[] { name, number });
		// Column order here is number, display_name, photo_uri, which differs from the method's
		// parameter order.
		contacts.db.execSQL("INSERT INTO phone_lookup VALUES (?, ?, ?)", new Object[] { number, name, photoUri });
	}

	static void addCall(String number, String name, long date, int type) {
		// _id is left out, so SQLite numbers the rows 1, 2, 3 and so on.
		callLog.db.execSQL("INSERT INTO calls (number, name, date, type) VALUES (?, ?, ?, ?)",
				new Object[] { number, name, date, type });
	}

	@Override
	public boolean onCreate() {
		// No column but _id has a declared type, so a value keeps the type it was bound with: date
		// stays an integer and sorts numerically.
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number, name, date, type)");
		db.execSQL("CREATE TABLE data (display_name, data1)");
		db.execSQL("CREATE TABLE phone_lookup (number, display_name, photo_uri)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = uri.getPathSegments().get(0);
		if (table.equals("phone_lookup")) {
			// The caller's selection is replaced by an exact string match on the number taken from
			// the last path segment, so "555 1234" does not find "5551234".
			selection = "number = ?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		inserted.add(values);
		// The first insert returns the URI with /1 appended. The values never reach SQL, so
		// queries never see them.
		return ContentUris.withAppendedId(uri, inserted.size());
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Nothing is deleted or updated, and both methods always report 0 rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	static void idle() {
		// This runs the tasks queued on the main looper, which would otherwise not run during the
		// test.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		// An id that is not in the layout gives null here and a NullPointerException.
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The resource that a view's background, or an ImageView's picture, was made from. */
	static int picture(View view) {
		Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
		return shadowOf(drawable).getCreatedFromResId();
	}

	static void lift(View view) {
		// The lift is sent as ACTION_UP at (0, 0) with no preceding ACTION_DOWN, so only handlers
		// that act on the up event respond.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The phone's telecom service: counts the calls that the app ends. */
	@Implements(TelecomManager.class)
	public static class Telecom extends ShadowTelecomManager {
		/**
		 * The count is static and is never reset here, so it carries over between tests.
		 */
		static int endedCalls;

		@Implementation
		public boolean endCall() {
			endedCalls++;
			return true;
		}
	}
}
