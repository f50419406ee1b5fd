/*
 * Shows a full-screen, title-less screen while an outgoing call runs, passing the number from the
 * launching intent's "outgoing-number" extra to a CallOutFragment placed in the screen's
 * container. In onCreate, a call-state listener is registered that counts idle transitions and
 * finishes the activity when the call ends. onDestroy unregisters that same listener. Back presses
 * do nothing, so in this code a change in call state is what closes the screen.
 */
package com.aldevan.star.clr.screen.pstr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class OutgoingCallActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Call-state counter read and reset by the listener; reaching 2 closes the screen.
	 */
	int outgoingCallIdleStateCounter = 0;
	PhoneStateListener phoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because window features cannot be requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_outgoing_call);
		Intent intent = getIntent();
		// The launching intent must carry extras, since getExtras() returns null otherwise and
		// this call would throw.
		String phoneNr = intent.getExtras().getString(
				"outgoing-number");
		Fragment outgoingCallFragment = new CallOutFragment();
		Bundle args = new Bundle();
		args.putString("outgoing-number", phoneNr);
		outgoingCallFragment.setArguments(args);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.outgoingCallcontainer, outgoingCallFragment,
				"Outgoing Call Fragment");
		ft.commit();
		findViewId(this);
		// closes the screen on the second transition to the idle state, or on the first one after
		// off hook
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_RINGING) {
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					// The call is on, so the next IDLE is its end.
					outgoingCallIdleStateCounter = 1;
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					// Example sequence: IDLE gives 1, OFFHOOK sets it to 1, and the next IDLE
					// gives 2 and finishes. Resetting to 0 first means one more IDLE alone cannot
					// reach 2 again.
					outgoingCallIdleStateCounter++;
					if (outgoingCallIdleStateCounter == 2) {
						outgoingCallIdleStateCounter = 0;
						finish();
					}
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			// Without the telephony service, no listener is registered and the screen stays open
			// until it is destroyed some other way.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	protected void onDestroy() {
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			// LISTEN_NONE stops updates to the listener created in onCreate, so finish() is not
			// called on a destroyed activity.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	private void findViewId(Activity activity) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
	}

}
