/*
 * Builds a preference screen for adding or editing one user's access to a device: an email field
 * plus role checkboxes (read, write, custom, share) that act as a single choice, taken from the
 * permission defaults. The chosen role and a changed flag live on the host activity through
 * DeviceInterface.DeviceRightsInterface. The checkbox listeners write that state, and saveAccess
 * reads it when the user confirms. Confirm and delete each post a one-user entry to
 * setRights.json. A true "status" pops the fragment off the back stack; any other outcome hides
 * the wait dialog shown before the request. Choosing custom opens a separate activity to edit each
 * permission.
 */
package cz.talsazo.myjablotron.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.ActivityBaseActionsInterface;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.PermissionCategory;
import cz.talsazo.myjablotron.model.PermissionCategoryItem;
import cz.talsazo.myjablotron.model.PermissionDefaults;
import cz.talsazo.myjablotron.model.PermissionItem;
import cz.talsazo.myjablotron.model.PermissionUser;
import cz.talsazo.myjablotron.model.Permissions;
import cz.talsazo.myjablotron.model.ServiceAccess;
import cz.talsazo.myjablotron.model.UserRights;
import cz.talsazo.myjablotron.view.preferences.JACheckBoxPreference;
import cz.talsazo.myjablotron.view.preferences.JAPreferenceCategory;
import cz.talsazo.myjablotron.view.preferences.SummaryEditTextPreference;
import cz.dalmenia.core.comm.api.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.R;
import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSharingDetailFragment extends PreferenceFragment {
	private static final String TAG = "DeviceSharingDetailFragment";

	/**
	 * Keys let saveAccess and the custom listener find the email field on the live screen. Every
	 * preference here is non-persistent, so these keys never store values in SharedPreferences.
	 */
	private static final String EMAIL_KEY = "EMAIL_KEY";
	private static final String READ_KEY = "READ_KEY";
	private static final String WRITE_KEY = "WRITE_KEY";
	private static final String CUSTOM_KEY = "CUSTOM_KEY";
	private static final String SHARE_KEY = "SHARE_KEY";

	/**
	 * Host activity, cast in onAttach. It holds the device, the selected role, the changed flag,
	 * the pending new email and the custom permissions that saveAccess sends.
	 */
	private DeviceInterface.DeviceRightsInterface mDeviceInterface;

	/**
	 * Null means a new user is being added. makeView replaces it with the interface's user when
	 * one is set.
	 */
	private PermissionUser mUser;

	/**
	 * Taken from Application in onCreate. Its roles list decides which checkboxes appear, and its
	 * first role is the starting choice for a new user. Its permissions list supplies missing
	 * titles and icons.
	 */
	private PermissionDefaults mDefaults;

	/**
	 * Set only when the fragment was opened with the new_users flag. It enables the "create"
	 * action and the new-user custom editor.
	 */
	private Permissions mNewUsersPermission;

	/**
	 * Factory for editing an existing user. onCreate reads the "access" value back and casts it to
	 * PermissionUser.
	 */
	public static Fragment newInstance(Serializable access, int pos) {
		DeviceSharingDetailFragment fragment = new DeviceSharingDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("access", access);
		args.putInt("position", pos);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Factory for adding a user. onCreate reads the flag with getBoolean and, when it is true,
	 * loads permissions from DeviceSharingPermissionsDataHolder.
	 */
	public static Fragment newInstance(boolean editPermissions) {
		DeviceSharingDetailFragment fragment = new DeviceSharingDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("new_users", editPermissions);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement DeviceRightsInterface.
		mDeviceInterface = (DeviceInterface.DeviceRightsInterface) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments come from one of the newInstance factories. A fragment built any other way has
		// none, and this call fails.
		if (getArguments().getBoolean("new_users")) {
			mNewUsersPermission = DeviceSharingPermissionsDataHolder.getPermissions();
		}
		mUser = (PermissionUser) getArguments().getSerializable("access");
		mDefaults = Application.getPermissionDefaults();
		// Starting role, in order: the edited user's role, then the first default role, then
		// "read". Example: defaults roles [write, read] with no user preselects write.
		if (mUser != null) {
            mDeviceInterface.setSelectedRole(mUser.role);
        } else if (mDefaults != null && mDefaults.roles != null && mDefaults.roles.size() > 0) {
            mDeviceInterface.setSelectedRole(mDefaults.roles.get(0));
        } else {
		    mDeviceInterface.setSelectedRole(UserRights.AccesRights.read.toString());
		}
		// Without this call, onCreateOptionsMenu is never called and the confirm and delete items
		// never appear.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (view != null) {
			view.setPadding(0, getResources().getDimensionPixelSize(R.dimen.default_settings_dimen), 0, getResources()
					.getDimensionPixelSize(R.dimen.default_settings_dimen));
		}
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(net.jablonet.mobile.R.menu.device_service_access_detail_menu, menu);
		// Delete is offered only for an existing user, so deleteAccess can rely on mUser being
		// non-null.
		if (mUser == null) {
			menu.removeItem(net.jablonet.mobile.R.id.delete_menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == net.jablonet.mobile.R.id.delete_menu) {
			// The wait dialog goes up before the request, so every failure path below must hide it
			// again.
			createWaitDialog();
			deleteAccess();
			return true;
		} else if (id == net.jablonet.mobile.R.id.confirm_menu) {
			try {
				createWaitDialog();
				saveAccess(mDeviceInterface.getDevice());
			} catch (JSONException e) {
				Log.e(TAG, "onOptionsItemSelected", e);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends {"permissions":{"users":[{"id":<user id>,"action":"delete"}]}} as the data parameter,
	 * next to the device type and server id.
	 */
	private void deleteAccess() {
		try {
			String id = mUser.id;
			JSONObject data = new JSONObject();
			JSONObject permissions = new JSONObject();
			JSONArray users = new JSONArray();
			JSONObject user = new JSONObject();
			user.put("id", id);
			user.put("action", "delete");
			users.put(user);
			permissions.put("users", users);
			data.put("permissions", permissions);
			// Uri.encode percent-encodes the JSON so its braces, quotes and any '&' in values do
			// not break the parameter string.
			String params = "service=" + mDeviceInterface.getDevice().type.toString()
					+ "&serviceId=" + mDeviceInterface.getDevice().serverId
					+ "&data=" + Uri.encode(data.toString());
			Request.INSTANCE.makeRequest("setRights.json", params,
					new com.android.volley.Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								if (response.getBoolean("status")) {
									// The response can arrive after the fragment has left its
									// activity. The null check skips the pop in that case.
									if (getFragmentManager() != null) {
										getFragmentManager().popBackStack();
									}
								} else {
									dismissWaitDialog();
								}
							} catch (JSONException e) {
								Log.e(TAG, "deleteAccess", e);
								dismissWaitDialog();
							}
						}
					}, new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (error != null) {
								Log.e(null, error.toString());
							}
							dismissWaitDialog();
						}
					});
		} catch (JSONException e) {
			Log.e("deleteAccess", "Error", e);
			dismissWaitDialog();
		}
	}

	private void saveAccess(Device device) throws JSONException {
		// An existing user with nothing changed needs no request, so the fragment simply closes.
		if (mUser != null && !mDeviceInterface.hasChanges()) {
			getFragmentManager().popBackStack();
			return;
		}
		String email = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(EMAIL_KEY)).getText();

		// An invalid address shows a toast and hides the wait dialog without sending anything.
		if (!Utils.validateEmailAddress(email)) {
			Toast.makeText(getActivity(), net.jablonet.mobile.R.string.sets_notif_detail_contact_error, Toast.LENGTH_SHORT).show();
			dismissWaitDialog();
			return;
		}
        String role = mDeviceInterface.getSelectedRole();
		// Only a new contact is checked against users who already have access. An existing user's
		// email field is disabled, so it cannot collide.
		if (mUser == null) {
            if (isContactNotNew(email)) {
                dismissWaitDialog();
                return;
            }
		}

		JSONObject data = new JSONObject();
		JSONObject permissions = new JSONObject();
		JSONArray users = new JSONArray();
		JSONObject user = new JSONObject();
		user.put("id", email);
		// An existing user gets "update", and a new one gets "create" when new-user permissions
		// were loaded. Otherwise the entry has no action key.
		if (mUser != null) {
			user.put("action", "update");
		} else if (mNewUsersPermission != null) {
			user.put("action", "create");
		}
		user.put("role", role);
		// Per-permission values are sent only for the custom role. Read, write and share go by
		// role name alone.
		if (UserRights.AccesRights.getRights(role) == UserRights.AccesRights.custom) {
			user.put("permissions", mDeviceInterface.getCustomPermissions());
		}
		users.put(user);
		permissions.put("users", users);
		data.put("permissions", permissions);
		String params =
				"service=" + device.type.toString()
						+ "&serviceId=" + device.serverId
						+ "&data=" + Uri.encode(data.toString());
		Request.INSTANCE.makeRequest("setRights.json", params,
				new com.android.volley.Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Same result handling as deleteAccess, plus a general error toast
							// when the server reports failure.
							if (response.getBoolean("status")) {
								if (getFragmentManager() != null) {
									getFragmentManager().popBackStack();
								}
							} else {
								Utils.showGeneralErrorToast(getContext());
								dismissWaitDialog();
							}
						} catch (JSONException e) {
							Utils.logError(getClass().getSimpleName(), "JSON exception");
							dismissWaitDialog();
						}
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null) {
							Log.e(null, error.toString());
						}
						dismissWaitDialog();
					}
				});
	}

	/**
	 * Compares with exact, case-sensitive equals against the service access user ids. As a side
	 * effect it shows the "contact exists" toast. Returns false when the access, its permissions
	 * or its user list is missing.
	 */
	private boolean isContactNotNew(String email) {
		ServiceAccess sa = mDeviceInterface.getServiceAccess();
		if (sa != null && sa.permissions != null && sa.permissions.users != null) {
			for (PermissionUser user : sa.permissions.users) {
				if (user.id.equals(email)) {
					Toast.makeText(getActivity(), net.jablonet.mobile.R.string.sets_sharing_detail_contact_exists, Toast.LENGTH_SHORT).show();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		makeView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Rebuilds the whole screen from the interface state. The interface's user, when present, wins
	 * over the one from arguments. The email text comes from mUser.id, then the stored new email,
	 * then an empty string.
	 */
	private void makeView() {
		String newEmail = null;
		if (mDeviceInterface.getPermissionUser() != null) {
			mUser = mDeviceInterface.getPermissionUser();
		} else {
			if (mDeviceInterface.getNewUserEmail() != null) {
				newEmail = mDeviceInterface.getNewUserEmail();
			}
		}
		final String selectedRole = mDeviceInterface.getSelectedRole();

		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
		final SummaryEditTextPreference email = new SummaryEditTextPreference(getActivity());
		email.setTitle(getString(net.jablonet.mobile.R.string.sets_sharing_detail_contact));
		email.setPersistent(false);
		email.setDialogTitle(net.jablonet.mobile.R.string.sets_sharing_detail_contact);
		email.setKey(EMAIL_KEY);
		email.getEditText().setBackgroundResource(0);
		email.getEditText().setHint(net.jablonet.mobile.R.string.sets_sharing_detail_contact);
		email.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		if (mUser != null) {
			email.setText(mUser.id);
		} else {
			if (newEmail != null) {
				email.setText(newEmail);
			} else {
				email.setText("");
			}
		}
		// The email is the user id sent as "id", so it can be edited only while creating a user.
		email.setEnabled(mUser == null);
		root.addPreference(email);
		JAPreferenceCategory category = new JAPreferenceCategory(getActivity());
		// The category title is the device name in upper case, using the default locale.
		category.setTitle(mDeviceInterface.getDevice().name.toUpperCase());
		root.addPreference(category);
		final JACheckBoxPreference read = new JACheckBoxPreference(getActivity());
		read.setTitle(net.jablonet.mobile.R.string.sets_sharing_detail_read);
		read.setPersistent(false);
		read.setKey(READ_KEY);
		// Each box is checked only if the selected role maps to its own right, so a single role
		// checks at most one box.
		if (selectedRole != null) {
			read.setChecked(UserRights.AccesRights.getRights(selectedRole) == UserRights.AccesRights.read);
		}
		final JACheckBoxPreference write = new JACheckBoxPreference(getActivity());
		write.setTitle(net.jablonet.mobile.R.string.sets_sharing_detail_edit);
		if (selectedRole != null) {
			write.setChecked(UserRights.AccesRights.getRights(selectedRole) == UserRights.AccesRights.write);
		}
		write.setKey(WRITE_KEY);
		write.setPersistent(false);
		final JACheckBoxPreference custom = new JACheckBoxPreference(getActivity());
		custom.setTitle(net.jablonet.mobile.R.string.sets_sharing_detail_custom);
		if (selectedRole != null) {
			custom.setChecked(UserRights.AccesRights.getRights(selectedRole) == UserRights.AccesRights.custom);
		}
		custom.setKey(CUSTOM_KEY);
		custom.setPersistent(false);
		// Missing titles and icons are filled in only when custom is an offered role and the user
		// has at least one usable custom permission.
		if (hasRole("custom") && isCustomContentValid()) {
			mergeCustomWithDefaults();
		}
		final JACheckBoxPreference share = new JACheckBoxPreference(getActivity());
		share.setTitle(net.jablonet.mobile.R.string.sets_sharing_detail_permission_write_with_share);
		if (selectedRole != null) {
			share.setChecked(UserRights.AccesRights.getRights(selectedRole) == UserRights.AccesRights.share);
		}
		// Only the roles offered by the defaults are shown; sharing only for the device owner
		for (String role : mDefaults.roles != null ? mDefaults.roles : allRoles()) {
			switch (role) {
				case "read":
					category.addPreference(read);
					break;
				case "write":
					category.addPreference(write);
					break;
				case "custom":
					category.addPreference(custom);
					break;
				case "share":
					// The share box, along with its key and listener, is added only when the
					// current account owns the device.
					if (mDeviceInterface.getDevice().isOwner) {
						share.setKey(SHARE_KEY);
						share.setPersistent(false);
						category.addPreference(share);
						// All four listeners follow one pattern: mark changes, clear the other
						// boxes if this one reads as checked, then force this box checked and
						// store its role. Tapping the box that is already selected therefore
						// cannot leave no role chosen.
						share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
							@Override
							public boolean onPreferenceClick(Preference preference) {
								mDeviceInterface.setHasChanges(true);
								if (((JACheckBoxPreference) preference).isChecked()) {
									read.setChecked(!share.isChecked());
									write.setChecked(!share.isChecked());
									custom.setChecked(!share.isChecked());
								}
								share.setChecked(true);
								mDeviceInterface.setSelectedRole(UserRights.AccesRights.share.toString());
								return true;
							}
						});
					}
					break;
			}
		}

		// Selects read and records the change so saveAccess will not skip sending for an existing
		// user.
		read.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				mDeviceInterface.setHasChanges(true);
				if (((JACheckBoxPreference) preference).isChecked()) {
					write.setChecked(!read.isChecked());
					share.setChecked(!read.isChecked());
					custom.setChecked(!read.isChecked());
				}
				read.setChecked(true);
				mDeviceInterface.setSelectedRole(UserRights.AccesRights.read.toString());
				return true;
			}
		});

		write.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				mDeviceInterface.setHasChanges(true);
				if (((JACheckBoxPreference) preference).isChecked()) {
					read.setChecked(!write.isChecked());
					share.setChecked(!write.isChecked());
					custom.setChecked(!write.isChecked());
				}
				write.setChecked(true);
				mDeviceInterface.setSelectedRole(UserRights.AccesRights.write.toString());
				return true;
			}
		});

		// Custom also saves the current email text in the interface so makeView can restore it as
		// newEmail. It then opens the custom editor: with the user for an existing entry, or with
		// the new_users flag for a new one. If neither applies, only the role changes.
		custom.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				mDeviceInterface.setHasChanges(true);
				if (((JACheckBoxPreference) preference).isChecked()) {
					read.setChecked(!custom.isChecked());
					share.setChecked(!custom.isChecked());
					write.setChecked(!custom.isChecked());
				}
				custom.setChecked(true);
				mDeviceInterface.setSelectedRole(UserRights.AccesRights.custom.toString());
				String currentEmail = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(EMAIL_KEY)).getText();
				mDeviceInterface.setNewUserEmail(currentEmail);
				if (mUser != null) {
					// The intent action is built from the app's package name plus a fixed suffix,
					// so it is resolved inside this app.
					DeviceSharingDetailFragment.this.startActivity(new Intent(getActivity().getPackageName()
							+ ".action.SERVICE_ACCESS_CUSTOM")
							.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
							.putExtra("access", mUser));
				} else if (mNewUsersPermission != null) {
					DeviceSharingDetailFragment.this.startActivity(new Intent(getActivity().getPackageName()
							+ ".action.SERVICE_ACCESS_CUSTOM_NEW")
							.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
							.putExtra("new_users", true));
				}
				return true;
			}
		});

		// The screen is installed only after every preference and listener is in place.
		setPreferenceScreen(root);
	}

	/**
	 * Returns true at the first permission with a non-blank id. It returns false as soon as an
	 * earlier category has no items or an earlier item has no permissions. Example: if the first
	 * category's first item has an empty list, the result is false even when later categories hold
	 * valid ids.
	 */
	private boolean isCustomContentValid() {
		if (mUser != null && mUser.permissions != null && mUser.permissions.size() != 0) {
			for (PermissionCategory category : mUser.permissions) {
				if (category.items != null && category.items.size() != 0) {
					for (PermissionCategoryItem item : category.items) {
						if (item.permissions != null && item.permissions.size() != 0) {
							for (PermissionItem permission : item.permissions) {
								if (permission.id != null && !permission.id.trim().isEmpty()) {
									return true;
								}
							}
						} else {
							return false;
						}
					}
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Changes mUser's permission objects in place. It fills a null title or icon from the default
	 * with the same id, looking that default up at most once for each permission.
	 */
	private void mergeCustomWithDefaults() {
		for (PermissionCategory category : mUser.permissions) {
			if (category == null || category.items == null) {
				continue;
			}
			for (PermissionCategoryItem item : category.items) {
				if (item == null || item.permissions == null) {
					continue;
				}
				for (PermissionItem permission : item.permissions) {
					PermissionItem defaultItem = null;
					if (permission.title == null) {
						defaultItem = findDefaultById(permission.id);
						permission.title = defaultItem.title;
					}
					if (permission.icon == null) {
						if (defaultItem == null) {
							defaultItem = findDefaultById(permission.id);
						}
						permission.icon = defaultItem.icon;
					}
				}
			}
		}
	}

	/**
	 * Linear search over the default permissions that returns the first equal id. An unknown id
	 * returns a disabled placeholder titled "---" with an empty icon, so callers always get a
	 * non-null item.
	 */
	private PermissionItem findDefaultById(String id) {
		for (PermissionItem permission : mDefaults.permissions) {
			if (permission.id.equals(id)) {
				return permission;
			}
		}
		PermissionItem notExisting = new PermissionItem();
		notExisting.id = "";
		notExisting.enabled = false;
		notExisting.value = false;
		notExisting.title = "---";
		notExisting.icon = "";
		return notExisting;
	}

	/**
	 * Fallback role list for when the defaults give none. It holds every AccesRights value in
	 * declaration order, as toString text.
	 */
	private List<String> allRoles() {
		List<String> roles = new ArrayList<>();
		for (UserRights.AccesRights rights : UserRights.AccesRights.values()) {
			roles.add(rights.toString());
		}
		return roles;
	}

	/**
	 * A null roles list allows every role, which matches the allRoles fallback used when building
	 * the checkboxes.
	 */
	public boolean hasRole(String role) {
		if (mDefaults.roles == null) {
			return true;
		}
		for (String roll: mDefaults.roles) {
			if (roll.equals(role)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The host activity must also implement ActivityBaseActionsInterface, or this cast throws.
	 */
	private void createWaitDialog() {
		((ActivityBaseActionsInterface) getActivity()).showProgress();
	}

	private void dismissWaitDialog() {
		((ActivityBaseActionsInterface) getActivity()).hideProgress();
	}
}
