/*
 * Turns two parallel lists of recent-call names and numbers into list rows, with one row per name.
 * Each row's info icon opens an InfoFragment for that contact in the activity's R.id.container.
 * Only the name list is given to the superclass, so it sets the row count, and the number list
 * must be at least as long.
 */
package com.aldevan.star.clr.screen.pstr;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class Recent_Contact_List_Adapter extends ArrayAdapter<String> {

	public final FragmentActivity context;
	ArrayList<String> recentContactName;
	ArrayList<String> recentContactNumber;

	public Recent_Contact_List_Adapter(FragmentActivity context,
			ArrayList<String> recentContactName,
			ArrayList<String> recentContactNumber) {
		// The row count comes from recentContactName.
		super(context, R.layout.recent_contact_list, recentContactName);
		this.context = context;
		this.recentContactName = recentContactName;
		this.recentContactNumber = recentContactNumber;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		// A new row is inflated on every call, and the recycled view passed in is not reused.
		View rowView = inflater.inflate(R.layout.recent_contact_list, null,
				true);

		TextView recentContactNameLBL = (TextView) rowView
				.findViewById(R.id.recentContactNameLBL);
		recentContactNameLBL.setText(recentContactName.get(position));

		TextView recentContactNumberLBL = (TextView) rowView
				.findViewById(R.id.recentContactNumberLBL);
		// The same position indexes both lists, so the two lists must stay the same length.
		recentContactNumberLBL.setText(recentContactNumber.get(position));

		ImageView contactInfoIMG = (ImageView) rowView
				.findViewById(R.id.contactInfoIMG);

		contactInfoIMG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is captured as final, so a click reads both lists at click time and
				// sends the name and number under "contact-name" and "contact-number".
				Fragment infoFragment = new InfoFragment();
				Bundle args = new Bundle();
				args.putString("contact-name",
						recentContactName.get(position));
				args.putString("contact-number",
						recentContactNumber.get(position));
				infoFragment.setArguments(args);
				FragmentTransaction ft = context
						.getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.container, infoFragment,
						"Info Fragment");
				ft.commit();
			}
		});

		return rowView;
	}
}
