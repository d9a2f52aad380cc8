/*
 * Base fragment for a device detail screen that pairs a ViewPager with a row of tab icons, a
 * sliding arrow and a service-event banner. Subclasses supply the pager adapter, the tab count and
 * each icon's image. They inflate their layout through createView, which builds the icons, and
 * must pass the pager to setupPager before the first draw, because the one-shot pre-draw listener
 * moves it. Tabs and pages stay in step: an icon click moves the pager to the tab count plus the
 * icon index, and a page change moves the arrow to the page index modulo the count. A cursor
 * loader watches the device's metadata row; for alarm, failure, tamper or maintenance it shows a
 * banner whose dialog, once ended with a result, sends a cancel-trouble request to the server.
 */
package cz.talsazo.myjablotron.fragments.detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.OnDialogEndListener;
import cz.talsazo.myjablotron.fragments.dialogs.ServiceEventDialog;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.dalmenia.core.comm.api.Request;

import java.util.HashMap;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceDetailRootFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id of the icon last marked selected, or -1 before any; setHandleClick uses it to clear the
     * previous icon's selected state.
     */
    private int oldTab = -1;

    protected DeviceInterface deviceInterface;
    /**
     * Holds a view id such as R.id.sections, not an index; it is saved under "currentTab" and read
     * after layout to reselect the tab and move the pager.
     */
    private int currentTab;
    private static final int BASE_PADDING = 16;
    private static final int IMAGE_WIDTH = 36;
    /**
     * Static, so every instance shares it; each onCreate sets it again from the active-subtab
     * bitmap width, and it is used to centre the arrow under a tab.
     */
    private static float activeIndicatorWidth;
    private String TAG = DeviceDetailRootFragment.class.getSimpleName();
    protected ViewPager pager;
    private LinearLayout controlTab;
    private ImageView controlArrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation, or if the bundle lacks the key, the sections tab is the default.
        if (savedInstanceState != null && savedInstanceState.containsKey("currentTab")) {
            currentTab = savedInstanceState.getInt("currentTab");
        } else {
            currentTab = R.id.sections;
        }
        activeIndicatorWidth = getActiveIndicatorWidth();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement DeviceInterface; any other host fails here with a
        // ClassCastException.
        deviceInterface = (DeviceInterface) activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentTab", currentTab);
    }

    /**
     * Inflates the subclass layout without attaching it; the layout must contain a LinearLayout
     * with id controlTab and an ImageView with id contentArrow, which become the tab row and its
     * arrow.
     */
    public View createView(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        View v = inflater.inflate(layoutId, parent, false);
        final LinearLayout controlTab = v.findViewById(R.id.controlTab);
        final ImageView arrow = v.findViewById(R.id.contentArrow);
        setupControlPanel(controlTab, arrow);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 with this fragment as callbacks; onCreateLoader then builds the metadata
        // query for the current device's serverId.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return DeviceMeta.getLoader(getActivity(), deviceInterface.getDevice().serverId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // An empty cursor means no metadata row, so the banner is left as it is.
        if (!data.moveToFirst()) {
            return;
        }

        // The loader can deliver after the view is gone; with no view there is nothing to update.
        final View v = getView();

        if (v == null) {
            return;
        }

        final FrameLayout serviceEventContainer = v.findViewById(R.id.itemServiceEventContainer);
        final Device device = DeviceMeta.make(data);

        // Only these four event types show the banner; any other type hides it, so a later load
        // without an event removes a banner shown earlier.
        switch (device.detailEventType) {
            case alarm:
            case failure:
            case tamper:
            case maintenance:
                serviceEventContainer.setVisibility(View.VISIBLE);
                setupEventView(device.detailEventType, serviceEventContainer);
                serviceEventContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog gets the events, type and zone offset from the device made
                        // from this load's cursor.
                        final ServiceEventDialog dialog = ServiceEventDialog.newInstance(device.events,
                                device.detailEventType, device.zoneOffset, R.string.devices_detail_service_messages_status_maintenance_message);
                        dialog.setOnDialogEndListener(new OnDialogEndListener() {
                            @Override
                            public void onDialogEnd(Object result) {
                                try {
                                    // Runs only when the dialog ends with a result; cancelling
                                    // sends nothing.
                                    sendConfirmationServiceEvents();
                                } catch (JSONException e) {
                                    Log.e(TAG, "", e);
                                }
                            }

                            @Override
                            public void onDialogCancel() {

                            }
                        });

                        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                        ft.add(dialog, "serviceEventDialog");
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state, though such a transaction may not survive a later
                        // restore.
                        ft.commitAllowingStateLoss();
                    }
                });
                break;

            default:
                serviceEventContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Builds a one-element JSON array of the form [{"service": encoded type, "serviceId": id,
     * "data": {"settings_cancel_trouble": true}}], encodes the whole array with Utils.encode into
     * a service_data parameter and passes it to Request.INSTANCE.makeRequest for
     * updateServiceSettings.json. The type string is thus encoded once inside the object and again
     * with the array. Both the response and any error are only logged; the banner is not changed
     * here.
     */
    private void sendConfirmationServiceEvents() throws JSONException {

        JSONObject object = new JSONObject();

        object.put("service", Utils.encode(deviceInterface.getDevice().type.toString()));
        object.put("serviceId", deviceInterface.getDevice().serverId);

        JSONObject data = new JSONObject();
        data.put("settings_cancel_trouble", true);

        object.put("data", data);

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(object);

        String params = "service_data=" + Utils.encode(jsonArray.toString());

        Request.INSTANCE.makeRequest("updateServiceSettings.json", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(null, response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is checked for null before it is logged.
                        if (error != null) {
                            Log.e(null, error.toString());
                        }
                    }
                });
    }

    /**
     * Sets the banner's label, background colour and left icon for the event type, then tints that
     * icon with the matching foreground colour using SRC_IN, so only the icon's shape takes the
     * colour. Alarm and tamper share the error colours and icon and differ only in text; a type
     * outside the four cases leaves the container untouched.
     */
    private void setupEventView(Device.EventType type, FrameLayout container) {
        final TextView serviceEventTxt = container.findViewById(R.id.itemServiceEventTxt);
        switch (type) {
            case alarm:

                serviceEventTxt.setText(getString(R.string.devices_detail_service_messages_status_alarm).toUpperCase());
                container.setBackgroundColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Error));
                serviceEventTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_service_event_tamper, 0, 0, 0);

                // getCompoundDrawables returns left, top, right and bottom; index 0 is the icon
                // set just above, checked for null before tinting.
                Drawable[] drawablesAlarm = serviceEventTxt.getCompoundDrawables();
                if (drawablesAlarm[0] != null) {
                    drawablesAlarm[0].setColorFilter(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Error_Fe),
                            PorterDuff.Mode.SRC_IN);
                }
                break;

            case failure:
                container.setBackgroundColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Warning));
                serviceEventTxt.setText(getString(R.string.devices_detail_service_messages_status_failure).toUpperCase());
                serviceEventTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_alert_1080, 0, 0, 0);

                Drawable[] drawablesFailure = serviceEventTxt.getCompoundDrawables();
                if (drawablesFailure[0] != null) {
                    drawablesFailure[0].setColorFilter(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Warning_Fe),
                            PorterDuff.Mode.SRC_IN);
                }

                break;

            case tamper:
                serviceEventTxt.setText(getString(R.string.devices_detail_service_messages_status_tamper).toUpperCase());
                container.setBackgroundColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Error));
                serviceEventTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_service_event_tamper, 0, 0, 0);

                Drawable[] drawablesTamper = serviceEventTxt.getCompoundDrawables();
                if (drawablesTamper[0] != null) {
                    drawablesTamper[0].setColorFilter(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Error_Fe),
                            PorterDuff.Mode.SRC_IN);
                }
                break;

            case maintenance:
                container.setBackgroundColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Maintenance));
                serviceEventTxt.setText(getString(R.string.devices_detail_service_messages_status_maintenance).toUpperCase());
                serviceEventTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_service_event_servis, 0, 0, 0);

                Drawable[] drawablesService = serviceEventTxt.getCompoundDrawables();
                if (drawablesService[0] != null) {
                    drawablesService[0].setColorFilter(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Maintenance_Fe),
                            PorterDuff.Mode.SRC_IN);
                }
                break;
        }
    }

    protected abstract FragmentStatePagerAdapter getAdapter();

    /**
     * Number of tabs, n. The pager treats positions n to 2n-1 as the home copy of the tabs and
     * starts at n for the first tab; PositionEnum caps n at five.
     */
    protected abstract int getItemCount();

    protected void setupPager(ViewPager pager) {
        this.pager = pager;
        this.pager.setAdapter(getAdapter());
        // Starts on page n, the first tab of the home range, without animation.
        this.pager.setCurrentItem(getItemCount(), false);
        // The pager does not save its own position; the tab is restored from currentTab in
        // setupControlPanel's pre-draw listener instead.
        this.pager.setSaveEnabled(false);
        this.pager.setOffscreenPageLimit(1);
        this.pager.setOnPageChangeListener(this);
    }

    /**
     * Maps a tab index to its icon; the order must match the pager offsets used in onClick.
     */
    enum PositionEnum {
        SECTIONS(0), KEYBOARDS(1), PG(2), THERMOMETERS(3), ELECTROMETERS(4);
        int value;

        PositionEnum(int value) {
            this.value = value;
        }

        public static PositionEnum fromInt(int value) {
            switch (value) {
                case 0:
                    return SECTIONS;
                case 1:
                    return KEYBOARDS;
                case 2:
                    return PG;
                case 3:
                    return THERMOMETERS;
                case 4:
                    return ELECTROMETERS;
            }
            // Any index outside 0 to 4 fails here, so getItemCount must not exceed five.
            throw new RuntimeException("unexpected position of controlpanel");
        }
    }

    /**
     * Builds one icon per tab with equal side padding, lets the subclass set its image, gives it
     * the id for its index and tints it with a state list so the selected icon changes colour.
     * Icon positions are unknown until layout, so choosing the first tab waits for the first
     * pre-draw.
     */
    protected void setupControlPanel(LinearLayout controlTab, ImageView controlArrow) {
        this.controlTab = controlTab;
        this.controlArrow = controlArrow;

        float padding = countImagePadding();

        for (int i = 0; i < getItemCount(); i++) {
            ImageView icon = new ImageView(getActivity());
            icon.setPadding((int) padding, 0, (int) padding, 0);
            // customizeView must set the drawable here; the tint below is applied only if one is
            // present.
            customizeView(icon, i);

            icon.setOnClickListener(this);

            controlTab.addView(icon);
            // onClick and setHandleClick identify tabs by these ids, not by child index.
            setIdForIcon(PositionEnum.fromInt(i), icon);
            ColorStateList stateList = icon.getResources().getColorStateList(R.color.device_detail_subtab_item_color);
            if (icon.getDrawable() != null) {
                Drawable wrappedDrawable = DrawableCompat.wrap(icon.getDrawable());
                DrawableCompat.setTintList(wrappedDrawable, stateList);
                icon.setImageDrawable(wrappedDrawable);
            }
        }

        controlTab.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removed at once so this runs a single time, on the first draw when icon
                // positions are known.
                controlTab.getViewTreeObserver().removeOnPreDrawListener(this);
                if (deviceInterface == null) {
                    deviceInterface = (DeviceInterface) getActivity();
                }
                if (deviceInterface != null) {
                    switch (deviceInterface.getDevice().type) {
                        // For these device types the sections tab is selected but the pager stays
                        // where setupPager put it, ignoring any saved tab.
                        case OASIS:
                        case ATHOS:
                        case ATHOS2:
                            setHandleClick(DeviceDetailRootFragment.this.controlTab.findViewById(R.id.sections), false);
                            break;
                        default:
                            // Restores the saved tab; for example with n = 5 and currentTab =
                            // R.id.pg at child index 2, the pager goes to page 7.
                            View restoredTab = DeviceDetailRootFragment.this.controlTab.findViewById(currentTab);
                            setHandleClick(restoredTab, false);
                            pager.setCurrentItem(getItemCount() + DeviceDetailRootFragment.this.controlTab.indexOfChild(restoredTab), false);
                            break;
                    }
                }

                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    protected abstract void customizeView(ImageView view, int position);

    private void setIdForIcon(PositionEnum posi, ImageView view) {
        switch (posi) {
            case SECTIONS:
                view.setId(R.id.sections);
                break;
            case KEYBOARDS:
                view.setId(R.id.keyboards);
                break;
            case PG:
                view.setId(R.id.pg);
                break;
            case THERMOMETERS:
                view.setId(R.id.thermometers);
                break;
            case ELECTROMETERS:
                view.setId(R.id.electrometers);
                break;
        }
    }

    /**
     * Returns the left and right padding for each icon: getDp(16) if the screen width, less
     * getDp(11) on each side, has room for n icons of getDp(36) with getDp(16) on both sides;
     * otherwise the width left after margins and icons is split into 2n equal parts. For example,
     * with n = 5 and 300 px left after margins and icons, if 10 times getDp(16) is more than 300,
     * each side gets 30 px.
     */
    private float countImagePadding() {
        float padding;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        if (width - Application.getDp(11) * 2 - getItemCount() * Application.getDp(IMAGE_WIDTH)
                - getItemCount() * 2 * Application.getDp(BASE_PADDING) > 0) {
            padding = Application.getDp(BASE_PADDING);
        } else {
            padding = (width - Application.getDp(11) * 2 - getItemCount() * Application.getDp(IMAGE_WIDTH)) / (2 * getItemCount());
        }

        return padding;
    }

    /**
     * Moves the arrow so its centre sits under v's centre and marks v as the only selected tab.
     * With x = left + width/2 - indicator/2, a tab at left 200 and width 100 with a 40 px
     * indicator gives x = 230. A negative x, as for a view not yet laid out with zero left and
     * width, returns without changing currentTab or the selection.
     */
    private void setHandleClick(View v, boolean animate) {
        final float x = v.getLeft() + v.getWidth() / 2.0f - activeIndicatorWidth / 2.0f;
        if (x < 0) {
            return;
        }

        currentTab = v.getId();
        if (!animate) {
            controlArrow.setX(x);
        } else {
            controlArrow.animate().translationX(x);
        }
        // The selected state drives the tint list set in setupControlPanel.
        controlTab.findViewById(currentTab).setSelected(true);
        // Skipped when the same tab is chosen again, so it stays selected.
        if (oldTab != -1 && oldTab != currentTab) {
            controlTab.findViewById(oldTab).setSelected(false);
        }
        oldTab = currentTab;
    }

    @Override
    public void onClick(View v) {

        // The analytics parameter carries the device type, or UNKNOWN when there is no host to
        // ask.
        final HashMap<String, String> params = new HashMap<>();
        String deviceType = Device.DeviceType.UNKNOWN.toString();

        if (deviceInterface == null) {
            deviceInterface = (DeviceInterface) getActivity();
        }

        params.put("{DeviceType}", deviceInterface != null ? deviceInterface.getDevice().type.toString() : deviceType);

        switch (v.getId()) {
            // Each tab jumps to n plus its index in the home range, matching setIdForIcon's order;
            // when the page changes, onPageSelected moves the arrow.
            case R.id.sections:
                FirebaseAnalyticsHelper.sendScreenName(FAScreen.ServiceDeviceTypeSections, params, getActivity());
                this.pager.setCurrentItem(getItemCount(), false);
                break;

            case R.id.keyboards:
                FirebaseAnalyticsHelper.sendScreenName(FAScreen.ServiceDeviceTypeKeyboards, params, getActivity());
                this.pager.setCurrentItem(getItemCount() + 1, false);
                break;

            case R.id.pg:
                FirebaseAnalyticsHelper.sendScreenName(FAScreen.ServiceDeviceTypePGs, params, getActivity());
                this.pager.setCurrentItem(getItemCount() + 2, false);
                break;

            case R.id.thermometers:
                FirebaseAnalyticsHelper.sendScreenName(FAScreen.ServiceDeviceTypeThermometers, params, getActivity());
                this.pager.setCurrentItem(getItemCount() + 3, false);
                break;

            case R.id.electrometers:
                FirebaseAnalyticsHelper.sendScreenName(FAScreen.ServiceDeviceTypeMeters, params, getActivity());
                this.pager.setCurrentItem(getItemCount() + 4, false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the pager inside n to 2n-1: moving past the end to 2n jumps back to n, and moving
        // before the start to n-1 jumps to 2n-1, so swiping wraps around. With n = 3, page 6
        // becomes 3 and page 2 becomes 5, and the arrow goes to tabs 0 and 2 since 6 % 3 = 0 and 2
        // % 3 = 2.
        if (position == getItemCount()) {
            this.pager.setCurrentItem(getItemCount(), false);
        } else if (position == getItemCount() * 2) {
            this.pager.setCurrentItem(getItemCount(), false);
        } else if (position == getItemCount() - 1) {
            this.pager.setCurrentItem(getItemCount() * 2 - 1, false);
        }
        Log.d(TAG, "Curr. page: " + String.valueOf(position));
        // Uses the original position; its modulo gives the same tab as the page jumped to.
        setHandleClick(controlTab.getChildAt(position % getItemCount()), true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws; the result is the bitmap's width
     * in pixels.
     */
    private float getActiveIndicatorWidth() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.img_subtab_active);
        return ((BitmapDrawable) drawable).getBitmap().getWidth();
    }
}
