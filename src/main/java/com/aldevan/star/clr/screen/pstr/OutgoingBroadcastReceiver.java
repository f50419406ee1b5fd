/*
 * Reads the dialled number from a broadcast's EXTRA_PHONE_NUMBER and, one second later, opens
 * OutgoingCallActivity with it as "outgoing-number". FLAG_ACTIVITY_NEW_TASK is needed because the
 * activity is started from a receiver's Context rather than from an activity.
 */
package com.aldevan.star.clr.screen.pstr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class OutgoingBroadcastReceiver extends BroadcastReceiver
{
	String number;

	@Override
	public void onReceive(final Context context, Intent intent)
	{
		number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);


		new Handler().postDelayed(new Runnable()  // 1000 ms delay before showing the outgoing call screen.
		{ 
			@Override 
			public void run() 
			{ 
				Intent outgoingIntent = new Intent(context,OutgoingCallActivity.class);
				outgoingIntent.putExtras(outgoingIntent);
				outgoingIntent.putExtra("outgoing-number",number);
				outgoingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				outgoingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(outgoingIntent);
			}
		}, 1000);		
	}
}
