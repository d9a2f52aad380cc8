/*
 * Drives a gallery screen. It loads the first page, reloads when the filter changes or the user
 * swipes to refresh, loads further pages as the user scrolls, and polls for new media every 15
 * seconds. Requests go through GalleryModel, and the results come back through the
 * GalleryModelPresenterInterface callbacks. Query state such as the selected date, filters,
 * peripheries and HQ timeouts lives in static GalleryModel fields, and the static flags here are
 * shared by every presenter instance. Polling through update() sends nothing until
 * onGalleryDataResponse has set updateAllowed and scheduled the next run.
 */
package cz.talsazo.myjablotron.mvp.presenter.gallery;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.FragmentActivityCommunication;
import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.gallery.GalleryContentFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.HqPhotoTimeout;
import cz.talsazo.myjablotron.model.Periphery;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryFilterView;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryView;
import cz.talsazo.myjablotron.mvp.view.gallery.NewGalleryView;

import io.swagger.client.api.CameraApi;
import io.swagger.client.model.MediaGetResponse;
import io.swagger.client.model.VideoverificationListParams;
import io.swagger.client.model.VideoverificationListResponse;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Gallery Presenter
 */
public class GalleryPresenter extends Presenter implements GalleryModelPresenterInterface
{

  public static String TAG = "GalleryPresenter";
  /**
   * While true, getNextData sends no request, and update() with a selected date repeats a full
   * load instead of an incremental one.
   */
  public boolean noData;
  /**
   * The timestamps and ids below bound the records already loaded and feed the paging and update
   * requests; 0 or null means unknown.
   */
  public long firstRecordTimestamp = 0;
  public String firstId = null;
  public long lastRecordTimestamp = 0;
  public String lastId = null;
  /**
   * Static and false until a data response arrives; it gates both update() and
   * onGalleryUpdateResponse.
   */
  public static boolean updateAllowed;
  public static boolean refreshRequestSent;
  /**
   * Starts true and is cleared after the first data response that matches the current device.
   */
  public static boolean clearData = true;
  /**
   * Remembered so that the later response or error callback knows to hide the pull-to-refresh
   * indicator.
   */
  private boolean swipeToRefresh;
  private GalleryView mView;
  private GalleryModel mModel;


  /**
   * Constructor
   */
  public GalleryPresenter(GalleryView view)
  {
    this.mView = view;
    // The model reports back to this presenter and is bound to the device the view holds at
    // construction time.
    this.mModel = new GalleryModel(this, view.getDevice());

  }

  @Override
  public void initialize()
  {
    mView.showProgress(); // set progress for first load
    // First load: no dates, no ids, no filter, and false marks it as not a next-page request.
    mModel.getData(null, null, null, null, GalleryModel.GALLERY_API_LIMIT, null, false);
  }

  /**
   * Reload messages data - when filter changed or swipe to refresh done
   *
   * @param swipeToRefresh true when swipe to refresh appears
   */
  public void reloadData(boolean swipeToRefresh) {
    this.swipeToRefresh = swipeToRefresh;
    String fromTime = null;
    // Without a selected date, fromTime stays null; this path uses previousFilter, while the other
    // requests use selectedFilter.
    if (GalleryModel.selectedDate != null) {
      fromTime = Constants.formatIn.format(GalleryModel.selectedDate);
    }
    mModel.getData(null, null, fromTime, null, GalleryModel.GALLERY_API_LIMIT, GalleryModel.previousFilter, false);
  }

  /**
   * Get next data from server (scrolling down)
   */
  public void getNextData() {
    String date;
    // With nothing loaded yet, paging starts from the current time, so a zero timestamp is never
    // formatted here.
    if (lastRecordTimestamp == 0) {
      lastRecordTimestamp = System.currentTimeMillis();
    }
    date = Constants.formatIn.format(Long.valueOf(lastRecordTimestamp));
    // The timestamp is still set when noData is true, but no request is sent.
    if (!noData) {
      mModel.getData(null, null, date, GalleryModel.lastRecordId, GalleryModel.GALLERY_API_LIMIT, GalleryModel.selectedFilter, true);
    }
  }

