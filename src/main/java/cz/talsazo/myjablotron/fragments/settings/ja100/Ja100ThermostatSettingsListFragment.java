/*
 * Loads thermostat settings rows through a cursor loader and turns each row into a preference
 * entry whose click starts the thermostat settings screen for that thermostat. The loader starts
 * once the activity exists. Each finished load builds a new root screen and swaps it in whole, so
 * a later load replaces every earlier entry. The action bar title is set again on each resume.
 */
package cz.talsazo.myjablotron.fragments.settings.ja100;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.model.SettingsJa100Thermostat;
import cz.talsazo.myjablotron.provider.SettingsJa100ThermostatMeta;

import io.realm.Realm;

import net.jablonet.mobile.R;

public class Ja100ThermostatSettingsListFragment extends PreferenceFragment
		implements LoaderManager.LoaderCallbacks<Cursor> {

	private Realm realm;

	private DeviceInterface mDeviceInterface;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement DeviceInterface, otherwise this cast throws
		// ClassCastException during attach.
		mDeviceInterface = (DeviceInterface) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Initialize an empty cursor loader
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();

		/** Getting the actionbar reference and setting the title */
		ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
		ab.setTitle(R.string.devices_detail_menu_item_settings);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The id and args are ignored, so every loader id gets the same thermostat settings query.
		return SettingsJa100ThermostatMeta.getLoader(getActivity(), null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		// An empty cursor sets an empty root screen, so rows from an earlier load are cleared.
		if (!data.moveToFirst()) {
			setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
			return;
		}

		// The new root is filled completely and set only after the loop, so the user never sees a
		// half-built list.
		PreferenceScreen mainPS = getPreferenceManager().createPreferenceScreen(getActivity());
		do {
			// make reads the row at the cursor's current position, so it must run before
			// moveToNext.
			SettingsJa100Thermostat settings = SettingsJa100ThermostatMeta.make(data);

			PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(getActivity());
			// The action is the package name plus a fixed suffix; for a package p it becomes
			// "p.action.ja100.THERMOSTAT_SETTINGS".
			Intent intent = new Intent(getActivity().getPackageName()+".action.ja100.THERMOSTAT_SETTINGS");
			// SINGLE_TOP reuses the target activity through onNewIntent when it is already on top
			// of the stack, instead of stacking a second copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The receiving screen reads these extras under the keys "thermostatIndex" and "name".
			intent.putExtra("thermostatIndex", settings.realmGet$thermostatIndex());
			intent.putExtra("name", settings.realmGet$thermostatName());

			ps.setIntent(intent);
			ps.setTitle(settings.realmGet$thermostatName());
			// Not persistent, so tapping the entry writes nothing to shared preferences.
			ps.setPersistent(false);
			mainPS.addPreference(ps);

		} while (data.moveToNext());

		/** Setting the root preference object */
		setPreferenceScreen(mainPS);
	}

	/**
	 * No view keeps the cursor after onLoadFinished, so nothing has to be released here.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

}
