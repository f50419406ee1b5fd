/*
 * Robolectric tests for Splash and the fragments it hosts. They cover the first tab, tab switching
 * with its headers and button marks, dial pad editing and dialing, the contacts list, and the
 * new-contact form with photo picking and cropping. They also cover recents filtering and its cap,
 * the info screen, the settings toggles and the shared ad counter. Phone helpers seed contacts and
 * call-log rows, click views and read their text, drawables and visibility, and contacts.inserted
 * records the rows the form saves. setUp resets ClickCounter.totalClick, which is static and would
 * otherwise carry over from one test to the next.
 */
package com.aldevan.star.clr.screen.pstr;

import static com.aldevan.star.clr.screen.pstr.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics gives real PNG encoding, decoding and pixel reads, which the photo tests depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

	@Before
	public void setUp() {
		register();
		ClickCounter.totalClick = 0;
	}

	/**
	 * Once setup has resumed the activity, idling lets the transaction committed in onCreate
	 * attach, so fragment() can find it.
	 */
	private static Splash start(Intent intent) {
		Splash splash = Robolectric.buildActivity(Splash.class, intent).setup().get();
		idle();
		return splash;
	}

	/**
	 * The fragment now in R.id.container, or null when none has attached.
	 */
	private static Fragment fragment(Splash splash) {
		return splash.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * Removes and returns the next started intent, so each call consumes one; it returns null when
	 * nothing was started.
	 */
	private static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@After
	public void tearDown() {
		close();
	}

	@Test
	public void launcherOpensDialPadAndContactExtraOpensContacts() {
		// ACTION_MAIN carries no "contact" extra, so the dial pad opens.
		assertTrue(fragment(start(new Intent(Intent.ACTION_MAIN))) instanceof Dialpad_Fragment);
		Splash splash = start(new Intent().putExtra("contact", "contact"));
		assertTrue(fragment(splash) instanceof Contact_Fragment);
		assertTrue(shown(splash, R.id.headerContactFragment));
		assertEquals(R.drawable.contact_selected, picture(splash.findViewById(R.id.contactsBTN)));
	}

	@Test
	public void eachTabShowsItsFragmentHeaderAndMark() {
		Splash splash = start(new Intent());
		// These are parallel arrays indexed by tab. The dial pad has no header, so its slot holds
		// 0 and the j < 3 check skips it.
		int[] tabs = { R.id.recentsBTN, R.id.contactsBTN, R.id.settingBTN, R.id.dialpadBTN };
		int[] headers = { R.id.headerRecentFragment, R.id.headerContactFragment, R.id.headerSettingFragment, 0 };
		int[] selected = { R.drawable.recent_selected, R.drawable.contact_selected, R.drawable.setting_selected, R.drawable.keypad_selected };
		int[] unselected = { R.drawable.recent_unselect, R.drawable.contact_unselect, R.drawable.setting_unselect, R.drawable.keypad_unselect };
		Class<?>[] fragments = { Recent_Fragment.class, Contact_Fragment.class, Setting_Fragment.class, Dialpad_Fragment.class };
		for (int i = 0; i < tabs.length; i++) {
			click(splash, tabs[i]);
			assertEquals(fragments[i], fragment(splash).getClass());
			// After each click exactly one button shows its selected drawable, and for the first
			// three tabs only that tab's header is visible.
			for (int j = 0; j < tabs.length; j++) {
				assertEquals(i == j ? selected[j] : unselected[j], picture(splash.findViewById(tabs[j])));
				if (j < 3)
					assertEquals(i == j, shown(splash, headers[j]));
			}
		}
		// The info and new-contact headers, which no tab shows, stay hidden throughout.
		assertFalse(shown(splash, R.id.headerInfoFragment) || shown(splash, R.id.headerNewContactFragment));
	}

	@Test
	public void dialPadKeysRemoveAndDial() {
		Splash splash = start(new Intent());
		int[] keys = { R.id.keypad1BTN, R.id.keypad2BTN, R.id.keypad3BTN, R.id.keypad4BTN, R.id.keypad5BTN, R.id.keypad6BTN,
				R.id.keypad7BTN, R.id.keypad8BTN, R.id.keypad9BTN, R.id.keypadStarBTN, R.id.keypad0BTN, R.id.keypadHashBTN };
		// Pressing the keys in this order types "123456789*0#", so every key is pressed once.
		for (int key : keys)
			click(splash, key);
		assertEquals("123456789*0#", text(splash, R.id.dialTXT));
		// Each remove drops the last character: "123456789*0#" becomes "123456789*0", then
		// "123456789*", and hash then gives "123456789*#".
		click(splash, R.id.removeBTN);
		assertEquals("123456789*0", text(splash, R.id.dialTXT));
		click(splash, R.id.removeBTN);
		click(splash, R.id.keypadHashBTN);
		// Dialing starts ACTION_CALL with a tel Uri of the typed text and then empties the field.
		click(splash, R.id.dialBTN);
		Intent call = started(splash);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getScheme());
		assertEquals("123456789*#", call.getData().getSchemeSpecificPart());
		assertEquals("", text(splash, R.id.dialTXT));
	}

	@Test
	public void dialPadAddOpensNewContactFormWithTheNumber() {
		Splash splash = start(new Intent());
		// The typed "5" carries over into the mobile field of the new-contact form.
		click(splash, R.id.keypad5BTN);
		click(splash, R.id.addBTN);
		assertTrue(fragment(splash) instanceof NewContactFragment);
		assertTrue(shown(splash, R.id.headerNewContactFragment));
		assertEquals("5", text(splash, R.id.mobileNoTXT));
	}

	@Test
	public void dialPadWithEmptyFieldToastsAndRemovesNothing() {
		Splash splash = start(new Intent());
		// With an empty field, remove does nothing, dial shows a toast instead of starting a call,
		// and add shows a toast and keeps the dial pad.
		click(splash, R.id.removeBTN);
		assertEquals("", text(splash, R.id.dialTXT));
		click(splash, R.id.dialBTN);
		assertEquals("You missed to type the number!", ShadowToast.getTextOfLatestToast());
		assertNull(started(splash));
		click(splash, R.id.addBTN);
		assertEquals("Please Enter MobileNO.", ShadowToast.getTextOfLatestToast());
		assertTrue(fragment(splash) instanceof Dialpad_Fragment);
	}

	@Test
	public void contactsListByNameCallsTheTappedOneAndPlusOpensForm() {
		addContact("Bob", "222", null);
		addContact("Ann", "111", null);
		// A contact without a name is expected to be listed by its number, which sorts before
		// letters: "333", "Ann", "Bob".
		addContact(null, "333", null);
		Splash splash = start(new Intent().putExtra("contact", "contact"));
		ListView list = (ListView) splash.findViewById(R.id.contactLST);
		assertEquals(3, list.getCount());
		assertEquals("333", list.getItemAtPosition(0));
		assertEquals("Ann", list.getItemAtPosition(1));
		// Position 2 is Bob, so the call goes to tel:222.
		list.performItemClick(null, 2, 2);
		assertEquals("tel:222", started(splash).getDataString());
		// The plus image swaps in NewContactFragment, hides the contacts header, shows the
		// new-contact header and sets the default photo.
		click(splash, R.id.addNewContactIMG);
		assertTrue(fragment(splash) instanceof NewContactFragment);
		assertFalse(shown(splash, R.id.headerContactFragment));
		assertTrue(shown(splash, R.id.headerNewContactFragment));
		assertEquals(R.drawable.default_image, picture(splash.findViewById(R.id.newContactPhotoIMG)));
	}

	/**
	 * Opens contacts, taps plus and fills the three fields, leaving the form open for the caller
	 * to submit or cancel.
	 */
	private static Splash newContactForm(String first, String last, String mobile) {
		Splash splash = start(new Intent().putExtra("contact", "contact"));
		click(splash, R.id.addNewContactIMG);
		((EditText) splash.findViewById(R.id.firstNameTXT)).setText(first);
		((EditText) splash.findViewById(R.id.lastNameTXT)).setText(last);
		((EditText) splash.findViewById(R.id.mobileNoTXT)).setText(mobile);
		return splash;
	}

	@Test
	public void doneSavesTheContactAsOneBatchAndReturnsToContacts() {
		Splash splash = newContactForm("Ann", "Lee", "111");
		click(splash, R.id.doneLBL);
		List<ContentValues> rows = contacts.inserted;
		// With no photo, three rows are expected: the name at index 1 and the number at index 2,
		// both with the same RAW_CONTACT_ID value.
		assertEquals(3, rows.size());
		assertEquals("Ann", rows.get(1).getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
		assertEquals("Lee", rows.get(1).getAsString(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
		assertEquals("111", rows.get(2).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
		assertEquals(rows.get(1).get(ContactsContract.Data.RAW_CONTACT_ID), rows.get(2).get(ContactsContract.Data.RAW_CONTACT_ID));
		assertEquals("Contact is successfully added", ShadowToast.getTextOfLatestToast());
		assertTrue(fragment(splash) instanceof Contact_Fragment);
		assertTrue(shown(splash, R.id.headerContactFragment));
		assertEquals(R.drawable.contact_selected, picture(splash.findViewById(R.id.contactsBTN)));
	}

	@Test
	public void doneWithAnEmptyFieldToastsAndKeepsTheForm() {
		// Each form leaves one field blank in turn. The matching toast must appear, and the form
		// must stay open with its text unchanged.
		String[][] forms = { { "", "Lee", "111" }, { "Ann", "", "111" }, { "Ann", "Lee", "" } };
		String[] toasts = { "Please Enter Firstname.", "Please Enter Lastname.", "Please Enter MobileNO." };
		for (int i = 0; i < forms.length; i++) {
			Splash splash = newContactForm(forms[i][0], forms[i][1], forms[i][2]);
			click(splash, R.id.doneLBL);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(fragment(splash) instanceof NewContactFragment);
			assertEquals(forms[i][0], text(splash, R.id.firstNameTXT));
			assertTrue(shown(splash, R.id.headerNewContactFragment));
		}
		// None of the three attempts may insert anything.
		assertTrue(contacts.inserted.isEmpty());
	}

	@Test
	public void cancelReturnsToContactsWithoutSaving() {
		Splash splash = newContactForm("Ann", "Lee", "111");
		click(splash, R.id.cancelLBL);
		assertTrue(fragment(splash) instanceof Contact_Fragment);
		assertTrue(shown(splash, R.id.headerContactFragment));
		assertTrue(contacts.inserted.isEmpty());
	}

	// Picks a picture through the photo's dialog and its button, then answers the picker with data.
	private static AlertDialog pick(Splash splash, int button, Intent data) {
		click(splash, R.id.newContactPhotoIMG);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
		shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_OK, data);
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Bitmap savedPhoto() {
		// Index 3 is the photo row, which follows the name and number rows and exists only when a
		// picture was kept.
		byte[] png = contacts.inserted.get(3).getAsByteArray(ContactsContract.CommonDataKinds.Photo.PHOTO);
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	@Test
	public void galleryPictureCroppedToACircleIsSavedWithTheContact() {
		// A 200 by 100 red picture is cropped to its largest centred square of 100 by 100. The
		// centre pixel stays red, and the corner, outside the circle, is transparent.
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/1");
		// Registering the PNG under a content Uri lets the app open it through the content
		// resolver as if it had been picked from the gallery.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		Splash splash = newContactForm("Ann", "Lee", "111");
		pick(splash, R.id.button_gallery, new Intent().setData(uri)).findViewById(R.id.cropBTN).performClick();
		click(splash, R.id.doneLBL);
		Bitmap photo = savedPhoto();
		assertEquals(100, photo.getWidth());
		assertEquals(100, photo.getHeight());
		assertEquals(Color.RED, photo.getPixel(50, 50));
		assertEquals(Color.TRANSPARENT, photo.getPixel(0, 0));
	}

	@Test
	public void cameraPictureKeptAsItCameWhenCropIsCancelled() {
		Splash splash = newContactForm("Ann", "Lee", "111");
		click(splash, R.id.newContactPhotoIMG);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_camera).performClick();
		// The camera button must ask for ACTION_IMAGE_CAPTURE, and its result brings the thumbnail
		// back in the "data" extra.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(splash).peekNextStartedActivity().getAction());
		Bitmap thumbnail = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		thumbnail.eraseColor(Color.BLUE);
		shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", thumbnail));
		idle();
		// Cancelling the crop dialog keeps the 60 by 40 thumbnail uncropped, so the saved photo is
		// 60 wide and blue at its corner.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancelBTN).performClick();
		click(splash, R.id.doneLBL);
		assertEquals(60, savedPhoto().getWidth());
		assertEquals(Color.BLUE, savedPhoto().getPixel(0, 0));
	}

	@Test
	public void pictureThatCannotBeDecodedSavesNoPhoto() {
		Uri uri = Uri.parse("content://media/external/images/media/2");
		// These three bytes do not decode as an image, so the contact is saved with its three rows
		// and no photo row.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		Splash splash = newContactForm("Ann", "Lee", "111");
		pick(splash, R.id.button_gallery, new Intent().setData(uri)).findViewById(R.id.cropBTN).performClick();
		click(splash, R.id.doneLBL);
		assertEquals(3, contacts.inserted.size());
	}

	private static ListView recents(Splash splash) {
		return (ListView) splash.findViewById(R.id.recentContactLST);
	}

	@Test
	public void recentsShowAllOrMissedNewestFirst() {
		// Dates run from 1000 to 4000 out of insertion order. Newest first gives Di (4000), the
		// unnamed 222 as "Unknown" (3000), Cy (2000) and Ann (1000); missed calls alone give 222
		// and then Cy.
		addCall("111", "Ann", 1000, CallLog.Calls.INCOMING_TYPE);
		addCall("222", null, 3000, CallLog.Calls.MISSED_TYPE);
		addCall("333", "Cy", 2000, CallLog.Calls.MISSED_TYPE);
		addCall("444", "Di", 4000, CallLog.Calls.OUTGOING_TYPE);
		Splash splash = start(new Intent());
		click(splash, R.id.recentsBTN);
		ListView list = recents(splash);
		assertEquals(4, list.getCount());
		assertEquals("Di", list.getItemAtPosition(0));
		assertEquals("Unknown", list.getItemAtPosition(1));
		assertEquals("Ann", list.getItemAtPosition(3));
		click(splash, R.id.recentMissedIMG);
		assertEquals(2, recents(splash).getCount());
		assertEquals("Unknown", recents(splash).getItemAtPosition(0));
		assertEquals("Cy", recents(splash).getItemAtPosition(1));
		assertEquals(R.drawable.recent_missed_selecetd, picture(splash.findViewById(R.id.recentMissedIMG)));
		assertEquals(R.drawable.recent_all_normal, picture(splash.findViewById(R.id.recentAllIMG)));
		click(splash, R.id.recentAllIMG);
		assertEquals(4, recents(splash).getCount());
		assertEquals(R.drawable.recent_all_selected, picture(splash.findViewById(R.id.recentAllIMG)));
		// After leaving recents on Missed, switching tabs and coming back must reset it to All, in
		// both the count and the two filter images.
		click(splash, R.id.recentMissedIMG);
		click(splash, R.id.dialpadBTN);
		click(splash, R.id.recentsBTN);
		assertEquals(4, recents(splash).getCount());
		assertEquals(R.drawable.recent_all_selected, picture(splash.findViewById(R.id.recentAllIMG)));
		assertEquals(R.drawable.recent_missed_normal, picture(splash.findViewById(R.id.recentMissedIMG)));
	}

	@Test
	public void recentsShowAtMost500Calls() {
		// Adds 501 rows dated 0 to 500, of which only 500 may be listed.
		for (int i = 0; i < 501; i++)
			addCall("1", "A", i, CallLog.Calls.MISSED_TYPE);
		Splash splash = start(new Intent());
		click(splash, R.id.recentsBTN);
		assertEquals(500, recents(splash).getCount());
	}

	@Test
	public void rowInfoOpensInfoWhichCallsAndGoesBackToAllRecents() {
		addContact("Ann", "111", null);
		addCall("111", "Ann", 1000, CallLog.Calls.MISSED_TYPE);
		Splash splash = start(new Intent());
		click(splash, R.id.recentsBTN);
		click(splash, R.id.recentMissedIMG);
		ListView list = recents(splash);
		// Row 0 of the Missed list is Ann's call. Clicking its info image on a row view taken from
		// the adapter opens InfoFragment, with the info header in place of the recents one.
		list.getAdapter().getView(0, null, list).findViewById(R.id.contactInfoIMG).performClick();
		idle();
		assertTrue(fragment(splash) instanceof InfoFragment);
		assertTrue(shown(splash, R.id.headerInfoFragment));
		assertFalse(shown(splash, R.id.headerRecentFragment));
		assertEquals("Ann", text(splash, R.id.infoNameLBL));
		assertEquals("111", text(splash, R.id.infoNumberLBL));
		assertEquals(R.drawable.default_image, picture(splash.findViewById(R.id.infoPhotoIMG)));
		click(splash, R.id.infoCallIMG);
		assertEquals("tel:111", started(splash).getDataString());
		// Back returns to Recent_Fragment with "which" set to ALL, even though Missed was selected
		// before.
		click(splash, R.id.backLBL);
		assertTrue(fragment(splash) instanceof Recent_Fragment);
		assertEquals("ALL", fragment(splash).getArguments().getString("which"));
		assertTrue(shown(splash, R.id.headerRecentFragment));
		assertFalse(shown(splash, R.id.headerInfoFragment));
	}

	@Test
	public void settingsToggleServiceAndReceiversBothWaysAndOpenMarket() {
		Splash splash = start(new Intent());
		click(splash, R.id.settingBTN);
		PackageManager pm = splash.getPackageManager();
		ComponentName outgoing = new ComponentName(splash, OutgoingBroadcastReceiver.class);
		ComponentName incoming = new ComponentName(splash, IncomingBroadcastReceiver.class);
		// The first press turns the service off and the second turns it on. Each time, SERVICE-ON,
		// both receivers' enabled states and the button drawable must agree, and reading the
		// preference with default !on fails if the key was never written.
		boolean[] states = { false, true };
		for (boolean on : states) {
			click(splash, R.id.activeDeactiveBTN);
			assertEquals(on, PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("SERVICE-ON", !on));
			int state = on ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
			assertEquals(state, pm.getComponentEnabledSetting(outgoing));
			assertEquals(state, pm.getComponentEnabledSetting(incoming));
			assertEquals(on ? R.drawable.on_button : R.drawable.off_button, picture(splash.findViewById(R.id.activeDeactiveBTN)));
		}
		// A third press leaves the service off, and the off drawable must still show after leaving
		// and reopening the settings tab.
		click(splash, R.id.activeDeactiveBTN);
		click(splash, R.id.dialpadBTN);
		click(splash, R.id.settingBTN);
		assertEquals(R.drawable.off_button, picture(splash.findViewById(R.id.activeDeactiveBTN)));
		click(splash, R.id.rateUsLayout);
		// Rate us opens the market details page for this app's package id.
		assertEquals("market://details?id=com.aldevan.star.clr.screen.pstr", started(splash).getDataString());
		click(splash, R.id.moreAppLayout);
		assertEquals(Intent.ACTION_VIEW, started(splash).getAction());
	}

	@Test
	public void everyThirdLiftOnContactsOrRecentsAndEachSettingsOpeningRequestAnAd() {
		Splash splash = start(new Intent().putExtra("contact", "contact"));
		Contact_Fragment contactFragment = (Contact_Fragment) fragment(splash);
		// Each lift adds one to the shared counter. The third lift on contacts gives the fragment
		// a non-null interstitialAd and resets totalClick to 0.
		lift(splash.findViewById(R.id.contactLST));
		lift(splash.findViewById(R.id.contactLST));
		assertNull(contactFragment.interstitialAd);
		lift(splash.findViewById(R.id.contactLST));
		assertNotNull(contactFragment.interstitialAd);
		assertEquals(0, ClickCounter.totalClick);
		// This fourth lift leaves the count at 1, so two lifts on recents reach 3 and create its
		// ad, which shows the counter spans both lists.
		lift(splash.findViewById(R.id.contactLST));
		click(splash, R.id.recentsBTN);
		lift(recents(splash));
		assertNull(((Recent_Fragment) fragment(splash)).interstitialAd);
		lift(recents(splash));
		assertNotNull(((Recent_Fragment) fragment(splash)).interstitialAd);
		// Settings requests an ad every time it opens, independently of the counter.
		click(splash, R.id.settingBTN);
		assertNotNull(((Setting_Fragment) fragment(splash)).interstitialAd);
	}
}
