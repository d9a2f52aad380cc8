/*
 * Shows and edits one contact record of a GD02 or GD04K device as a preference screen that is
 * built in code, then stores the edit and hands the device's whole contact list to the host as
 * JSON. onAttach takes the host activity's interfaces. onCreate reads the "isNew" flag and the
 * serialized record for the device type. onActivityCreated starts a loader for the device's input
 * and output names, and onLoadFinished builds the matching screen once those names are known. The
 * change listeners write the user's choices straight into the record object. The confirm and
 * delete menu items store or remove the record, put a "reports" entry into the host's change map
 * and leave the screen.
 */
package cz.talsazo.myjablotron.fragments.settings.gd02;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.settings.DeviceSettingsFragment;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.SettingsName;
import cz.talsazo.myjablotron.model.SettingsUserGd02;
import cz.talsazo.myjablotron.model.SettingsUserGd04;
import cz.talsazo.myjablotron.provider.Gd02SettingsUsersMeta;
import cz.talsazo.myjablotron.provider.Gd04SettingsUsersMeta;
import cz.talsazo.myjablotron.provider.SettingsNameMeta;
import cz.talsazo.myjablotron.view.preferences.SummaryEditTextPreference;
import cz.talsazo.myjablotron.view.preferences.SummaryListPreference;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * zobrazení/editace nastavení "uživatelů" ústředny GD-02 nebo " zprav "ústředny GD04k
 */
