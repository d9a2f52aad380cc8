/*
 * Lists the boiler circuits the user may configure, hands a tapped circuit to the presenter, and
 * offers a drag-to-reorder mode whose changed sort keys are saved through the presenter.
 * originalCircuits holds the last received list and editedCircuits is a working copy that exists
 * only after a reorder. The editingPosition flag decides which menu is shown, how rows are laid
 * out and whether taps and polling are ignored. While the fragment is resumed, a Handler reloads
 * the circuit list every 15 seconds. setPresenter must be called before any tap, save or poll,
 * because presenter is used without a null check.
 */
package cz.talsazo.myjablotron.fragments.boiler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.JAFragment;
import cz.talsazo.myjablotron.mvp.model.BoilerCommunication;
import cz.talsazo.myjablotron.mvp.presenter.boiler.BoilerCircuitsSettingsPresenter;
import cz.talsazo.myjablotron.view.BoilerCircSelectorView;

import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.Attention;
import io.swagger.clientBoiler.model.Circuit;

import java.util.ArrayList;
import java.util.List;

import net.jablonet.mobile.R;

public class BoilerCircuitsSettingsListFragment extends JAFragment implements AdapterView.OnItemClickListener,
		DragSortListView.DropListener {

	public static final String TAG = "AuraCircSettingsList";
	private BoilerCircuitsSettingsPresenter presenter;

	private DragSortListView listView;
	private DragSortController dragSortController;
	private CircuitListAdapter adapter;

	/**
	 * The list shown outside editing and the baseline for comparisons when saving; it is replaced
	 * by setCircuits, by update and by a successful save.
	 */
	private List<Circuit> originalCircuits;
	/**
	 * Null until the first drop that moves a row; while it is non-null it takes precedence over
	 * originalCircuits in both refreshList and getItem.
	 */
	private List<Circuit> editedCircuits;

	/**
	 * Set by drop and cleared only by savedSuccessfully; it decides whether the Up button asks for
	 * confirmation first.
	 */
	private boolean positionsChanged;
	/**
	 * Written to and read from the saved state, unlike editedCircuits, so after recreation the
	 * fragment is back in editing mode but shows the original order.
	 */
	private boolean editingPosition;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_boiler_circuits_settings_list, container, false);

		listView = view.findViewById(R.id.boiler_circuits_settings_listView);
		listView.setDropListener(this);
		listView.setOnItemClickListener(this);

		// Drags start on touch-down on the row's drag icon; sorting is switched on and off through
		// setSortEnabled when editing starts, is cancelled or is saved.
		dragSortController = new DragSortController(listView,
				R.id.boiler_circuit_list_item_drag_icon, DragSortController.ON_DOWN, DragSortController.FLING_REMOVE);

		listView.setOnTouchListener(dragSortController);

		if (savedInstanceState != null) {
			editingPosition = savedInstanceState.getBoolean("editingPosition");
		}

		return view;
    }

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The list cannot be filled before listView exists, so circuits that arrived earlier are
		// shown here; the menu is rebuilt because its content depends on the adapter's row count.
		refreshList();
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("editingPosition", editingPosition);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The Done menu is shown while editing, and the Edit menu only when the adapter holds at
		// least two rows, since a single row cannot be reordered.
		if (editingPosition) {
			inflater.inflate(R.menu.done, menu);
		} else if (isListEditable()) {
			inflater.inflate(R.menu.boiler_edit, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up only asks before discarding when a drop really moved something; otherwise it
				// leaves straight away, and because of the break super still receives the item.
				if (editingPosition && positionsChanged) {
					showCancelDialog();
					return true;
				}
				goBack();
				break;

			case R.id.item_done:
				savePositions();
				return true;

			case R.id.item_edit:
				startPositionEditing();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows cancel confirmation alert dialog
	 */
	public void showCancelDialog() {
		new AlertDialog.Builder(getContext())
				.setMessage(getString(R.string.sets_device_unsaved_settings_confirmation_message))
				.setPositiveButton(getString(R.string.wizard_cancel_confirm_btn_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cancelPositionEditing();
						goBack();
					}
				})
				.setNegativeButton(getString(R.string.wizard_cancel_confirm_btn_no), null)
				.show();
	}

	/**
	 * Sets a list of circuits for user to select using the fragment
	 */
	public void setCircuits(List<Circuit> circuits) {
		// Any reorder in progress is discarded, because the new list replaces the baseline that
		// edits are compared against.
		originalCircuits = circuits;
		editedCircuits = null;

		refreshList();
		// This can be called before the fragment is attached, when there is no activity whose menu
		// could be rebuilt.
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while reordering, so a touch in drag mode does not open a circuit.
		if (!editingPosition) {
			presenter.onCircuitSelected(adapter.getItem(position), position);
		}
	}

	@Override
	public void drop(int from, int to) {
		// The copy is made lazily from originalCircuits, which keeps the original order intact for
		// savePositions to compare with. Example: [A,B,C] with drop(0,2) removes A to give [B,C],
		// then inserts it at 2 to give [B,C,A].
		if (from == to) return;

		positionsChanged = true;
		if (editedCircuits == null) {
			editedCircuits = new ArrayList<>();
			editedCircuits.addAll(originalCircuits);
		}

		Circuit circuit = editedCircuits.get(from);
		editedCircuits.remove(from);
		editedCircuits.add(to, circuit);
		refreshList();
	}

	public void setPresenter(BoilerCircuitsSettingsPresenter presenter) {
		this.presenter = presenter;
	}

	private boolean isListEditable() {
		return adapter != null && adapter.getCount() > 1;
	}

	/**
	 * The rebuild always runs on the UI thread, and runOnUiThread runs it at once when already
	 * there. It does nothing before the view exists or after detachment, and it refills the
	 * adapter from whichever list is current.
	 */
	private void refreshList() {
		if (getActivity() == null) {
			return;
		}

		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (listView == null) return;

				if (adapter == null) {
					adapter = new CircuitListAdapter(getContext(), 0);
				}

				if (listView.getAdapter() == null) {
					listView.setAdapter(adapter);
				}

				adapter.clear();
				if (editedCircuits != null) {
					adapter.addAll(editedCircuits);
				} else {
					adapter.addAll(originalCircuits);
				}
			}
		});
	}

	/**
	 * Compares the two lists position by position and gives every position whose circuit id
	 * differs the 1-based sort key i+1. Example: original [A,B,C] and edited [A,C,B] changes only
	 * indexes 1 and 2, so C=2 and B=3. The payload carries only id and sortKey. If the presenter
	 * reports false, editing stays active with the edited order.
	 */
	private void savePositions() {
		if (editedCircuits == null) {
			cancelPositionEditing();
			return;
		}

		final ArrayList<Integer> changedIndexes = new ArrayList<>();
		for(int i = 0; i < originalCircuits.size(); i++) {
			if (!originalCircuits.get(i).getId().equals(editedCircuits.get(i).getId())) {
				editedCircuits.get(i).setSortKey(i + 1);
				changedIndexes.add(i);
			}
		}

		if (changedIndexes.size() > 0) {
			ArrayList<Circuit> circuitsToSave = new ArrayList<>();

			for (Integer i : changedIndexes) {
				Circuit c = new Circuit();
				c.setId(editedCircuits.get(i).getId());
				c.setSortKey(editedCircuits.get(i).getSortKey());
				circuitsToSave.add(c);
			}

			presenter.onCircuitPositionsChanged(circuitsToSave, new positionsSavedInterface() {
				@Override
				public void sendToApiResult(boolean result) {
					if (result) {
						savedSuccessfully();
					}
				}
			});

		} else {
			savedSuccessfully();
		}
	}

	/**
	 * The edited order becomes the new baseline, so the next edit is compared against what was
	 * saved. The flags are cleared before the refresh so that rows render in normal mode.
	 */
	private void savedSuccessfully() {
		dragSortController.setSortEnabled(false);
		positionsChanged = false;
		editingPosition = false;
		if (editedCircuits != null) {
			originalCircuits = editedCircuits;
		}
		editedCircuits = null;

		if (getActivity() == null) {
			return;
		}

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshList();
			}
		});

		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Rows are redrawn because getView reads editingPosition to swap the temperature block for the
	 * drag icon.
	 */
	private void startPositionEditing() {
		dragSortController.setSortEnabled(true);
		editingPosition = true;

		refreshList();
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Drops the working copy and shows originalCircuits again; positionsChanged is left as it is.
	 */
	private void cancelPositionEditing() {
		dragSortController.setSortEnabled(false);
		editedCircuits = null;
		refreshList();
		editingPosition = false;
		getActivity().invalidateOptionsMenu();
	}

	/** Generic list item adapter with alternative item layout. */
	private class CircuitListAdapter extends ArrayAdapter<Circuit> {

		CircuitListAdapter(@NonNull Context context, int resource) {
			super(context, resource);
		}

		/**
		 * Reuses convertView when one is given. Icons and texts are filled only for a non-null
		 * item, but the edit-mode visibility toggle is always applied. The error icon uses
		 * INVISIBLE rather than GONE, so it keeps its space in the row.
		 */
		@NonNull
		@Override
		public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
			View listItemView = convertView;
			if (listItemView == null) {
				listItemView = getLayoutInflater().inflate(R.layout.boiler_circuit_list_item_alt, parent, false);
			}

			Circuit c = getItem(position);

			if (c != null) {
				//region Icon pokytace

				ImageView programIcon = listItemView.findViewById(R.id.boiler_select_item_icon_program);
				Integer typeImageId = BoilerCircSelectorView.getIconDrawable(c);
				if (typeImageId != null) {
					programIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), typeImageId));
				} else {
					programIcon.setImageDrawable(null);
				}

				ImageView errorImage = listItemView.findViewById(R.id.boiler_select_item_icon_error);
				Attention a = c.getAttention();
				if (a != null) {
					if (a.getType() == Attention.TypeEnum.ERROR) {
						errorImage.setVisibility(View.VISIBLE);
					} else {
						errorImage.setVisibility(View.INVISIBLE);
					}
				} else {
					errorImage.setVisibility(View.INVISIBLE);
				}

				ImageView statusImage = listItemView.findViewById(R.id.boiler_select_item_icon_status);
				if (c.getTempMode() == Circuit.TempModeEnum.HEATING) {
					statusImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_circuit_status_heating));
				} else {
					statusImage.setImageDrawable(null);
				}

				//endregion

				//region Texty

				TextView title = listItemView.findViewById(R.id.boiler_select_item_title);
				title.setText(c.getName());

				ImageView typeImage = listItemView.findViewById(R.id.boiler_select_item_icon_type);

				if (c.getType() == Circuit.TypeEnum.HEATING) {
					typeImage.setImageResource(R.drawable.ic_circuit_indication_type_heating);
				} else {
					typeImage.setImageResource(R.drawable.ic_circuit_indication_type_water);
				}

				TextView subtitle = listItemView.findViewById(R.id.boiler_select_item_subtitle);
				// The desired temperature is formatted to one decimal, or "-" when absent, and
				// inserted into the localized format string.
				subtitle.setText(String.format(BoilerCircuitsSettingsListFragment.this.getResources().getString(R.string.devices_detail_aura_list_circuits_required_temperature),
						c.getTempDesired() != null ? Utils.formatValue(c.getTempDesired().doubleValue(), 1) : "-"));

				TextView tempCurrent = listItemView.findViewById(R.id.boiler_select_item_temp_current);
				if (c.getSensors().getTempCurrent() != null) {
					tempCurrent.setText(Utils.formatValue(c.getSensors().getTempCurrent().doubleValue(), 1));
				} else {
					tempCurrent.setText("-");
				}

				//endregion
			}

			if (editingPosition) {
				listItemView.findViewById(R.id.boiler_select_item_temp_container).setVisibility(View.GONE);
				listItemView.findViewById(R.id.boiler_circuit_list_item_drag_icon).setVisibility(View.VISIBLE);
			} else {
				listItemView.findViewById(R.id.boiler_select_item_temp_container).setVisibility(View.VISIBLE);
				listItemView.findViewById(R.id.boiler_circuit_list_item_drag_icon).setVisibility(View.GONE);
			}

			return  listItemView;
		}

		@Nullable
		@Override
		public Circuit getItem(int position) {
			if (editedCircuits != null) {
				return editedCircuits.get(position);
			} else {
				return originalCircuits.get(position);
			}
		}
	}

	// callback reporting the result of saving circuit positions
	public interface positionsSavedInterface {
		/**
		 * The fragment finishes the save only when this reports true.
		 */
		void sendToApiResult(boolean result);
	}

	// region auto apply na listu
	private Handler syncHandler;
	/**
	 * Skips the load while editing and does not reschedule in that case, so polling stays stopped
	 * until the next onResume. Otherwise the finally block reposts itself even if the load throws,
	 * as long as synchronization has not been stopped.
	 */
	private Runnable syncRunnable = new Runnable() {
		@Override
		public void run() {
			if (editingPosition) return;

			if (syncHandler != null) {
				try {
					loadBoilerDevice();
				} finally {
					if (syncHandler != null) {
						syncHandler.postDelayed(syncRunnable, 15*1000);
					}
				}
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Stopping here and restarting in onResume keeps polling to the time the fragment is
		// visible; the first reload comes 15 seconds after resume.
		stopRemoteSynchronization();
	}

	@Override
	public void onResume() {
		super.onResume();
		startRemoteSynchronization(15*1000);
	}

	/**
	 * The Handler is bound to the calling thread's looper. An interval below 1 runs the load at
	 * once, and the runnable then schedules the next run itself.
	 */
	private void startRemoteSynchronization(int interval) {
		syncHandler = new Handler();
		if (interval < 1) {
			syncRunnable.run();
		}
		else {
			syncHandler.postDelayed(syncRunnable, interval);
		}
	}

	private void stopRemoteSynchronization() {
		if (syncHandler != null) {
			// removeCallbacks drops a pending run, and nulling the handler stops a run already in
			// progress from reposting itself.
			syncHandler.removeCallbacks(syncRunnable);
			syncHandler = null;
		}
	}

	/**
	 * Errors are ignored; the next scheduled poll simply tries again. The data is cast to a
	 * circuit list without any check.
	 */
	private void loadBoilerDevice() {
		presenter.getDeviceUpdate(presenter.getDeviceId(), new BoilerCommunication.ResponseListener() {
			@Override
			public void onSuccess(Object data) {
				update((List<Circuit>) data);
			}

			@Override
			public void onError(ApiException e) {

			}
		});
	}

	/**
	 * Replaces the baseline with the permitted circuits only, and leaves editedCircuits untouched.
	 */
	public void update(List<Circuit> circuits) {
		// keep only circuits the user is allowed to configure
		originalCircuits = new ArrayList<>();

		for (Circuit c : circuits) {
			if (presenter.hasUserCircuitSettingPermission(c, false)) {
				originalCircuits.add(c);
			}
		}

		refreshList();
	}
	// endregion
}
