/*
 * Draws one row per contact from two parallel lists. The name list backs the ArrayAdapter, so its
 * size sets the row count, and getView reads the number at the same position.
 */
package com.aldevan.star.clr.screen.pstr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class Contact_List_Adapter extends ArrayAdapter<String> {
	private final Activity context;
	ArrayList<String> contactName, contactNumber;

	// Communication Class between list adapter and their Context
	public Contact_List_Adapter(Activity context,
			ArrayList<String> contactName, ArrayList<String> contactNumber) {
		// Passing contactName to super makes getCount and getItem follow the name list.
		super(context, R.layout.contact_list, contactName);
		this.context = context;
		this.contactName = contactName;
		this.contactNumber = contactNumber;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// Inflates a new row for every position instead of reusing the passed-in view, which is
		// why the ViewHolder lint is suppressed on the class.
		View rowView = inflater.inflate(R.layout.contact_list, null, true);
		
		TextView contactNameLBL = (TextView) rowView
				.findViewById(R.id.contactNameLBL);
		contactNameLBL.setText(contactName.get(position));

		// Set View on contactNumberLBL
		TextView contactNumberLBL = (TextView) rowView
				.findViewById(R.id.contactNumberLBL);
		// contactNumber must be at least as long as contactName, or this get throws for the last
		// rows.
		contactNumberLBL.setText(contactNumber.get(position));

		return rowView;
	}

}
