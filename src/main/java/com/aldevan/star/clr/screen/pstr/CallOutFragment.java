/*
 * Shows the screen for an outgoing call. onCreateView reads the number from the "outgoing-number"
 * argument, fills the number, name and photo views from CommonMethods lookups and starts a call
 * timer, and onClick handles the five buttons. findViewId is the only place the view fields are
 * assigned and listeners attached, so it must run before any of them is used. Mute and speaker
 * keep no state in the fragment: each click reads the current setting back from the system
 * AudioManager and flips it.
 */
package com.aldevan.star.clr.screen.pstr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

public class CallOutFragment extends Fragment implements View.OnClickListener {
	String outgoingNumber = null;
	String outgoingName = null;
	/**
	 * Result of the photo lookup for the number; null selects the bundled default_image instead of
	 * setImageURI.
	 */
	Uri photoUri = null;

	/**
	 * These view fields stay null until findViewId assigns them from the inflated layout.
	 */
	CircleImageView outgoingCallPhotoIMG;
	TextView outgoingCallerNameLBL, outgoingCallerNumberLBL;
	Chronometer outgoingCallerTimerLBL;
	Button outgoingKeypadBTN, outgoingMuteBTN, outgoingContactBTN,
			outgoingSpeakerBTN, outgoingEndCallBTN;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must be created with an arguments Bundle, since getArguments() returns null
		// otherwise and this line would throw; a missing key gives a null number that is then
		// displayed and looked up as is.
		outgoingNumber = getArguments().getString("outgoing-number");
		// Inflated with a null parent, so no layout params from the container are applied; the
		// InflateParams lint is suppressed on the method for this.
		View view = inflater.inflate(R.layout.call_out_fragment, null);

		// Has to come before the setText calls below because it is what assigns every view field
		// they use.
		findViewId(view);
		// Set Caller Number on the TextView Caller Number
		outgoingCallerNumberLBL.setText(outgoingNumber);
		// Get Caller Name
		outgoingCallerNameLBL.setText(CommonMethods.getCallerName(
				outgoingNumber, getActivity()));
		// Get CallerPhoto Uri
		photoUri = CommonMethods.getPhotoUri(outgoingNumber, getActivity());
		// Set CallerUri ImageView
		if (photoUri == null)
			outgoingCallPhotoIMG.setImageResource(R.drawable.default_image);
		else
			outgoingCallPhotoIMG.setImageURI(photoUri);

		// Start Chronometer
		outgoingCallerTimerLBL.start();
		// The "%s" format shows only the elapsed time with no surrounding text.
		outgoingCallerTimerLBL.setFormat("%s");

		return view;
	}

	/**
	 * Looks up each view by id in the inflated layout and registers this fragment as the click
	 * listener of the five buttons, so onClick can tell them apart by id.
	 */
	private void findViewId(View view) {
		outgoingCallerNumberLBL = (TextView) view
				.findViewById(R.id.outgoingCallerNumberLBL);
		outgoingCallerNameLBL = (TextView) view
				.findViewById(R.id.outgoingCallerNameLBL);
		outgoingCallerTimerLBL = (Chronometer) view
				.findViewById(R.id.outgoingCallerTimerLBL);
		outgoingCallPhotoIMG = (CircleImageView) view
				.findViewById(R.id.outgoingCallPhotoIMG);

		outgoingKeypadBTN = (Button) view.findViewById(R.id.outgoingKeypadBTN);
		outgoingKeypadBTN.setOnClickListener(this);
		outgoingMuteBTN = (Button) view.findViewById(R.id.outgoingMuteBTN);
		outgoingMuteBTN.setOnClickListener(this);
		outgoingContactBTN = (Button) view
				.findViewById(R.id.outgoingContactBTN);
		outgoingContactBTN.setOnClickListener(this);
		outgoingSpeakerBTN = (Button) view
				.findViewById(R.id.outgoingSpeakerBTN);
		outgoingSpeakerBTN.setOnClickListener(this);
		outgoingEndCallBTN = (Button) view
				.findViewById(R.id.outgoingEndCallBTN);
		outgoingEndCallBTN.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the five buttons reach this switch; the labels, timer and photo have no listener.
		switch (view.getId()) {
		case R.id.outgoingKeypadBTN:
			// The keypad button opens Splash with no extras.
			Intent keypadIntent = new Intent(getActivity(), Splash.class);
			startActivity(keypadIntent);
			break;

		case R.id.outgoingContactBTN:
			// Contact Intent
			Intent contactIntent = new Intent(getActivity(), Splash.class);
			// This extra is the only thing that distinguishes the contact intent from the keypad
			// intent above.
			contactIntent.putExtra("contact", "contact");
			startActivity(contactIntent);
			break;
		case R.id.outgoingMuteBTN:
			AudioManager mutemanager = (AudioManager) getActivity()
					.getSystemService(Context.AUDIO_SERVICE);
			// Switches audio to call mode, then mutes the voice-call stream, or unmutes it when it
			// is muted.
			mutemanager.setMode(AudioManager.MODE_IN_CALL);
			mutemanager.setStreamMute(AudioManager.STREAM_VOICE_CALL,
					!mutemanager.isStreamMute(AudioManager.STREAM_VOICE_CALL));
			break;

		case R.id.outgoingSpeakerBTN:
			AudioManager speakermanager = (AudioManager) getActivity()
					.getSystemService(Context.AUDIO_SERVICE);
			// Speaker state is read from the system on each click: when it is off, it is turned on
			// and the button shows speaker_button; when it is on, it is turned off and the button
			// shows speaker_button_off.
			if (!speakermanager.isSpeakerphoneOn()) {
				speakermanager.setMode(AudioManager.MODE_IN_CALL);
				speakermanager.setSpeakerphoneOn(true);
				outgoingSpeakerBTN
						.setBackgroundResource(R.drawable.speaker_button);

			} else {
				speakermanager.setMode(AudioManager.MODE_IN_CALL);
				speakermanager.setSpeakerphoneOn(false);
				outgoingSpeakerBTN
						.setBackgroundResource(R.drawable.speaker_button_off);
			}
			break;

		case R.id.outgoingEndCallBTN:
			// The timer is stopped before the host activity is handed to CommonMethods.rejectCall,
			// so the shown duration stops counting.
			outgoingCallerTimerLBL.stop();
			CommonMethods.rejectCall(getActivity());
			break;
		}

	}
}