  /**
   * Get refreshed data from the server(scrolling up)
   */
  public void getRefreshedData(String recDateFrom, String recId, String newDate, String fId, int pageCount) {
    mModel.getData(recDateFrom, recId, newDate, fId, pageCount, GalleryModel.selectedFilter, false);
  }


  /**
   * Update fragment every 15 seconds
   * Checks if filter is opened and if update is allowed
   * Load new data since the given timestamp
   */
  public void update() {
    // Polls are skipped while the filter panel is open or before any data response has enabled
    // updates.
    if (!mView.isFilterOpen() && updateAllowed) {
      String recDateFrom = null, newDate = null;

      // filter is set
      if (GalleryModel.selectedDate != null) {

        // check if we have data already
        // if we don't, load data with some limitations
        if (noData) {
          // A date filter with no data yet gets a fresh limited load from the selected date rather
          // than an incremental update.
          String date = Constants.formatIn.format(GalleryModel.selectedDate);

          mModel.getData(null, null, date, null, GalleryModel.GALLERY_API_LIMIT, GalleryModel.selectedFilter, false);
        } else {

          // With data present, the last record's time and the first id are sent as the range
          // start, the first record's time as newDate with the last id, and the last time again as
          // a second date.
          recDateFrom = Constants.formatIn.format(Long.valueOf(lastRecordTimestamp));
          String recId = firstId;
          newDate = Constants.formatIn.format(Long.valueOf(firstRecordTimestamp));
          String fId = lastId;
          String newDate1 = Constants.formatIn.format(Long.valueOf(lastRecordTimestamp));
          int count = GalleryModel.GALLERY_API_LIMIT;

          mModel.getDataUpdate(recDateFrom, recId, newDate, fId, newDate1, count, GalleryModel.selectedFilter);
        }
      } else {
        // filter is unset
        recDateFrom = Constants.formatIn.format(Long.valueOf(firstRecordTimestamp));
        String recId = firstId;
        String newDate1 = null;
        String fId = null;
        newDate = Constants.formatIn.format(Long.valueOf(lastRecordTimestamp));
        int count = GalleryModel.GALLERY_API_LIMIT;

        mModel.getDataUpdate(recDateFrom, recId, newDate1, fId, newDate, count, GalleryModel.selectedFilter);
      }
    }
  }

  @Override
  public void pause() {

  }

  @Override
  public void resume() {

  }

  /**
   * Handle data loaded on fragment initialization or when reloading data
   *
   * @param meg gallery response with all data
   * @param deviceSId server id of the device the data belong to
   */
  @Override
  public void onGalleryDataResponse(MediaGetResponse meg, int deviceSId) {

    Device device = mView.getDevice();
    // A response for a device other than the view's current one is logged and not shown, but the
    // steps below still run.
    if (device == null || device.serverId != deviceSId) {
      mView.logError(TAG, "onGalleryDataResponse: Device is NULL or IDs not matching");

    } else {
      mView.showData(meg, false);
      mView.showFilterButton();
      clearData = false;
      refreshRequestSent = false;

    }
    // Whether or not the device matched, this hides the refresh indicator, enables polling and
    // schedules the next run in 15000 ms.
    if(swipeToRefresh) {
      swipeToRefresh = false;
      mView.hidePullRefreshing();
    }
    updateAllowed = true;
    mView.nextRun(15000);
    mView.onResponseReceived();
  }


  /**
   * Handle updated data
   *
   * @param meg updated gallery response
   * @param deviceSId server id of the device the data belong to
   */
  @Override
  public void onGalleryUpdateResponse(MediaGetResponse meg, int deviceSId) {

    // Updates arriving before updateAllowed is set are dropped, yet the next poll is still
    // scheduled below.
    if (updateAllowed) {
      Device device = mView.getDevice();
      if (device == null || device.serverId != deviceSId) {
        mView.logError(TAG, "onGalleryUpdateResponse: Device is NULL or IDs not matching");
      } else {
        mView.updateFragment(meg);
        mView.hideProgress();
        mView.showListIfDataAreLoaded();
        mView.hidePullRefreshing();
        mView.hideBottomLoader();
      }
    }

    mView.nextRun(15000);
  }

