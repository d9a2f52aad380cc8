/*
 * Shows the cameras passed in as arguments as a drag-sortable list, and opens a camera's settings
 * when a row is tapped. The camera list is copied into a MatrixCursor whose columns the adapter
 * reads by index, and that cursor is rebuilt when a server refresh returns a "cameras" field.
 * Per-row checked and send flags live in two sparse arrays keyed by row id and survive recreation
 * through the saved state. The host must be a DeviceSettingsActivity: onCreateView reads its
 * device, and onResume, which runs after the view exists, sets its action menu type and consumes
 * its refreshCameras flag to start a download.
 */
package cz.talsazo.myjablotron.fragments.settings.ja100;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortCursorAdapter;
import com.mobeta.android.dslv.DragSortListView;

import cz.talsazo.myjablotron.activity.DeviceSettingsActivity;
import cz.talsazo.myjablotron.common.SerializableSparseArray;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.dalmenia.core.comm.api.Request;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONObject;

public class CameraSettingsListFragment extends Fragment implements AdapterView.OnItemClickListener {

	public static final String TAG = "CameraSettListFragment";

	@SuppressWarnings("unused")
	public CameraSettingsListFragment() {
	}

	SortAdapter adapter;
	DragSortListView list;
	/**
	 * Toggled per row id by taps while the drag handles are shown.
	 */
	SerializableSparseArray checkedData = new SerializableSparseArray();
	/**
	 * Marks every row id tapped while the drag handles are shown; entries are only ever set to
	 * true.
	 */
	SerializableSparseArray sendData = new SerializableSparseArray();
	/**
	 * Set by burgersVisibility; decides whether a tap toggles a row or opens its settings.
	 */
	private boolean burgersOn;
	private View loadingIndicator;

	private Device device;

	private ArrayList<Camera> cameras;

	boolean closeSortFragment;

	/**
	 * The "cameras" key must match the one onCreate reads back.
	 */
	public static CameraSettingsListFragment newInstance(ArrayList<Camera> cameras) {
		CameraSettingsListFragment fragment = new CameraSettingsListFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("cameras", cameras);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cameras = (ArrayList<Camera>) getArguments().getSerializable("cameras");
		// On a first creation this is null, and the fields keep their empty initial arrays.
		if (savedInstanceState != null) {
			checkedData = (SerializableSparseArray) savedInstanceState.getSerializable("data");
			sendData = (SerializableSparseArray) savedInstanceState.getSerializable("sendData");
			closeSortFragment = savedInstanceState.getBoolean("close");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast throws ClassCastException if the host is any other activity.
		device = ((DeviceSettingsActivity) getActivity()).getDevice();

		View view = inflater.inflate(R.layout.fragment_device_sort, container, false);
		list = (DragSortListView) view.findViewById(R.id.dragSortListView);
		// Starts with no cursor; the rows are filled by the swapCursor call below.
		adapter = new SortAdapter(getActivity(), null);
		list.setAdapter(adapter);

		loadingIndicator = view.findViewById(kswr.libs.views.R.id.loadingIndicator);

		// The controller is installed both as float view manager and as touch listener, so it both
		// draws the dragged row and receives the drag gestures.
		DragController dragController = new DragController(list, R.id.dragHandle, 0, 1);
		list.setFloatViewManager(dragController);
		list.setOnTouchListener(dragController);

		list.setOnItemClickListener(this);
		adapter.swapCursor(makeCursorData());

		return view;
	}

	private MatrixCursor makeCursorData() {
		// The column order is fixed because bindView reads columns 1 to 4 by index, and
		// CursorAdapter needs the "_id" column. Each _id is the camera's index, so the third
		// camera gets _id 2, and that value reaches onItemClick as the row id.
		MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "deviceId", "name", "subscription", "quality", "thumbnail"});
		int size = cameras.size();
		for (int i = 0; i < size; i++) {
			Camera camera = cameras.get(i);
			cursor.addRow(new Object[]{i, camera.id, camera.name, Camera.getPlanTypeTitle(camera.getSubscriptionType(), null, true), camera.getQuality(), camera.thumbnail});
		}

