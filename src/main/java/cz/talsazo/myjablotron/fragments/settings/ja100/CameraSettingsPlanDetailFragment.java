/*
 * Shows the subscription plans available for one camera as a radio list and changes the active
 * plan when the user picks a different one. Plan data reaches responseData either through setData
 * before the view is created or through the cameraSubscriptionGet response. refreshView then turns
 * it into tarifs, fills the radio group and sets the footer. A click on a different plan either
 * opens the parent's terms screen or goes through saveData and setCameraTariff to
 * cameraSubscriptionSet. Success leads to the parent's done screen and failure to a retry dialog.
 * The parent must be a CameraSettingsFragment, because the loader, terms, done screen and list
 * height all go through it.
 */
package cz.talsazo.myjablotron.fragments.settings.ja100;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.ybq.android.spinkit.SpinKitView;

import cz.talsazo.myjablotron.common.CameraRadioButtonsGroup;
import cz.talsazo.myjablotron.common.CameraSettingsItemInterface;
import cz.talsazo.myjablotron.common.CameraSubscriptionData;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.CameraSubscriptionTermsTextTypeEnum;
import cz.talsazo.myjablotron.model.CameraSubscriptionTermsTypeEnum;
import cz.talsazo.myjablotron.model.CameraTermsData;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.view.cameras.CameraSettingsPlanDetailView;
import cz.talsazo.myjablotron.view.KSWRTextView;

import io.swagger.client.api.JA100Api;
import io.swagger.client.model.CameraSubscriptionList;
import io.swagger.client.model.CameraSubscriptionParams;
import io.swagger.client.model.CameraSubscriptionResponse;
import io.swagger.client.model.CameraSubscriptionSetting;
import io.swagger.client.model.CameraSubscriptionTerms;
import io.swagger.client.model.CameraSubscriptionTermsList;
import io.swagger.client.model.CameraSubscriptionTermsText;
import io.swagger.client.model.CameraSubscriptionType;
import io.swagger.client.model.CameraSubscriptionUpdateParams;
import io.swagger.client.model.CamerasubscriptionresponseData;
import io.swagger.client.model.Success;

