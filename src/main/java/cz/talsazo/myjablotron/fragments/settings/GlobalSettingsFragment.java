/*
 * Builds the global settings preference screen and keeps its switches in step with the
 * authorization store and a remote settings service. Each onResume re-inflates the XML. It wires
 * intents for the password and custom webservice entries, drops entries hidden by build flags or
 * by missing fingerprint hardware, then sets up the authorization section. Preference edits arrive
 * in onSharedPreferenceChanged, which is registered in initialize and unregistered in onPause, and
 * are pushed into JAAuthorization. The newsletter box is never saved locally: its state is read
 * from getGlobalSettings.json and written through updateGlobalSettings.json, with a loader shown
 * during each call.
 */
package cz.talsazo.myjablotron.fragments.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.GlobalSettingsActivity;
import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.LocalizationHelper;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.view.preferences.CheckBoxPreferenceWithLoader;
import cz.dalmenia.core.comm.api.Request;
import cz.dalmenia.libs.authorization.Authorization;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static String TAG = "GlobalSettingsFragment";
	/**
	 * Reassigned on every initialize; the network callbacks read this field when they fire, so
	 * they update the preference from the latest inflate.
	 */
	private CheckBoxPreferenceWithLoader newsLetterPrefs;
	/**
	 * Assigned in setAuthorizationSection and read by checkAutologinSettings even after being
	 * removed from its category, since removal does not clear the field.
	 */
	CheckBoxPreference touchIdSignInPreference;
	CheckBoxPreference touchIdControlPreference;
	private CheckBoxPreference autoLoginPreference;
	/**
	 * Set once checkAutologinSettings has started sign-in, so re-running initialize on each resume
	 * does not start it again for this fragment instance.
	 */
	private boolean authorizationRequested;

	public GlobalSettingsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the screen and its checked states are rebuilt from current
		// authorization data each time the user returns.
		initialize();
		super.onResume();
	}

	private void initialize() {
		PreferenceScreen preferenceScreen = getPreferenceScreen();

		if (preferenceScreen != null) {
			// remove previously added preferences before inflating them again
			preferenceScreen.removeAll();
		}

		addPreferencesFromResource(R.xml.global_settings);

		// Registered on each resume and unregistered in onPause, keeping registrations paired.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		// ---------------------------- PASSWORD RESET
		Preference passwordPreference = findPreference(getString(R.string.changesPassKey));
		if (passwordPreference != null) {
			Intent i = new Intent(getActivity(), GlobalSettingsActivity.class);
			i.setAction(getActivity().getPackageName() + ".action.ACCOUNT_SETTINGS");
			passwordPreference.setIntent(i);
		}

		// ---------------------------- NEWSLETTER
		newsLetterPrefs = (CheckBoxPreferenceWithLoader) findPreference(getString(R.string.newsletterKey));

		// Both branches of the listener return false, so a tap never toggles the box itself; its
		// checked state changes only when getReceiveNewsletterSettings reads back the server
		// value. Unticking asks for confirmation first, while ticking sends true straight away.
		if (BuildConfig.FEATURE_NEWSLETTER) {
			getReceiveNewsletterSettings();
			newsLetterPrefs.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					if (!((Boolean) newValue)) {
						showControlWithCodeDialog((CheckBoxPreferenceWithLoader) preference);

						return false;
					} else {
						updateReceiveNewsletterSettings(true);
					}

					return false;
				}
			});
		} else {
			PreferenceCategory globalSettingsTab = (PreferenceCategory) findPreference("user_account_category");
			globalSettingsTab.removePreference(newsLetterPrefs);
		}

		// ---------------------------- HELP_US_IMPROVE
		PreferenceCategory additionalCategory = (PreferenceCategory) findPreference("sets_application_additional_options");

		CheckBoxPreference helpUsImprovePrefs = (CheckBoxPreference) findPreference(getString(R.string.helpImproveKey));

		if (BuildConfig.FEATURE_HELP_US_IMPROVE) {
			setACRA(helpUsImprovePrefs);
		} else {
			additionalCategory.removePreference(helpUsImprovePrefs);
		}

		// ---------------------------- Custom webservice
		Preference customWebservicePrefs = findPreference("custom_webservice_key");

		// The custom webservice entry is kept only in local-debug, developer-debug or validation
		// builds.
		if (Application.isLocalDebug() || Application.isDeveloperDebug() || Application.isValidation()) {
			String action = getActivity().getPackageName() + ".action.CUSTOM_WEBSERVICE";

			Intent i = new Intent(getActivity(), GlobalSettingsActivity.class);
			i.setAction(action);

			customWebservicePrefs.setIntent(i);
		} else {
			PreferenceCategory globalSettingsTab = (PreferenceCategory) findPreference("sets_application_additional_options");
			globalSettingsTab.removePreference(customWebservicePrefs);
		}

		// ----------- Removal of empty categories

		if (additionalCategory.getPreferenceCount() == 0) {
			PreferenceScreen globalSettingsPreferenceScreen = (PreferenceScreen) findPreference("global_settings_prefs");
			globalSettingsPreferenceScreen.removePreference(additionalCategory);
		}

		// Runs last because it looks up the authorization preferences inflated above.
		setAuthorizationSection();
	}

	/**
	 * When users may not opt out, the box is forced checked and disabled. Otherwise each toggle
	 * saves the value under helpImproveKey, enables or disables the logger, and calls startLogger
	 * in both cases; returning true lets the preference store the value as well.
	 */
	private void setACRA(CheckBoxPreference helpUsImprovePrefs) {
		if (!BuildConfig.LOG_ALLOW_USER_DISABLE) {
			helpUsImprovePrefs.setChecked(true);
			helpUsImprovePrefs.setEnabled(false);
		} else {
			helpUsImprovePrefs.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					Application application = Application.getApplication();
					boolean help_improve_app = (boolean) newValue;
					StoreHelper.INSTANCE.saveBoolean(getString(R.string.helpImproveKey), help_improve_app);
					if (help_improve_app) {
						application.enableLogger();
					} else {
						application.disableLogger();
					}
					application.startLogger();

					return true;
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Adds top and bottom padding of the library's settings dimension; left and right stay 0.
		view.setPadding(0, getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.default_settings_dimen), 0, getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.default_settings_dimen));
		hideOverscroll(view);

		return view;
	}

	private void hideOverscroll(View view) {

		for (View child : getAllChildren(view)) {
			if (child instanceof ListView) {
				child.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			}
		}
	}

	/**
	 * Depth-first list of the descendants of v, excluding v itself unless v is not a group. A leaf
	 * returns itself, so each leaf child is added once directly and once from its own recursion: a
	 * group holding one ListView yields [ListView, ListView], which only repeats the overscroll
	 * setting.
	 */
	private ArrayList<View> getAllChildren(View v) {

		if (!(v instanceof ViewGroup)) {
			ArrayList<View> viewArrayList = new ArrayList<>();
			viewArrayList.add(v);
			return viewArrayList;
		}

		ArrayList<View> result = new ArrayList<>();

		ViewGroup vg = (ViewGroup) v;
		for (int i = 0; i < vg.getChildCount(); i++) {

			View child = vg.getChildAt(i);

			ArrayList<View> viewArrayList = new ArrayList<>();
			viewArrayList.add(child);
			viewArrayList.addAll(getAllChildren(child));

			result.addAll(viewArrayList);
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// If auto-login is unchecked when the fragment is destroyed, all stored accounts are
		// deleted.
		if (autoLoginPreference != null && !autoLoginPreference.isChecked()) {
			JAAuthorization.deleteAllAccounts();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals(getString(R.string.language_key))) {
			LocalizationHelper.setLanguage(sharedPreferences.getString(key, ""));

			System.exit(0);
		} else if (key.equals(getString(R.string.autologin_key))) {
			boolean autoLogin = sharedPreferences.getBoolean(key, false);

			setRememberAccessData(autoLogin);

			// Turning auto-login on with no stored account starts sign-in immediately.
			if (autoLogin && !JAAuthorization.isAnyAccountPresent()) {
				JAAuthorization.startAuthorization();
			}
		} else if (key.equals(getString(R.string.touchIdSignIn))) {
			boolean touchIdEnabled = sharedPreferences.getBoolean(key, false);

			setFingerprintLoginSettings(touchIdEnabled);

			// Re-run after either fingerprint change so the auto-login lock follows the new state.
			checkAutologinSettings();
		} else if (key.equals(getString(R.string.touchIdControl))) {
			boolean touchIdEnabled = sharedPreferences.getBoolean(key, false);
			JAAuthorization.setFingerprintControlCheckRequired(touchIdEnabled);

			// Turning fingerprint control off also deletes stored codes.
			if (!touchIdEnabled) {
				JAAuthorization.deleteAllCodes();
			}

			checkAutologinSettings();
		}
	}

	/**
	 * Without fingerprint hardware, both fingerprint entries are removed and both stored flags
	 * cleared. With hardware, an entry whose build feature is off is unchecked, cleared and
	 * removed. Otherwise it is enabled and shows the stored value when isFingerPrintEnabled is
	 * true, or is disabled and unchecked when it is false. checkAutologinSettings then runs.
	 */
	private void setAuthorizationSection() {
		PreferenceCategory consoleTab = (PreferenceCategory) findPreference("authorization_category");

		autoLoginPreference = (CheckBoxPreference) findPreference(getString(R.string.autologin_key));
		autoLoginPreference.setChecked(getRememberAccessData());

		touchIdSignInPreference = (CheckBoxPreference) findPreference(getString(R.string.touchIdSignIn));
		touchIdControlPreference = (CheckBoxPreference) findPreference(getString(R.string.touchIdControl));

		if (!Authorization.isFingerprintHardwareDetected(getContext())) {
			consoleTab.removePreference(touchIdSignInPreference);
			consoleTab.removePreference(touchIdControlPreference);

			// These setters write only when an account exists; with none, the stored flags are
			// left unchanged.
			setFingerprintLoginSettings(false);
			setFingerprintControlSettings(false);
		} else {
			if (!BuildConfig.FEATURE_TOUCH_ID_SIGN_IN) {
				touchIdSignInPreference.setChecked(false);
				setFingerprintLoginSettings(false);
				consoleTab.removePreference(touchIdSignInPreference);
			} else {
				if (Authorization.isFingerPrintEnabled(getContext())) {
					touchIdSignInPreference.setEnabled(true);
					touchIdSignInPreference.setChecked(getFingerprintLoginSettings());
				} else {
					touchIdSignInPreference.setEnabled(false);
					touchIdSignInPreference.setChecked(false);
				}
			}

			if (!BuildConfig.FEATURE_TOUCH_ID_CONTROL) {
				touchIdControlPreference.setChecked(false);
				setFingerprintControlSettings(false);
				consoleTab.removePreference(touchIdControlPreference);
			} else {
				if (Authorization.isFingerPrintEnabled(getContext())) {
					touchIdControlPreference.setEnabled(true);
					touchIdControlPreference.setChecked(getFingerprintControlSettings());
				} else {
					touchIdControlPreference.setEnabled(false);
					touchIdControlPreference.setChecked(false);
				}
			}
		}

		checkAutologinSettings();
	}

	/**
	 * Confirmation before unsubscribing: Yes sends false, and Cancel does nothing, so the box
	 * stays checked because the change listener returned false.
	 */
	private void showControlWithCodeDialog(final CheckBoxPreference preference) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage(R.string.sets_application_newsletter_message);

		dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface theDialog, int id) {
				updateReceiveNewsletterSettings(false);
			}
		});

		dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface theDialog, int id) {
			}
		});

		dialog.create().show();
	}

	/**
	 * Sends accepts_newsletters=true or false; on success it re-reads the settings instead of
	 * trusting the request, and on error it only hides the loader, leaving the box as it was.
	 */
	private void updateReceiveNewsletterSettings(boolean state) {
		String param = "accepts_newsletters=" + state;
		newsLetterPrefs.showLoader();
		Request.INSTANCE.makeRequest("updateGlobalSettings.json", param, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject object) {
				getReceiveNewsletterSettings();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				newsLetterPrefs.hideLoader();
			}
		});
	}

	private void getReceiveNewsletterSettings() {
		newsLetterPrefs.showLoader();
		Request.INSTANCE.makeRequest("getGlobalSettings.json", null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject object) {
				try {
					// If status is false or the fragment is detached, the box is left untouched,
					// but the loader is still hidden below; a missing key throws JSONException,
					// which is logged and also falls through to hideLoader.
					if (object.getBoolean("status") && getActivity() != null && isAdded()) {
						boolean newsletterState = object.getBoolean("accepts_newsletters");

						newsLetterPrefs.setChecked(newsletterState);
					}
				} catch (JSONException e) {
					Log.e(TAG, "onResponse: ", e);
				}

				newsLetterPrefs.hideLoader();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				newsLetterPrefs.hideLoader();
			}
		});
	}

	private boolean getRememberAccessData() {
		return JAAuthorization.rememberUserAccessData();
	}

	private void setRememberAccessData(boolean enabled) {
		JAAuthorization.setRememberUserAccessData(enabled);
	}

	/**
	 * Reports true only when an account exists as well as the stored flag being set; the control
	 * getter below follows the same rule.
	 */
	private boolean getFingerprintLoginSettings() {
		return JAAuthorization.isAnyAccountPresent() && JAAuthorization.isFingerprintLoginCheckRequired();
	}

	private void setFingerprintLoginSettings(boolean enabled) {
		if (JAAuthorization.isAnyAccountPresent()) {
			JAAuthorization.setFingerprintLoginCheckRequired(enabled);
		}
	}

	private boolean getFingerprintControlSettings() {
		return JAAuthorization.isAnyAccountPresent() && JAAuthorization.isFingerprintControlCheckRequired();
	}

	private void setFingerprintControlSettings(boolean enabled) {
		if (JAAuthorization.isAnyAccountPresent()) {
			JAAuthorization.setFingerprintControlCheckRequired(enabled);
		}
	}

	/**
	 * While either fingerprint option is checked, auto-login is forced on, locked and
	 * remember-access-data is set; otherwise it is only re-enabled and keeps its checked state.
	 * setChecked persists the value, which can also fire the auto-login branch of
	 * onSharedPreferenceChanged while the listener is registered.
	 */
	private void checkAutologinSettings() {
		if (touchIdSignInPreference.isChecked() || touchIdControlPreference.isChecked()) {
			autoLoginPreference.setChecked(true);
			autoLoginPreference.setEnabled(false);

			setRememberAccessData(true);
		} else {
			autoLoginPreference.setEnabled(true);
		}

		// Also covers auto-login that was already on, so sign-in starts once per screen instance
		// when it is checked and no account exists.
		if (!authorizationRequested && autoLoginPreference.isChecked() && !JAAuthorization.isAnyAccountPresent()) {
			authorizationRequested = true;
			JAAuthorization.startAuthorization();
		}
	}
}