  /**
   * Handle error during data loading
   */
  @Override
  public void onGalleryDataError(VolleyError error, boolean getNewData) {

    // On an error the loaders are cleared, polling continues after 15000 ms and a general error is
    // shown; updateAllowed is left unchanged.
    mView.hideBottomLoader();
    mView.nextRun(15000);
    mView.hideProgress();
    if (swipeToRefresh) {
      swipeToRefresh = false;
      mView.hidePullRefreshing();
    }
    mView.showGeneralError();
    mView.onResponseReceived();
  }

  /**
   * Callback method for PIR peripheries loading
   *
   * @param peripheries loaded peripheries
   */
  public void pirsLoaded(ArrayList<Periphery> peripheries) {
    // Stored in the shared static so the filter screen can read it; it is refreshed only if that
    // fragment is found by its tag.
    GalleryModel.oldPeripheries = peripheries;

    FragmentActivityCommunication facticomm = mView.getActivityCommunication();
    if (facticomm != null) {

      GalleryFilterView filterFragment = (GalleryFilterView) facticomm.getFragmentFromTransactionManager("GalleryFilterFragment");
      if (filterFragment != null) {

        filterFragment.refreshPeripheries();
      }
    }
  }

  /**
   * Filter button clicked
   */
  public void onFilterButtonClick() {
    mView.showFilter();
  }

  /**
   * Loads requested photos by running an update
   */
  public void loadRequestedPhoto() {
    update();
  }

  public void downloadPeripheries(NewGalleryView gallView, Device device, GalleryContentFragment.PeripheryDownloadListener listener) {
    // The shared list is replaced before the request, so readers see it empty until a response
    // fills it.
    GalleryModel.peripheries = new ArrayList<>();

      if (device != null) {

          VideoverificationListParams params = new VideoverificationListParams();
          params.setServiceId(device.serverId);
          CameraApi api = new CameraApi();
          api.videoverificationList(device.type.toString().toUpperCase(), Utils.getXVendorId(),
                  params, null, Utils.getXClientVersion(), Utils.getXClientDevice(), new
                          Response.Listener<VideoverificationListResponse>() {
                              @Override
                              public void onResponse(VideoverificationListResponse response) {
                                  try {
                                      // Clearing first keeps a repeated download from adding
                                      // duplicate peripheries.
                                      GalleryModel.peripheries.clear();
                                      GalleryModel.peripheries.addAll(response.getData().getPeriphery());
                                  }catch (NullPointerException e) {
                                      ToastLocalDebug.showLong("failed to get peripheries");
                                      Utils.logError(TAG, e.getMessage());
                                  }

                                  gallView.showPeripheries();
                                  if (listener != null) listener.onDownloaded();
                              }
                          }, new Response.ErrorListener() {
                              @Override
                              public void onErrorResponse(VolleyError e) {
                                  // On a network error the listener is not notified; only the view
                                  // is updated.
                                  gallView.showPeripheries();
                                  Utils.logError(TAG, e.getMessage());
                                  ToastLocalDebug.showLong("error response");
                                  gallView.hideProgress();
                              }
                          });

      } else {
          // Without a device no request is made, and the view is brought to the same final state
          // the error path leaves, plus showing the list if data is loaded.
          gallView.showPeripheries();
          Utils.logError(TAG, "device is null");
          ToastLocalDebug.showLong("device is null");
          gallView.hideProgress();
          gallView.showListIfDataAreLoaded();
      }

  }

  /**
   * Removes the first requested HQ photo whose request is older than 5 minutes
   */
  public void checkHqTimeouts() {

    // Removes at most one expired entry per call. For example, a request made at time T expires
    // once the current time passes T plus HQ_REQUEST_TIMEOUT.
    if (GalleryModel.hqPhotoTimeouts != null) {
      Iterator<HqPhotoTimeout> iterator = GalleryModel.hqPhotoTimeouts.iterator();
      while (iterator.hasNext()) {
        HqPhotoTimeout hqTimeout = iterator.next();

        if (hqTimeout.getTimeOfRequest() + GalleryModel.HQ_REQUEST_TIMEOUT < System.currentTimeMillis()) {

          // The method returns right after removing through the collection, so the iterator is
          // never advanced after the list has changed.
          GalleryModel.hqPhotoTimeouts.remove(hqTimeout);
          return;
        }
      }
    }
  }


}
