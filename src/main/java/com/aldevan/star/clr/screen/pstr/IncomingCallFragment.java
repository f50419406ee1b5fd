package com.aldevan.star.clr.screen.pstr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * 
 * <pre>
 * This Class Is Shows Incoming Call Screen.
 * 
 * Which contain 
 * 
 * 1. UserName of the remote user
 * 2. MobileNo of the remote user
 * 3. UserPhoto of the remote user
 * 4. decline button for the reject the incoming call
 * 5. accept button for the accept the incoming call
 * 
 * This class uses :- 
 *     
 * 1. Class :- {@code CommonMethods.class}
 * 2. Class :- {@code CircleImageView.class}
 * 3. Class :- {@code CallReceiveFragment.class}
 * 4. Class :- {@code IncomingCallActivity.class}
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

public class IncomingCallFragment extends Fragment implements View.OnClickListener{

	TextView callerNumberLBL,callerNameLBL;		// callerNumberLBL is for display caller mobile no and callerNameLBL for caller name. 
	CircleImageView incomingCallPhotoIMG;		// IMG which display with incoming call which contain actual user photo.
	Button acceptBTN,declineBTN;				// acceptBTN and declineBTN are used for accept the incoming call and for reject the incoming call respectively.
	
	String incomingNumber=null,incomingName=null;	//incomingNumber for getting incoming number of the remote user and incomingName for getting incoming caller call name.
	Uri photoUri=null;								//Uri for getting actual caller user photo which receive by incoming call.
	

	/**
	 * <pre>
	 * 
	 * 1. This is the Overriden method of the Fragment class
	 * 2. By implement this lifecycle method we can create our own fragment.
	 * 3. From {@code IncomingCallActivity.class} activity we replace this fragment into the incomingCallcontainer
	 * 4. For finding the fragment id we create custom method {@code findViewId(View view)} and pass its view which inflate into this activity view which we return from the oncreateView overridden method.
	 * 5. we pass {@code incomingNumber} which we getString into current context getArgument which type of {@code Bundle}.
	 * 6. then we set that {@code incomingNumber} into this fragment 
	 * 	  {@code callerNumberLBL} {@code callerNameLBL} TextView for display incoming caller User Information
	 * 7. by using custom method {@code getCallerName(incomingNumber, getActivity())} we get caller display name of the remote caller and set to the {@code callerNameLBL}
	 * 8. by using custom method {@code getPhotoUri(incomingNumber, getActivity()} 
	 *    we getting actual remote caller photo and pass to the the controller {@code incomingCallPhotoIMG}
	 * </pre>
	 * 
	 * */


	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		// IncomingCallActivity sets the arguments before adding this fragment. A fragment created
		// without arguments fails here.
		incomingNumber = getArguments().getString("incoming-number");

		// Inflating with a null root drops the layout parameters of the root element. That is why
		// the InflateParams lint warning is suppressed.
		View view = inflater.inflate(R.layout.incoming_call_fragment, null);

		findViewId(view);

		callerNumberLBL.setText(incomingNumber); // pass remote caller mobile no which we get from {@code getArguments().getString("incoming-number");}
		callerNameLBL.setText(CommonMethods.getCallerName(incomingNumber,getActivity()));	
		// A null URI means no contact photo was found for the number, so the default drawable is
		// shown instead.
		photoUri=CommonMethods.getPhotoUri(incomingNumber, getActivity());
		
		
		if(photoUri==null){
			incomingCallPhotoIMG.setImageResource(R.drawable.default_image);
		}else{
			incomingCallPhotoIMG.setImageURI(photoUri);
		}
	
		return view;
	}
 
	/**
	 * <pre>
	 * 
	 * For create and instialize all the variable with fragment resources we get view which come from onCreateView method of this fragment 
	 * and from that view with the help of findViewById method we get fragment resources.
	 * so to pass view type parameter in method we create a method name {@code findViewId()} and pass {@code view} parameter.
	 * we call {@code findViewId()} method in {@code onCreateView} method.

	 * </pre>
	 * 
	 * @param	view     	View Which receive from onCreateView method of this fragment
	 * */	
	private void findViewId(View view) {
		
		callerNumberLBL=(TextView) view.findViewById(R.id.callerNumberLBL);
		callerNameLBL=(TextView) view.findViewById(R.id.callerNameLBL);
		incomingCallPhotoIMG = (CircleImageView) view.findViewById(R.id.incomingCallPhotoIMG);
		
		acceptBTN=(Button) view.findViewById(R.id.acceptBTN);
		// Both buttons route to onClick below, which tells them apart by view id.
		acceptBTN.setOnClickListener(this);
		
		declineBTN=(Button) view.findViewById(R.id.declineBTN);
		declineBTN.setOnClickListener(this);
	}

	
	/**
	 * <pre>
	 * 
	 * 1. If declineBTN is clicked then incoming call will reject 
	 *    by using custom method {@code CommonMethods.rejectCall(getActivity()}.
	 * 
	 * 2. if  acceptBTN is clicked then incoming will accepted and {@code CallReceiveFragment.class} will create and 
	 *    replace into the incomingCallcontainer.
	 * </pre>
	 * */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.acceptBTN:
			// The call is answered by imitating a headset hook press: a key-down broadcast first,
			// then a key-up, in that order.
			Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
			buttonDown.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
			// Because the ordered broadcast is restricted by CALL_PRIVILEGED, only receivers
			// holding that permission get it.
			getActivity().sendOrderedBroadcast(buttonDown,	android.Manifest.permission.CALL_PRIVILEGED);

			Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
			buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_HEADSETHOOK));
			getActivity().sendOrderedBroadcast(buttonUp,android.Manifest.permission.CALL_PRIVILEGED);
			
			// The screen switches to CallReceiveFragment straight after the broadcasts are sent.
			// It does not wait to learn whether the call was answered.
			CallReceiveFragment callReceiveFragment=new CallReceiveFragment();
			Bundle args= new Bundle();
			// Same "incoming-number" key as the one used by IncomingCallActivity.
			args.putString("incoming-number", incomingNumber);
			callReceiveFragment.setArguments(args);

			FragmentManager fm=getActivity().getSupportFragmentManager();
			FragmentTransaction ft= fm.beginTransaction();
			ft.replace(R.id.incomingCallcontainer, callReceiveFragment, "Call Receive Fragment");
			ft.commit();			
			break;
			
		case R.id.declineBTN:
			// This fragment stays in place after rejecting. Closing the screen is left to the
			// call-state listener of the activity.
			CommonMethods.rejectCall(getActivity());
			break;
		}
	}

}
