/*
 * A dial pad. Twelve key buttons append their character to a text field that takes no keyboard
 * input, the remove button deletes the last character, the dial button calls the typed text and
 * clears the field, and the add button opens NewContactFragment with the typed number in its
 * arguments. The typed text lives only in the EditText. The header bars are looked up in the host
 * activity and switched so that only the new-contact header shows while the add screen is open.
 * findViewId must run in onCreateView before any click can arrive.
 */
package com.aldevan.star.clr.screen.pstr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class Dialpad_Fragment extends Fragment implements View.OnClickListener {
	Button addBTN, dialBTN, removeBTN, keypad1BTN, keypad2BTN, keypad3BTN,
			keypad4BTN, keypad5BTN, keypad6BTN, keypad7BTN, keypad8BTN,
			keypad9BTN, keypadStarBTN, keypad0BTN, keypadHashBTN;
	EditText dialTXT;
	RelativeLayout headerContactFragment, headerSettingFragment,
			headerNewContactFragment, headerRecentFragment;
	String dialNumber = "";

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialpad_fragment, null);
		// Binds every button and the text field, and takes the headers from the host activity.
		findViewId(view);
		return view;
	}

	private void findViewId(View view) {
		addBTN = (Button) view.findViewById(R.id.addBTN);
		addBTN.setOnClickListener(this);

		dialTXT = (EditText) view.findViewById(R.id.dialTXT);
		// TYPE_NULL keeps the soft keyboard from opening for this field, so text enters only
		// through the key buttons' append calls below.
		dialTXT.setInputType(InputType.TYPE_NULL);

		dialBTN = (Button) view.findViewById(R.id.dialBTN);
		dialBTN.setOnClickListener(this);

		removeBTN = (Button) view.findViewById(R.id.removeBTN);
		removeBTN.setOnClickListener(this);

		keypad1BTN = (Button) view.findViewById(R.id.keypad1BTN);
		keypad1BTN.setOnClickListener(this);

		keypad2BTN = (Button) view.findViewById(R.id.keypad2BTN);
		keypad2BTN.setOnClickListener(this);

		keypad3BTN = (Button) view.findViewById(R.id.keypad3BTN);
		keypad3BTN.setOnClickListener(this);

		keypad4BTN = (Button) view.findViewById(R.id.keypad4BTN);
		keypad4BTN.setOnClickListener(this);

		keypad5BTN = (Button) view.findViewById(R.id.keypad5BTN);
		keypad5BTN.setOnClickListener(this);

		keypad6BTN = (Button) view.findViewById(R.id.keypad6BTN);
		keypad6BTN.setOnClickListener(this);

		keypad7BTN = (Button) view.findViewById(R.id.keypad7BTN);
		keypad7BTN.setOnClickListener(this);

		keypad8BTN = (Button) view.findViewById(R.id.keypad8BTN);
		keypad8BTN.setOnClickListener(this);

		keypad9BTN = (Button) view.findViewById(R.id.keypad9BTN);
		keypad9BTN.setOnClickListener(this);

		keypad0BTN = (Button) view.findViewById(R.id.keypad0BTN);
		keypad0BTN.setOnClickListener(this);

		keypadStarBTN = (Button) view.findViewById(R.id.keypadStarBTN);
		keypadStarBTN.setOnClickListener(this);

		keypadHashBTN = (Button) view.findViewById(R.id.keypadHashBTN);
		keypadHashBTN.setOnClickListener(this);

		// These headers belong to the activity layout, not to this fragment's view; a missing id
		// gives null and fails only when the add button is pressed.
		headerContactFragment = (RelativeLayout) getActivity().findViewById(
				R.id.headerContactFragment);
		headerSettingFragment = (RelativeLayout) getActivity().findViewById(
				R.id.headerSettingFragment);
		headerNewContactFragment = (RelativeLayout) getActivity().findViewById(
				R.id.headerNewContactFragment);
		headerRecentFragment = (RelativeLayout) getActivity().findViewById(
				R.id.headerRecentFragment);

	}

	@Override
	public void onClick(View view) {
		// Each digit, star and hash case appends exactly one character; the other three cases act
		// on the whole text.
		switch (view.getId()) {
		case R.id.keypad0BTN:
			dialTXT.append("0");
			break;

		case R.id.keypad1BTN:
			dialTXT.append("1");
			break;

		case R.id.keypad2BTN:
			dialTXT.append("2");
			break;

		case R.id.keypad3BTN:
			dialTXT.append("3");
			break;

		case R.id.keypad4BTN:
			dialTXT.append("4");
			break;

		case R.id.keypad5BTN:
			dialTXT.append("5");
			break;

		case R.id.keypad6BTN:
			dialTXT.append("6");
			break;

		case R.id.keypad7BTN:
			dialTXT.append("7");
			break;

		case R.id.keypad8BTN:
			dialTXT.append("8");
			break;

		case R.id.keypad9BTN:
			dialTXT.append("9");
			break;

		case R.id.keypadStarBTN:
			dialTXT.append("*");
			break;

		case R.id.keypadHashBTN:
			dialTXT.append("#");
			break;

		case R.id.dialBTN:
			// An empty field shows a toast instead of starting a call.
			if (dialTXT.getText().length() != 0) {
				// Make call
				String tel = dialTXT.getText().toString();
				// The text is saved into tel and the field cleared before the call activity
				// starts, so the pad is empty when the user returns.
				dialTXT.setText("");
				// Uri.fromParts encodes the text as the scheme-specific part, so a number such as
				// "12#" keeps its # escaped instead of being cut off as a URI fragment.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel",
						tel, null)));
			} else {
				Toast.makeText(getActivity(), "You missed to type the number!",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.removeBTN:
			// Removes one character from the end: for "123", delete(2, 3) leaves "12"; an empty
			// field is left unchanged, since delete(-1, 0) would throw.
			if (dialTXT.length() != 0) {
				dialTXT.setText(dialTXT.getText().delete(dialTXT.length() - 1,
						dialTXT.length()));
			}
			break;
		case R.id.addBTN:
			// Opening the add screen needs at least one character; an empty field only shows a
			// toast.
			if (dialTXT.getText().length() != 0) {
				headerSettingFragment.setVisibility(RelativeLayout.GONE);
				headerRecentFragment.setVisibility(RelativeLayout.GONE);
				headerContactFragment.setVisibility(RelativeLayout.GONE);
				headerNewContactFragment
						.setVisibility(RelativeLayout.VISIBLE);
				String number = dialTXT.getText().toString();
				Fragment fragment = new NewContactFragment();
				Bundle bundle = new Bundle();
				// The number travels to NewContactFragment under the key "number" in its
				// arguments.
				bundle.putString("number", number);
				fragment.setArguments(bundle);
				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.container, fragment,
						"New Contact Fragment");
				// The transaction is not added to the back stack, so Back does not bring the dial
				// pad back.
				ft.commit();
			} else {
				Toast.makeText(getActivity(), "Please Enter MobileNO.",
						Toast.LENGTH_SHORT).show();

			}
			break;
		}
	}
}
