/*
 * Lists up to 500 call-log entries, newest first. The "which" argument chooses all calls when it
 * equals "ALL" and only missed calls otherwise, including when it is null. Each cursor row adds
 * one name and one number to two parallel lists, which are handed to Recent_Contact_List_Adapter.
 * The two tab images belong to the host activity. Tapping one swaps the images' selected state and
 * replaces this fragment in R.id.container with a new instance for the chosen mode. Finger lifts
 * on the list count toward a shared threshold that loads an interstitial ad.
 */
package com.aldevan.star.clr.screen.pstr;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Recent_Fragment extends Fragment implements View.OnClickListener {

	ListView recentContactLST;
	/**
	 * These grow in step with recentContactNumber, one entry for each call-log row.
	 */
	ArrayList<String> recentContactName = new ArrayList<String>();
	ArrayList<String> recentContactNumber = new ArrayList<String>();
	ImageView recentAllIMG, recentMissedIMG;
	InterstitialAd interstitialAd;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must be created with arguments, because getArguments() is read without a
		// null check.
		String which = getArguments().getString("which");
		View view = inflater.inflate(R.layout.recent_fragment, null);
		findViewId(view);
		// Returning false lets the list still scroll and handle item clicks after the touch is
		// counted.
		recentContactLST.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP counts, so one tap or one drag adds one click, not one per move
				// event.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					loadFullScreenAd();
				}
				return false;
			}
		});
		if ("ALL".equals(which)) {
			getAllRecentContactDetail();
		} else {
			getMissedRecentContactDetail();
		}
		Recent_Contact_List_Adapter recentContactAdapter = new Recent_Contact_List_Adapter(
				getActivity(), recentContactName, recentContactNumber);
		recentContactLST.setAdapter(recentContactAdapter);
		return view;
	}

	private void findViewId(View view) {
		recentContactLST = (ListView) view.findViewById(R.id.recentContactLST);
		// The tab images are looked up in the activity, not in this view, so the activity layout
		// must contain them.
		recentMissedIMG = (ImageView) getActivity().findViewById(
				R.id.recentMissedIMG);
		recentMissedIMG.setOnClickListener(this);
		recentAllIMG = (ImageView) getActivity().findViewById(R.id.recentAllIMG);
		recentAllIMG.setOnClickListener(this);
	}

	private void getAllRecentContactDetail() {
		Uri queryUri = CallLog.Calls.CONTENT_URI;
		String[] projection = new String[] { CallLog.Calls._ID,
				CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.DATE };
		// This builds "date DESC limit 500 ", which puts the row cap inside the sort clause.
		String sortOrder = String.format("%s limit 500 ", "date DESC");
		Cursor cursor = getActivity().getContentResolver().query(queryUri,
				projection, null, null, sortOrder);
		while (cursor.moveToNext()) {
			String phoneNumber = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.NUMBER));
			String name = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.CACHED_NAME));
			// A null CACHED_NAME still adds "Unknown", which keeps the two lists the same length.
			if (name == null) {
				recentContactName.add("Unknown");
			} else {
				recentContactName.add(name);
			}
			recentContactNumber.add(phoneNumber);
		}
		cursor.close();
	}

	private void getMissedRecentContactDetail() {
		Uri queryUri = CallLog.Calls.CONTENT_URI;
		String[] projection = new String[] { CallLog.Calls._ID,
				CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.DATE };
		String sortOrder = String.format("%s limit 500 ", "date DESC");
		Cursor cursor = getActivity().getContentResolver().query(
				queryUri,
				projection,
				CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE, null,
				sortOrder);
		while (cursor.moveToNext()) {
			String phoneNumber = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.NUMBER));
			String name = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.CACHED_NAME));
			if (name == null) {
				recentContactName.add("Unknown");
			} else {
				recentContactName.add(name);
			}
			recentContactNumber.add(phoneNumber);
		}
		cursor.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recentAllIMG:
			recentMissedIMG.setImageResource(R.drawable.recent_missed_normal);
			recentAllIMG.setImageResource(R.drawable.recent_all_selected);
			// A new instance is created instead of a reload, so its lists start empty rather than
			// adding to the current ones.
			Fragment recentFragment = new Recent_Fragment();
			Bundle args = new Bundle();
			args.putString("which", "ALL");
			recentFragment.setArguments(args);
			FragmentTransaction ft = getActivity().getSupportFragmentManager()
					.beginTransaction();
			ft.replace(R.id.container, recentFragment,
					"Recent Fragment");
			ft.commit();
			break;
		case R.id.recentMissedIMG:
			recentAllIMG.setImageResource(R.drawable.recent_all_normal);
			recentMissedIMG.setImageResource(R.drawable.recent_missed_selecetd);
			Fragment missedFragment = new Recent_Fragment();
			Bundle missedArgs = new Bundle();
			missedArgs.putString("which", "MISSED");
			missedFragment.setArguments(missedArgs);
			FragmentTransaction missedTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			missedTransaction.replace(R.id.container, missedFragment,
					"Recent Fragment");
			missedTransaction.commit();
			break;
		default:
			break;
		}
	}

	// shows an interstitial ad once every ClickCounter.totalNumberOfClickByListTouch list touches
	private void loadFullScreenAd() {
		ClickCounter.totalClick++;
		// The counter is read through the class, so it survives fragment replacement. With a
		// threshold of 3, touches 3, 6, 9 each load an ad.
		if (ClickCounter.totalClick == ClickCounter.totalNumberOfClickByListTouch) {
			ClickCounter.totalClick = 0;
			// The ad is built on the application context, using the ad unit id from
			// R.string.full_id.
			interstitialAd = new InterstitialAd(getActivity().getApplicationContext());
			interstitialAd.setAdUnitId(getResources().getString(R.string.full_id));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			// The listener is set right after loadAd, and onAdLoaded shows the ad only if isLoaded
			// confirms it.
			interstitialAd.setAdListener(new FullAdListener(getActivity()
					.getApplicationContext()) {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);

				}
			});
		}
	}
}
