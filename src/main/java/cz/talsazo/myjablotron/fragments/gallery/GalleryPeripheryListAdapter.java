/*
 * Shows the gallery's peripheries as a list of rows and turns a tap on a row into either a photo
 * request or a livestream. Pending photo requests are kept in the static list
 * GalleryModel.makePhotoRequests, which the rest of the gallery shares. disablePeriphery adds an
 * entry, onBindViewHolder shows a spinner on rows whose device has a fresh entry, and hideLoader
 * and updateFragment remove entries when results arrive. An entry counts as pending for five
 * minutes after its time of request. The photo request itself, and the list refresh after an entry
 * is removed, are handed to the GalleryPeripheryAdapterView.
 */
package cz.talsazo.myjablotron.fragments.gallery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import cz.talsazo.myjablotron.activity.VideostreamPlayerActivity;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.MakePhotoRequest;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryPeripheryAdapterView;

import io.swagger.client.model.MediaDetailStructure;
import io.swagger.client.model.MediaGetResponse;
import io.swagger.client.model.VideoverificationlistresponseDataPeriphery;

import java.util.ArrayList;

import net.jablonet.mobile.R;

public class GalleryPeripheryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<VideoverificationlistresponseDataPeriphery> peripheries;
    private ArrayList<VideoverificationlistresponseDataPeriphery> peripheriesDataset;
    private GalleryPeripheryAdapterView peripheryView;
    private Context context;

    /**
     * Keeps the list it is given by reference, not as a copy, and getItemCount and
     * onBindViewHolder read that list. The view receives photo requests and refresh calls, and it
     * supplies the device used for the stream's zone offset.
     */
    GalleryPeripheryListAdapter(ArrayList<VideoverificationlistresponseDataPeriphery> mPeripheriesDataset, Context mContext, GalleryPeripheryAdapterView view) {
        peripheriesDataset = mPeripheriesDataset;
        this.context = mContext;
        this.peripheryView = view;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; every row
        // uses this one layout whatever the viewType.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery_periphery_list_item, parent, false);
        return new PeripheryItemViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PeripheryItemViewHolder view = (PeripheryItemViewHolder)holder;
        final VideoverificationlistresponseDataPeriphery selectedPeriphery = peripheriesDataset.get(position);
        view.textTitle.setText(selectedPeriphery.getPeripheryName());
        // The icon depends on the device kind and its permission. A camera is blue when livestream
        // is allowed, any non-camera type gets the PIR icon in blue when taking pictures is
        // allowed, and grey is used otherwise.
        if (isCamera(selectedPeriphery)) {
            if (selectedPeriphery.getPermission().getShowLivestream()) {
                view.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_item_videocamera_small_blue));
            } else {
                view.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_item_videocamera_small_grey));
            }
        } else {
            if (selectedPeriphery.getPermission().getTakePicture()) {
                view.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gallery_item_type_pir_blue));
            } else {
                view.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gallery_item_type_pir_grey));
            }
        }
        // Holders are recycled, so the idle look is reset on every bind before pending requests
        // may override it. That look is the normal title colour, the icon shown and the spinner
        // hidden; without the reset a row could keep another periphery's spinner.
        view.textTitle.setTextColor(ContextCompat.getColor(context, kswr.libs.utils.R.color.App_Fe_Subtle));
        view.imageView.setVisibility(View.VISIBLE);
        view.loadingIndicator.setVisibility(View.GONE);
        if (GalleryModel.makePhotoRequests != null ) {
            for (MakePhotoRequest photoRequest : GalleryModel.makePhotoRequests) {
                // 5 * 60 * 1000 is 300000 ms, five minutes. A request made at time t is stale once
                // now exceeds t + 300000, for example at t + 301000, and it is then dropped from
                // the shared list here. A fresh request for this row's device switches the row to
                // the loading look.
                if (5 * 60 * 1000 < System.currentTimeMillis() - photoRequest.getTimeOfRequest()) {
                    GalleryModel.makePhotoRequests.remove(photoRequest);
                    view.textTitle.setTextColor(ContextCompat.getColor(context, kswr.libs.utils.R.color.App_Fe_Subtle));
                    view.imageView.setVisibility(View.VISIBLE);
                    view.loadingIndicator.setVisibility(View.GONE);
                } else if (selectedPeriphery.getObjectDeviceId().equals(photoRequest.getObjectDeviceId())) {
                    view.textTitle.setTextColor(ContextCompat.getColor(context, kswr.libs.utils.R.color.App_Fe_Disabled));
                    view.imageView.setVisibility(View.GONE);
                    view.loadingIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
        view.layout.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read-only checks come first: a PIR without take-picture permission, or a
                // camera without livestream permission, only gets a toast and no action.
                if (selectedPeriphery.getPeripheryType() == VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum.PIR && !selectedPeriphery.getPermission().getTakePicture()) {
                    Toast.makeText(context, R.string.app_message_device_readonly, Toast.LENGTH_SHORT).show();
                } else if (selectedPeriphery.getPeripheryType() == VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum.CAMERA && !selectedPeriphery.getPermission().getShowLivestream()) {
                    Toast.makeText(context, R.string.app_message_device_readonly, Toast.LENGTH_SHORT).show();
                } else if (hasMoreActions(selectedPeriphery)) {
                    showActionSelectionDialog(selectedPeriphery);
                } else {
                    // A PIR that already has an entry in the pending list gets a new request if
                    // that entry is older than five minutes, and a busy toast otherwise. The
                    // return stops the loading look and the request below from running as well.
                    if (isPIR(selectedPeriphery)) {
                        for (MakePhotoRequest photoRequest : GalleryModel.makePhotoRequests) {
                            if (photoRequest.getObjectDeviceId().equals(selectedPeriphery.getObjectDeviceId())) {
                                if (5 * 60 * 1000 < System.currentTimeMillis() - photoRequest.getTimeOfRequest()) {
                                    requestNewPhoto(selectedPeriphery);
                                } else {
                                    Toast.makeText(context, R.string.gallery_request_media_source_busy, Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                        }
                        // With no entry yet, the tapped row switches to the loading look at once,
                        // before requestNewPhoto records the entry and refreshes the list.
                        view.textTitle.setTextColor(ContextCompat.getColor(context, kswr.libs.utils.R.color.App_Fe_Disabled));
                        view.imageView.setVisibility(View.GONE);
                        view.loadingIndicator.setVisibility(View.VISIBLE);
                        requestNewPhoto(selectedPeriphery);
                    } else if (isCamera(selectedPeriphery)) {
                        // On any connection other than Wi-Fi, a warning about mobile data is shown
                        // for 7000 ms, but the stream still starts.
                        if (Utils.getActiveConnectionType(Application.getApplication()) != ConnectivityManager.TYPE_WIFI) {
                            Utils.showLongDurationToast(context.getResources().getString(R.string.gallery_detail_alert_mobile_data), 7000L);
                        }
                        runLiveStream(selectedPeriphery);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return peripheriesDataset.size();
    }

    /**
     * Holds the row's views, found once by id so that binding does not search the layout each
     * time.
     */
    class PeripheryItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textTitle;
        private View overLayout;
        private SpinKitView loadingIndicator;
        private LinearLayout layout;
        private ImageView imageView;

        PeripheryItemViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            textTitle = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.icon);
            overLayout = itemView.findViewById(R.id.overLayout);
            loadingIndicator = itemView.findViewById(R.id.loadingIndicator);
        }
    }

    private boolean hasMoreActions(VideoverificationlistresponseDataPeriphery p) {
        return false;
    }

    private boolean isCamera(VideoverificationlistresponseDataPeriphery p) {
        return p.getPeripheryType() == VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum.CAMERA;
    }

    /**
     * Records a pending request for the periphery's device, stamped with the current time, then
     * refreshes every row so that this one binds with the spinner. An entry is added even if the
     * device already has one, so one device can have several entries.
     */
    public void disablePeriphery(VideoverificationlistresponseDataPeriphery selectedPeriphery) {
        MakePhotoRequest request = new MakePhotoRequest();
        request.setTimeOfRequest(System.currentTimeMillis());
        request.setObjectDeviceId(selectedPeriphery.getObjectDeviceId());
        GalleryModel.makePhotoRequests.add(request);
        notifyDataSetChanged();
    }

    private boolean isPIR(VideoverificationlistresponseDataPeriphery selectedPeriphery) {
        return selectedPeriphery.getPeripheryType() == VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum.PIR;
    }

    /**
     * Records the pending entry before the view is asked for the photo. hideLoader and
     * updateFragment are what remove that entry again.
     */
    private void requestNewPhoto(VideoverificationlistresponseDataPeriphery selectedPeriphery) {
        disablePeriphery(selectedPeriphery);
        onRequestNewPhoto(selectedPeriphery);
    }

    /**
     * Opens VideostreamPlayerActivity with the camera's device id under "cameraId" and the
     * device's zone offset under "zoneOffset". peripheryView.getDevice() must return a device at
     * this point.
     */
    private void runLiveStream(VideoverificationlistresponseDataPeriphery selectedPeriphery) {
        Intent intent = new Intent(context, VideostreamPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cameraId", selectedPeriphery.getObjectDeviceId());
        bundle.putLong("zoneOffset", peripheryView.getDevice().zoneOffset);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The order matters: showActionSelectionDialog maps the chosen item index through
     * values()[which], so photo must stay first and video second to match the dialog items.
     */
    public enum ActionType {
        photo,
        video
    }

    private void performAction(ActionType type, VideoverificationlistresponseDataPeriphery selectedPeriphery) {
        switch (type) {
            case photo:
                requestNewPhoto(selectedPeriphery);
                break;
            case video:
                runLiveStream(selectedPeriphery);
                break;
        }
    }

    private void showActionSelectionDialog(final VideoverificationlistresponseDataPeriphery selectedPeriphery) {

        // The items are in the same order as ActionType, so index 0 is photo and index 1 is video.
        CharSequence[] actionSetItems = {"*Foto*", "*Video*"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(null);
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
        // The -1 starts the dialog with nothing checked. Picking an item runs its action at once
        // and dismisses the dialog, with no confirm step.
        builder.setSingleChoiceItems(actionSetItems, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                performAction(ActionType.values()[which], selectedPeriphery);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void onRequestNewPhoto(VideoverificationlistresponseDataPeriphery selectedPeriphery) {
        peripheryView.requestNewPhoto(selectedPeriphery);
    }

    /**
     * Removes only the first pending entry for the device, then asks the view to refresh the
     * gallery. When no entry matches, nothing is removed and no refresh is asked for.
     */
    public void hideLoader(String objectDeviceId) {
        for (int i = 0; i < GalleryModel.makePhotoRequests.size(); i++) {
            if (GalleryModel.makePhotoRequests.get(i).getObjectDeviceId().equals(objectDeviceId)) {
                GalleryModel.makePhotoRequests.remove(i);
                peripheryView.notifyGalleryAdapter();
                break;
            }
        }

    }

    public void updateFragment(MediaGetResponse mediaGetResponse, int type) {
        // Drop pending photo requests of devices that have media in the response
        for (MediaDetailStructure p: mediaGetResponse.getData().getMedia()) {
            for (int i = 0; i < GalleryModel.makePhotoRequests.size(); i++) {
                if (GalleryModel.makePhotoRequests.get(i).getObjectDeviceId().equals(p.getObjectDeviceId())){
                    GalleryModel.makePhotoRequests.remove(i);
                }
            }
        }
        // The refresh is asked for once, after all matching devices are handled, even when no
        // entry was removed.
        peripheryView.notifyGalleryAdapter();
    }
}
