/*
 * Collects a first name, last name, mobile number and an optional photo, and writes them to the
 * device contacts provider as one new raw contact. Tapping the photo opens a chooser that starts
 * the camera or the gallery. onActivityResult turns the returned image into newContactImageBitmap
 * and opens a crop dialog, whose crop button replaces that bitmap with a circular crop. The done
 * label validates the fields, calls newContact, and then, like cancel, shows the contact header,
 * marks the contacts tab as selected and puts Contact_Fragment in the container. The header bars,
 * labels and tab buttons belong to the hosting activity's layout, and this fragment only toggles
 * their state.
 */
package com.aldevan.star.clr.screen.pstr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 
 * <pre>
 * 
 * This Class Is Shows NewContactFragment Screen.
 * 
 * This class uses :- 
 *     
 * 1. Class :- {@code CropImageView.class}
 * 2. Class :- {@code CircleImageView.class}
 * 3. Class :- {@code Contact_Fragment.class}
 * 
 * This class has :- 
 * 
 * 1. Overriden Method :- onCreateView()
 * 2. Overriden Listener :- onClick()
 * 
 * 3. Custom Method :- findViewId() - To Find All The Listener View And Set Listener
 * 4. Custom Methods :- newContact() 
 *    This method saves the firstName, lastName, mobileNo and photo values as a new contact. 
 * 
 * </pre>
 * */

public class NewContactFragment extends Fragment implements View.OnClickListener{


	CircleImageView newContactPhotoIMG;
	TextView cancelLBL,doneLBL;
	EditText firstNameTXT,lastNameTXT,mobileNoTXT;
	CropImageView cropImageView;
	/**
	 * These header bars and tab buttons are looked up in the activity's layout, not in this
	 * fragment's inflated view.
	 */
	RelativeLayout headerSettingFragment,headerNewContactFragment,headerRecentFragment,headerContactFragment;
	Button dialpadBTN,settingBTN,recentsBTN,contactsBTN;

	/**
	 * These are request codes for startActivityForResult, and onActivityResult switches on them to
	 * tell a camera result from a gallery result.
	 */
	private final int CAMERA_REQUEST=1;
	private final int FILE_REQUEST=2;

	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;

	/**
	 * Stays null until the camera or gallery returns a picture. newContact adds a photo row only
	 * when it is set, and the crop button may replace it with the cropped circle.
	 */
	Bitmap newContactImageBitmap=null;

	String number=null;

	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// getArguments() is null when the fragment was created without a bundle. The exception
		// that follows is swallowed, number stays null, and the mobile field is left empty.
		try {
			number = getArguments().getString("number");
		} catch (Exception e) {}

		View view = inflater.inflate(R.layout.new_contact_fragment, null);

		findViewId(view);

		if(number!=null){
			mobileNoTXT.setText(number);
		}

