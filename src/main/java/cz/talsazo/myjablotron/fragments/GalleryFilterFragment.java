/*
 * Drives a gallery filter panel made of a date field and a list of checkable periphery rows, with
 * search and cancel buttons that hand off to a GalleryFilterPresenter. The filter choices live in
 * static fields: the confirmed items, the date parts and a check map keyed by periphery or
 * component id. Because they are static, they outlive any single fragment instance, while
 * GalleryModel statics supply the peripheries to list. BuildConfig.FEATURE_NEW_GALLERY picks
 * between two row kinds. One is FilterItem rows headed by a select-all row kept in step with the
 * others. The other is Periphery rows whose checks live only in the map. The host context must
 * implement both DeviceDetailView and FragmentActivityCommunication.
 */
package cz.talsazo.myjablotron.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.activity.FragmentActivityCommunication;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Periphery;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.presenter.gallery.GalleryFilterPresenter;
import cz.talsazo.myjablotron.mvp.presenter.gallery.GalleryPresenter;
import cz.talsazo.myjablotron.mvp.view.DeviceDetailView;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryFilterView;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryView;
import cz.talsazo.myjablotron.view.TabHostView;

import io.swagger.client.model.MediaGetResponse;
import io.swagger.client.model.VideoverificationlistresponseDataPeriphery;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

public class GalleryFilterFragment extends Fragment implements GalleryFilterView {

    //region Static elements

    public static final String TAG = "GalleryFilterFragment";

    /**
     * Items the user last confirmed. Null or empty means nothing was confirmed yet, which makes
     * fillFilterItems start every row checked.
     */
    public static List<GalleryModel.FilterItem> selectedFilterItems;
    /**
     * The date field shows these only when all three are set. clearFilterData clears all three
     * together.
     */
    public static Integer selectedYear;
    public static Integer selectedMonth;
    public static Integer selectedDay;
    /**
     * Check state keyed by periphery id for old rows and by component id for new rows, handed to
     * the presenter on search. The map itself is never replaced, only cleared.
     */
    public static ArrayMap<String, Boolean> mOldGalleryPeripheriesChecks =
            new ArrayMap<>();

    /**
     * Puts the device type and tapped date into the arguments as serializables under the keys
     * "type" and "tapeddate".
     */
    public static GalleryFilterFragment newInstance(Device.DeviceType deviceType, Date tappedDate){
        GalleryFilterFragment fragment = new GalleryFilterFragment();

        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putSerializable("type", deviceType);
        fragmentBundle.putSerializable("tapeddate", tappedDate);

        fragment.setArguments(fragmentBundle);

        return fragment;
    }
    //endregion Static elements

    //region Global variables

    private final String ALL_ITEM_POSITION = "0";

    /**
     * Created and initialized in onCreate. Date, search and cancel clicks all go to it.
     */
    private GalleryFilterPresenter presenter;

    private DeviceDetailView drawerNavigation;
    private FragmentActivityCommunication activityCommunication;

    private TextView textviewDevicesGroup;
    private TextView textviewDevicesGroupHint;

    private TextView dateView;
    private LinearLayout peripheriesView;

    /**
     * Row model for the new gallery, index-aligned with the children of peripheriesView, where
     * index 0 is the select-all item.
     */
    private List<GalleryModel.FilterItem> newFilterItems;

    private DatePickerDialog datePickerDialog;

    private View searchBtn;
    private View cancelBtn;

    private Drawable drawablePIR;
    private Drawable drawableVIDEO;

    //endregion Global variables

    //region Going through lifecycle methods

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both casts throw ClassCastException if the host does not implement these interfaces.
        drawerNavigation = (DeviceDetailView) context;
        activityCommunication = (FragmentActivityCommunication) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new GalleryFilterPresenter(this);
        presenter.initialize();

