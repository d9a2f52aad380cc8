/*
 * Shows photos and videos full screen in a swipeable pager, fed either from the shared gallery
 * list (with a loader page at each end that triggers loading of older or newer media) or from the
 * media of one shared event. Selecting a page sets the toolbar title and the HQ, share, remove and
 * more buttons, while MediaDetailPresenter does the network work and calls back through the
 * MediaDetailView methods. Page fragments report visibility and playback changes through one
 * shared MediaPageListener. A locked side drawer holds a detail fragment plus history and filter
 * views, and the activity serves as their data source. While resumed, a 15-second loop polls
 * pending HQ photo requests and a 30-second loop re-requests media still marked expected.
 */
package cz.talsazo.myjablotron.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.github.ybq.android.spinkit.SpinKitView;

import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.LockableViewPager;
import cz.talsazo.myjablotron.common.MediaDownloader;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.MediaDetailFragment;
import cz.talsazo.myjablotron.fragments.dialogs.EventsPickerFragment;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialogType;
import cz.talsazo.myjablotron.fragments.gallery.PhotoDetailFragment;
import cz.talsazo.myjablotron.fragments.gallery.VideoDetailFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.EventMediaStatus;
import cz.talsazo.myjablotron.model.HqPhotoTimeout;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.model.GalleryModel.MediaType;
import cz.talsazo.myjablotron.mvp.model.HistoryModel;
import cz.talsazo.myjablotron.mvp.presenter.gallery.MediaDetailPresenter;
import cz.talsazo.myjablotron.mvp.presenter.history.EventsFilterPresenter;
import cz.talsazo.myjablotron.mvp.presenter.history.HistoryPresenter;
import cz.talsazo.myjablotron.mvp.view.DrawerView;
import cz.talsazo.myjablotron.mvp.view.gallery.MediaDetailView;
import cz.talsazo.myjablotron.mvp.view.gallery.MediaPageView;

import io.swagger.client.model.EventmediaInner;
import io.swagger.client.model.EventstructureInner;
import io.swagger.client.model.GetPhotoParams.EventMediaQualityEnum;
import io.swagger.client.model.MediaDetailStructure;
import io.swagger.client.model.MediadetailstructureEvent;
import io.swagger.client.model.VideoverificationlistresponseDataPeriphery;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kswr.libs.utils.history.HistoryFragment;
import kswr.libs.utils.history.view.EventsFilterView;
import kswr.libs.utils.history.view.HistoryView;
import kswr.libs.utils.history.view.UtilsEventsFilterInterface;
import kswr.libs.utils.history.view.UtilsHistoryInterface;
import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

import static cz.talsazo.myjablotron.mvp.model.GalleryModel.MediaStatus.DELETED;
import static cz.talsazo.myjablotron.mvp.model.GalleryModel.MediaStatus.EXPECTED;
import static cz.talsazo.myjablotron.mvp.model.GalleryModel.MediaType.PICTURE;

/**
 * Pager positions map to data differently per mode: in gallery mode page p shows
 * GalleryModel.mediaList index p - 1, and pages 0 and count - 1 are loader placeholders; in event
 * mode page p shows GalleryModel.eventsList media index p directly. Every method that reads the
 * current medium applies this mapping, so changing the number of placeholder pages means changing
 * getCount, getItem, getMediaPositionById and all the "- 1" lookups together.
 */
