/*
 * Shows an editable list of device setting names and collects the user's edits for saving. A
 * loader reads names of the requested types for the current device; each row becomes an inline
 * text preference tagged with its SettingsName. Text changes land in mEditedFields, keyed by name
 * key, which survives recreation through the saved state. When the host asks for changes, the
 * edits are written to the content provider on a background thread and also returned as a JSON
 * request body paired with the requested types.
 */
package cz.talsazo.myjablotron.fragments.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.SettingsName;
import cz.talsazo.myjablotron.provider.SettingsNameMeta;
import cz.talsazo.myjablotron.view.preferences.InlineEditTextPreference;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSettingsNameEditFragment extends ConfirmationFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, InlineEditTextPreference.OnTextChangedListener {

    private final String TAG = "DevSettNameEditFragment";
    /**
     * Name types passed to newInstance; they choose the loader's rows and become the key of the
     * entry returned by getChanges.
     */
    private SettingsName.SettingsNameType[] mType;
    /**
     * Edited names keyed by nameKey; a later edit to the same key replaces the earlier one, so
     * each key appears at most once in the update and the JSON.
     */
    private HashMap<String, SettingsName> mEditedFields;
    private DeviceInterface mDeviceInterface;


    /**
     * The varargs array is stored as one Serializable, so onCreate must read it back as the same
     * array type.
     */
    public static DeviceSettingsNameEditFragment newInstance(SettingsName.SettingsNameType... type) {

        final DeviceSettingsNameEditFragment f = new DeviceSettingsNameEditFragment();
        final Bundle args = new Bundle();
        args.putSerializable("type", type);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DeviceInterface, or this cast throws ClassCastException
        // on attach.
        mDeviceInterface = (DeviceInterface) context;
    }

    public void presentEmptyInputsDialog() {
        new android.app.AlertDialog.Builder(getActivity())
                .setNegativeButton(getString(R.string.devices_detail_dialog_btn_ok),
                        null).setMessage(getString(R.string.sets_device_validation_empty_names)).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = (SettingsName.SettingsNameType[]) getArguments()
                .getSerializable("type");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Edits made before recreation are restored here, before the loader runs, so
        // onLoadFinished can show them instead of the stored values.
        if (savedInstanceState != null && savedInstanceState.containsKey("map")) {
            mEditedFields = (HashMap<String, SettingsName>) savedInstanceState
                    .getSerializable("map");
        } else {
            mEditedFields = new HashMap<>();
        }

        // Lets the list take focus before its rows, so clearing focus in hideKeyboard leaves no
        // row editor focused.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Loader id 0 is the only loader here; its callbacks are this fragment's onCreateLoader
        // and onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(getListView());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // HashMap and the values put into it must stay Serializable for this to be restored in
        // onActivityCreated.
        outState.putSerializable("map", mEditedFields);
    }

    private void hideKeyboard(View v) {
        // onPause can run after the view is gone; without this guard getListView and the window
        // token lookup would fail.
        if (getView() == null || getListView() == null)
            return;

        getListView().clearFocus();
        final InputMethodManager mImm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mImm.isActive()) {
            mImm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Builds {"service", "serviceId", "data": {"settings_names": [...]}}, one array item per
     * edited key with name_type, name_key and name_value; with no edits the array is empty, and
     * the item order follows HashMap iteration.
     */
    private String prepareEditedData() throws JSONException {
        final JSONObject object = new JSONObject();
        object.put("service", mDeviceInterface.getDevice().type.toString());
        object.put("serviceId", mDeviceInterface.getDevice().serverId);

        final JSONObject data = new JSONObject();
        object.put("data", data);
        final JSONArray settings = new JSONArray();
        data.put("settings_names", settings);

        for (Map.Entry<String, SettingsName> entry : mEditedFields.entrySet()) {
            final JSONObject item = new JSONObject();
            item.put("name_type", entry.getValue().segmentType
                    .toString());
            item.put("name_key", entry.getValue().nameKey);
            item.put("name_value", entry.getValue().nameValue);

            settings.put(item);
        }
        return object.toString();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return SettingsNameMeta.getLoader(getActivity(),
                mDeviceInterface.getDevice().serverId, mType);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor returns before any screen is built, so the previous preference screen,
        // if any, stays.
        if (!cursor.moveToFirst()) {
            return;
        }

        final android.preference.PreferenceScreen screen = createPrefScreen();
        do {
            final SettingsName segment = SettingsNameMeta.make(cursor);
            final InlineEditTextPreference preference = new InlineEditTextPreference(getActivity());

            // A pending edit wins over the stored value, so restored or earlier typed text is not
            // overwritten when the loader delivers again.
            if (mEditedFields.get(segment.nameKey) == null) {
                preference.setText(segment.nameValue);
            } else {
                preference.setText(mEditedFields.get(segment.nameKey).nameValue);
            }

            // The tag is the same SettingsName object that onTextChanged receives and mutates.
            preference.setTag(segment);
            preference.setOnTextChangedListener(this);
            preference.setHeight(getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.default_inline_edittext_height));
            screen.addPreference(preference);
        } while (cursor.moveToNext());

        setPreferenceScreen(screen);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Ignore
    }

    @Override
    public void onTextChanged(Object tag, String text) {

        final SettingsName segment = (SettingsName) tag;
        // Changes the tagged object itself, so the map value and the row's tag share one instance.
        segment.nameValue = text;
        mEditedFields.put(segment.nameKey, segment);
    }

    private void saveChanges() {
        // The content provider update runs off the main thread; this method returns before it
        // finishes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SettingsNameMeta.update(Application.getResolver(),
                        mEditedFields);
                return null;
            }
        }.execute();
    }

    @Override
    public boolean hasChanges() {
        // Any key put by onTextChanged counts as a change, even if the text was typed back to its
        // original value.
        return (mEditedFields.size() != 0);
    }

    public boolean hasEmptyValue() {
        // Returns true if any edited value is exactly "", for example after a user clears one
        // name; unedited rows are not checked.
        for (String key : mEditedFields.keySet()) {
            if (mEditedFields.get(key).nameValue.equals("")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldPresentConfirmationDialog() {
        return false;
    }

    @Override
    public boolean shouldStopBack() {
        return false;
    }
    
    @Override
    public Map.Entry<Object, String> getChanges() {

        try {
            // The provider update starts first, then the JSON is built from the same map; on
            // JSONException the entry is null after logging.
            saveChanges();
            return new AbstractMap.SimpleEntry<Object, String>(mType, prepareEditedData());
        } catch (final JSONException e) {
            Log.e(TAG, "getChanges: ", e);
            return null;
        }
    }
}
