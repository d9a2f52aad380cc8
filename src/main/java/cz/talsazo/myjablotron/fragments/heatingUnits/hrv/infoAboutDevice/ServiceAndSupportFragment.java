/*
 * Shows the two contact cards of one heating-unit device and lets the user reach either contact by
 * dialing, SMS or email. newInstance stores the device id, onCreate reads it back, onCreateView
 * binds the views and the shared click listener, and onViewCreated loads the device's contacts
 * from the default Realm and hands them to fillContactData. The technical contact fills the
 * partner* views, while the support contact fills the technical* views. A button click opens a
 * dialog listing the actions that contact's permissions allow. The dialog matches the chosen entry
 * back to an action by its label text. The Realm and the Volley request queue are fields shared
 * across methods and released in onDestroy.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.infoAboutDevice;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContacts;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.network.PictureLoader;
import cz.talsazo.myjablotron.view.JabltronNetworkImageView;

import io.realm.Realm;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class ServiceAndSupportFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "ServiceAndSupportFrag";

	private LinearLayout partnerContainer;
	private LinearLayout technicalContainer;
	private TextView partnerName;
	private TextView partnerCompany;
	private TextView partnerEmail;
	private ImageView partnerPicture;
	private ImageView partnerPictureDefault;
	private TextView partnerPhone;
	private LinearLayout partnerButton;
	private TextView technicalName;
	private JabltronNetworkImageView technicalPicture;
	private TextView technicalEmail;
	private TextView technicalPhone;
	private ViewGroup technicalButton;

	/**
	 * Contacts of the device, set in onViewCreated. fillContactData, the dialog builders and the
	 * three action methods all read from it.
	 */
	private HeatingUnitContacts contactsData;
	private WaitDialog waitDialog;
	private Realm realm;
	private RequestQueue requestQueue;
	
	/**
	 * These labels are both the text shown in the dialog and the key its click handler compares
	 * against, so the three strings must differ for the handler to tell the actions apart.
	 */
	private final String CALL_STRING_RESOURCE = Application.getStringData(R.string.app_contact_action_call);
	private final String TEXT_STRING_RESOURCE = Application.getStringData(R.string.app_contact_action_text);
	private final String EMAIL_STRING_RESOURCE = Application.getStringData(R.string.app_contact_action_email);
	private String deviceID;
	/**
	 * Argument key shared by newInstance and onCreate.
	 */
	private static final String DEVICE_ID = "DEVICE_ID";


	/**
	 * Puts the device id into the fragment arguments, which the framework keeps when it recreates
	 * the fragment.
	 */
	public static ServiceAndSupportFragment newInstance(String deviceID) {
		ServiceAndSupportFragment fragment = new ServiceAndSupportFragment();
		Bundle args = new Bundle();
		args.putString(DEVICE_ID, deviceID);
		fragment.setArguments(args);
		return fragment;
	}

	public ServiceAndSupportFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the fragment having been built through newInstance, because the empty
		// constructor alone sets no arguments.
		deviceID = getArguments().getString(DEVICE_ID);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_hrv_service_and_support, container, false);

		partnerContainer = view.findViewById(R.id.contact_partner_container);
		technicalContainer = view.findViewById(R.id.contact_technical_container);
		partnerName = view.findViewById(R.id.contact_name);
		partnerPicture = view.findViewById(R.id.contact_image);
		partnerPictureDefault = view.findViewById(R.id.contact_image_default);
		partnerCompany = view.findViewById(R.id.contact_company);
		partnerEmail = view.findViewById(R.id.contact_email);
		partnerPhone = view.findViewById(R.id.contact_phone);
		partnerButton = view.findViewById(R.id.contact_button);
		// Both buttons use this fragment as their listener, and onClick tells them apart by view
		// id.
		partnerButton.setOnClickListener(this);

		technicalName = view.findViewById(R.id.partner_name);
		technicalPicture = view.findViewById(R.id.partner_logo);
		technicalEmail = view.findViewById(R.id.partner_email);
		technicalButton = view.findViewById(R.id.partner_button);
		technicalPhone = view.findViewById(R.id.partner_phone);
		technicalButton = view.findViewById(R.id.partner_button);
		technicalButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The Realm is opened once and kept open until onDestroy, because contactsData comes from
		// a query on it and later clicks read it again.
		if (realm == null) realm = Realm.getDefaultInstance();
		// Finds the device by the id taken in onCreate and keeps its contacts object.
		// fillContactData and the add*Contacts methods check that object for null.
		contactsData = realm.where(HeatingUnitDevice.class).equalTo("id", deviceID).findFirst().realmGet$contacts();
		fillContactData();
	}

	/**
	 * isContact true picks the technical contact's phone and false picks the support contact's.
	 * The number is appended to an sms: URI and opened with ACTION_VIEW.
	 */
	private void sendSms(boolean isContact) {

		String number = isContact ? contactsData.realmGet$technical().realmGet$phone() : contactsData.realmGet$support().realmGet$phone();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number)));
	}


	private void sendEmail(boolean isContact) {

		String email = isContact ? contactsData.realmGet$technical().realmGet$email() : contactsData.realmGet$support().realmGet$email();

		// ACTION_SEND with the message/rfc822 type asks for apps that accept an email message. The
		// recipient goes into EXTRA_EMAIL as a one-element array.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// set the type to 'email'
		emailIntent.setType("message/rfc822");
		// add the recipient
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
		// call the chooser
		try {
			startActivity(Intent.createChooser(emailIntent, null));
		} catch (ActivityNotFoundException e) {
			// When no app can take the intent, a short error toast is shown instead.
			Toast.makeText(getActivity(), getString(R.string.app_message_caption_error), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
	 * exception is left to the caller: displayDialog catches it and shows a toast.
	 */
	private void callPhone(boolean isContact) throws ActivityNotFoundException {
		String uri = isContact ? "tel:" + contactsData.realmGet$technical().realmGet$phone() :
				"tel:" + contactsData.realmGet$support().realmGet$phone();

		Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
		intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intentCall);
	}

	/**
	 * Builds a list dialog for one contact, the technical contact when isContact is true and the
	 * support contact when it is false. The list holds only the labels that contact's permissions
	 * allow. It is empty when contactsData or that contact is null, which leaves only the cancel
	 * button.
	 */
	private void displayDialog(boolean isContact) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.App_Dialog);
		builder.setTitle(R.string.devices_about_support_partner_button_contact);

		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),
			R.layout.ja_select_dialog_singlechoice_no_mark);

		if (isContact) addTechnicalContacts(arrayAdapter);
		else addSupportContacts(arrayAdapter);

		builder.setNegativeButton(getString(R.string.app_button_cancel),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

		builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The tapped entry is identified by its label, not its position, because the list
				// holds a varying subset of the three actions. For example, with only SMS and
				// email permitted, position 0 is the text label, so a tap there reaches sendSms.
				String callParser = arrayAdapter.getItem(which);
				if (callParser.equals(CALL_STRING_RESOURCE)) {
					try {
						callPhone(isContact);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getActivity(), getString(R.string.app_message_caption_error), Toast.LENGTH_SHORT).show();
					}
				} else if (callParser.equals(EMAIL_STRING_RESOURCE)) {
					sendEmail(isContact);
				} else if (callParser.equals(TEXT_STRING_RESOURCE)) {
					sendSms(isContact);
				}
			}
		});

		builder.show();
	}

	/**
	 * Adds the permitted action labels for the support contact in the order call, text, email. A
	 * null permissions object adds all three; otherwise each true flag adds its own label. Nothing
	 * is added when contactsData or the support contact is null.
	 */
	private void addSupportContacts(ArrayAdapter<String> arrayAdapter) {
		if (contactsData != null && contactsData.realmGet$support() != null) {

			if (contactsData.realmGet$support().realmGet$permissions() == null) {
				arrayAdapter.add(CALL_STRING_RESOURCE);
				arrayAdapter.add(TEXT_STRING_RESOURCE);
				arrayAdapter.add(EMAIL_STRING_RESOURCE);
			} else {
				if (contactsData.realmGet$support().realmGet$permissions().realmGet$phone_call()) {
					arrayAdapter.add(CALL_STRING_RESOURCE);
				}
				if (contactsData.realmGet$support().realmGet$permissions().realmGet$phone_text()) {
					arrayAdapter.add(TEXT_STRING_RESOURCE);
				}
				if (contactsData.realmGet$support().realmGet$permissions().realmGet$email()) {
					arrayAdapter.add(EMAIL_STRING_RESOURCE);
				}
			}
		}
	}

	/**
	 * Applies the same rules as addSupportContacts to the technical contact.
	 */
	private void addTechnicalContacts(ArrayAdapter<String> arrayAdapter) {
		if (contactsData != null && contactsData.realmGet$technical() != null) {

			if (contactsData.realmGet$technical().realmGet$permissions() == null) {
				arrayAdapter.add(CALL_STRING_RESOURCE);
				arrayAdapter.add(TEXT_STRING_RESOURCE);
				arrayAdapter.add(EMAIL_STRING_RESOURCE);
			} else {
				if (contactsData.realmGet$technical().realmGet$permissions().realmGet$phone_call()) {
					arrayAdapter.add(CALL_STRING_RESOURCE);
				}
				if (contactsData.realmGet$technical().realmGet$permissions().realmGet$phone_text()) {
					arrayAdapter.add(TEXT_STRING_RESOURCE);
				}
				if (contactsData.realmGet$technical().realmGet$permissions().realmGet$email()) {
					arrayAdapter.add(EMAIL_STRING_RESOURCE);
				}
			}
		}
	}

	/**
	 * The technical contact drives the partner card and the support contact drives the technical
	 * card. Each card is hidden when its contact is null. With no contacts object at all, the
	 * method returns and leaves the layout as inflated.
	 */
	private void fillContactData() {
		if (contactsData == null) return;

		if (contactsData.realmGet$technical() != null) {
			partnerName.setText(contactsData.realmGet$technical().realmGet$name());
			partnerCompany.setText(contactsData.realmGet$technical().realmGet$company());
			partnerEmail.setText(contactsData.realmGet$technical().realmGet$email());
			partnerPhone.setText(contactsData.realmGet$technical().realmGet$phone());
			// The picture is loaded only when the URL is non-null, non-empty and passes
			// Utils.checkIfUrlExists; otherwise the default image is shown in its place.
			if (contactsData.realmGet$technical().realmGet$picture() != null &&
				!contactsData.realmGet$technical().realmGet$picture().isEmpty() && Utils.checkIfUrlExists(contactsData.realmGet$technical().realmGet$picture())) {

				partnerPictureDefault.setVisibility(View.GONE);
				partnerPicture.setVisibility(View.VISIBLE);

				Log.e(TAG, "picture contact: " + contactsData.realmGet$technical().realmGet$picture());

				if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
				// This cache stores nothing and never returns a hit, so every request for the
				// picture goes through the request queue.
				new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
					@Override
					public void putBitmap(String url, Bitmap bitmap) {
					}

					@Override
					public Bitmap getBitmap(String url) {
						return null;
					}
				}).get(contactsData.realmGet$technical().realmGet$picture(), ImageLoader.getImageListener(partnerPicture, 0, 0));

			} else {
				partnerPicture.setVisibility(View.GONE);
				partnerPictureDefault.setVisibility(View.VISIBLE);
			}
			partnerContainer.setVisibility(View.VISIBLE);
			partnerContainer.bringToFront();
		} else {
			partnerContainer.setVisibility(View.GONE);
		}

		if (contactsData.realmGet$support() != null) {

			technicalName.setText(contactsData.realmGet$support().realmGet$name());
			technicalEmail.setText(contactsData.realmGet$support().realmGet$email());
			technicalPhone.setText(contactsData.realmGet$support().realmGet$phone());

			String picture = contactsData.realmGet$support().realmGet$picture();

			Log.d(TAG, "picture contact support: " + picture);

			// The support picture URL is passed on as it is, with no existence check. In
			// loadPartnerPicture the partner logo drawable is set as the view's error image.
			loadPartnerPicture(technicalPicture, picture);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// This check reads the partner card's state, so the partner card has to be handled
			// first. When that card has been set to GONE, the support card gets a full-width,
			// wrap-content layout with 10 dp side margins.
			if (!partnerContainer.isShown()) {
				int margin = (int) Utils.convertDpToPx(getContext(), 10);
				params.setMargins(margin, 0, margin, 0);
				technicalContainer.setLayoutParams(params);
			}
			technicalContainer.setVisibility(View.VISIBLE);
		} else {
			technicalContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads url into the given network image view through a PictureLoader and sets a fixed
	 * drawable as the error image.
	 */
	private void loadPartnerPicture(JabltronNetworkImageView networkImageView, String url) {

		// The request queue is shared by the fragment; each call makes its own bitmap cache. The
		// cache lives only as long as this loader.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

		PictureLoader pictureLoader = new PictureLoader(requestQueue, new ImageLoader.ImageCache() {
			// This LruCache does not override sizeOf, so it counts entries rather than bytes and
			// keeps at most 40 bitmaps.
			private final LruCache<String, Bitmap> mCache = new LruCache<>(40);

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				mCache.put(url, bitmap);
			}

			@Override
			public Bitmap getBitmap(String url) {
				return mCache.get(url);
			}
		});

		networkImageView.setImageUrl(url, pictureLoader);
		networkImageView.setErrorImageResId(R.drawable.logo_talsazo_partner);
		networkImageView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Stops the request queue and closes the Realm, then sets both to null so the null checks that
	 * create them would make new ones.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		if (realm != null) {
			realm.close();
			realm = null;
		}
	}

	@Override
	public void onClick(View view) {

			int id = view.getId();
			// contact_button sits on the partner card and opens the technical contact's actions.
			// partner_button sits on the technical card and opens the support contact's actions.
			if (id == R.id.contact_button) {
				displayDialog(true);
			} else if (id == R.id.partner_button) {
				displayDialog(false);
			}
	}

	/**
	 * Adds a WaitDialog through the child fragment manager under the tag waitDialog; dismissWait
	 * removes that same instance.
	 */
	private void showWait() {
		waitDialog = WaitDialog.newInstance(true);
		getChildFragmentManager().beginTransaction().add(waitDialog, "waitDialog").commit();
	}

	private void dismissWait() {
		if (waitDialog != null) {
			getChildFragmentManager().beginTransaction().remove(waitDialog).commit();
		}
	}
}
