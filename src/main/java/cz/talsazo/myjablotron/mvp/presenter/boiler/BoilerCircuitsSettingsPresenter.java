/*
 * Manages the circuit list of a boiler device and what the current user may do with each circuit.
 * The constructor takes the device identity, the user role and the custom permission presets from
 * the launching intent. start downloads the device, drops circuits a CUSTOM user has no preset
 * for, and hands the rest to the view. The downloaded device is shared state: getCircuits,
 * getCircuitById and the position update all read or replace its circuit list. getDeviceUpdate
 * fetches the device again and rebuilds the role and permissions from it before filtering the
 * circuits the same way.
 */
package cz.talsazo.myjablotron.mvp.presenter.boiler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.boiler.BoilerCircuitsSettingsListFragment;
import cz.talsazo.myjablotron.mvp.model.BoilerCircuitsSettingsModel;
import cz.talsazo.myjablotron.mvp.model.BoilerCommunication;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerCircuitsSettingsView;

import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.Circuit;
import io.swagger.clientBoiler.model.CircuitSetParams;
import io.swagger.clientBoiler.model.Device;
import io.swagger.clientBoiler.model.Permission;
import io.swagger.clientBoiler.model.Preset;
import io.swagger.clientBoiler.model.UserRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.jablonet.mobile.R;

public class BoilerCircuitsSettingsPresenter extends Presenter {

	/**
	 * The role, presets and appliance flag are public and may be overwritten by getDeviceUpdate.
	 */
	public UserRole userRole;
	public ArrayList<Preset> userPermissions = new ArrayList<>();
	public boolean hasAppliancePermission = false;

	private BoilerCircuitsSettingsView view;

	private long deviceId;
	private long timezoneOffset;
	private String deviceName;
	private cz.talsazo.myjablotron.model.Device.DeviceType deviceType;
	private BoilerCircuitsSettingsModel model;
	private int selectedCircuit;

	private Device device;

	public BoilerCircuitsSettingsPresenter(Intent extras, BoilerCircuitsSettingsView boilerCircuitsSettingsView) {
		try {
			deviceId = extras.getLongExtra("deviceId", 0);
			timezoneOffset = extras.getLongExtra("timezoneOffset", 0);
			deviceName = extras.getStringExtra("deviceName");
			deviceType = (cz.talsazo.myjablotron.model.Device.DeviceType) extras.getSerializableExtra("deviceType");
			userRole = (UserRole) extras.getSerializableExtra("userRole");
			hasAppliancePermission =  extras.getBooleanExtra("hasAppliancePermission", false);
			userPermissions = (ArrayList<Preset>) extras.getSerializableExtra("userPermissions");
		} catch (NumberFormatException e) {
			boilerCircuitsSettingsView.showCommunicationErrorToast();
			boilerCircuitsSettingsView.finish();
			return;
		}
		view = boilerCircuitsSettingsView;
	}

	@Override
	public void initialize() {
		if(view == null) {
			return;
		}

		view.showLoadingIndicator();

		model = new BoilerCircuitsSettingsModel(deviceType);
		view.initViews();

		view.setActionBarSubtitle(deviceName);
	}

	public void showTransparentLoading() {
		if(view != null) {
			view.showTransparentLoading();
		}
	}

	public void hideTransparentLoading() {
		if(view != null) {
			view.hideTransparentLoading();
		}
	}

	public void start() {
		fetchData();
	}

	public void stop() {
	}

	public void onRestoreInstanceState(Bundle bundle) {
		if(bundle != null) {
			deviceId = bundle.getLong("deviceId");
			timezoneOffset = bundle.getLong("timezoneOffset");
			deviceName = bundle.getString("deviceName");
			deviceType = (cz.talsazo.myjablotron.model.Device.DeviceType) bundle.getSerializable("deviceType");
		}
	}

	public void onSaveInstanceState(Bundle bundle) {
		bundle.putLong("deviceId", deviceId);
		bundle.putLong("timezoneOffset", timezoneOffset);
		bundle.putString("deviceName", deviceName);
		bundle.putSerializable("deviceType", deviceType);
	}

