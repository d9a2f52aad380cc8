/*
 * Shows the technician and distributor contact details from a presenter's device info. A tap on
 * either box's button opens a chooser of call, text or email actions. The presenter arrives
 * through update, which may run before the view exists, so onViewCreated calls update again with
 * the stored presenter once the views are bound. Field writes are posted to the UI thread. The
 * dialog reads its phone and email back from the text views, so what is displayed is what gets
 * dialled or mailed.
 */
package cz.talsazo.myjablotron.fragments.boiler;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.fragments.JAFragment;
import cz.talsazo.myjablotron.mvp.presenter.boiler.BoilerAboutDevicePresenter;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerAboutDevicePageView;

import io.swagger.clientBoiler.model.Contacts;
import io.swagger.clientBoiler.model.Distributor;
import io.swagger.clientBoiler.model.Technician;

import net.jablonet.mobile.R;

public class BoilerAboutDeviceContactFragment extends JAFragment implements BoilerAboutDevicePageView, View.OnClickListener {

    /**
     * Last presenter passed to update, kept so onViewCreated can replay it once the views exist.
     */
    private BoilerAboutDevicePresenter presenter;

    private TextView topBoxName;
    private TextView topBoxCompany;
    private TextView topBoxPhone;
    private TextView topBoxMail;
    private TextView bottomBoxPhone;
    private TextView bottomBoxMail;

    /**
     * Menu labels resolved once per instance. The dialog's click handler matches the tapped item
     * back to an action by string equality, so these three labels must differ from one another.
     */
    private final String CALL_STRING_RESOURCE = Application.getStringData(R.string.app_contact_action_call);
    private final String TEXT_STRING_RESOURCE = Application.getStringData(R.string.app_contact_action_text);
    private final String EMAIL_STRING_RESOURCE = Application.getStringData(R.string.app_contact_action_email);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boiler_about_device_contact, container, false);
        // Raises the top box above its overlapping siblings in the parent so it is drawn over
        // them.
        view.findViewById(R.id.boiler_about_contact_top_box).bringToFront();
        view.findViewById(R.id.boiler_about_contact_top_box_btn).setOnClickListener(this);
        view.findViewById(R.id.boiler_about_contact_bottom_box_btn).setOnClickListener(this);
        topBoxName = view.findViewById(R.id.boiler_about_contact_top_box_name);
        topBoxCompany = view.findViewById(R.id.boiler_about_contact_top_box_company);
        topBoxPhone = view.findViewById(R.id.boiler_about_contact_top_box_phone);
        topBoxMail = view.findViewById(R.id.boiler_about_contact_top_box_mail);
        bottomBoxPhone = view.findViewById(R.id.boiler_about_contact_bottom_box_phone);
        bottomBoxMail = view.findViewById(R.id.boiler_about_contact_bottom_box_mail);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replays the stored presenter now that getView() is non-null. An earlier update only
        // stored the presenter and drew nothing.
        update(this.presenter);
    }

    @Override
    public void update(BoilerAboutDevicePresenter presenter) {
        this.presenter = presenter;
        // A missing info, contacts, technician or distributor leaves the matching box unchanged
        // rather than clearing it.
        if (this.presenter != null && getView() != null && isAdded()) {
            if((this.presenter.getInfo() != null)) {
                Contacts contacts = this.presenter.getInfo().getContacts();
                if(contacts != null) {
                    if(contacts.getTechnician() != null)
                        updateTechnician(contacts.getTechnician());
                    if(contacts.getDistributor() != null)
                        updateDistributor(contacts.getDistributor());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button reads its own box's phone and mail text views, so the dialog offers whatever
        // update last displayed, or empty text if nothing was set.
        switch (v.getId()) {
            case R.id.boiler_about_contact_top_box_btn:
                displayDialog(topBoxPhone.getText().toString(), topBoxMail.getText().toString());
                break;
            case R.id.boiler_about_contact_bottom_box_btn:
                displayDialog(bottomBoxPhone.getText().toString(), bottomBoxMail.getText().toString());
                break;
        }
    }

    private void updateTechnician(final Technician technician) {
        // Posted so the view writes happen on the UI thread whichever thread calls update. The
        // technician parameter is final so the Runnable can capture it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String phone = technician.getPhone();
                String email = technician.getEmail();
                topBoxName.setText(technician.getName());
                topBoxCompany.setText(technician.getCompany());
                topBoxPhone.setText(phone);
                topBoxMail.setText(email);
                View btn = getView().findViewById(R.id.boiler_about_contact_top_box_btn);
                // The button is disabled and dimmed to 40% opacity only when both phone and email
                // are null or whitespace. For example, phone "  " with a non-blank email leaves it
                // enabled, and the dialog then offers only the email action.
                if ((phone == null || phone.trim().isEmpty()) && (email == null || email.trim().isEmpty())) {
                    btn.setEnabled(false);
                    btn.setAlpha(0.4f);
                } else {
                    btn.setEnabled(true);
                    btn.setAlpha(1.0f);
                }
            }
        });
    }

    /**
     * Mirrors updateTechnician for the bottom box, which shows only phone and email.
     */
    private void updateDistributor(final Distributor distributor) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String phone = distributor.getPhone();
                String email = distributor.getEmail();
                bottomBoxPhone.setText(phone);
                bottomBoxMail.setText(email);
                View btn = getView().findViewById(R.id.boiler_about_contact_bottom_box_btn);
                if ((phone == null || phone.trim().isEmpty()) && (email == null || email.trim().isEmpty())) {
                    btn.setEnabled(false);
                    btn.setAlpha(0.4f);
                } else {
                    btn.setEnabled(true);
                    btn.setAlpha(1.0f);
                }
            }
        });
    }

    /**
     * The list is built from whichever values are non-blank: a phone adds call and then text, and
     * an email adds email, giving zero to three entries in that order. With a blank phone and an
     * email, position 0 is the email entry.
     */
    private void displayDialog(final String phoneNumber, final String email) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.App_Dialog);
        builder.setTitle(R.string.devices_detail_aura_device_information_contact_call_button);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                getContext(),
                R.layout.ja_select_dialog_singlechoice_no_mark);
        if (phoneNumber != null && !phoneNumber.trim().isEmpty()) {
            arrayAdapter.add(CALL_STRING_RESOURCE);
            arrayAdapter.add(TEXT_STRING_RESOURCE);
        }
        if (email != null && !email.trim().isEmpty())
            arrayAdapter.add(EMAIL_STRING_RESOURCE);
        builder.setNegativeButton(getString(R.string.app_button_cancel), null);
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The tapped position is mapped back by label text rather than by index, because
                // the list's contents vary with which values were present.
                String itemText = arrayAdapter.getItem(which);
                if (itemText.equals(CALL_STRING_RESOURCE)) {
                    call(phoneNumber);
                } else if (itemText.equals(EMAIL_STRING_RESOURCE)) {
                    sendEmail(email);
                } else if (itemText.equals(TEXT_STRING_RESOURCE)) {
                    sendSMS(phoneNumber);
                }
            }
        });
        builder.show();
    }

    private void sendSMS(String phoneNumber) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNumber));
        startActivity(i);
    }

    private void sendEmail(String email) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle mail messages. When no
        // app can take the intent, the ActivityNotFoundException becomes a short error toast
        // instead of propagating.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        try {
            startActivity(Intent.createChooser(emailIntent, null));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), getString(R.string.app_message_caption_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void call(String phoneNumber) {
        // ACTION_DIAL only places the number in the dialer, and the user still confirms the call.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
        phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }
}
