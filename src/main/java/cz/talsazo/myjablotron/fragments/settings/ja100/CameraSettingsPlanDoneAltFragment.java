/*
 * Confirms a newly chosen camera plan by showing its price or free label, an optional promotional
 * sticker, the plan title and a message containing the camera name. Both values come from the
 * arguments that newInstance stores. The close button asks the parent CameraSettingsFragment to go
 * back.
 */
package cz.talsazo.myjablotron.fragments.settings.ja100;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.CameraSubscriptionData;
import cz.talsazo.myjablotron.common.Utils;

import io.swagger.client.model.CameraSubscriptionType;

import net.jablonet.mobile.R;

public class CameraSettingsPlanDoneAltFragment extends Fragment
{
    public static String TAG = "CamSettPlanDoneAltFrag";

    private CameraSubscriptionData cameraSubscriptionData;
    private Camera camera;

    public static CameraSettingsPlanDoneAltFragment newInstance(CameraSubscriptionData cameraSubscriptionData, Camera camera)
    {
        CameraSettingsPlanDoneAltFragment fragment = new CameraSettingsPlanDoneAltFragment();
        Bundle args = new Bundle();

        args.putSerializable("cameraTarifData", cameraSubscriptionData);
        args.putSerializable("camera", camera);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        cameraSubscriptionData = (CameraSubscriptionData) args.getSerializable("cameraTarifData");
        camera = (Camera) args.getSerializable("camera");

        View rootView = inflater.inflate(R.layout.fragment_camera_plan_settings_done_alt, null);

        if (cameraSubscriptionData != null)
        {
            // A FREE plan hides the extra price labels and shows the free text. Every other type
            // shows the formatted price with VAT followed by the currency, so the price must be
            // non-null.
            if (cameraSubscriptionData.getType() == CameraSubscriptionType.FREE)
            {
                rootView.findViewById(R.id.textOnly).setVisibility(View.GONE);
                rootView.findViewById(R.id.textPeriod).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.radio_item_button_record_price)).setText(R.string.subsc_camera_free);
            }
            else
            {
                ((TextView)rootView.findViewById(R.id.radio_item_button_record_price)).setText(Utils.formatCurrency(cameraSubscriptionData.getPriceWithVat().floatValue()) + " " + cameraSubscriptionData.getCurrency());
            }

            if (cameraSubscriptionData.isPromotional())
            {
                TextView promoLabel = rootView.findViewById(R.id.plan_price_sticker);
                promoLabel.setVisibility(View.VISIBLE);

                String promoDate = cameraSubscriptionData.getPromotionalDate();

                // The sticker text combines the localized free-until template with the promotion
                // end date.
                promoLabel.setText(Utils.getCameraTariffStickerText(getContext().getText(R.string.subsc_camera_free_until).toString(), promoDate));
            }
            Spanned title = Camera.getPlanTypeTitle(cameraSubscriptionData.getType(), "#ffffff", false);
            ((TextView) rootView.findViewById(R.id.radio_item_button_record_duration)).setText(title);
        }

        // The layout's own text serves as the format string with the camera name filled in. Unlike
        // the plan data, camera is not null-checked, and the cast needs getText to return a
        // String.
        String text = String.format((String) ((TextView) rootView.findViewById(R.id.textSubtle)).getText(), camera.name);

        ((TextView)rootView.findViewById(R.id.textSubtle)).setText(text);

        // Closing goes back through the parent, which must be a CameraSettingsFragment.
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((CameraSettingsFragment) getParentFragment()).goBack();
            }
        });

        return rootView;
    }
}
