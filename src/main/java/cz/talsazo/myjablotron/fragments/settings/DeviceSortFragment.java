/*
 * Shows a drag-sortable list of the user's services in which each row can be toggled visible or
 * hidden, and sends the changed order and visibility to the server when the done item is chosen.
 * On resume it requests the service list, writes it to the local database through DeviceMeta, then
 * starts a loader whose cursor fills the adapter and, on first load, seeds checkedDataArray with
 * each row's stored visibility. A tap flips the entry in checkedDataArray and marks the id in
 * sendDataArray. On done, prepareData compares the adapter's current order with the cursor order
 * and builds a JSON array of index and visibility changes. After a successful response,
 * performUpdates writes the same changes to the database and the fragment leaves the back stack,
 * with the pop deferred to onResume through closeSortFragment if the fragment is paused.
 */
package cz.talsazo.myjablotron.fragments.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortCursorAdapter;
import com.mobeta.android.dslv.DragSortListView;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.common.ApiUtils;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.SerializableSparseArray;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.DevicesFragment;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.FAAction;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.dalmenia.core.comm.api.Request;

import io.swagger.client.model.ServiceListResponse;
import io.swagger.client.model.ServiceListType;
import io.swagger.client.model.ServiceVisibility;

import java.util.ArrayList;
import java.util.HashMap;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own loader callbacks, so it receives the service cursor, and as the list's row click
 * listener, so it receives visibility toggles.
 */
