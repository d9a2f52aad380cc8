/*
 * Edits the notification settings for one contact of a device (a push target, an e-mail address or
 * a phone number for text messages) and sends them to the server. Two copies of the page are kept:
 * notificationPage is the baseline the fragment was opened with, and tempNotificationPage is the
 * working copy that the preference rows edit. On confirm, getChangesAndUpdatePage copies the row
 * values into the working copy. prepareRequest and putItemToJSON then diff it against the baseline
 * into a JSON array, which is posted to setNotification.json; deletion builds its array through
 * prepareDeleteRequest instead. Fragment back-stack changes go through FragmentTransactionHandler
 * messages, and that handler is paused in onPause and resumed in onResume.
 */
package cz.talsazo.myjablotron.fragments.settings.notifications;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;

import cz.talsazo.myjablotron.activity.DeviceSettingsActivity;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.PauseHandler;
import cz.talsazo.myjablotron.common.SerialClone;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.MenuInterface;
import cz.talsazo.myjablotron.model.notifications.NotificationItem;
import cz.talsazo.myjablotron.model.notifications.NotificationItem.ItemType;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;
import cz.talsazo.myjablotron.model.notifications.NotificationPage.TargetType;
import cz.talsazo.myjablotron.model.notifications.Restriction;
import cz.talsazo.myjablotron.model.notifications.Restriction.RestrictionType;
import cz.talsazo.myjablotron.provider.NotificationMeta;
import cz.talsazo.myjablotron.view.preferences.InlineEditTextPref;
import cz.talsazo.myjablotron.view.preferences.JACheckBoxPreference;
import cz.talsazo.myjablotron.view.preferences.NewNotificationPreference;
import cz.dalmenia.core.comm.api.Request;

import kswr.libs.utils.R;
import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for a single notification target, built on DeviceNotificationDetailBaseFragment,
 * which supplies notificationInterface, tempNotificationPage, addItem and the swipe and keyboard
 * helpers.
 */
public class DeviceNotificationDetailFragment extends DeviceNotificationDetailBaseFragment {

    /**
     * Preference key of the push on/off checkbox; saveNotification looks the checkbox up again by
     * this key.
     */
    private static final String PUSH_NOTIFICATION_KEY = "pushNotificationKey";
    /**
     * Baseline page; it is compared against tempNotificationPage to find changed, added and
     * removed items.
     */
    private NotificationPage notificationPage;
    private final String TAG = "DeviceNotDetailFragment";
    /**
     * Copied from the working copy once in onCreate and not reassigned afterwards, so it reflects
     * whether the page was new when the screen opened, even after tempNotificationPage.isNew
     * changes.
     */
    private boolean isNew = true;

    /**
     * Message codes handled by FragmentTransactionHandler.processMessage; the numbers only need to
     * differ from each other.
     */
    private static final int MSG_DISMISS_FRAGMENT = 1001;
    private static final int MSG_DISMISS_WAIT_FRAGMENT = 1002;
    private static final int MSG_COPY_NOTIFICATION = 1003;

    /**
     * Created in onCreate, so it exists before onPause or onResume use it without a null check.
     */
    private FragmentTransactionHandler fragmentTransactionHandler;

