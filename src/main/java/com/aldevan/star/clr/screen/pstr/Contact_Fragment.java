/*
 * Lists the phone's contacts and lets the user call them. getContactDetail fills two parallel
 * lists of names and numbers from the contacts provider, sorted by display name, and
 * Contact_List_Adapter draws them. Tapping a row calls the number at the same index, and each
 * finger lift on the list feeds the shared ClickCounter, which now and then requests a full-screen
 * ad. The add-contact image and the four header bars are looked up in the host activity, so the
 * fragment needs an activity whose layout contains them. The add image hides the other headers and
 * replaces the container with NewContactFragment.
 */
package com.aldevan.star.clr.screen.pstr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Contact_Fragment extends Fragment implements View.OnClickListener {
	/**
	 * contactName and contactNumber are parallel: index i in both comes from the same provider
	 * row, and the adapter and the item click both rely on that.
	 */
	ArrayList<String> contactName = new ArrayList<String>();
	ArrayList<String> contactNumber = new ArrayList<String>();
	ListView contactLST;
	ImageView addNewContactIMG;
	RelativeLayout headerContactFragment, headerSettingFragment,
			headerNewContactFragment, headerRecentFragment;
	InterstitialAd interstitialAd;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contact_fragment, null);
		findViewId(view);

		// Returning false lets the list go on handling the touch, so item clicks still fire; only
		// ACTION_UP is counted, so each completed tap or drag counts once.
		contactLST.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {

					loadFullScreenAd();

				}
				return false;
			}
		});
		// The lists are filled before the adapter is built, so the first layout already has every
		// row.
		getContactDetail();
		Contact_List_Adapter contactAdapter = new Contact_List_Adapter(
				getActivity(), contactName, contactNumber);
		contactLST.setAdapter(contactAdapter);
		contactLST.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes contactNumber directly, which matches because the adapter is
				// backed by contactName in the same order.
				startActivity(new Intent(Intent.ACTION_CALL, Uri
						.fromParts("tel", contactNumber.get(position), null)));

			}
		});

		return view;
	}

	private void findViewId(View view) {
		contactLST = (ListView) view.findViewById(R.id.contactLST);

		// Looked up in the activity, not in the inflated view, because the image belongs to the
		// activity's layout; a layout without this id would give null and fail at
		// setOnClickListener.
		addNewContactIMG = (ImageView) getActivity().findViewById(
				R.id.addNewContactIMG);

		addNewContactIMG.setOnClickListener(this);

		headerContactFragment = (RelativeLayout) getActivity().findViewById(
				R.id.headerContactFragment);
		headerSettingFragment = (RelativeLayout) getActivity().findViewById(
				R.id.headerSettingFragment);
		headerNewContactFragment = (RelativeLayout) getActivity().findViewById(
				R.id.headerNewContactFragment);
		headerRecentFragment = (RelativeLayout) getActivity().findViewById(
				R.id.headerRecentFragment);

	}

	private void getContactDetail() {
		// A null projection returns all columns of the phone table, where each row is one phone
		// number, so a contact with two numbers appears twice.
		Cursor phones = getActivity().getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

		while (phones.moveToNext()) {
			String name = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			// Each missing value is filled from the other to keep both lists the same length: a
			// row with a null name and the number 555 adds 555 to both lists.
			if (name == null)
				contactName.add(phoneNumber);
			else
				contactName.add(name);

			if (phoneNumber == null)
				contactNumber.add(name);
			else
				contactNumber.add(phoneNumber);

		}
		// The cursor is closed only after every row has been copied into the lists.
		phones.close();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addNewContactIMG:
			headerSettingFragment.setVisibility(RelativeLayout.GONE);
			headerRecentFragment.setVisibility(RelativeLayout.GONE);
			headerContactFragment.setVisibility(RelativeLayout.GONE);
			// Only the new-contact header stays visible, matching the fragment placed in the
			// container below.
			headerNewContactFragment.setVisibility(RelativeLayout.VISIBLE);
			FragmentTransaction ft = getActivity()
					.getSupportFragmentManager().beginTransaction();
			// No arguments Bundle is attached here, unlike the dialpad's add button, so the new
			// fragment gets no preset number.
			ft.replace(R.id.container, new NewContactFragment(),
					"New Contact Fragment");
			ft.commit();
			break;
		}

	}

	/**
	 * Builds and loads an ad only when the touch counter reaches
	 * ClickCounter.totalNumberOfClickByListTouch, then resets the counter to 0. With a threshold of
	 * 3, the 3rd touch requests an ad and the 6th requests the next.
	 */
	private void loadFullScreenAd() {
		ClickCounter.totalClick++;
		if (ClickCounter.totalClick == ClickCounter.totalNumberOfClickByListTouch) {
			ClickCounter.totalClick = 0;
			// Built with the application context and the full_id ad unit string.
			interstitialAd = new InterstitialAd(getActivity()
					.getApplicationContext());
			interstitialAd.setAdUnitId(getResources().getString(
					R.string.full_id));

			interstitialAd.loadAd(new AdRequest.Builder().build());
			// The listener is attached after loadAd is called; the ad is shown from onAdLoaded
			// once isLoaded confirms it is ready.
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
