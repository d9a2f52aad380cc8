/*
 * Fills a device information page from a presenter. It shows a product image chosen by device
 * type, a title, the serial number, hardware and firmware revisions, maintenance text, the
 * connection state with its last sync time, and a coloured status box summarising error and
 * warning counts. As on the contact page, update stores the presenter and onViewCreated replays it
 * once the views exist, and update's view writes are posted to the UI thread. An empty or missing
 * serial, revision or maintenance value hides both its title and value views. Four buttons open
 * URLs from the info's links object through an ACTION_VIEW intent.
 */
package cz.talsazo.myjablotron.fragments.boiler;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.JAFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.presenter.boiler.BoilerAboutDevicePresenter;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerAboutDevicePageView;

import io.swagger.clientBoiler.model.Connection;
import io.swagger.clientBoiler.model.EventCounts;
import io.swagger.clientBoiler.model.Info;

import net.jablonet.mobile.R;

public class BoilerAboutDeviceInformationFragment extends JAFragment implements BoilerAboutDevicePageView, View.OnClickListener {

    /**
     * Set only through update. onCreateView reads the device type from it, so update must have
     * supplied a presenter before the view is created.
     */
    private BoilerAboutDevicePresenter presenter;

    private TextView deviceTitle;
    private TextView serialNumber;
    private TextView serialNumberTitle;
    private TextView hw;
    private TextView hwTitle;
    private TextView fw;
    private TextView fwTitle;
    private TextView maintenance;
    private TextView maintenanceTitle;
    private TextView connection;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boiler_about_device_information, container, false);
        ImageView img = view.findViewById(R.id.boiler_device_img);
        // Only AURA and VOLTA select an image; any other type keeps whatever the layout defines.
        switch (presenter.getDeviceType()) {
            case AURA:
                img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.image_device_aura));
                break;
            case VOLTA:
                img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.image_device_volta_hrv));
                break;
        }

        deviceTitle = view.findViewById(R.id.title_device);
        serialNumber = view.findViewById(R.id.value_serial_number);
        serialNumberTitle = view.findViewById(R.id.title_serial_number);
        hw = view.findViewById(R.id.value_revision_hw);
        hwTitle = view.findViewById(R.id.title_revision_hw);
        fw = view.findViewById(R.id.value_revision_fw);
        fwTitle = view.findViewById(R.id.title_revision_fw);
        connection = view.findViewById(R.id.value_connect_and_last_synchronization);
        maintenance = view.findViewById(R.id.value_maintenance_device);
        maintenanceTitle = view.findViewById(R.id.title_maintenance_device);
        view.findViewById(R.id.button_downloads).setOnClickListener(this);
        view.findViewById(R.id.button_about_product).setOnClickListener(this);
        view.findViewById(R.id.button_recommend).setOnClickListener(this);
        view.findViewById(R.id.button_send_feedback).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        update(this.presenter);
    }

    @Override
    public void update(final BoilerAboutDevicePresenter presenter) {
        this.presenter = presenter;
        // The title is set whenever a presenter and view exist. Info and connection are each
        // null-checked in their own methods and skipped when missing.
        if (getView() != null && this.presenter != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (presenter.getDeviceType() == Device.DeviceType.AURA) {
                        deviceTitle.setText(R.string.devices_detail_aura_device_information_about_device_type_title);
                    } else if(presenter.getDeviceType() == Device.DeviceType.VOLTA) {
                        deviceTitle.setText("VOLTA");
                    } else {
                        // Any other device type clears the title so a value from an earlier update
                        // does not remain.
                        deviceTitle.setText("");
                    }
                }
            });

            updateInfo(this.presenter.getInfo());
            updateConnection(this.presenter.getConnection());
        }
    }

    private void updateInfo(final Info info) {
        if(info == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String serial = presenter.getInfo().getSerialNumber();
                // A null or empty serial hides both the title and the value. The same pattern
                // repeats below for hardware, firmware and maintenance.
                if (serial == null || serial.isEmpty()) {
                    serialNumberTitle.setVisibility(View.GONE);
                    serialNumber.setVisibility(View.GONE);
                } else {
                    serialNumber.setText(serial);
                }

                String revHw = presenter.getInfo().getHardwareVersion();
                if (revHw == null || revHw.isEmpty()) {
                    hwTitle.setVisibility(View.GONE);
                    hw.setVisibility(View.GONE);
                } else {
                    hw.setText(revHw);
                }

                String revFw = presenter.getInfo().getFirmwareVersion();
                if (revFw == null || revFw.isEmpty()) {
                    fwTitle.setVisibility(View.GONE);
                    fw.setVisibility(View.GONE);
                } else {
                    fw.setText(revFw);
                }

                String maintenanceInformation = presenter.getInfo().getMaintenanceInfo();
                if (maintenanceInformation == null || maintenanceInformation.isEmpty()) {
                    maintenanceTitle.setVisibility(View.GONE);
                    maintenance.setVisibility(View.GONE);
                } else {
                    maintenance.setText(maintenanceInformation);
                }

                // The status box is driven by the same info, so it is refreshed in the same
                // UI-thread pass.
                setStatus();
            }
        });
    }

    private void updateConnection(final Connection connection) {
        if(connection == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null status reads as unknown, ONLINE as connected, and any other enum value as
                // disconnected.
                if (connection.getStatus() == null) {
                    BoilerAboutDeviceInformationFragment.this.connection.setText(R.string.devices_about_hrv_device_connection_unknown);
                } else if (connection.getStatus() == Connection.StatusEnum.ONLINE) {
                    BoilerAboutDeviceInformationFragment.this.connection.setText(R.string.devices_about_hrv_device_connection_connected);
                } else {
                    BoilerAboutDeviceInformationFragment.this.connection.setText(R.string.devices_about_hrv_device_connection_disconnected);
                }
                // Appends the formatted sync time to whichever status text was just set, giving
                // "<status text>, <formatted day and time>". When time is null, only the status
                // text remains.
                if (connection.getTime() != null) {
                     String text = BoilerAboutDeviceInformationFragment.this.connection.getText().toString() + ", " + TextHelper.formatDayAndTime(connection.getTime(), 0L);
                     BoilerAboutDeviceInformationFragment.this.connection.setText(text);
                }
            }
        });
    }

    private void setStatus() {
        EventCounts eventCounts = presenter.getInfo().getEventCounts();
        ViewGroup statusBoxBackground = getView().findViewById(R.id.bg_status_info_device);
        ImageView statusBoxIcon = getView().findViewById(R.id.icon_status);
        TextView statusBoxTitle = getView().findViewById(R.id.title_status);
        // Picks one of three looks. Zero total events, including null counts, shows OK in the
        // success colour. Any error shows the failure look, with warnings appended after a comma.
        // Otherwise the warnings-only look is used. For example, 2 errors and 1 warning gives the
        // two-failures text, then ", ", then the one-warning text.
        if (getEventCount(eventCounts) == 0) {
            statusBoxBackground.setBackgroundResource(R.drawable.bg_status_info_device_ok);
            statusBoxIcon.setImageResource(R.drawable.icon_page_ok);
            statusBoxIcon.setColorFilter(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Success_Fe));
            statusBoxTitle.setText(R.string.devices_detail_aura_device_information_about_device_status_ok_text);
            statusBoxTitle.setTextColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Success_Fe));
        } else if (getErrors(eventCounts) > 0) {
            statusBoxBackground.setBackgroundResource(R.drawable.bg_status_info_device_failure);
            statusBoxIcon.setImageResource(R.drawable.icon_page_failure);
            statusBoxIcon.setColorFilter(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Error_Fe));
            statusBoxTitle.setText(getTextToErrors(getErrors(eventCounts)));
            statusBoxTitle.setTextColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Error_Fe));
            if(getWarnings(eventCounts) > 0) {
                statusBoxTitle.setText(statusBoxTitle.getText().toString() + ", " + getTextToWarnings(getWarnings(eventCounts)));
            }
        } else {
            statusBoxBackground.setBackgroundResource(R.drawable.bg_status_info_device_warning);
            statusBoxIcon.setImageResource(R.drawable.icon_page_warning);
            statusBoxIcon.setColorFilter(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Warning_Fe));
            statusBoxTitle.setText(getTextToWarnings(getWarnings(eventCounts)));
            statusBoxTitle.setTextColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Warning_Fe));
        }
    }

    /**
     * A null counts object, or both fields null, yields 0. Otherwise a null field counts as zero,
     * so errors null and warnings 3 sum to 3.
     */
    private int getEventCount(EventCounts eventCounts) {
        if (eventCounts == null) {
            return 0;
        }
        if (eventCounts.getErrors() == null && eventCounts.getWarnings() == null) {
            return 0;
        }
        return getErrors(eventCounts) + getWarnings(eventCounts);
    }

    private int getWarnings(EventCounts eventCounts) {
        return eventCounts.getWarnings() == null ? 0 : eventCounts.getWarnings();
    }

    private int getErrors(EventCounts eventCounts) {
        return eventCounts.getErrors() == null ? 0 : eventCounts.getErrors();
    }

    /**
     * Counts 1 to 9 each have their own string resource; zero, negatives and anything above 9 use
     * the plural resource. Every variant receives the count as its format argument, so 12 becomes
     * "12" in the plural text.
     */
    private String getTextToWarnings(int warningCount) {
        String count = String.valueOf(warningCount);
        switch (warningCount) {
            case 1:
                return getString(R.string.devices_about_hrv_status_warnings_1, count);
            case 2:
                return getString(R.string.devices_about_hrv_status_warnings_2, count);
            case 3:
                return getString(R.string.devices_about_hrv_status_warnings_3, count);
            case 4:
                return getString(R.string.devices_about_hrv_status_warnings_4, count);
            case 5:
                return getString(R.string.devices_about_hrv_status_warnings_5, count);
            case 6:
                return getString(R.string.devices_about_hrv_status_warnings_6, count);
            case 7:
                return getString(R.string.devices_about_hrv_status_warnings_7, count);
            case 8:
                return getString(R.string.devices_about_hrv_status_warnings_8, count);
            case 9:
                return getString(R.string.devices_about_hrv_status_warnings_9, count);
            default:
                return getString(R.string.devices_about_hrv_status_warnings_plural, count);
        }
    }

    /**
     * Same mapping as getTextToWarnings, applied to the failure strings.
     */
    private String getTextToErrors(int errorsCount) {
        String count = String.valueOf(errorsCount);
        switch (errorsCount) {
            case 1:
                return getString(R.string.devices_about_hrv_status_failures_1, count);
            case 2:
                return getString(R.string.devices_about_hrv_status_failures_2, count);
            case 3:
                return getString(R.string.devices_about_hrv_status_failures_3, count);
            case 4:
                return getString(R.string.devices_about_hrv_status_failures_4, count);
            case 5:
                return getString(R.string.devices_about_hrv_status_failures_5, count);
            case 6:
                return getString(R.string.devices_about_hrv_status_failures_6, count);
            case 7:
                return getString(R.string.devices_about_hrv_status_failures_7, count);
            case 8:
                return getString(R.string.devices_about_hrv_status_failures_8, count);
            case 9:
                return getString(R.string.devices_about_hrv_status_failures_9, count);
            default:
                return getString(R.string.devices_about_hrv_status_failures_plural, count);
        }
    }

    @Override
    public void onClick(View v) {
        // Without info or its links object, taps do nothing. With links present, a null or blank
        // entry leads to the general error toast in openLink.
        if(presenter.getInfo() != null && presenter.getInfo().getLinks() != null) {
            switch (v.getId()) {
                case R.id.button_downloads:
                    openLink(presenter.getInfo().getLinks().getDownloads());
                    break;
                case R.id.button_about_product:
                    openLink(presenter.getInfo().getLinks().getInfo());
                    break;
                case R.id.button_recommend:
                    openLink(presenter.getInfo().getLinks().getShare());
                    break;
                case R.id.button_send_feedback:
                    openLink(presenter.getInfo().getLinks().getFeedback());
                    break;
            }
        }
    }

    private void openLink(String url) {
        // A null or whitespace-only URL shows the general error toast and starts no activity.
        if (url == null || url.trim().isEmpty()) {
            Utils.showGeneralErrorToast(getContext());
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
