/*
 * Shows a device's photos and videos as a four-column grid. Full-width rows hold date headers, a
 * periphery strip, an active-filter bar and a trailing footer entry. Data comes from a presenter,
 * a local cache table and local broadcasts. Items live in the media map keyed by id;
 * prepareSections turns them into the sections map (adapter position to row value), and
 * createMediaList flattens that back into the shared GalleryModel.mediaList. showData handles
 * first loads, cache loads, refreshes and appended pages, while updateFragment, run from a polling
 * handler, merges new items, status updates and expiring photo placeholders. Polling starts on
 * resume, after pull-to-refresh ends and after a detail screen returns, and stops on pause, stop
 * and pull-to-refresh.
 */
package cz.talsazo.myjablotron.fragments.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ybq.android.spinkit.SpinKitView;

import cz.talsazo.myjablotron.activity.DeviceDetailActivity;
import cz.talsazo.myjablotron.activity.FragmentActivityCommunication;
import cz.talsazo.myjablotron.activity.MediaDetailActivity;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.FilterInterface;
import cz.talsazo.myjablotron.common.HeaderItemDecoration;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.MediaDetailFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.MakePhotoRequest;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.presenter.gallery.GalleryPagePresenter;
import cz.talsazo.myjablotron.mvp.presenter.gallery.GalleryPeripheryPresenter;
import cz.talsazo.myjablotron.mvp.presenter.gallery.GalleryPresenter;
import cz.talsazo.myjablotron.mvp.presenter.history.HistoryInterface;
import cz.talsazo.myjablotron.mvp.view.DeviceDetailView;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryAdapterView;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryPeripheryAdapterView;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryPeripheryView;
import cz.talsazo.myjablotron.mvp.view.gallery.NewGalleryView;
import cz.talsazo.myjablotron.provider.GalleryMeta;

import io.swagger.client.model.MediaDetailStructure;
import io.swagger.client.model.MediaGetResponse;
import io.swagger.client.model.MediaStructure;
import io.swagger.client.model.MediaupdatestructureInner;
import io.swagger.client.model.VideoverificationlistresponseDataPeriphery;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

/**
 * Acts as the view for GalleryPresenter and GalleryPeripheryPresenter and as the callback target
 * of GalleryAdapter. Device access is forwarded to the host activity, which onAttach casts to
 * DeviceInterface.
 */
public class GalleryContentFragment extends Fragment implements NewGalleryView, DeviceInterface, FilterInterface, GalleryPeripheryView, GalleryPeripheryAdapterView, GalleryAdapterView {

    public static final String TAG = "GalleryContentFragment";
    /**
     * Same action string as the literal that mMessageReceiverRefresh is registered for in
     * onCreate.
     */
    public static final String ACTION_GALLERY_REFRESH = "gallery_refresh";

    /**
     * Action that triggers a plain adapter redraw. It differs from the "mediaList-changed" action
     * sent by sendBroadcastListChanged, so the fragment does not react to its own broadcasts.
     */
    public static final String ACTION_MEDIA_LIST_CHANGED_CONTENT = "mediaList-changed-content";
    /**
     * Milliseconds a photo placeholder may wait for its real item. 300000 ms is five minutes,
     * measured in updateFragment from the placeholder's date.
     */
    public static final int makePhotoTimeout = 300000;
    /**
     * Static, so the listed ids are shared by every instance of the fragment. createMediaList
     * swaps each listed id for a copy with DELETED status.
     */
    private static ArrayList<String> deletedMedia = new ArrayList<>();

    private GalleryAdapter adapter;
    /**
     * Request codes for startActivityForResult; only MEDIA_DETAIL is passed in this class.
     */
    public final int PHOTO_REQUEST = 5;
    public final int MEDIA_DETAIL = 6;
    /**
     * Every loaded item and placeholder by id. Forced rebuilds read all of its values, and the
     * empty-state checks read its size.
     */
    private HashMap<String, MediaDetailStructure> media;
    /**
     * Pending photo placeholders, kept to one per objectDeviceId by isPlaceHolderCreated. It is
     * copy-on-write, so updateFragment can remove entries while iterating its snapshot.
     */
    private CopyOnWriteArrayList<MediaDetailStructure> placeholders;
    /**
     * Maps adapter position to row value: a periphery-list or filter-view type, a Date header, a
     * String media id, a TYPE_NO_IMAGES marker, or the trailing null entry. Each branch of
     * prepareSections writes keys consecutively from 0, and the append path depends on that.
     */
    private SortedMap<Integer, Object> sections = new TreeMap<>();
    /**
     * Holds at most 20 items: the set that showData writes to the GalleryMeta cache.
     */
    private MediaStructure mediaStructure = new MediaStructure();
    private RecyclerView.ItemDecoration itemDecoration = null;
    private TextView textviewNoItems;
    private SpinKitView progressBar;
    /**
     * Prevents asking the presenter for the next page twice. It is set when a page is requested
     * and cleared in onResponseReceived.
     */
    private boolean dataRequestSent = false;
    /**
     * Chooses which of the two filter menu icons onCreateOptionsMenu shows.
     */
    public boolean menuFilterActive = false;
    private int firstVisibleInRecycleview;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;
    public SpinKitView loaderNextFrag;
    private MenuItem btnFilter;
    private MenuItem btnFilterActive;

    private DeviceInterface deviceInterface;
    private Context context;