public class MediaDetailActivity extends JAActivity
  implements MediaDetailView,
             View.OnClickListener,
             DeviceInterface.WaitFragmentInterface,
             DrawerView,
             UtilsHistoryInterface,
             UtilsEventsFilterInterface
{
  public static final String TAG = "MediaDetailActivity";
  /**
   * Broadcast sent locally after a medium is deleted in event mode (with a "deletedMediaId" extra)
   * and after notifyAdapter refreshes the pages (without extras).
   */
  public static final String ACTION_MEDIA_LIST_CHANGED_CONTENT = "mediaList-changed-content";
  /**
   * Local broadcast this activity listens for; each one received makes the pager rebuild its pages
   * from the shared model.
   */
  public static final String ACTION_MEDIA_CHANGED = "mediaList-changed";
  /**
   * The drawer is attached at the end edge, and every open, close and isDrawerOpen check uses this
   * same gravity.
   */
  private static final int DRAWER_POSITION = Gravity.END;
  /**
   * Fraction of the screen width given to the drawer in portrait; in landscape
   * setupNavigationDrawer uses half the width instead.
   */
  private final double drawerCoefficient = 0.85;
  /**
   * Delay in milliseconds between repeated requests made by newMediaRunnable, which is 30 seconds.
   */
  private final int newMediaRequestTime = 30 * 1000;
  private LockableViewPager mPager;
  private PagerAdapter mAdapter;
  private MediaDetailFragment mediaDetailFragment;
  private MediaDetailPresenter mPresenter;
  private HistoryPresenter historyPresenter;
  private EventsFilterPresenter eventsFilterPresenter;
  private DrawerLayout mDrawerLayout;
  private View mDrawerViewLayout;
  private String id;
  /**
   * Chooses the data source for every page: true reads GalleryModel.mediaList with loader pages,
   * false reads the media of GalleryModel.eventsList.
   */
  private boolean isGallery;
  private Device device;
  private int thumbnailWidth;
  private Toolbar mTopToolbar;
  private ViewPager.OnPageChangeListener pageChangeListener;
  private ImageView actionShare;
  private ImageView actionRemove;
  private FrameLayout actionRemoveLayout;
  private FrameLayout actionShareLayout;
  private ImageView actionMore;
  private SpinKitView actionHqSpinKit;
  private ImageView actionHq;
  private ImageView actionQuality;
  private ViewGroup actionsPanel;
  private RelativeLayout layoutHq;
  private boolean controlsVisible;
  private WaitDialog dialog;
  private MediaPageView.MediaPageListener mediaPageListener;
  /**
   * Pager index of the medium the activity was opened on; getItem resets it to -1 as soon as any
   * video fragment is built, so only a video created at this index before that moment is told it
   * is the first page.
   */
  private int firstPositionID;
  private boolean backEnabled = true;
  private TextView currentVideoTime;
  private TextView remainingVideoTime;
  /**
   * The first and last record timestamps, dates and id come from the launching intent or saved
   * state and are passed unchanged to mPresenter.update on every refresh tick.
   */
  private long firstRecordTimestamp = 0;
  private String firstRecordDate;
  private String firstRecordId = null;
  private long lastRecordTimestamp = 0;
  private String lastRecordDate;
  /**
   * Ids of media deleted while this activity is open; setAsDeleted appends to it.
   */
  private ArrayList<String> deletedMedia = new ArrayList<>();
  private String objectDeviceId;
  /**
   * Whether removal is offered; setRemoveMediaPermissions overwrites it from the matching
   * periphery, and setupIcons and pageSelected read it before showing the remove button.
   */
  private boolean canRemoveMedium = true;

  /**
   * refreshHandler is null whenever the refresh loop is stopped; both nextRun and the runnable
   * check it, so setting it to null ends the chain after the current tick.
   */
  private Handler refreshHandler;
  private Runnable refreshRunnable;

  /**
   * Page fragment that last reported itself current through onCurrentPageChanged; it stays null
   * until the first page reports, and the share, remove, save and picture-update paths dereference
   * it.
   */
  private MediaPageView currentPage;
  /**
   * Request code for the storage permission prompt; onRequestPermissionsResult only reacts to this
   * value.
   */
  private final int EXTERNAL_STORAGE_PERSSION_REQUEST_CODE = 1;
  /**
   * Created with the activity, so its callbacks run on the thread that built the activity; it only
   * ever carries newMediaRunnable.
   */
  private final Handler newMediaHandler = new Handler();

  /**
   * Asks the presenter for media before the first item of the shared gallery list, using that
   * item's date and id, then reschedules itself every newMediaRequestTime. It stops only when
   * pageSelected or onHandlerStop removes it, and it reads index 0, so it expects a non-empty
   * list.
   */
  final Runnable newMediaRunnable = new Runnable()
  {
    public void run()
    {
      mPresenter.getPreviousData(GalleryModel.mediaList.get(0).getDate(), GalleryModel.mediaList.get(0).getId());
      newMediaHandler.postDelayed(this, newMediaRequestTime);
    }
  };

  /**
   * True when the medium was opened as deleted or after setAsDeleted; nothing in this activity
   * sets it back to false, and setupIcons hides share and remove while it is true.
   */
  private boolean isDeleted;

  /**
   * True only when restored from saved state; onResume then rebuilds the pages unconditionally.
   */
  private boolean mIsRecreated;
  /**
   * The share choice is kept in fields so that, when the storage permission must be requested
   * first, onRequestPermissionsResult can resume saveMedia with the same target.
   */
  private MediaType chooseMediaType = null;
  private String choosedPackageName = null;
  private String choosedActivityInfoName = null;
  /**
   * Mirrors the drawer state through the drawer listener; read by isDrawerOpened.
   */
  private boolean drawerOpened = false;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    String eventsChecksum;

    super.onCreate(savedInstanceState);

    // On first launch all state comes from intent extras, with a default thumbnail width of 200;
    // after recreation the same keys are read back from the bundle written by onSaveInstanceState.
    if (savedInstanceState == null) {
      Intent intent = getIntent();
      id = intent.getStringExtra("id");
      objectDeviceId = intent.getStringExtra("objectDeviceId");
      isDeleted = intent.getBooleanExtra("isDeleted", false);
      device = (Device) intent.getSerializableExtra("device");
      isGallery = intent.getBooleanExtra("isGallery", false);
      thumbnailWidth = intent.getIntExtra("thumbnailWidth", 200);

      firstRecordTimestamp = intent.getLongExtra("firstRecordTimestamp", 0);
      lastRecordTimestamp = intent.getLongExtra("lastRecordTimestamp", 0);
      firstRecordDate = intent.getStringExtra("firstRecordDate");
      lastRecordDate = intent.getStringExtra("lastRecordDate");

      firstRecordId = intent.getStringExtra("firstId");

      mIsRecreated = false;
      eventsChecksum = intent.getStringExtra("eventsChecksum");
    } else {
      id = savedInstanceState.getString("id");
      objectDeviceId = savedInstanceState.getString("objectDeviceId");
      isDeleted = savedInstanceState.getBoolean("isDeleted", false);
      device = (Device) savedInstanceState.getSerializable("device");
      isGallery = savedInstanceState.getBoolean("isGallery");
      mIsRecreated = savedInstanceState.getBoolean("isRecreated");
      thumbnailWidth = savedInstanceState.getInt("thumbnailWidth");

      firstRecordTimestamp = savedInstanceState.getLong("firstRecordTimestamp", 0);
      lastRecordTimestamp = savedInstanceState.getLong("lastRecordTimestamp", 0);
      firstRecordDate = savedInstanceState.getString("firstRecordDate");
      lastRecordDate = savedInstanceState.getString("lastRecordDate");

      firstRecordId = savedInstanceState.getString("firstId");

      eventsChecksum = savedInstanceState.getString("eventsChecksum");
    }

    // The layout must be set before any findViewById below, and the top bar before the page
    // listener, whose callbacks touch the toolbar.
    setContentView(R.layout.activity_media_detail);
    setupTopActionBar();

    currentVideoTime = (TextView) findViewById(R.id.media_detail_video_currentTime);
    remainingVideoTime = (TextView) findViewById(R.id.media_detail_video_totalTime);
    // The shared page listener is created before the adapter because getItem hands it to every
    // photo and video fragment it builds.
    addMediaPagerListener();
    mPager = (LockableViewPager) findViewById(R.id.pager);
    mAdapter = new PagerAdapter(getSupportFragmentManager());
    mPager.setAdapter(mAdapter);
    // Keeps up to three pages on each side of the current one alive, so nearby fragments keep
    // their state while swiping.
    mPager.setOffscreenPageLimit(3);
    mPager.requestLayout();
    // The presenter receives the events checksum read above from the intent or the restored
    // bundle.
    mPresenter = new MediaDetailPresenter(this, eventsChecksum);
    // Kept in a field so onCreate and notifyAdapter can run page selection directly without
    // waiting for the pager to fire it.
    pageChangeListener =
      new ViewPager.OnPageChangeListener()
      {
        @Override
        public void onPageSelected(int position)
        {
          pageSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
      };
    mPager.addOnPageChangeListener(pageChangeListener);
    mPresenter.initialize();
    // Periphery permissions are downloaded only in gallery mode, only when the shared list is
    // missing or empty, and never for the OASIS device type.
    if (isGallery) {
      if ((GalleryModel.peripheries == null || GalleryModel.peripheries.isEmpty()) && device.type != Device.DeviceType.OASIS) {
        mPresenter.downloadPeripheriesFromNewAPI(device);
      }
    }

    mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    setupNavigationDrawer();
    setupIcons();
    // Resolves the opened media id to a pager index; in gallery mode an unknown id falls back to
    // page 1, the first real medium, and in event mode to page 0.
    firstPositionID = getMediaPositionById(id);
    mPager.setCurrentItem(firstPositionID);
    // Page setup is run explicitly because ViewPager only fires onPageSelected when the item
    // actually changes; opening on page 0 in event mode would otherwise leave the title and
    // buttons unset.
    pageChangeListener.onPageSelected(mPager.getCurrentItem());
    controlsVisible = true;
    // Registered here and unregistered in onDestroy, so adapter refreshes follow model changes for
    // the whole life of the activity.
    LocalBroadcastManager.getInstance(this).registerReceiver(
      mMessageReceiver, new IntentFilter(ACTION_MEDIA_CHANGED));
  }

  /**
   * Builds an explicit ACTION_SEND intent aimed at one chosen activity, attaches the media uri as
   * the stream extra and starts it in a new task from this activity's context.
   */
  @Override
  public void openShareIntent(String finalPackageName, String activityInfoName, String intentType, Uri uri)
  {
    Intent sendIntent = new Intent();
    sendIntent.setComponent(new ComponentName(finalPackageName, activityInfoName));
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.setType(intentType);
    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
    sendIntent.setPackage(finalPackageName);
    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getActivityContext().startActivity(sendIntent);
  }

  /**
   * Looks up the action views again and re-attaches click listeners on each call; it runs from
   * onCreate, pageSelected, setAsDeleted and setRemoveMediaPermissions, so it must stay
   * repeatable.
   */
  private void setupIcons()
  {
    actionsPanel = (ViewGroup) findViewById(R.id.media_detail_actions_panel);

    layoutHq = (RelativeLayout) findViewById(R.id.media_detail_action_hq_layout);

    actionShareLayout = (FrameLayout) findViewById(R.id.media_detail_action_share_layout);
    actionShare = (ImageView) findViewById(R.id.media_detail_action_share);
    // Read as (current page deleted) or (activity deleted); share is only hidden here, and
    // showShareButton elsewhere makes it visible again.
    if (currentPage != null && currentPage.isDeleted() || isDeleted) {
      actionShareLayout.setVisibility(View.GONE);
    } else {
      actionShare.setOnClickListener(this);
    }

    actionRemoveLayout = (FrameLayout) findViewById(R.id.media_detail_action_remove_layout);
    actionRemove = (ImageView) findViewById(R.id.media_detail_action_remove);
    // Remove gets a listener only when removal is permitted, the current page is not deleted and
    // the activity is not in deleted state; otherwise its whole layout is hidden.
    if (canRemoveMedium && (currentPage == null || !currentPage.isDeleted()) && !isDeleted) {
      actionRemove.setOnClickListener(this);
    } else {
      actionRemoveLayout.setVisibility(View.GONE);
    }

    actionHqSpinKit = (SpinKitView) findViewById(R.id.media_detail_action_hq_spinKitView);
    actionHq = (ImageView) findViewById(R.id.media_detail_action_hq_button);
    actionHq.setOnClickListener(this);
    // With the HQ photo feature turned off in the build config, the HQ controls start hidden, and
    // every show method below hides them again anyway.
    if (!BuildConfig.FEATURE_HQ_PHOTO) {
      hideHqButton();
    }

    actionQuality = (ImageView) findViewById(R.id.media_detail_action_quality);
    actionQuality.setOnClickListener(this);
    actionMore = (ImageView) findViewById(R.id.media_detail_action_more);
    actionMore.setOnClickListener(this);
  }

  @Override
  protected void onDestroy()
  {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    super.onDestroy();
  }

  /**
   * Sizes the drawer from the screen width: in landscape it takes half, so 1920 px gives 960 px;
   * in portrait it takes drawerCoefficient, so 1080 px gives (int)(1080 * 0.85) = 918 px.
   */
  private void setupNavigationDrawer()
  {
    mDrawerViewLayout = findViewById(R.id.navigationDrawerContainer);
    WindowManager windowService = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
    int rotation = windowService.getDefaultDisplay().getRotation();
    if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
      int widthPixels = getResources().getDisplayMetrics().widthPixels;
      int drawerWidth = widthPixels / 2;
      DrawerLayout.LayoutParams drawerLayoutParams = (DrawerLayout.LayoutParams) mDrawerViewLayout.getLayoutParams();
      drawerLayoutParams.width = drawerWidth;
      mDrawerViewLayout.setLayoutParams(drawerLayoutParams);
    } else {
      int widthPixels = getResources().getDisplayMetrics().widthPixels;
      int drawerWidth = (int) (widthPixels * drawerCoefficient);
      DrawerLayout.LayoutParams drawerLayoutParams = (DrawerLayout.LayoutParams) mDrawerViewLayout.getLayoutParams();
      drawerLayoutParams.width = drawerWidth;
      mDrawerViewLayout.setLayoutParams(drawerLayoutParams);
    }
    // Locked closed so the drawer cannot be swiped open; the "more" action in onClick is the only
    // place that opens it.
    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mDrawerViewLayout);
    mDrawerLayout.setFocusableInTouchMode(false);
    mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener()
    {
      @Override
      public void onDrawerSlide(@NonNull View drawerView, float slideOffset)
      {

      }

      @Override
      public void onDrawerOpened(@NonNull View drawerView)
      {
        drawerOpened = true;
      }

      @Override
      public void onDrawerClosed(@NonNull View drawerView)
      {
        drawerOpened = false;
      }

      @Override
      public void onDrawerStateChanged(int newState)
      {

      }
    });
  }

  /**
   * Gathers the current medium and its event fields and pushes them into the drawer's
   * MediaDetailFragment, creating it on first use and updating it afterwards; it runs each time a
   * page reports itself current.
   */
  public void changeRightDrawerLayout()
  {
    String eventId;
    String invokerName;
    String mediaDate;
    String eventDate;
    String eventText;
    String sectionName;
    String eventInvokerName;
    boolean isUserEvent = false;

    if (isGallery) {
      // Subtracts the leading loader page to reach the list index.
      int galleryCurrentPosition = getPagerPosition() - 1;
      // An index past the end of the list is logged and reported as a debug toast, and the drawer
      // keeps its previous content.
      if (galleryCurrentPosition >= GalleryModel.mediaList.size()) {
        Log.e(TAG, "wrong list index for GalleryModel.mediaList");
        ToastLocalDebug.showLong("wrong list index for GalleryModel.mediaList");
        return;
      }
      MediaDetailStructure media = GalleryModel.mediaList.get(galleryCurrentPosition);
      eventId = media.getId();
      invokerName = media.getInvokerName();
      mediaDate = media.getDate();
      MediadetailstructureEvent event = media.getEvent();
      eventText = null;
      eventDate = null;
      sectionName = null;
      eventInvokerName = null;
      // A medium without an event leaves event text, date, section and invoker null, and the
      // user-event flag false.
      if (event != null) {
        eventText = media.getEvent().getEventText();
        eventDate = media.getEvent().getDate();
        sectionName = media.getEvent().getSectionName();
        eventInvokerName = media.getEvent().getInvokerName();
        // The event counts as a user event only when its invoker type equals "USER", ignoring
        // case.
        if (media.getEvent().getInvokerType() != null && media.getEvent().getInvokerType().equalsIgnoreCase("USER")) {
          isUserEvent = true;
        }
      }
    } else {
      // In event mode all event fields come from the single shared event; only the invoker name is
      // taken from the current medium.
      eventId = GalleryModel.eventsList.getId();
      invokerName = GalleryModel.eventsList.getMedia().get(getPagerPosition()).getInvokerName();
      mediaDate = GalleryModel.eventsList.getDate();
      eventDate = GalleryModel.eventsList.getDate();
      eventText = GalleryModel.eventsList.getEventText();
      sectionName = GalleryModel.eventsList.getSectionName();
      eventInvokerName = GalleryModel.eventsList.getInvokerName();
      if (GalleryModel.eventsList.getInvokerType() != null && GalleryModel.eventsList.getInvokerType().equalsIgnoreCase("USER")) {
        isUserEvent = true;
      }
    }

    // The fragment is created once with the device zone offset and reused afterwards, so later
    // pages only update its fields.
    if (mediaDetailFragment == null) {
      mediaDetailFragment = MediaDetailFragment.newInstance(eventId, invokerName, mediaDate, eventDate, eventText, sectionName, eventInvokerName, isUserEvent, getZoneOffset());
    } else {
      mediaDetailFragment.setupMediaDetailFragment(eventId, invokerName, mediaDate, eventDate, eventText, sectionName, eventInvokerName, isUserEvent);
    }
    Utils.replaceFragment(getSupportFragmentManager(), mediaDetailFragment, R.id.navigationDrawerContainer, "MediaDetailFragment", false);
    // Runs the replace immediately so the fragment is attached before getEventsFilterView looks it
    // up in the drawer container; the filter presenter built next receives null if that fragment
    // is not an EventsFilterView.
    getSupportFragmentManager().executePendingTransactions();
    eventsFilterPresenter = new EventsFilterPresenter(getEventsFilterView(), getDeviceType());
  }

  /**
   * Builds the single listener shared by all page fragments; through it a page reports becoming
   * current, toggles the overlay controls, reports video times and asks the activity to switch the
   * HQ, share, remove and more buttons.
   */
  private void addMediaPagerListener()
  {
    mediaPageListener = new MediaPageView.MediaPageListener()
    {
      @Override
      public void onCurrentPageChanged(MediaPageView newPage)
      {
        // currentPage must be updated before the drawer refresh, because other callbacks and
        // actions work on currentPage.
        currentPage = newPage;
        changeRightDrawerLayout();
      }

      @Override
      public void onShowControls(boolean videoTimeVisibility)
      {
        controlsVisible = true;
        actionsPanel.setVisibility(View.VISIBLE);
        mTopToolbar.setVisibility(View.VISIBLE);
        if (videoTimeVisibility) {
          // Video times are shown unless the current page is deleted, except that an activity
          // already in deleted state still shows them.
          if (currentPage == null || !currentPage.isDeleted() || isDeleted) {
            currentVideoTime.setVisibility(View.VISIBLE);
            remainingVideoTime.setVisibility(View.VISIBLE);
          }
        } else {
          currentVideoTime.setVisibility(View.GONE);
          remainingVideoTime.setVisibility(View.GONE);
        }
      }

      @Override
      public void onHideControls()
      {
        controlsVisible = false;
        mTopToolbar.setVisibility(View.GONE);
        actionsPanel.setVisibility(View.GONE);
        currentVideoTime.setVisibility(View.GONE);
        remainingVideoTime.setVisibility(View.GONE);
      }

      @Override
      public void onToggleControlsVisibility(boolean videoTimeVisibility)
      {
        // Toggles on the activity's own controlsVisible flag, so every page shares one visibility
        // state.
        if (controlsVisible)
          onHideControls();
        else
          onShowControls(videoTimeVisibility);
      }

      @Override
      public void onVideoCurrentTimeChanged(String text)
      {
        currentVideoTime.setText(text);
      }

      @Override
      public void onVideoRemainingTimeChanged(String text)
      {
        remainingVideoTime.setText(text);
      }

      @Override
      public void onSetVideoTimeVisibility(boolean visible)
      {
        if (visible) {
          currentVideoTime.setVisibility(View.VISIBLE);
          remainingVideoTime.setVisibility(View.VISIBLE);
        } else {
          currentVideoTime.setVisibility(View.GONE);
          remainingVideoTime.setVisibility(View.GONE);
        }
      }

      // Tells a page whether video controls apply: always yes in deleted state, otherwise only
      // when a video url is known for the current medium. Loader pages have no url, so with 3
      // gallery items (5 pages) only pages 1 to 3 can answer yes. A missing list or a missing
      // videoUrls entry raises a NullPointerException, which is treated as no.
      @Override
      public boolean isControlsAvailable()
      {
        if (isDeleted)
          return true;
        
        Uri videoUri = null;
        if (isGallery) {
          String videoUrl;
          try {
            int currentPosition = getPagerPosition();
            if(currentPosition <= 0 || currentPosition >= getPagesCount() - 1) {
              videoUrl = null;
            } else {
              String id = GalleryModel.mediaList.get(currentPosition - 1).getId();
              videoUrl = GalleryModel.videoUrls.get(id).url;
            }
          } catch (NullPointerException e) {
            return false;
          }
          videoUri = videoUrl != null ? Uri.parse(videoUrl) : null;
        } else {
          String videoUrl;
          try {
            String id = GalleryModel.eventsList.getMedia().get(getPagerPosition()).getId();
            videoUrl = GalleryModel.videoUrls.get(id).url;
          } catch (NullPointerException e) {
            return false;
          }
          videoUri = videoUrl != null ? Uri.parse(videoUrl) : null;
        }
        return videoUri != null;
      }

      @Override
      public void onHideHqButton()
      {
        hideHqButton();
      }

      @Override
      public void onShowHqRequestButton()
      {
        showSdButton();
      }

      @Override
      public void onShowHqProgressButton()
      {
        showHqLoadingButton();
      }

      @Override
      public void onShowHqQualityButton()
      {
        showHqButton();
      }

      @Override
      public void onShowShareButton()
      {
        showShareButton();
      }

      @Override
      public void onHideShareButton()
      {
        hideShareButton();
      }

      @Override
      public void onShowRemoveButton()
      {
        showRemoveButton();
      }

      @Override
      public void onHideRemoveButton()
      {
        hideRemoveButton();
      }

      @Override
      public void onShowMoreButton()
      {
        View actionMoreLayout = findViewById(R.id.media_detail_action_more_layout);
        actionMoreLayout.setVisibility(View.VISIBLE);
      }

      @Override
      public void onHideMoreButton()
      {
        View actionMoreLayout = findViewById(R.id.media_detail_action_more_layout);
        actionMoreLayout.setVisibility(View.GONE);
      }
    };
  }

  /**
   * Sets the pager's swipe flag directly; calls made before the pager exists are ignored.
   */
  public void setSwipeEnabled(boolean enabled)
  {
    if (mPager != null)
      mPager.swipeAllowed = enabled;
  }

  /**
   * Writes the same keys that onCreate reads back, and marks the state as recreated so onResume
   * rebuilds the pages.
   */
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putSerializable("device", device);
    outState.putString("id", id);
    outState.putBoolean("isGallery", isGallery);
    outState.putBoolean("isRecreated", true);
    outState.putInt("thumbnailWidth", thumbnailWidth);
    outState.putString("objectDeviceId", objectDeviceId);
    outState.putBoolean("isDeleted", isDeleted);
    outState.putLong("firstRecordTimestamp", firstRecordTimestamp);
    outState.putLong("lastRecordTimestamp", lastRecordTimestamp);
    outState.putString("firstRecordDate", firstRecordDate);
    outState.putString("lastRecordDate", lastRecordDate);
    outState.putString("firstId", firstRecordId);
    // The checksum saved is always the launching intent's extra, not any value the presenter may
    // have received since.
    outState.putString("eventsChecksum", getIntent().getStringExtra("eventsChecksum"));
  }

  /**
   * Starts the 15-second refresh loop and rebuilds the pages if the shared model changed while
   * paused: in gallery mode 10 media should give 12 pages, and any other count triggers a rebuild.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    onHandlerStart();
    if (mIsRecreated) {
      mAdapter.notifyDataSetChanged();
    } else if (isGallery) {
      if (GalleryModel.mediaList != null && GalleryModel.mediaList.size() + 2 != mAdapter.getCount())
        mAdapter.notifyDataSetChanged();
    } else {
      if (GalleryModel.eventsList != null && GalleryModel.eventsList.getMedia().size() != mAdapter.getCount())
        mAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onPause()
  {
    // onPause and onStop both stop the loops; the second call finds refreshHandler already null
    // and only repeats the removal of callbacks.
    super.onPause();
    onHandlerStop();
  }

  @Override
  public void onStop()
  {
    super.onStop();
    onHandlerStop();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId()) {
      // The toolbar's up arrow closes the activity.
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /*
   * Methods for refresh data
   */
  public void onHandlerStart()
  {
    // A fresh handler and runnable are made on each start. A tick calls mPresenter.update only
    // when the HQ feature is on and HQ requests are pending, then schedules the next tick;
    // onHandlerStop ends the chain by nulling refreshHandler.
    refreshHandler = new Handler();
    refreshRunnable = new Runnable()
    {
      public void run()
      {
        if (refreshHandler != null) {

          if (BuildConfig.FEATURE_HQ_PHOTO && GalleryModel.hqPhotoTimeouts != null && GalleryModel.hqPhotoTimeouts.size() > 0) {
            mPresenter.update(isGallery, firstRecordId, firstRecordDate, lastRecordDate, firstRecordTimestamp, lastRecordTimestamp);
          }

          // next
          nextRun(false);
        }
      }
    };
    // first
    nextRun(false);
  }

  /**
   * Cancels the pending refresh tick, nulls the handler so any tick already running does not
   * reschedule, and also cancels the repeated new-media request.
   */
  public void onHandlerStop()
  {
    if (refreshHandler != null && refreshRunnable != null) {
      refreshHandler.removeCallbacks(refreshRunnable);
    }
    refreshHandler = null;
    newMediaHandler.removeCallbacks(newMediaRunnable);
  }

  /**
   * Schedules the next refresh tick immediately when now is true, otherwise after 15000 ms; it
   * does nothing while the loop is stopped.
   */
  @Override
  public void nextRun(boolean now)
  {
    if (refreshHandler != null) {
      int time = now ? 0 : 15000;
      refreshHandler.postDelayed(refreshRunnable, time);
    }
  }

  /**
   * A new picture url is applied only when the visible page shows that media id; other pages keep
   * their old image.
   */
  @Override
  public void updatePicture(String id, String imageUrl)
  {
    if (currentPage.getMediaId().equals(id))
      currentPage.updatePicture(imageUrl);
  }

  /**
   * On arrival of an HD photo, marks the current medium as HD in the shared model and shows the HQ
   * badge, but only when the id matches the visible medium; gallery loader pages are ignored.
   */
  @Override
  public void setHqLoaded(String photoId)
  {
    if (isGallery && isLoaderPage())
      return;
    if (isGallery) {
      MediaDetailStructure mediaData = GalleryModel.mediaList.get(getPagerPosition() - 1); //-1 is needed because first position in viewpager is dummy photo (loading icon)
      if (mediaData.getId().equals(photoId)) {
        mediaData.setQuality(EventMediaQualityEnum.HD);
        showHqButton();
      }
    } else {
      EventmediaInner mediaTcuData = GalleryModel.eventsList.getMedia().get(getPagerPosition());
      if (mediaTcuData.getId().equals(photoId)) {
        mediaTcuData.setQuality(EventMediaQualityEnum.HD);
        showHqButton();
      }
    }
  }

  /**
   * When an HQ request times out for the visible medium, the request button comes back and a long
   * toast reports the failure; the message format gets one fixed string argument. Other media and
   * gallery loader pages are left alone.
   */
  @Override
  @SuppressLint("StringFormatInvalid")
  public void onHqTimeout(String photoId)
  {
    if (isGallery && isLoaderPage())
      return;
    if (isGallery) {
      MediaDetailStructure mediaData = GalleryModel.mediaList.get(getPagerPosition() - 1); //-1 is needed because first position in viewpager is dummy photo (loading icon)
      if (mediaData.getId().equals(photoId)) {
        showSdButton();
        String errorMessage = String.format(getString(R.string.devices_detail_pictures_message_error_download_hq), "Example Energy");
        Utils.showToast(errorMessage, Toast.LENGTH_LONG);
      }
    } else {
      EventmediaInner mediaTcuData = GalleryModel.eventsList.getMedia().get(getPagerPosition());
      if (mediaTcuData.getId().equals(photoId)) {
        showSdButton();
        String errorMessage = String.format(getString(R.string.devices_detail_pictures_message_error_download_hq), "Example Energy");
        Utils.showToast(errorMessage, Toast.LENGTH_LONG);
      }
    }
  }

  /**
   * Removes the pending entry by building a HqPhotoTimeout from the id alone, so removal depends
   * on HqPhotoTimeout equality matching on the id.
   */
  @Override
  public void removeMediaRequest(String photoId)
  {
    GalleryModel.hqPhotoTimeouts.remove(new HqPhotoTimeout(photoId));
  }

  /**
   * Runs for every selected page: in gallery mode it may request more media and arms or cancels
   * the repeated request, then in either mode it sets the title and the HQ, share, remove and more
   * buttons from the selected medium's quality, status, type and permissions.
   */
  private void pageSelected(int position)
  {
    if (isGallery) {
      boolean newRequest = false;
      // On the leading loader page, the list is scanned from the start past media still marked
      // EXPECTED, and older data is requested from the first one that is not; statuses [EXPECTED,
      // EXPECTED, ready] request from index 2. If every item is expected, or a null entry is hit,
      // nothing is requested, and nothing happens while a load is already in flight.
      if (position == 0) {
        if (!GalleryModel.loadRequest && GalleryModel.mediaList != null) {
          boolean exit = false;
          int i = 0;
          while (!exit && i < GalleryModel.mediaList.size()) {
            if (GalleryModel.mediaList.get(i) != null && GalleryModel.mediaList.get(i).getStatus().equals(EXPECTED.name())) {
              i++;
            } else {
              if (GalleryModel.mediaList.get(i) != null) {
                mPresenter.getPreviousData(GalleryModel.mediaList.get(i).getDate(), GalleryModel.mediaList.get(i).getId());
              }
              exit = true;
            }
          }
        }
      } else if (position == mAdapter.getCount() - 1) {
        if (!GalleryModel.loadRequest && GalleryModel.mediaList != null && GalleryModel.mediaList.get(GalleryModel.mediaList.size() - 1) != null) {
          mPresenter.getNextData(GalleryModel.mediaList.get(GalleryModel.mediaList.size() - 1).getDate(), GalleryModel.mediaList.get(GalleryModel.mediaList.size() - 1).getId());
        }
      } else {
        // On a real page, only the selected item (index position - 1) is checked; if it is still
        // EXPECTED, data is requested around it and newRequest arms the 30-second repeat.
        for (int i = 0; i < GalleryModel.mediaList.size(); i++) {
          MediaDetailStructure mediaData = GalleryModel.mediaList.get(i);
          if (mediaData != null && mediaData.getStatus().equals(EXPECTED.name())) {
            if (i == position - 1) {
              mPresenter.getPreviousData(mediaData.getDate(), mediaData.getId());
              newRequest = true;
            }
          }
        }
      }
      // Any page that did not start a request cancels the repeat, so the polling only continues
      // while an expected medium stays selected.
      if (newRequest)
        newMediaHandler.postDelayed(newMediaRunnable, newMediaRequestTime);
      else
        newMediaHandler.removeCallbacks(newMediaRunnable);

      // Loader pages show an empty title; real media show the formatted day and time, with the
      // invoker name on a second line when one is present.
      if (position == 0 || position == mAdapter.getCount() - 1) {
        setTopActionBarTitle("");
      } else {
        MediaDetailStructure mediaData = GalleryModel.mediaList.get(position - 1);
        if (mediaData != null) {
          if (mediaData.getInvokerName() != null && !mediaData.getInvokerName().isEmpty()) {
            setTopActionBarTitle(TextHelper.formatDayAndTime(mediaData.getDate(), getZoneOffset()) + "\n" + mediaData.getInvokerName());
          } else {
            setTopActionBarTitle(TextHelper.formatDayAndTime(mediaData.getDate(), getZoneOffset()));
          }
          // An HQ request counts as pending when the medium's id appears in the shared
          // hqPhotoTimeouts list.
          boolean photoHDRequested = false;
          if (GalleryModel.hqPhotoTimeouts != null) {
            for (HqPhotoTimeout hqPhotoTimeout : GalleryModel.hqPhotoTimeouts) {
              if (mediaData.getId().equals(hqPhotoTimeout.getId()))
                photoHDRequested = true;
            }
          }
          // The HQ button has four states: SD without a pending request offers the request, SD
          // with a pending request shows progress, HD shows the quality badge, and any other
          // quality hides it.
          if (mediaData.getQuality() == EventMediaQualityEnum.SD && !photoHDRequested) {
            mediaPageListener.onShowHqRequestButton();
          } else if (mediaData.getQuality() == EventMediaQualityEnum.SD && photoHDRequested) {
            mediaPageListener.onShowHqProgressButton();
          } else if (mediaData.getQuality() == EventMediaQualityEnum.HD) {
            mediaPageListener.onShowHqQualityButton();
          } else {
            mediaPageListener.onHideHqButton();
          }
          // A deleted medium hides share, remove, more and HQ.
          if (mediaData.getStatus().equals(DELETED.name())) {
            mediaPageListener.onHideShareButton();
            mediaPageListener.onHideRemoveButton();
            mediaPageListener.onHideMoreButton();
            hideHqButton();
            hideShareButton();
          } else {
            mediaPageListener.onShowShareButton();
            // objectDeviceId must be set before setupIcons and the permission lookups below,
            // because both match peripheries by it.
            objectDeviceId = mediaData.getObjectDeviceId();
            setupIcons();
            if (canRemoveMedium) {
              mediaPageListener.onShowRemoveButton();
            }
            showShareButton();
            mediaPageListener.onShowMoreButton();
            // Removal then also needs the periphery's permission for the media type: takePicture
            // for pictures and createVideoclip for videos.
            if (MediaType.fromString(mediaData.getType()) == MediaType.PICTURE) {
              if (!getRemoveImagePermissions()) {
                hideRemoveButton();
              }
            } else if (MediaType.fromString(mediaData.getType()) == MediaType.VIDEO) {
              if (!getRemoveVideoPermissions()) {
                hideRemoveButton();
              }
            }
          }
        }
      }
    } else {
      // Event mode reads the same shared event for every page and only indexes its media list by
      // position.
      if (GalleryModel.eventsList != null && GalleryModel.eventsList.getMedia() != null && GalleryModel.eventsList.getMedia().get(position) != null) {
        EventmediaInner mediaTcuData = GalleryModel.eventsList.getMedia().get(position);
        if (mediaTcuData != null) {
          if (mediaTcuData.getInvokerName() != null && !mediaTcuData.getInvokerName().isEmpty()) {
            setTopActionBarTitle(TextHelper.formatDayAndTime(mediaTcuData.getDate(), getZoneOffset()) + "\n" + mediaTcuData.getInvokerName());
          } else {
            setTopActionBarTitle(TextHelper.formatDayAndTime(mediaTcuData.getDate(), getZoneOffset()));
          }
          boolean photoHDRequested = false;
          if (GalleryModel.hqPhotoTimeouts != null) {
            for (HqPhotoTimeout hqPhotoTimeout : GalleryModel.hqPhotoTimeouts) {
              if (mediaTcuData.getId().equals(hqPhotoTimeout.getId()))
                photoHDRequested = true;
            }
          }
          // In deleted state the HQ button is left as setAsDeleted or setupIcons set it.
          if (!isDeleted) {
            if (mediaTcuData.getQuality() == EventMediaQualityEnum.SD && !photoHDRequested) {
              mediaPageListener.onShowHqRequestButton();
            } else if (mediaTcuData.getQuality() == EventMediaQualityEnum.SD && photoHDRequested) {
              mediaPageListener.onShowHqProgressButton();
            } else if (mediaTcuData.getQuality() == EventMediaQualityEnum.HD) {
              mediaPageListener.onShowHqQualityButton();
            } else {
              mediaPageListener.onHideHqButton();
            }
          }
          if (mediaTcuData.getStatus().equals(DELETED.name())) {
            mediaPageListener.onHideShareButton();
            mediaPageListener.onHideRemoveButton();
            mediaPageListener.onHideMoreButton();
          } else {
            mediaPageListener.onShowShareButton();
            mediaPageListener.onShowMoreButton();
            // In event mode removal is offered only for media that are not pictures; pictures
            // always hide the remove button.
            if (MediaType.fromString(mediaTcuData.getType()) != MediaType.PICTURE) {
              mediaPageListener.onShowRemoveButton();
              mediaPageListener.onShowMoreButton();
            } else {
              mediaPageListener.onHideRemoveButton();
            }
          }
        }
      }
    }
  }

  /**
   * Returns the takePicture permission of the first periphery whose objectDeviceId equals the
   * current one; with no peripheries or no match the answer is false.
   */
  public boolean getRemoveImagePermissions()
  {
    boolean removeImagePermissions = false;
    if (GalleryModel.peripheries != null && GalleryModel.peripheries.size() > 0) {
      for (VideoverificationlistresponseDataPeriphery periphery : GalleryModel.peripheries) {
        if (periphery.getObjectDeviceId().equals(objectDeviceId)) {
          removeImagePermissions = periphery.getPermission().getTakePicture();
          return removeImagePermissions;
        }
      }
    }
    return removeImagePermissions;
  }

  /**
   * Same lookup as getRemoveImagePermissions, returning the createVideoclip permission instead.
   */
  public boolean getRemoveVideoPermissions()
  {
    boolean removeVideoPermissions = false;
    if (GalleryModel.peripheries != null && GalleryModel.peripheries.size() > 0) {
      for (VideoverificationlistresponseDataPeriphery periphery : GalleryModel.peripheries) {
        if (periphery.getObjectDeviceId().equals(objectDeviceId)) {
          removeVideoPermissions = periphery.getPermission().getCreateVideoclip();
          return removeVideoPermissions;
        }
      }
    }
    return removeVideoPermissions;
  }

  /**
   * Sets canRemoveMedium from the createVideoclip permission of the first matching periphery and
   * rebuilds the icons only when the value changes; with no match the flag keeps its current
   * value.
   */
  @Override
  public void setRemoveMediaPermissions()
  {
    if (GalleryModel.peripheries != null && GalleryModel.peripheries.size() > 0) {
      for (VideoverificationlistresponseDataPeriphery periphery : GalleryModel.peripheries) {
        if (periphery.getObjectDeviceId().equals(objectDeviceId)) {
          {
            boolean removeImagePermissions = periphery.getPermission().getCreateVideoclip();
            if (canRemoveMedium != removeImagePermissions) {
              canRemoveMedium = removeImagePermissions;
              setupIcons();
            }
            return;
          }
        }
      }
    }
  }

  /**
   * The custom title view set here holds the TextView that setTopActionBarTitle writes into; the
   * default title is cleared so only that view shows text.
   */
  private void setupTopActionBar()
  {
    mTopToolbar = (Toolbar) findViewById(R.id.top_toolbar);
    setSupportActionBar(mTopToolbar);

    // left main button
    getSupportActionBar().setTitle(null);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_media_back);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // custom
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setCustomView(R.layout.actionbar_gallery_detail_text_title);
  }

  private void setTopActionBarTitle(String text)
  {
    TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text_title);
    title.setText(text);
  }

  @Override
  public Device getDevice()
  {
    return device;
  }

  @Override
  public void setDevice(Device device)
  {
    this.device = device;
  }

  /**
   * Marks the visible medium deleted in this order: activity flag, page display, HQ button, id
   * record and the shared model status at the current pager position. Event mode also rebuilds the
   * pages and broadcasts the deleted id. The final setupIcons hides share and remove because
   * isDeleted is now true. The caller's mediaId is assumed to be the visible page's medium.
   */
  @Override
  public void setAsDeleted(String mediaId)
  {
    isDeleted = true;
    Log.d(TAG, "setAsDeleted: " + mediaId);
    currentPage.setAsDeleted();
    hideHqButton();
    deletedMedia.add(mediaId);
    if (isGallery) {
      GalleryModel.mediaList.get(getPagerPosition() - 1).setStatus(DELETED.name());
    } else {
      GalleryModel.eventsList.getMedia().get(getPagerPosition()).setStatus(DELETED.name());
      mAdapter.notifyDataSetChanged();
      Intent intent = new Intent(ACTION_MEDIA_LIST_CHANGED_CONTENT);
      intent.putExtra("deletedMediaId", mediaId);
      LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    setupIcons();
  }

  /**
   * Rebuilds all pages with fresh fragments: the id shift in notifyChangeInPosition stops the
   * pager from reattaching old fragments under the same tags. The current page is then re-selected
   * so title and buttons match the new data, and listeners are told through a content-changed
   * broadcast.
   */
  @Override
  public void notifyAdapter()
  {
    if (mAdapter == null) {
      mAdapter = new PagerAdapter(getSupportFragmentManager());
    }
    mAdapter.notifyChangeInPosition(1);
    mAdapter.notifyDataSetChanged();
    pageChangeListener.onPageSelected(mPager.getCurrentItem());
    Intent intent = new Intent(ACTION_MEDIA_LIST_CHANGED_CONTENT);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  /**
   * Any ACTION_MEDIA_CHANGED broadcast rebuilds the pages from the shared model; it is ignored
   * before the adapter exists.
   */
  private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      Log.d(TAG, "onReceive: " + ACTION_MEDIA_CHANGED);
      if (mAdapter != null) {
        mAdapter.notifyDataSetChanged();
      }
    }
  };

  /**
   * Gallery mode adds 1 for the leading loader page, so an id at list index 4 opens page 5; an
   * unknown id gives page 1. Event mode returns the list index, or 0 when the id is not found.
   */
  @Override
  public int getMediaPositionById(String mediaID)
  {
    if (isGallery) {
      if (GalleryModel.mediaList != null) {
        for (int i = 0; i < GalleryModel.mediaList.size(); i++) {
          if (GalleryModel.mediaList.get(i) != null && mediaID.equals(GalleryModel.mediaList.get(i).getId())) {
            return i + 1;
          }
        }
      }
      return 1;
    } else {
      if (GalleryModel.eventsList != null) {
        for (int i = 0; i < GalleryModel.eventsList.getMedia().size(); i++) {
          if (GalleryModel.eventsList.getMedia().get(i) != null && mediaID.equals(GalleryModel.eventsList.getMedia().get(i).getId())) {
            return i;
          }
        }
      }
      return 0;
    }
  }

  @Override
  public boolean isCurrentPage(Fragment page)
  {
    return currentPage != null && currentPage.equals(page);
  }

  @Override
  public boolean isControlsVisible()
  {
    return controlsVisible;
  }

  @Override
  public void showToast(int messageId)
  {
    String message = getString(messageId);
    Utils.showToast(message, Toast.LENGTH_LONG);
  }

  @Override
  public void showToast(String message)
  {
    Utils.showToast(message, Toast.LENGTH_LONG);
  }

  /**
   * Every "current medium" lookup in this activity starts from this raw pager index and applies
   * the mode's mapping.
   */
  @Override
  public int getPagerPosition()
  {
    return mPager.getCurrentItem();
  }

  @Override
  public void setPagerPosition(int position)
  {
    mPager.setCurrentItem(position);
  }

  @Override
  public int getPagesCount()
  {
    return mAdapter.getCount();
  }

  /**
   * With 5 pages, positions 0 and 4 are loaders. In event mode this would also flag the first and
   * last real media, so every caller checks isGallery first.
   */
  private boolean isLoaderPage()
  {
    int position = getPagerPosition();
    return position <= 0 || position >= getPagesCount() - 1;
  }

  /**
   * Returns the opening index, or -1 once any video fragment has been built.
   */
  @Override
  public int isFirstPage()
  {
    return firstPositionID;
  }

  @Override
  @SuppressLint("StringFormatInvalid")
  public void onClick(View v)
  {
    // Handles the more, HQ, remove and share buttons; the quality button is given this listener in
    // setupIcons but has no case here, so its clicks do nothing.
    switch (v.getId()) {

      // Opens the history drawer: builds a new history presenter on the history view set up by the
      // drawer fragment, hides the page controls, pauses playback and opens the locked drawer
      // programmatically. Without the detail fragment only an error toast appears.
      case R.id.media_detail_action_more:
        if (mediaDetailFragment != null) {
          HistoryView historyView = (HistoryView) mediaDetailFragment.setupHistory();
          historyPresenter = new HistoryPresenter(historyView, this, device);
          historyPresenter.initialize();
          currentPage.setControlsVisibility(false, true);
          currentPage.pause();
          mDrawerLayout.openDrawer(DRAWER_POSITION);
        } else {
          Utils.showSimpleErrorToast();
        }
        break;
      // The HQ request registers a pending entry right after asking the presenter, which makes the
      // 15-second refresh loop start calling mPresenter.update; a second tap while pending only
      // shows an in-progress toast, and an HD medium shows an "already HQ" toast.
      case R.id.media_detail_action_hq_button:
        if (isGallery && isLoaderPage())
          break;
        if (isGallery) {
          MediaDetailStructure mediaData = GalleryModel.mediaList.get(getPagerPosition() - 1); //-1 is needed because first position in viewpager is dummy photo (loading icon)
          boolean photoHDRequested = false;
          if (GalleryModel.hqPhotoTimeouts != null) {
            for (HqPhotoTimeout hqPhotoTimeout : GalleryModel.hqPhotoTimeouts) {
              if (mediaData.getId().equals(hqPhotoTimeout.getId())) {
                photoHDRequested = true;
              }
            }
          }
          if (mediaData.getQuality() == EventMediaQualityEnum.SD && photoHDRequested) {
            String message = String.format(getString(R.string.devices_detail_pictures_message_error_download_hq_inprogress), "Example Energy");
            Utils.showToast(message, Toast.LENGTH_LONG);
          } else if (mediaData.getQuality() == EventMediaQualityEnum.SD && !photoHDRequested) {
            showHqLoadingButton();
            mPresenter.photoVariantGet(mediaData.getId());
            setHqLoadingProgress(mediaData.getId());
          } else if (mediaData.getQuality() == EventMediaQualityEnum.HD) {
            String message = getString(R.string.devices_detail_pictures_message_error_already_hq_version);
            Utils.showToast(message, Toast.LENGTH_LONG);
          }
        } else {
          EventmediaInner mediaTcuData = GalleryModel.eventsList.getMedia().get(getPagerPosition());
          boolean photoHDRequested = false;
          if (GalleryModel.hqPhotoTimeouts != null) {
            for (HqPhotoTimeout hqPhotoTimeout : GalleryModel.hqPhotoTimeouts) {
              if (mediaTcuData.getId().equals(hqPhotoTimeout.getId())) {
                photoHDRequested = true;
              }
            }
          }
          if (mediaTcuData.getQuality() == EventMediaQualityEnum.SD && photoHDRequested) {
            String message = String.format(getString(R.string.devices_detail_pictures_message_error_download_hq_inprogress), "Example Energy");
            Utils.showToast(message, Toast.LENGTH_LONG);
          } else if (mediaTcuData.getQuality() == EventMediaQualityEnum.SD && !photoHDRequested) {
            showHqLoadingButton();
            mPresenter.photoVariantGet(mediaTcuData.getId());
            setHqLoadingProgress(mediaTcuData.getId());
          } else if (mediaTcuData.getQuality() == EventMediaQualityEnum.HD) {
            String message = getString(R.string.devices_detail_pictures_message_error_already_hq_version);
            Utils.showToast(message, Toast.LENGTH_LONG);
          }
        }
        break;
      // Removal is confirmed in a dialog; the id is read from currentPage when OK is pressed, and
      // the device type is sent upper-cased to the presenter.
      case R.id.media_detail_action_remove:
        new AlertDialog.Builder(this)
          .setTitle(R.string.gallery_detail_remove_confirm_title)
          .setMessage(R.string.gallery_detail_remove_confirm_text)
          .setPositiveButton(R.string.gallery_detail_remove_confirm_btn_ok, new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
              String mediaId = currentPage.getMediaId();
              currentPage.setControlsVisibility(false, true);
              mPresenter.onMediaRemove(device.type.toString().toUpperCase(), mediaId);
            }
          })
          .setNegativeButton(R.string.gallery_detail_remove_confirm_btn_cancel, new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which)
            {
              //do nothing
            }
          })
          .create().show();
        break;
      // Share is ignored on gallery loader pages; otherwise the current medium's type decides
      // which MIME type the share dialog queries.
      case R.id.media_detail_action_share:
        if (isGallery && isLoaderPage())
          break;
        if (isGallery)
          showShareMediaDialog(MediaType.fromString(GalleryModel.mediaList.get(getPagerPosition() - 1).getType()));
        else
          showShareMediaDialog(MediaType.fromString(GalleryModel.eventsList.getMedia().get(getPagerPosition()).getType()));
        break;
    }
  }

  public boolean isDrawerOpened()
  {
    return drawerOpened;
  }

  /**
   * Records the request time in the shared static list, creating it on first use, so the pending
   * state outlives this activity and is seen by pageSelected, onClick and the refresh loop.
   */
  private void setHqLoadingProgress(String photoId)
  {
    if (GalleryModel.hqPhotoTimeouts == null) {
      GalleryModel.hqPhotoTimeouts = new ArrayList<>();
    }
    GalleryModel.hqPhotoTimeouts.add(new HqPhotoTimeout(photoId, System.currentTimeMillis()));
  }

  private void hideHqButton()
  {
    actionHqSpinKit.setVisibility(View.GONE);
    actionHq.setVisibility(View.GONE);
    layoutHq.setVisibility(View.GONE);
  }

  /**
   * The HQ control has three looks sharing one layout: request (no spinner), loading (spinner
   * shown) and HD badge. With the HQ feature off or for the OASIS device type, all three hide the
   * control instead.
   */
  @Override
  public void showSdButton()
  {
    if (BuildConfig.FEATURE_HQ_PHOTO) {
      if (device.type != Device.DeviceType.OASIS) {
        actionHq.setImageResource(R.drawable.ic_media_quality_hq_request);
        actionHq.setContentDescription(getString(R.string.gallery_pictures_btn_hq_get));
        actionHqSpinKit.setVisibility(View.GONE);
        actionHq.setVisibility(View.VISIBLE);
        layoutHq.setVisibility(View.VISIBLE);
      } else {
        hideHqButton();
      }
    } else {
      hideHqButton();
    }
  }

  private void showHqLoadingButton()
  {
    if (BuildConfig.FEATURE_HQ_PHOTO) {
      if (device.type != Device.DeviceType.OASIS) {
        actionHq.setImageResource(R.drawable.ic_media_quality_hq_request_in_progress);
        actionHq.setContentDescription(getString(R.string.gallery_pictures_btn_hq_inprogress));
        actionHqSpinKit.setVisibility(View.VISIBLE);
        actionHq.setVisibility(View.VISIBLE);
        layoutHq.setVisibility(View.VISIBLE);
      } else {
        hideHqButton();
      }
    } else {
      hideHqButton();
    }
  }

  private void showHqButton()
  {
    if (BuildConfig.FEATURE_HQ_PHOTO) {
      if (device.type != Device.DeviceType.OASIS) {
        actionHq.setImageResource(R.drawable.ic_media_quality_hq);
        actionHq.setContentDescription(getString(R.string.gallery_pictures_btn_hq));
        actionHqSpinKit.setVisibility(View.GONE);
        actionHq.setVisibility(View.VISIBLE);
        layoutHq.setVisibility(View.VISIBLE);
      } else {
        hideHqButton();
      }
    } else {
      hideHqButton();
    }
  }

  private void showShareButton()
  {
    actionShareLayout.setVisibility(View.VISIBLE);
  }

  private void hideShareButton()
  {
    actionShareLayout.setVisibility(View.GONE);
  }

  private void showRemoveButton()
  {
    actionRemoveLayout.setVisibility(View.VISIBLE);
  }

  private void hideRemoveButton()
  {
    actionRemoveLayout.setVisibility(View.GONE);
  }

  /**
   * Resolves the current medium's video url from the shared videoUrls map; a missing list entry,
   * map entry or url raises a NullPointerException that is logged, reported by a short error toast
   * and turned into a null result.
   */
  public Uri getCurrentVideoUri()
  {
    Uri videoUri = null;
    String videoUrl;
    if (isGallery) {
      try {
        String id = GalleryModel.mediaList.get(getPagerPosition() - 1).getId();
        videoUrl = GalleryModel.videoUrls.get(id).url;
        videoUri = Uri.parse(videoUrl);
      } catch (NullPointerException e) {
        Toast.makeText(this, R.string.app_message_caption_error, Toast.LENGTH_SHORT).show();
        Log.e(TAG, "", e);
      }
    } else {
      try {
        String id = GalleryModel.eventsList.getMedia().get(getPagerPosition()).getId();
        videoUrl = GalleryModel.videoUrls.get(id).url;
        videoUri = Uri.parse(videoUrl);
      } catch (NullPointerException e) {
        Toast.makeText(this, R.string.app_message_caption_error, Toast.LENGTH_SHORT).show();
        Log.e(TAG, "", e);
      }
    }
    return videoUri;
  }

  /**
   * Builds the file name, then starts a MediaDownloader with the picture url of the current page
   * or the resolved video url; a video without a url starts nothing. The target package and
   * activity are passed through unchanged, and both are null when saving to the gallery.
   */
  public void saveMedia(String finalPackageName, String activityInfoName, MediaType type)
  {
    String filename = createFileName(currentPage.getMediaId(), currentPage.getMediaDate());
    switch (type) {
      case PICTURE:
        MediaDownloader mediaDownloader = new MediaDownloader(this, currentPage.getMediaUrl(), filename, finalPackageName, activityInfoName, type);
        mediaDownloader.execute();
        break;
      case VIDEO:
        String videoURL = getCurrentVideoUri() == null ? null : getCurrentVideoUri().toString();
        if (videoURL != null) {
          MediaDownloader videoDownloader = new MediaDownloader(this, videoURL, filename, finalPackageName, activityInfoName, type);
          videoDownloader.execute();
        }
        break;
    }
  }

  //region Permissions onRequestPermissionsResult
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
  {
    // Resumes the saved share choice once storage permission is granted; a denial shows a toast
    // that storage is required.
    if (requestCode == EXTERNAL_STORAGE_PERSSION_REQUEST_CODE) {
      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // permission was granted
        saveMedia(choosedPackageName, choosedActivityInfoName, chooseMediaType);
      } else {
        // permission denied
        showToast(getString(R.string.app_android_permissions_storage_required_message));
      }
    }
  }
  //endregion

  private String createFileName(String mediaPageId, String mediaDate)
  {
    // Joins "serverId_", "mediaId_" and a yyyyMMdd_HHmmss stamp, skipping any missing part;
    // serverId 42, id "m7" and an unparsable date give "42_m7_", and with nothing available the
    // name is an empty string.
    String serialAndId = "";
    if (device != null) {
      serialAndId += String.valueOf(device.serverId) + "_";
    }
    if (mediaPageId != null) {
      serialAndId += mediaPageId + "_";
    }
    if (mediaDate != null) {
      Date date = null;
      try {
        date = Constants.formatIn.parse(mediaDate);
      } catch (ParseException exception) {
        ToastLocalDebug.showLong("Date parsing error");
        Log.e(TAG, "createFileName: ", exception);
      }
      if (date != null) {
        String dateStamp = DateFormat.format("yyyyMMdd_HHmmss", date).toString();
        serialAndId += dateStamp;
      }
    }
    return serialAndId;
  }

  @Override
  public void onBackPressed()
  {
    // Back first closes an open drawer; otherwise it leaves only when backEnabled is true, and
    // while it is false the press is swallowed.
    if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(DRAWER_POSITION)) {
      mDrawerLayout.closeDrawer(DRAWER_POSITION);
    } else if (backEnabled) {
      super.onBackPressed();
      finishActivity();
    }
  }

  @Override
  public void setBackEnabled(boolean enabled)
  {
    backEnabled = enabled;
  }

  @Override
  public void showFullScreenLoader()
  {
    findViewById(R.id.media_detail_full_screen_loader_container).setVisibility(View.VISIBLE);
  }

  @Override
  public void hideFullScreenLoader()
  {
    findViewById(R.id.media_detail_full_screen_loader_container).setVisibility(View.GONE);
  }

  /**
   * Committed allowing state loss so it can run after the state is saved; the field holds only the
   * latest dialog, which is the one dismissWaitFragment removes.
   */
  @Override
  public void showWaitFragment()
  {
    dialog = WaitDialog.newInstance(false);
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.add(dialog, "waitDialogMedia");
    ft.commitAllowingStateLoss();
  }

  @Override
  public void dismissWaitFragment()
  {
    try {
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      if (dialog != null) {
        ft.remove(dialog);
        ft.commitAllowingStateLoss();
      }
    } catch (IllegalArgumentException e) {
      Log.e(TAG, "dismissWaitFragment", e);
    }
  }

  /**
   * List adapter for the share dialog: row 0 is "save to gallery", and each later row shows the
   * label and icon of the package at the same index. appNames and appDrawables are filled in
   * prepareData to match the packages list the base adapter counts.
   */
  public class ShareMediaChooserArrayAdapter extends ArrayAdapter<String>
  {
    int mTextViewResourceId;
    List<String> mPackages;
    PackageManager mPm;
    List<CharSequence> appNames = new ArrayList<>();
    List<Drawable> appDrawables = new ArrayList<>();

    ShareMediaChooserArrayAdapter(Context context, int resource, int textViewResourceId, List<String> packages)
    {
      super(context, resource, textViewResourceId, packages);
      mPm = context.getPackageManager();
      mTextViewResourceId = textViewResourceId;
      mPackages = packages;
      prepareData();
    }

    private void prepareData()
    {
      //add gallery for pictures
      appNames.add(getString(R.string.gallery_detail_save_to_gallery));
      try {
        // The download icon is tried first, with a raster version used when that resource cannot
        // be loaded.
        appDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_file_download));
      } catch (Resources.NotFoundException e) {
        appDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_file_download_raster));
      }
      for (int i = 0; i < mPackages.size(); i++) {
        try {
          String pack = mPackages.get(i);
          // A package whose info lookup fails is logged and gets no label.
          ApplicationInfo ai = mPm.getApplicationInfo(pack, 0);
          appNames.add(mPm.getApplicationLabel(ai));
          Drawable icon = mPm.getApplicationIcon(pack);
          // Each app icon is drawn into a bitmap at its intrinsic size and then scaled to 50 dp
          // square, so all rows show icons of the same size.
          Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
          icon.draw(canvas);

          bitmap = Bitmap.createScaledBitmap(bitmap, (int) Utils.convertDpToPx(getContext(), 50),
            (int) Utils.convertDpToPx(getContext(), 50), true);
          BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
          appDrawables.add(d);
        } catch (PackageManager.NameNotFoundException e) {
          Log.e(TAG, "", e);
        }
      }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
      // The base adapter inflates the row and fills in the package string; the text is then
      // replaced by the app label with the icon at its start, padded by 12 dp.
      View row = super.getView(position, convertView, parent);

      CharSequence appName = appNames.get(position);
      Drawable appDrawable = appDrawables.get(position);
      TextView txtView = (TextView) row.findViewById(mTextViewResourceId);
      txtView.setText(appName);
      txtView.setCompoundDrawablesRelativeWithIntrinsicBounds(appDrawable, null, null, null);
      txtView.setCompoundDrawablePadding((int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
      return row;
    }
  }

  /**
   * Picks the MIME type by media type (image/jpg or video/mp4) and shows an error toast for any
   * other type. It then lists activities that accept ACTION_SEND for that type, one per package,
   * in a dialog headed by a save-to-gallery row.
   */
  public void showShareMediaDialog(final MediaType type)
  {
    String intentType;
    switch (type) {
      case PICTURE:
        intentType = "image/jpg";
        break;
      case VIDEO:
        intentType = "video/mp4";
        break;
      default:
        intentType = null;
        break;
    }
    if (intentType == null) {
      Toast.makeText(this, R.string.app_message_caption_error, Toast.LENGTH_SHORT).show();
      return;
    }
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.setType(intentType);
    List<ResolveInfo> instances = new ArrayList<>();
    // A null placeholder at index 0 keeps instances, packages and dialog rows on the same indexes,
    // so "which" can index instances directly.
    instances.add(null);
    instances.addAll(getPackageManager().queryIntentActivities(shareIntent, 0));
    List<String> packages = new ArrayList<>();
    packages.add("");
    // Keeps the first activity of each package and removes later ones with the same package name,
    // stepping q back so the shifted element is checked too; [null, A/x, A/y, B/z] becomes [null,
    // A/x, B/z] with packages ["", A, B].
    for (int i = 1; i < instances.size(); i++) {
      ResolveInfo info = instances.get(i);
      packages.add(info.activityInfo.packageName);
      for (int q = i + 1; q < instances.size(); q++) {
        // if this is a repeat package entry, remove it from the list
        if (info.activityInfo.packageName.equals(instances.get(q).activityInfo.packageName)) {
          instances.remove(q);
          q = q - 1;
        }
      }
    }

    ShareMediaChooserArrayAdapter adapter = new ShareMediaChooserArrayAdapter(
      this, android.R.layout.select_dialog_item, android.R.id.text1, packages);

    new AlertDialog.Builder(this)
      .setTitle(R.string.gallery_detail_share_hint)
      .setAdapter(adapter, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          // The 'which' argument contains the index position
          // of the selected item
          if (which == 0) {
            //add to gallery
            chooseMediaType = type;
            choosedPackageName = null;
            choosedActivityInfoName = null;
            if (ActivityCompat.checkSelfPermission(MediaDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              ActivityCompat.requestPermissions(MediaDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                EXTERNAL_STORAGE_PERSSION_REQUEST_CODE);
            } else {
              saveMedia(choosedPackageName, choosedActivityInfoName, chooseMediaType);
            }
          } else {
            chooseMediaType = type;
            choosedPackageName = instances.get(which).activityInfo.packageName;
            choosedActivityInfoName = instances.get(which).activityInfo.name;
            if (ActivityCompat.checkSelfPermission(MediaDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              ActivityCompat.requestPermissions(MediaDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                EXTERNAL_STORAGE_PERSSION_REQUEST_CODE);
            } else {
              saveMedia(choosedPackageName, choosedActivityInfoName, chooseMediaType);
            }
          }
        }
      }).show();
  }

  /**
   * Gives a PhotoDetailFragment the shared page listener when it did not get one from getItem,
   * creating the listener first if needed.
   */
  public void addListener(PhotoDetailFragment photoDetailFragment)
  {
    if (mediaPageListener == null)
      addMediaPagerListener();
    photoDetailFragment.setPageListener(mediaPageListener);
  }

  /**
   * Builds a loading page, a photo page or a video page for each position. Every data change
   * rebuilds all pages, because getItemPosition always returns POSITION_NONE and baseId can shift
   * the item ids.
   */
  private class PagerAdapter extends FragmentPagerAdapter
  {
    private long baseId = 0;

    public PagerAdapter(FragmentManager fm)
    {
      super(fm);
    }

    @Override
    public int getCount()
    {
      int count = 0;
      // Gallery mode adds the two loader pages and shows no pages at all when the list is null;
      // event mode shows one page per event medium, or none without an event.
      if (isGallery) {
        if (GalleryModel.mediaList != null) {
          // +2 is needed for fake items - loader
          count = GalleryModel.mediaList.size() + 2;
        }
      } else
        count = GalleryModel.eventsList != null ? GalleryModel.eventsList.getMedia().size() : 0;
      Log.d(TAG, "return count: " + count);
      return count;

    }


    @Override
    public Fragment getItem(int position)
    {
      Fragment fragment;
      Log.d(TAG, "getItem position: " + position);
      if (isGallery) {
        // Loader positions and media still marked EXPECTED both get the media-type wait page,
        // which is replaced once a rebuild finds the medium ready.
        if (position == 0 || position == getCount() - 1 || (position >= 1 && GalleryModel.mediaList.get(position - 1).getStatus().equals(EXPECTED.name()))) {
          fragment = WaitDialog.newInstance(WaitDialogType.MEDIA, true);
          return fragment;
        } else {
          //Gallery
          MediaDetailStructure mediaData = GalleryModel.mediaList.get(position - 1); //-1 is needed because first position in viewpager is dummy photo (loading icon)
          if (mediaData != null) {
            MediaType mediaType = MediaType.fromString(mediaData.getType());
            if (mediaType.equals(PICTURE)) {
              fragment = PhotoDetailFragment.newInstance(mediaData.getId(), mediaData.getThumbnailUrl(), thumbnailWidth, mediaData.getDate(), mediaData.getStatus());
              ((PhotoDetailFragment) fragment).setPageListener(mediaPageListener);
            } else if (mediaType.equals(MediaType.VIDEO)) {
              // The video is flagged as first only when built at the opening index before any
              // other video fragment.
              boolean first = position == firstPositionID;
              firstPositionID = -1;
              fragment = VideoDetailFragment.newInstance(mediaData.getId(), mediaData.getThumbnailUrl(), first, mediaData.getThumbnailUrl(), mediaData.getDate(), mediaData.getStatus());
              ((VideoDetailFragment) fragment).setPageListener(mediaPageListener);
            } else {
              // A media type other than picture or video throws, and a null list entry yields no
              // fragment.
              throw new RuntimeException("illegal media type");
            }
          } else {
            fragment = null;
          }
        }
      } else {
        //Events
        EventmediaInner mediaTcuData = GalleryModel.eventsList.getMedia().get(position);
        MediaType mediaType = MediaType.fromString(mediaTcuData.getType());
        if (mediaType.equals(PICTURE)) {
          fragment = PhotoDetailFragment.newInstance(mediaTcuData.getId(), mediaTcuData.getThumbnailUrl(), thumbnailWidth, mediaTcuData.getDate(), mediaTcuData.getStatus());
          ((PhotoDetailFragment) fragment).setPageListener(mediaPageListener);
        } else if (mediaType.equals(MediaType.VIDEO)) {
          boolean first = position == firstPositionID;
          firstPositionID = -1;
          fragment = VideoDetailFragment.newInstance(mediaTcuData.getId(), mediaTcuData.getThumbnailUrl(), first, mediaTcuData.getThumbnailUrl(), mediaTcuData.getDate(), mediaTcuData.getStatus());
          ((VideoDetailFragment) fragment).setPageListener(mediaPageListener);
        } else {
          throw new RuntimeException("illegal media type");
        }
      }
      return fragment;
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, which is how
     * status and quality changes in the shared model reach the screen.
     */
    @Override
    public int getItemPosition(Object object)
    {
      return POSITION_NONE;
    }

    /**
     * FragmentPagerAdapter reuses fragments found under the item id, so ids must change for a
     * rebuild to create new ones; with 12 pages and n = 1, baseId goes from 0 to 13, and the new
     * ids 13 to 24 cannot match the old 0 to 11.
     */
    @Override
    public long getItemId(int position)
    {
      // give an ID different from position when position has been changed
      return baseId + position;
    }

    /**
     * Notify that the position of a fragment has been changed.
     * Create a new ID for each position to force recreation of the fragment
     *
     * @param n number of items which have been changed
     */
    public void notifyChangeInPosition(int n)
    {
      // shift the ID returned by getItemId outside the range of all previous fragments
      baseId += getCount() + n;
    }

    /**
     * A NullPointerException from the base commit is logged and dropped, so a pager update does
     * not end the activity.
     */
    @Override
    public void finishUpdate(ViewGroup container)
    {
      try {
        super.finishUpdate(container);
      } catch (NullPointerException nullPointerException) {
        Log.e("error", "NullPointerException in MediaDetailActivity - FragmentPagerAdapter.finishUpdate");
      }
    }
  }

  @Override
  public void finishActivity()
  {
    finish();
  }

  /**
   * Maps each history icon type to a drawable from app or library resources; an unknown type gives
   * null.
   */
  @Override
  public Drawable getDrawable(HistoryFragment.DrawableEnum drawableEnum)
  {
    switch (drawableEnum) {
      case AlertAlarm:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_alert_alarm);
      case AlertFailure:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_alert_failure);
      case CircleElement:
        return ContextCompat.getDrawable(getApplication(), kswr.libs.utils.R.drawable.circle_element);
      case CircleError:
        return ContextCompat.getDrawable(getApplication(), R.drawable.circle_error);
      case CircleFailure:
        return ContextCompat.getDrawable(getApplication(), R.drawable.circle_failure);
      case CircleMaintenance:
        return ContextCompat.getDrawable(getApplication(), R.drawable.circle_maintenance);
      case CircleVideo:
        return ContextCompat.getDrawable(getApplication(), R.drawable.circle_accent2);
      case General:
        return ContextCompat.getDrawable(getApplication(), kswr.libs.utils.R.drawable.ic_timeline_general);
      case GeneralInfo:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_general_info);
      case GeneralRecovered:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_general_recovered);
      case GeneralSettings:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_general_settings);
      case GuardDisabled:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_videoverify_guard_disabled);
      case ModeMaintenance:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_mode_maintenance);
      case PulsesHigh:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_pulses_high);
      case PulsesLow:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_pulses_low);
      case SegmentArmed:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_armed);
      case SegmentArmedPartially:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_armed_partially);
      case SegmentDisarmed:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_disarmed);
      case SegmentPGOff:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_pg_off);
      case SegmentPGOn:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_pg_on);
      case TemperatureAbove:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_temperature_above);
      case TemperatureBelow:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_temperature_below);
      case VideoverifyAcquirePicture:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_videoverify_acquire_picture);
      case VideoverifyPrivacy:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_videoverify_privacy);
      case VideoverifyVideo:
        return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_exported_video);
      default:
        return null;
    }
  }

  /**
   * This and the following filter and history display callbacks are no-ops in this activity.
   */
  @Override
  public void update()
  {

  }

  @Override
  public void hideHistoryFilter()
  {

  }

  @Override
  public void showHistoryFilter()
  {

  }

  @Override
  public void showFilter()
  {

  }

  @Override
  public void hideFilter()
  {

  }

  @Override
  public void showHistory(String text)
  {

  }

  /**
   * Loads the first 20 history events between the drawer fragment's from and to dates; like the
   * other history calls it requires the presenter created by the "more" action.
   */
  @Override
  public void getAllEvents()
  {
    historyPresenter.getEvents(mediaDetailFragment.dateFrom, null, mediaDetailFragment.dateTo, null, null, 20, null, false);
  }

  @Override
  public void getNextData()
  {
    historyPresenter.getNextData();
  }

  @Override
  public void showData(String id, String date, int pageCount)
  {
    historyPresenter.showData(id, date, pageCount);
  }

  /**
   * The clear-data flag is a static on HistoryPresenter, so it is shared by all its users.
   */
  @Override
  public boolean getClearData()
  {
    return HistoryPresenter.clearData;
  }

  @Override
  public void setClearData(boolean clearData)
  {
    HistoryPresenter.clearData = clearData;
  }

  @Override
  public void clearDataset()
  {
    historyPresenter.eventsDataset.clear();
  }

  @Override
  public void checkHqTimeouts()
  {
    historyPresenter.checkHqTimeouts();
  }

  /**
   * The zone offset of the device passed in, used for every day-and-time title and for the drawer
   * fragment.
   */
  @Override
  public long getZoneOffset()
  {
    return device.zoneOffset;
  }

  @Override
  public String getDeviceType()
  {
    return device.type.toString();
  }

  @Override
  public Serializable getDeviceSerializable()
  {
    return device;
  }

  @Override
  public long getDeviceZoneOffset()
  {
    return getDevice().zoneOffset;
  }

  @Override
  public Context getActivityContext()
  {
    return this;
  }

  @Override
  public String getFirstId()
  {
    return historyPresenter.firstId;
  }


  /**
   * Unlike getFirstRecordTimestamp, this and getLastRecordTimestamp return 0 before the history
   * presenter exists.
   */
  @Override
  public long getLastRequestTimestamp()
  {
    return historyPresenter != null ? historyPresenter.getLastRequestTimestamp() : 0;
  }

  @Override
  public long getFirstRecordTimestamp()
  {
    return historyPresenter.firstRecordTimestamp;
  }

  @Override
  public long getLastRecordTimestamp()
  {
    return historyPresenter != null ? historyPresenter.lastRecordTimestamp : 0;
  }

  @Override
  public String getFirstRecordDate()
  {
    return historyPresenter.firstRecordDate;
  }

  @Override
  public String getLastRecordDate()
  {
    return historyPresenter.lastRecordDate;
  }

  @Override
  public String formatTime(String someDate)
  {
    return TextHelper.formatTime(someDate);
  }

  @Override
  public String formatDate(Date date)
  {
    return Utils.formatDate(date);
  }

  @Override
  public String getTimeTodayString()
  {
    return getString(R.string.app_time_today);
  }

  @Override
  public String getTimeYesterdayString()
  {
    return getString(R.string.app_time_yesterday);
  }

  @Override
  public String getEmptyEventsString()
  {
    return getString(R.string.events_list_filter_no_items);
  }

  @Override
  public String getEventsListFilterActiveText()
  {
    return getString(R.string.list_cancel_filtering_text);
  }

  @Override
  public void showGeneralErrorToast()
  {
    Utils.showGeneralErrorToast(this);
  }

  @Override
  public void showMediaNotAvailableToast()
  {
    Utils.showToast(getString(R.string.media_not_available), Toast.LENGTH_SHORT);
  }

  @Override
  public Class getMediaDetailClassName()
  {
    return MediaDetailActivity.class;
  }

  @Override
  public boolean hasHQPhotoFeature()
  {
    return BuildConfig.FEATURE_HQ_PHOTO;
  }

  /**
   * Returns the drawer fragment only when it implements EventsFilterView, otherwise null.
   */
  @Override
  public EventsFilterView getEventsFilterView()
  {
    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.navigationDrawerContainer);
    if (currentFragment instanceof EventsFilterView)
      return (EventsFilterView) currentFragment;
    return null;
  }

  @Override
  public String getExpiredStatusName()
  {
    return EventMediaStatus.EXPIRED.name();
  }

  @Override
  public String getDeletedStatusName()
  {
    return DELETED.name();
  }

  @Override
  public String getMediaTypeVideoName()
  {
    return MediaType.VIDEO.name();
  }


  /**
   * The history dataset is read by position: getDate casts an entry to Date and the event getters
   * cast it to EventstructureInner, so each position must hold the type its getter expects, or a
   * ClassCastException follows.
   */
  @Override
  public Object getItem(int position)
  {
    return historyPresenter.eventsDataset.get(position);
  }

  @Override
  public int getDataSize()
  {
    return historyPresenter.eventsDataset.size();
  }

  @Override
  public Date getDate(int position)
  {
    return (Date) historyPresenter.eventsDataset.get(position);
  }

  @Override
  public String getId(int position)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getId();
  }

  @Override
  public String getEventInvokerName(int position)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getInvokerName();
  }

  @Override
  public String getEventInvokerType(int position)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getInvokerType();
  }

  @Override
  public String getEventSectionName(int position)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getSectionName();
  }

  @Override
  public String getEventText(int position)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getEventText();
  }

  @Override
  public String getIconType(int position)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getIconType();
  }

  @Override
  public String getEventDate(int position)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getDate();
  }

  /**
   * True when the event at this position has no media list or an empty one.
   */
  @Override
  public boolean isEventMediaNullOrEmpty(int position)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getMedia() == null || ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getMedia().isEmpty();
  }

  @Override
  public int getEventMediaSize(int position)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getMedia().size();
  }

  @Override
  public String getEventMediaId(int position, int j)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getMedia().get(j).getId();
  }

  @Override
  public String getEventMediaType(int position, int j)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getMedia().get(j).getType();
  }

  @Override
  public String getEventMediaThumbnailUrl(int position, int j)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getMedia().get(j).getThumbnailUrl();
  }

  @Override
  public String getEventMediaStatus(int position, int j)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getMedia().get(j).getStatus();
  }

  /**
   * True only for media whose quality is HD.
   */
  @Override
  public boolean isEventMediaInHDQuality(int position, int j)
  {
    return ((EventstructureInner) historyPresenter.eventsDataset.get(position)).getMedia().get(j).getQuality() == EventMediaQualityEnum.HD;
  }

  @Override
  public String getEventsChecksum()
  {
    return historyPresenter.getChecksum();
  }

  /**
   * Replaces the shared event that event-mode pages read their media from.
   */
  @Override
  public void setEventsList(int position)
  {
    GalleryModel.eventsList = (EventstructureInner) historyPresenter.eventsDataset.get(position);
  }

  // from HistoryFragment
  @Override
  public void clearEvents()
  {
    // Does nothing when no fragment with the "HistoryFragment" tag is found.
    HistoryFragment historyFragment = (HistoryFragment) findFragment("HistoryFragment");
    if (historyFragment != null)
      historyFragment.clearEvents();
  }

  //region EventsFilterView
  @Override
  public void onClearFilter()
  {
    historyPresenter.onClearFilter();
  }

  @Override
  public Date getUserSelectedDate()
  {
    return HistoryModel.userSelectedDate;
  }

  @Override
  public void setUserSelectedDate(Date d)
  {
    HistoryModel.userSelectedDate = d;
  }


  @Override
  public boolean isFilterSelected()
  {
    return HistoryModel.selectedFilter != null;
  }

  @Override
  public String getDialogTitleString()
  {
    return getString(R.string.events_filter_dialog_title);
  }

  @Override
  public String getGroupDateString()
  {
    return getString(R.string.events_filter_group_date);
  }

  @Override
  public String getDatePlaceholderString()
  {
    return getString(R.string.events_filter_date_placeholder);
  }

  @Override
  public String getGroupEventsString()
  {
    return getString(R.string.events_filter_group_events);
  }

  @Override
  public String getEventsHintString()
  {
    return getString(R.string.events_filter_group_events_hint);
  }

  @Override
  public String getGroupAllString()
  {
    return getString(R.string.events_filter_event_group_all);
  }

  @Override
  public String getGroupAlarmsString()
  {
    return getString(R.string.events_filter_event_group_alarms);
  }

  @Override
  public String getGroupFailuresString()
  {
    return getString(R.string.events_filter_event_group_failures);
  }

  @Override
  public String getGroupCustomString()
  {
    return getString(R.string.events_filter_event_group_custom);
  }

  @Override
  public String getBtnApplyString()
  {
    return getString(R.string.events_filter_btn_apply);
  }

  @Override
  public String getBtnCancelString()
  {
    return getString(R.string.events_filter_btn_cancel);
  }

  @Override
  public void onFilterDateClick()
  {
    eventsFilterPresenter.onFilterDateClick();
  }

  @Override
  public void onFilterCancelClick()
  {
    eventsFilterPresenter.onFilterCancelClick();
  }

  @Override
  public void onCustomFilterClick()
  {
    // Opens the custom event-type picker with the current selection (or null when none), wires its
    // result to the filter presenter and adds it with slide animations to the drawer container.
    EventsPickerFragment eventsPickerFragment = EventsPickerFragment.newInstance(HistoryModel.selectedCustomEventTypes != null ? HistoryModel.selectedCustomEventTypes.toArray(new HistoryModel.FilterItem[0]) : null, device.type);
    eventsPickerFragment.setCallback(eventsFilterPresenter);
    Utils.addFragmentWithAnimation(getSupportFragmentManager(), eventsPickerFragment, R.id.navigationDrawerContainer, "EventsPickerFragment", true, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
  }

  @Override
  public void onFilterSearchClick()
  {
    eventsFilterPresenter.onFilterSearchClick(device.type);
  }

  @Override
  public void onFilterDateDialogEnd(int year, int month, int dayOfMonth)
  {
    eventsFilterPresenter.onFilterDateDialogEnd(year, month, dayOfMonth);
  }

  @Override
  public void updateFragmentSelection()
  {
    eventsFilterPresenter.updateFragmentSelection();
  }

  @Override
  public String getApiSelectedDateParameter()
  {
    return HistoryModel.apiSelectedDateParameter;
  }

  @Override
  public void setApiSelectedDateParameter(String date)
  {
    HistoryModel.apiSelectedDateParameter = date;
  }

  @Override
  public void applyFilter()
  {

  }

  /**
   * Events count as this kind only for the TCU, AURA and VOLTA device types.
   */
  @Override
  public boolean isTcuEvents()
  {
    return device.type == Device.DeviceType.TCU || device.type == Device.DeviceType.AURA || device.type == Device.DeviceType.VOLTA;
  }

  /**
   * The filter view's check is applied first and must exist; the presenter is updated only when it
   * has been built.
   */
  @Override
  public void checkFilterGroup(int id)
  {
    getEventsFilterView().eventsCheck(id);
    if (eventsFilterPresenter != null)
      eventsFilterPresenter.checkFilterGroup(id);
  }

  @Override
  public int getAllId()
  {
    return kswr.libs.views.R.id.all;
  }

  @Override
  public int getAllTcuId()
  {
    return kswr.libs.views.R.id.all_tcu;
  }
  //endregion

}