		return cursor;

	}

	/**
	 * Shows the loading indicator, then asks the server for this device's settings; both the
	 * success and the error path hide it again.
	 */
	private void downloadDeviceSettings() {
		showProgress();

		Log.d("api-update-sett-flow", "service=" + device.type.toString() + "&serviceId=" + device.serverId);

		Request.INSTANCE.makeRequest("getServiceSettings.json",
				"service=" + Utils.encode(device.type.toString()) + "&serviceId=" + device.serverId,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jObject) {
						// A response without "cameras" leaves the current list and cursor
						// unchanged.
						if (jObject.has("cameras")) {
							cameras = DeviceSettingsActivity.prepareCameras(jObject);
							adapter.swapCursor(makeCursorData());
						}

						hideProgress();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null) {
							Log.d(null, error.toString());
						}
						hideProgress();
					}
				});
	}


	//Adapter Class
	private class SortAdapter extends DragSortCursorAdapter {

		private LayoutInflater mInflater;

		SortAdapter(Context context, Cursor c) {
			super(context, c, false);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View v = mInflater.inflate(R.layout.camera_list_item, parent, false);

			ImageView dragHandle = ((ImageView) v.findViewById(R.id.dragHandle));

			// New rows start without a visible handle; burgersVisibility reveals the handles of
			// rows already on screen.
			dragHandle.setVisibility(View.GONE);

			return v;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			// The device id stored as tag is read back in onItemClick from the clicked view's
			// first child to find the camera.
			view.setTag(cursor.getString(1));
			((TextView) view.findViewById(androidx.media.R.id.title)).setText(cursor.getString(2));

			String subscription = cursor.getString(3);
			String quality = cursor.getString(4);
			// With an empty subscription the subtitle is just the quality; otherwise it reads
			// "subscription, quality".
			if (TextHelper.isEmpty(subscription)) {
				((TextView) view.findViewById(R.id.subtitle)).setText(quality);
			} else {
				((TextView) view.findViewById(R.id.subtitle)).setText(subscription + ", " + quality);
			}
			((ImageView) view.findViewById(androidx.media.R.id.icon)).setImageDrawable(ContextCompat.getDrawable(CameraSettingsListFragment.this.getContext(), R.drawable.ic_item_videocamera));
		}
	}

	//Drag Controller class
	private static class DragController extends DragSortController {

		private ImageView mImageView;
		private Bitmap mFloatBitmap;
		private int mFloatBGColor = Color.TRANSPARENT;
		private ListView mListView;

		DragController(DragSortListView listView, int dragHandleId, int dragInitMode,
					   int removeMode) {
			super(listView, dragHandleId, dragInitMode, removeMode);
			mListView = listView;
		}

		@Override
		public View onCreateFloatView(int position) {

			// Converts the adapter position to a child index among the rows on screen: position 5
			// with one header and first visible position 3 gives child 3. A row that is off screen
			// yields null, and no float view is made.
			View v = mListView.getChildAt(position + mListView.getHeaderViewsCount() -
					mListView.getFirstVisiblePosition());

			if (v == null) {
				return null;
			}

			ImageView gripView = (ImageView) v.findViewById(R.id.dragHandle);
			// The grip is switched to its active image only for the snapshot and switched back
			// below, so the floating copy shows the active grip while the row itself does not.
			gripView.setImageResource(R.drawable.drag_active);

			v.setPressed(false);

			v.setDrawingCacheEnabled(true);
			// A copy is taken because disabling the drawing cache releases the cached bitmap.
			mFloatBitmap = Bitmap.createBitmap(v.getDrawingCache());
			v.setDrawingCacheEnabled(false);

			// One ImageView is created lazily and reused for every drag.
			if (mImageView == null) mImageView = new ImageView(mListView.getContext());
			mImageView.setBackgroundColor(mFloatBGColor);
			mImageView.setPadding(0, 0, 0, 0);
			mImageView.setImageBitmap(mFloatBitmap);
			mImageView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v.getHeight()));

			gripView.setImageResource(R.drawable.drag_not_active);

			return mImageView;
		}

		@Override
		public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
			super.onDragFloatView(floatView, floatPoint, touchPoint);
		}

		@Override
		public void onDestroyFloatView(View floatView) {
			((ImageView) floatView).setImageDrawable(null);
			// Frees the snapshot made in onCreateFloatView once the float view no longer draws it.
			mFloatBitmap.recycle();
			mFloatBitmap = null;
		}
	}

	@Override
	public void onResume() {
		((DeviceSettingsActivity) getActivity()).actionMenuType = DeviceSettingsActivity.ActionMenuTypeEnum.EditText;
		getActivity().invalidateOptionsMenu();
		super.onResume();

		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.devices_sets_videoverification_devices));
			actionBar.setSubtitle("");
		}

		// The flag is cleared before the download, so each request from the activity triggers one
		// refresh.
		if (((DeviceSettingsActivity) getActivity()).refreshCameras) {
			((DeviceSettingsActivity) getActivity()).refreshCameras = false;
			downloadDeviceSettings();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("data", checkedData);
		outState.putSerializable("sendData", sendData);
		outState.putBoolean("close", closeSortFragment);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While the handles are shown, a tap flips the row's checked flag, marks it in sendData
		// and redraws the rows.
		if (burgersOn) {
			checkedData.put((int) id, !checkedData.get((int) id));
			sendData.put((int) id, true);
			adapter.notifyDataSetChanged();

		} else {
			((DeviceSettingsActivity) getActivity()).actionMenuType = DeviceSettingsActivity.ActionMenuTypeEnum.Default;
			getActivity().invalidateOptionsMenu();

			Bundle bundle = new Bundle();
			// getCurrCamera returns null when no camera has the row's id, so a null "camera" extra
			// is possible.
			bundle.putSerializable("camera", getCurrCamera((String) ((ViewGroup) view).getChildAt(0).getTag()));
			bundle.putSerializable("cameras", cameras);
			startActivity(new Intent(getActivity(), DeviceSettingsActivity.class)
					.setAction(getContext().getPackageName() + ".action.CAMERA_SETTINGS")
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
					.putExtras(bundle));
		}
	}

	// Shows or hides the drag handles of all visible rows with a fade animation
	@SuppressWarnings("deprecation")
	public void burgersVisibility(int visibility) {

		burgersOn = visibility == View.VISIBLE;

		int itemsInListView = list.getChildCount();

		for (int i = 0; i < itemsInListView; i++) {
			View v = list.getChildAt(i);
			if (v != null) {
				ImageView iv = (ImageView) v.findViewById(R.id.dragHandle);

				// Showing makes the handle visible first and then fades it in over 500 ms; hiding
				// starts a 500 ms fade-out and sets the new visibility.
				if (visibility == View.VISIBLE) {
					iv.setVisibility(visibility);
					AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
					alphaAnimation.setDuration(500);
					iv.startAnimation(alphaAnimation);
				} else {
					AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
					alphaAnimation.setDuration(500);
					iv.startAnimation(alphaAnimation);
					iv.setVisibility(visibility);
				}
			}
		}

	}

	/**
	 * Linear search by device id; the first match wins, and null is returned when none matches.
	 */
	private Camera getCurrCamera(String deviceId) {
		int size = cameras.size();
		for (int i = 0; i < size; i++) {
			Camera camera = cameras.get(i);
			if (camera.id.equals(deviceId)) {
				return camera;
			}
		}

		return null;
	}

	/**
	 * Both progress helpers use loadingIndicator, which exists only after onCreateView has run.
	 */
	private void showProgress() {
		loadingIndicator.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		loadingIndicator.setVisibility(View.GONE);
	}
}
