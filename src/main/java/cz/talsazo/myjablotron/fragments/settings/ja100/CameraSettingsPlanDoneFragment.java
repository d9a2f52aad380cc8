/*
 * Shows the result of a camera subscription payment as HTML terms text and lets the user go back
 * from it. newInstance stores the terms data and camera in the argument bundle, and onCreateView
 * reads them back before setupWebView needs them. setupWebView picks the success or failure text
 * from the terms data and loads it into the web view. Once the content has loaded, the web view is
 * resized to fill the space left by the other screen parts. The close button and the resizing both
 * cast the parent fragment to CameraSettingsFragment.
 */
package cz.talsazo.myjablotron.fragments.settings.ja100;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cz.talsazo.myjablotron.fragments.JAFragment;
import cz.talsazo.myjablotron.model.CameraSubscriptionTermsTextTypeEnum;
import cz.talsazo.myjablotron.model.CameraTermsData;
import cz.talsazo.myjablotron.model.CameraTermsTextData;
import cz.talsazo.myjablotron.view.JAWebView;
import cz.talsazo.myjablotron.view.OemButton;

import net.jablonet.mobile.R;

public class CameraSettingsPlanDoneFragment extends JAFragment {
    private JAWebView webView;
    private OemButton btnClose;
    private CameraTermsData termsData;
    private View footer;
    private Camera camera;

    /**
     * Both values go into the argument bundle as serializables under "termsData" and "camera", so
     * they survive fragment recreation; loadArguments reads them back with the same keys.
     */
    public static CameraSettingsPlanDoneFragment newInstance(CameraTermsData termsData, Camera camera) {
        CameraSettingsPlanDoneFragment cameraSettingsPlanDoneFragment = new CameraSettingsPlanDoneFragment();
        Bundle args = new Bundle();
        args.putSerializable("termsData", termsData);
        args.putSerializable("camera", camera);
        cameraSettingsPlanDoneFragment.setArguments(args);
        return cameraSettingsPlanDoneFragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_camera_settings_plan_done, null);
        webView = (JAWebView) view.findViewById(R.id.camera_settings_done_webView);
        btnClose = (OemButton) view.findViewById(R.id.camera_settings_done_button_close);
        footer = view.findViewById(R.id.camera_settings_done_footer);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The parent must be a CameraSettingsFragment or this cast throws; goBack leaves
                // the payment result screen.
                CameraSettingsFragment parentFragment = (CameraSettingsFragment) getParentFragment();
                parentFragment.goBack();
            }
        });

        // This order is required: setupWebView reads termsData.paymentFailed and its text list,
        // which are only set once loadArguments has run.
        loadArguments(savedInstanceState);
        setupWebView();

        return view;
    }

    private void loadArguments(final Bundle savedInstanceState) {
        // Both branches take the fragment arguments, so the values always come from what
        // newInstance stored.
        final Bundle args = (savedInstanceState != null) ? getArguments() : getArguments();
        termsData = (CameraTermsData) args.getSerializable("termsData");
        camera = (Camera) args.getSerializable("camera");
    }

    private void setupWebView() {
        // The height is computed only after the content loads, when the footer has been laid out
        // and getHeight returns its real size.
        webView.setOnDataLoadedListener(new JAWebView.OnDataLoadedListener() {
            @Override
            public void onDataLoaded() {
                Rect rectgle = new Rect();
                Window window = getActivity().getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
                int StatusBarHeight = rectgle.top;

                int cameraListHeight = ((CameraSettingsFragment) getParentFragment()).getCameraListHeight();

                int actionBarHeight = getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.App_ActionBar_Height);
                int footerHeight = footer.getHeight();

                // The visible frame bottom minus the status bar, action bar, parent camera list
                // and footer; e.g. 1920 - 72 - 168 - 400 - 200 = 1080 px for the web view.
                int webViewHeight = rectgle.bottom - StatusBarHeight - actionBarHeight - cameraListHeight - footerHeight;

                LinearLayout.LayoutParams webViewViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, webViewHeight);
                webView.setLayoutParams(webViewViewLayoutParams);
            }
        });
        webView.setActivity(getActivity());

        // Get terms text depending on payment status - success or failed
        CameraSubscriptionTermsTextTypeEnum termsTextType = CameraSubscriptionTermsTextTypeEnum.PAYMENT_SUCCESS;
        // The success text is the default, and the failure text is used only when the payment is
        // flagged as failed.
        if (this.termsData.paymentFailed) {
            termsTextType = CameraSubscriptionTermsTextTypeEnum.PAYMENT_FAIL;
        }

        // select the correct text to display
        for (CameraTermsTextData textData : this.termsData.textData) {
            // The first text entry of the chosen type is inserted into the html_terms template; if
            // no entry matches, nothing is loaded.
            if (textData.type == termsTextType) {
                webView.loadData(R.raw.html_terms, textData.content);
                break;
            }
        }
    }

    public CameraTermsData getTermsData() {
        return this.termsData;
    }
}