    /**
     * The page is stored under "notificationPage", the same key onSaveInstanceState uses, so
     * onCreate reads from either source the same way.
     */
    public static DeviceNotificationDetailFragment newInstance(NotificationPage notificationPage) {
        DeviceNotificationDetailFragment fragment = new DeviceNotificationDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("notificationPage", notificationPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NotificationInterface; any other host fails here with a
        // ClassCastException.
        this.notificationInterface = (DeviceInterface.NotificationInterface) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        this.fragmentTransactionHandler = new FragmentTransactionHandler();
        fragmentTransactionHandler.setActivity((AppCompatActivity) getActivity());

        // After recreation the saved working copy, not the original argument, becomes the
        // baseline, because onSaveInstanceState stores tempNotificationPage.
        if (savedInstanceState == null) {
            this.notificationPage = (NotificationPage) getArguments()
                    .getSerializable("notificationPage");
        } else {
            this.notificationPage = (NotificationPage) savedInstanceState
                    .getSerializable("notificationPage");
        }

        // A page produced by the copy menu is flagged isDuplicated; clearing the selected page
        // makes the next step clone the copy instead of reusing the page the activity still holds
        // for the source screen.
        if(this.notificationPage.isDuplicated) {
            notificationInterface.setSelectedNotificationPage(null);
        }

        // The selected page is set when the sound screen is opened, so a fragment recreated on
        // return picks up the edits made before leaving.
        this.tempNotificationPage = notificationInterface.getSelectedPage();

        if (this.tempNotificationPage == null) {
            // A serialized clone keeps edits away from the baseline until the server confirms
            // them.
            this.tempNotificationPage = SerialClone.clone(notificationPage);
        }

        this.isNew = this.tempNotificationPage.isNew;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            ListView lv = v.findViewById(android.R.id.list);
            // Padding values are plain pixels, not density-independent units.
            lv.setPadding(10, 10, 10, 10);
            // 0x000000 has alpha 0, so the divider drawable is fully transparent.
            lv.setDivider(new ColorDrawable(0x000000));
        }
        v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.App_Be));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(net.jablonet.mobile.R.string.devices_detail_menu_item_notifications);
        // Any scroll state change closes the soft keyboard opened by the inline contact field.
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                hideKeyboard(absListView);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // The preference screen is rebuilt each time the activity is created, from the current
        // working copy.
        makeNotificationScreen();
    }

    /**
     * Builds one of three layouts: a push checkbox followed by the items only while it is checked,
     * a read-only contact row for an existing e-mail or SMS target, or an editable contact field
     * for a new one. Non-push layouts always get the items.
     */
    protected void makeNotificationScreen() {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        setPreferenceScreen(screen);
        setOnSwipePreferenceLongClickListener();
        if (this.tempNotificationPage.targetType == TargetType.push) {
            final JACheckBoxPreference psh = new JACheckBoxPreference(getActivity());
            // The checkbox means "push notifications exist", so it starts checked for a page that
            // is not new.
            psh.setChecked(!this.tempNotificationPage.isNew);
            psh.setTitle(net.jablonet.mobile.R.string.sets_notif_push);
            psh.setPersistent(false);
            psh.setKey(PUSH_NOTIFICATION_KEY);
            psh.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The checkbox has already toggled when this runs, so an unchecked box marks
                    // the page as new again.
                    tempNotificationPage.isNew = !psh.isChecked();
                    if (psh.isChecked()) {
                        addAllItems();
                    } else {
                        // Removes every row except index 0, the checkbox itself; counting down
                        // keeps the remaining indices valid while rows are removed.
                        for (int i = getPreferenceScreen().getPreferenceCount() - 1; i > 0; i--) {
                            getPreferenceScreen().removePreference(getPreferenceScreen().getPreference(i));
                        }
                    }

                    // Rebuilds the options menu, whose delete and copy items depend on the page
                    // state.
                    getActivity().supportInvalidateOptionsMenu();
                    return true;
                }
            });

            screen.addPreference(psh);
            if (psh.isChecked()) {
                addAllItems();
            }

        } else if (!this.tempNotificationPage.isNew) {
            // An existing e-mail or SMS target cannot be edited here, so it is shown as a fixed
            // row with the channel name as the summary.
            Preference operationPref = new Preference(getActivity());
            operationPref.setTitle(this.tempNotificationPage.target);
            operationPref.setSummary(Utils.notifChannelToText(getActivity(), this.tempNotificationPage.targetType));
            operationPref.setLayoutResource(net.jablonet.mobile.R.layout.oem_preference_confirm_list);
            screen.addPreference(operationPref);
        } else {

            final NewNotificationPreference newContactPreference = new NewNotificationPreference(
                    getActivity());

            newContactPreference.setHint(getString(
                    net.jablonet.mobile.R.string.sets_notif_detail_email_or_phone_number));
            newContactPreference.setTextColor(
                    tempNotificationPage.target == null ? Color.RED : Color.BLACK);
            newContactPreference.setKey("newContact");
            newContactPreference.setText(this.tempNotificationPage.target);
            newContactPreference.setChannel(this.tempNotificationPage.targetType);
            newContactPreference.setOnTextChangedListener(new InlineEditTextPref.OnTextChangedListener() {

                @Override
                public void onTextChanged(Object obj, final String contact) {
                    // The checks run in order, and the first accepted format wins, so text
                    // accepted as an e-mail is never treated as a phone number. Empty or
                    // unrecognised text leaves targetType null, which saveNotification reports as
                    // a contact error.
                    if (TextUtils.isEmpty(contact)) {
                        tempNotificationPage.targetType = null;
                        tempNotificationPage.target = null;
                    } else if (Utils.validateEmailAddress(contact)) {
                        tempNotificationPage.targetType = TargetType.email;
                        newContactPreference.getEditText().setTextColor(Color.BLACK);
                        newContactPreference.setTextColor(Color.BLACK);
                    } else if (Utils.validatePhone(contact)) {
                        tempNotificationPage.targetType = TargetType.text_message;
                        newContactPreference.getEditText().setTextColor(Color.BLACK);
                        newContactPreference.setTextColor(Color.BLACK);
                    } else {
                        tempNotificationPage.targetType = null;
                        newContactPreference.getEditText().setTextColor(Color.RED);
                        newContactPreference.setTextColor(Color.RED);
                    }
                    // The typed text is stored even when it is invalid or empty; only targetType
                    // decides whether it can be saved.
                    tempNotificationPage.target = contact;
                    newContactPreference.setChannel(tempNotificationPage.targetType);
                }
            });

            screen.addPreference(newContactPreference);
        }
        // Push pages already added their items above, and only while the checkbox is checked.
        if (tempNotificationPage.targetType != TargetType.push) {
            addAllItems();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The working copy, with unsaved edits, is saved under the same key that onCreate reads.
        outState.putSerializable("notificationPage", this.tempNotificationPage);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(net.jablonet.mobile.R.menu.device_service_notification_detail_menu, menu);
        // Delete and copy are offered only for a page that existed when the screen opened and is
        // not a push target. The precedence is isNew || (page non-null && push).
        if (isNew || tempNotificationPage != null && tempNotificationPage.targetType == TargetType.push) {
            menu.removeItem(net.jablonet.mobile.R.id.delete_menu);
            menu.removeItem(net.jablonet.mobile.R.id.copy_menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == net.jablonet.mobile.R.id.delete_menu) {
            // A confirmed removal calls deleteNotification with byUser true, which adds "action":
            // "delete" to the top-level target object.
            new AlertDialog.Builder(getActivity())
                    .setMessage(net.jablonet.mobile.R.string.sets_notif_detail_remove_dialog_message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(net.jablonet.mobile.R.string.sets_notif_detail_remove_dialog_remove,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteNotification(true);
                                }
                            }).show();
            return true;
        } else if (itemId == net.jablonet.mobile.R.id.confirm_menu) {
            saveNotification();
            return true;
        } else if (itemId == net.jablonet.mobile.R.id.copy_menu) {
            // The copy keeps every item setting but clears the contact and is flagged new and
            // duplicated, so the new screen opens with an empty contact field.
            NotificationPage notificationPage = SerialClone.clone(this.tempNotificationPage);
            notificationPage.targetType = null;
            notificationPage.target = null;
            notificationPage.isNew = true;
            notificationPage.isDuplicated = true;
            copyNotification(notificationPage);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void copyNotification(NotificationPage notificationPage) {
        if(fragmentTransactionHandler != null) {
            fragmentTransactionHandler.sendMessage(fragmentTransactionHandler.obtainMessage(MSG_COPY_NOTIFICATION, notificationPage));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.hideKeyboard(getActivity());
        // Pausing the handler stops it acting on the fragment manager while the fragment is not
        // resumed.
        this.fragmentTransactionHandler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity is passed again because a recreated fragment may now belong to a different
        // activity instance.
        this.fragmentTransactionHandler.resume((AppCompatActivity) getActivity());
        setMenuVisibility(((MenuInterface) getActivity()).isMenuVisible());
    }

    /**
     * Validates the contact, handles turning push off, rejects an untouched new page, and
     * otherwise posts the diff and closes the screen before the response arrives.
     */
    private void saveNotification() {
        Utils.hideKeyboard(getActivity());
        // A null targetType means the contact text was empty or matched neither accepted format.
        if (tempNotificationPage.targetType == null) {
            Toast.makeText(getActivity(), net.jablonet.mobile.R.string.sets_notif_detail_contact_error, Toast.LENGTH_SHORT)
                    .show();
        } else if (tempNotificationPage.targetType != TargetType.push && isNew &&
                !NotificationMeta.isNotificationContactNew(tempNotificationPage.target, this.notificationInterface.getNotificationsList())) {
            Toast.makeText(getActivity(), net.jablonet.mobile.R.string.sets_notif_detail_contact_exists,
                    Toast.LENGTH_SHORT).show();
        } else {
            if (notificationPage.targetType == TargetType.push) {
                CheckBoxPreference pshPref = (CheckBoxPreference) findPreference(PUSH_NOTIFICATION_KEY);
                // An existing push page whose checkbox was cleared is removed on the server with
                // byUser false, so no top-level delete action is sent.
                if (!isNew && !pshPref.isChecked()) {
                    deleteNotification(false);
                    return;
                }
            }
            // Copies the checkbox and number values into the working copy before the diff is
            // built.
            getChangesAndUpdatePage();
            // Only a brand-new, non-copied page with no differing items is refused. hasChanges
            // runs getChangesAndUpdatePage again, and it also returns false while the menu is
            // hidden.
            if (!hasChanges() && notificationPage.isNew && !notificationPage.isDuplicated) {
                Toast.makeText(getActivity(), net.jablonet.mobile.R.string.sets_notif_detail_empty_error,
                        Toast.LENGTH_SHORT).show();
            } else {
                String jsonString = prepareRequest().toString();
                // The form body URL-encodes the service type and the JSON, while serverId and the
                // Firebase instance id are appended as they are.
                String POST = "service="
                        + Utils.encode(this.notificationInterface.getDevice().type.toString())
                        + "&serviceId=" + this.notificationInterface.getDevice().serverId
                        + "&appInstanceId=" + FirebaseInstanceId.getInstance().getId()
                        + "&notifications=" + Utils.encode(jsonString);
                // The detail screen is popped and the wait screen shown before the request. Hiding
                // the menu also makes hasChanges report false until the wait screen is dismissed.
                dismissFragment();
                ((DeviceSettingsActivity) getActivity()).showNotificationWaitFragment();
                setMenuVisibility(false);
                Request.INSTANCE.makeRequest("setNotification.json", POST,
                        new Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d("debug", "onResponse: ");
                                try {
                                    // The reload flag is stored before the status is read, so it
                                    // is set for any response that arrives.
                                    StoreHelper.INSTANCE.saveBoolean(
                                            "reloadNotifications", true);
                                    if (response.getBoolean("status")) {
                                        // Uses the isNew captured in onCreate to choose between
                                        // adding the page to the activity's list and replacing it
                                        // there.
                                        if (isNew) {
                                            tempNotificationPage.isNew = false;
                                            notificationInterface
                                                    .addNotification(tempNotificationPage);
                                        } else {
                                            notificationInterface
                                                    .updateNotification(tempNotificationPage);
                                        }
                                    } else {
                                        // On a false status only the wait screen is dismissed; the
                                        // detail screen was already popped before the request.
                                        dismissWaitFragment();
                                    }
                                } catch (JSONException e) {
                                    Log.e(TAG, "onResponse: ", e);
                                    dismissWaitFragment();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("debug", "onErrorResponse: ");
                                Log.e(TAG, "", error);
                                dismissWaitFragment();
                            }
                        });
            }
        }
    }

    /**
     * Queued through the handler rather than calling the fragment manager directly; it does
     * nothing if the handler is absent.
     */
    private void dismissFragment() {
        Log.d("debug", "dismissFragment: ");
        if(fragmentTransactionHandler != null) {
            fragmentTransactionHandler.sendMessage(fragmentTransactionHandler.obtainMessage(MSG_DISMISS_FRAGMENT));
        }
    }

    private void dismissWaitFragment() {
        Log.d("debug", "dismissWaitFragment: ");
        if(fragmentTransactionHandler != null) {
            fragmentTransactionHandler.sendMessage(fragmentTransactionHandler.obtainMessage(MSG_DISMISS_WAIT_FRAGMENT));
        }
    }

    /**
     * Runs the fragment-manager operations for this screen from handler messages, using the
     * activity given in onCreate or onResume.
     */
    public class FragmentTransactionHandler extends PauseHandler {

        protected AppCompatActivity activity;
        /**
         * Tag given to detail screens opened by the copy menu, used to find them again when
         * dismissing.
         */
        private String NOTIFICATION_COPY_FRAGMENT = "copy_fragment";

        final void setActivity(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void processMessage(Message msg) {
            // Messages that arrive with no activity set are dropped.
            if(this.activity != null) {
                switch (msg.what) {
                    case MSG_DISMISS_FRAGMENT:
                        // popBackStack is asynchronous, so a fragment tagged as a copy is still
                        // found right after the first pop; when one exists, a second pop also
                        // closes the detail screen it was copied from.
                        this.activity.getSupportFragmentManager().popBackStack();
                        if(this.activity.getSupportFragmentManager().findFragmentByTag(NOTIFICATION_COPY_FRAGMENT) != null) {
                            this.activity.getSupportFragmentManager().popBackStack();
                        }
                        break;
                    case MSG_DISMISS_WAIT_FRAGMENT:
                        // The fragment may already be detached after the earlier pop, in which
                        // case only the menu is restored.
                        if (DeviceNotificationDetailFragment.this.getActivity() != null) {
                            ((DeviceSettingsActivity) DeviceNotificationDetailFragment.this.getActivity())
                                    .dismissNotificationWaitFragment();
                        }
                        // Showing the menu again also lets hasChanges compare items again.
                        DeviceNotificationDetailFragment.this.setMenuVisibility(true);
                        break;
                    case MSG_COPY_NOTIFICATION:
                        // The copy replaces the current screen in the root container and is put on
                        // the back stack, so back returns to the source page.
                        final NotificationPage notificationPage = (NotificationPage) msg.obj;
                        FragmentTransaction fragmentTransaction = this.activity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(net.jablonet.mobile.R.id.root, DeviceNotificationDetailFragment.newInstance(notificationPage), NOTIFICATION_COPY_FRAGMENT);
                        fragmentTransaction.addToBackStack("new");
                        fragmentTransaction.commit();
                        break;
                }
            }
        }
    }

    /**
     * Returns false while the menu is hidden; otherwise it refreshes the working copy and reports
     * true at the first working item whose equals fails against the baseline item with the same
     * hashmapId.
     */
    private boolean checkIfHasAnyChanges() {
        if (!isMenuVisible()) {
            return false;
        }
        getChangesAndUpdatePage();
        for (NotificationItem item : this.tempNotificationPage.items.values()) {
            if (!item.equals(this.notificationPage.items.get(item.hashmapId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a one-element array describing the target and its items to delete. Items are taken
     * from the baseline, through the working copy's keys; a JSONException is logged and an array
     * missing that object is returned.
     */
    private JSONArray prepareDeleteRequest(boolean byUser) {
        JSONArray array = new JSONArray();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("target", this.tempNotificationPage.target);
            // targetType is non-null here for every page that has been saved, because
            // saveNotification rejects a null one.
            jsonObj.put("target_type", this.tempNotificationPage.targetType.toString());
            if (byUser) {
                jsonObj.put("action", "delete");
            }
            JSONArray items = new JSONArray();
            jsonObj.put("notifications", items);
            for (NotificationItem notificationItem : this.tempNotificationPage.items.values()) {
                putDeleteItemToJSON(items, this.notificationPage.items.get(notificationItem.hashmapId));
            }
            array.put(jsonObj);
        } catch (JSONException e) {
            Log.e(TAG, "prepareDeleteRequest: ", e);
        }
        return array;
    }

    /**
     * Builds a one-element array with the target, its type and the diff of each working item
     * against the baseline item that has the same hashmapId; on a JSONException the object is
     * logged and left out.
     */
    private JSONArray prepareRequest() {
        JSONArray array = new JSONArray();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("target", this.tempNotificationPage.target);
            jsonObj.put("target_type", this.tempNotificationPage.targetType.toString());
            JSONArray items = new JSONArray();
            jsonObj.put("notifications", items);
            for (NotificationItem notificationItem : this.tempNotificationPage.items.values()) {
                putItemToJSON(items, notificationItem, this.notificationPage.items.get(notificationItem.hashmapId), false);
            }
            array.put(jsonObj);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
        return array;
    }

    /**
     * Writes one delete entry and its sub-items; an unchecked bool item is skipped entirely
     * because it has nothing on the server to remove.
     */
    private void putDeleteItemToJSON(JSONArray parent, NotificationItem notificationItem)
            throws JSONException {
        if (notificationItem.type == ItemType.bool && !notificationItem.boolValue) {
            return;
        }

        JSONObject object = new JSONObject();
        object.put("id", notificationItem.id);
        object.put("type", notificationItem.type);
        if (notificationItem.referenceId != null) {
            String refID = notificationItem.referenceId;
            // Everything from the first underscore on is dropped, so a reference id "42_3" is sent
            // as "42".
            if (refID.contains("_")) {
                refID = refID.replace(refID.substring(refID.indexOf("_")), "");
            }
            object.put("reference_id", refID);
        }
        object.put("reference_type", notificationItem.referenceType);
        if (notificationItem.items != null && notificationItem.items.size() > 0) {
            JSONArray items = new JSONArray();
            for (NotificationItem notInItem : notificationItem.items.values()) {
                JSONObject itemObj = new JSONObject();
                // Select-all rows are never sent, and unchecked bool sub-items are built but not
                // added to the array.
                if (notInItem.type == ItemType.bool_select_all) {
                    continue;
                }
                itemObj.put("id", notInItem.id);
                if (notInItem.type != null) {
                    itemObj.put("type", notInItem.type.toString());
                } else {
                    itemObj.put("type", ItemType.unknown.toString());
                }
                if (notInItem.referenceId != null) {
                    itemObj.put("reference_id", notInItem.referenceId);
                }
                itemObj.put("action", "delete");

                if (notInItem.type != ItemType.bool || notInItem.boolValue) {
                    items.put(itemObj);
                }
            }
            object.put("items", items);
        }
        object.put("action", "delete");
        parent.put(object);
    }

    /**
     * Recursively converts one item and its sub-items into a JSON object, chooses a create, update
     * or delete action for sub-items, and adds delete entries for baseline sub-items that
     * disappeared. The object is added to parent only when hasItem ends up true.
     */
    private void putItemToJSON(JSONArray parent, NotificationItem notificationItem,
            NotificationItem oldNItem, boolean subItem) throws JSONException {

        JSONObject object = new JSONObject();
        JSONArray items = new JSONArray();
        // Ids containing "create" are not sent at all.
        if (!notificationItem.id.contains("create")) {
            object.put("id", notificationItem.id);
        }
        if (notificationItem.type == ItemType.bool) {
            object.put("value", notificationItem.boolValue);
        } else if (notificationItem.doubleValue != -1) {
            object.put("value", notificationItem.doubleValue);
        }
        if (notificationItem.type != null) {
            object.put("type", notificationItem.type.toString());
        }
        // The default sound text is written into the working item itself, not only into the JSON.
        if (notificationItem.sound == null) {
            notificationItem.sound = getString(net.jablonet.mobile.R.string.sets_notif_push_notif_sound_default);
        }
        object.put("sound", notificationItem.sound);
        if (notificationItem.valueType != null) {
            object.put("value_type", notificationItem.valueType);
        }
        if (notificationItem.restriction != null) {
            JSONObject restObj = new JSONObject();
            if (notificationItem.restriction.restrictionType != null) {
                restObj.put("type", notificationItem.restriction.restrictionType.toString());
            }
            // from and to are sent unless the type is none; a null restriction type still sends
            // them.
            if (notificationItem.restriction.restrictionType != RestrictionType.none) {
                if (notificationItem.restriction.from != null) {
                    restObj.put("from", notificationItem.restriction.from);
                }
                if (notificationItem.restriction.to != null) {
                    restObj.put("to", notificationItem.restriction.to);
                }
            }
            object.put("restriction", restObj);
        }
        if (notificationItem.periodType != null) {
            object.put("period_type", notificationItem.periodType);
        }

        if (notificationItem.items != null) {
            for (NotificationItem item : notificationItem.items.values()) {
                NotificationItem oldItem = null;
                if (oldNItem != null && oldNItem.items != null) {
                    // Baseline sub-items are matched here by id, while the removal check below
                    // looks them up by hashmapId.
                    oldItem = oldNItem.items.get(item.id);
                }
                // Electrometer sub-items are forced to a none restriction, so their from and to
                // values are never sent.
                if (item.type == ItemType.electrometer) {
                    Restriction restriction = new Restriction();
                    restriction.restrictionType = RestrictionType.none;
                    item.restriction = restriction;
                }
                putItemToJSON(items, item, oldItem, true);
            }
            object.put("items", items);
        }

        if (subItem) {
            // Sub-items of a new page are always created. Otherwise an item without a reference id
            // is created, and one with a reference id is updated under that id.
            if (isNew) {
                object.put("action", "create");
            } else if (notificationItem.referenceId == null) {
                object.put("action", "create");
            } else {
                object.put("action", "update");
                object.put("reference_id", notificationItem.referenceId);
            }
        }
        // Top-level meters and lists are only sent when they contain sub-items
        boolean hasItem = notificationItem.type != ItemType.bool_select_all
                && notificationItem.type != ItemType.section
                && (!subItem && (notificationItem.type == ItemType.thermometer
                        || notificationItem.type == ItemType.electrometer)
                        ? notificationItem.items != null && notificationItem.items.size() != 0
                        : subItem || notificationItem.type != ItemType.list
                                || notificationItem.items != null && notificationItem.items.size() != 0);

        // Bool items override the result above: checked means always sent; unchecked without a
        // reference id means not sent; unchecked with a reference id replaces the action with
        // delete. For example, an unchecked sub-item with reference id "7" on an existing page
        // first gets "update" and is then sent as "delete".
        if (notificationItem.type == ItemType.bool) {
            if (notificationItem.boolValue) {
                hasItem = true;
            } else if (notificationItem.referenceId == null) {
                hasItem = false;
            } else {
                object.put("action", "delete");
            }
        }
        // A baseline sub-item whose hashmapId is missing from the working item becomes a delete
        // entry, and that forces the parent to be sent even if it would otherwise be skipped.
        if (oldNItem != null && oldNItem.items != null) {
            for (NotificationItem item : oldNItem.items.values()) {
                if (notificationItem.items.get(item.hashmapId) == null) {
                    JSONObject delObject = new JSONObject();
                    delObject.put("id", item.id);
                    if (item.referenceId != null) {
                        delObject.put("reference_id", item.referenceId);
                    }
                    delObject.put("action", "delete");
                    items.put(delObject);
                    hasItem = true;
                }
            }
        }

        if (hasItem) {
            parent.put(object);
        }
    }

    /**
     * Posts the delete array without an app instance id. On a true status it removes the page from
     * the activity's list and closes both the wait and detail screens; any failure only closes the
     * wait screen.
     */
    private void deleteNotification(boolean byUser) {

        String POST = "service="
                + Utils.encode(this.notificationInterface.getDevice().type.toString()) + "&serviceId="
                + this.notificationInterface.getDevice().serverId + "&notifications="
                + Utils.encode(prepareDeleteRequest(byUser).toString());
        ((DeviceSettingsActivity) getActivity()).showNotificationWaitFragment();
        setMenuVisibility(false);
        Request.INSTANCE.makeRequest("setNotification.json", POST,
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getBoolean("status")) {
                                // The baseline page is removed, not the working copy, so the
                                // activity's list is matched against what it handed in.
                                notificationInterface.deleteNotification(notificationPage);
                                dismissWaitFragment();
                                dismissFragment();
                            } else {
                                dismissWaitFragment();
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                            dismissWaitFragment();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "", volleyError);
                        dismissWaitFragment();
                    }
                });
    }

    /**
     * Copies the values of the on-screen rows back into the working items, finding each row by the
     * item's hashmapId; items with no row keep their values.
     */
    @Override
    protected void getChangesAndUpdatePage() {
        // A baseline with a target type already exists on the server, so the working copy stops
        // being new.
        if (this.notificationPage.targetType != null) {
            this.tempNotificationPage.isNew = false;
        }
        for (NotificationItem item : this.tempNotificationPage.items.values()) {
            Preference pref = findPreference(item.hashmapId);
            if (pref == null) {
                continue;
            }
            switch (item.type) {
                case bool_select_all:
                case bool:
                    // Select-all rows are also checkbox preferences, so they are read the same way
                    // as plain bool rows.
                    item.boolValue = ((CheckBoxPreference) pref).isChecked();
                    break;
                case select_number:
                    try {
                        // The number row shows its value as the summary, so a summary of "15"
                        // becomes 15.0.
                        item.doubleValue = Double.parseDouble(pref.getSummary().toString());
                    } catch (Exception e) {
                        // unparsable summary keeps the previous value
                    }
                    break;
            }
        }
    }

    /**
     * Push pages get a sound row before the items; the items are added only when the page has any.
     */
    private void addAllItems() {

        if (this.tempNotificationPage.targetType == TargetType.push) {
            Preference soundSettings = new Preference(getActivity());
            soundSettings.setTitle(net.jablonet.mobile.R.string.sets_notif_push_notif_sound);
            soundSettings.setIcon(net.jablonet.mobile.R.drawable.ic_volume_up_black_48dp);

            soundSettings.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The current edits are stored as the activity's selected page before leaving,
                    // so onCreate resumes from them instead of the baseline.
                    getChangesAndUpdatePage();
                    notificationInterface.setSelectedNotificationPage(tempNotificationPage);

                    Intent soundsIntent = new Intent(
                            getActivity().getPackageName() + ".action.NOTIFICATION_SOUNDS");
                    soundsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(soundsIntent);
                    return true;
                }
            });
            getPreferenceScreen().addPreference(soundSettings);
        }
        if (this.tempNotificationPage.items.size() > 0) {
            addItems();
        }
    }

    /**
     * Adds a row for every working item, in the map's iteration order, through the base class's
     * addItem.
     */
    private void addItems() {
        for (NotificationItem item : this.tempNotificationPage.items.values()) {
            addItem(item);
        }
    }

    @Override
    public boolean hasChanges() {
        // Used both by saveNotification and by the base class, so it carries the same menu-hidden
        // and refresh behaviour as checkIfHasAnyChanges.
        return checkIfHasAnyChanges();
    }

    @Override
    public boolean shouldPresentConfirmationDialog() {
        return true;
    }

    @Override
    public boolean shouldStopBack() {
        return true;
    }
}
