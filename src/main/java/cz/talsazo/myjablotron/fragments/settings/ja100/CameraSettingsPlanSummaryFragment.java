/*
 * Fetches a camera's current subscription plan from the JA100 API and shows its title, price and
 * any promotional sticker. loadData runs on each view creation and on reloadData, and it shows the
 * loader overlay while the request is in flight. A successful response is kept in responseData.
 * refreshView then finds the available subscription whose type matches the current type and
 * renders it, or clears the fields when none matches. An optional listener is told the current
 * type, or null when the response has no data. The change-plan button hands the stored response to
 * the parent CameraSettingsFragment's plan detail screen.
 */
package cz.talsazo.myjablotron.fragments.settings.ja100;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.CameraSettingsItemInterface;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.CurrencyDecimalPlaces;
import cz.talsazo.myjablotron.model.Device;

import io.swagger.client.api.JA100Api;
import io.swagger.client.model.CameraSubscriptionParams;
import io.swagger.client.model.CameraSubscriptionResponse;
import io.swagger.client.model.CameraSubscriptionSetting;
import io.swagger.client.model.CameraSubscriptionType;
import io.swagger.client.model.CamerasubscriptionresponseData;

import net.jablonet.mobile.R;

/**
 * The loader, load, refresh and reload callbacks come from CameraSettingsItemInterface.
 */
public class CameraSettingsPlanSummaryFragment extends Fragment implements CameraSettingsItemInterface {
    public static final String TAG = "CamSettPlanSumFrag";
    private View planLayoutMain;
    private View changePlanView;
    private View loaderOverlay;
    private Camera camera;
    /**
     * This holds the last response payload. It is null before any load, after an error, or after
     * an OK response without data.
     */
    private CamerasubscriptionresponseData responseData;
    private Device.DeviceType deviceType;
    private OnSubscriptionGetListener onSubscriptionGetListener;

    public static CameraSettingsPlanSummaryFragment newInstance(Camera camera, Device.DeviceType deviceType) {
        CameraSettingsPlanSummaryFragment fragment = new CameraSettingsPlanSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("camera", camera);
        bundle.putSerializable("deviceType", deviceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // A field is filled from the arguments only while it is unset, so a camera set by
        // reloadData is kept if the view is recreated later.
        if (camera == null) {
            this.camera = (Camera) args.getSerializable("camera");
        }

        if (deviceType == null) {
            this.deviceType = (Device.DeviceType) args.getSerializable("deviceType");
        }
        View view = inflater.inflate(R.layout.fragment_camera_settings_plan_summary, null);

        planLayoutMain = view.findViewById(R.id.camera_settings_plan_main);
        loaderOverlay = view.findViewById(R.id.camera_plan_loader);
        changePlanView = view.findViewById(R.id.camera_plan_button);

        changePlanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });

