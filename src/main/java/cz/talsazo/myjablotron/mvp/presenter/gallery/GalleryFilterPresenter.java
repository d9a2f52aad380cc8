/*
 * Runs the gallery filter dialog. It stores the date the user picks, tracks whether the periphery
 * checks changed, and on search either asks GalleryModel for fresh data or applies time or PIR
 * filters to an old gallery view. The fresh-data path is taken when
 * BuildConfig.FEATURE_NEW_GALLERY is set and the device is a supported type. Filter state is kept
 * in static fields on GalleryModel and GalleryFilterFragment, and GalleryPeripheryPresenter also
 * reads them. The usual order is onFilterDateDialogEnd or onPeripheriesChanges, then
 * onFilterSearchClick or onFilterCancelClick. Data responses are dropped unless their serverId
 * matches the view's device.
 */
package cz.talsazo.myjablotron.mvp.presenter.gallery;

import androidx.collection.ArrayMap;

import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.fragments.GalleryFilterFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryFilterView;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryView;
import cz.talsazo.myjablotron.mvp.view.gallery.OldGalleryView;

import io.swagger.client.model.EventMediaFilter;
import io.swagger.client.model.MediaGetResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.jablonet.mobile.BuildConfig;

public class GalleryFilterPresenter extends Presenter implements FilterGalleryPresenterInterface, GalleryModelPresenterInterface {
	
	private GalleryFilterView mView;
	private final DeviceInterface devInterface;
	private GalleryModel mModel;
	/**
	 * Null until a date is picked, which means no date filter. Cancel does not reset it, so a
	 * later search reuses the last pick.
	 */
	private Date userSelectedDate;
	/**
	 * Makes the old-gallery search apply the PIR filter instead of the time filter; cleared after
	 * a search and on cancel.
	 */
	private boolean peripheriesChanges;


	public GalleryFilterPresenter(GalleryFilterView fragment) {
		mView = fragment;
		devInterface = fragment;
		mModel = new GalleryModel(this, devInterface.getDevice());
	}

	@Override
	public void initialize() {
		
	}

	@Override
	public void resume() {

	}

	@Override
	public void pause() {
		
	}
	
	public void onFilterSearchClick(ArrayMap<String, Boolean> oldPeripheries) {
		// Published to shared state first, because both branches and other presenters read
		// GalleryModel.selectedDate.
		GalleryModel.selectedDate = userSelectedDate;

		// The new gallery path applies only with the feature flag set and a device of type JA100,
		// JA10, JA100F or OASIS; every other case uses the old gallery view.
		if (BuildConfig.FEATURE_NEW_GALLERY && (devInterface.getDevice().type == Device.DeviceType.JA100 ||
				devInterface.getDevice().type == Device.DeviceType.JA10 || devInterface.getDevice().type == Device.DeviceType.JA100F || devInterface.getDevice().type == Device.DeviceType.OASIS)) {
			mView.hideFilterDialog();
			mView.getActivityCommunication().sendLocalBroadcast("show.gallery.progress");

			String date = null;
			if(GalleryModel.selectedDate != null){
				date = Constants.formatIn.format(GalleryModel.selectedDate);
			}
			// Null when all devices or no devices are checked, so the request then carries no
			// device restriction.
			EventMediaFilter filter = getFilterObject(mView.getNewFilter());
			GalleryModel.filterChanged = true;
			mModel.clearChecksum();
			mModel.getData(null, null, date, null, GalleryModel.GALLERY_API_LIMIT, filter, false);

			// The selected-filter indicator is cleared only when both the date and the device
			// filter are absent.
			if (GalleryModel.selectedDate == null && filter == null){
				mView.getActivityCommunication().sendLocalBroadcast("clear.selected.filter");
			} else {
				mView.getActivityCommunication().sendLocalBroadcast("show.selected.filter");
			}
			// Kept in shared state so GalleryPeripheryPresenter.requestUpdate and hidePIRLoader
			// apply the same device filter.
			GalleryModel.selectedFilter = getFilterObject(mView.getNewFilter());
			GalleryModel.filtered = mView.isFiltered();
		} else {
			mView.getActivityCommunication().sendLocalBroadcast("show.gallery.progress");

			mView.getActivityCommunication().sendLocalBroadcast("show.selected.filter");
			GalleryView galleryView = mView.getGalleryView();
			// If the gallery view is missing or is not an OldGalleryView, nothing is filtered and
			// the dialog is not hidden here.
			if(galleryView != null && galleryView instanceof OldGalleryView) {
				OldGalleryView oldGalleryView = ((OldGalleryView) galleryView);
				Date date = GalleryModel.selectedDate;
				// With no picked date, the time filter uses the current moment.
				if(date != null) {
					oldGalleryView.setTimeFilter(date.getTime());
				} else {
					oldGalleryView.setTimeFilter(new Date().getTime());
				}
				oldGalleryView.setPirFilter(GalleryFilterFragment.mOldGalleryPeripheriesChecks);
				mView.getActivityCommunication().sendLocalBroadcast("show.selected.filter");
				if(peripheriesChanges) {
					oldGalleryView.applyPirFilter(oldPeripheries);
				} else {
					if(date == null) {
						date = new Date();
					}
					oldGalleryView.applyFilterByTime(date.getTime());
				}
				peripheriesChanges = false;
				mView.hideFilterDialog();
			}
		}
	}

