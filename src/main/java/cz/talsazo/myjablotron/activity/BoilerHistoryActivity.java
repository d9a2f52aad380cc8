/*
 * Runs the boiler event history screen, which shows a scrolling event list next to a filter drawer
 * that slides in from the end edge. BoilerHistoryPresenter drives the lifecycle and supplies the
 * device. showHistory then builds a HistoryPresenter, which loads events, and a HistoryFragment,
 * which draws them. The activity acts as the fragment's data source by reading the presenter's
 * eventsDataset. Filter clicks from the drawer fragment go to an EventsFilterPresenter, and filter
 * state lives in static HistoryModel fields shared between screens. Most data accessors
 * dereference historyPresenter directly, so they need showHistory or getAllEvents to have run
 * first.
 */
package cz.talsazo.myjablotron.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.EventsPickerFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.EventMediaStatus;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.model.HistoryModel;
import cz.talsazo.myjablotron.mvp.presenter.boiler.BoilerHistoryPresenter;
import cz.talsazo.myjablotron.mvp.presenter.history.EventsFilterPresenter;
import cz.talsazo.myjablotron.mvp.presenter.history.HistoryInterface;
import cz.talsazo.myjablotron.mvp.presenter.history.HistoryPresenter;
import cz.talsazo.myjablotron.mvp.view.DrawerView;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerHistoryView;

import io.swagger.client.model.EventFilter;
import io.swagger.client.model.EventstructureInner;
import io.swagger.client.model.GetPhotoParams;

import java.io.Serializable;
import java.util.Date;

import kswr.libs.utils.history.EventsFilterFragment;
import kswr.libs.utils.history.HistoryFragment;
import kswr.libs.utils.history.view.EventsFilterView;
import kswr.libs.utils.history.view.FilterView;
import kswr.libs.utils.history.view.UtilsEventsFilterInterface;
import kswr.libs.utils.history.view.UtilsHistoryInterface;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

/**
 * Serves as the view for three presenters at once: the boiler screen presenter, the history list
 * presenter and the events filter presenter. It also answers the library history and filter
 * fragments' callbacks for strings, icons and data.
 */
