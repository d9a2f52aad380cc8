/*
 * Feeds a RecyclerView that shows a device's media gallery as date sections of thumbnails, with a
 * sticky date header, an optional horizontal periphery list, a filter indicator and a trailing
 * loader row. The shared SortedMap maps each adapter position to an entry: an Integer marker (-2
 * periphery list, -1 filter indicator, 3 no images), a Date for a section header, or a key looked
 * up in adapterView.getMedia(). getItemViewType classifies each position, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it from the media map, GalleryModel's
 * static state and the device's zone offset. Binding a stale item can also ask adapterView for a
 * refreshed window of about 41 entries around it, guarded by a static flag in GalleryPresenter.
 */
package cz.talsazo.myjablotron.fragments.gallery;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.common.HeaderItemDecoration;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.presenter.gallery.GalleryPresenter;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryAdapterView;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryPeripheryAdapterView;

import io.swagger.client.model.GetPhotoParams;
import io.swagger.client.model.MediaDetailStructure;

import java.util.Date;
import java.util.Map;
import java.util.SortedMap;

import kswr.libs.utils.log.Log;
import kswr.libs.views.R;

import net.jablonet.mobile.BuildConfig;

/**
 * Also acts as the StickyHeaderInterface for HeaderItemDecoration, which asks it for header
 * layouts, header positions, binding and clicks on the fixed filter header.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderItemDecoration.StickyHeaderInterface {

    private Context context;
    /**
     * Keyed by adapter position, so keys are expected to run 0..size-1 with no gaps; the last
     * position is always treated as the loader row.
     */
    public SortedMap<Integer, Object> dataset;
    private GalleryAdapterView adapterView;
    private GalleryPeripheryAdapterView peripheryView;
    public GalleryPeripheryListAdapter peripheryAdapter;
    private static final String TAG = "GalleryAdapter";
    /**
     * View-type codes; -2, -1 and 3 double as the Integer marker values stored in the dataset,
     * which is how getItemViewType recognises those rows.
     */
    static final int TYPE_LOADER_NEXT = 2;
    static final int TYPE_NO_IMAGES = 3;
    static final int TYPE_ACTIVE_FILTER_VIEW = -1;
    static final int TYPE_PERIPHERY_LIST = -2;
    static final int TYPE_SECTION_HEADER = 0;
    static final int TYPE_ITEM = 1;
    /**
     * Holds 200 until loadThumbnail first computes the real width from the screen, so 200 also
     * serves as the "not yet computed" check.
     */
    private int thumbnailWidth = 200;

    /**
     * Keeps the caller's map rather than a copy, so changes the caller makes to it show up after
     * the next notify call.
     */
    GalleryAdapter(SortedMap<Integer, Object> dataset, Context context, GalleryAdapterView adapterView, GalleryPeripheryAdapterView peripheryView) {
        this.context = context;
        this.dataset = dataset;
        this.adapterView = adapterView;
        this.peripheryView = peripheryView;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return net.jablonet.mobile.R.layout.gallery_list_section_header_title;
    }

    /**
     * Walks backwards from itemPosition until it finds a Date entry. Example: with a marker at 0,
     * a Date at 1 and items at 2..5, item 4 checks 4, 3, 2, then 1 and returns 1. If no header is
     * found it returns 0.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = 0;
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    @Override
    public int getFixedHeaderLayout() {
        return net.jablonet.mobile.R.layout.gallery_indicator_filter_active;
    }

    /**
     * Triggered from the sticky filter header and from ActiveFilterViewHolder; the flag is set
     * before clearFilter so the filter change is already marked when the view reacts.
     */
    @Override
    public void onClick() {
        GalleryModel.filterChanged = true;
        adapterView.clearFilter();
    }

    /**
     * Labels the sticky header the same way onBindViewHolder labels section rows: "today",
     * "yesterday" or a formatted date, judged in the device's zone offset. A position whose entry
     * is not a Date, such as the fallback 0 holding a marker, leaves the header text unchanged.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {
        if (dataset.get(headerPosition) != null && dataset.get(headerPosition) instanceof Date) {
            TextView title = (TextView) header.findViewById(R.id.item_title);
            long timestamp = ((Date)dataset.get(headerPosition)).getTime();
            if (Utils.isToday(timestamp, adapterView.getDevice().zoneOffset)) {
                title.setText(context.getString(net.jablonet.mobile.R.string.app_time_today));
            }
            else if (Utils.isYesterday(timestamp, adapterView.getDevice().zoneOffset)) {
                title.setText(context.getString(net.jablonet.mobile.R.string.app_time_yesterday));
            } else {
                title.setText(Utils.formatDate((Date)dataset.get(headerPosition)));
            }
        }
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return getItemViewType(itemPosition) == TYPE_SECTION_HEADER;
    }

    public boolean isCell(int itemPosition) {
        return getItemViewType(itemPosition) == TYPE_ITEM;
    }

    /**
     * Order matters: the three Integer markers are checked first, then the last position becomes
     * the loader before the Date test. So a Date in the last slot is shown as the loader, and any
     * Integer entry equal to -2, -1 or 3 is treated as a marker.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataset.get(position) instanceof Integer && (Integer)dataset.get(position) == TYPE_PERIPHERY_LIST) {
            return TYPE_PERIPHERY_LIST;
        }
        if (dataset.get(position) instanceof  Integer && (Integer)dataset.get(position) == TYPE_ACTIVE_FILTER_VIEW) {
            return TYPE_ACTIVE_FILTER_VIEW;
        }
        if (dataset.get(position) instanceof  Integer && (Integer)dataset.get(position) == TYPE_NO_IMAGES) {
            return TYPE_NO_IMAGES;
        }
        if (position == dataset.size() - 1) {
            return TYPE_LOADER_NEXT;
        }
        if (dataset.get(position) instanceof Date) {
            return TYPE_SECTION_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Linear scan over all values; returns false for a null dataset.
     */
    public boolean hasPeripheryList() {
        if (dataset != null) {
            for(Map.Entry<Integer, Object> entry:dataset.entrySet()){
                Object obj = entry.getValue();
                if (obj instanceof Integer && (Integer)obj == TYPE_PERIPHERY_LIST) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan as hasPeripheryList, but looks for the -1 filter marker.
     */
    public boolean hasFilterIndicatorActive() {
        if (dataset != null) {
            for(Map.Entry<Integer, Object> entry:dataset.entrySet()){
                Object obj = entry.getValue();
                if (obj instanceof Integer && (Integer)obj == TYPE_ACTIVE_FILTER_VIEW) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The no-images row reuses DateViewHolder, because that holder only looks up a title TextView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(net.jablonet.mobile.R.layout.item_gallery_cell, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case TYPE_NO_IMAGES:
                view = LayoutInflater.from(parent.getContext()).inflate(net.jablonet.mobile.R.layout.gallery_list_section_no_images, parent, false);
                holder = new DateViewHolder(view);
                break;
            case TYPE_LOADER_NEXT:
                view = LayoutInflater.from(parent.getContext()).inflate(net.jablonet.mobile.R.layout.fragment_device_gallery_item_loader_next, parent, false);
                holder = new LoaderNextViewHolder(view);
                break;
            case TYPE_SECTION_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(net.jablonet.mobile.R.layout.gallery_list_section_header_title, parent, false);
                holder = new DateViewHolder(view);
                break;
            case TYPE_ACTIVE_FILTER_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(net.jablonet.mobile.R.layout.gallery_indicator_filter_active, parent, false);
                holder = new ActiveFilterViewHolder(view);
                break;
            case TYPE_PERIPHERY_LIST:
                view = LayoutInflater.from(parent.getContext()).inflate(net.jablonet.mobile.R.layout.item_gallery_periphery_list, parent, false);
                holder = new PeripheryListViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own view type, which matches the type getItemViewType
        // returned when the holder was created.
        switch (holder.getItemViewType()) {
            case TYPE_ITEM:

                ItemViewHolder mediaViewHolder = (ItemViewHolder) holder;

                // Item entries are not media themselves; the dataset value is a key into
                // adapterView.getMedia(). A key with no media entry leaves the recycled holder's
                // previous content in place.
                MediaDetailStructure media = adapterView.getMedia().get(dataset.get(position));
                if (media != null) {
                    boolean isDeleted = isDeleted(media.getId(), media.getStatus());

                    // Once the loaded data is older than eight minutes, request a refresh of the items around this position
                    long downloadTime = System.currentTimeMillis() - adapterView.getDownloadTime().get(dataset.get(position));
                    // Elapsed time is in milliseconds. Because the flag is static and this code
                    // only ever sets it to true, at most one refresh request is sent until
                    // something outside this adapter resets it.
                    if (downloadTime > 480000 && !GalleryPresenter.refreshRequestSent) {

                        GalleryPresenter.refreshRequestSent = true;
                        // Refresh window bounds stay null when the neighbouring entry has no
                        // media; they are passed to getRefreshedData as they are.
                        String beginTimestamp = null, beginMediaId = null, endTimestamp = null, endMediaId = null;

                        // Begin bound is 20 positions back, or 21 when position-20 is not an item,
                        // such as a header, stepping one further. Example: position 50 uses 30, or
                        // 29 when 30 is a header. Positions up to 20 use position 1, the first
                        // slot after position 0.
                        if (position > 20) {
                            if (getItemViewType(position-20) == TYPE_ITEM) {
                                if (adapterView.getMedia().get(dataset.get(position-20)) != null) {
                                    beginTimestamp = adapterView.getMedia().get(dataset.get(position-20)).getDate();
                                    beginMediaId = adapterView.getMedia().get(dataset.get(position-20)).getId();
                                }
                            } else {
                                if (adapterView.getMedia().get(dataset.get(position-21)) != null) {
                                    beginTimestamp = adapterView.getMedia().get(dataset.get(position-21)).getDate();
                                    beginMediaId = adapterView.getMedia().get(dataset.get(position-21)).getId();
                                }
                            }
                        } else {
                            if (adapterView.getMedia().get(dataset.get(1)) != null) {
                                beginTimestamp = adapterView.getMedia().get(dataset.get(1)).getDate();
                                beginMediaId = adapterView.getMedia().get(dataset.get(1)).getId();
                            }
                        }

                        // End bound is 20 positions ahead, or 19 when that slot is not an item.
                        // Near the end it uses getItemCount()-2, the last entry before the loader
                        // row.
                        if ((position+20) < getItemCount()) {
                            if (getItemViewType(position+20) == TYPE_ITEM) {
                                if (adapterView.getMedia().get(dataset.get(position+20)) != null) {
                                    endTimestamp = adapterView.getMedia().get(dataset.get(position+20)).getDate();
                                    endMediaId = adapterView.getMedia().get(dataset.get(position+20)).getId();
                                }
                            } else {
                                if (adapterView.getMedia().get(dataset.get(position+19)) != null) {
                                    endTimestamp = adapterView.getMedia().get(dataset.get(position+19)).getDate();
                                    endMediaId = adapterView.getMedia().get(dataset.get(position+19)).getId();
                                }
                            }
                        } else {
                            if (adapterView.getMedia().get(dataset.get(getItemCount()-2)) != null) {
                                endTimestamp = adapterView.getMedia().get(dataset.get(getItemCount()-2)).getDate();
                                endMediaId = adapterView.getMedia().get(dataset.get(getItemCount()-2)).getId();
                            }
                        }

                        // End values come before begin values in this call. 41 covers 20 entries
                        // on each side plus the current one.
                        adapterView.getRefreshedData(endTimestamp, endMediaId, beginTimestamp, beginMediaId, 41);
                    }


                    // Thumbnail, quality or trigger flag, status overlay and click handling are
                    // each reset on every bind, because holders are recycled between different
                    // media.
                    loadThumbnail(mediaViewHolder, media, isDeleted);
                    setFlag(mediaViewHolder.imageFlag, media);
                    setThumbnailOverlay(mediaViewHolder.imageOverlay, GalleryModel.MediaStatus.getType(adapterView.getMedia().get(dataset.get(position)).getStatus()), GalleryModel.MediaType.getType(adapterView.getMedia().get(dataset.get(position)).getType()), isDeleted);

                    setListener(mediaViewHolder.image, media.getId(), media.getObjectDeviceId(), media.getStatus(), adapterView.getDevice(), media.getType());
                }
                break;
            case TYPE_SECTION_HEADER:
                DateViewHolder dateHolder = (DateViewHolder) holder;
                // Same label rules as bindHeaderData, applied to inline section rows.
                if (Utils.isToday(((Date)dataset.get(position)).getTime(), adapterView.getDevice().zoneOffset)) {
                    dateHolder.title.setText(context.getString(net.jablonet.mobile.R.string.app_time_today));
                }
                else if (Utils.isYesterday(((Date)dataset.get(position)).getTime(), adapterView.getDevice().zoneOffset)) {
                    dateHolder.title.setText(context.getString(net.jablonet.mobile.R.string.app_time_yesterday));
                } else {
                    dateHolder.title.setText(Utils.formatDate((Date)dataset.get(position)));
                }
                break;

            case TYPE_ACTIVE_FILTER_VIEW:
                ActiveFilterViewHolder filterViewHolder = (ActiveFilterViewHolder) holder;

                // The filter row always stays in the list; only its inner layout is shown or
                // hidden by the static filtered flag.
                if (GalleryModel.filtered) {
                    filterViewHolder.layout.setVisibility(View.VISIBLE);
                } else {
                    filterViewHolder.layout.setVisibility(View.GONE);
                }

                break;

            case TYPE_PERIPHERY_LIST:

                PeripheryListViewHolder peripheryListHolder = (PeripheryListViewHolder) holder;

                // A null or empty periphery list hides the row's content instead of removing the
                // row.
                if (GalleryModel.peripheries != null && GalleryModel.peripheries.size() > 0) {
                    peripheryListHolder.layout.setVisibility(View.VISIBLE);

                    // A new adapter and layout manager are created on every bind, and the public
                    // peripheryAdapter field always points to the most recently created one.
                    peripheryAdapter = new GalleryPeripheryListAdapter(GalleryModel.peripheries, context, peripheryView);
                    peripheryListHolder.peripheryRecyclerView.setAdapter(peripheryAdapter);
                    PeripheryListLayoutManager layoutManager = new PeripheryListLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    peripheryListHolder.peripheryRecyclerView.setLayoutManager(layoutManager);
                    peripheryAdapter.notifyDataSetChanged();
                    // Restores the scroll offset recorded by the holder's scroll listener, so a
                    // rebind does not jump the periphery list back to its start.
                    peripheryListHolder.peripheryRecyclerView.scrollToPosition(peripheryListHolder.lastFirstVisiblePosition);
                } else {
                    peripheryListHolder.layout.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * A null dataset gives an empty list instead of an error.
     */
    @Override
    public int getItemCount() {
        return dataset == null ? 0 : dataset.size();
    }

    class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        DateViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.item_title);
        }
    }

    /**
     * Holds the thumbnail, a status overlay (play or deleted icon), a corner flag (HQ or export
     * icon) and a spinner shown while media is still expected.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        ImageView imageOverlay;
        ImageView imageFlag;
        SpinKitView spinLoader;

        ItemViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(net.jablonet.mobile.R.id.gallery_image);
            this.imageFlag = (ImageView) view.findViewById(R.id.gallery_image_flag);
            this.imageOverlay = (ImageView) view.findViewById(net.jablonet.mobile.R.id.gallery_image_overlay);
            this.spinLoader = (SpinKitView) view.findViewById(net.jablonet.mobile.R.id.spinLoader);
        }
    }

    /**
     * There is only one loader row at a time, so each new holder hands its spinner to adapterView,
     * which then controls it for loading the next page.
     */
    class LoaderNextViewHolder extends RecyclerView.ViewHolder {
        SpinKitView loaderNext;
        LoaderNextViewHolder(View view) {
            super(view);
            this.loaderNext = (SpinKitView) view.findViewById(R.id.loadingIndicator);
            adapterView.setLoaderNextFrag(this.loaderNext);
        }
    }

    /**
     * The click listener is attached once at creation and forwards to the adapter's onClick, the
     * same path the sticky header uses.
     */
    class ActiveFilterViewHolder extends RecyclerView.ViewHolder {
        private View layout;

        ActiveFilterViewHolder(final View view) {
            super(view);
            this.layout = view.findViewById(R.id.indicator_filter_active);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalleryAdapter.this.onClick();
                }
            });
        }
    }

    class PeripheryListViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView peripheryRecyclerView;
        private View layout;
        /**
         * Updated on every scroll of the inner list and read back in onBindViewHolder; it lives in
         * the holder, so it follows the view, not the dataset position.
         */
        private int lastFirstVisiblePosition = 0;

        PeripheryListViewHolder(View view) {
            super(view);
            this.peripheryRecyclerView = (RecyclerView) view.findViewById(net.jablonet.mobile.R.id.periphery_recyclerView);
            this.layout = view.findViewById(R.id.layout);

            peripheryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastFirstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                }
            });
        }
    }

    /**
     * Picks a placeholder from the state: deleted, then EXPECTED (loading image plus visible
     * spinner), then EXPIRED; anything else keeps the no-image placeholder. Deleted media ends up
     * showing just the placeholder resource, while other media is loaded from its thumbnail URL
     * with the computed width.
     */
    private void loadThumbnail(ItemViewHolder holder, MediaDetailStructure media, boolean isDeleted) {
        String status = media.getStatus();
        String id = media.getId();
        String oldStableKey = null;

        if (!isDeleted) {
            // The stable key is the thumbnail URL without the width parameter, so Picasso caches
            // the image under one key whatever width is requested.
            oldStableKey = media.getThumbnailUrl();
        } else {
            Log.d(TAG, "loadThumbnail, is deleted: " + id);
        }

        int placeholder = R.drawable.img_thumbnail_noimage;

        // Hidden first so a recycled holder does not keep the spinner from earlier EXPECTED media.
        holder.spinLoader.setVisibility(View.GONE);

        if (isDeleted) {
            placeholder = R.drawable.img_thumbnail_deleted;
        }
        else if (status.equals(GalleryModel.MediaStatus.EXPECTED.name())) {
            placeholder = net.jablonet.mobile.R.drawable.img_thumbnail_loading;
            holder.spinLoader.setVisibility(View.VISIBLE);
        }
        else if (status.equals(GalleryModel.MediaStatus.EXPIRED.name())) {
            placeholder = net.jablonet.mobile.R.drawable.img_thumbnail_expired;
        }

        // Thumbnail width is computed once from the screen width (four columns)
        if (thumbnailWidth == 200) {
            // Example: on a 1080 px wide screen, if 4 dp converts to 12 px, the width is (1080 -
            // 12) / 4 = 267 px, one of four columns.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            adapterView.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            thumbnailWidth = (displaymetrics.widthPixels - Utils.getPixelsFromDips(4.0f))/4;
        }

        Log.d(TAG, "loadThumbnail, mediaID: " + media.getId() + " status: " + media.getStatus());

        Picasso.with(context)
                .load(media.getThumbnailUrl() + "?width=" + thumbnailWidth)
                .placeholder(placeholder)
                .into(holder.image);

        // Non-deleted media is loaded into a square of 88 dp, center-cropped and without fade,
        // into the same ImageView as the request above.
        if (!isDeleted) {
            Picasso.with(context)
                    .load(media.getThumbnailUrl() + "?width=" + thumbnailWidth)
                    .placeholder(placeholder)
                    .stableKey(oldStableKey)
                    .resize(Utils.getPixelsFromDips(88), Utils.getPixelsFromDips(88))
                    .centerCrop()
                    .noFade()
                    .into(holder.image, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
        } else {
            // Deleted media shows the deleted placeholder drawable instead of any remote image.
            Picasso.with(context)
                    .load(placeholder)
                    .into(holder.image);
        }
    }

    /**
     * Each branch sets visibility explicitly, so a recycled holder never keeps a flag from other
     * media.
     */
    private void setFlag(ImageView imageFlag, MediaDetailStructure media) {
        GalleryModel.MediaType type = GalleryModel.MediaType.getType(media.getType());

        switch (type) {
            case PICTURE:
                // The HQ badge needs both the FEATURE_HQ_PHOTO build flag and HD quality;
                // otherwise pictures show no flag.
                if (BuildConfig.FEATURE_HQ_PHOTO && media.getQuality() == GetPhotoParams.EventMediaQualityEnum.HD) {
                    imageFlag.setImageDrawable(ContextCompat.getDrawable(context, kswr.libs.utils.R.drawable.ic_list_media_quality_hq));
                    imageFlag.setVisibility(View.VISIBLE);
                } else {
                    imageFlag.setVisibility(View.GONE);
                }

                break;
            case VIDEO:
                // For video, MANUAL shows the exported icon, PG_OFF and PG_ON share the PG export
                // icon, and any other trigger, or none, hides the flag.
                MediaDetailStructure.TriggerTypeEnum triggerType = media.getTriggerType();

                if (triggerType != null) {
                    imageFlag.setVisibility(View.VISIBLE);

                    switch (triggerType) {
                        case MANUAL:
                            imageFlag.setImageDrawable(ContextCompat.getDrawable(context, net.jablonet.mobile.R.drawable.ic_list_media_exported));
                            break;

                        case PG_OFF:
                        case PG_ON:
                            imageFlag.setImageDrawable(ContextCompat.getDrawable(context, net.jablonet.mobile.R.drawable.ic_list_media_pg_exported));
                            break;
                        default:
                            imageFlag.setVisibility(View.GONE);
                    }
                } else {
                    imageFlag.setVisibility(View.GONE);
                }

                break;
            default:
                imageFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Only video gets an overlay: a play icon for EXPIRED or COMPLETED and a deleted icon for
     * DELETED status. Pictures, other statuses and media marked deleted get no overlay.
     */
    private void setThumbnailOverlay(ImageView imageOverlay, GalleryModel.MediaStatus status, GalleryModel.MediaType type, boolean isDeleted) {
        if (!isDeleted) {
            switch (status) {
                case EXPIRED:
                    if (type.equals(GalleryModel.MediaType.VIDEO))  {
                        imageOverlay.setImageDrawable(ContextCompat.getDrawable(context, kswr.libs.utils.R.drawable.img_thumbnail_overlay_play));
                        imageOverlay.setVisibility(View.VISIBLE);
                    } else {
                        imageOverlay.setVisibility(View.GONE);
                    }
                    break;
                case COMPLETED:
                    if (type.equals(GalleryModel.MediaType.VIDEO))  {
                        imageOverlay.setImageDrawable(ContextCompat.getDrawable(context, kswr.libs.utils.R.drawable.img_thumbnail_overlay_play));
                        imageOverlay.setVisibility(View.VISIBLE);
                    } else {
                        imageOverlay.setVisibility(View.GONE);
                    }
                    break;
                case DELETED:
                    if (type.equals(GalleryModel.MediaType.VIDEO))  {
                        imageOverlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_thumbnail_deleted));
                        imageOverlay.setVisibility(View.VISIBLE);
                    } else {
                        imageOverlay.setVisibility(View.GONE);
                    }
                    break;
                default:
                    imageOverlay.setVisibility(View.GONE);

            }
        } else {
            imageOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * The id, status and device are captured at bind time; the width passed on is the adapter
     * field's value when the click happens.
     */
    private void setListener(ImageView imageView, final String mediaId, final String objectDeviceId, final String mediaStatus, final Device device, String type) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Placeholder media entries are not clickable
                if (mediaId.length() > 15 && mediaId.substring(0,15).equals("PE-000000000000")){
                    // Ids longer than 15 characters that begin with that fixed prefix are ignored
                    // silently, with no toast and no navigation.
                    return;
                }  else if (mediaStatus.equals(GalleryModel.MediaStatus.EXPIRED.name()) || mediaStatus.equals(GalleryModel.MediaStatus.DELETED.name())) {
                    ((JAActivity) adapterView.getActivity()).showToast(context.getString(net.jablonet.mobile.R.string.media_not_available));
                    // EXPIRED and DELETED media only show the "not available" toast; the activity
                    // is cast to JAActivity for showToast.
                    return;
                }

                adapterView.startMediaDetailActivity(mediaId, objectDeviceId, device, thumbnailWidth);
            }
        });
    }

    /**
     * Sends a local, in-process broadcast with the "mediaList-changed" action, which only
     * receivers registered through LocalBroadcastManager get.
     */
    private void sendBroadcastListChanged() {
        Intent intent = new Intent("mediaList-changed");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Media counts as deleted if its server status is DELETED or its id appears in adapterView's
     * locally deleted list; the list is scanned linearly, and the status must not be null.
     */
    public boolean isDeleted(String mediaId, String mediaStatus) {
        if (mediaStatus.equals(GalleryModel.MediaStatus.DELETED.name())) {
            return true;
        }

        for (String id : adapterView.getDeletedMedia()) {
            if (id.equals(mediaId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lets the horizontal periphery list size itself to its children when nested inside a gallery
     * row.
     */
    private class PeripheryListLayoutManager extends LinearLayoutManager {

        private final String TAG = PeripheryListLayoutManager.class.getSimpleName();
        /**
         * Scratch buffer reused for every child: index 0 holds width and index 1 height, margins
         * included.
         */
        private int[] mMeasuredDimension = new int[2];

        public PeripheryListLayoutManager(Context context) {
            super(context);
        }

        public PeripheryListLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Along the orientation it adds up child sizes and takes the cross size from the first
         * child. Example: horizontal children 100, 120 and 80 px wide with the first 60 px tall
         * give 300 x 60. An EXACTLY spec replaces the computed value with the given size; with no
         * items both stay 0 unless EXACTLY.
         */
        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

            final int widthMode = View.MeasureSpec.getMode(widthSpec);
            final int heightMode = View.MeasureSpec.getMode(heightSpec);
            final int widthSize = View.MeasureSpec.getSize(widthSpec);
            final int heightSize = View.MeasureSpec.getSize(heightSpec);
            int width = 0;
            int height = 0;
            // Size the list to wrap its children
            for (int i = 0; i < getItemCount(); i++) {
                measureScrapChild(recycler, i,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        mMeasuredDimension
                );
                if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    width += mMeasuredDimension[0];
                    if (i == 0) {
                        height = mMeasuredDimension[1];
                    }
                } else {
                    height += mMeasuredDimension[1];
                    if (i == 0) {
                        width = mMeasuredDimension[0];
                    }
                }
            }
            switch (widthMode) {
                case View.MeasureSpec.EXACTLY:
                    width = widthSize;
                case View.MeasureSpec.AT_MOST:
                case View.MeasureSpec.UNSPECIFIED:
            }

            switch (heightMode) {
                case View.MeasureSpec.EXACTLY:
                    height = heightSize;
                case View.MeasureSpec.AT_MOST:
                case View.MeasureSpec.UNSPECIFIED:
            }

            setMeasuredDimension(width, height);
        }

        /**
         * Fills measuredDimension for one position by measuring a real child view with the
         * parent's padding and the child's layout params, then adding margins.
         */
        private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                       int heightSpec, int[] measuredDimension) {
            try {

                View view = recycler.getViewForPosition(position);

                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The view is handed back to the recycler so measuring does not hold on to
                    // views the layout will need.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                // Any failure is only printed, leaving the buffer with the previous child's size,
                // which onMeasure then adds again.
                e.printStackTrace();
            }
        }
    }
}