	/**
	 * Picking peripheries clears the date picker's stored day, so the picker next opens without a
	 * preselected day; userSelectedDate itself is left as it is.
	 */
	public void onPeripheriesChanges() {
		peripheriesChanges = true;
		GalleryFilterFragment.selectedYear = null;
		GalleryFilterFragment.selectedMonth = null;
		GalleryFilterFragment.selectedDay = null;
	}

	/**
	 * Builds a device filter from the check list and skips the "all" entry. For example, with A
	 * (id 5) checked and B (id 7) unchecked, all becomes false and the filter holds ["5"]. If
	 * every device is checked, or none is, or the list is null, it returns null.
	 */
	private EventMediaFilter getFilterObject(List<GalleryModel.FilterItem> filter) {
		if(filter != null) {
			EventMediaFilter filterObject = new EventMediaFilter();
			List<String> filterDevices = new ArrayList<>();
			boolean all = true;
			for (GalleryModel.FilterItem item : filter) {
				if (!item.isAllItem()) {
					if (item.isChecked()) {
						filterDevices.add(String.valueOf(item.getComponentID()));
					} else {
						all = false;
					}
				}
			}
			if (!all && filterDevices.size() > 0) {
				filterObject.setObjectDevice(filterDevices);
				return filterObject;
			}
		}
		return null;
	}

	@Override
	public void onFilterDateClick() {
		// Reopens the picker at the day stored in the fragment's statics, which may be null.
		mView.showDatePicker(GalleryFilterFragment.selectedYear, GalleryFilterFragment.selectedMonth, 
				GalleryFilterFragment.selectedDay);
	}

	/**
	 * The month goes straight into Calendar.MONTH, so it follows Calendar's zero-based months. The
	 * day is stored in the fragment's statics for the picker, and the Date is kept until
	 * onFilterSearchClick publishes it.
	 */
	public void onFilterDateDialogEnd(int year, int month, int dayOfMonth) {
			String date = TextHelper.formatDate(year, month, dayOfMonth);
			mView.showSelectedDate(date);
			Calendar calendar = Calendar.getInstance();
			// Clears every field, so no part of the current time or milliseconds is left in the
			// result.
			calendar.clear();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			calendar.set(Calendar.HOUR, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
			GalleryFilterFragment.selectedYear = year;
			GalleryFilterFragment.selectedMonth = month;
			GalleryFilterFragment.selectedDay = dayOfMonth;
			userSelectedDate = calendar.getTime();
	}


	public void onFilterCancelClick() {
		peripheriesChanges = false;
		mView.hideFilterDialog();
	}

	@Override
	public void onGalleryUpdateResponse(MediaGetResponse result, int serverId) {

	}

	@Override
	public void onGalleryDataResponse(MediaGetResponse result, int serverId) {
		// Ignores responses for another device, or arriving when the view has no device.
		if(mView.getDevice() == null || mView.getDevice().serverId != serverId) {
			return;
		}
		mView.sendData(result);
		mView.getActivityCommunication().sendLocalBroadcast("hide.gallery.progress");
	}

	@Override
	public void onGalleryDataError(VolleyError e, boolean emptyRecords) {
		mView.hideProgress();
		mView.showGeneralError();
	}

	/**
	 * Refreshes the dialog from the shared state, for example after it is reopened.
	 */
	public void updateFragmentSelection() {
		mView.showSelectedDate(getText());
		mView.updateFilterDevices();
	}

	/**
	 * Returns the view's placeholder when no date is selected, otherwise the selected date
	 * formatted by TextHelper.
	 */
	private String getText() {
		String text;

		if (GalleryModel.selectedDate == null) {
			text = mView.getDatePlaceHolder();
		} else {
			text = TextHelper.formatDate(GalleryModel.selectedDate);
		}
		return text;
	}
}
