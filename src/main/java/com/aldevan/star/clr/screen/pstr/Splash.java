/*
 * Hosts the four bottom tabs, all routed through onClick. onClick swaps the chosen fragment into
 * the container, hides every header and then shows the tab's own, and repaints each tab button as
 * selected or unselected. onCreate must call findViewId before onClick, because onClick
 * dereferences every button and header field. The first tab depends only on whether the "contact"
 * extra is present.
 */
package com.aldevan.star.clr.screen.pstr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The home screen: the shared headers, R.id.container for the tab's fragment, and the four tab
 * buttons. It opens on the dial pad, or on the contacts list when started with the "contact" extra.
 */
public class Splash extends FragmentActivity implements View.OnClickListener {

	Button recentsBTN, contactsBTN, dialpadBTN, settingBTN;
	/**
	 * These headers belong to the activity, not to the fragments. The new-contact and info headers
	 * are only ever hidden here, never shown.
	 */
	RelativeLayout headerContactFragment, headerSettingFragment,
			headerNewContactFragment, headerRecentFragment, headerInfoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		findViewId();
		// hasExtra checks the key alone, so any value opens the contacts list.
		if (getIntent().hasExtra("contact"))
			onClick(contactsBTN);
		else
			onClick(dialpadBTN);
	}

	private void findViewId() {
		recentsBTN = (Button) findViewById(R.id.recentsBTN);
		recentsBTN.setOnClickListener(this);
		contactsBTN = (Button) findViewById(R.id.contactsBTN);
		contactsBTN.setOnClickListener(this);
		dialpadBTN = (Button) findViewById(R.id.dialpadBTN);
		dialpadBTN.setOnClickListener(this);
		settingBTN = (Button) findViewById(R.id.settingBTN);
		settingBTN.setOnClickListener(this);

		headerContactFragment = (RelativeLayout) findViewById(R.id.headerContactFragment);
		headerSettingFragment = (RelativeLayout) findViewById(R.id.headerSettingFragment);
		headerNewContactFragment = (RelativeLayout) findViewById(R.id.headerNewContactFragment);
		headerRecentFragment = (RelativeLayout) findViewById(R.id.headerRecentFragment);
		headerInfoFragment = (RelativeLayout) findViewById(R.id.headerInfoFragment);
	}

	/**
	 * Puts the tab's fragment into R.id.container, shows only that tab's header (the dial pad has
	 * none) and marks the tab selected.
	 */
	@Override
	public void onClick(View view) {
		Fragment fragment;
		RelativeLayout header = null;
		switch (view.getId()) {
		case R.id.recentsBTN:
			// Recents always opens on the ALL filter, and both filter images are reset to match,
			// so an earlier Missed choice does not linger on return.
			fragment = new Recent_Fragment();
			Bundle args = new Bundle();
			args.putString("which", "ALL");
			fragment.setArguments(args);
			header = headerRecentFragment;
			((ImageView) findViewById(R.id.recentAllIMG)).setImageResource(R.drawable.recent_all_selected);
			((ImageView) findViewById(R.id.recentMissedIMG)).setImageResource(R.drawable.recent_missed_normal);
			break;
		case R.id.contactsBTN:
			fragment = new Contact_Fragment();
			header = headerContactFragment;
			break;
		case R.id.settingBTN:
			fragment = new Setting_Fragment();
			header = headerSettingFragment;
			break;
		// Any other id, dialpadBTN included, falls through to the dial pad, which leaves header
		// null.
		default:
			fragment = new Dialpad_Fragment();
			break;
		}
		// All five headers are hidden first, so a header shown by another screen, such as info or
		// new contact, is cleared on any tab change.
		headerContactFragment.setVisibility(View.GONE);
		headerSettingFragment.setVisibility(View.GONE);
		headerNewContactFragment.setVisibility(View.GONE);
		headerRecentFragment.setVisibility(View.GONE);
		headerInfoFragment.setVisibility(View.GONE);
		if (header != null)
			header.setVisibility(View.VISIBLE);

		// Comparing by reference works because onCreate passes in the same button objects that the
		// listener receives.
		recentsBTN.setBackgroundResource(view == recentsBTN ? R.drawable.recent_selected : R.drawable.recent_unselect);
		contactsBTN.setBackgroundResource(view == contactsBTN ? R.drawable.contact_selected : R.drawable.contact_unselect);
		dialpadBTN.setBackgroundResource(view == dialpadBTN ? R.drawable.keypad_selected : R.drawable.keypad_unselect);
		settingBTN.setBackgroundResource(view == settingBTN ? R.drawable.setting_selected : R.drawable.setting_unselect);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.container, fragment);
		// commit schedules the transaction rather than running it at once, so the new fragment is
		// not yet in the container when onClick returns.
		ft.commit();
	}
}
