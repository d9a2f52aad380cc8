/*
 * Shows the terms for a camera subscription before activation: the BEFORE_PAYMENT text in a web
 * view, the TERMS_OF_USE_AGREE text beside a checkbox, and an activate button. Everything it shows
 * comes from the CameraTermsData passed in, so the load, refresh and reload methods of the
 * settings interface do nothing. Activation needs the checkbox to be ticked. saveData then sends
 * the subscription type through JA100Api, and either outcome passes termsData to the parent
 * CameraSettingsFragment's done screen, marked as failed on error. Heights are computed from the
 * visible window, the action bar and the parent's camera list.
 */
package cz.talsazo.myjablotron.fragments.settings.ja100;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.CameraSettingsItemInterface;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.JAFragment;
import cz.talsazo.myjablotron.model.CameraSubscriptionTermsTextTypeEnum;
import cz.talsazo.myjablotron.model.CameraTermsData;
import cz.talsazo.myjablotron.model.CameraTermsTextData;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.view.CheckboxView;
import cz.talsazo.myjablotron.view.JAWebView;
import cz.talsazo.myjablotron.view.OemButton;

import io.swagger.client.api.JA100Api;
import io.swagger.client.model.CameraSubscriptionType;
import io.swagger.client.model.CameraSubscriptionUpdateParams;
import io.swagger.client.model.Success;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class CameraSettingsTermsFragment extends JAFragment implements CameraSettingsItemInterface{

    public static final String TAG = "CamSettTermsFrag";


    /**
     * Sent by the activate button. saveData's parameter of the same name shadows it.
     */
    CameraSubscriptionType subscriptionType;
    /**
     * Holds the text entries shown here. saveData sets its paymentFailed flag on error before
     * passing it to the parent.
     */
    private CameraTermsData termsData;
    private Camera camera;
    private Device.DeviceType deviceType;

    private JAWebView webView;
    private View footer;
    private CheckboxView checkbox;
    private JAWebView checkboxText;
    private OemButton buttonActivate;
    private View loader;


    /* new instance */

    public static CameraSettingsTermsFragment newInstance(CameraSubscriptionType subscriptionType, CameraTermsData termsData, Camera camera, Device.DeviceType deviceType) {
        // All four values travel as Serializable arguments, which loadArguments reads back.
        CameraSettingsTermsFragment fragment = new CameraSettingsTermsFragment();
        Bundle args = new Bundle();
        args.putSerializable("subscriptionType", subscriptionType);
        args.putSerializable("termsData", termsData);
        args.putSerializable("camera", camera);
        args.putSerializable("deviceType", deviceType);
        fragment.setArguments(args);
        return fragment;
    }


    /* view */

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are looked up before loadArguments and the setup methods, which use them together
        // with termsData. The parent must be a CameraSettingsFragment, because its camera list
        // height is read here.
        View view = inflater.inflate(R.layout.fragment_camera_settings_terms, null);

        webView = (JAWebView) view.findViewById(R.id.camera_settings_terms_webView);
        footer = view.findViewById(R.id.camera_settings_terms_footer);
        checkbox = (CheckboxView) view.findViewById(R.id.camera_settings_terms_footer_checkbox);
        checkboxText = (JAWebView) view.findViewById(R.id.camera_settings_terms_footer_text);
        buttonActivate = (OemButton) view.findViewById(R.id.camera_settings_terms_button_activate);
        loader = view.findViewById(R.id.camera_settings_terms_loader);

        // load arguments
        loadArguments(savedInstanceState);

        // setup views
        setupWebView();
        setupCheckbox();
        setupCheckboxText();
        setupButtonActivate();

        // get screen height
        Rect visibleFrame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        // Fragment height is the visible window minus the action bar and the camera list. Example:
        // frame top 72, bottom 2000, action bar 168 and list 400 give 2000 - 168 - 400 - 72 = 1360
        // px.
        int visibleTopPosition = visibleFrame.top;
        int cameraListHeight = ((CameraSettingsFragment) getParentFragment()).getCameraListHeight();
        int actionBarHeight = getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.App_ActionBar_Height);

        // set fragment height
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, visibleFrame.bottom - actionBarHeight - cameraListHeight - visibleTopPosition);
        view.setLayoutParams(layoutParams);

        return view;
    }


    /* save instance state */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("subscriptionType", subscriptionType);
        outState.putSerializable("termsData", termsData);
        outState.putSerializable("camera", camera);
        outState.putSerializable("deviceType", deviceType);
    }


    /**
     * Both branches of the conditional take getArguments(), so the values always come from the
     * newInstance bundle, even when saved state exists.
     */
    private void loadArguments(Bundle savedInstanceState) {
        Bundle args = savedInstanceState != null ? getArguments() : getArguments();
        subscriptionType = (CameraSubscriptionType) args.getSerializable("subscriptionType");
        termsData = (CameraTermsData) args.getSerializable("termsData");
        camera = (Camera) args.getSerializable("camera");
        deviceType = (Device.DeviceType) args.getSerializable("deviceType");
    }


    /* setup views */

    private void setupWebView() {
        // Recomputed on every footer layout change, because the footer's height is only known
        // after layout. The web view gets the fragment height minus the footer; with the numbers
        // above and a 300 px footer that is 1360 - 300 = 1060 px.
        footer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect visibleFrame = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                int visibleTopPosition = visibleFrame.top;
                int cameraListHeight = ((CameraSettingsFragment) getParentFragment()).getCameraListHeight();
                int actionBarHeight = getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.App_ActionBar_Height);
                int footerHeight = footer.getHeight();

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, visibleFrame.bottom - visibleTopPosition - actionBarHeight - cameraListHeight - footerHeight);
                webView.setLayoutParams(layoutParams);
            }
        });

        webView.setActivity(getActivity());
        // Only the first BEFORE_PAYMENT entry is loaded. termsData.textData must not be null,
        // because the loop would throw on it.
        for(CameraTermsTextData textData : termsData.textData) {
            if(textData.type == CameraSubscriptionTermsTextTypeEnum.BEFORE_PAYMENT) {
                webView.loadData(R.raw.html_terms, textData.content);
                break;
            }
        }
    }

    private void setupCheckbox() {
        checkbox.setValue(false);

        // Tapping the label toggles the checkbox, so the text acts as part of it. The box starts
        // unchecked for every new view.
        checkboxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkbox.setValue(!checkbox.isChecked());
            }
        });
    }

    private void setupCheckboxText() {
        checkboxText.setActivity(getActivity());
        // With no break here, each matching non-blank entry is passed to loadData in list order.
        // If nothing matches, no text is loaded.
        for(CameraTermsTextData textData : termsData.textData) {
            if(textData.type == CameraSubscriptionTermsTextTypeEnum.TERMS_OF_USE_AGREE && textData.content != null && !textData.content.trim().isEmpty()) {
                checkboxText.loadData(R.raw.html_terms_checkbox, textData.content);
            }
        }
    }

    private void setupButtonActivate() {
        buttonActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the terms are not confirmed, only a toast appears and no request is sent.
                if(checkbox.isChecked()) {
                    saveData(subscriptionType);
                } else {
                    Toast.makeText(getContext(), R.string.terms_agreement_not_confirmed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /* camera settings interface */

    @Override
    public void loadData() {
    }

    @Override
    public void showLoader() {
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    /**
     * refreshView, reloadData and loadData do nothing here, because the screen depends only on its
     * arguments.
     */
    @Override
    public void refreshView(Object data) {
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void reloadData(Camera camera) {
    }

    /**
     * Anything other than a CameraSubscriptionType is logged and ignored. When called from the
     * activate button, termsConfirmed is always true, since the button calls this only when the
     * box is checked.
     */
    @Override
    public void saveData(Object data) {
        if(!(data instanceof CameraSubscriptionType)) {
            Log.e(TAG, "invalid data object");
            return;
        }

        showLoader();

        CameraSubscriptionType subscriptionType = (CameraSubscriptionType) data;

        // data model
        CameraSubscriptionUpdateParams params = new CameraSubscriptionUpdateParams();
        params.setObjectDeviceId(camera.id);
        params.setSubscriptionType(subscriptionType);
        params.setTermsConfirmed(checkbox.isChecked());

        new JA100Api().cameraSubscriptionSet(params, deviceType.name(), Utils.getXVendorId(), null, Utils.getXClientVersion(), Utils.getXClientDevice(),
                new Response.Listener<Success>() {
                    @Override
                    public void onResponse(Success response) {
                        hideLoader();
                        // The loader is hidden first. If the fragment has no parent by then, the
                        // result is dropped; otherwise the parent shows its done screen with
                        // termsData.
                        if(getParentFragment() == null) {
                            return;
                        }
                        ((CameraSettingsFragment) getParentFragment()).showPlanDoneFragment(null, termsData);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse: ", error);
                        hideLoader();
                        // Set before the parent check, so the flag is recorded even when the
                        // result is dropped.
                        termsData.paymentFailed = true;
                        if(getParentFragment() == null) {
                            return;
                        }
                        ((CameraSettingsFragment) getParentFragment()).showPlanDoneFragment(null, termsData);
                    }
                });
    }


}