public class UserSettingsDetailFragment extends ConfirmationFragment implements Preference.OnPreferenceChangeListener,
    LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * Log tag, used when prepareMap fails to build its JSON.
   */
  private static final String TAG = "UserSettingsDetailFragment";

  /**
   * klíče jednotlivých GD04 preferencí
   */

  /**
   * jméno uživatele
   */
  private static final String USER_NAME = "user_name";

  /**
   * telefonní číslo
   */
  private static final String USER_PHONE_NUMBER = "user_phone_number";

  /**
   * volání k výstupu 1
   */
  private static final String USER_OUTPUT_0_CALL = "user_output_0_call";

  /**
   * limit pro výstup 1
   */
  private static final String USER_OUTPUT_0_LIMIT = "user_output_0_limit";

  /**
   * volání k výstupu 2
   */
  private static final String USER_OUTPUT_1_CALL = "user_output_1_call";

  /**
   * limit pro výstup 2
   */
  private static final String USER_OUTPUT_1_LIMIT = "user_output_1_limit";

  /**
   * Key of the GD02 checkbox whose value onPreferenceChange copies into userPhoneAfterSend; the
   * checkbox exists only when userPhoneAfterSendVisible is set.
   */
  private static final String USER_PHONE_AFTER_SEND = "user_phone_after_send";

  /**
   * Key of the GD02 checkbox that onPreferenceChange maps to userServiceSmsSend; it is added only
   * when userServiceSmsSendVisible is set.
   */
  private static final String USER_SERVICE_SMS_SEND = "user_service_sms_send";

  /**
   * Key of the GD02 checkbox that onPreferenceChange maps to userAutoSmsSend; it is added only
   * when userAutoSmsSendVisible is set.
   */
  private static final String USER_AUTO_SMS_SEND = "user_auto_sms_send";

  /**
   * ON zpráva pro vstup 1
   */
  private static final String USER_INPUT_0_ON = "user_output_0_on";

  /**
   * OFF zpráva pro vstup 1
   */
  private static final String USER_INPUT_0_OFF = "user_output_0_off";

  /**
   * ON zpráva pro vstup 2
   */
  private static final String USER_INPUT_1_ON = "user_output_1_on";

  /**
   * OFF zpráva pro vstup 2
   */
  private static final String USER_INPUT_1_OFF = "user_output_1_off";

  /**
   * ON zpráva pro vstup 3
   */
  private static final String USER_INPUT_2_ON = "user_output_2_on";

  /**
   * OFF zpráva pro vstup 3
   */
  private static final String USER_INPUT_2_OFF = "user_output_2_off";

  /**
   * ON zpráva pro vstup 4
   */
  private static final String USER_INPUT_3_ON = "user_output_3_on";

  /**
   * OFF zpráva pro vstup 4
   */
  private static final String USER_INPUT_3_OFF = "user_output_3_off";

  /**
   * telefón
   */
  private static final String USER_OUTPUT_0_PHONE = "user_output_0_phone";

  /**
   * sms výstup 0
   */
  private static final String USER_OUTPUT_0_SMS = "user_output_0_sms";

  /**
   * telefón 1
   */
  private static final String USER_OUTPUT_1_PHONE = "user_output_1_phone";

  /**
   * sms výstup 1
   */
  private static final String USER_OUTPUT_1_SMS = "user_output_1_sms";

  /**
   * hlášení vstupu 1
   */
  private static final String USER_INPUT_0_REPORT = "user_input_0_report";

  /**
   * hlášení vstupu 2
   */
  private static final String USER_INPUT_1_REPORT = "user_input_1_report";

  /**
   * Host activity cast in onAttach; it supplies the device type that every switch in this class
   * branches on, and the serverId used by the loader and the JSON.
   */
  private DeviceInterface mDeviceInterface;
  /**
   * Set in onCreate only on a GD04K device; on a GD02 device it stays null, so any GD04 branch
   * reached there would dereference null.
   */
  private SettingsUserGd04 mSettingsUserGd04;
  /**
   * Set in onCreate only on a GD02 device; on a GD04K device it stays null, so GD02-only branches
   * such as the output phone keys must not be reached there.
   */
  private SettingsUserGd02 mSettingsUserGd02;

  //určuje zda-li se přidává nové nastavení
  private boolean mIsNew;

  /**
   * Set by the delete menu item before getChanges runs, so that getChanges builds the JSON without
   * writing the just-deleted record back.
   */
  private boolean mIsDeleted;

  /**
   * Host collector of pending changes; its getAllChanges map receives this screen's "reports"
   * entry on confirm or delete.
   */
  private DeviceSettingsFragment.SettingsInterface mSettingsInterface;

  /**
   * Set to true by every change listener in this class, including the anonymous list listeners,
   * once the user alters any value.
   */
  private boolean mIsPreferenceChanged;

  /**
   * jména vstupů ústředny
   */
  private String mInput1Name;
  /**
   * Filled by onLoadFinished in cursor order, from the second to the fourth input name; a slot
   * stays null when the cursor has fewer input names.
   */
  private String mInput2Name;
  /**
   * Third input name, used as the title of the GD04 input 3 list.
   */
  private String mInput3Name;
  /**
   * Fourth input name, used as the title of the GD04 input 4 list.
   */
  private String mInput4Name;

  /**
   * jména výstupů
   */
  private String mOutput1Name;
  /**
   * Second output name, the title of the output 2 list on GD02 and of the output 2 category on
   * GD04.
   */
  private String mOutput2Name;

  /**
   * Depends on onAttach having run first, which the Fragment lifecycle guarantees, because
   * mDeviceInterface is read here. The arguments must hold "isNew" and a "setting" of the class
   * that matches the device type, or the cast throws. Any other device type leaves both records
   * null.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this the confirm and delete items from onCreateOptionsMenu would never be shown.
    setHasOptionsMenu(true);
    mIsNew = getArguments().getBoolean("isNew");
    switch (mDeviceInterface.getDevice().type) {
      case GD02:
        mSettingsUserGd02 = (SettingsUserGd02) getArguments().getSerializable("setting");
        break;
      case GD04K:
        mSettingsUserGd04 = (SettingsUserGd04) getArguments().getSerializable("setting");
        break;
    }
  }

  /**
   * The host activity must implement both DeviceInterface and SettingsInterface; if it does not,
   * these casts throw ClassCastException when the fragment is attached.
   */
  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    mDeviceInterface = (DeviceInterface) activity;
    mSettingsInterface = (DeviceSettingsFragment.SettingsInterface) activity;
  }

  /**
   * Returns false, so the base class shows no confirmation dialog; storing happens only through
   * the confirm and delete menu items.
   */
  @Override
  public boolean shouldPresentConfirmationDialog() {
    return false;
  }

  /**
   * Reports no unsaved changes to the base class whatever the user edited; edits that are never
   * confirmed stay in the in-memory record and are dropped with it.
   */
  @Override
  public boolean hasChanges() {
    return false;
  }

  /**
   * Back navigation is never blocked, which also lets onOptionsItemSelected close the screen by
   * calling onBackPressed.
   */
  @Override
  public boolean shouldStopBack() {
    return false;
  }

  /**
   * Sets the action bar title and starts the name loader; the preference screen does not exist
   * until onLoadFinished delivers the names and builds it.
   */
  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.sets_device_gd02_reports);
    // Loader id 0 with no arguments; onCreateLoader ignores both and takes the serverId from the
    // device.
    getLoaderManager().initLoader(0, null, this);
  }

  /**
   * Adds a 10-pixel inset on every side of the list that the base class creates; setPadding takes
   * raw pixels, not dp.
   */
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // The super implementation may return null, and then no padding is applied.
    if (view != null) {
      ListView list = (ListView) view.findViewById(android.R.id.list);
      list.setPadding(10, 10, 10, 10);
    }
    return view;
  }

  /**
   * Inflates the shared detail menu and trims it: a new record has nothing stored to delete, so
   * delete is removed, and copy is removed in every case.
   */
  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    inflater.inflate(R.menu.device_service_notification_detail_menu, menu);
    if (mIsNew) {
      menu.removeItem(R.id.delete_menu);
    }
    menu.removeItem(R.id.copy_menu);
  }

  /**
   * Confirm validates the record, stores it and publishes the JSON. Delete removes the record and
   * publishes the same way. Both end by leaving the screen.
   */
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    final int id = item.getItemId();
    if (id == R.id.confirm_menu) {
      switch (mDeviceInterface.getDevice().type) {
        case GD02:
          // An invalid phone shows a toast and returns true, so the screen stays open and the
          // edits remain in the record for correction.
          if (!Utils.validatePhone(mSettingsUserGd02.userPhone)) {
            Toast.makeText(getActivity(), R.string.sets_device_gd02_reports_contacts_save_error_phone_format_invalid, Toast.LENGTH_SHORT).show();
            return true;
          }
          // Stores the edited record first, so that the JSON that getChanges reads back from the
          // content resolver already contains this edit.
          Gd02SettingsUsersMeta.updateSetting(mSettingsUserGd02);
          // getChanges stores the record once more, since mIsDeleted is false here, and wraps the
          // JSON of all GD02 users under the key "reports".
          Map.Entry changes = getChanges();
          Map<Object, String> changedMap = mSettingsInterface.getAllChanges();
          // The raw Map.Entry needs the String cast. Because the key is always "reports", a later
          // confirm or delete replaces the earlier entry, so the map holds one full snapshot of
          // the contact list. The value is null if prepareMap failed.
          changedMap.put(changes.getKey(), (String) changes.getValue());
          // Leaves the detail screen; shouldStopBack returning false keeps the base class from
          // intercepting this.
          getActivity().onBackPressed();
          break;
        case GD04K:
          // GD04K records must carry a name: null and "" are both rejected before the phone is
          // checked, so a record with neither name nor phone shows the name toast.
          if (mSettingsUserGd04.userName == null || mSettingsUserGd04.userName.isEmpty()) {
            Toast.makeText(getActivity(), R.string.sets_device_gd04_reports_contacts_save_error_missing_name, Toast.LENGTH_SHORT).show();
            return true;
          }
          // Same phone check and error message as GD02; the GD04K records are validated with the
          // GD02 phone rules.
          if (!Utils.validatePhone(mSettingsUserGd04.userPhone)) {
            Toast.makeText(getActivity(), R.string.sets_device_gd02_reports_contacts_save_error_phone_format_invalid, Toast.LENGTH_SHORT).show();
            return true;
          }
          // Same order as GD02: store, then build the JSON from the stored list, then place it
          // into the host map and close the screen.
          Gd04SettingsUsersMeta.updateSetting(mSettingsUserGd04);
          changes = getChanges();
          changedMap = mSettingsInterface.getAllChanges();
          changedMap.put(changes.getKey(), (String) changes.getValue());
          getActivity().onBackPressed();
          break;
      }
    } else if (id == R.id.delete_menu) {
      switch (mDeviceInterface.getDevice().type) {
        case GD02:
          Gd02SettingsUsersMeta.deleteSetting(mSettingsUserGd02);
          break;
        case GD04K:
          Gd04SettingsUsersMeta.deleteSetting(mSettingsUserGd04);
          break;
      }
      // Must be set before getChanges, which would otherwise write the deleted record back through
      // updateSetting.
      mIsDeleted = true;
      final Map.Entry changes = getChanges();
      final Map<Object, String> changedMap = mSettingsInterface.getAllChanges();
      changedMap.put(changes.getKey(), (String) changes.getValue());
      getActivity().onBackPressed();
      // Delete consumes the event here. The confirm branch instead breaks out of its switch and
      // falls through to the super call below.
      return true;
    }
    return super.onOptionsItemSelected(item);

  }

  /**
   * vystavění nastavení preferencí pro ústřednu GD02
   */
  private void setupPreferenceScreenGd02() {
    // Builds the whole GD02 screen in code. All preferences are non-persistent, so the record
    // object is the only place where the values live.
    SummaryEditTextPreference phoneNumberPreference;
    PreferenceScreen rootScreen = getPreferenceManager().createPreferenceScreen(getActivity());
    Preference usernameHeader = new Preference(getActivity());
    phoneNumberPreference = new SummaryEditTextPreference(getActivity());
    // A record without a phone leaves the edit field empty rather than showing the text "null".
    if (mSettingsUserGd02.userPhone != null) {
      phoneNumberPreference.setText(mSettingsUserGd02.userPhone);
    }
    phoneNumberPreference.setKey(USER_PHONE_NUMBER);
    // Nothing is written to SharedPreferences; onPreferenceChange copies the typed text into
    // userPhone and shows it as the summary.
    phoneNumberPreference.setPersistent(false);
    phoneNumberPreference.setTitle(R.string.sets_device_gd02_reports_phone);
    phoneNumberPreference.setDialogTitle(R.string.sets_device_gd02_reports_phone);
    phoneNumberPreference.setOnPreferenceChangeListener(this);
    // Asks for a phone-number keyboard; the format itself is checked only by Utils.validatePhone
    // on confirm.
    phoneNumberPreference.getEditText().setRawInputType(InputType.TYPE_CLASS_PHONE);
    rootScreen.addPreference(phoneNumberPreference);
    // A non-selectable row that only shows an explanatory text under the phone field.
    Preference rootScreenDescriptor = new Preference(getActivity());
    rootScreenDescriptor.setSelectable(false);
    rootScreenDescriptor.setSummary(getString(R.string.sets_device_gd02_reports_phone_desc));
    rootScreen.addPreference(rootScreenDescriptor);
    // The outputs header appears when at least one output offers a call or an SMS; otherwise it is
    // left out.
    boolean hasOutputs = false;
    if (mSettingsUserGd02.userOutput0PhoneVisible
        || mSettingsUserGd02.userOutput0SmsVisible
        || mSettingsUserGd02.userOutput1PhoneVisible
        || mSettingsUserGd02.userOutput1SmsVisible
        ) {
      hasOutputs = true;
    }

    if (hasOutputs) {
      final Preference outputCategory = new Preference(getActivity());
      outputCategory.setLayoutResource(R.layout.gd02_output_category);
      outputCategory.setSelectable(false);
      rootScreen.addPreference(outputCategory);
    }
    //vystup 1
    if (mSettingsUserGd02.userOutput0PhoneVisible || mSettingsUserGd02.userOutput0SmsVisible) {
      List<CharSequence> valuesList = new ArrayList<>();
      valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_none));
      if (mSettingsUserGd02.userOutput0PhoneVisible) {
        valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_ringout));
      }
      if (mSettingsUserGd02.userOutput0SmsVisible) {
        valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_text_message));
      }
      if (valuesList.size() > 2) {
        valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_all));
      }
      final CharSequence[] values = valuesList.toArray(new CharSequence[valuesList.size()]);

      final ListPreference output0GroupPreference = new ListPreference(getActivity());
      output0GroupPreference.setTitle(mOutput1Name);
      output0GroupPreference.setPersistent(false);

      output0GroupPreference.setEntries(values);
      // Entries and entry values are the same localized labels, so the listener receives a label
      // as newValue and compares it with the string resources.
      output0GroupPreference.setEntryValues(values);
      // The initial choice and summary come from the current flags through getDefaultValueGd02;
      // for example, phone=true and sms=false selects "ringout".
      final String defaultValueGd02 = getDefaultValueGd02(0);
      output0GroupPreference.setDefaultValue(defaultValueGd02);
      output0GroupPreference.setSummary(defaultValueGd02);
      // Maps the chosen label back to the two flags. "None", and any label that matches none of
      // the three options, clears both flags.
      output0GroupPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
          final String value = (String) newValue;
          if (value.equals(getString(R.string.sets_device_gd02_reports_out_option_text_message))) {
            mSettingsUserGd02.userOutput0Phone = false;
            mSettingsUserGd02.userOutput0Sms = true;
          } else if (value.equals(getString(R.string.sets_device_gd02_reports_out_option_ringout))) {
            mSettingsUserGd02.userOutput0Phone = true;
            mSettingsUserGd02.userOutput0Sms = false;
          } else if (value.equals(getString(R.string.sets_device_gd02_reports_out_option_all))) {
            mSettingsUserGd02.userOutput0Phone = true;
            mSettingsUserGd02.userOutput0Sms = true;
          } else {
            mSettingsUserGd02.userOutput0Phone = false;
            mSettingsUserGd02.userOutput0Sms = false;
          }
          mIsPreferenceChanged = true;
          preference.setSummary(value);
          return true;
        }
      });
      rootScreen.addPreference(output0GroupPreference);
    }

    //vystup 2
    if (mSettingsUserGd02.userOutput1PhoneVisible || mSettingsUserGd02.userOutput1SmsVisible) {
      List<CharSequence> valuesList = new ArrayList<>();
      valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_none));
      if (mSettingsUserGd02.userOutput1PhoneVisible) {
        valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_ringout));
      }
      if (mSettingsUserGd02.userOutput1SmsVisible) {

        valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_text_message));
      }
      // As for output 1, "all" is offered only when both ringout and text message are available,
      // so a device with only one option never shows "all".
      if (valuesList.size() > 2) {
        valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_all));
      }


      final CharSequence[] values = valuesList.toArray(new CharSequence[valuesList.size()]);
      final ListPreference output1GroupPreference = new ListPreference(getActivity());
      output1GroupPreference.setTitle(mOutput2Name);
      output1GroupPreference.setPersistent(false);
      output1GroupPreference.setEntries(values);
      output1GroupPreference.setEntryValues(values);
      final String defaultValueGd02 = getDefaultValueGd02(1);
      output1GroupPreference.setDefaultValue(defaultValueGd02);
      output1GroupPreference.setSummary(defaultValueGd02);
      output1GroupPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
          final String value = (String) newValue;

          if (value.equals(getString(R.string.sets_device_gd02_reports_out_option_text_message))) {
            mSettingsUserGd02.userOutput1Phone = false;
            mSettingsUserGd02.userOutput1Sms = true;
          } else if (value.equals(getString(R.string.sets_device_gd02_reports_out_option_ringout))) {
            mSettingsUserGd02.userOutput1Phone = true;
            mSettingsUserGd02.userOutput1Sms = false;
          } else if (value.equals(getString(R.string.sets_device_gd02_reports_out_option_all))) {
            mSettingsUserGd02.userOutput1Phone = true;
            mSettingsUserGd02.userOutput1Sms = true;
          } else {
            mSettingsUserGd02.userOutput1Phone = false;
            mSettingsUserGd02.userOutput1Sms = false;
          }
          mIsPreferenceChanged = true;
          preference.setSummary(value);
          return true;
        }
      });
      rootScreen.addPreference(output1GroupPreference);
    }

    // The inputs header appears when any of the three report flags named here is visible.
    if (mSettingsUserGd02.userInput0ReportVisible || mSettingsUserGd02.userInput1ReportVisible || mSettingsUserGd02.userRingOnReportVisible) {
      final Preference inputCategory = new Preference(getActivity());
      inputCategory.setLayoutResource(R.layout.gd02_input_category);
      inputCategory.setSelectable(false);
      rootScreen.addPreference(inputCategory);
    }
    // GD02 inputs are two-state: a report is sent by text message or not at all.
    if (mSettingsUserGd02.userInput0ReportVisible) {
      ListPreference usersInput0Preference = new ListPreference(getActivity());
      usersInput0Preference.setTitle(mInput1Name);
      // Entries come from the gd02_reports_input_options array, and the listener compares the
      // choice with the in_option string resources, so the array must hold those same labels.
      usersInput0Preference.setEntryValues(R.array.gd02_reports_input_options);
      usersInput0Preference.setEntries(R.array.gd02_reports_input_options);
      String value;
      // userInput0Report=true selects the "text message" option; false selects "none".
      if (mSettingsUserGd02.userInput0Report) {
        value = getString(R.string.sets_device_gd02_reports_in_option_text_message);
      } else {
        value = getString(R.string.sets_device_gd02_reports_in_option_none);
      }
      usersInput0Preference.setDefaultValue(value);
      usersInput0Preference.setSummary(value);
      usersInput0Preference.setPersistent(false);
      usersInput0Preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
          final String value = (String) newValue;
          // Only an exact match with the "text message" label sets the report flag; any other
          // choice clears it.
          mSettingsUserGd02.userInput0Report = value.equals(getString(R.string.sets_device_gd02_reports_in_option_text_message));
          mIsPreferenceChanged = true;
          preference.setSummary(value);
          return true;
        }
      });
      rootScreen.addPreference(usersInput0Preference);
    }

    // Input 2 mirrors input 1, using the second input name and the userInput1Report flag.
    if (mSettingsUserGd02.userInput1ReportVisible) {
      ListPreference usersInput1Preference = new ListPreference(getActivity());
      usersInput1Preference.setTitle(mInput2Name);
      usersInput1Preference.setEntryValues(R.array.gd02_reports_input_options);
      usersInput1Preference.setEntries(R.array.gd02_reports_input_options);
      String value;
      if (mSettingsUserGd02.userInput1Report) {
        value = getString(R.string.sets_device_gd02_reports_in_option_text_message);
      } else {
        value = getString(R.string.sets_device_gd02_reports_in_option_none);
      }
      usersInput1Preference.setDefaultValue(value);
      usersInput1Preference.setSummary(value);
      usersInput1Preference.setPersistent(false);
      usersInput1Preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
          final String value = (String) newValue;
          // Only an exact match with the "text message" label sets userInput1Report; any other
          // choice clears it.
          mSettingsUserGd02.userInput1Report = value.equals(getString(R.string.sets_device_gd02_reports_in_option_text_message));
          mIsPreferenceChanged = true;
          preference.setSummary(value);
          return true;
        }
      });
      rootScreen.addPreference(usersInput1Preference);
    }
    // Keyed checkboxes use this fragment as their listener, and their key picks the matching
    // branch in onPreferenceChange.
    if (mSettingsUserGd02.userPhoneAfterSendVisible) {
      final CheckBoxPreference ringOnAlarmPreference = new CheckBoxPreference(getActivity());
      ringOnAlarmPreference.setTitle(R.string.sets_device_gd02_reports_in_ringout);
      ringOnAlarmPreference.setKey(USER_PHONE_AFTER_SEND);
      ringOnAlarmPreference.setChecked(mSettingsUserGd02.userPhoneAfterSend);
      ringOnAlarmPreference.setOnPreferenceChangeListener(this);
      ringOnAlarmPreference.setPersistent(false);
      rootScreen.addPreference(ringOnAlarmPreference);
    }

    // The additional-settings header is added in every case, even when neither checkbox below it
    // is visible.
    final Preference additionalSettingsCategory = new Preference(getActivity());
    additionalSettingsCategory.setLayoutResource(R.layout.gd02_additional_category);
    additionalSettingsCategory.setSelectable(false);
    rootScreen.addPreference(additionalSettingsCategory);

    // Shown when the device offers the automatic SMS option; the checked state starts from
    // userAutoSmsSend.
    if (mSettingsUserGd02.userAutoSmsSendVisible) {
      final CheckBoxPreference userAutoSmsPreference = new CheckBoxPreference(getActivity());
      userAutoSmsPreference.setTitle(R.string.sets_device_gd02_reports_additional_options_status);
      userAutoSmsPreference.setKey(USER_AUTO_SMS_SEND);
      userAutoSmsPreference.setChecked(mSettingsUserGd02.userAutoSmsSend);
      userAutoSmsPreference.setOnPreferenceChangeListener(this);
      userAutoSmsPreference.setPersistent(false);
      rootScreen.addPreference(userAutoSmsPreference);
    }

    // Shown when the device offers the service SMS option; the checked state starts from
    // userServiceSmsSend.
    if (mSettingsUserGd02.userServiceSmsSendVisible) {
      final CheckBoxPreference userServiceSmsPreference = new CheckBoxPreference(getActivity());
      userServiceSmsPreference.setTitle(R.string.sets_device_gd02_reports_additional_options_maintenance);
      userServiceSmsPreference.setKey(USER_SERVICE_SMS_SEND);
      userServiceSmsPreference.setChecked(mSettingsUserGd02.userServiceSmsSend);
      userServiceSmsPreference.setOnPreferenceChangeListener(this);
      userServiceSmsPreference.setPersistent(false);
      rootScreen.addPreference(userServiceSmsPreference);
    }
    // The screen is attached only after every GD02 row has been added.
    setPreferenceScreen(rootScreen);
  }

  /**
   * podle nastavení výstupů určí výchozí hodnotu pro daný výstup
   *
   * @param outputIndex index výstupu (0 nebo 1)
   * @return řetězec s textovým popisem výstupu
   */
  public String getDefaultValueGd02(final int outputIndex) {
    // Turns the two flags of one output into the label of the matching list entry. Index 0 reads
    // output 1, and every other index reads output 2. Both flags give "all", phone alone
    // "ringout", SMS alone "text message", neither "none".
    String defaultValue;
    if (outputIndex == 0) {
      if (mSettingsUserGd02.userOutput0Phone && mSettingsUserGd02.userOutput0Sms) {
        defaultValue = getString(R.string.sets_device_gd02_reports_out_option_all);
      } else if (mSettingsUserGd02.userOutput0Phone) {
        defaultValue = getString(R.string.sets_device_gd02_reports_out_option_ringout);
      } else if (mSettingsUserGd02.userOutput0Sms) {
        defaultValue = getString(R.string.sets_device_gd02_reports_out_option_text_message);
      } else {
        defaultValue = getString(R.string.sets_device_gd02_reports_out_option_none);
      }

    } else {
      if (mSettingsUserGd02.userOutput1Phone && mSettingsUserGd02.userOutput1Sms) {
        defaultValue = getString(R.string.sets_device_gd02_reports_out_option_all);
      } else if (mSettingsUserGd02.userOutput1Phone) {
        defaultValue = getString(R.string.sets_device_gd02_reports_out_option_ringout);
      } else if (mSettingsUserGd02.userOutput1Sms) {
        defaultValue = getString(R.string.sets_device_gd02_reports_out_option_text_message);
      } else {
        defaultValue = getString(R.string.sets_device_gd02_reports_out_option_none);
      }
    }
    return defaultValue;
  }

  /**
   * metoda zjišťuje zda-li GD04 výstup reaguje voláním nebo SMS a vrací defaultní hodnotu pro preference list
   *
   * @param outputIndex index výstupu
   * @return defaultní hodnota
   */
  public String getDefaultOutputValueGd04(final int outputIndex) {
    // The GD04 flags are nullable Booleans; null counts as false here, so an output without SMS
    // support but with call=true gives "ringout".
    if (outputIndex == 0) {
      if (mSettingsUserGd04.output0Call != null && mSettingsUserGd04.output0Call && mSettingsUserGd04.output0Sms != null && mSettingsUserGd04.output0Sms) {
        return getString(R.string.sets_device_gd02_reports_out_option_all);
      } else if (mSettingsUserGd04.output0Call != null && mSettingsUserGd04.output0Call) {
        return getString(R.string.sets_device_gd02_reports_out_option_ringout);
      } else if (mSettingsUserGd04.output0Sms != null && mSettingsUserGd04.output0Sms) {
        return getString(R.string.sets_device_gd02_reports_out_option_text_message);
      }
      return getString(R.string.sets_device_gd02_reports_out_option_none);
    }
    // Any index other than 0 reads the output 2 flags.
    if (mSettingsUserGd04.output1Call != null && mSettingsUserGd04.output1Call && mSettingsUserGd04.output1Sms != null && mSettingsUserGd04.output1Sms) {
      return getString(R.string.sets_device_gd02_reports_out_option_all);
    } else if (mSettingsUserGd04.output1Call != null && mSettingsUserGd04.output1Call) {
      return getString(R.string.sets_device_gd02_reports_out_option_ringout);
    } else if (mSettingsUserGd04.output1Sms != null && mSettingsUserGd04.output1Sms) {
      return getString(R.string.sets_device_gd02_reports_out_option_text_message);
    }
    return getString(R.string.sets_device_gd02_reports_out_option_none);

  }

  /**
   * promítnutí vybrané hodnoty do objektu logiky nastavení GD04 - zprávy vstupů GD04
   *
   * @param value       textový řetězec s novou hodnotou
   * @param inputNumber číslo vstupu
   */
  public void getChangedGd04InputValue(final String value, final int inputNumber) {
    // Turns an input list label into the ON/OFF message flags: "all" sets both, "on" or "off" sets
    // one, and "none" or an unknown label clears both.
    boolean on = false;
    boolean off = false;

    if (value.equals(getString(R.string.sets_device_gd04_reports_input_ddl_all))) {
      on = true;
      off = true;
    } else if (value.equals(getString(R.string.sets_device_gd04_reports_input_ddl_on))) {
      on = true;
    } else if (value.equals(getString(R.string.sets_device_gd04_reports_input_ddl_off))) {
      off = true;
    }
    // Both flags are written even if one was null before, so a missing flag becomes false after
    // the first change. An inputNumber outside 0–3 changes nothing.
    switch (inputNumber) {
      case 0:
        mSettingsUserGd04.input0On = on;
        mSettingsUserGd04.input0Off = off;
        break;
      case 1:
        mSettingsUserGd04.input1On = on;
        mSettingsUserGd04.input1Off = off;
        break;
      case 2:
        mSettingsUserGd04.input2On = on;
        mSettingsUserGd04.input2Off = off;
        break;
      case 3:
        mSettingsUserGd04.input3On = on;
        mSettingsUserGd04.input3Off = off;
        break;
    }
  }

  /**
   * metoda zjišťuje zda-li GD04 vstup reaguje na ON, OFF zprávu a vrací defaultní hodnotu pro preference list
   *
   * @param inputNumber číslo vstupu
   * @return defaultní hodnota
   */
  public String getDefaultValueInputGd04(final int inputNumber) {
    // Reverse of getChangedGd04InputValue. A null flag counts as false, so an input with only On
    // set yields the "on" label, and an unknown inputNumber yields "none".
    boolean on = false;
    boolean off = false;
    switch (inputNumber) {
      case 0:
        if (mSettingsUserGd04.input0On != null && mSettingsUserGd04.input0On) {
          on = true;
        }
        if (mSettingsUserGd04.input0Off != null && mSettingsUserGd04.input0Off) {
          off = true;
        }
        break;
      case 1:
        if (mSettingsUserGd04.input1On != null && mSettingsUserGd04.input1On) {
          on = true;
        }
        if (mSettingsUserGd04.input1Off != null && mSettingsUserGd04.input1Off) {
          off = true;
        }
        break;
      case 2:
        if (mSettingsUserGd04.input2On != null && mSettingsUserGd04.input2On) {
          on = true;
        }
        if (mSettingsUserGd04.input2Off != null && mSettingsUserGd04.input2Off) {
          off = true;
        }
        break;
      case 3:
        if (mSettingsUserGd04.input3On != null && mSettingsUserGd04.input3On) {
          on = true;
        }
        if (mSettingsUserGd04.input3Off != null && mSettingsUserGd04.input3Off) {
          off = true;
        }
        break;
    }
    if (on && off) {
      return getString(R.string.sets_device_gd04_reports_input_ddl_all);
    } else if (on) {
      return getString(R.string.sets_device_gd04_reports_input_ddl_on);
    } else if (off) {
      return getString(R.string.sets_device_gd04_reports_input_ddl_off);
    }
    return getString(R.string.sets_device_gd04_reports_input_ddl_none);
  }

  /**
   * vytváření výstupní mapy
   *
   * @return řetězcová reprezentace json, při chybě null
   */
  public String prepareMap() {
    // Builds {"service": device type name, "serviceId": serverId, "data": {"settings_users":
    // [...]}}. The user array is read back from the content resolver, so it holds what
    // updateSetting or deleteSetting stored, not the in-memory record alone.
    final JSONObject rootJson = new JSONObject();
    try {
      rootJson.put("service", mDeviceInterface.getDevice().type.toString());
      rootJson.put("serviceId", mDeviceInterface.getDevice().serverId);
      final JSONObject mapJson = new JSONObject();
      rootJson.put("data", mapJson);
      // getActivity() must be non-null here, which holds while the fragment is attached, as it is
      // when the menu handlers run.
      final ContentResolver contentResolver = getActivity().getContentResolver();
      switch (mDeviceInterface.getDevice().type) {
        case GD02:
          mapJson.put("settings_users", Gd02SettingsUsersMeta.makeUserJSONArray(contentResolver));
          break;
        case GD04K:
          mapJson.put("settings_users", Gd04SettingsUsersMeta.makeUserJSONArray(contentResolver));
          break;
      }
    } catch (final JSONException e) {
      Log.e(TAG, "prepareMap", e);
      return null;
    }
    return rootJson.toString();
  }

  @Override
  public Map.Entry<Object, String> getChanges() {
    if (!mIsDeleted) {
      switch (mDeviceInterface.getDevice().type) {
        case GD02:
          Gd02SettingsUsersMeta.updateSetting(mSettingsUserGd02);
          break;
        case GD04K:
          Gd04SettingsUsersMeta.updateSetting(mSettingsUserGd04);
          break;
      }
    }
    final String json = prepareMap();
    return new AbstractMap.SimpleEntry<Object, String>("reports", json);
  }

  /**
   * předání změn v nastavení do odpovídající proměnné
   *
   * @param preference preference
   * @param newValue   objekt nové hodnoty
   * @return vždy true
   */
  @Override
  public boolean onPreferenceChange(final Preference preference, final Object newValue) {
    // Routes changes from keyed preferences only. The list preferences without a key have their
    // own anonymous listeners and never reach this method; a keyless preference passed here would
    // make getKey() return null and throw.
    if (preference.getKey().equals(USER_PHONE_NUMBER)) {
      // Both device types share the phone key, so the device type decides which record receives
      // the text; the summary shows the new number at once.
      switch (mDeviceInterface.getDevice().type) {
        case GD02:
          mSettingsUserGd02.userPhone = String.valueOf(newValue);
          preference.setSummary(mSettingsUserGd02.userPhone);
          break;
        case GD04K:
          mSettingsUserGd04.userPhone = String.valueOf(newValue);
          preference.setSummary(mSettingsUserGd04.userPhone);
          break;
      }
    } else if (preference.getKey().equals(USER_OUTPUT_0_PHONE)) {
      // Checkbox values arrive as Boolean. The output phone and input report keys write the GD02
      // record without checking the device type.
      mSettingsUserGd02.userOutput0Phone = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_OUTPUT_0_SMS)) {
      switch (mDeviceInterface.getDevice().type) {
        case GD02:
          mSettingsUserGd02.userOutput0Sms = (Boolean) newValue;
          break;
        case GD04K:
          mSettingsUserGd04.output0Sms = (Boolean) newValue;
          break;
      }
    } else if (preference.getKey().equals(USER_OUTPUT_1_PHONE)) {
      mSettingsUserGd02.userOutput1Phone = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_OUTPUT_1_SMS)) {
      switch (mDeviceInterface.getDevice().type) {
        case GD02:
          mSettingsUserGd02.userOutput1Sms = (Boolean) newValue;
          break;
        case GD04K:
          mSettingsUserGd04.output1Sms = (Boolean) newValue;
          break;
      }
    } else if (preference.getKey().equals(USER_INPUT_0_REPORT)) {
      mSettingsUserGd02.userInput0Report = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_INPUT_1_REPORT)) {
      mSettingsUserGd02.userInput1Report = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_PHONE_AFTER_SEND)) {
      mSettingsUserGd02.userPhoneAfterSend = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_SERVICE_SMS_SEND)) {
      mSettingsUserGd02.userServiceSmsSend = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_AUTO_SMS_SEND)) {
      mSettingsUserGd02.userAutoSmsSend = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_OUTPUT_0_CALL)) {
      mSettingsUserGd04.output0Call = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_OUTPUT_0_LIMIT)) {
      // Limit values arrive as strings. The "unlimited" label maps to 0, and other values are
      // parsed as decimal numbers; the lists built in this class offer "0" to "99", and for
      // example "12" stores 12.
      String newLimit = (String) newValue;
      if (newLimit.equals(getString(R.string.sets_device_eye02_limits_value_unlimited))) {
        mSettingsUserGd04.output0Limit = 0;
      } else {
        mSettingsUserGd04.output0Limit = Integer.parseInt(newLimit);
      }
    } else if (preference.getKey().equals(USER_OUTPUT_1_CALL)) {
      mSettingsUserGd04.output1Call = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_OUTPUT_1_LIMIT)) {
      String newLimit = (String) newValue;
      if (newLimit.equals(getString(R.string.sets_device_eye02_limits_value_unlimited))) {
        mSettingsUserGd04.output1Limit = 0;
      } else {
        mSettingsUserGd04.output1Limit = Integer.parseInt(newLimit);
      }
    } else if (preference.getKey().equals(USER_INPUT_0_ON)) {
      mSettingsUserGd04.input0On = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_INPUT_0_OFF)) {
      mSettingsUserGd04.input0Off = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_INPUT_1_ON)) {
      mSettingsUserGd04.input1On = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_INPUT_1_OFF)) {
      mSettingsUserGd04.input1Off = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_INPUT_2_ON)) {
      mSettingsUserGd04.input2On = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_INPUT_2_OFF)) {
      mSettingsUserGd04.input2Off = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_INPUT_3_ON)) {
      mSettingsUserGd04.input3On = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_INPUT_3_OFF)) {
      mSettingsUserGd04.input3Off = (Boolean) newValue;
    } else if (preference.getKey().equals(USER_NAME)) {
      // Sets the GD04 contact name and shows it as the summary. onOptionsItemSelected refuses to
      // save while it is null or empty.
      mSettingsUserGd04.userName = (String) newValue;
      preference.setSummary(mSettingsUserGd04.userName);
    }
    // Marks the screen as edited for every key, including keys that match no branch; returning
    // true lets the preference accept the new value.
    mIsPreferenceChanged = true;
    return true;
  }

  /**
   * vystaví nastavení preferencí pro ústřednu GD04
   */
  private void setupPreferenceScreenGd04() {
    // Builds the GD04 screen. A null capability field means the device lacks that option, so the
    // matching rows are left out.
    SummaryEditTextPreference phoneNumberPreference;
    PreferenceScreen rootScreen = getPreferenceManager().createPreferenceScreen(getActivity());
    Preference usernameHeader = new Preference(getActivity());
    // The name field comes first, followed by the phone field that it shares with GD02 through the
    // USER_PHONE_NUMBER key.
    SummaryEditTextPreference nameTextPreference = new SummaryEditTextPreference(getActivity());
    if (mSettingsUserGd04.userName != null) {
      nameTextPreference.setText(mSettingsUserGd04.userName);
    }
    nameTextPreference.setKey(USER_NAME);
    nameTextPreference.setPersistent(false);
    nameTextPreference.setTitle(R.string.sets_device_gd04_reports_contacts_name);
    nameTextPreference.setDialogTitle(R.string.sets_device_gd04_reports_contacts_name);
    nameTextPreference.setOnPreferenceChangeListener(this);
    rootScreen.addPreference(nameTextPreference);

    phoneNumberPreference = new SummaryEditTextPreference(getActivity());
    if (mSettingsUserGd04.userPhone != null) {
      phoneNumberPreference.setText(mSettingsUserGd04.userPhone);
    }
    phoneNumberPreference.setKey(USER_PHONE_NUMBER);
    phoneNumberPreference.setPersistent(false);
    phoneNumberPreference.setTitle(R.string.sets_device_gd02_reports_phone);
    phoneNumberPreference.setDialogTitle(R.string.sets_device_gd02_reports_phone);
    phoneNumberPreference.setOnPreferenceChangeListener(this);
    phoneNumberPreference.getEditText().setRawInputType(InputType.TYPE_CLASS_PHONE);
    rootScreen.addPreference(phoneNumberPreference);
    // The screen is attached early; the rows added below go into the same PreferenceScreen object,
    // so they still appear on it.
    setPreferenceScreen(rootScreen);

    // The outputs header appears when any call or SMS flag is set or any limit differs from -1,
    // the value that marks a missing limit.
    boolean hasOutputs = false;
    if (mSettingsUserGd04.output0Call != null
        || mSettingsUserGd04.output0Sms != null
        || mSettingsUserGd04.output0Limit != -1 ||
        mSettingsUserGd04.output1Call != null ||
        mSettingsUserGd04.output1Sms != null
        || mSettingsUserGd04.output1Limit != -1) {
      hasOutputs = true;
    }

    if (hasOutputs) {
      final Preference outputCategory = new Preference(getActivity());
      outputCategory.setLayoutResource(R.layout.gd04_output_category);
      outputCategory.setSelectable(false);
      rootScreen.addPreference(outputCategory);
    }
    // Limit choices "0" to "99" (100 entries), shared by both outputs' limit lists as both entries
    // and values.
    final String[] limits = new String[100];
    for (int i = 0; i < 100; i++) {
      limits[i] = String.valueOf(i);
    }
    PreferenceCategory output0Category;
    // Output 1 gets its own category titled with the first output name. It holds the control-mode
    // list and the limit list and appears only when the call or SMS flag is non-null.
    if (mSettingsUserGd04.output0Call != null || mSettingsUserGd04.output0Sms != null) {
      output0Category = new PreferenceCategory(getActivity());
      output0Category.setTitle(mOutput1Name);
      rootScreen.addPreference(output0Category);
      // Same option scheme as GD02, based on non-null flags: "none", then "ringout" if call
      // exists, "text message" if SMS exists, and "all" only when both were added.
      List<CharSequence> valuesList = new ArrayList<>();
      valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_none));
      if (mSettingsUserGd04.output0Call != null) {
        valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_ringout));
      }
      if (mSettingsUserGd04.output0Sms != null) {
        valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_text_message));
      }
      if (valuesList.size() > 2) {
        valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_all));
      }

      final CharSequence[] values = valuesList.toArray(new CharSequence[valuesList.size()]);
      final ListPreference output0GroupPreference = new ListPreference(getActivity());
      output0GroupPreference.setTitle(R.string.sets_device_gd04_reports_output_control_mode);
      output0GroupPreference.setDialogTitle(R.string.sets_device_gd04_reports_output_control_mode);
      output0GroupPreference.setPersistent(false);
      output0GroupPreference.setEntries(values);
      output0GroupPreference.setEntryValues(values);
      // The initial selection is derived from the flags by getDefaultOutputValueGd04, with null
      // counted as false.
      final String value = getDefaultOutputValueGd04(0);
      output0GroupPreference.setDefaultValue(value);
      output0GroupPreference.setSummary(value);
      output0GroupPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
          final String value = (String) newValue;
          // Writes only the flags that are non-null, so an option the device lacks stays null and
          // stays hidden.
          getChangedGd04OutputValue(0, value);
          mIsPreferenceChanged = true;
          preference.setSummary(value);
          return true;
        }
      });
      output0Category.addPreference(output0GroupPreference);
      // This fragment is passed in, and the USER_OUTPUT_0_LIMIT key matches the limit branch of
      // onPreferenceChange, which turns the chosen string into an int.
      SummaryListPreference output0LimitPreference = new SummaryListPreference(getActivity(), this);
      output0LimitPreference.setKey(USER_OUTPUT_0_LIMIT);
      output0LimitPreference.setTitle(R.string.sets_device_gd04_reports_output_limit);
      output0LimitPreference.setPersistent(false);
      output0LimitPreference.setDialogTitle(R.string.sets_device_gd04_reports_output_limit);
      output0LimitPreference.setEntries(limits);
      output0LimitPreference.setEntryValues(limits);
      // The stored limit becomes its decimal string, which must be one of "0"–"99" to match an
      // entry; for example, 5 selects "5".
      output0LimitPreference.setDefaultValue(setGd04LimitValue(mSettingsUserGd04.output0Limit));
      output0Category.addPreference(output0LimitPreference);
    }

    PreferenceCategory output1Category;
    // Output 2 mirrors output 1 against the output1 fields, titled with the second output name.
    if (mSettingsUserGd04.output1Call != null || mSettingsUserGd04.output1Sms != null) {
      output1Category = new PreferenceCategory(getActivity());
      output1Category.setTitle(mOutput2Name);
      rootScreen.addPreference(output1Category);
      List<CharSequence> valuesList = new ArrayList<>();
      valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_none));
      if (mSettingsUserGd04.output1Call != null) {
        valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_ringout));
      }
      if (mSettingsUserGd04.output1Sms != null) {
        valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_text_message));
      }
      if (valuesList.size() > 2) {
        valuesList.add(getString(R.string.sets_device_gd02_reports_out_option_all));
      }

      final CharSequence[] values = valuesList.toArray(new CharSequence[valuesList.size()]);
      final ListPreference output1GroupPreference = new ListPreference(getActivity());
      output1GroupPreference.setTitle(R.string.sets_device_gd04_reports_output_control_mode);
      output1GroupPreference.setDialogTitle(R.string.sets_device_gd04_reports_output_control_mode);
      output1GroupPreference.setPersistent(false);
      output1GroupPreference.setEntries(values);
      output1GroupPreference.setEntryValues(values);
      final String value = getDefaultOutputValueGd04(1);
      output1GroupPreference.setDefaultValue(value);
      output1GroupPreference.setSummary(value);
      output1GroupPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
          final String value = (String) newValue;
          getChangedGd04OutputValue(1, value);
          mIsPreferenceChanged = true;
          preference.setSummary(value);
          return true;
        }
      });
      output1Category.addPreference(output1GroupPreference);
      // Output 2 limit list, routed through the USER_OUTPUT_1_LIMIT branch of onPreferenceChange.
      SummaryListPreference output1LimitPreference = new SummaryListPreference(getActivity(), this);
      output1LimitPreference.setKey(USER_OUTPUT_1_LIMIT);
      output1LimitPreference.setTitle(R.string.sets_device_gd04_reports_output_limit);
      output1LimitPreference.setPersistent(false);
      output1LimitPreference.setDialogTitle(R.string.sets_device_gd04_reports_output_limit);
      output1LimitPreference.setEntries(limits);
      output1LimitPreference.setEntryValues(limits);
      output1LimitPreference.setDefaultValue(setGd04LimitValue(mSettingsUserGd04.output1Limit));
      output1Category.addPreference(output1LimitPreference);
    }

    // The inputs header appears when any of the eight ON/OFF flags is non-null.
    boolean hasInputs = false;
    if (mSettingsUserGd04.input0Off != null
        || mSettingsUserGd04.input0On != null
        || mSettingsUserGd04.input1Off != null
        || mSettingsUserGd04.input1On != null
        || mSettingsUserGd04.input2Off != null
        || mSettingsUserGd04.input2On != null
        || mSettingsUserGd04.input3Off != null
        || mSettingsUserGd04.input3On != null
        ) {
      hasInputs = true;
    }
    if (hasInputs) {
      final Preference inputCategory = new Preference(getActivity());
      // Reuses the GD02 input header layout for GD04.
      inputCategory.setLayoutResource(R.layout.gd02_input_category);
      inputCategory.setSelectable(false);
      rootScreen.addPreference(inputCategory);
    }
    // Each input gets a four-state list (none, on, off, all) when either of its flags is non-null;
    // the title is the loaded input name, which may be null if fewer names were loaded.
    if (mSettingsUserGd04.input0Off != null || mSettingsUserGd04.input0On != null) {
      ListPreference usersInput0Preference = new ListPreference(getActivity());
      usersInput0Preference.setTitle(mInput1Name);
      usersInput0Preference.setDialogTitle(mInput1Name);
      // The gd04_reports_input_options array must hold the same ddl labels that
      // getChangedGd04InputValue compares against, or every choice would be read as "none".
      usersInput0Preference.setEntryValues(R.array.gd04_reports_input_options);
      usersInput0Preference.setEntries(R.array.gd04_reports_input_options);
      final String value = getDefaultValueInputGd04(0);
      usersInput0Preference.setDefaultValue(value);
      usersInput0Preference.setSummary(value);
      usersInput0Preference.setPersistent(false);
      usersInput0Preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
          final String value = (String) newValue;
          // Turns the label back into the ON/OFF flags of input 1 (index 0).
          getChangedGd04InputValue(value, 0);
          mIsPreferenceChanged = true;
          preference.setSummary(value);
          return true;
        }
      });
      rootScreen.addPreference(usersInput0Preference);
    }

    // Input 2 (index 1), titled with the second loaded input name.
    if (mSettingsUserGd04.input1Off != null || mSettingsUserGd04.input1On != null) {
      ListPreference usersInput1Preference = new ListPreference(getActivity());
      usersInput1Preference.setTitle(mInput2Name);
      usersInput1Preference.setDialogTitle(mInput2Name);
      usersInput1Preference.setEntryValues(R.array.gd04_reports_input_options);
      usersInput1Preference.setEntries(R.array.gd04_reports_input_options);
      final String value = getDefaultValueInputGd04(1);
      usersInput1Preference.setDefaultValue(value);
      usersInput1Preference.setSummary(value);
      usersInput1Preference.setPersistent(false);
      usersInput1Preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
          final String value = (String) newValue;
          getChangedGd04InputValue(value, 1);
          mIsPreferenceChanged = true;
          preference.setSummary(value);
          return true;
        }
      });
      rootScreen.addPreference(usersInput1Preference);
    }
    // Input 3 (index 2), titled with the third loaded input name.
    if (mSettingsUserGd04.input2Off != null || mSettingsUserGd04.input2On != null) {
      ListPreference usersInput2Preference = new ListPreference(getActivity());
      usersInput2Preference.setTitle(mInput3Name);
      usersInput2Preference.setDialogTitle(mInput3Name);
      usersInput2Preference.setEntryValues(R.array.gd04_reports_input_options);
      usersInput2Preference.setEntries(R.array.gd04_reports_input_options);
      final String value = getDefaultValueInputGd04(2);
      usersInput2Preference.setDefaultValue(value);
      usersInput2Preference.setSummary(value);
      usersInput2Preference.setPersistent(false);
      usersInput2Preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
          final String value = (String) newValue;
          getChangedGd04InputValue(value, 2);
          mIsPreferenceChanged = true;
          preference.setSummary(value);
          return true;
        }
      });
      rootScreen.addPreference(usersInput2Preference);
    }
    // Input 4 (index 3), titled with the fourth loaded input name.
    if (mSettingsUserGd04.input3Off != null || mSettingsUserGd04.input3On != null) {
      ListPreference usersInput3Preference = new ListPreference(getActivity());
      usersInput3Preference.setTitle(mInput4Name);
      usersInput3Preference.setDialogTitle(mInput4Name);
      usersInput3Preference.setEntryValues(R.array.gd04_reports_input_options);
      usersInput3Preference.setEntries(R.array.gd04_reports_input_options);
      final String value = getDefaultValueInputGd04(3);
      usersInput3Preference.setDefaultValue(value);
      usersInput3Preference.setSummary(value);
      usersInput3Preference.setPersistent(false);
      usersInput3Preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
          final String value = (String) newValue;
          getChangedGd04InputValue(value, 3);
          mIsPreferenceChanged = true;
          preference.setSummary(value);
          return true;
        }
      });
      rootScreen.addPreference(usersInput3Preference);
    }
  }

  /**
   * promítnutí vybrané hodnoty do objektu logiky nastavení GD04 výstupů
   *
   * @param outputNumber číslo výstupu GD04
   * @param value        textový řetězec s novou hodnotou
   */
  private void getChangedGd04OutputValue(final int outputNumber, final String value) {
    // Turns an output label into call and SMS flags; "none" or an unknown label clears both.
    boolean phone = false;
    boolean sms = false;

    if (value.equals(getString(R.string.sets_device_gd02_reports_out_option_text_message))) {
      sms = true;
    } else if (value.equals(getString(R.string.sets_device_gd02_reports_out_option_ringout))) {
      phone = true;
    } else if (value.equals(getString(R.string.sets_device_gd02_reports_out_option_all))) {
      phone = true;
      sms = true;
    }
    // A null field stays null: for example, "all" on output 1 with output0Sms null sets
    // output0Call=true and leaves SMS absent. An outputNumber other than 0 or 1 changes nothing.
    switch (outputNumber) {
      case 0:
        if (mSettingsUserGd04.output0Call != null) {
          mSettingsUserGd04.output0Call = phone;
        }
        if (mSettingsUserGd04.output0Sms != null) {
          mSettingsUserGd04.output0Sms = sms;
        }
        break;
      case 1:
        if (mSettingsUserGd04.output1Call != null) {
          mSettingsUserGd04.output1Call = phone;
        }
        if (mSettingsUserGd04.output1Sms != null) {
          mSettingsUserGd04.output1Sms = sms;
        }
    }
  }

  /**
   * nastavování defaultní hodnoty pro preference list limitu výstupu
   *
   * @param limit limit ve formátu integer
   * @return defaultní hodnota do listu
   */
  public String setGd04LimitValue(final int limit) {
    // Gives the list value for a stored limit as a plain decimal string; 0 gives "0", and 42 gives
    // "42".
    if (limit == 0) {
      return String.valueOf(0);
    }
    return String.valueOf(limit);
  }


  @Override
  public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
    // Loads the device's stored names of both input and output type, filtered by the device's
    // serverId.
    return SettingsNameMeta.getLoader(getActivity(), mDeviceInterface.getDevice().serverId, SettingsName.SettingsNameType.input, SettingsName.SettingsNameType.output);
  }

  /**
   * načtení jmen vstupů a výstupů ústředny pro popis nastavení
   *
   * @param loader loader
   * @param data   data
   */
  @Override
  public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
    // With a null cursor, no names are set and no screen is built, so the fragment stays empty.
    if (data == null) {
      return;
    }
    // Names fill the first empty slot of their type in cursor order; names beyond four inputs or
    // two outputs are ignored. A slot already filled by an earlier delivery is not overwritten.
    if (data.moveToFirst()) {
      do {
        final SettingsName name = SettingsNameMeta.make(data);
        if (name.segmentType == SettingsName.SettingsNameType.input) {
          if (mInput1Name == null) {
            mInput1Name = name.nameValue;
          } else if (mInput2Name == null) {
            mInput2Name = name.nameValue;
          } else if (mInput3Name == null) {
            mInput3Name = name.nameValue;
          } else if (mInput4Name == null) {
            mInput4Name = name.nameValue;
          }
        } else if (name.segmentType == SettingsName.SettingsNameType.output) {
          if (mOutput1Name == null) {
            mOutput1Name = name.nameValue;
          } else if (mOutput2Name == null) {
            mOutput2Name = name.nameValue;
          }
        }
      } while (data.moveToNext());
    }
    // The screen is built only now, so the list and category titles can use the loaded names; each
    // new delivery rebuilds it from the current record.
    switch (mDeviceInterface.getDevice().type) {
      case GD02:
        setupPreferenceScreenGd02();
        break;
      case GD04K:
        setupPreferenceScreenGd04();
        break;
    }
  }

  /**
   * No cursor is kept by this fragment, so there is nothing to release when the loader resets.
   */
  @Override
  public void onLoaderReset(final Loader<Cursor> loader) {

  }

}