import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class CameraSettingsPlanDetailFragment extends Fragment implements CameraSettingsPlanDetailView, CameraSettingsItemInterface
{
    public static final String TAG = "CamSettPlanDetailFrag";

    private Camera                  camera;
    private Device.DeviceType       deviceType;
    /**
     * Indexed directly by the radio group's selected id in the click handler, so its order must
     * match the list handed to cameraRadioButtonsGroup.inflate.
     */
    private List<CameraSubscriptionData>     tarifs = new ArrayList<>();
    private CameraSubscriptionData  cameraSubscriptionData;
    /**
     * Plan the server reports as active. Clicks on it are ignored, it changes only after a
     * successful set, and the retry dialog's cancel button restores the check to it.
     */
    private CameraSubscriptionType  currentType;
    private JA100Api                api;
    private FragmentActivity        activity;
    private CameraRadioButtonsGroup cameraRadioButtonsGroup;
    private KSWRTextView            footerText;
    /**
     * Read by refreshView, setFooterText and isTermsAvailable; it is filled by setData or by the
     * GET response.
     */
    private CamerasubscriptionresponseData responseData;
    private SpinKitView             loaderView;
    private View                    overLayoutView;
    /**
     * Null until isTermsAvailable first evaluates the terms; after that the cached value is
     * returned, and the shown code never clears it.
     */
    private Boolean                 termsAvailable;

    /**
     * Both values travel as Serializable arguments and are read back in onCreateView under the
     * same keys.
     */
    public static CameraSettingsPlanDetailFragment newInstance(Camera camera, Device.DeviceType deviceType)
    {
        CameraSettingsPlanDetailFragment fragment = new CameraSettingsPlanDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("camera", camera);
        args.putSerializable("deviceType", deviceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        api = new JA100Api();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        // Arguments are read here rather than in onCreate, so the fragment must have been created
        // through newInstance for getArguments to hold these keys.
        camera = (Camera) args.getSerializable("camera");
        deviceType = (Device.DeviceType) args.getSerializable("deviceType");

        // The cast requires the host activity to be an AppCompatActivity.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (ab != null)
        {
            ab.setTitle(getString(R.string.subsc_title));
            ab.setSubtitle(camera.name);
        }

        View rootView = inflater.inflate(R.layout.fragment_camera_plan_settings_detail, null);

        footerText = rootView.findViewById(R.id.camera_settings_plan_detail_footer_text);
        loaderView = rootView.findViewById(R.id.plan_detail_loader);
        overLayoutView = rootView.findViewById(R.id.overLayout);

        cameraRadioButtonsGroup = rootView.findViewById(R.id.camera_tarifchooser);
        // The header is added before any plan rows, so it is the extra child counted by the layout
        // listener below.
        cameraRadioButtonsGroup.addHeaderView(createHeader());

        cameraRadioButtonsGroup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int checkedPosition = cameraRadioButtonsGroup.getSelectedId();
                cameraSubscriptionData = tarifs.get(checkedPosition);

                // Picking the plan that is already active does nothing; enum identity comparison
                // is enough here.
                if (cameraSubscriptionData.getType() == currentType)
                {
                    return;
                }

                // When terms are available, the parent shows the terms for the chosen type and
                // nothing is saved here. Otherwise the change is sent to the server at once.
                if (isTermsAvailable())
                {
                    CameraTermsData cameraTermsData = CameraSettingsFragment.getTermsDataByType(responseData.getMeta().getTerms(),
                            cameraSubscriptionData.getTermsType());

                    ((CameraSettingsFragment) getParentFragment()).showTermsFragment(cameraSubscriptionData.getType(), cameraTermsData);
                }
                else
                {
                    saveData(cameraSubscriptionData.getType());
                }
            }
        });

        // Data supplied through setData is rendered immediately, and footer sizing waits for
        // layout. Otherwise the plans are fetched, and the listener below is not registered on
        // that path.
        if (isDataAvailable())
        {
            cameraRadioButtonsGroup.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
            {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                {
                    // Footer sizing waits until the group holds one row per available subscription
                    // plus the header; for example, 3 subscriptions give 4 children.
                    if (responseData.getMeta().getAvailableSubscriptions().size() + 1 == cameraRadioButtonsGroup.getChildCount())
                    {
                        setFooterParams();
                    }
                }
            });
            refreshView();
        }
        else
        {
            reloadData(camera);
        }

        return rootView;
    }

    /**
     * Sends the chosen type for the camera id, using the device type's enum name. On success
     * currentType moves to the new plan, and the parent receives cameraSubscriptionData, the last
     * clicked entry, rather than cameraTariff. On failure the user gets a retry dialog.
     */
    private void setCameraTariff(String cameraId, final CameraSubscriptionType cameraTariff)
    {
        showLoader();

        CameraSubscriptionUpdateParams params = new CameraSubscriptionUpdateParams();

        params.setObjectDeviceId(cameraId);
        params.setSubscriptionType(cameraTariff);

        api.cameraSubscriptionSet(params, deviceType.name(), Utils.getXVendorId(), null, Utils.getXClientVersion(), Utils.getXClientDevice(), new Response.Listener<Success>()
        {
            @Override
            public void onResponse(Success response)
            {
                hideLoader();
                currentType = cameraTariff;

                ((CameraSettingsFragment) getParentFragment()).showPlanDoneFragment(cameraSubscriptionData, null);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e(TAG, "onErrorResponse: ", error);
                hideLoader();
                showRepeatRequestDialog(cameraTariff);
            }
        });
    }

    /**
     * Loads the active plan and the available plans. The view is rebuilt only when meta and the
     * subscription list are present; otherwise a debug toast is shown. The loader is hidden on
     * every path.
     */
    private void getCameraTariff(String objectDeviceId)
    {
        showLoader();

        CameraSubscriptionParams params = new CameraSubscriptionParams();

        params.setObjectDeviceId(objectDeviceId);

        api.cameraSubscriptionGet(params, deviceType.name(), Utils.getXVendorId(), null, Utils.getXClientVersion(), Utils.getXClientDevice(), new Response.Listener<CameraSubscriptionResponse>()
        {
            @Override
            public void onResponse(CameraSubscriptionResponse response)
            {
                // Cleared first so an incomplete response leaves no stale active type behind.
                currentType = null;
                responseData = response.getData();

                if (responseData != null && responseData.getMeta() != null && responseData.getMeta().getAvailableSubscriptions() != null)
                {
                    currentType = CameraSubscriptionType.fromString(responseData.getCurrentType());
                    refreshView();
                }
                else
                {
                    ToastLocalDebug.showShort("some response objects are null");
                }
                hideLoader();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A failed load shows a general error and offers no retry.
                Utils.showGeneralErrorToast(getContext());
                hideLoader();
            }
        });
    }

    /**
     * Try again calls saveData with the same type, which issues another set request. Cancel
     * re-checks currentType, which still holds the old plan because only a successful set changes
     * it.
     */
    private void showRepeatRequestDialog(final CameraSubscriptionType cameraTariff)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(R.string.subsc_camera_failed_changing_subsc_title);
        builder.setMessage(R.string.subsc_camera_failed_changing_subsc_text);

        builder.setPositiveButton(R.string.dialog_tryagain_btn_tryagain, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                saveData(cameraTariff);
            }
        });

        builder.setNegativeButton(R.string.dialog_tryagain_btn_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                cameraRadioButtonsGroup.setChecked(currentType);
            }
        });

        builder.show();
    }

    /**
     * Walks the server list from last to first, so tarifs is reversed while each entry keeps its
     * server index. For example, server list [A, B, C] gives tarifs [C(2), B(1), A(0)]. A null
     * recommended flag counts as false. Any promotional object marks the entry promotional with
     * its end date.
     */
    private List<CameraSubscriptionData> convertSubscriptions(CameraSubscriptionList list)
    {
        List<CameraSubscriptionData> data = new ArrayList<>();

        for (int i = list.size() - 1; i >= 0; i--)
        {
            CameraSubscriptionSetting item = list.get(i);

            boolean isRecommended = (item.getRecommended() != null) && (item.getRecommended()),
                    isPromotional = false;

            String promotionalDate = null;

            if (item.getPromotional() != null)
            {
                isPromotional = true;
                promotionalDate = item.getPromotional().getDateTo();
            }

            CameraSubscriptionType type = CameraSubscriptionType.fromString(item.getType());
            // The terms type is parsed only when terms are available. Enum.valueOf throws for a
            // name that matches no constant.
            CameraSubscriptionTermsTypeEnum termsType = isTermsAvailable() ? CameraSubscriptionTermsTypeEnum.valueOf(item.getTermsType()) : null;

            data.add(new CameraSubscriptionData(i, type, item.getPriceWithVat(), item.getCurrency(), item.getPaymentPeriod(),
                    isRecommended, isPromotional, promotionalDate, termsType));
        }
        return data;
    }

    /**
     * Wraps the inflated header layout in a vertical LinearLayout that spans the full width.
     */
    private View createHeader()
    {
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);

        layout.addView(getActivity().getLayoutInflater().inflate(R.layout.camera_tariff_header_view, null));

        return layout;
    }

    /**
     * Returns the position of the first entry whose type equals currentTariff, or null when none
     * matches or currentTariff is null. The result is the initial selection passed to inflate.
     */
    private Integer getIndex(List<CameraSubscriptionData> tarifs, CameraSubscriptionType currentTariff)
    {
        for (CameraSubscriptionData tarif : tarifs)
        {
            if (tarif.getType() != null && tarif.getType().equals(currentTariff))
            {
                return tarifs.indexOf(tarif);
            }
        }
        return null;
    }

    @Override
    public void showLoader()
    {
        ((CameraSettingsFragment) getParentFragment()).showLoader();
    }

    @Override
    public void hideLoader()
    {
        ((CameraSettingsFragment) getParentFragment()).hideLoader();
    }

    @Override
    public void loadData()
    {
    }

    /**
     * Only a CameraSubscriptionType triggers a set request for the current camera id; any other
     * object is ignored.
     */
    @Override
    public void saveData(Object data)
    {
        if (data instanceof CameraSubscriptionType)
        {
            setCameraTariff(camera.id, (CameraSubscriptionType) data);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The activity is kept only while attached, so refreshView skips its UI-thread work after
        // onDetach.
        if (context instanceof FragmentActivity)
        {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        activity = null;
    }

    /**
     * Rebuilds the tariff list and footer from the loaded subscription data.
     */
    @Override
    public void refreshView()
    {
        tarifs.clear();
        // Requires responseData with meta and an available-subscriptions list, which both callers
        // check before calling.
        tarifs = convertSubscriptions(responseData.getMeta().getAvailableSubscriptions());
        currentType = CameraSubscriptionType.fromString(responseData.getCurrentType());

        cameraRadioButtonsGroup.inflate(tarifs, getIndex(tarifs, currentType));
        setFooterText();
        
        // A height of zero means the group has not been laid out yet, so sizing is left to the
        // layout listener.
        if (cameraRadioButtonsGroup.getHeight() != 0)
        {
            setFooterParams();
        }

        if (activity != null)
        {
            // Checks are reset after inflate so that only the active plan ends up selected.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    cameraRadioButtonsGroup.uncheckAll();
                    cameraRadioButtonsGroup.setChecked(currentType);
                }
            });
        }
    }
 
    @Override
    public void refreshView(Object data)
    {
    }

    /**
     * Makes the view refresh all its data, typically forces update from data storage.
     */

    @Override
    public void reloadData(Camera camera)
    {
        // The camera field is replaced even when the argument is null; only the fetch is skipped.
        this.camera = camera;

        if (camera == null)
        {
            ToastLocalDebug.showShort("periphery is null");
        }
        else
        {
            getCameraTariff(camera.id);
        }
    }

    /**
     * Stricter than the GET response check, because it also requires a current type.
     */
    private boolean isDataAvailable()
    {
        return responseData != null && responseData.getCurrentType() != null
                && responseData.getMeta() != null && responseData.getMeta().getAvailableSubscriptions() != null;
    }

    /**
     * Without terms, a fixed price note is shown. With terms, the terms type of the active plan is
     * looked up; if several entries match, the first is kept and a debug warning is shown. Its
     * FOOTER text is shown as HTML, with the last FOOTER entry winning. A missing or blank footer
     * falls back to the price note.
     */
    private void setFooterText()
    {
        if (!isTermsAvailable())
        {
            footerText.setText(R.string.subsc_camera_notes_price);
        }
        else
        {
            String footerTextContent = null;
            CameraSubscriptionTermsTypeEnum currentTermsType = null;

            for (CameraSubscriptionData subscData : tarifs)
            {
                if (subscData.getType() == currentType)
                {
                    if (currentTermsType == null)
                    {
                        currentTermsType = subscData.getTermsType();
                    }
                    else
                    {
                        ToastLocalDebug.showLong("multiple terms-type warning - Alex K.");
                    }
                }
            }

            if (responseData != null && responseData.getMeta() != null)
            {
                CameraSubscriptionTermsList termsList = responseData.getMeta().getTerms();
                CameraSubscriptionTerms currentTerms = CameraSettingsFragment.getTermsByType(termsList, currentTermsType);

                if (currentTerms != null && currentTerms.getTermsTextList() != null)
                {
                    for (CameraSubscriptionTermsText terms : currentTerms.getTermsTextList())
                    {
                        if (terms.getType() != null && terms.getType().equals(CameraSubscriptionTermsTextTypeEnum.FOOTER.toString()))
                        {
                            footerTextContent = terms.getContent();
                        }
                    }
                }
            }

            if (footerTextContent == null || footerTextContent.trim().isEmpty())
            {
                footerText.setText(R.string.subsc_camera_notes_price);
            }
            else
            {
                footerText.setHtml(footerTextContent);
            }
        }
    }

    /**
     * Sizes the footer from the visible window frame. If the footer is not yet measured, or fits
     * below the radio group, it gets the space left after the parent's camera list, the action bar
     * and the group. For example, 1920 visible minus 600 list, 168 bar and 800 group gives 352.
     * Otherwise it keeps its current layout height.
     */
    private void setFooterParams()
    {
        Rect screenSize = new Rect();

        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(screenSize);

        /** radio-buttons on plan-detail sub fragment */

        final int[] rb_loc = new int[2];
        cameraRadioButtonsGroup.getLocationInWindow(rb_loc);

        // Compares the group's top in the window plus the group and footer heights with the bottom
        // of the visible frame.
        boolean isFooterInScreen = rb_loc[1] + cameraRadioButtonsGroup.getHeight() + footerText.getHeight() < screenSize.bottom;
        int footerTextHeight;
        int padding;
        int cameraListHeight   = ((CameraSettingsFragment)getParentFragment()).getCameraListHeight();
        int appBarHeight = getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.App_ActionBar_Height);

        if (footerText.getHeight() == 0 || isFooterInScreen)
        {
            footerTextHeight = screenSize.height() - cameraListHeight - appBarHeight - cameraRadioButtonsGroup.getHeight();
            padding = footerTextHeight;

            RelativeLayout.LayoutParams footerTextNewParams;
            footerTextNewParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, footerTextHeight);

            footerTextNewParams.addRule(RelativeLayout.BELOW, R.id.camera_tarifchooser);
            footerText.setLayoutParams(footerTextNewParams);
        }
        else
        {
            padding = footerText.getLayoutParams().height;
        }

        final RelativeLayout.LayoutParams footerTextNewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, padding);

        footerTextNewParams.addRule(RelativeLayout.BELOW, R.id.camera_tarifchooser);

        // The final params are posted, so they are applied after the current layout pass rather
        // than during it.
        footerText.post(new Runnable()
        {
            @Override
            public void run()
            {
                footerText.setLayoutParams(footerTextNewParams);
            }
        });
    }

    /**
     * Returns true only if, after reading all terms entries, the BEFORE_PAYMENT, PAYMENT_SUCCESS
     * and PAYMENT_FAIL texts are all non-blank. The three flags are shared across entries; each
     * later entry can set or overwrite them, and the accumulated values are checked before every
     * entry after the first.
     */
    private boolean isTermsAvailable()
    {
        if (termsAvailable != null)
        {
            return termsAvailable;
        }
        try
        {
            boolean beforePayment = false,
                    paymentSuccess = false,
                    paymentFailed = false;
            int index = 0;

            // An empty terms list leaves every flag false, so the result is false. Any null meta,
            // list, type or content throws and is caught below as false.
            for (CameraSubscriptionTerms terms : responseData.getMeta().getTerms())
            {
                // every terms entry read so far must contain all three payment texts
                if (index > 0 && !(beforePayment && paymentSuccess && paymentFailed))
                {
                    return false;
                }
                index++;

                for (CameraSubscriptionTermsText termsText : terms.getTermsTextList())
                {
                    if (termsText.getType().equals(CameraSubscriptionTermsTextTypeEnum.BEFORE_PAYMENT.toString()))
                    {
                        beforePayment = !termsText.getContent().trim().isEmpty();
                    }
                    else if (termsText.getType().equals(CameraSubscriptionTermsTextTypeEnum.PAYMENT_SUCCESS.toString()))
                    {
                        paymentSuccess = !termsText.getContent().trim().isEmpty();
                    }
                    else if (termsText.getType().equals(CameraSubscriptionTermsTextTypeEnum.PAYMENT_FAIL.toString()))
                    {
                        paymentFailed = !termsText.getContent().trim().isEmpty();
                    }
                }
            }
            termsAvailable = beforePayment && paymentSuccess && paymentFailed;

        }
        catch (NullPointerException exception)
        {
            termsAvailable = false;
        }

        return termsAvailable;
    }

    /**
     * Lets the parent supply already-loaded data before onCreateView, so no fetch is needed.
     */
    public void setData(CamerasubscriptionresponseData data) {
        this.responseData = data;
    }
}