	/**
	 * A circuit is selected only if the permission check passes; otherwise a generic error toast
	 * is posted to the UI thread.
	 */
	public void onCircuitSelected(Circuit circuit, int position) {
		if (hasUserCircuitSettingPermission(circuit, true)) {
			selectedCircuit = position;
			view.setSelectedCircuit(circuit, position);
		} else {
			view.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.showSimpleErrorToast();
				}
			});
		}
	}

	private void showNoPermissionsToast() {
		// Posting to the main looper lets this toast be shown from callbacks that may run off the
		// UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Utils.showToast(R.string.devices_detail_aura_list_circuits_read_only_circuit_toast, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * Returns true for every role other than CUSTOM, and READ users also get the read-only toast.
	 * A CUSTOM user passes only if a preset with this circuit's id has a non-empty permission
	 * list. If that list holds exactly the read value, the toast is shown but true is still
	 * returned. With presets [{c1, [read]}], circuit c1 returns true with a toast, and circuit c2
	 * returns false.
	 */
	public boolean hasUserCircuitSettingPermission(Circuit circuit, boolean showToast) {

		if (userRole == UserRole.CUSTOM) {
			for (Preset permission : userPermissions) {
				if (circuit.getId().equals(permission.getPresetId()) && permission.getPermissions() != null) {

					int permissionsCount = permission.getPermissions().size();
					if (permissionsCount > 0) {
						if (permissionsCount == 1 && Permission.READ.getValue().equals(permission.getPermissions().get(0))) {
							if (showToast) {
								showNoPermissionsToast();
							}
						}
						return true;
					}
				}
			}
		} else if (userRole == UserRole.READ) {
			if (showToast) {
				showNoPermissionsToast();
			}
			return true;
		} else {
			return true;
		}
		return false;
	}

	/**
	 * The first preset that matches the circuit and has a non-null list decides: only a single
	 * read entry makes the circuit read-only. A CUSTOM user with no such preset gets false.
	 */
	public boolean isReadOnly(Circuit circuit) {

		if(userRole == UserRole.READ) {
			return true;
		}

		if (userRole != UserRole.CUSTOM) {
			return false;
		}

		for (Preset permission : userPermissions) {
			if (circuit.getId().equals(permission.getPresetId()) && permission.getPermissions() != null) {
				return permission.getPermissions().size() == 1 &&
						Permission.READ.getValue().equals(permission.getPermissions().get(0));
			}
		}
		return false;
	}

	public void refreshCircuits(List<Circuit> circuits) {
		view.refreshCircuits(circuits);
	}

	/**
	 * The list sent to the model is in the caller's order. On success the returned circuits
	 * replace the kept list. On failure the view is redrawn from the kept list, so the unsaved
	 * order is dropped.
	 */
	public void onCircuitPositionsChanged(List<Circuit> circuits, final BoilerCircuitsSettingsListFragment.positionsSavedInterface positionsSavedInterface) {
		view.showTransparentLoading();

		model.updateCircuits(deviceId, circuits, view, new BoilerCommunication.ResponseListener() {
			@Override
			public void onSuccess(Object result) {
				List<Circuit> circuits = (List<Circuit>) result;
				if(circuits.size() > 1) {
					// Sorts ascending by sort key, so the kept list follows the saved order; lists
					// of zero or one element are left as they are.
					Collections.sort(circuits, new Comparator<Circuit>() {
						@Override
						public int compare(Circuit lhs, Circuit rhs) {
							return lhs.getSortKey() < rhs.getSortKey() ? -1 : (lhs.getSortKey().equals(rhs.getSortKey()) ? 0 : 1);
						}
					});
				}

				getCircuits().clear();
				getCircuits().addAll(circuits);
				// Sets a static flag on the boiler detail presenter that marks the circuit order
				// as changed.
				BoilerDetailPresenter.circuitsPositionChanged = true;

				view.hideTransparentLoading();

				positionsSavedInterface.sendToApiResult(true);
			}

			@Override
			public void onError(ApiException exception) {
				view.refreshCircuits(getCircuits());
				view.hideTransparentLoading();

				positionsSavedInterface.sendToApiResult(false);
			}
		});
	}

	public void getDevice(long deviceId, BoilerCommunication.ResponseListener responseListener) {
		model.getDevice(deviceId, responseListener);
	}

	/**
	 * Unlike getDevice, this stores the fetched device and rebuilds the role and permissions from
	 * its device user before passing the visible circuits to the listener.
	 */
	public void getDeviceUpdate(long deviceId, final BoilerCommunication.ResponseListener responseListener) {
		model.getDevice(deviceId, new BoilerCommunication.ResponseListener() {
			@Override
			public void onSuccess(Object device1) {
				device = (Device) device1;
				if(device != null) {
					if(device.getDeviceUser() != null) {
						userRole = device.getDeviceUser().getRole();

						// Any role other than CUSTOM gets appliance permission; in this method the
						// flag is only ever set to true.
						if (userRole != UserRole.CUSTOM) {
							hasAppliancePermission = true;
						} else {
							userPermissions = new ArrayList<>();
							// Custom permissions arrive as untyped Gson maps. Each map becomes a
							// Preset with its presetId, its permissions list and, when a circuit
							// has the same id, that circuit's name. A presetId of aura or volta
							// grants appliance permission.
							List customPermissions = device.getDeviceUser().getCustomPermissions();
							for (int i = 0; i < customPermissions.size(); i++) {
								if (((LinkedTreeMap<String, String>) customPermissions.get(i)).containsKey("presetId")) {
									if (((LinkedTreeMap<String, String>) customPermissions.get(i)).get("presetId").equals("aura") ||
											((LinkedTreeMap<String, String>) customPermissions.get(i)).get("presetId").equals("volta")) {
										hasAppliancePermission = true;
									}
								}
								Preset permissions = new Preset();
								if (((LinkedTreeMap<String, String>) customPermissions.get(i)).containsKey("presetId")) {
									permissions.setPresetId(((LinkedTreeMap<String, String>) customPermissions.get(i)).get("presetId"));
								}
								if (((LinkedTreeMap) customPermissions.get(i)).containsKey("permissions")) {
									permissions.setPermissions(((LinkedTreeMap<String, ArrayList<String>>) customPermissions.get(i)).get("permissions"));
									// Circuit names are looked up only for maps that carry a
									// permissions entry.
									for (int j = 0; j < device.getCircuits().size(); j++) {
										if (device.getCircuits().get(j).getId().equals(permissions.getPresetId())) {
											permissions.setName(device.getCircuits().get(j).getName());
										}
									}
								}
								userPermissions.add(permissions);
							}
						}
					}
				}

				if(device != null) {
					List<Circuit> circuits = new ArrayList<>();
					circuits.addAll(device.getCircuits());
					// This is the same visibility filter as in onDataDownloaded: for a CUSTOM
					// user, circuits with no preset of the same id are dropped.
					for(int k = 0; k<circuits.size(); k++) {
						if(userRole == UserRole.CUSTOM) {
							boolean delete = true;
							for(Preset item: userPermissions) {
								if(item.getPresetId().equals(circuits.get(k).getId())) {
									delete = false;
								}
							}
							if(delete) {
								circuits.remove(k);
								k--;
							}
						}
					}
					device.setCircuits(circuits);

					responseListener.onSuccess(device.getCircuits());
				}

			}

			@Override
			public void onError(ApiException exception) {
				responseListener.onError(exception);
			}
		});
	}

	public void setCircuitSync(long deviceId, CircuitSetParams params, BoilerCircuitsSettingsModel.CircuitsSavedInterface circuitsSavedInterface) {
		model.setCircuitSync(deviceId, params, circuitsSavedInterface);
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}

	public int getSelectedCircuit() {
		return selectedCircuit;
	}

	public int getCircuitsCount() {
		return hasCircuits() ?  device.getCircuits().size() : 0;
	}

	public List<Circuit> getCircuits() {
		return device != null ? device.getCircuits() : null;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public cz.talsazo.myjablotron.model.Device.DeviceType getDeviceType() {
		return deviceType;
	}

	public Circuit getCircuitById(String identifier) {
		int index = findCircuitIndex(identifier);
		return index != -1 ? device.getCircuits().get(index) : null;
	}

	private boolean hasCircuits() {
		return device != null && device.getCircuits() != null && device.getCircuits().size() > 0;
	}

	/**
	 * Linear search by circuit id over the kept list; -1 means there is no device, no circuits, or
	 * no match.
	 */
	private int findCircuitIndex(String deviceIdentifier) {
		if (hasCircuits()) {
			for (int index = 0; index < getCircuits().size(); index++) {
				Circuit element = getCircuits().get(index);
				if (element.getId().equals(deviceIdentifier)) {
					return index; // match
				}
			}
		}
		return -1;
	}

	private void fetchData() {
		// Only a device that has a device user reaches onDataDownloaded; a request error finishes
		// the view.
		model.getDevice(deviceId, view, new BoilerCommunication.ResponseListener() {
			@Override
			public void onSuccess(Object circuitRefresh) {
				Device device = (Device) circuitRefresh;
				if(device.getDeviceUser() != null) {
					onDataDownloaded(device);
				}
			}

			@Override
			public void onError(ApiException exception) {
				view.finish();
			}
		});
	}

	private void onDataDownloaded(Device device) {
		// A device with a null or empty circuit list counts as a failed load: an error toast is
		// shown and the screen finishes.
		if (isValid(device)) {
			this.device = device;

			List<Circuit> circuits = new ArrayList<>();
			circuits.addAll(this.device.getCircuits());
			// Non-CUSTOM users keep all circuits. Decrementing k after a removal keeps the next
			// circuit from being skipped. With circuits A, B, C and presets for A and C, B is
			// removed at k 1, k drops to 0, and the loop then checks C at index 1.
			for(int k = 0; k<circuits.size(); k++) {
				if(userRole == UserRole.CUSTOM) {
					boolean delete = true;
					for(Preset item: userPermissions) {
						if(item.getPresetId().equals(circuits.get(k).getId())) {
							delete = false;
						}
					}
					if(delete) {
						circuits.remove(k);
						k--;
					}
				}
			}
			this.device.setCircuits(circuits);

			view.hideLoadingIndicator();
			view.showCircuitList(device.getCircuits());
		} else {
			view.hideLoadingIndicator();
			view.showCommunicationErrorToast();
			view.finish();
		}
	}

	private boolean isValid(Device device) {
		return device != null && device.getCircuits() != null && device.getCircuits().size() > 0;
	}
}
