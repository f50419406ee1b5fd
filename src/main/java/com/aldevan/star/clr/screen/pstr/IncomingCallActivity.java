package com.aldevan.star.clr.screen.pstr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 
 * <pre>
 * This Class Shows The Incoming Call Screen.
 * 
 * This class uses :- 
 *     
 * 1. Class :- {@code IncomingCallFragment.class}
 * 2. Layout :- activity_incoming_call.xml
 * 
 * This class has :- 
 * 
 * 1. Overriden Method :- onCreate(), onDestroy()
 * 2. Overriden Listener :- onClick()
 * 3. Overriden Callback :- onBackPressed()
 * 
 * 4. Custom Method :- findViewId()
 * 
 * This class is finished by incomingCallIdleStateCounter variable which is incremented when phone call state is idle.
 * </pre>
 * 
 * */

public class IncomingCallActivity extends FragmentActivity implements View.OnClickListener{

	/**
	 * Counts IDLE call-state reports. The activity finishes on the second one, and the count then
	 * goes back to 0. A ringing or off-hook report sets it to 1, so the call's end is the second.
	 */
	int incomingCallIdleStateCounter=0;	//incomingCallIdleStateCounter  is the variable which incremented when phone call state is idle.
	PhoneStateListener phoneStateListener;

	/**
	 * <pre>
	 * 
	 * 1. This is overridden method of the basic full screen activity.
	 * 2. by using this method we can create full screen activity.
	 * 3. In this method first we request window feature.
	 * 4. then we getIntent which started this activity.
	 * 5. by initializing {@code IncomingCallFragment.class} variable we get extras of the intent 
	 *    and set that data to {@code IncomingCallFragment.class} variable bundle.
	 * 
	 * 6. after creating {@code FragmentManager} and {@code FragmentTransaction} we replace 
	 *    {@code IncomingCallFragment.class} fragment into the incomingCallcontainer.
	 * 
	 * 7. For finish this activity we create {@code phoneStateListener} listener 
	 *    which listens on {@code phone call state.}
	 *    if the phone call state is idle then we increment incomingCallIdleStateCounter and 
	 *    if the call state is idle twice then we finish {@code IncomingCallActivity.class} activity.  
	 *    a ringing or off hook state sets the counter to 1, so the idle state that ends the call finishes it.
	 *    {@code onDestroy()} stops the listener.
	 * 
	 * </pre>
	 * 
	 * */

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		setContentView(R.layout.activity_incoming_call);

		Intent intent=getIntent();

		// The starting intent must carry extras holding "incoming-number", because getExtras() is
		// used here without a null check.
		String phoneNr=intent.getExtras().getString("incoming-number");

		Fragment incomingCallFragment=new IncomingCallFragment();
		Bundle args= new Bundle();
		// IncomingCallFragment reads the number back under this same "incoming-number" key.
		args.putString("incoming-number", phoneNr);
		incomingCallFragment.setArguments(args);

		FragmentManager fragmentManager=getSupportFragmentManager();
		FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.incomingCallcontainer, incomingCallFragment, "Incoming Call Fragment");
		fragmentTransaction.commit();

		findViewId(IncomingCallActivity.this);

		phoneStateListener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				// A ringing or answered call makes the next IDLE its end.
				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK: 	//Off hook
					incomingCallIdleStateCounter=1;
					break;
				// A first IDLE report before the call is ignored. Only the second one closes the screen.
				case TelephonyManager.CALL_STATE_IDLE:  //Hangup
					incomingCallIdleStateCounter++;
					if(incomingCallIdleStateCounter==2){
						incomingCallIdleStateCounter=0;
						finish();
					}
					break;
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};

		// If no telephony service is returned, no listener is registered, and a call-state change
		// never closes this screen.
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager != null)
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	@Override
	protected void onDestroy() {
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager != null)
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * <pre>
	 * 
	 * Placeholder for finding the views of this activity; it currently does nothing.
	 * we call {@code findViewId()} method in {@code onCreate} method.
	 * </pre>
	 * 
	 * @param	activity     	Current activity
	 * */	
	

	private void findViewId(Activity activity) {
		
	}

	/**
	 * <pre>
	 * 
	 * This method Is OnClickListener Method.
	 * 
	 * No clickable component is handled in this activity.
	 * </pre>
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
	
	/**
	 * <pre>
	 * 
	 * This is overriden method of the super class.
	 * 
	 * By implementing this method into the overridden class we can control the BackPressed action.
	 * for disabling the backpressed action we create an empty method of super class.
	 * </pre>
	 * 
	 * */
	
	@Override
	public void onBackPressed() {
	}

}