public class BoilerHistoryActivity extends JAActivity implements BoilerHistoryView, HistoryInterface, DrawerView,
		UtilsHistoryInterface, UtilsEventsFilterInterface {
	/**
	 * Built in onCreate from the launching intent and is the only source of the Device that every
	 * getDevice-based accessor reads.
	 */
	private BoilerHistoryPresenter presenter;
	/**
	 * Cached single instance created lazily by getHistoryFragment. Its arguments are fixed at
	 * first creation, so a deep-link date passed on a later call is not applied.
	 */
	private HistoryFragment historyFragment;
	/**
	 * Assigned in initFilterDrawer; onBackPressed, showFilter and the hide methods assume
	 * initViews has already run.
	 */
	private DrawerLayout drawerLayout;
	private FilterView filterView;
	/**
	 * Created in showHistory and null until then; checkFilterGroup guards against that, but the
	 * click handlers call it directly.
	 */
	private EventsFilterPresenter eventsFilterPresenter;
	/**
	 * Replaced by a new instance on every initHistoryPresenter call; the list accessors below read
	 * its eventsDataset without a null check.
	 */
	private HistoryPresenter historyPresenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.presenter = new BoilerHistoryPresenter(this, getIntent());
		setContentView(R.layout.activity_boiler_event_history);

		// Runs after setContentView, so any view lookups it triggers can find the inflated layout.
		this.presenter.initialize();
		// Registration is paired with the unregister in onDestroy, so the receiver lives exactly
		// as long as the activity.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
				new IntentFilter("mediaList-changed-content"));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		presenter.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		presenter.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		presenter.pause();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		presenter.onSaveInstanceState(outState);
	}

	@Override
	public void setActionBarTitle(final String title) {
		// Posted to the main thread so presenter callbacks arriving on other threads can still
		// update the toolbar.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.setToolbarTitle(getSupportActionBar(), title);
			}
		});
	}

	@Override
	public void setActionBarSubtitle(final String subtitle) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.setToolbarSubtitle(getSupportActionBar(), subtitle);
			}
		});
	}

	@Override
	public void initViews() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Utils.prepareToolbar(getSupportActionBar(), true);

		// The toolbar is set up first; the filter drawer is then wired from the same inflated
		// layout.
		initFilterDrawer();
	}

	@Override
	public void showHistory() {
		// Passing null means the fragment arguments carry no dateTo, so the list opens without a
		// deep-link date.
		showHistory(null);
	}

	@Override
	public void onBackPressed() {
		// Close drawer if opened
		if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
			drawerLayout.closeDrawer(GravityCompat.END);
		} else super.onBackPressed();
	}

	// Refreshes the history list when the media list content changes
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only redraws the rows already loaded; it does not request new events from the
			// presenter.
			historyFragment.notifyDataSetChanged();
		}

	};


	@Override
	public void showCommunicationErrorToast() {
		// Hops to the main thread because a toast cannot be shown from a background thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.showGeneralErrorToast(getContext());
			}
		});
	}

	@Override
	public void showApiErrorMessage(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showErrorMessageDialog(msg);
			}
		});
	}

	@Override
	public void showLoadingIndicator() {
		showWaitFragment();
	}

	@Override
	public void hideLoadingIndicator() {
		dismissWaitFragment();
	}

	@Override
	public Device getDevice() {
		return presenter.getDevice();
	}

	private void initFilterDrawer() {
		drawerLayout = findViewById(R.id.history_drawer_layout);
		// The cast assumes the layout placed an EventsFilterFragment in the drawer container.
		// setUp receives the drawer before the fragment is registered under its tag.
		EventsFilterFragment fragment = (EventsFilterFragment) findFragment(R.id.navigationDrawerContainer);
		fragment.setUp(drawerLayout);
		filterView = fragment;
		replaceFragment(fragment, R.id.navigationDrawerContainer, "EventsFilterFragment", false);

		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Called on every slide frame, so the filter's selection is refreshed while the
				// drawer is still moving open.
				if (filterView != null) {
					filterView.updateFragmentSelection();
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {

			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// If the custom events picker is still showing when the drawer closes, it is
				// dismissed. onBackPressed then skips its drawer branch, because the drawer is
				// already closed, and falls through to the default back handling.
				Fragment eventsPickerFragment = getSupportFragmentManager().findFragmentByTag("EventsPickerFragment");
				if (eventsPickerFragment != null) {
					((DialogFragment) eventsPickerFragment).dismiss();
					onBackPressed();
				}
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});
	}

	@Override
	public void applyFilter(String from, String to, String date, String lastId, EventFilter filter, int limit, String checksum) {
		// The fragment is found by the tag used in showHistory. The flag filter != null tells both
		// the fragment and the presenter whether this is a filtered load.
		Fragment f = findFragment("HistoryFragment");
		if(f instanceof HistoryFragment) {
			((HistoryFragment) f).showEvents(from, to, date, lastId, limit, checksum, filter != null);
			// Refreshing is stopped before the new request, so periodic updates do not run
			// alongside the filtered load.
			this.historyPresenter.stopRefreshing();
			this.historyPresenter.getEvents(from, to, date, lastId,  filter, limit, checksum, filter != null);
		} else {
			// Without the history fragment, no request is made; a generic error toast is shown
			// instead.
			showToast(getString(R.string.app_message_caption_error));
		}
	}

	@Override
	public void getAllEvents() {
		// Lazily creates the presenter with no deep-link date when the filter asks for all events
		// before showHistory has run.
		if(this.historyPresenter == null)
			initHistoryPresenter(null);
		this.historyPresenter.getAllEvents();
	}

	@Override
	public void getNextData() {
		this.historyPresenter.getNextData();
	}

	@Override
	public void showHistory(String deepLinkEvent) {
		// Order matters: the presenter is built first, which creates and caches the fragment with
		// its arguments. That same instance is then placed in the content container, and the
		// filter presenter is created last, against the drawer's filter view.
		initHistoryPresenter(deepLinkEvent);
		replaceFragment(getHistoryFragment(deepLinkEvent), R.id.boiler_history_content_container, "HistoryFragment", false);
		eventsFilterPresenter = new EventsFilterPresenter(getEventsFilterView(), getDeviceType());
	}

	@Override
	public void showData(String firstId, String lastId, int limit) {
		historyPresenter.showData(firstId, lastId, limit);
	}

	@Override
	public void update() {
		if(this.historyPresenter != null) {
			this.historyPresenter.update();
		}
	}

	@Override
	public boolean getClearData() {
		// clearData is a static flag on HistoryPresenter, so every presenter instance reads and
		// writes the same value.
		return HistoryPresenter.clearData;
	}

	@Override
	public void setClearData(boolean clearData) {
		HistoryPresenter.clearData = clearData;
	}

	@Override
	public void clearDataset() {
		this.historyPresenter.eventsDataset.clear();
	}

	@Override
	public void checkHqTimeouts() {
		this.historyPresenter.checkHqTimeouts();
	}

	@Override
	public void clearEvents() {
		Fragment fragment = findFragment("HistoryFragment");
		if(fragment != null) {
			((HistoryFragment)fragment).clearEvents();
		}
	}

	@Override
	public void showFilter() {
		drawerLayout.openDrawer(GravityCompat.END);
	}

	@Override
	public void hideFilter() {
		drawerLayout.closeDrawers();
	}

	@Override
	public void showHistoryFilter() {
		drawerLayout.openDrawer(GravityCompat.END);
		// When the last chosen event group was either custom-filter variant, the custom events
		// picker is reopened on top of the drawer.
		if(EventsFilterFragment.selectedEventGroups == kswr.libs.views.R.id.customFilter ||  EventsFilterFragment.selectedEventGroups == kswr.libs.views.R.id.customFilter_tcu) {
			showCustomFilterDrawer();
		}
	}

	@Override
	public void hideHistoryFilter() {
		drawerLayout.closeDrawers();
	}

	@Override
	public Drawable getDrawable(HistoryFragment.DrawableEnum drawableId) {
		// Any enum value without a case leaves this null. General and CircleElement come from the
		// library's resources, and every other icon comes from the app's resources.
		Drawable drawable = null;
		switch (drawableId) {
			case General:
				drawable = ContextCompat.getDrawable(getApplication(), kswr.libs.utils.R.drawable.ic_timeline_general);
				break;
			case AlertAlarm:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_alert_alarm);
				break;
			case AlertFailure:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_alert_failure);
				break;
			case PulsesHigh:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_pulses_high);
				break;
			case PulsesLow:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_pulses_low);
				break;
			case VideoverifyAcquirePicture:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_videoverify_acquire_picture);
				break;
			case VideoverifyPrivacy:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_videoverify_privacy);
				break;
			case VideoverifyVideo:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_exported_video);
				break;
			case SegmentArmed:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_armed);
				break;
			case SegmentArmedPartially:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_armed_partially);
				break;
			case SegmentDisarmed:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_disarmed);
				break;
			case SegmentPGOn:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_pg_on);
				break;
			case SegmentPGOff:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_pg_off);
				break;
			case GeneralInfo:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_general_info);
				break;
			case CircleVideo:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.circle_accent2);
				break;
			case GuardDisabled:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_videoverify_guard_disabled);
				break;
			case TemperatureAbove:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_temperature_above);
				break;
			case TemperatureBelow:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_temperature_below);
				break;
			case GeneralRecovered:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_general_recovered);
				break;
			case CircleElement:
				drawable = ContextCompat.getDrawable(getApplication(), kswr.libs.utils.R.drawable.circle_element);
				break;
			case GeneralSettings:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_general_settings);
				break;
			case CircleError:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.circle_error);
				break;
			case CircleFailure:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.circle_failure);
				break;
			case CircleMaintenance:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.circle_maintenance);
				break;
			case ModeMaintenance:
				drawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_mode_maintenance);
				break;
		}

		return drawable;
	}

	@Override
	public String getDeviceType() {
		// This type string is passed to the EventsFilterPresenter in showHistory.
		return getDevice().type.toString();
	}

	@Override
	public Serializable getDeviceSerializable() {
		return getDevice();
	}

	@Override
	public long getDeviceZoneOffset() {
		return getDevice().zoneOffset;
	}

	@Override
	public boolean isTcuEvents() {
		// Always true, so the library fragments treat this screen's events as the TCU variant.
		return true;
	}

	@Override
	public String getFirstId() {
		return this.historyPresenter.firstId;
	}

	@Override
	public long getLastRequestTimestamp() {
		// Returns 0 before any history presenter exists instead of failing.
		if(this.historyPresenter != null) {
			return this.historyPresenter.getLastRequestTimestamp();
		}
		return 0;
	}

	@Override
	public long getFirstRecordTimestamp() {
		return this.historyPresenter.firstRecordTimestamp;
	}

	@Override
	public long getLastRecordTimestamp() {
		if(this.historyPresenter != null) {
			return this.historyPresenter.lastRecordTimestamp;
		}
		return 0;
	}

	@Override
	public String getFirstRecordDate() {
		return this.historyPresenter.firstRecordDate;
	}

	@Override
	public String getLastRecordDate() {
		return this.historyPresenter.lastRecordDate;
	}

	@Override
	public String formatTime(String time) {
		return TextHelper.formatTime(time);
	}

	@Override
	public String formatDate(Date date) {
		return Utils.formatDate(date);
	}

	@Override
	public String getTimeTodayString() {
		return getString(R.string.app_time_today);
	}

	@Override
	public String getTimeYesterdayString() {
		return getString(R.string.app_time_yesterday);
	}

	@Override
	public String getEmptyEventsString() {
		return getString(R.string.events_list_filter_no_items);
	}

	@Override
	public String getEventsListFilterActiveText() {
		return getString(R.string.list_cancel_filtering_text);
	}

	@Override
	public void showGeneralErrorToast() {
		Utils.showGeneralErrorToast(this);
	}

	@Override
	public void showMediaNotAvailableToast() {
		Utils.showToast(getString(R.string.media_not_available), Toast.LENGTH_SHORT);
	}

	@Override
	public Class getMediaDetailClassName() {
		return MediaDetailActivity.class;
	}

	@Override
	public boolean hasHQPhotoFeature() {
		return BuildConfig.FEATURE_HQ_PHOTO;
	}

	@Override
	public EventsFilterView getEventsFilterView() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigationDrawerContainer);
		// The picker is added to the same container, so findFragmentById can return it; in that
		// case the check yields null rather than a wrong cast.
		return fragment instanceof EventsFilterView ? (EventsFilterView) fragment : null;
	}

	@Override
	public String getExpiredStatusName() {
		return EventMediaStatus.EXPIRED.name();
	}

	@Override
	public String getDeletedStatusName() {
		return GalleryModel.MediaStatus.DELETED.name();
	}

	@Override
	public String getMediaTypeVideoName() {
		return GalleryModel.MediaType.VIDEO.name();
	}

	@Override
	public Object getItem(int position) {
		// eventsDataset mixes Date section headers with EventstructureInner events. The getters
		// below cast each position to an event, so callers must use them only on non-Date
		// positions.
		return this.historyPresenter.eventsDataset.get(position);
	}

	@Override
	public int getDataSize() {
		return this.historyPresenter.eventsDataset.size();
	}

	@Override
	public Date getDate(int position) {
		// Returns null for event rows, which lets the fragment tell section headers apart from
		// events at a position.
		if(this.historyPresenter.eventsDataset.get(position) instanceof Date) {
			return (Date) this.historyPresenter.eventsDataset.get(position);
		} else {
			return null;
		}
	}

	@Override
	public String getId(int position) {
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getId();
	}

	@Override
	public String getEventInvokerName(int position) {
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getInvokerName();
	}

	@Override
	public String getEventInvokerType(int position) {
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getInvokerType();
	}

	@Override
	public String getEventSectionName(int position) {
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getSectionName();
	}

	@Override
	public String getEventText(int position) {
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getEventText();
	}

	@Override
	public String getIconType(int position) {
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getIconType();
	}

	@Override
	public String getEventDate(int position) {
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getDate();
	}

	@Override
	public boolean isEventMediaNullOrEmpty(int position) {
		// A media list that is null or empty counts as having no media. Checking this first
		// protects the size and index getters below.
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getMedia() == null ||
				((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getMedia().isEmpty();
	}

	@Override
	public int getEventMediaSize(int position) {
		// Assumes the media list is non-null; callers are expected to check
		// isEventMediaNullOrEmpty first.
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getMedia().size();
	}

	@Override
	public String getEventMediaId(int position, int mediaPosition) {
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getMedia().get(mediaPosition).getId();
	}

	@Override
	public String getEventMediaType(int position, int mediaPosition) {
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getMedia().get(mediaPosition).getType();
	}

	@Override
	public String getEventMediaThumbnailUrl(int position, int mediaPosition) {
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getMedia().get(mediaPosition).getThumbnailUrl();
	}

	@Override
	public String getEventMediaStatus(int position, int mediaPosition) {
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getMedia().get(mediaPosition).getStatus();
	}

	@Override
	public boolean isEventMediaInHDQuality(int position, int mediaPosition) {
		// Only HD quality returns true; any other quality value, or none, gives false.
		return ((EventstructureInner) this.historyPresenter.eventsDataset.get(position)).getMedia().get(mediaPosition).getQuality() == GetPhotoParams.EventMediaQualityEnum.HD;
	}

	@Override
	public void setEventsList(int position) {
		// Stores the tapped event in a static field on GalleryModel for other screens to read. A
		// later tap overwrites it.
		GalleryModel.eventsList = (EventstructureInner) this.historyPresenter.eventsDataset.get(position);
	}

	@Override
	public void onClearFilter() {
		this.historyPresenter.onClearFilter();
	}

	@Override
	public Date getUserSelectedDate() {
		// The date, filter and API date parameter live in static HistoryModel fields, so they
		// outlast this activity instance.
		return HistoryModel.userSelectedDate;
	}

	@Override
	public void setUserSelectedDate(Date date) {
		HistoryModel.userSelectedDate = date;
	}

	@Override
	public boolean isFilterSelected() {
		return HistoryModel.selectedFilter != null;
	}

	@Override
	public void applyFilter() {
		// Reapplies the stored date parameter and filter with no from, to, lastId or checksum,
		// using a page size of 20 to match the bundle limit. For example, with no selected filter,
		// filter != null is false and the list reloads unfiltered for the stored date.
		applyFilter(null, null, HistoryModel.apiSelectedDateParameter, null, HistoryModel.selectedFilter, 20, null);
	}

	@Override
	public String getDialogTitleString() {
		return getString(R.string.events_filter_dialog_title);
	}

	@Override
	public String getGroupDateString() {
		return getString(R.string.events_filter_group_date);
	}

	@Override
	public String getDatePlaceholderString() {
		return getString(R.string.events_filter_date_placeholder);
	}

	@Override
	public String getGroupEventsString() {
		return getString(R.string.events_filter_group_events);
	}

	@Override
	public String getEventsHintString() {
		return getString(R.string.events_filter_group_events_hint);
	}

	@Override
	public String getGroupAllString() {
		return getString(R.string.events_filter_event_group_all);
	}

	@Override
	public String getGroupAlarmsString() {
		return getString(R.string.events_filter_event_group_alarms);
	}

	@Override
	public String getGroupFailuresString() {
		return getString(R.string.events_filter_event_group_failures);
	}

	@Override
	public String getGroupCustomString() {
		return getString(R.string.events_filter_event_group_custom);
	}

	@Override
	public String getBtnApplyString() {
		return getString(R.string.events_filter_btn_apply);
	}

	@Override
	public String getBtnCancelString() {
		return getString(R.string.events_filter_btn_cancel);
	}

	@Override
	public void onFilterDateClick() {
		// These handlers forward directly to the filter presenter, which exists only after
		// showHistory.
		eventsFilterPresenter.onFilterDateClick();
	}

	@Override
	public void onFilterCancelClick() {
		eventsFilterPresenter.onFilterCancelClick();
	}

	@Override
	public void onCustomFilterClick() {
		showCustomFilterDrawer();
	}

	@Override
	public void onFilterSearchClick() {
		eventsFilterPresenter.onFilterSearchClick(getDevice().type);
	}

	@Override
	public void onFilterDateDialogEnd(int year, int month, int dayOfMonth) {
		this.eventsFilterPresenter.onFilterDateDialogEnd(year, month, dayOfMonth);
	}

	@Override
	public void updateFragmentSelection() {
		this.eventsFilterPresenter.updateFragmentSelection();
	}

	@Override
	public void showTransparentLoading() {

	}

	@Override
	public void hideTransparentLoading() {

	}

	@Override
	public String getApiSelectedDateParameter() {
		return HistoryModel.apiSelectedDateParameter;
	}

	@Override
	public void setApiSelectedDateParameter(String param) {
		HistoryModel.apiSelectedDateParameter = param;
	}

	@Override
	public long getZoneOffset() {
		return getDeviceZoneOffset();
	}

	@Override
	public String getEventsChecksum() {
		return this.historyPresenter.getChecksum();
	}

	@Override
	public void checkFilterGroup(int itemId) {
		// getEventsFilterView can return null while the picker occupies the drawer container. The
		// drawer's checkbox is updated before the filter presenter records the choice.
		this.getEventsFilterView().eventsCheck(itemId);
		if(this.eventsFilterPresenter != null) {
			this.eventsFilterPresenter.checkFilterGroup(itemId);
		}
	}

	@Override
	public int getAllId() {
		return kswr.libs.views.R.id.all;
	}

	@Override
	public int getAllTcuId() {
		return kswr.libs.views.R.id.all_tcu;
	}

	private void initHistoryPresenter(String dateTo) {
		// Each call builds a fresh presenter around the cached fragment. Clearing the filter right
		// after initialize makes the new presenter start unfiltered.
		this.historyPresenter = new HistoryPresenter(getHistoryFragment(dateTo), this, getDevice());
		this.historyPresenter.initialize();
		this.historyPresenter.onClearFilter();

	}

	private HistoryFragment getHistoryFragment(String dateTo) {
		if(historyFragment == null) {
			historyFragment = new HistoryFragment();
			// Arguments are attached only when the fragment is first created; an existing instance
			// keeps its original bundle.
			historyFragment.setArguments(getBundleHistory(dateTo));
		}

		return historyFragment;
	}

	private Bundle getBundleHistory(String dateTo) {
		Bundle historyBundle = new Bundle();
		// The limit of 20 matches the page size used by applyFilter. updateInterval comes from the
		// stored CONTROL_UPDATE_INTERVAL setting and falls back to 15000 when none is stored.
		// dateTo is added only when the deep-link value is non-empty.
		historyBundle.putInt("limit", 20);
		historyBundle.putBoolean("hasFilter", true);
		historyBundle.putInt("updateInterval", StoreHelper.INSTANCE.getInt("CONTROL_UPDATE_INTERVAL", 15000));
		if(!Utils.isNullOrEmpty(dateTo)) {
			historyBundle.putString("dateTo", dateTo);
		}
		return historyBundle;
	}

	private void showCustomFilterDrawer() {
		// The stored custom event types are converted to an array, or passed as null when none are
		// stored. The filter presenter receives the picker's results. The picker is added to the
		// drawer container under the tag that onDrawerClosed looks up to dismiss it.
		EventsPickerFragment fragment = EventsPickerFragment.newInstance(HistoryModel.selectedCustomEventTypes != null ? HistoryModel.selectedCustomEventTypes.toArray(new HistoryModel.FilterItem[0]) : null, getDevice().type);
		fragment.setCallback(eventsFilterPresenter);
		Utils.addFragmentWithAnimation(getSupportFragmentManager(), fragment, R.id.navigationDrawerContainer, "EventsPickerFragment", true, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
	}

	@Override
	public Context getContext() {
		// Returns the activity itself, which the error toast in showCommunicationErrorToast uses
		// as its context.
		return this;
	}
}
