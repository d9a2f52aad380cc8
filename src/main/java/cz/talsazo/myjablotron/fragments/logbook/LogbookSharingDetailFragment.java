/*
 * Edits one entry of a logbook's sharing list: the recipient email and four permission flags. The
 * arguments give a logbook id and a list position, and position -1 means a new entry. After the
 * activity is created, a loader reads the logbook row, and onLoadFinished fills the preference
 * screen once. Each preference edit updates the m* fields. The confirm or delete menu then builds
 * a whole new list and posts it to updateLogbookService.json. When the reply has a true status,
 * the list is written to the local provider and the activity finishes.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.model.LogbookSharedWithUser;
import cz.talsazo.myjablotron.provider.LogbookMeta;
import cz.talsazo.myjablotron.provider.LogbookSharedWithUserMeta;
import cz.talsazo.myjablotron.view.preferences.SummaryEditTextPreference;
import cz.dalmenia.core.comm.api.Request;

import java.util.ArrayList;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LogbookSharingDetailFragment extends ConfirmationFragment implements Preference.OnPreferenceChangeListener, LoaderManager.LoaderCallbacks<Cursor> {
	
	private final static String TAG                        = "LogbookSharingDetailFragment";

	/**
	 * These keys are looked up with findPreference in initPreferences and compared in
	 * onPreferenceChange. They must match the keys in the logbook_sharing_settings resource, or
	 * findPreference returns null and the following calls fail.
	 */
	private final static String SHARING_EMAIL			   = "SHARING_EMAIL";
	private final static String SHARING_CURRENT_LOCATION   = "SHARING_CURRENT_LOCATION";
	private final static String SHARING_HISTORY_READ	   = "SHARING_HISTORY_READ";
	private final static String SHARING_HISTORY_MODIFY     = "SHARING_HISTORY_MODIFY";
	private final static String SHARING_SETTINGS_MODIFY    = "SHARING_SETTINGS_MODIFY";

	/**
	 * Any preference edit sets this flag and nothing resets it, so hasChanges stays true even if
	 * the user puts a value back to what it was.
	 */
	private boolean mIsChanged = false;
	private boolean mIsNewUser = false;

	/**
	 * Index into mLogbook.sharedWithUsers of the entry being edited, or -1 when a new entry is
	 * added.
	 */
	private int mPosition;
	private Logbook mLogbook;
	/**
	 * Comes from the "id" argument and is the logbook key for the loader, the duplicate-contact
	 * check and the local update after a successful save.
	 */
	private int mLogbookId;

	/**
	 * Working values of the edited entry. initPreferences fills them, onPreferenceChange updates
	 * them, and getListChanges reads them.
	 */
	private String mEmail;
	private boolean mCanLocation;
	private boolean mCanReadHistory;
	private boolean mCanModifyHistory;
	private boolean mCanModifySettings;

	/**
	 * Pass -1 as pPosition to open the screen for adding a new recipient.
	 */
	public static LogbookSharingDetailFragment newInstance(int pLocationSharingId, int pPosition) {
		LogbookSharingDetailFragment lFragment = new LogbookSharingDetailFragment();

		Bundle lArguments = new Bundle();
		lArguments.putInt("id",pLocationSharingId);
		lArguments.putInt("position", pPosition);

		lFragment.setArguments(lArguments);
		return lFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.logbook_sharing_settings);

		Bundle lArguments = getArguments();
		// Without arguments the method returns early, so position and id both stay 0 and the
		// options menu is never enabled.
		if (lArguments == null) {
			return;
		}

		mPosition = lArguments.getInt("position");
		mLogbookId = lArguments.getInt("id");

		if (mPosition == -1) {
			mIsNewUser = true;
		}

		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.logbook_sets_sharing);
		// Loader id 0 must match the destroyLoader(0) call in onLoadFinished.
		getLoaderManager().initLoader(0, null, this);
	}

	private void initPreferences(Cursor pCursor) {

		mLogbook = LogbookMeta.make(pCursor);

		if (mPosition != -1) {
			// An index outside the list throws here. If the stored entry is null, the fields keep
			// their defaults: a null email and all permissions false.
			LogbookSharedWithUser lSharedUser = mLogbook.sharedWithUsers.get(mPosition);
			if (lSharedUser != null) {
				mEmail = lSharedUser.target;
				mCanLocation = lSharedUser.canCurrentLocation;
				mCanModifyHistory = lSharedUser.canModifyLocationHistory;
				mCanReadHistory = lSharedUser.canReadLocationHistory;
				mCanModifySettings = lSharedUser.canModifySettings;
			}
		} else {
			mEmail = "";
			mCanLocation = false;
			mCanReadHistory = false;
			mCanModifyHistory = false;
			mCanModifySettings = false;
		}

		SummaryEditTextPreference lEmail = (SummaryEditTextPreference) findPreference(SHARING_EMAIL);
		lEmail.setDefaultValue(mEmail);
		lEmail.setText(mEmail);
		// Not persistent, so edits never reach shared preferences. The values live only in the
		// fields until they are sent as part of the list.
		lEmail.setPersistent(false);
		// Only a new entry may type an email; an existing entry keeps its target and can change
		// only its permissions.
		lEmail.setEnabled(mIsNewUser);
		lEmail.setOnPreferenceChangeListener(this);

		CheckBoxPreference lLocation = (CheckBoxPreference) findPreference(SHARING_CURRENT_LOCATION);
		lLocation.setOnPreferenceChangeListener(this);
		lLocation.setChecked(mCanLocation);
		lLocation.setPersistent(false);

		CheckBoxPreference lHistoryRead = (CheckBoxPreference) findPreference(SHARING_HISTORY_READ);
		lHistoryRead.setOnPreferenceChangeListener(this);
		lHistoryRead.setChecked(mCanReadHistory);
		lHistoryRead.setPersistent(false);

		CheckBoxPreference lHistoryModify = (CheckBoxPreference) findPreference(SHARING_HISTORY_MODIFY);
		lHistoryModify.setOnPreferenceChangeListener(this);
		lHistoryModify.setChecked(mCanModifyHistory);
		lHistoryModify.setPersistent(false);

		CheckBoxPreference lSettingsModify = (CheckBoxPreference) findPreference(SHARING_SETTINGS_MODIFY);
		lSettingsModify.setOnPreferenceChangeListener(this);
		lSettingsModify.setChecked(mCanModifySettings);
		lSettingsModify.setPersistent(false);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.device_service_notification_detail_menu, menu);
		// The delete item is hidden for a new entry because there is no position to remove.
		// remove(-1) on the list would throw.
		menu.findItem(R.id.copy_menu).setVisible(false);

		if (mIsNewUser) {
			menu.findItem(R.id.delete_menu).setVisible(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.confirm_menu) {

			// getListChanges runs before the duplicate check, so an invalid email or an empty
			// permission set is reported first. For example, a new entry with a valid email that
			// the logbook already shares with passes getListChanges, then fails
			// isSharingContactNew, and nothing is sent.
			ArrayList<LogbookSharedWithUser> lSharedWithUsers = getListChanges();

			if (mIsNewUser && !LogbookMeta.isSharingContactNew(mEmail, mLogbookId)) {
				Toast.makeText(getActivity(), R.string.sets_sharing_detail_contact_exists, Toast.LENGTH_SHORT).show();
				return true;
			}

			if (lSharedWithUsers == null) {
				return true;
			}

			// The same list goes out in two forms: a string stored in the local provider after
			// success, and JSON that is URL-encoded into the request body.
			String lDatabase = LogbookSharedWithUserMeta.getSharedUsersString(lSharedWithUsers);

			String lSettings = LogbookSharedWithUserMeta.getSharedUsers(lSharedWithUsers).toString();
			String lSettingsUrlEncoded = Utils.encode(lSettings);

			// serviceId is taken from the loaded Logbook's id, not from mLogbookId.
			String lRequestParams = "serviceId=" + mLogbook.id
					+ "&data=" + lSettingsUrlEncoded;

			showWaitFragment();
			updateSettings(lSettingsUrlEncoded,lRequestParams,lDatabase);

		} else if (itemId == R.id.delete_menu) {

			// Deleting removes the entry from a copy and then sends the whole remaining list, so a
			// refused or failed delete leaves the loaded list whole. The request always carries the
			// full sharing list, never a single change.
			ArrayList<LogbookSharedWithUser> lSharedWithUsers = new ArrayList<>(mLogbook.sharedWithUsers);
			// mPosition is an int, so this calls the index overload of remove and drops the entry
			// at that position.
			lSharedWithUsers.remove(mPosition);

			String lSettings = LogbookSharedWithUserMeta.getSharedUsers(lSharedWithUsers).toString();
			String lSettingsUrlEncoded = Utils.encode(lSettings);

			String lRequestParams = "serviceId=" + mLogbook.id
					+ "&data=" + lSettingsUrlEncoded;

			String lDatabase = LogbookSharedWithUserMeta.getSharedUsersString(lSharedWithUsers);

			showWaitFragment();
			updateSettings(lSettingsUrlEncoded,lRequestParams,lDatabase);

		}

		return true;
	}

	/**
	 * The wait dialog is dismissed on every path: success, false status, a missing or non-boolean
	 * "status" key (JSONException), and a network error. On success, the list string is written
	 * through LogbookMeta and the activity is finished before the dismiss.
	 */
	private void updateSettings(final String pSettings, String pRequestParams, final String pDatabase) {
		Request.INSTANCE.makeRequest("updateLogbookService.json", pRequestParams, new Response.Listener<JSONObject>() {
			@Override
			@SuppressLint("StringFormatInvalid")
			public void onResponse(JSONObject response) {
				try {
					Log.e(null, response.toString());

					if (response.getBoolean("status")) {
						LogbookMeta.updateSharedUsers(mLogbookId, pDatabase);
						getActivity().finish();
					} else {
						Toast.makeText(getActivity(), String.format(getString(R.string.logbook_sets_sharing_error_settings_not_saved), "Example Provider"), Toast.LENGTH_LONG).show();
					}

					dismissWaitFragment();

				} catch (JSONException e) {
					Toast.makeText(getActivity(), String.format(getString(R.string.logbook_sets_sharing_error_settings_not_saved), "Example Provider"), Toast.LENGTH_LONG).show();
					Log.e(TAG, "updateSettings", e);

					dismissWaitFragment();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "updateSettings", error);
				Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();

				dismissWaitFragment();
			}
		});
	}

	// Validates the edited entry and writes it into a copy of the logbook's shared user list
	private ArrayList<LogbookSharedWithUser> getListChanges() {
		// A copy, so a refused or failed save leaves mLogbook.sharedWithUsers as loaded and a
		// retry starts from it again.
		ArrayList<LogbookSharedWithUser> lSharedWithUsers = new ArrayList<>(mLogbook.sharedWithUsers);

		if (!Utils.validateEmailAddress(mEmail)) {
			Toast.makeText(getActivity(), R.string.logbook_sets_sharing_error_email_address_invalid, Toast.LENGTH_SHORT).show();
			return null;
		}

		// At least one of the four permissions must be on. With all four false, a toast is shown
		// and null is returned, so the caller sends nothing.
		if (!mCanLocation && !mCanReadHistory && (!mCanModifyHistory && !mCanModifySettings)) {
			Toast.makeText(getActivity(),R.string.logbook_sets_sharing_error_no_permission_selected, Toast.LENGTH_SHORT).show();
			return null;
		}

		// A fresh object is built from the fields and replaces the old entry, and its target type
		// is always email.
		LogbookSharedWithUser lSharedUser = new LogbookSharedWithUser();
		lSharedUser.target = mEmail;
		lSharedUser.targetType = LogbookSharedWithUser.TargetType.email;
		lSharedUser.canCurrentLocation = mCanLocation;
		lSharedUser.canReadLocationHistory = mCanReadHistory;
		lSharedUser.canModifyLocationHistory = mCanModifyHistory;
		lSharedUser.canModifySettings = mCanModifySettings;

		if (mIsNewUser) {
			lSharedWithUsers.add(lSharedUser);
		} else {
			// Replacing in place keeps every other entry at its index, so the list keeps its order
			// on the server.
			lSharedWithUsers.set(mPosition,lSharedUser);
		}

		return lSharedWithUsers;
	}

	@Override
	public boolean shouldPresentConfirmationDialog() {
		return true;
	}

	@Override
	public Map.Entry<Object, String> getChanges() {
		return null;
	}

	@Override
	public boolean shouldStopBack() {
		return true;
	}

	/**
	 * Read by the ConfirmationFragment base, together with shouldPresentConfirmationDialog and
	 * shouldStopBack.
	 */
	@Override
	public boolean hasChanges() {
		return mIsChanged;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals(SHARING_EMAIL)) {
			mEmail = (String) newValue;
			preference.setSummary((String)newValue);
		} else if (preference.getKey().equals(SHARING_CURRENT_LOCATION)) {
			mCanLocation = (boolean) newValue;
		} else if (preference.getKey().equals(SHARING_HISTORY_READ)) {
			mCanReadHistory = (boolean) newValue;
		} else if (preference.getKey().equals(SHARING_HISTORY_MODIFY)) {
			mCanModifyHistory = (boolean) newValue;
		} else if (preference.getKey().equals(SHARING_SETTINGS_MODIFY)) {
			mCanModifySettings = (boolean) newValue;
		}

		if (newValue instanceof CheckBoxPreference) {
			((CheckBoxPreference)preference).setChecked((boolean)newValue);
		}

		mIsChanged = true;
		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return LogbookMeta.getLoaderWithId(mLogbookId, getActivity());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// With no row, nothing is initialised and mLogbook stays null. After the first fill the
		// loader is destroyed, so later data changes do not call initPreferences again over the
		// user's unsaved edits.
		if (data.moveToFirst()) {
			initPreferences(data);

			if (isAdded()) {
				getLoaderManager().destroyLoader(0);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	/**
	 * The dialog is added under the tag "waitDialogGlobal", which dismissWaitFragment searches
	 * for. commitAllowingStateLoss lets the transaction run even after the activity has saved its
	 * state.
	 */
	public void showWaitFragment() {
		WaitDialog lWaitDialog = WaitDialog.newInstance(true);
		FragmentTransaction lFT = getActivity().getSupportFragmentManager().beginTransaction();
		lFT.add(lWaitDialog, "waitDialogGlobal");
		lFT.commitAllowingStateLoss();
	}

	/**
	 * If no dialog with the tag is found, the transaction is left uncommitted. An
	 * IllegalArgumentException during removal is logged and swallowed.
	 */
	public void dismissWaitFragment() {
		try {
			FragmentTransaction lFT = getActivity().getSupportFragmentManager().beginTransaction();
			Fragment lFragment = getActivity().getSupportFragmentManager().findFragmentByTag("waitDialogGlobal");

			if (lFragment != null) {
				lFT.remove(lFragment);
				lFT.commitAllowingStateLoss();
			}

		} catch (IllegalArgumentException e) {
			Log.e(TAG, "dismissWaitFragment", e);
		}
	}
}