        // A fresh request is sent each time the view is created, so the plan always reflects the
        // server state rather than saved state.
        loadData();
        return view;
    }

    @Override
    public void showLoader() {
        // loaderOverlay is null until onCreateView has run, so loader calls that come before the
        // view exists do nothing.
        if (loaderOverlay != null) {
            loaderOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoader() {
        if (loaderOverlay != null) {
            loaderOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        showLoader();
        CameraSubscriptionParams params = new CameraSubscriptionParams();
        // The camera id selects the device, and the device type is sent as its enum constant name;
        // both fields must be set before this call.
        params.setObjectDeviceId(camera.id);

        new JA100Api().cameraSubscriptionGet(params, deviceType.name(), Utils.getXVendorId(), null, Utils.getXClientVersion(), Utils.getXClientDevice(),
                new Response.Listener<CameraSubscriptionResponse>() {
                    @Override
                    public void onResponse(CameraSubscriptionResponse response) {

                        switch (response.getHttpCode()) {

                            case OK:
                                // With data, the response is stored and rendered, the change-plan
                                // button is revealed and the listener gets the current type.
                                // Without data, the view is cleared and the listener gets null.
                                if (response != null && response.getData() != null) {
                                    responseData = response.getData();
                                    hideLoader();
                                    refreshView();
                                    changePlanView.setVisibility(View.VISIBLE);
                                    callSubsriptionGetListener(responseData.getCurrentType());
                                } else {
                                    responseData = null;
                                    hideLoader();
                                    refreshView();
                                    callSubsriptionGetListener(null);
                                }
                                break;
                            // This branch leaves responseData and the displayed plan as they were;
                            // it only informs the user and removes the loader.
                            case NO_PERMISSIONS:
                                Utils.showToast(
                                        getString(R.string.subsc_camera_error_insufficient_permission),
                                        Toast.LENGTH_SHORT);
                                hideLoader();
                                break;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clearing responseData makes refreshView blank the plan fields. The
                        // change-plan button keeps its previous visibility.
                        responseData = null;
                        hideLoader();
                        Utils.showGeneralErrorToast(getContext());
                        refreshView();
                    }
                });
    }

    @Override
    public void refreshView() {
        // The response can arrive after the view is destroyed, and then there is nothing to
        // update.
        View view = getView();
        if (view == null) {
            return;
        }

        CameraSubscriptionSetting setting = getCurrentSubscriptionSetting();

        // No matching setting, because of missing data, missing meta or an unlisted current type,
        // leaves all plan fields blank.
        if (setting == null) {
            clearView(view);
            return;
        }
        CameraSubscriptionType type = CameraSubscriptionType.fromString(setting.getType());
        Spanned planTypeTitle = Camera.getPlanTypeTitle(type);

        TextView planTitle = view.findViewById(R.id.plan_type_title);
        planTitle.setText(planTypeTitle);

        TextView planPriceValue = view.findViewById(R.id.plan_price);
        planPriceValue.setText(getPlanPrice(type, setting));

        // A free plan's price text is the free label, so the surrounding price words are hidden.
        int viewVisibility = View.VISIBLE;
        if (type == CameraSubscriptionType.FREE) {
            viewVisibility = View.GONE;
        }

        view.findViewById(R.id.plan_price_just).setVisibility(viewVisibility);
        view.findViewById(R.id.plan_price_a_month).setVisibility(viewVisibility);

        // The sticker is shown only for a promotional setting and carries its end date in the
        // free-until text.
        if (setting.getPromotional() != null) {
            TextView planFreeDate = (TextView) view.findViewById(R.id.plan_price_sticker);
            planFreeDate.setVisibility(View.VISIBLE);
            planFreeDate.setText(Utils.getCameraTariffStickerText(getText(R.string.subsc_camera_free_until).toString(), setting.getPromotional().getDateTo()));
        } else {
            view.findViewById(R.id.plan_price_sticker).setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshView(Object data) {

    }

    @Override
    public void saveData(Object data) {

    }

    @Override
    public void reloadData(Camera newCamera) {
        // Only the camera changes; the device type from the arguments is reused for the new
        // request.
        camera = newCamera;
        loadData();
    }

    public void setOnSubscriptionGetListener(OnSubscriptionGetListener onSubscriptionGetListener) {
        this.onSubscriptionGetListener = onSubscriptionGetListener;
    }

    /**
     * A null tariff tells the listener that the response carried no subscription data.
     */
    private void callSubsriptionGetListener(String selectedTariff) {
        if (this.onSubscriptionGetListener != null) {
            this.onSubscriptionGetListener.onSubscriptionGet(selectedTariff);
        }
    }

    /**
     * All text fields are blanked and the price words and sticker are hidden, so no values from an
     * earlier plan stay on screen.
     */
    private void clearView(View view) {
        ((TextView) view.findViewById(R.id.plan_type_title)).setText("");
        ((TextView) view.findViewById(R.id.plan_price)).setText("");
        view.findViewById(R.id.plan_price_just).setVisibility(View.GONE);
        view.findViewById(R.id.plan_price_a_month).setVisibility(View.GONE);
        view.findViewById(R.id.plan_price_sticker).setVisibility(View.GONE);
    }

    /**
     * responseData is passed as it is and may be null if no load has succeeded.
     */
    private void openDetail() {
        CameraSettingsFragment cameraSettingsFragment = (CameraSettingsFragment) getParentFragment();
        cameraSettingsFragment.showPlanDetailFragment(responseData);
    }

    private void showNoPermissionDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        b.setPositiveButton(null, null);
        b.setNegativeButton(R.string.dialog_confirm_btn_cancel, null);
        b.setTitle(null);
        b.setMessage(R.string.subsc_camera_error_insufficient_permission);
        b.show();
    }

    private CameraSubscriptionSetting getCurrentSubscriptionSetting() {
        // Each level is null-checked because meta and its subscription list may be absent from the
        // response.
        if (responseData != null && responseData.getMeta() != null && responseData.getMeta().getAvailableSubscriptions() != null) {

            // The first available subscription whose parsed type equals the parsed current type is
            // returned; null is returned when none match.
            for (CameraSubscriptionSetting subscriptionSetting : responseData.getMeta().getAvailableSubscriptions()) {
                CameraSubscriptionType compareType = CameraSubscriptionType.fromString(subscriptionSetting.getType());
                CameraSubscriptionType responseSubscriptionType = CameraSubscriptionType.fromString(responseData.getCurrentType());

                if (compareType == responseSubscriptionType) {
                    return subscriptionSetting;
                }
            }
        }
        return null;
    }

    /**
     * FREE returns the free label whatever the price, and a missing price gives an empty string. A
     * whole price such as 120.0 has 120.0 % 1 == 0, so it is formatted without decimals; 120.5
     * uses the default decimals. The currency follows after a space.
     */
    private String getPlanPrice(final CameraSubscriptionType type, final CameraSubscriptionSetting setting) {
        if (type == CameraSubscriptionType.FREE) {
            return getString(R.string.device_sets_subsc_camera_free);
        }
        float price = 0;
        if (setting.getPriceWithVat() == null) {
            return "";
        }
        price = setting.getPriceWithVat().floatValue();

        if (price % 1 == 0) {
            return Utils.formatCurrency(price, CurrencyDecimalPlaces.NONE) + " " + setting.getCurrency();
        } else {
            return Utils.formatCurrency(price, CurrencyDecimalPlaces.DEFAULT) + " " + setting.getCurrency();
        }
    }

    /**
     * This callback receives the current subscription type string from the response, or null when
     * there is none.
     */
    public interface OnSubscriptionGetListener {
        void onSubscriptionGet(String selectedTariff);
    }
}
