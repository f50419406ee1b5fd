/*
 * Robolectric tests for the call flow. They cover broadcasts starting the call screens after a
 * one-second delay, the screens' caller details and their mute, speaker, keypad, contacts and
 * end-call buttons, closing when the call goes idle, and accepting or declining. Phone.Telecom is
 * installed as a shadow whose endedCalls counter setUp resets. The broadcast, open and callState
 * helpers all idle the looper so that queued work runs before any assertion.
 */
package com.aldevan.star.clr.screen.pstr;

import static com.aldevan.star.clr.screen.pstr.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Telecom.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallScreensTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Application app;

	@Before
	public void setUp() {
		register();
		Telecom.endedCalls = 0;
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Sends the broadcast, checks that nothing has started at the current moment, then advances
	 * the main looper by 1000 ms so the receiver's delayed start runs. Returns the intent of the
	 * activity it started.
	 */
	private Intent broadcast(Intent intent) {
		app.sendBroadcast(intent);
		idle();
		assertNull(shadowOf(app).peekNextStartedActivity());
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Builds a phone-state broadcast for number 555. Despite the method's name, state may be any
	 * EXTRA_STATE value.
	 */
	private static Intent ringing(String state) {
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "555");
	}

	/**
	 * setup drives the activity through create, start, resume and visible, so its views and
	 * listeners exist before the looper is idled.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Sets the shadow TelephonyManager's call state, which reaches any registered listeners.
	 * Idling lets their callbacks take effect before the caller asserts.
	 */
	private static void callState(int state) {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(state);
		idle();
	}

	@After
	public void tearDown() {
		close();
	}

	@Test
	public void outgoingCallOpensItsScreenASecondLaterWithNameAndButtons() throws Exception {
		// A real 7 by 7 PNG on disk lets the test check that the screen decoded the contact's
		// photo Uri, by its intrinsic width of 7.
		File photo = folder.newFile("ann.png");
		Bitmap picture = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
		picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
		addContact("Ann", "555", Uri.fromFile(photo).toString());
		Intent intent = broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "555"));
		assertEquals(OutgoingCallActivity.class.getName(), intent.getComponent().getClassName());
		OutgoingCallActivity screen = open(OutgoingCallActivity.class, intent);
		assertEquals("555", text(screen, R.id.outgoingCallerNumberLBL));
		assertEquals("Ann", text(screen, R.id.outgoingCallerNameLBL));
		assertEquals(7, ((ImageView) screen.findViewById(R.id.outgoingCallPhotoIMG)).getDrawable().getIntrinsicWidth());

		// Mute and speaker are tested as toggles: each second press must restore the earlier
		// AudioManager state, and for the speaker also the off drawable.
		AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
		click(screen, R.id.outgoingMuteBTN);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_VOICE_CALL));
		click(screen, R.id.outgoingMuteBTN);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_VOICE_CALL));
		click(screen, R.id.outgoingSpeakerBTN);
		assertTrue(audio.isSpeakerphoneOn());
		assertEquals(R.drawable.speaker_button, picture(screen.findViewById(R.id.outgoingSpeakerBTN)));
		click(screen, R.id.outgoingSpeakerBTN);
		assertFalse(audio.isSpeakerphoneOn());
		assertEquals(R.drawable.speaker_button_off, picture(screen.findViewById(R.id.outgoingSpeakerBTN)));

		// Keypad and contacts both start Splash, but only contacts carries the "contact" extra.
		click(screen, R.id.outgoingKeypadBTN);
		assertFalse(shadowOf(screen).getNextStartedActivity().hasExtra("contact"));
		click(screen, R.id.outgoingContactBTN);
		Intent contacts = shadowOf(screen).getNextStartedActivity();
		assertEquals(Splash.class.getName(), contacts.getComponent().getClassName());
		assertEquals("contact", contacts.getStringExtra("contact"));
		click(screen, R.id.outgoingEndCallBTN);
		assertEquals(1, Telecom.endedCalls);
		// Back is expected to be ignored while a call screen is up, so the activity is not
		// finishing.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
	}

	@Test
	public void callScreensCloseWhenTheCallEndsAndStopListeningOnceDestroyed() {
		Activity outgoing = open(OutgoingCallActivity.class, new Intent().putExtra("outgoing-number", "555"));
		Activity incoming = open(IncomingCallActivity.class, new Intent().putExtra("incoming-number", "555"));
		// OFFHOOK alone must close neither screen; only the change to IDLE does.
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(outgoing.isFinishing() || incoming.isFinishing());
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(outgoing.isFinishing() && incoming.isFinishing());

		// Opened a second after the call started, the screens first hear it off hook or ringing.
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		// Controllers are kept so that these screens can be destroyed explicitly and their
		// counters read afterwards.
		ActivityController<OutgoingCallActivity> dialed = Robolectric.buildActivity(OutgoingCallActivity.class,
				new Intent().putExtra("outgoing-number", "555")).setup();
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(dialed.get().isFinishing());
		dialed.destroy();
		callState(TelephonyManager.CALL_STATE_RINGING);
		ActivityController<IncomingCallActivity> ringing = Robolectric.buildActivity(IncomingCallActivity.class,
				new Intent().putExtra("incoming-number", "555")).setup();
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(ringing.get().isFinishing());

		ringing.destroy();
		// Destroyed, they hear no more call states.
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(0, dialed.get().outgoingCallIdleStateCounter);
		assertEquals(0, ringing.get().incomingCallIdleStateCounter);
	}

	@Test
	public void ringingOpensIncomingScreenAndDeclineEndsTheCall() {
		// Runs through the real receiver, whose intent carries the "incoming-number" extra. No
		// contact is added, so the name falls back to "Unknown" and the photo to default_image.
		IncomingCallActivity screen = open(IncomingCallActivity.class, broadcast(ringing(TelephonyManager.EXTRA_STATE_RINGING)));
		assertEquals("555", text(screen, R.id.callerNumberLBL));
		assertEquals("Unknown", text(screen, R.id.callerNameLBL));
		assertEquals(R.drawable.default_image, picture(screen.findViewById(R.id.incomingCallPhotoIMG)));
		click(screen, R.id.declineBTN);
		assertEquals(1, Telecom.endedCalls);
	}

	@Test
	public void otherPhoneStatesOpenNothing() {
		app.sendBroadcast(ringing(TelephonyManager.EXTRA_STATE_OFFHOOK));
		app.sendBroadcast(ringing(TelephonyManager.EXTRA_STATE_IDLE));
		// Two seconds covers the one-second delay for both broadcasts, yet OFFHOOK and IDLE must
		// start nothing.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void acceptPressesTheHeadsetHookAndShowsTheAnsweredCall() {
		addContact("Ann", "555", null);
		FragmentActivity screen = open(IncomingCallActivity.class, new Intent().putExtra("incoming-number", "555"));
		click(screen, R.id.acceptBTN);
		// Accept is expected to send a HEADSETHOOK key down and then up as its last two
		// broadcasts, so they are read by position from the end.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		KeyEvent down = sent.get(sent.size() - 2).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		KeyEvent up = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, down.getKeyCode());
		assertEquals(KeyEvent.ACTION_DOWN, down.getAction());
		assertEquals(KeyEvent.ACTION_UP, up.getAction());
		// After accepting, the incoming screen's container holds CallReceiveFragment, whose labels
		// and buttons are checked next.
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.incomingCallcontainer) instanceof CallReceiveFragment);
		assertEquals("Ann", text(screen, R.id.acceptCallerNameLBL));
		assertEquals("555", text(screen, R.id.acceptCallerNumberLBL));
		AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
		click(screen, R.id.acceptMuteBTN);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_VOICE_CALL));
		click(screen, R.id.acceptMuteBTN);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_VOICE_CALL));
		click(screen, R.id.acceptContactBTN);
		assertEquals("contact", shadowOf(screen).getNextStartedActivity().getStringExtra("contact"));
		click(screen, R.id.acceptEndCallBTN);
		assertEquals(1, Telecom.endedCalls);
	}

	@Test
	public void displayMessageBroadcastsTheText() {
		// The newest broadcast must carry DISPLAY_MESSAGE_ACTION with the text under
		// EXTRA_MESSAGE.
		CommonUtilities.displayMessage(app, "hello");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent message = sent.get(sent.size() - 1);
		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, message.getAction());
		assertEquals("hello", message.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
	}
}
