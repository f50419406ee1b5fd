/*
 * Settings screen with a toggle that turns the app's call handling on or off, plus two links that
 * open an app store. The toggle state is stored in default SharedPreferences under "SERVICE-ON",
 * and a missing key counts as on. Flipping the toggle writes the new value, swaps the button
 * image, and enables or disables the OutgoingBroadcastReceiver and IncomingBroadcastReceiver
 * components through PackageManager. Each time the view is created, an interstitial ad is
 * requested and shown once it loads.
 */
package com.aldevan.star.clr.screen.pstr;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Setting_Fragment extends Fragment implements View.OnClickListener {

	Button activeDeactiveBTN;
	RelativeLayout rateUsLayout, moreAppLayout;
	InterstitialAd interstitialAd;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_fragment, null);
		findViewId(view);
		// An ad request is made every time the view is created, including each time the fragment
		// is shown again.
		loadFullScreenAd();
		return view;
	}

	private void findViewId(View view) {
		activeDeactiveBTN = (Button) view.findViewById(R.id.activeDeactiveBTN);
		activeDeactiveBTN.setOnClickListener(this);
		// The button shows the stored state; a missing preference counts as on, as in onClick.
		if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("SERVICE-ON", true))
			activeDeactiveBTN.setBackgroundResource(R.drawable.off_button);
		rateUsLayout = (RelativeLayout) view.findViewById(R.id.rateUsLayout);
		rateUsLayout.setOnClickListener(this);
		moreAppLayout = (RelativeLayout) view.findViewById(R.id.moreAppLayout);
		moreAppLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activeDeactiveBTN:
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// This uses the same default, true, as findViewId, so the button image and the toggle
			// agree when the key is missing.
			boolean isOn = prefs.getBoolean("SERVICE-ON", true);
			if (isOn) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("SERVICE-ON", false);
				// commit() writes synchronously, so the stored state is saved before the receivers
				// change.
				editor.commit();
				activeDeactiveBTN.setBackgroundResource(R.drawable.off_button);
				// disabling outgoing and incoming broadcast receivers
				ComponentName outgoingReceiver = new ComponentName(getActivity(),
						OutgoingBroadcastReceiver.class);
				ComponentName incomingReceiver = new ComponentName(getActivity(),
						IncomingBroadcastReceiver.class);
				PackageManager pm = getActivity().getPackageManager();
				// Both receivers always change together and follow the stored value, so the
				// preference and the component states stay in step.
				pm.setComponentEnabledSetting(outgoingReceiver,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);
				pm.setComponentEnabledSetting(incomingReceiver,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);
			} else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("SERVICE-ON", true);
				editor.commit();
				activeDeactiveBTN.setBackgroundResource(R.drawable.on_button);
				// enabling outgoing and incoming broadcast receivers
				ComponentName outgoingReceiver = new ComponentName(getActivity(),
						OutgoingBroadcastReceiver.class);
				ComponentName incomingReceiver = new ComponentName(getActivity(),
						IncomingBroadcastReceiver.class);
				PackageManager pm = getActivity().getPackageManager();
				pm.setComponentEnabledSetting(outgoingReceiver,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
				pm.setComponentEnabledSetting(incomingReceiver,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
			}
			break;
		case R.id.rateUsLayout:
			// The market: scheme needs an app that handles it. Without one, nothing opens.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getActivity().getPackageName())));
			} catch (ActivityNotFoundException e) {
				// The failure is only logged, so the settings screen stays as it is.
				e.printStackTrace();
			}
			break;
		case R.id.moreAppLayout:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:Example Publisher")));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds an interstitial on the application context with the R.string.full_id ad unit, starts
	 * loading it, and then attaches a listener that shows it once loaded. Load failures are passed
	 * to FullAdListener and nothing else happens here.
	 */
	private void loadFullScreenAd() {
		interstitialAd = new InterstitialAd(getActivity().getApplicationContext());
		interstitialAd.setAdUnitId(getResources().getString(R.string.full_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new FullAdListener(getActivity().getApplicationContext()) {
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