        // Loaded once and reused as the leading icon of every camera or PIR row.
        drawablePIR = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_gallery_item_type_pir, null);
        drawableVIDEO = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_gallery_item_type_video, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gallery_filter_fragment, container, false);

        //region Devices group filter part

        textviewDevicesGroup = rootView.findViewById(R.id.section_label_devices_group);
        textviewDevicesGroupHint = rootView.findViewById(R.id.section_label_devices_group_hint);

        //endregion Devices group filter part

        dateView = rootView.findViewById(R.id.gallery_filter_fragment_go_to_date);


        // Restores the previously chosen date only when all three parts survived from an earlier
        // selection.
        if(selectedYear != null && selectedMonth != null && selectedDay != null){
            dateView.setText(TextHelper.formatDate(selectedYear, selectedMonth, selectedDay));
        }


        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onFilterDateClick();
            }
        });

        peripheriesView = rootView.findViewById(R.id.periphery_list);

        searchBtn = rootView.findViewById(R.id.gallery_filter_fragment_search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared check map goes to the presenter as it stands when Search is pressed.
                presenter.onFilterSearchClick(mOldGalleryPeripheriesChecks);
            }
        });

        cancelBtn = rootView.findViewById(R.id.gallery_filter_fragment_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onFilterCancelClick();
            }
        });

        if(savedInstanceState != null){
            Log.d(TAG, "onCreateView:" + savedInstanceState.get("test"));
        }

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //endregion Going through lifecycle methods

    @Override
    public void refreshPeripheries(){

        if(BuildConfig.FEATURE_NEW_GALLERY){
            // listTmp refers to the same list as GalleryModel.peripheries, so whatever
            // sortPeripheries does to it also applies to the model's list. The section headers are
            // hidden when there is no list or it is empty.
            if(GalleryModel.peripheries != null){
                ArrayList<VideoverificationlistresponseDataPeriphery> listTmp =
                        GalleryModel.peripheries;

                GalleryModel.sortPeripheries(listTmp);

                newFilterItems = fillFilterItems(listTmp);

                //region Peripheries part

                loadPeripheriesToView(newFilterItems, peripheriesView);

                //endregion Peripheries part

                if(GalleryModel.peripheries.size() == 0){
                    textviewDevicesGroup.setVisibility(View.GONE);
                    textviewDevicesGroupHint.setVisibility(View.GONE);
                }
                else {
                    textviewDevicesGroup.setVisibility(View.VISIBLE);
                    textviewDevicesGroupHint.setVisibility(View.VISIBLE);
                }
            }
            else{
                textviewDevicesGroup.setVisibility(View.GONE);
                textviewDevicesGroupHint.setVisibility(View.GONE);
            }
        }
        else{
            // The rows are filled from the check map before it is updated. After this call
            // every known old periphery has an entry in the map; new ones are marked checked.
            if(GalleryModel.oldPeripheries != null && GalleryModel.oldPeripheries.size() > 0){
                loadPeripheriesToView(GalleryModel.oldPeripheries, peripheriesView);
            }

            loadPeripheryChecks(mOldGalleryPeripheriesChecks);
        }
    }

    //region Peripheries part

    private void loadPeripheriesToView(ArrayList<Periphery> oldPeripheries, LinearLayout peripheriesView){
        // Rows are rebuilt from scratch, so repeated refreshes never stack duplicate rows.
        peripheriesView.removeAllViews();

        for(Periphery periphery : oldPeripheries){
            CheckedTextView view = (CheckedTextView) View.inflate(getActivity(),
                    R.layout.item_gallery_filter_device, null);

            fillRowView(view, periphery);

            //region click listeners

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Checkable item = (Checkable) view;

                    // The row is toggled first, then the presenter is notified. The new state is
                    // then stored under the periphery id tag set in fillRowView.
                    boolean newCheckedState = !item.isChecked();
                    item.setChecked(newCheckedState);

                    presenter.onPeripheriesChanges();

                    mOldGalleryPeripheriesChecks.put((String) view.getTag(), newCheckedState);
                }
            });

            //endregion

            peripheriesView.addView(view);
        }
    }

    /**
     * Same rebuild for FilterItem rows. A click toggles the row, lets updateAllItemSelection bring
     * select-all and the other rows into line, and then writes only the clicked row's state to the
     * map under its component id. Rows changed as a side effect of a select-all toggle are not
     * written to the map.
     */
    private void loadPeripheriesToView(List<GalleryModel.FilterItem> newFilterItems,
                                       LinearLayout peripheriesView){

        peripheriesView.removeAllViews();

        for(GalleryModel.FilterItem item : newFilterItems){
            CheckedTextView view = (CheckedTextView) View.inflate(getActivity(),
                    R.layout.item_gallery_filter_device, null);

            fillRowView(view, item);

            //region click listeners

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Checkable item = (Checkable) view;

                    boolean newCheckedState = !item.isChecked();
                    item.setChecked(newCheckedState);

                    updateAllItemSelection((boolean) view.getTag(R.id.view_tag_allitem));

                    String componentID = (String) view.getTag(R.id.view_tag_componentid);

                    mOldGalleryPeripheriesChecks.put(componentID, newCheckedState);
                }
            });

            //endregion

            peripheriesView.addView(view);
        }
    }

    @Override
    public void updateFilterDevices(){
        // Re-applies checks to existing rows. When a confirmed list exists, a row is checked
        // exactly when that list contains an equal item. Without one, each item's own flag is
        // used. indexOf returns the first equal item, so two equal items would both address the
        // same row.
        if(newFilterItems != null && peripheriesView != null){

            for(GalleryModel.FilterItem item : newFilterItems){
                int index = newFilterItems.indexOf(item);

                Checkable checkableDevicePeriphery = (Checkable) peripheriesView.getChildAt(index);

                if(selectedFilterItems != null){
                    if(selectedFilterItems.contains(item)){
                        checkableDevicePeriphery.setChecked(true);
                    }
                    else{
                        checkableDevicePeriphery.setChecked(false);
                    }
                }
                else{
                    checkableDevicePeriphery.setChecked(item.isChecked());
                }
            }
        }
    }

    /**
     * Row 0 is select-all. If it was clicked, its new state is copied to every row. Otherwise
     * select-all ends up checked only when rows 1 to n-1 are all checked. Example: with four
     * device rows, three checked and one not, the loop stops at the unchecked row and select-all
     * is cleared. With no rows after row 0, refresh stays true and select-all is checked.
     */
    public void updateAllItemSelection(boolean isAllItem){
        if(isAllItem){
            boolean newAllItemChecked = ((Checkable) peripheriesView.getChildAt(0)).isChecked();

            for(int i = 0; i < peripheriesView.getChildCount(); i++){
                Checkable item = (Checkable) peripheriesView.getChildAt(i);

                item.setChecked(newAllItemChecked);
            }
        }
        else{
            boolean refresh = true;
            Checkable allItem = (Checkable) peripheriesView.getChildAt(0);

            for(int i = 1; i < peripheriesView.getChildCount(); i++){
                refresh = ((Checkable) peripheriesView.getChildAt(i)).isChecked();

                if(refresh == false){
                    break;
                }
            }

            allItem.setChecked(refresh);
        }
    }

    /**
     * Adds a true entry for each old periphery id missing from the map and leaves existing entries
     * alone, so the user's unchecks persist across refreshes.
     */
    private void loadPeripheryChecks(ArrayMap<String, Boolean> peripheryChecks){
        if(GalleryModel.oldPeripheries != null){
            for(int i=0; i<GalleryModel.oldPeripheries.size(); i++){

                String peripheryId = GalleryModel.oldPeripheries.get(i).peripheryId;

                if(!peripheryChecks.containsKey(peripheryId)){
                    peripheryChecks.put(peripheryId, true);
                }
            }
        }
    }

    /**
     * Builds the select-all item followed by one item per periphery, in list order. With no
     * confirmed selection, every item including select-all starts checked. Otherwise select-all
     * starts unchecked, and a periphery is checked when any confirmed item has the same name.
     * Example: confirmed is [Hall cam] and the peripheries are Hall cam and Yard PIR, giving
     * select-all off, Hall cam on and Yard PIR off. Matching is by name, so peripheries that share
     * a name are all checked, and select-all stays unchecked here even if every periphery matches.
     */
    private List<GalleryModel.FilterItem> fillFilterItems(ArrayList<VideoverificationlistresponseDataPeriphery> peripheries){
        List<GalleryModel.FilterItem> rslt = new ArrayList<>();

        if(selectedFilterItems == null || selectedFilterItems.size() == 0){
            GalleryModel.FilterItem allItem = new GalleryModel.FilterItem(true,
                    getResources().getString(R.string.app_general_select_all));

            allItem.setChecked(true);

            rslt.add(allItem);

            if(peripheries != null){
                for(int i  = 0; i < peripheries.size(); i++){
                    VideoverificationlistresponseDataPeriphery tmpPeriphery = peripheries.get(i);
                    GalleryModel.FilterItem item =
                            new GalleryModel.FilterItem(tmpPeriphery.getObjectDeviceId(),
                                    tmpPeriphery.getPeripheryName(), tmpPeriphery.getPeripheryType(),
                                    false);

                    item.setChecked(true);

                    rslt.add(item);
                }
            }
        }
        else{
            GalleryModel.FilterItem allItem = new GalleryModel.FilterItem(true,
                    getResources().getString(R.string.app_general_select_all));

            allItem.setChecked(false);

            rslt.add(allItem);

            if(peripheries != null){
                for(int i  = 0; i < peripheries.size(); i++){
                    VideoverificationlistresponseDataPeriphery tmpPeriphery = peripheries.get(i);
                    GalleryModel.FilterItem item =
                            new GalleryModel.FilterItem(tmpPeriphery.getObjectDeviceId(),
                                    tmpPeriphery.getPeripheryName(), tmpPeriphery.getPeripheryType(),
                                    false);

                    item.setChecked(false);

                    for(GalleryModel.FilterItem filterItem : selectedFilterItems){
                        if(item.getName().equals(filterItem.getName())){
                            item.setChecked(true);

                        }
                    }

                    rslt.add(item);
                }
            }
        }

        return rslt;
    }

    /**
     * The two keyed tags are what the click listener in the FilterItem loadPeripheriesToView reads
     * back. A leading icon is set only for CAMERA (video drawable) or PIR types, so other types
     * get none, and select-all never gets one.
     */
    private void fillRowView(CheckedTextView view, GalleryModel.FilterItem item){
        view.setChecked(item.isChecked());
        view.setText(item.getName());

        view.setTag(R.id.view_tag_allitem, item.isAllItem());
        view.setTag(R.id.view_tag_componentid, item.getComponentID());
        view.setMaxLines(1);

        view.setCheckMarkDrawable(R.drawable.gallery_filter_checkbox_background);

        if(!item.isAllItem()){
            if(item.getType().equals(VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum.CAMERA)){
                view.setCompoundDrawablesWithIntrinsicBounds(drawableVIDEO, null, null, null);
            }
            else if(item.getType().equals(VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum.PIR)){
                view.setCompoundDrawablesWithIntrinsicBounds(drawablePIR, null, null, null);
            }
        }
    }

    /**
     * Old rows carry the plain periphery id as their single tag. Once the map has any entry, a row
     * is unchecked only when its id maps to false. Ids missing from the map count as checked, and
     * an empty map checks every row.
     */
    private void fillRowView(CheckedTextView view, Periphery periphery){
        view.setCheckMarkDrawable(R.drawable.gallery_filter_checkbox_background);

        view.setText(periphery.peripheryName);
        view.setTag(periphery.peripheryId);

        if(mOldGalleryPeripheriesChecks != null && mOldGalleryPeripheriesChecks.size() >= 1){
            Boolean checked = mOldGalleryPeripheriesChecks.get(periphery.peripheryId);
            view.setChecked(checked == null || checked);
        }
        else{
            view.setChecked(true);
        }
    }

    //endregion Peripheries part

    //region Filter part

    @Override
    public Device getDevice() {
        // Goes through the host activity cast to DeviceInterface, and returns null when the
        // fragment has no activity.
        if(getActivityCommunication() != null){
            return ((DeviceInterface)getActivityCommunication()).getDevice();
        }

        return null;
    }

    @Override
    public void setDevice(Device device) {
    }

    @Override
    public FragmentActivityCommunication getActivityCommunication() {
        return (FragmentActivityCommunication)getActivity();
    }

    @Override
    public String getDatePlaceHolder() {
        // Empty, so clearFilterData blanks the date field.
        return "";
    }

    @Override
    public void showDatePicker(Integer tappedYear, Integer tappedMonth, Integer tappedDay) {
        // Defaults to today and uses the tapped date only when all three parts are given. Months
        // are zero-based, as in GregorianCalendar and DatePickerDialog.
        GregorianCalendar calendar = new GregorianCalendar();

        int year = calendar.get(GregorianCalendar.YEAR);
        int month = calendar.get(GregorianCalendar.MONTH);
        int day = calendar.get(GregorianCalendar.DAY_OF_MONTH);

        if(tappedYear != null && tappedMonth != null && tappedDay != null){
            year = tappedYear;
            month = tappedMonth;
            day = tappedDay;
        }

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picked date goes to the presenter. This view does not store it, and the
                // field text changes only through showSelectedDate.
                presenter.onFilterDateDialogEnd(year, month, dayOfMonth);
            }
        };

        datePickerDialog = new DatePickerDialog(getActivity(), listener, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void showSelectedDate(String date) {
        dateView.setText(date);
    }

    @Override
    public List<GalleryModel.FilterItem> getNewFilter() {
        // Copies each row's check into the matching item, then syncs the confirmed list by adding
        // checked items once and removing unchecked ones. Select-all at index 0 is handled like
        // any other item, so it is in the list while checked. Row i must have a matching entry in
        // newFilterItems, and only the new-gallery branch of refreshPeripheries fills that list.
        if(selectedFilterItems == null){
            selectedFilterItems = new ArrayList<>();
        }

        for(int i = 0; i < peripheriesView.getChildCount(); i++){
            Checkable viewItem = (Checkable) peripheriesView.getChildAt(i);
            GalleryModel.FilterItem item = newFilterItems.get(i);

            item.setChecked(viewItem.isChecked());

            if(item.isChecked() && !selectedFilterItems.contains(item)){
                selectedFilterItems.add(item);
            }
            else if(!item.isChecked()){
                selectedFilterItems.remove(item);
            }
        }

        return newFilterItems;
    }

    @Override
    public boolean isFiltered(){
        // A date earlier than now always counts as filtered. Otherwise the filter is off when no
        // item or every item is checked, with select-all counted both times. Example: with 4
        // items, 2 checked means filtered and 4 checked means not. A null list counts 0 and
        // short-circuits to not filtered before size is read.
        boolean isFiltered = true;

        if(GalleryModel.selectedDate != null && GalleryModel.selectedDate.before(new Date())){
            isFiltered = true;
        }
        else{
            int p = getCheckedPeripheriesCount(newFilterItems);

            if(p == 0 || p == newFilterItems.size()){
                isFiltered = false;
            }
        }

        return isFiltered;
    }

    @Override
    public GalleryView getGalleryView(){
        // Returns the host's current tab only when it is a GalleryView, otherwise null.
        TabHostView tabHostView = getActivityCommunication().getCurrentFragment();

        if(tabHostView instanceof GalleryView){
            return (GalleryView)tabHostView;
        }

        return null;
    }

    @Override
    public void clearFilterData(){
        // Resets every static and GalleryModel filter field and tells GalleryPresenter to clear
        // its data. The selection and map are emptied before refreshPeripheries runs, so the
        // rebuild checks every row again.
        selectedYear = null;
        selectedMonth = null;
        selectedDay = null;

        GalleryModel.selectedDate = null;

        GalleryModel.selectedFilter = null;

        GalleryModel.filtered = false;

        GalleryPresenter.clearData = true;

        selectedFilterItems = null;

        newFilterItems = null;

        mOldGalleryPeripheriesChecks.clear();

        refreshPeripheries();

        dateView.setText(getDatePlaceHolder());
    }

    @Override
    public void hideFilterDialog() {
        drawerNavigation.hideFilter();
    }

    @Override
    public void updateFragmentSelection() {
        presenter.updateFragmentSelection();
    }

    @Override
    public void sendData(MediaGetResponse response) {
        ((FragmentActivityCommunication)getActivity()).updateGalleryView(response);
    }

    /**
     * These presenter callbacks have no effect in this view.
     */
    @Override
    public void showEmptyView() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showGeneralError() {
        Utils.showGeneralErrorToast(getContext());
    }

    @Override
    public void nextRun(boolean force) {

    }

    /**
     * Counts checked items, including select-all when it is in the list. A null list gives 0.
     */
    private int getCheckedPeripheriesCount(List<GalleryModel.FilterItem> items){
        int count = 0;

        if(items != null){
            for(GalleryModel.FilterItem item : items){
                if(item.isChecked()){
                    count++;
                }
            }
        }

        return count;
    }

    //endregion Filter part
}