		return view;
	}

	private void findViewId(View view) {

		firstNameTXT=(EditText) view.findViewById(R.id.firstNameTXT);
		lastNameTXT=(EditText) view.findViewById(R.id.lastNameTXT);
		mobileNoTXT=(EditText) view.findViewById(R.id.mobileNoTXT);

		// Looked up through getActivity() because these labels sit in the shared header. This
		// fragment becomes their click listener.
		doneLBL=(TextView) getActivity().findViewById(R.id.doneLBL);
		doneLBL.setOnClickListener(this);

		cancelLBL=(TextView) getActivity().findViewById(R.id.cancelLBL);
		cancelLBL.setOnClickListener(this);

		newContactPhotoIMG=(CircleImageView) view.findViewById(R.id.newContactPhotoIMG);
		newContactPhotoIMG.setOnClickListener(this);

		recentsBTN=(Button)getActivity().findViewById(R.id.recentsBTN);
		contactsBTN=(Button)getActivity().findViewById(R.id.contactsBTN);
		dialpadBTN=(Button)getActivity().findViewById(R.id.dialpadBTN);
		settingBTN=(Button)getActivity().findViewById(R.id.settingBTN);

		headerContactFragment = (RelativeLayout) getActivity().findViewById(R.id.headerContactFragment);
		headerSettingFragment = (RelativeLayout) getActivity().findViewById(R.id.headerSettingFragment);
		headerNewContactFragment = (RelativeLayout) getActivity().findViewById(R.id.headerNewContactFragment);
		headerRecentFragment = (RelativeLayout) getActivity().findViewById(R.id.headerRecentFragment);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.newContactPhotoIMG:
			imagePickerDialog();
			break;

		case R.id.doneLBL:
			// The fields are checked in order and only the first empty one is reported; the form
			// then stays. newContact runs only when all three are non-empty.
			if(firstNameTXT.getText().length()==0){
				Toast.makeText(getActivity(), "Please Enter Firstname.", Toast.LENGTH_SHORT).show();
				break;
			}else if(lastNameTXT.getText().length()==0){
				Toast.makeText(getActivity(), "Please Enter Lastname.", Toast.LENGTH_SHORT).show();
				break;
			}else if(mobileNoTXT.getText().length()==0){
				Toast.makeText(getActivity(), "Please Enter MobileNO.", Toast.LENGTH_SHORT).show();
				break;
			}else{
				newContact();
			}

			// Once newContact has run, the screen returns to the contact list.
			headerSettingFragment.setVisibility(View.GONE);
			headerNewContactFragment.setVisibility(View.GONE);
			headerRecentFragment.setVisibility(View.GONE);
			headerContactFragment.setVisibility(View.VISIBLE);

			// The contacts tab gets the selected background and the other three get the unselected
			// one, to match the Contact_Fragment placed in the container next.
			dialpadBTN.setBackgroundResource(R.drawable.keypad_unselect);
			settingBTN.setBackgroundResource(R.drawable.setting_unselect);
			recentsBTN.setBackgroundResource(R.drawable.recent_unselect);
			contactsBTN.setBackgroundResource(R.drawable.contact_selected);

			// replace removes the fragment currently held in R.id.container and puts a fresh
			// Contact_Fragment there.
			FragmentTransaction doneTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			doneTransaction.replace(R.id.container, new Contact_Fragment(), "Contact Fragment");
			doneTransaction.commit();
			break;

		// Cancel follows the same navigation as a successful save, but writes nothing.
		case R.id.cancelLBL:

			headerSettingFragment.setVisibility(View.GONE);
			headerNewContactFragment.setVisibility(View.GONE);
			headerRecentFragment.setVisibility(View.GONE);
			headerContactFragment.setVisibility(View.VISIBLE);

			dialpadBTN.setBackgroundResource(R.drawable.keypad_unselect);
			settingBTN.setBackgroundResource(R.drawable.setting_unselect);
			recentsBTN.setBackgroundResource(R.drawable.recent_unselect);
			contactsBTN.setBackgroundResource(R.drawable.contact_selected);

			FragmentTransaction cancelTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			cancelTransaction.replace(R.id.container, new Contact_Fragment(), "Contact Fragment");
			cancelTransaction.commit();
			break;
		}
	}

	public void newContact(){

		// applyBatch below applies these operations as one batch, in list order.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// ops is still empty, so rawContactID is 0, which is the index of the raw-contact insert
		// added next. Each Data insert uses a back reference to index 0, so its RAW_CONTACT_ID
		// becomes the id produced by that first insert.
		int rawContactID = ops.size();

		// A null account type and name create a raw contact that is not tied to any account.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
				.build());

		//------------------------------------------------------ Names ------------------------------------------------------
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,rawContactID)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstNameTXT.getText().toString())
				.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,lastNameTXT.getText().toString())
				.build());

		//------------------------------------------------------ Mobile Number ------------------------------------------------------
		ops.add(ContentProviderOperation.
				newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobileNoTXT.getText().toString())
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
				.build());

		ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();

		// The photo row is added only when a picture was picked. It stores the PNG-encoded bitmap
		// bytes, and IS_SUPER_PRIMARY set to 1 makes it the contact's default photo.
		if(newContactImageBitmap!=null){
			//Compress image
			newContactImageBitmap.compress(Bitmap.CompressFormat.PNG, 75, byteArrayOutputStream);

			//photo
			ops.add(ContentProviderOperation.
					newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
					.withValue(ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY, 1)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, byteArrayOutputStream.toByteArray())
					.build());

			try {
				byteArrayOutputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// If applyBatch throws RemoteException or OperationApplicationException, the trace is
		// printed and no success toast appears. onClick still navigates back to the contact list
		// afterwards.
		try {
			getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			Toast.makeText(getActivity(), "Contact is successfully added", Toast.LENGTH_SHORT).show();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a two-button chooser. Either button dismisses it and starts an activity for result,
	 * and the image comes back in onActivityResult under CAMERA_REQUEST or FILE_REQUEST.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")public void imagePickerDialog(){
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View dialogView = layoutInflater.inflate(R.layout.new_contact_pick_image_dialog, null);

		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

		alertDialog.setView(dialogView);

		dialogView.findViewById(R.id.button_camera).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				alertDialog.dismiss();

				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, CAMERA_REQUEST);  
			}
		});

		dialogView.findViewById(R.id.button_gallery).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				alertDialog.dismiss();

				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); photoPickerIntent.setType("image/*"); 
				startActivityForResult(photoPickerIntent, FILE_REQUEST); 
			}
		});

		alertDialog.show();
	}


	/**
	 * Opens the current bitmap in a crop dialog and wires its two buttons. newContactImageBitmap
	 * must already be set, and both callers in onActivityResult set it first.
	 */
	@SuppressWarnings("deprecation") public void imageCropperDialog(){

		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View dialogView = layoutInflater.inflate(R.layout.cropper_image_dialog, null);

		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

		alertDialog.setView(dialogView);

		cropImageView = (CropImageView) dialogView.findViewById(R.id.cropImageView);

		cropImageView.setImageBitmap(newContactImageBitmap);
		cropImageView.setFixedAspectRatio(true);
		// The same value on both sides keeps the crop area square.
		cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);

		dialogView.findViewById(R.id.cancelBTN).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Cancel keeps the uncropped bitmap, so that image is shown and is what newContact
				// saves.
				alertDialog.dismiss();
				newContactPhotoIMG.setImageBitmap(newContactImageBitmap);
			}
		});

		dialogView.findViewById(R.id.cropBTN).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				alertDialog.dismiss();
				// The circular crop replaces the stored bitmap, so it is what newContact
				// compresses and saves.
				newContactImageBitmap=cropImageView.getCroppedCircleImage();
				newContactPhotoIMG.setImageBitmap(newContactImageBitmap);
			}
		});

		alertDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case CAMERA_REQUEST:
			// A cancelled or failed result leaves the current bitmap and photo view unchanged.
			if (resultCode == Activity.RESULT_OK)
			{  
				// The camera intent is given no output URI, so the picture arrives as a Bitmap in
				// the "data" extra.
				newContactImageBitmap=(Bitmap) data.getExtras().get("data");

				imageCropperDialog();
			}
			break;

		case FILE_REQUEST:
			if (resultCode == Activity.RESULT_OK)
			{  
				// The gallery returns a content URI. Its stream is opened through the content
				// resolver, decoded into the bitmap and closed before the cropper opens.
				Uri selectedImage = data.getData();

				InputStream imageStream = null;
				try {
					imageStream = getActivity().getContentResolver().openInputStream(selectedImage);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				newContactImageBitmap=BitmapFactory.decodeStream(imageStream);
				try {
					if (imageStream != null)
						imageStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				imageCropperDialog();

			}
			break;
		}

	}		
}
