/*
 * Shows the technician's name, company, phone and email, plus a footer with the distributor's
 * contacts, all taken from an Info object passed as a fragment argument. Tapping the contact
 * button opens Utils.displayDialog with the stored phone and email. Build the fragment through
 * newInstance so the "info" argument exists; with a null Info the layout stays unfilled and the
 * button gets no listener.
 */
package cz.talsazo.myjablotron.fragments.boiler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.JAFragment;

import io.swagger.clientBoiler.model.Distributor;
import io.swagger.clientBoiler.model.Info;
import io.swagger.clientBoiler.model.Technician;

import net.jablonet.mobile.R;

/**
 * Fragment displaying aura technician info when device is in error state.
 */
public class BoilerDeviceDetailFailureFragment extends JAFragment implements View.OnClickListener {

    /**
     * Kept for onClick; both stay null when no Info was supplied.
     */
    private String phoneNumber, email;

    /**
     * The Info is stored as a Serializable argument, so the fragment can read it again after it is
     * recreated.
     */
    public static BoilerDeviceDetailFailureFragment newInstance(Info info) {
        BoilerDeviceDetailFailureFragment fragment = new BoilerDeviceDetailFailureFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.boiler_detail_failure_fragment, container, false);

        Info info = (Info)getArguments().getSerializable("info");

        if (info != null) {
            Technician technician = info.getContacts().getTechnician();
            TextView nameTextView = view.findViewById(R.id.boiler_about_contact_top_box_name);
            nameTextView.setText(technician.getName());

            TextView companyTextView = view.findViewById(R.id.boiler_about_contact_top_box_company);
            companyTextView.setText(technician.getCompany());

            phoneNumber = technician.getPhone();
            TextView phoneTextView = view.findViewById(R.id.boiler_about_contact_top_box_phone);
            phoneTextView.setText(phoneNumber);

            email = technician.getEmail();
            TextView mailTextView = view.findViewById(R.id.boiler_about_contact_top_box_mail);
            mailTextView.setText(email);

			Distributor distributor = info.getContacts().getDistributor();
			// The distributor's email and phone fill the format string in that order.
			String bottomText = String.format(getString(R.string.devices_detail_aura_device_failure_footer_message_text),
					distributor.getEmail(), distributor.getPhone());
			((TextView)view.findViewById(R.id.distributorContacts)).setText(bottomText);

			View button = view.findViewById(R.id.boiler_about_contact_top_box_btn);
			// The button is enabled when either the phone or the email has non-blank text, and it
			// is disabled and faded to 40% alpha only when both are null or whitespace. Example: a
			// blank phone with an email set leaves the button enabled.
			if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
				if (email == null || email.trim().isEmpty()) {
					button.setEnabled(false);
					button.setAlpha(0.4f);
				} else {
					button.setEnabled(true);
					button.setAlpha(1f);
				}
			} else {
				button.setEnabled(true);
				button.setAlpha(1f);
			}

            // The listener is attached even when the button is disabled; a disabled view does not
            // deliver clicks.
            view.findViewById(R.id.boiler_about_contact_top_box_btn).setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boiler_about_contact_top_box_btn:
                // Either value may be null or blank here.
                Utils.displayDialog(getContext(), phoneNumber, email);
                break;
        }
    }
}