public class DeviceSortFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    private final String TAG = "DeviceSortFragment";

    /**
     * Both are created in onCreateView; until then sortAdapter is null, and prepareData checks for
     * that.
     */
    DragSortListView listView;
    SortAdapter sortAdapter;

    /**
     * Přiřazení/sjednocení checkboxu daného zařízení k ID daného zařízení
     */
    SerializableSparseArray checkedDataArray = new SerializableSparseArray();

    /**
     * Zařízení, u kterých uživatel změnil viditelnost
     */
    SerializableSparseArray sendDataArray = new SerializableSparseArray();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called and the done item appears.
        setHasOptionsMenu(true);

        // On recreation this restores the toggles, the pending-send marks and the deferred close
        // flag; because checkedDataArray is then non-empty, onLoadFinished keeps the unsaved
        // toggles instead of reseeding them from the database.
        if(savedInstanceState != null){
            checkedDataArray = (SerializableSparseArray) savedInstanceState.getSerializable("data");
            sendDataArray = (SerializableSparseArray) savedInstanceState.getSerializable("sendData");
            closeSortFragment = savedInstanceState.getBoolean("close");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.done, menu);
    }

    /**
     * Je alespoň jedno zařízení viditelné?
     */
    private boolean isAnyDeviceVisible() {
        // Returns at the first id mapped to true; an empty array gives false, which blocks saving.
        for (int i = 0; i < checkedDataArray.size(); i++) {
            if (checkedDataArray.valueAt(i)) return true;
        }
        return false;
    }

    /**
     * Listener pro vybrání položky v menu a její zpracování
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == (R.id.item_done)) {
            // Saving with every service hidden is refused with a toast, and no request is made.
            if (!isAnyDeviceVisible()) {
                Utils.showToast(getString(R.string.devices_list_option_change_order_visibility_save_error), Toast.LENGTH_LONG);
                return super.onOptionsItemSelected(item);
            }

            // Null means the adapter or cursor is missing, or a JSON error occurred; empty means
            // nothing was moved or toggled. In both cases the fragment just closes without a
            // request.
            final JSONArray data = prepareData();
            if (data == null || data.length() == 0) {
                if (getActivity() != null && !getActivity().isFinishing() && getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
                return super.onOptionsItemSelected(item);
            }

            // The full-screen indicator is removed by dismissWaitDialog in both the success and
            // the error listener.
            showWaitDialog(true);
            // The whole change list is sent as one form field, service_data, holding the JSON
            // array passed through Utils.encode.
            Request.INSTANCE.makeRequest("updateServiceSettings.json",
                    "service_data=" + Utils.encode(data.toString()),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e(null, response.toString());
                            dismissWaitDialog();
                            try {
                                if (response.getBoolean("status")) {
                                    // While the fragment is paused the back stack is not popped
                                    // here; closeSortFragment is set instead, and onResume pops
                                    // it.
                                    if (getFragmentManager() != null && isRunning) {
                                        getFragmentManager().popBackStack();
                                    } else {
                                        closeSortFragment = true;
                                    }

                                    // The local database is changed only after the server reports
                                    // success, so the local order follows the server.
                                    performUpdates(data);
                                    Toast.makeText(Application.getApplication(), R.string.devices_list_option_change_order_success, Toast.LENGTH_SHORT).show();

                                    int mode = StoreHelper.INSTANCE.getInt("LAST_MODE", 0);
                                    // A stored LAST_MODE equal to the GRID ordinal is reported as
                                    // "Tiles"; any other value is reported as "List".
                                    String type = mode == DevicesFragment.DisplayMode.GRID.ordinal() ? "Tiles" : "List";

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("{ListType}", type);
                                    FirebaseAnalyticsHelper.sendAction(FAAction.DashboardListTypeManageServicesActionsSaveSuccess, params);
                                } else {
                                    Toast.makeText(Application.getApplication(), R.string.devices_list_option_change_order_failed, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A missing or non-boolean status ends here: it is only logged,
                                // and no toast is shown.
                                Log.e(TAG, "", e);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network failure only the indicator is removed; the fragment
                            // stays open with the user's edits.
                            dismissWaitDialog();
                        }
                    });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Completes a close that the success callback deferred while the fragment was paused.
        if(getFragmentManager() != null && closeSortFragment){
            getFragmentManager().popBackStack();
        }
        isRunning = true;
        // Each resume shows the overlay WaitDialog and asks for the list again. The loader then
        // delivers a cursor, but the toggles survive because checkedDataArray is seeded only while
        // empty.
        showWaitDialog(false);
        requestAllDevices();
    }

    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;
    }

    /**
     * A fullscreen request uses the activity's indicator. Otherwise any earlier WaitDialog is
     * dismissed and a new one is added into R.id.root; commitAllowingStateLoss lets the add go
     * through even after the state has been saved.
     */
    private void showWaitDialog(boolean fullscreen) {
        if (fullscreen) {
            ((JAActivity) getActivity()).showFullScreenLoadingIndicator();
        } else {
            dismissWaitDialog();
            waitDialog = new WaitDialog();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.add(R.id.root, waitDialog, "loader");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Hides both kinds of indicator, so callers need not track which one was shown; the null check
     * covers callbacks that arrive after the fragment is detached.
     */
    private void dismissWaitDialog() {
        JAActivity activity = (JAActivity) getActivity();
        if (activity != null) {
            activity.hideFullScreenLoadingIndicator();
        }
        if (waitDialog != null) {
            waitDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Exit from {@link DeviceSortFragment}
     */
    private void goBack(){
        // The pop happens only while the activity is alive; an IllegalStateException from popping
        // at the wrong moment is logged and otherwise ignored.
        if (Utils.activityIsNotFinishingAndDestroyed(getActivity())) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                try {
                    fragmentManager.popBackStack();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "goBack", e);
                }
            }
        }
    }

    /**
     * Vyžádání seznamu všech zařízení ze serveru servisů
     */
    private void requestAllDevices() {
        // Success goes to responseHandler, which starts the loader, and failure goes to
        // errorHandler, which closes the fragment.
        ApiUtils.serviceListGet(responseHandler, errorHandler, ServiceListType.SIMPLE, ServiceVisibility.DEFAULT);
    }

    /**
     * Po přijetí odpovědi zapíše seznam servisů do databáze a spustí loader.
     */
    private final Response.Listener responseHandler = new Response.Listener<ServiceListResponse>() {
        @Override
        public void onResponse(ServiceListResponse response) {
            if (response != null){
                // A return value of -1 signals a failed insert, which is shown as a general error
                // toast; the loader still starts, so rows already stored can be listed.
                if (DeviceMeta.insertServiceList(response.getData(), true) == -1){
                    Toast.makeText(DeviceSortFragment.this.getContext(),
                            String.format(DeviceSortFragment.this.getString(R.string.app_message_error_general),
                                    "Example Power Co"),
                            Toast.LENGTH_LONG).show();
                }
            }

            // The loader manager needs an attached fragment, so a response that arrives after the
            // fragment is detached does not start the loader.
            if (isAdded())  {
                getLoaderManager().initLoader(0, null, DeviceSortFragment.this);
            }
        }
    };

    /**
     * V případě nepodařené komunikace odešle uživatele zpět.
     */
    private final Response.ErrorListener errorHandler = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(final VolleyError error) {
            // Reacts only while the fragment is visible; in any other state the failure leaves the
            // fragment untouched.
            if (isVisible()) {
                dismissWaitDialog();
                goBack();
            }
        }
    };

    /**
     * Zapíše změny indexů a hodnot do databáze
     *
     * @param changes JSONArray
     * @throws JSONException
     */
    private void performUpdates(JSONArray changes) throws JSONException {

        JSONObject tmpJSON;
        // Each entry holds serviceId and a data object with an index, a visibility or both, and
        // each branch writes only the columns that are present. For example,
        // {"serviceId":5,"data":{"settings_service_index":2}} updates only list_index of service
        // 5.
        int count = changes.length();

        for (int i = 0; i < count; i++) {
            tmpJSON = changes.getJSONObject(i);
            int serviceId = tmpJSON.getInt("serviceId");
            JSONObject data = tmpJSON.getJSONObject("data");
            if (data.has("settings_service_visible") && data.has("settings_service_index")) {
                ContentValues cv = new ContentValues();
                cv.put("list_index", data.getInt("settings_service_index"));
                cv.put("isVisible", data.getBoolean("settings_service_visible"));

                DeviceMeta.updateDevice(cv, serviceId);

            } else if (data.has("settings_service_visible")) {
                ContentValues cv = new ContentValues();
                cv.put("isVisible", data.getBoolean("settings_service_visible"));

                DeviceMeta.updateDevice(cv, serviceId);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("list_index", data.getInt("settings_service_index"));

                DeviceMeta.updateDevice(cv, serviceId);
            }
        }
    }

    /**
     * Přiřazení indexu (listIndex) hodnotu zařízení (serviceID)
     *
     * @return pole změn pro server, nebo null
     */
    private JSONArray prepareData() {

        // Null tells the caller there is nothing to compare, and the caller then just closes the
        // fragment.
        if (sortAdapter == null || sortAdapter.getCursor() == null) {
            return null;
        }

        //vytvoření prázdného pole
        JSONArray dataArr = new JSONArray();
        sortAdapter.getCursor().moveToFirst();
        // For each visual position i, the list gives the cursor row now shown there. For example,
        // dragging the third of three rows to the top gives [2,0,1].
        ArrayList<Integer> cursorPositions = sortAdapter.getCursorPositions();

        int count = cursorPositions.size();

        for (int i = 0; i < count; i++) {

            try {

                // Only rows whose visual position differs from their cursor position get a new
                // index, i + 1, so the server receives 1-based indexes. With [2,0,1], all three
                // rows are sent, with indexes 1, 2 and 3.
                if (i != cursorPositions.get(i)) { // i je pozice ve vizualiji, na serveru očekavaji "novy" index polozky

                    sortAdapter.getCursor().moveToPosition(cursorPositions.get(i));
                    Device device = DeviceMeta.make(sortAdapter.getCursor());

                    boolean wasSent = false;

                    // A moved service whose visibility was also toggled has that visibility sent
                    // in the same entry, and its mark is set to false so that the check below does
                    // not add a second entry for it.
                    if (sendDataArray.indexOfKey(device.serverId) >= 0) {
                        wasSent = true;
                    }

                    //nastavení daného zařízení
                    JSONObject datum = new JSONObject();
                    JSONObject change = new JSONObject();

                    datum.put("service", device.type.toString());
                    datum.put("serviceId", device.serverId);

                    change.put("settings_service_index", i + 1);

                    if (wasSent) {
                        change.put("settings_service_visible", checkedDataArray.get(device.serverId));
                        sendDataArray.put(device.serverId, false);
                    }

                    datum.put("data", change);
                    dataArr.put(datum);

                }

                // změna viditelnosti zařízení na původní pozici i
                sortAdapter.getCursor().moveToPosition(i);
                Device device = DeviceMeta.make(sortAdapter.getCursor());

                // Only ids still marked true are sent here, which excludes those already sent
                // together with a new index above.
                if (sendDataArray.get(device.serverId)) {

                    JSONObject datum = new JSONObject();
                    JSONObject change = new JSONObject();

                    datum.put("service", device.type.toString());
                    datum.put("serviceId", device.serverId);

                    change.put("settings_service_visible", checkedDataArray.get(device.serverId));

                    datum.put("data", change);
                    dataArr.put(datum);
                }

            } catch (JSONException e) {
                // Any JSON error discards every entry built so far; the null result makes the
                // caller close the fragment without a request.
                Log.e(TAG, "prepareData", e);
                return null;
            }
        }

        return dataArr;
    }

    /**
     * Uložit potřebný instanceState a instanceData.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same keys that onCreate reads back.
        outState.putSerializable("data", checkedDataArray);
        outState.putSerializable("sendData", sendDataArray);
        outState.putBoolean("close", closeSortFragment);
    }

    /**
     * Vytvoření seznamu s podporou přetahování položek
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_sort, container, false);
        listView = (DragSortListView) rootView.findViewById(R.id.dragSortListView);
        // The adapter starts without a cursor; rows appear once onLoadFinished swaps one in.
        sortAdapter = new SortAdapter(getActivity(), null);

        listView.setAdapter(sortAdapter);
        // Drags start on touch down over the R.id.dragHandle view. The same controller serves as
        // the float view manager and the touch listener, so it both detects drags and draws the
        // floating row.
        DragController controller = new DragController(listView, R.id.dragHandle, DragSortController.ON_DOWN, DragSortController.FLING_REMOVE);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        // Row taps toggle visibility in onItemClick.
        listView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return DeviceMeta.getLoader(getActivity(), false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty service list leaves nothing to sort, so the fragment closes.
        if (cursor.getCount() == 0) {
            dismissWaitDialog();
            goBack();
            return;
        }

        //naplnění pole daty z databáze a předané z minula
        if (checkedDataArray.size() == 0) {

            // Keys are taken from the _id column and values from isVisible, where any positive
            // value counts as visible.
            final int count = cursor.getCount();
            cursor.moveToFirst();

            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                int serviceId = cursor.getInt(cursor.getColumnIndex("_id"));
                boolean isVisible = cursor.getInt(cursor.getColumnIndex("isVisible")) > 0;
                checkedDataArray.put(serviceId, isVisible);
            }
        }
        sortAdapter.swapCursor(cursor);
        // Once stopped, the loader delivers no new cursors until it is restarted, so the database
        // writes in performUpdates do not swap a fresh cursor in under the dragged order.
        loader.stopLoading();
        dismissWaitDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is the key. The id stays marked in sendDataArray even when toggled back, so
        // toggling twice still sends its current visibility. notifyDataSetChanged rebinds the
        // rows, so the checkmark and drawable update.
        checkedDataArray.put((int) id, !checkedDataArray.get((int) id));
        sendDataArray.put((int) id, true);

        sortAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // nothing to do...
    }


    /**
     * Set when a save succeeded while the fragment was paused, and persisted so onResume can still
     * close the fragment after recreation.
     */
    boolean closeSortFragment;
    /**
     * True only between onResume and onPause; the save callback reads it to decide whether it may
     * pop now.
     */
    boolean isRunning;
    /**
     * The most recently added WaitDialog, which dismissWaitDialog closes.
     */
    private WaitDialog waitDialog;

    /**
     * CursorDataSortAdapter
     */
    private class SortAdapter extends DragSortCursorAdapter {

        private LayoutInflater layoutInflater;

        SortAdapter(Context context, Cursor cursor) {
            // Auto-requery is off; new data arrives only through swapCursor from the loader.
            super(context, cursor, false);
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View newView(Context context, Cursor c, ViewGroup parent) {
            return layoutInflater.inflate(R.layout.device_sort, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            Device device = DeviceMeta.make(cursor);
            CheckedTextView ctv = (CheckedTextView) view.findViewById(R.id.checkedText);
            ctv.setText(device.name);
            // The checked state comes from checkedDataArray rather than from the cursor, so
            // unsaved toggles are shown.
            ctv.setChecked(checkedDataArray.get(device.serverId));

            // Visible rows get the device_visible drawable and no padding; hidden rows get 24 dp
            // of left padding in place of the drawable.
            if (ctv.isChecked()) {
                ctv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_visible, 0, 0, 0);
                ctv.setPadding(0, 0, 0, 0);
            } else {
                ctv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ctv.setPadding(((int) Application.getDp(24)), 0, 0, 0);
            }

            view.setTag(device);
        }
    }

    /**
     * Controller of drag
     */
    private static class DragController extends DragSortController {
        private ListView dragListView;
        private ImageView imageView;
        private int floatBGColor = Color.TRANSPARENT;
        /**
         * A snapshot of the dragged row, held until onDestroyFloatView recycles it.
         */
        private Bitmap bitmap;

        DragController(DragSortListView dragListView, int dragHandleId, int dragInitMode, int removeMode) {
            super(dragListView, dragHandleId, dragInitMode, removeMode);
            this.dragListView = dragListView;
        }

        @Override
        public View onCreateFloatView(int position) {
            // Converts the adapter position to an index among the visible children. For example,
            // position 10 with one header and first visible position 8 gives child 3. A row that
            // is off screen gives null, and then no float view is created.
            View view = dragListView.getChildAt(position + dragListView.getHeaderViewsCount() - dragListView.getFirstVisiblePosition());

            if (view == null) return null;

            ImageView imageHandle = (ImageView) view.findViewById(R.id.dragHandleImage);
            // The handle is switched to the active image before the snapshot and back afterwards,
            // so only the floating copy shows it as active.
            imageHandle.setImageResource(R.drawable.drag_active);
            view.setPressed(false);

            // The drawing cache is enabled only long enough to copy it; createBitmap makes a copy
            // that outlives the cache.
            view.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);


            // One ImageView is reused across drags; only its bitmap and size change.
            if (imageView == null) {
                imageView = new ImageView(dragListView.getContext());

            }

            imageView.setBackgroundColor(floatBGColor);
            imageView.setPadding(0, 0, 0, 0);
            imageView.setImageBitmap(bitmap);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(view.getWidth(), view.getHeight()));

            imageHandle.setImageResource(R.drawable.drag_not_active);
            return imageView;
        }


        @Override
        public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
            super.onDragFloatView(floatView, floatPoint, touchPoint);
        }

        @Override
        public void onDestroyFloatView(View floatView) {
            ((ImageView) floatView).setImageDrawable(null);
            // The image is cleared before recycling, so the view never draws a recycled bitmap;
            // the bitmap set by onCreateFloatView must still be present here.
            bitmap.recycle();
            bitmap = null;
        }
    }
}
