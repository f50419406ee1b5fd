/*
 * Reacts to phone-state broadcasts only while ringing. It then posts a Runnable on a Handler
 * created in onReceive, which starts IncomingCallActivity with the caller's number one second
 * later.
 */
package com.aldevan.star.clr.screen.pstr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

/**
 * Opens IncomingCallActivity with the caller's number when the phone starts ringing.
 */
public class IncomingBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * The number is kept in a field because the delayed Runnable reads it when it runs. It may be
	 * null when the broadcast carries no number, and is passed on unchanged.
	 */
	String number;

	@Override
	public void onReceive(final Context context, Intent intent)
	{
		// Only the ringing state opens the screen; offhook and idle reach IncomingCallActivity
		// through its own call-state listener.
		if (!TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)))
			return;
		number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

		// As for outgoing calls, the screen starts 1000 ms after the broadcast.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Intent incomingIntent = new Intent(context, IncomingCallActivity.class);
				incomingIntent.putExtra("incoming-number", number);
				incomingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// NEW_TASK is required to start an activity from a receiver's context. SINGLE_TOP
				// reuses an IncomingCallActivity already on top instead of stacking another.
				incomingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(incomingIntent);
			}
		}, 1000);
	}
}