    private Handler updateHandler;
    private Runnable updateRunnable;
    private GalleryPresenter presenter;
    private GalleryPeripheryPresenter presenterPeripheries;
    /**
     * When each item id was stored, in epoch milliseconds. Placeholders store their request time
     * instead.
     */
    private HashMap<String, Long> downloadTime;
    /**
     * Redraws the whole grid when ACTION_MEDIA_LIST_CHANGED_CONTENT arrives. The adapter may not
     * exist yet before the first load.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    };
    /**
     * Marks the item named by the "id" extra as DELETED and redraws only the first grid position
     * that holds that id.
     */
    private BroadcastReceiver mMessageReceiverRemove = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: remove receiver");
            String idToRemove = intent.getStringExtra("id");
            Log.d(TAG, "mMessageReceiverRemove, onReceive, id: " + idToRemove);
            // The id must be in media. The status is changed on the stored object itself, so the
            // adapter sees it without a rebuild.
            media.get(idToRemove).setStatus(GalleryModel.MediaStatus.DELETED.name());
            if (sections != null) {
                for (Map.Entry<Integer, Object> entry : sections.entrySet()) {
                    Integer index = entry.getKey();
                    Object value = entry.getValue();
                    if (value.equals(idToRemove)) {
                        Log.d(TAG, "mMessageReceiverRemove, onReceive, removed key: " + index);
                        adapter.notifyItemChanged(index);
                        return;
                    }
                }
            }
        }
    };
    /**
     * Full reload on "gallery_refresh": empties the global media list and the local map, then asks
     * the presenter again, keeping the active filter if one is set.
     */
    private BroadcastReceiver mMessageReceiverRefresh = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            showProgress();
            hideList();
            if (GalleryModel.mediaList != null) {
                GalleryModel.mediaList.clear();
            }
            // Stays null until prepareSections assigns a newly built list.
            GalleryModel.mediaList = null;
            adapter.notifyDataSetChanged();
            sendBroadcastListChanged();
            // A filtered view reloads through reloadData(false) and an unfiltered one restarts
            // from initialize. Both set clearData first, so the next showData replaces the content
            // instead of appending to it.
            if (GalleryModel.filtered) {
                GalleryPresenter.clearData = true;
                media.clear();
                presenter.reloadData(false);
                return;
            }
            GalleryPresenter.clearData = true;
            media.clear();
            presenter.initialize();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is kept for the adapter and intents, and onResume reuses it as the
        // DeviceInterface.
        context = getContext();
        media = new HashMap<>();
        placeholders = new CopyOnWriteArrayList<>();
        downloadTime = new HashMap<>();
        presenter = new GalleryPresenter(this);
        // Resets the static periphery list and photo-request list that the presenters and this
        // class read.
        GalleryModel.peripheries = null;
        GalleryModel.makePhotoRequests = new CopyOnWriteArrayList<>();
        // The periphery presenter receives the gallery presenter's timestamps and first id as they
        // stand now, before anything has loaded.
        presenterPeripheries = new GalleryPeripheryPresenter(this, presenter.firstRecordTimestamp, presenter.lastRecordTimestamp, presenter.firstId);
        presenterPeripheries.initialize();
        Device device = getDevice();
        // Peripheries are fetched only for non-OASIS devices. If media is already shown when they
        // arrive, the sections are rebuilt with forceDrawer so the periphery row is placed at
        // position 0.
        if (device != null && device.type != Device.DeviceType.OASIS) {
            presenter.downloadPeripheries(this, device, new PeripheryDownloadListener() {
                @Override
                public void onDownloaded() {
                    if (mediaStructure.size() > 0) {
                        prepareSections(mediaStructure, false, true);
                    }
                }
            });
        }
        // Both receivers are registered with the activity's LocalBroadcastManager and unregistered
        // in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((mMessageReceiver), new IntentFilter(ACTION_MEDIA_LIST_CHANGED_CONTENT));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((mMessageReceiverRefresh), new IntentFilter("gallery_refresh"));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View contentView = inflater.inflate(R.layout.fragment_gallery, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(kswr.libs.views.R.id.swipeRefresh);
        initializeSwipeToRefresh();
        progressBar = (SpinKitView) contentView.findViewById(R.id.progressBar);
        textviewNoItems = (TextView) contentView.findViewById(R.id.textview_no_items);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.images_list);
        recyclerView.setHasFixedSize(false);
        // Four spans per row: a media cell takes one span, giving four thumbnails per row, and
        // every other row type spans all four.
        GridLayoutManager gridLayoutManager = new GalleryGridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.dataset != null) {
                    return adapter.isCell(position) ? 1 : 4;
                }

                // Returns 0 while the adapter has no dataset yet.
                return 0;
            }
        });

        // adapter may still be null here; loadCache or showData installs a real one later.
        recyclerView.setAdapter(adapter);

        updateItemDecoration();

        // Three cases. Filtered with nothing loaded shows the empty message. Nothing loaded and no
        // peripheries shows the spinner, fills from the cache and then requests data. If items are
        // already loaded, nothing is reloaded.
        if (media.size() == 0 && GalleryModel.filtered) {
            showEmptyView();
        } else if (media.size() == 0 && (GalleryModel.peripheries == null || GalleryModel.peripheries.size() == 0)) {
            hideList();
            showProgress();
            GalleryPresenter.clearData = true;
            // Runs before initialize so cached rows are shown before the presenter is asked for
            // data. It needs recyclerView, which is set above.
            loadCache();
            presenter.initialize();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These three values are scroll-range pixels, not item counts.
                int totalItemCount = recyclerView.computeVerticalScrollRange();
                int offset = recyclerView.computeVerticalScrollOffset();
                int visibleItemCount = recyclerView.computeVerticalScrollExtent();

                // Loads the next page when scrolling down and either the visible window reaches
                // the bottom or the offset passes half the range. For a 2000 px range, an offset
                // of 1001 already triggers.
                if (dy > 0 && (offset + visibleItemCount >= totalItemCount || (offset > (totalItemCount / 2)))) {
                    // Requires loaded media and no request in flight; onResponseReceived clears
                    // the flag.
                    if (!dataRequestSent && media.size() > 0) {
                        showBottomLoader();
                        presenter.getNextData();
                        dataRequestSent = true;
                    }
                }

            }
        });

        return contentView;
    }

    private void initializeSwipeToRefresh() {
        // Pull-to-refresh stops polling, allows updates and sets clearData before reloading with
        // true. hidePullRefreshing later restarts polling.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh called from SwipeRefreshLayout");
                onHandlerStop();
                GalleryPresenter.updateAllowed = true;
                GalleryPresenter.clearData = true;
                presenter.reloadData(true);

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The filter menu is offered only while the fragment is visible and the device is OASIS or
        // has peripheries. showPeripheries invalidates the menu, so this runs again when
        // peripheries arrive.
        if (isVisible() && (getDevice().type == Device.DeviceType.OASIS || (GalleryModel.peripheries != null && GalleryModel.peripheries.size() > 0))) {
            // Inflates only once. If the items are already in the menu, only the plain filter item
            // is made visible and menuFilterActive is not consulted.
            if (menu.findItem(kswr.libs.views.R.id.filter) == null) {
                inflater.inflate(R.menu.detail_gallery_menu, menu);
                btnFilter = menu.findItem(kswr.libs.views.R.id.filter);
                btnFilterActive = menu.findItem(kswr.libs.views.R.id.filter_active);
                if (menuFilterActive) {
                    btnFilter.setVisible(false);
                    btnFilterActive.setVisible(true);
                } else {
                    btnFilter.setVisible(true);
                    btnFilterActive.setVisible(false);
                }
            } else {
                btnFilter = menu.findItem(kswr.libs.views.R.id.filter);
                btnFilter.setVisible(true);
            }
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Either filter icon opens the filter through an activity broadcast.
        if (item.getItemId() == kswr.libs.views.R.id.filter || item.getItemId() == kswr.libs.views.R.id.filter_active) {
            getActivityCommunication().sendLocalBroadcast("show.filter");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A MediaDetailFragment.SHOW_HISTORY result switches the host activity to its second tab
        // and passes the "time" extra to its history view. Any other result just redraws the grid.
        if (resultCode == MediaDetailFragment.SHOW_HISTORY) {
            String time = data.getStringExtra("time");
            ((DeviceDetailActivity) getActivity()).getTabhost().setCurrentTab(1);
            ((HistoryInterface) getActivity()).showHistory(time);
        } else {
            adapter.notifyDataSetChanged();
            sendBroadcastListChanged();
        }
        // Polling was stopped in onPause while the detail screen was in front, so it is restarted
        // here.
        onHandlerStart();
    }

    /**
     * Linear scan of placeholders by objectDeviceId, used to keep one placeholder per device.
     */
    private boolean isPlaceHolderCreated(String objectDeviceId) {
        for (MediaDetailStructure media : placeholders) {

            if (media.getObjectDeviceId().equals(objectDeviceId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DeviceInterface, or the cast throws ClassCastException.
        deviceInterface = (DeviceInterface) context;
    }


    @Override
    public void onHandlerStart() {
        // Removes any earlier runnable first, so only one poll is scheduled at a time.
        onHandlerStop();
        // new Handler() binds to the calling thread's looper; lifecycle callbacks run on the main
        // thread.
        updateHandler = new Handler();
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the poll when stopped or not resumed. The runnable does not repost itself,
                // so each further poll depends on nextRun being called again.
                if (updateHandler != null && isResumed()) {
                    presenter.update();
                }
            }
        };
        // The first poll comes after 15000 ms.
        nextRun(15000);

    }

    @Override
    public void onHandlerStop() {
        if (updateHandler != null && updateRunnable != null) {
            updateHandler.removeCallbacks(updateRunnable);
        }
        // With the handler nulled, nextRun does nothing until onHandlerStart runs again.
        updateHandler = null;

    }

    @Override
    public void onPause() {
        super.onPause();
        onHandlerStop();
    }

    @Override
    public void onStop() {
        super.onStop();
        onHandlerStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The periphery list is refetched when it is still null. This call passes no listener, so
        // the sections are not rebuilt when it completes.
        if (GalleryModel.peripheries == null && getDevice().type != Device.DeviceType.OASIS) {
            presenter.downloadPeripheries(this, deviceInterface.getDevice(), null);
        }
        onHandlerStart();
        // Takes the device source again from the context saved in onCreate.
        deviceInterface = (DeviceInterface) context;
        // Syncs the filter icon and filter bar with the static filtered flag.
        if (GalleryModel.filtered) {
            showFilterSelection();
        } else {
            hideFilterSelection();
        }
    }

    private void loadCache() {
        // Reads the cached rows for this device's serverId from the GalleryMeta provider, the
        // table that showData writes.
        Cursor cursor = Application.getApplication().getContentResolver().query(GalleryMeta.CONTENT_URI, null, "serverId=" + String.valueOf(getDevice().serverId), null, null);
        List<MediaDetailStructure> mediaResponse = new ArrayList<>();
        // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body does not run.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mediaResponse.add(GalleryMeta.make(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        // With no cached rows nothing changes, and the spinner stays until the presenter responds.
        if (mediaResponse.size() > 0) {
            MediaStructure mediaResp = new MediaStructure();
            mediaResp.addAll(mediaResponse);
            // Handled like a fresh load: the map is rebuilt, sections gets a new TreeMap and a new
            // adapter is installed over it.
            GalleryPresenter.clearData = true;
            createMediaMap(mediaResp, true);
            sections = new TreeMap<>();
            adapter = new GalleryAdapter(prepareSections(mediaResp, false, false), context, this, this);
            recyclerView.setAdapter(adapter);
            updateItemDecoration();
            hideProgress();
            showListIfDataAreLoaded();
        }
    }

    /**
     * Indexes items by id and stamps each one with the current time. With clear, downloadTime is
     * reset together with the map. A repeated id keeps the later item, and null input does
     * nothing.
     */
    private void createMediaMap(MediaStructure media, boolean clear) {
        if (media != null) {
            if (clear) {
                this.media.clear();
                downloadTime.clear();
            }
            for (int i = 0; i < media.size(); i++) {
                this.media.put(media.get(i).getId(), media.get(i));
                downloadTime.put(media.get(i).getId(), System.currentTimeMillis());
            }
        }
    }

    /**
     * Rebuilds or extends the sections map and returns the same map object. add appends a page
     * after the current rows. forceDrawer rebuilds from every item in media and ignores data. With
     * neither flag, the map is rebuilt from data alone. Each non-empty path updates the
     * presenter's paging bounds, GalleryModel.lastRecordId and GalleryModel.mediaList, then
     * notifies the adapter and broadcasts.
     */
    private SortedMap<Integer, Object> prepareSections(MediaStructure data, boolean add, boolean forceDrawer) {
        SortedMap<Integer, Object> sections = this.sections;
        String month = "";
        // month holds the last header string written. A new Date header row is inserted whenever
        // the next item's Utils.formatDate string differs from it.
        int index = 0;

        // Empty state means nothing loaded, no peripheries, no incoming data and no filter. The
        // sections are cleared, the empty message is shown and presenter.noData is set; in every
        // other case noData is cleared.
        if (media.size() == 0 && (GalleryModel.peripheries == null || GalleryModel.peripheries.size() == 0) && (data == null || data.size() == 0) && !GalleryModel.filtered) {
            sections.clear();

            if (GalleryModel.peripheries != null && GalleryModel.peripheries.size() > 0) {
                sections.put(0, GalleryAdapter.TYPE_PERIPHERY_LIST);
            }
            if (GalleryModel.filtered) {
                sections.put(1, GalleryAdapter.TYPE_ACTIVE_FILTER_VIEW);
            }
            showEmptyView();
            presenter.noData = true;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            sendBroadcastListChanged();
            return sections;
        } else {
            presenter.noData = false;
        }

        hideMessageEmpty();

        // A plain rebuild keeps the first 20 items of data as the cache set; appended pages leave
        // that set unchanged.
        if (!add && !forceDrawer) {
            mediaStructure.clear();
            for (int i = 0; i < data.size(); i++) {
                if (i < 20) {
                    mediaStructure.add(data.get(i));
                }
            }
        }

        // Forced rebuild, used after placeholders are added or removed and after peripheries load.
        // Every item in media, placeholders included, is sorted and laid out again.
        if (forceDrawer) {
            List<MediaDetailStructure> d = new ArrayList<>();
            for (MediaDetailStructure m : media.values()) {
                d.add(m);
            }

            // First sorts by the numeric part of the id. For a "PE-" placeholder the parse starts
            // at the dash, so "PE-0000000000002" gives -2 and placeholder numbers are zero or
            // negative. Other ids are parsed from their fourth character.
            Collections.sort(d, new Comparator<MediaDetailStructure>() {
                public int compare(MediaDetailStructure obj1, MediaDetailStructure obj2) {
                    // ## Ascending order
                    return (obj1.getId().substring(0, 3).equals(GalleryModel.IdPrefix.PE.name() + "-") ? Integer.valueOf(obj1.getId().substring(2)) : Integer.valueOf(obj1.getId().substring(3)))
                            .compareTo((obj2.getId().substring(0, 3).equals(GalleryModel.IdPrefix.PE.name() + "-") ? Integer.valueOf(obj2.getId().substring(2)) : Integer.valueOf(obj2.getId().substring(3))));
                }
            });

            // Then sorts newest date first. Collections.sort is stable, so items with equal dates
            // keep the id order from the first sort. A date that fails to parse compares as equal.
            Collections.sort(d, new Comparator<MediaDetailStructure>() {
                public int compare(MediaDetailStructure obj1, MediaDetailStructure obj2) {
                    try {
                        Long from = Constants.formatIn.parse(obj1.getDate()).getTime();
                        Long to = Constants.formatIn.parse(obj2.getDate()).getTime();
                        return to.compareTo(from);
                    } catch (ParseException e) {
                        Log.e("error", "error - " + e.getCause() + e.getMessage());
                    }

                    return 0;
                }
            });
            // After this sort, the cache set becomes the 20 newest items.
            mediaStructure.clear();
            for (int i = 0; i < d.size(); i++) {
                if (i < 20) {
                    mediaStructure.add(d.get(i));
                }
            }

            // Row order: the optional periphery row, the optional filter bar, then for each date a
            // Date header followed by its item ids, and finally a null entry.
            sections.clear();

            if (GalleryModel.peripheries != null && GalleryModel.peripheries.size() > 0) {
                sections.put(index++, GalleryAdapter.TYPE_PERIPHERY_LIST);
            }
            if (GalleryModel.filtered) {
                sections.put(index++, GalleryAdapter.TYPE_ACTIVE_FILTER_VIEW);
            }

            for (MediaDetailStructure md : d) {
                String datePart = null;
                try {
                    datePart = Utils.formatDate(Constants.formatIn.parse(md.getDate()));
                } catch (ParseException e) {
                    Log.e("error", "error - " + e.getCause() + e.getMessage());
                }
                if (datePart.equals(month)) {
                    sections.put(index++, md.getId());
                } else {
                    try {
                        sections.put(index++, Constants.formatIn.parse(md.getDate()));
                    } catch (ParseException e) {
                        Log.e("error", "error - " + e.getCause() + e.getMessage());
                    }
                    sections.put(index++, md.getId());
                    month = datePart;
                }

            }

            // The trailing null entry takes the last position, and the append path later
            // overwrites it.
            sections.put(index++, null);

            try {
                if (d.size() > 0) {
                    // After the sort, the first item of d is the newest and the last is the
                    // oldest. They become the presenter's paging bounds.
                    presenter.firstRecordTimestamp = Constants.formatIn.parse(d.get(0).getDate()).getTime();
                    presenter.lastRecordTimestamp = Constants.formatIn.parse(d.get(d.size() - 1).getDate()).getTime();
                }
            } catch (ParseException e) {
                Log.e("error", "error - " + e.getCause() + e.getMessage());
            }

            if (d.size() > 0) {
                presenter.firstId = d.get(0).getId();
                presenter.lastId = d.get(d.size() - 1).getId();
                GalleryModel.lastRecordId = d.get(d.size() - 1).getId();
            }
            // mediaList is rebuilt from the sections just written, so its order matches the grid
            // order with headers left out.
            GalleryModel.mediaList = createMediaList();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            sendBroadcastListChanged();
            return sections;
        } else {
            // Append continues at the old trailing null key. Example: {0:Date, 1:"a", 2:"b",
            // 3:null} has size 4, so index starts at 3 and month is taken from "b" at key 2. A new
            // item with the same formatted date then gets no new header.
            if (add) {
                index = sections.size() - 1;
                Object lastGalleryItemId = sections.get(sections.size() - 2);
                try {
                    if (media.get(lastGalleryItemId) != null) {
                        Date lastTime = Constants.formatNoTimezone.parse(media.get(lastGalleryItemId).getDate());
                        month = Utils.formatDate(lastTime);
                    }
                } catch (ParseException pe) {
                    Log.e(TAG, "", pe);
                }
                // Rows are added only when media is non-empty; showData puts the page into media
                // before calling this.
                if (media.size() > 0) {
                    for (MediaDetailStructure md : data) {
                        String datePart = null;
                        try {
                            datePart = Utils.formatDate(Constants.formatNoTimezone.parse(md.getDate()));
                        } catch (ParseException e) {
                            Log.e("error", "error - " + e.getCause() + e.getMessage());
                        }
                        if (datePart.equals(month)) {
                            sections.put(index++, md.getId());
                        } else {
                            try {
                                sections.put(index++, Constants.formatNoTimezone.parse(md.getDate()));
                            } catch (ParseException e) {
                                Log.e("error", "error - " + e.getCause() + e.getMessage());
                            }
                            sections.put(index++, md.getId());
                            month = datePart;
                        }
                    }

                    sections.put(index++, null);
                }

                try {
                    if (data.size() > 0) {
                        // On append only the lower bound moves: the oldest item of this page
                        // supplies lastRecordTimestamp and lastId.
                        presenter.lastRecordTimestamp = Constants.formatIn.parse(data.get(data.size() - 1).getDate()).getTime();
                    }
                } catch (ParseException e) {
                    Log.e("error", "error - " + e.getCause() + e.getMessage());
                }

                if (data.size() > 0) {
                    presenter.lastId = data.get(data.size() - 1).getId();
                    GalleryModel.lastRecordId = data.get(data.size() - 1).getId();
                }

                GalleryModel.mediaList = createMediaList();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                sendBroadcastListChanged();
                return sections;
            } else {
                // Plain rebuild from data in the order given, with no sorting. Header dates here
                // are parsed with formatNoTimezone, while the paging timestamps below use
                // formatIn.
                sections.clear();
                if (GalleryModel.peripheries != null && GalleryModel.peripheries.size() > 0) {
                    sections.put(index++, GalleryAdapter.TYPE_PERIPHERY_LIST);
                }
                if (GalleryModel.filtered) {
                    sections.put(index++, GalleryAdapter.TYPE_ACTIVE_FILTER_VIEW);
                }
                if (media.size() > 0) {
                    for (MediaDetailStructure md : data) {
                        String datePart = null;
                        try {
                            datePart = Utils.formatDate(Constants.formatNoTimezone.parse(md.getDate()));
                        } catch (ParseException e) {
                            Log.e("error", "error - " + e.getCause() + e.getMessage());
                        }
                        if (datePart.equals(month)) {
                            sections.put(index++, md.getId());
                        } else {
                            try {
                                sections.put(index++, Constants.formatNoTimezone.parse(md.getDate()));
                            } catch (ParseException e) {
                                Log.e("error", "error - " + e.getCause() + e.getMessage());
                            }

                            sections.put(index++, md.getId());
                            month = datePart;
                        }
                    }

                    sections.put(index++, null);

                    try {
                        if (data.size() > 0) {
                            presenter.firstRecordTimestamp = Constants.formatIn.parse(data.get(0).getDate()).getTime();
                            presenter.lastRecordTimestamp = Constants.formatIn.parse(data.get(data.size() - 1).getDate()).getTime();
                        }
                    } catch (ParseException e) {
                        Log.e("error", "error - " + e.getCause() + e.getMessage());
                    }


                    if (data.size() > 0) {
                        presenter.firstId = data.get(0).getId();
                        presenter.lastId = data.get(data.size() - 1).getId();
                        GalleryModel.lastRecordId = data.get(data.size() - 1).getId();
                    }

                } else {
                    // With media empty, a TYPE_NO_IMAGES marker follows the periphery row and
                    // filter bar if they are present.
                    sections.put(sections.size(), GalleryAdapter.TYPE_NO_IMAGES);
                }
                GalleryModel.mediaList = createMediaList();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                sendBroadcastListChanged();
                return sections;
            }
        }
    }

    /**
     * Shows the grid only once the adapter has at least one row.
     */
    public void showListIfDataAreLoaded() {
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when a page response arrives, which allows the next page request.
     */
    public void onResponseReceived() {
        dataRequestSent = false;
    }

    public void hideList() {
        recyclerView.setVisibility(View.GONE);
    }

    private void hideMessageEmpty() {
        textviewNoItems.setVisibility(View.GONE);
    }

    /**
     * Walks sections in key order and collects the media item for each String value. Ids listed in
     * deletedMedia are replaced by DELETED copies, leaving the entries in media untouched.
     */
    private List<MediaDetailStructure> createMediaList() {
        List<MediaDetailStructure> mediaList = new ArrayList<>();
        boolean deletedExists = deletedMedia.size() > 0;
        for (Map.Entry<Integer, Object> entry : sections.entrySet()) {
            if (entry.getValue() instanceof String) {
                if (deletedExists) {
                    String mediaId = (String) entry.getValue();
                    if (deletedMedia.contains(mediaId)) {
                        Log.d(TAG, "media list updated with deleted media : " + mediaId);
                        mediaList.add(createNewItem(entry));
                    } else {
                        mediaList.add(media.get(entry.getValue()));
                    }
                } else {
                    mediaList.add(media.get(entry.getValue()));
                }
            }
        }
        return mediaList;
    }

    @NonNull
    private MediaDetailStructure createNewItem(Map.Entry<Integer, Object> entry) {
        MediaDetailStructure mediaPartItem = media.get(entry.getValue());
        MediaDetailStructure item = new MediaDetailStructure();
        item.setStatus(GalleryModel.MediaStatus.DELETED.name());
        item.setId(mediaPartItem.getId());
        item.setAvailableQuality(mediaPartItem.getAvailableQuality());
        item.setDate(mediaPartItem.getDate());
        item.setEvent(mediaPartItem.getEvent());
        item.setInvokerName(mediaPartItem.getInvokerName());
        item.setQuality(mediaPartItem.getQuality());
        item.setObjectDeviceId(mediaPartItem.getObjectDeviceId());
        item.setThumbnailUrl(mediaPartItem.getThumbnailUrl());
        item.setType(mediaPartItem.getType());
        item.setVideoUrl(mediaPartItem.getVideoUrl());
        return item;
    }

    /**
     * HeaderItemDecoration receives the current filtered flag as a value, so it is recreated when
     * the filter state or the adapter changes. The old decoration is removed first so decorations
     * do not stack.
     */
    private void updateItemDecoration() {
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        if (adapter != null) {
            itemDecoration = new HeaderItemDecoration(recyclerView, adapter, GalleryModel.filtered);
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Entry point for presenter responses, with three paths. Null data only settles the loaders.
     * With clearData unset and data not from cache, the response is either a refresh of known
     * items or the next page. With clearData set or data from cache, it replaces the content, and
     * server data also rewrites the cache.
     */
    public void showData(@Nullable MediaGetResponse data, boolean fromCache) {
        if (data == null || data.getData() == null) {
            // The empty message appears only if nothing is shown yet.
            if (adapter.getItemCount() < 1) {
                showEmptyView();
            }
            hideBottomLoader();
            showListIfDataAreLoaded();
            hideProgress();

        } else {
            if (presenter != null) {
                presenter.checkHqTimeouts();
            }
            if (!GalleryPresenter.clearData && !fromCache) {
                // If the response's first item is already known, the whole response is taken as
                // fresh copies of shown items. Each known id is replaced in media and its first
                // grid position is redrawn; unknown ids in the response are ignored.
                if (data.getData().getMedia().size() != 0 && media.get(data.getData().getMedia().get(0).getId()) != null) {
                    for (int i = 0; i < data.getData().getMedia().size(); i++) {
                        MediaDetailStructure m = data.getData().getMedia().get(i);
                        if (media.get(m.getId()) != null) {
                            media.put(m.getId(), m);
                            downloadTime.put(m.getId(), System.currentTimeMillis());

                            Iterator iterator = sections.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                Integer key = (Integer) entry.getKey();
                                Object value = entry.getValue();
                                if (value != null && value.equals(m.getId())) {
                                    if (adapter != null) {
                                        adapter.notifyItemChanged(key);
                                        sendBroadcastListChanged();
                                        break;
                                    }
                                }
                            }

                        }
                    }
                } else {
                    // Next page. The old size minus one is the old trailing null key, where the
                    // new rows start. Example: with 30 sections, the insert is reported from
                    // position 29 for as many positions as the page has items; added headers are
                    // not counted.
                    int index = sections.size();
                    createMediaMap(data.getData().getMedia(), false);
                    prepareSections(data.getData().getMedia(), true, false);
                    if (adapter != null) {
                        adapter.notifyItemRangeInserted(index - 1, data.getData().getMedia().size());
                    }
                    sendBroadcastListChanged();
                    hideBottomLoader();
                }

            } else {
                // Replacement while items are already shown: prepareSections rebuilds the existing
                // sections object in place, and the current adapter is kept.
                if (media.size() != 0 && !fromCache) {
                    createMediaMap(data.getData().getMedia(), true);
                    prepareSections(data.getData().getMedia(), false, false);

                    // Refreshes download times and redraws matching positions; the full notify
                    // below then redraws every row.
                    for (int i = 0; i < data.getData().getMedia().size(); i++) {
                        MediaDetailStructure m = data.getData().getMedia().get(i);
                        if (media.get(m.getId()) != null) {
                            downloadTime.put(m.getId(), System.currentTimeMillis());

                            Iterator iterator = sections.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                Integer key = (Integer) entry.getKey();
                                Object value = entry.getValue();
                                if (value != null && value.equals(m.getId())) {
                                    adapter.notifyItemChanged(key);
                                    sendBroadcastListChanged();
                                    break;
                                }
                            }

                        }
                    }
                    adapter.notifyDataSetChanged();
                    sendBroadcastListChanged();
                } else {
                    // Replacement on first load or from cache. sections is replaced before
                    // prepareSections runs, because prepareSections writes into this.sections, and
                    // the filled map is handed to a new adapter.
                    createMediaMap(data.getData().getMedia(), true);
                    sections = new TreeMap<>();
                    adapter = new GalleryAdapter(prepareSections(data.getData().getMedia(), false, false), context, this, this);
                    recyclerView.setAdapter(adapter);
                    updateItemDecoration();
                }

                if (!fromCache) {
                    // Server data replaces this device's cache rows with mediaStructure, at most
                    // 20 items. Items with an event also store the event's fields.
                    GalleryMeta.deleteAll(String.valueOf(getDevice().serverId));

                    for (int i = 0; i < mediaStructure.size(); i++) {
                        if (mediaStructure.get(i).getEvent() != null) {
                            GalleryMeta.insert(mediaStructure.get(i).getId(), mediaStructure.get(i).getType(), mediaStructure.get(i).getStatus(), mediaStructure.get(i).getDate(), mediaStructure.get(i).getInvokerName(), mediaStructure.get(i).getObjectDeviceId(), mediaStructure.get(i).getThumbnailUrl(), mediaStructure.get(i).getEvent().getId(), mediaStructure.get(i).getEvent().getEventText(), mediaStructure.get(i).getEvent().getDate(), mediaStructure.get(i).getEvent().getSectionName(), mediaStructure.get(i).getEvent().getInvokerName(), mediaStructure.get(i).getEvent().getInvokerType(), String.valueOf(getDevice().serverId));
                        } else {
                            GalleryMeta.insert(mediaStructure.get(i).getId(), mediaStructure.get(i).getType(), mediaStructure.get(i).getStatus(), mediaStructure.get(i).getDate(), mediaStructure.get(i).getInvokerName(), mediaStructure.get(i).getObjectDeviceId(), mediaStructure.get(i).getThumbnailUrl(), String.valueOf(getDevice().serverId));
                        }
                    }
                }

                // After a replace, pending photo requests get placeholders again, but only while a
                // filter is selected and only for devices in that filter. The presenter is then
                // asked for the requested photos.
                if (GalleryModel.makePhotoRequests != null && GalleryModel.makePhotoRequests.size() > 0) {
                    for (MakePhotoRequest item : GalleryModel.makePhotoRequests) {
                        if (GalleryModel.selectedFilter != null) {
                            for (String d : GalleryModel.selectedFilter.getObjectDevice()) {
                                if (item.getObjectDeviceId().equals(d)) {
                                    addPhotoPlaceholder(item.getObjectDeviceId(), item.getTimeOfRequest());
                                }
                            }
                        }

                    }
                    presenter.loadRequestedPhoto();
                }

                showListIfDataAreLoaded();
                hideProgress();
            }

        }
    }

    /**
     * Returns null when peripheries are not loaded, which differs from 0 for an empty list.
     */
    private Integer getPeripheriesCount() {
        if (GalleryModel.peripheries == null) {
            return null;
        }
        return GalleryModel.peripheries.size();
    }

    public void showBottomLoader() {
        if (loaderNextFrag != null) {
            loaderNextFrag.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottomLoader() {
        if (loaderNextFrag != null) {
            // INVISIBLE keeps the loader's layout space, unlike GONE.
            loaderNextFrag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Merges a polling response in three steps: expire old placeholders, add new items, then apply
     * status updates. Placeholders are checked even when data is null.
     */
    public void updateFragment(MediaGetResponse data) {
        if (presenter != null) {
            presenter.checkHqTimeouts();
        }
        boolean updated = false;
        Iterator<MediaDetailStructure> iter = placeholders.iterator();
        while (iter.hasNext()) {
            MediaDetailStructure vp = iter.next();
            try {
                Date date = Constants.formatIn.parse(vp.getDate());
                // A placeholder expires once more than makePhotoTimeout ms have passed since its
                // date. Requested at 10:00:00, it is removed at the first poll after 10:05:00, and
                // its device loader is hidden.
                if (makePhotoTimeout < System.currentTimeMillis() - date.getTime()) {
                    placeholders.remove(vp);
                    media.remove(vp.getId());

                    downloadTime.remove(vp.getId());

                    hideLoader(vp.getObjectDeviceId());
                    updated = true;
                }


            } catch (ParseException e) {
                Log.e(TAG, "updateFragment: ", e);
            }

        }

        if (data == null || data.getData() == null) {
            return;
        }

        for (MediaDetailStructure md : data.getData().getMedia()) {
            // Only ids not yet in media count as new; known ids are not replaced here.
            if (media.get(md.getId()) == null) {
                media.put(md.getId(), md);
                downloadTime.put(md.getId(), System.currentTimeMillis());
                iter = placeholders.iterator();
                while (iter.hasNext()) {
                    MediaDetailStructure pl = iter.next();
                    // A new item from a device that has a placeholder consumes it. The
                    // placeholder, its map entries, the device loader and the device's pending
                    // photo requests are all removed.
                    if (pl.getObjectDeviceId().equals(md.getObjectDeviceId())) {
                        placeholders.remove(pl);
                        media.remove(pl.getId());
                        hideLoader(pl.getObjectDeviceId());
                        downloadTime.remove(pl.getId());


                        // makePhotoRequests is created as a CopyOnWriteArrayList in onCreate, so
                        // removing inside this loop does not disturb the iterator's snapshot.
                        for (MakePhotoRequest item : GalleryModel.makePhotoRequests) {
                            if (pl.getObjectDeviceId().equals(item.getObjectDeviceId())) {
                                GalleryModel.makePhotoRequests.remove(item);
                            }
                        }

                        if (GalleryModel.makePhotoRequests != null) {
                            for (MakePhotoRequest item : GalleryModel.makePhotoRequests) {
                                if (pl.getObjectDeviceId().equals(item.getObjectDeviceId())) {
                                    GalleryModel.makePhotoRequests.remove(item);
                                }
                            }
                        }
                    }
                }

                updated = true;
            }
        }
        // Any addition or expiry triggers a forced rebuild, which also places placeholders and new
        // items by date.
        if (updated) {
            prepareSections(null, false, true);
            if (adapter != null) {

                adapter.notifyDataSetChanged();
                sendBroadcastListChanged();
            }

        }

        if (data.getData().getUpdate() == null) {
            return;
        }

        if (data.getData().getUpdate() != null) {
            // Status updates patch status, thumbnail and quality in place and redraw the first
            // position showing that id. Ids not in media are skipped.
            for (MediaupdatestructureInner update : data.getData().getUpdate()) {
                if (update.getEventMediaId() != null) {
                    if (media.get(update.getEventMediaId()) != null) {
                        media.get(update.getEventMediaId()).setStatus(update.getStatus());
                        media.get(update.getEventMediaId()).setThumbnailUrl(update.getThumbnailUrl());
                        media.get(update.getEventMediaId()).setQuality(update.getQuality());
                        if (sections != null) {
                            for (Map.Entry<Integer, Object> entry : sections.entrySet()) {
                                Integer index = entry.getKey();
                                Object value = entry.getValue();
                                if (value instanceof String) {
                                    if (value.equals(update.getEventMediaId())) {
                                        adapter.notifyItemChanged(index);
                                        sendBroadcastListChanged();
                                        break;
                                    }
                                }
                            }
                        }

                    }
                }
            }

        }

    }

    /**
     * Reschedules the single poll runnable. It does nothing after onHandlerStop until
     * onHandlerStart runs again.
     */
    @Override
    public void nextRun(int millis) {
        if (updateHandler != null) {
            updateHandler.removeCallbacks(updateRunnable);
            updateHandler.postDelayed(updateRunnable, millis);
        }
    }

    @Override
    public void showEmptyView() {
        showMessageEmpty();
        hideProgress();
    }

    private void showMessageEmpty() {
        if (textviewNoItems != null) {
            // Posted so it runs after layout, when the periphery and filter rows have heights. The
            // top padding keeps the message below those rows.
            textviewNoItems.post(new Runnable() {
                @Override
                public void run() {
                    int padding = computeTextViewNoItemsPadding();
                    if (textviewNoItems.getPaddingTop() != padding) {
                        textviewNoItems.setPadding(textviewNoItems.getPaddingStart(), padding, textviewNoItems.getPaddingEnd(), textviewNoItems.getPaddingBottom());
                    }
                    textviewNoItems.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Takes the periphery strip as child 0 and the filter bar as child 1 of the RecyclerView when
     * the adapter reports them. A missing child adds nothing.
     */
    private int computeTextViewNoItemsPadding() {
        int padding = 0;
        if (adapter != null) {
            if (adapter.hasPeripheryList()) {
                View view = recyclerView.getChildAt(0);
                if (view != null) {
                    padding = view.getHeight();
                }
            }
            if (adapter.hasFilterIndicatorActive()) {
                View view2 = recyclerView.getChildAt(1);
                if (view2 != null) {
                    padding += view2.getHeight();
                }
            }
        }
        return padding;
    }

    /**
     * Clears the filter through an activity broadcast, empties media and reloads unfiltered data
     * with initialize.
     */
    public void clearFilter() {
        hideFilterSelection();
        hideList();
        showProgress();
        getActivityCommunication().sendLocalBroadcast("clear.selected.filter");
        media.clear();
        presenter.initialize();
    }

    @Override
    public void showFilter() {
        ((DeviceDetailView) getActivity()).showFilter();
    }

    public boolean isFilterOpen() {
        // Returns false when detached, since getActivity() is then null.
        DeviceDetailView activity = (DeviceDetailView) getActivity();
        return activity != null && activity.isFilterOpen();
    }


    @Override
    public FragmentActivityCommunication getActivityCommunication() {
        // The host activity must implement FragmentActivityCommunication.
        return (FragmentActivityCommunication) getActivity();
    }

    @Override
    public void showProgress() {
        showProgressBar();
    }

    private void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Showing the spinner also hides the empty message.
        hideMessageEmpty();
    }

    public void hideProgress() {
        hideProgressBar();
    }

    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public Device getDevice() {
        return deviceInterface.getDevice();
    }

    @Override
    public void setDevice(Device selected) {
        deviceInterface.setDevice(selected);
    }

    /**
     * The periphery presenter records the request first. Placeholders for pending requests are
     * added only when no date is selected or the selected date is today in the device's zone
     * offset. With a filter, only filtered devices get one, and a device never gets a second one
     * here.
     */
    @Override
    public void requestNewPhoto(VideoverificationlistresponseDataPeriphery periphery) {
        presenterPeripheries.requestNewPhoto(periphery);
        if (GalleryModel.selectedDate == null || Utils.isToday(GalleryModel.selectedDate.getTime(), getDevice().zoneOffset)) {
            for (MakePhotoRequest item : GalleryModel.makePhotoRequests) {
                if (GalleryModel.selectedFilter != null) {
                    for (String d : GalleryModel.selectedFilter.getObjectDevice()) {
                        if (item.getObjectDeviceId().equals(d)) {
                            if (!isPlaceHolderCreated(d)) {
                                addPhotoPlaceholder(item.getObjectDeviceId(), item.getTimeOfRequest());
                            }
                        }
                    }
                } else {
                    if (!isPlaceHolderCreated(item.getObjectDeviceId())) {
                        addPhotoPlaceholder(item.getObjectDeviceId(), item.getTimeOfRequest());
                    }
                }
            }
        }

        presenter.loadRequestedPhoto();
    }

    public void notifyGalleryAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getRefreshedData(String recDateFrom, String recId, String newDate, String fId, int pageCount) {
        presenter.getRefreshedData(recDateFrom, recId, newDate, fId, pageCount);
    }

    /**
     * "thumbnailWidth" carries the thumbnailWidth argument. The presenter's id and time bounds go
     * along with it.
     */
    @Override
    public void startMediaDetailActivity(String id, String objectDeviceId, Device device, int thumbnailWidth) {
        Intent intent = new Intent(context, MediaDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("objectDeviceId", objectDeviceId);
        intent.putExtra("device", device);
        intent.putExtra("isGallery", true);
        intent.putExtra("thumbnailWidth", thumbnailWidth);
        intent.putExtra("firstRecordTimestamp", presenter.firstRecordTimestamp);
        intent.putExtra("lastRecordTimestamp", presenter.lastRecordTimestamp);
        intent.putExtra("firstId", presenter.firstId);
        intent.putExtra("lastId", presenter.lastId);
        // The result is handled in onActivityResult, which also restarts polling.
        startActivityForResult(intent, MEDIA_DETAIL);
    }

    @Override
    public void closeActivity() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // filtered is static, so a new instance starts with filtered false.
        GalleryModel.filtered = false;

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverRefresh);

    }

    @Override
    public void setCallback(GalleryPagePresenter galleryPagePresenter) {

    }

    private void sendBroadcastListChanged() {
        Intent intent = new Intent("mediaList-changed");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Ends the pull-to-refresh spinner and restarts the polling that onRefresh stopped.
     */
    public void hidePullRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        onHandlerStart();
    }

    /**
     * invalidateOptionsMenu swaps the filter icon, and the decoration is rebuilt because it holds
     * the filter flag.
     */
    public void showFilterSelection() {
        menuFilterActive = true;
        getActivity().invalidateOptionsMenu();
        notifyGalleryAdapter();
        updateItemDecoration();

    }

    public void hideFilterSelection() {
        menuFilterActive = false;
        getActivity().invalidateOptionsMenu();
        notifyGalleryAdapter();
        updateItemDecoration();
    }


    @Override
    public void showPeripheries() {
        // The menu is invalidated because onCreateOptionsMenu depends on whether peripheries
        // exist.
        if (isAdded() && getActivityCommunication() != null) {
            getActivityCommunication().sendLocalBroadcast("refresh.drawer.gallery");
        }
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

    }

    /**
     * Creates an EXPECTED picture item dated at the request time and stores it in media,
     * downloadTime and placeholders. A forced rebuild then sorts it in by date.
     */
    private void addPhotoPlaceholder(String objectDeviceId, long timeOfRequest) {
        MediaDetailStructure vp = new MediaDetailStructure();
        // Placeholder ids use the "PE-" prefix that the id comparator in prepareSections checks
        // for. The suffix is the first number, from the placeholder count up, not yet in "media".
        int suffix = placeholders.size();
        while (media.containsKey("PE-000000000000" + suffix)) {
            suffix++;
        }
        vp.setId("PE-000000000000" + suffix);
        vp.setObjectDeviceId(objectDeviceId);
        vp.setStatus(GalleryModel.MediaStatus.EXPECTED.name());
        vp.setDate(Constants.formatIn.format(new Date(timeOfRequest)));
        vp.setType(GalleryModel.MediaType.PICTURE.name());
        media.put(vp.getId(), vp);
        downloadTime.put(vp.getId(), timeOfRequest);
        placeholders.add(vp);
        prepareSections(null, false, true);
        if (adapter != null) {
            adapter.notifyItemRangeInserted(0, 1);
        }

    }

    @Override
    public void showLoader(String objectDeviceId) {

    }

    public void hideLoader(String objectDeviceId) {
        // Delegates to the periphery adapter inside the grid adapter, so the grid adapter must
        // already exist.
        adapter.peripheryAdapter.hideLoader(objectDeviceId);
    }

    @Override
    public void updateFragment(MediaGetResponse data, int removedMediaPosition) {
        // Forwards the update and removed position to the periphery adapter inside the grid
        // adapter.
        adapter.peripheryAdapter.updateFragment(data, removedMediaPosition);
    }

    @Override
    public void setLoaderNextFrag(SpinKitView loaderNextFrag) {
        this.loaderNextFrag = loaderNextFrag;
    }

    @Override
    public ArrayList<String> getDeletedMedia() {
        // Returns the shared static list itself, so additions by callers affect createMediaList.
        return deletedMedia;
    }

    @Override
    public HashMap<String, Long> getDownloadTime() {
        // Returns the live map held by this fragment.
        return downloadTime;
    }

    @Override
    public HashMap<String, MediaDetailStructure> getMedia() {
        // Returns the live map held by this fragment, including placeholders.
        return media;
    }

    public void logError(String tag, String message) {
        Log.e(tag, message);
    }


    @Override
    public void showFilterButton() {

    }

    @Override
    public void showGeneralError() {
    }

    @Override
    public long getZoneOffset() {
        // Falls back to 0 when no device is available.
        if (getDevice() != null) {
            return getDevice().zoneOffset;
        }
        return 0;
    }

    public interface PeripheryDownloadListener {
        void onDownloaded();
    }

    /**
     * Grid manager that also requests the next page after each layout pass when the bottom loader
     * is shown and no request is pending. This covers a list too short to scroll, where the scroll
     * listener never fires.
     */
    private class GalleryGridLayoutManager extends GridLayoutManager {

        private int count = 0;

        GalleryGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
                if (loaderNextFrag != null && loaderNextFrag.isShown() && !dataRequestSent) {
                    presenter.getNextData();
                    dataRequestSent = true;
                }
                if (count != state.getItemCount()) {
                    count = state.getItemCount();
                }
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }

}
