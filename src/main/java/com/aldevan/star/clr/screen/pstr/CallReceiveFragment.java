/*
 * Shows the screen for an answered incoming call. It mirrors the outgoing-call fragment but reads
 * "incoming-number" and uses its own layout and ids. onCreateView shows the number, the looked-up
 * name and photo, and starts a timer. onClick sends the keypad and contact buttons to Splash,
 * toggles mute and speakerphone through the system AudioManager, and ends the call through
 * CommonMethods.rejectCall. findViewId must run first, because it alone assigns the view fields
 * and registers this fragment as the listener of the buttons.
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

public class CallReceiveFragment extends Fragment implements View.OnClickListener {
	String incomingNumber = null;
	String incomingName = null;
	/**
	 * Stays null when no photo is found for the number, which selects the default drawable below.
	 */
	Uri photoUri = null;

	/**
	 * Bound in findViewId; null until then.
	 */
	CircleImageView receiveCallPhotoIMG;
	TextView acceptCallerNameLBL, acceptCallerNumberLBL;
	Chronometer acceptCallerTimerLBL;
	Button acceptKeypadBTN, acceptMuteBTN, acceptContactBTN, acceptSpeakerBTN,
			acceptEndCallBTN;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs a non-null arguments Bundle from whoever created the fragment; getArguments()
		// returns null otherwise and this call would throw.
		incomingNumber = getArguments().getString("incoming-number");
		// A null root means the container's layout params are not applied to the returned view.
		View view = inflater.inflate(R.layout.call_receive_fragment, null);

		// The view fields are still null before this call.
		findViewId(view);
		// Set Caller Number on the TextView Caller Number
		acceptCallerNumberLBL.setText(incomingNumber);
		// Get IncomingCall Name
		acceptCallerNameLBL.setText(CommonMethods.getCallerName(incomingNumber,
				getActivity()));
		// Get CallerPhoto Uri
		photoUri = CommonMethods.getPhotoUri(incomingNumber, getActivity());
		// Set CallerUri ImageView
		if (photoUri == null)
			receiveCallPhotoIMG.setImageResource(R.drawable.default_image);
		else
			receiveCallPhotoIMG.setImageURI(photoUri);

		// Start Chronometer
		acceptCallerTimerLBL.start();
		// "%s" makes the chronometer show only the elapsed time.
		acceptCallerTimerLBL.setFormat("%s");

		return view;
	}

	/**
	 * Binds the labels, timer and photo, and attaches this fragment as the click listener of the
	 * keypad, mute, contact, speaker and end-call buttons.
	 */
	private void findViewId(View view) {
		acceptCallerNumberLBL = (TextView) view
				.findViewById(R.id.acceptCallerNumberLBL);
		acceptCallerNameLBL = (TextView) view
				.findViewById(R.id.acceptCallerNameLBL);
		acceptCallerTimerLBL = (Chronometer) view
				.findViewById(R.id.acceptCallerTimerLBL);
		receiveCallPhotoIMG = (CircleImageView) view
				.findViewById(R.id.receiveCallPhotoIMG);

		acceptKeypadBTN = (Button) view.findViewById(R.id.acceptKeypadBTN);
		acceptKeypadBTN.setOnClickListener(this);
		acceptMuteBTN = (Button) view.findViewById(R.id.acceptMuteBTN);
		acceptMuteBTN.setOnClickListener(this);
		acceptContactBTN = (Button) view.findViewById(R.id.acceptContactBTN);
		acceptContactBTN.setOnClickListener(this);
		acceptSpeakerBTN = (Button) view.findViewById(R.id.acceptSpeakerBTN);
		acceptSpeakerBTN.setOnClickListener(this);
		acceptEndCallBTN = (Button) view.findViewById(R.id.acceptEndCallBTN);
		acceptEndCallBTN.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; only the buttons registered in findViewId arrive
		// here.
		switch (view.getId()) {
		case R.id.acceptKeypadBTN:
			// Starts Splash with no extras.
			Intent keypadIntent = new Intent(getActivity(), Splash.class);
			startActivity(keypadIntent);
			break;

		case R.id.acceptContactBTN:
			// Contact Intent
			Intent contactIntent = new Intent(getActivity(), Splash.class);
			// The "contact" extra is all that separates this intent from the keypad one.
			contactIntent.putExtra("contact", "contact");
			startActivity(contactIntent);
			break;
		case R.id.acceptMuteBTN:
			AudioManager mutemanager = (AudioManager) getActivity()
					.getSystemService(Context.AUDIO_SERVICE);
			// Audio is put in call mode before the voice-call stream is muted, or unmuted when it
			// is muted.
			mutemanager.setMode(AudioManager.MODE_IN_CALL);
			mutemanager.setStreamMute(AudioManager.STREAM_VOICE_CALL,
					!mutemanager.isStreamMute(AudioManager.STREAM_VOICE_CALL));
			break;

		case R.id.acceptSpeakerBTN:
			AudioManager speakermanager = (AudioManager) getActivity()
					.getSystemService(Context.AUDIO_SERVICE);
			// Each click checks the live speakerphone state, so the button background follows the
			// system setting: off becomes on with speaker_button, and on becomes off with
			// speaker_button_off.
			if (!speakermanager.isSpeakerphoneOn()) {
				speakermanager.setMode(AudioManager.MODE_IN_CALL);
				speakermanager.setSpeakerphoneOn(true);
				acceptSpeakerBTN
						.setBackgroundResource(R.drawable.speaker_button);

			} else {
				speakermanager.setMode(AudioManager.MODE_IN_CALL);
				speakermanager.setSpeakerphoneOn(false);
				acceptSpeakerBTN
						.setBackgroundResource(R.drawable.speaker_button_off);
			}
			break;

		case R.id.acceptEndCallBTN:
			// Stops the timer first so the shown duration stops counting, then passes the host
			// activity to CommonMethods.rejectCall.
			acceptCallerTimerLBL.stop();
			CommonMethods.rejectCall(getActivity());
			break;
		}

	}
}
