/*
 * Runs a password-change form made of three inline text preferences with a Done menu action. On
 * the list's first draw, focus goes to the old-password field and the keyboard is shown, and
 * onPause hides it. Done validates locally, then posts the encoded passwords to
 * changePassword.json behind a wait dialog. Success finishes the activity; a reported error shows
 * a message and clears the fields for another try.
 */
package cz.talsazo.myjablotron.fragments.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.view.preferences.InlineEditTextPreference;
import cz.dalmenia.core.comm.api.Request;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordResetFragment extends PreferenceFragment {
	private static final String TAG = "PasswordResetFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		addPreferencesFromResource(R.xml.password_reset);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.done, menu);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getListView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

		// The listener removes itself on its first call, so focus and keyboard are set once, after
		// the rows exist; returning true lets that draw proceed.
		getListView().getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						getListView().getViewTreeObserver().removeOnPreDrawListener(this);
						((InlineEditTextPreference) getPreferenceScreen().findPreference(getString(R.string.old_password))).getEditText().requestFocus();
						showKeyboard();
						return true;
					}
				});

		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_menu_main_item_settings);
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard();
	}

	private void showKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// toggleSoftInput flips the current state, so calling it while the keyboard is already up
		// hides it; clearPreferences also calls this after a failed request.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Needs the fragment's view to exist to get a window token.
		inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Checks run in order and the first failure shows a toast and stops. An empty old password
		// gets the auth message, an empty new or repeat field gets invalid, differing entries get
		// mismatch, and a new password under 3 characters gets invalid. For example "ab"/"ab"
		// passes the match check but fails on length.
		if (item.getItemId() == R.id.item_done) {
			String old = ((InlineEditTextPreference) getPreferenceScreen().findPreference(getString(R.string.old_password))).getText();

			if (TextUtils.isEmpty(old)) {
				Toast.makeText(getActivity(), R.string.sets_application_password_change_error_auth, Toast.LENGTH_SHORT).show();
				return true;
			}

			String pass1 = ((InlineEditTextPreference) getPreferenceScreen().findPreference(getString(R.string.new_password))).getText();

			if (TextUtils.isEmpty(pass1)) {
				Toast.makeText(getActivity(), R.string.sets_application_password_change_error_invalid, Toast.LENGTH_SHORT).show();
				return true;
			}

			String pass2 = ((InlineEditTextPreference) getPreferenceScreen().findPreference(getString(R.string.new_password_again))).getText();

			if (TextUtils.isEmpty(pass2)) {
				Toast.makeText(getActivity(), R.string.sets_application_password_change_error_invalid, Toast.LENGTH_SHORT).show();
				return true;
			}

			if (!pass1.equals(pass2)) {
				Toast.makeText(getActivity(), R.string.sets_application_password_change_error_mismatch, Toast.LENGTH_SHORT).show();
				return true;
			}

			if (pass1.length() < 3) {
				Toast.makeText(getActivity(), R.string.sets_application_password_change_error_invalid, Toast.LENGTH_SHORT).show();
				return true;
			}

			hideKeyboard();
			sendPasswords(old, pass1, pass2);

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void sendPasswords(String old, String pass1, String pass2) {
		// Each value goes through Utils.encode before being joined as key=value pairs with &; both
		// new entries are sent.
		String param = "current_password=" + Utils.encode(old) + "&new_password=" + Utils.encode(pass1) + "&new_password_again=" + Utils.encode(pass2);

		final WaitDialog dialog = WaitDialog.newInstance(true);

		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.add(dialog, "waitDialog");
		// Allowing state loss lets the wait dialog be added even after the activity has saved its
		// state.
		ft.commitAllowingStateLoss();

		Request.INSTANCE.makeRequest("changePassword.json", param, new Response.Listener<JSONObject>() {
			@Override
			@SuppressLint("StringFormatInvalid")
			public void onResponse(JSONObject response) {
				// Dismissed before any parsing, so a JSONException below still leaves the dialog
				// closed; the error path dismisses it the same way.
				dialog.dismissAllowingStateLoss();

				try {
					if (response.getBoolean("status")) {
						if (getActivity() != null) {
							// The toast is built after finish() using the same activity as its
							// context.
							getActivity().finish();

							Toast.makeText(getActivity(), String.format(getString(R.string.sets_application_password_change_success), "Acme Secure\u200b"), Toast.LENGTH_SHORT).show();
						}
					} else {
						if (getActivity() == null) {
							return;
						}

						// An unrecognised error_status shows no toast but still clears the fields;
						// a missing error_status throws JSONException, which is logged, and the
						// fields are kept.
						String statusString = response.getString("error_status");

						if (statusString.equals("not_logged_in")) {
							Toast.makeText(getActivity(), R.string.sets_application_password_change_error_auth, Toast.LENGTH_SHORT).show();
						} else if (statusString.equals("password_change_failed")) {
							Toast.makeText(getActivity(), R.string.sets_application_password_change_error_invalid, Toast.LENGTH_SHORT).show();
						} else if (statusString.equals("password_mismatch")) {
							Toast.makeText(getActivity(), R.string.sets_application_password_change_error_mismatch, Toast.LENGTH_SHORT).show();
						}

						clearPreferences();
					}
				} catch (JSONException e) {
					Log.e(TAG, "", e);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismissAllowingStateLoss();

				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.sets_application_password_change_error_invalid, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Empties all three edit texts, puts focus back on the old-password field and calls
	 * showKeyboard; preferences that are not found are skipped.
	 */
	private void clearPreferences() {
		InlineEditTextPreference oldPass = (InlineEditTextPreference) getPreferenceScreen().findPreference(getString(R.string.old_password));

		if (oldPass != null) {
			oldPass.getEditText().setText(null);
			oldPass.getEditText().requestFocus();
		}

		InlineEditTextPreference newPass1 = (InlineEditTextPreference) getPreferenceScreen().findPreference(getString(R.string.new_password));

		if (newPass1 != null) {
			newPass1.getEditText().setText(null);
		}

		InlineEditTextPreference newPass2 = (InlineEditTextPreference) getPreferenceScreen().findPreference(getString(R.string.new_password_again));

		if (newPass2 != null) {
			newPass2.getEditText().setText(null);
		}

		showKeyboard();
	}
}
