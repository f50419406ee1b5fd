package com.aldevan.star.clr.screen.pstr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * <pre>
 * 
 * This Class Is Shows Contact information.
 * 
 * Which contain 
 * 
 * 1. UserName of the remote user
 * 2. MobileNo of the remote user
 * 3. UserPhoto of the remote user
 * 4. Call button for direct call to the particular contact
 * 
 * This class uses :- 
 *     
 * 1. Class :- {@code CommonMethods.class}
 * 2. Class :- {@code CircleImageView.class}
 * 3. Class :- {@code Recent_Fragment.class}
 * 
 * This class has :- 
 * 
 * 1. Overriden Method :- onCreateView()
 * 2. Overriden Listener :- onClick()
 * 
 * 3. Custom Method :- findViewId() - To Find All The Listener View And Set Listener
 * 
 * </pre>
 * */


public class InfoFragment extends Fragment implements View.OnClickListener {

	TextView infoNameLBL,infoNumberLBL,backLBL;   //infoNameLBL and infoNumberLBL for display name of the information which this fragment contain  and backLBL for backPressed action.
	RelativeLayout headerInfoFragment,headerSettingFragment,headerNewContactFragment,headerRecentFragment,headerContactFragment; //Layout which controller declaration of this class.
	
	String infoNumber=null,infoName=null;   //infoNumber for getting information contact number of the selected contact and infoName for getting information contact name of the selected contact.
	
	Uri infoPhotoUri=null;
	
	CircleImageView infoPhotoIMG;	
	
	ImageView infoCallIMG;

	/**
	 * <pre>
	 * 
	 * 1. This is the Overriden method of the Fragment class
	 * 2. By implement this lifecycle method we can create our own fragment.
	 * 3. then set this fragment's header layout visibility {@code set VISIBILITY(View.VISIBLE} 
	 * 4. for other fragments header layout {@code RelativeLayout} visibility {@code set VISIBILITY(View.GONE}
	 * 5. we getString from the getArguments() 
	 *    of the bundle data type {@code (infoName,infoNumber)} 
	 * 6. then bind all this {@code getArguments()} data with the layout components {@code TextView}
	 * 7. then show the contact photo in the {@code CircleImageView}
	 * </pre>
	 * 
	 * */


	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Both values come from the arguments under "contact-name" and "contact-number". A missing
		// key gives null, and the label then shows empty text.
		infoName = getArguments().getString("contact-name");					//We get selected contact name from this getArguments() Bundle.
		infoNumber = getArguments().getString("contact-number");				//We get selected contact number from this getArguments() Bundle.

		// A null root is used here, as in IncomingCallFragment, so the root layout parameters are
		// dropped.
		View view = inflater.inflate(R.layout.info_fragment, null);

		findViewId(view);

		// The headers belong to the hosting activity and are shared by every tab. Exactly one is
		// left visible, the info header.
		headerSettingFragment.setVisibility(View.GONE);					//This Setting RelativeLayout visibility is set to GONE Now. 
		headerNewContactFragment.setVisibility(View.GONE);					//This newContact RelativeLayout visibility is set to GONE Now. 
		headerRecentFragment.setVisibility(View.GONE);					//This recentFragment visibility is set to GONE Now. 
		headerContactFragment.setVisibility(View.GONE);					//This contactFragment visibility is set to GONE Now. 
		headerInfoFragment.setVisibility(View.VISIBLE);						//This info header visibility is set to VISIBLE Now.

		infoNameLBL.setText(infoName);
		infoNumberLBL.setText(infoNumber);

		// The photo is looked up by number, not by name. A null URI falls back to the default
		// image.
		infoPhotoUri=CommonMethods.getPhotoUri(infoNumber, getActivity());
		
		if(infoPhotoUri==null){
			infoPhotoIMG.setImageResource(R.drawable.default_image);
		}else{
			infoPhotoIMG.setImageURI(infoPhotoUri);
		}

		return view;
	}

	/**
	 * <pre>
	 * 
	 * For create and instialize all the variable with fragment resources we get view which come from onCreateView of this fragment 
	 * and from that view with the help of findViewById method we get fragment resources.
	 * so to pass view type parameter in method we create a method name {@code findViewId()} and pass {@code view} parameter.
	 * we call {@code findViewId()} method in {@code onCreateView} method.
	 * </pre>
	 * 
	 * @param	view     	View Which receive from onCreateView method of this fragment
	 * */	

	private void findViewId(View view) {

		infoNameLBL = (TextView) view.findViewById(R.id.infoNameLBL);		
		infoNumberLBL = (TextView) view.findViewById(R.id.infoNumberLBL);
		infoPhotoIMG = (CircleImageView) view.findViewById(R.id.infoPhotoIMG);
		
		//Get Listener back Mode Fragment Id Set EventListener
		backLBL = (TextView) getActivity().findViewById(R.id.backLBL);
		// backLBL belongs to the activity layout, not to this fragment's view. The hosting
		// activity must contain it, or this call throws a NullPointerException.
		backLBL.setOnClickListener(this);
		
		infoCallIMG = (ImageView) view.findViewById(R.id.infoCallIMG);
		infoCallIMG.setOnClickListener(this);

		// These headers are also fetched from the activity, so their visibility is shared with
		// every other fragment that toggles them.
		headerContactFragment = (RelativeLayout) getActivity().findViewById(R.id.headerContactFragment);
		headerSettingFragment = (RelativeLayout) getActivity().findViewById(R.id.headerSettingFragment);
		headerNewContactFragment = (RelativeLayout) getActivity().findViewById(R.id.headerNewContactFragment);
		headerRecentFragment = (RelativeLayout) getActivity().findViewById(R.id.headerRecentFragment);
		headerInfoFragment = (RelativeLayout) getActivity().findViewById(R.id.headerInfoFragment);

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.infoCallIMG:
			// ACTION_CALL places the call directly without showing a dialer, and it needs the
			// CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL,Uri.fromParts("tel", infoNumber, null)));
			break;

		case R.id.backLBL:

			// Back returns to the recents screen, so the recents header becomes the only visible
			// one.
			headerContactFragment.setVisibility(View.GONE);
			headerInfoFragment.setVisibility(View.GONE);
			headerSettingFragment.setVisibility(View.GONE);
			headerNewContactFragment.setVisibility(View.GONE);
			headerRecentFragment.setVisibility(View.VISIBLE);

			// Recent_Fragment receives "ALL" under the "which" key.
			final Fragment recentFragment = new Recent_Fragment();
			Bundle arg=new Bundle();
			arg.putString("which", "ALL");
			recentFragment.setArguments(arg);
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			// This replaces whatever is in the activity's main container, including this fragment.
			fragmentTransaction.replace(R.id.container, recentFragment,"Recent Fragment");
			fragmentTransaction.commit(); 
			break;
		}
	}
}
