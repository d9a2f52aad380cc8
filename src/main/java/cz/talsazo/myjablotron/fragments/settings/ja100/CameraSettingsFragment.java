/*
 * Runs the camera settings screen of a device. A collapsible list shows the selected camera as its
 * header row and every camera as a row below it. Child fragments for the plan summary and for
 * technician access fill the page, and the plan flow goes from detail to terms to done inside the
 * plan container. currentPage records which pushed page is showing; goBack unwinds the child back
 * stack by that page's type and returns to the list page when it is null. Static helpers turn an
 * API terms list into CameraTermsData values for those pages.
 */
package cz.talsazo.myjablotron.fragments.settings.ja100;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.ybq.android.spinkit.SpinKitView;

import cz.talsazo.myjablotron.activity.DeviceSettingsActivity;
import cz.talsazo.myjablotron.common.CameraSettingsItemInterface;
import cz.talsazo.myjablotron.common.CameraSubscriptionData;
import cz.talsazo.myjablotron.common.ScrollDisabledListView;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.CameraSubscriptionTermsFormatEnum;
import cz.talsazo.myjablotron.model.CameraSubscriptionTermsTextTypeEnum;
import cz.talsazo.myjablotron.model.CameraSubscriptionTermsTypeEnum;
import cz.talsazo.myjablotron.model.CameraTermsData;
import cz.talsazo.myjablotron.model.CameraTermsTextData;
import cz.talsazo.myjablotron.model.Device;

import io.swagger.client.model.CameraModuleType;
import io.swagger.client.model.CameraSubscriptionTerms;
import io.swagger.client.model.CameraSubscriptionTermsList;
import io.swagger.client.model.CameraSubscriptionTermsText;
import io.swagger.client.model.CameraSubscriptionType;
import io.swagger.client.model.CamerasubscriptionresponseData;

import java.util.ArrayList;
import java.util.List;

import net.jablonet.mobile.R;

/**
 * Implements OnSubscriptionGetListener so the plan summary child can hand back the subscription
 * type it loaded; that type is then written into camera and shown in the header and the rows.
 */
public class CameraSettingsFragment extends Fragment
        implements CameraSettingsPlanSummaryFragment.OnSubscriptionGetListener
{
    public static String TAG = "CameraSettingsFragment";

    /**
     * The same list object is handed to the adapter, so replacing an entry in place (as
     * goBackFromPlanDone does) changes what the rows show after notifyDataSetChanged.
     */
    private ArrayList<Camera> cameras;
    /**
     * The camera shown in the header row and passed to child pages; a tap on a row replaces it.
     */
    private Camera camera;
    private Device.DeviceType deviceType;
    /**
     * Null while the list page is showing; otherwise the pushed plan page that goBack uses to pick
     * how to unwind.
     */
    private Fragment currentPage;

    private FrameLayout cameraListContainer;
    private ScrollDisabledListView cameraList;
    private CameraListAdapter adapter;
    private ImageView cameraListArrow;
    /**
     * Flipped as soon as expandList or collapseList starts, before the height animation ends.
     */
    private boolean listExpanded;
    /**
     * Stays 0 until the first expandList, which fixes it to the collapsed container height.
     */
    private int rowHeight;
    private View cameraListHeader;
    private SpinKitView itemLoadingIndicator;
    private View loadingIndicator;

    /**
     * Runs after the list has finished collapsing, or at once when it was already collapsed (see
     * disableList).
     */
    public interface CollapsedListener
    {
        void onCollapsedDone();
    }

    /**
     * The camera, the list and the device type travel as serializable arguments, so onCreateView
     * can read them back when the fragment is recreated.
     */
    public static CameraSettingsFragment newInstance(Camera camera, ArrayList<Camera> cameras, Device.DeviceType deviceType)
    {
        CameraSettingsFragment fragment = new CameraSettingsFragment();
        Bundle args = new Bundle();
        args.putSerializable("camera", camera);
        args.putSerializable("cameras", cameras);
        args.putSerializable("deviceType", deviceType);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Bundle arguments = getArguments();
        // Assumes the fragment was built by newInstance; without arguments, getArguments() returns
        // null and these reads fail.
        cameras = (ArrayList<Camera>) arguments.getSerializable("cameras");
        camera = (Camera) arguments.getSerializable("camera");
        deviceType = (Device.DeviceType) arguments.getSerializable("deviceType");

        View root = inflater.inflate(R.layout.fragment_camera_settings, null);

        cameraListContainer = root.findViewById(R.id.camera_list_container);
        cameraList = root.findViewById(R.id.camera_list);
        cameraListArrow = root.findViewById(R.id.camera_list_arrow);
        itemLoadingIndicator = root.findViewById(R.id.item_loading_indicator);
        loadingIndicator = root.findViewById(R.id.loading_indicator);

        // The header is built before the adapter is attached. From then on, list position 0 is the
        // header and camera rows start at position 1, which the click handler takes into account.
        createListHeader();
        setupCameraList();

        // Each child page is added only if the camera has the matching module, so either container
        // may stay empty.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (camera.hasModule(CameraModuleType.SUBSCRIPTION))
        {
            CameraSettingsPlanSummaryFragment fragment = CameraSettingsPlanSummaryFragment.newInstance(camera, deviceType);
            fragment.setOnSubscriptionGetListener(this);
            // reloadData later finds the summary page by this tag.
            transaction.replace(R.id.plan_container, fragment, "CamSettPlanSumFrag");
        }
        
        if (camera.hasModule(CameraModuleType.SETTINGS))
        {
            CameraSettingsTechnicianAccessFragment fragment = CameraSettingsTechnicianAccessFragment.newInstance(camera, deviceType);
            transaction.replace(R.id.technician_access_container, fragment, CameraSettingsTechnicianAccessFragment.TAG);
        }

        // Commits even if the state has already been saved; the transaction may then be lost when
        // the fragment is restored.
        transaction.commitAllowingStateLoss();

        return root;
    }

    //region Pages transitions

    @Override
    public void onSubscriptionGet(String subscriptionType)
    {
        // Updates the camera, then rebuilds the header only while attached, because
        // createListHeader needs a Context. It then refreshes the rows so their subtitles show the
        // new plan.
        if (camera != null)
        {
            camera.setSubscriptionType(subscriptionType);
        }

        if (isAdded())
        {
            createListHeader();
        }

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the technician access page, then puts the detail page into the plan container.
     * goBackFromPlanDetail later pops the back stack and shows that page again.
     */
    public void showPlanDetailFragment(CamerasubscriptionresponseData subscriptionData)
    {
        hideOtherFragments();

        currentPage = CameraSettingsPlanDetailFragment.newInstance(camera, deviceType);
        ((CameraSettingsPlanDetailFragment) currentPage).setData(subscriptionData);

        // After the replacement, the activity's backOverrideCamSettings flag is set; goBack clears
        // it again once currentPage is null.
        Utils.replaceFragmentWithAnimation(getChildFragmentManager(), currentPage, R.id.plan_container, "CamSettPlanDetailFrag", true,
                R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        ((DeviceSettingsActivity) getActivity()).backOverrideCamSettings = true;
    }

    /**
     * With termsData, the done page receives those terms. Without them, the camera list is hidden
     * and the alternative done page gets the subscription data; goBackFromPlanDone makes the list
     * visible again.
     */
    public void showPlanDoneFragment(CameraSubscriptionData subscriptionData, CameraTermsData termsData)
    {
        if (termsData != null)
        {
            currentPage = CameraSettingsPlanDoneFragment.newInstance(termsData, camera);
        }
        else
        {
            if (getView() != null) 
            {
                getView().findViewById(R.id.camera_list_container).setVisibility(View.GONE);
            }

            currentPage = CameraSettingsPlanDoneAltFragment.newInstance(subscriptionData, camera);
        }

        // Both done variants are added under the alternative page's tag.
        Utils.replaceFragmentWithAnimation(getChildFragmentManager(), currentPage, R.id.plan_container, CameraSettingsPlanDoneAltFragment.TAG, true,
                R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        ((DeviceSettingsActivity) getActivity()).backOverrideCamSettings = true;
    }

    /**
     * The list is collapsed and disabled first, and the terms page replaces the plan container
     * only when the collapse has ended. The list stays disabled until goBack leaves the terms or
     * done page.
     */
    public void showTermsFragment(final CameraSubscriptionType selectedType, final CameraTermsData termsData)
    {
        disableList(new CollapsedListener() {
            @Override
            public void onCollapsedDone() {
                currentPage = CameraSettingsTermsFragment.newInstance(selectedType, termsData, camera, deviceType);

                Utils.replaceFragmentWithAnimation(getChildFragmentManager(), currentPage, R.id.plan_container, "CamSettTermsFrag", true,
                        R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            }
        });
    }

    //endregion

    public static ArrayList<CameraTermsData> convertTerms(CameraSubscriptionTermsList termsList)
    {
        // A null or empty list yields null rather than an empty list; callers read null as "no
        // terms".
        if (termsList == null || termsList.size() == 0)
        {
            return null;
        }

        // Iterates a copy, so the loop walks a fixed snapshot of the given list.
        ArrayList<CameraSubscriptionTerms> tempTermsList = new ArrayList<>(termsList);

        ArrayList<CameraTermsData> resultList = new ArrayList<>();

        try
        {
            for (int i = 0; i < tempTermsList.size(); i++)
            {
                CameraSubscriptionTerms tempTerms = tempTermsList.get(i);
                CameraTermsData termsData = new CameraTermsData();

                // Enum.valueOf throws NullPointerException for a null name, which the catch below
                // turns into a null result. An unrecognised name throws IllegalArgumentException,
                // which is not caught.
                termsData.generalFormat = CameraSubscriptionTermsFormatEnum.valueOf(tempTerms.getGeneralTermsFormat());
                termsData.cameraFormat = CameraSubscriptionTermsFormatEnum.valueOf(tempTerms.getCameraTermsFormat());
                termsData.generalLink = tempTerms.getGeneralTermsLink();
                termsData.cameraLink = tempTerms.getCameraTermsLink();
                // A missing confirmRequired value counts as false.
                termsData.confirmRequired = tempTerms.getConfirmRequired() != null && tempTerms.getConfirmRequired();
                termsData.type = CameraSubscriptionTermsTypeEnum.valueOf(tempTerms.getTermsType());

                termsData.textData = new ArrayList<>();

                // A null text list also ends in the NullPointerException handled below.
                for (CameraSubscriptionTermsText termsText : tempTerms.getTermsTextList())
                {
                    CameraTermsTextData textData = new CameraTermsTextData();
                    textData.type = CameraSubscriptionTermsTextTypeEnum.valueOf(termsText.getType());
                    textData.content = termsText.getContent();

                    termsData.textData.add(textData);
                }

                resultList.add(termsData);
            }
        }
        catch (NullPointerException e)
        {
            // One bad entry discards the whole result, not just that entry.
            resultList = null;
        }

        return resultList;
    }

    /**
     * Converts the whole list, then returns the first converted entry whose type matches. If
     * conversion fails or nothing matches, the result is null.
     */
    public static CameraTermsData getTermsDataByType(CameraSubscriptionTermsList termsList, CameraSubscriptionTermsTypeEnum termsType)
    {
        ArrayList<CameraTermsData> list = convertTerms(termsList);

        // No terms or terms could not be converted
        if (list == null)
        {
            return null;
        }

        for (CameraTermsData termsData : list)
        {
            if (termsData.type == termsType)
            {
                return termsData;
            }
        }

        // Camera terms not found
        return null;
    }

    /**
     * Searches the raw API objects without converting them. termsList must not be null, and each
     * entry's type name must be a valid constant name, or valueOf throws.
     */
    public static CameraSubscriptionTerms getTermsByType(CameraSubscriptionTermsList termsList, CameraSubscriptionTermsTypeEnum termsType)
    {
        for (CameraSubscriptionTerms cameraTerms : termsList)
        {
            if (CameraSubscriptionTermsTypeEnum.valueOf(cameraTerms.getTermsType()) == termsType)
            {
                return cameraTerms;
            }
        }

        // Camera terms not found
        return null;
    }

    //region Back pressed

    private void goBackFromPlanDetail()
    {
        // Popping undoes the replacement made by showPlanDetailFragment, and the technician page
        // hidden then is shown again.
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.popBackStack();

        Fragment techFragment = fragmentManager.findFragmentByTag(CameraSettingsTechnicianAccessFragment.TAG);
        if (techFragment != null)
        {
            fragmentManager.beginTransaction().show(techFragment).commitAllowingStateLoss();
        }

        //update view
        reloadData(camera, currentPage);

        // Cleared only after reloadData, so reloadData still sees the detail page. It returns
        // after refreshing the header and rows, and the child pages are not reloaded.
        currentPage = null;

        setupActionBar();
    }

    private void goBackFromPlanDone(boolean paymentFailed)
    {
        // After a failed payment, only the done page is popped, so the terms page shows again with
        // the list still disabled.
        if (paymentFailed)
        {
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.popBackStack();
            currentPage = fragmentManager.findFragmentByTag("CamSettTermsFrag");

            return;
        }

        if (getView() != null)
        {
            getView().findViewById(R.id.camera_list_container).setVisibility(View.VISIBLE);
        }

        // Three pops unwind the done, terms and detail pages pushed by the show methods in that
        // order, which returns the plan container to the summary page.
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.popBackStack();
        fragmentManager.popBackStack();
        fragmentManager.popBackStack();

        Fragment techFragment = fragmentManager.findFragmentByTag(CameraSettingsTechnicianAccessFragment.TAG);
        if (techFragment != null)
        {
            fragmentManager.beginTransaction().show(techFragment).commitAllowingStateLoss();
        }

        setupActionBar();

        //update camera list
        for (Camera item : cameras)
        {
            // Puts the updated camera into the list entry with the same id. The break is needed
            // because the list has just been changed during the for-each, which would otherwise
            // throw ConcurrentModificationException on the next step. If no id matches, the list
            // stays as it was.
            if (item.id.equals(camera.id))
            {
                int index = cameras.indexOf(item);
                cameras.remove(item);
                cameras.add(index, camera);

                break;
            }
        }

        //update view
        reloadData(camera, currentPage);
        // As in goBackFromPlanDetail, reloadData ran while currentPage was still the done page, so
        // only the header and rows were refreshed. The activity's refreshCameras flag is then set
        // and the list is enabled again.
        currentPage = null;

        //reload paired view
        ((DeviceSettingsActivity) getActivity()).refreshCameras = true;

        //enable camera list
        enableList();
    }

    public void goBack()
    {
        // On the list page, the override flag is cleared and the activity's own back handling
        // takes over. For any currentPage type not listed below, nothing happens.
        if (currentPage == null)
        {
            ((DeviceSettingsActivity) getActivity()).backOverrideCamSettings = false;
            getActivity().onBackPressed();

            return;
        }

        if (currentPage instanceof CameraSettingsPlanDetailFragment)
        {
            goBackFromPlanDetail();
        }
        else if (currentPage instanceof CameraSettingsTermsFragment)
        {
            // Pops the terms page and sets currentPage to the detail page found by tag, so the
            // next back goes through goBackFromPlanDetail.
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.popBackStack();

            enableList();
            currentPage = fragmentManager.findFragmentByTag("CamSettPlanDetailFrag");
        }
        else if (currentPage instanceof CameraSettingsPlanDoneAltFragment)
        {
            goBackFromPlanDone(false);
        }
        else if (currentPage instanceof CameraSettingsPlanDoneFragment)
        {
            // The failure flag carried in the done page's terms picks between popping one page or
            // three.
            goBackFromPlanDone(((CameraSettingsPlanDoneFragment) currentPage).getTermsData().paymentFailed);
        }
    }

    //endregion

    public void showLoader()
    {
        // Shows the whole-screen loading indicator; hideLoader hides it again.
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    public void hideLoader()
    {
        loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Always rebuilds the header and refreshes the rows. The child pages are reloaded with the
     * camera only when currentPage is not a detail or done page; a row tap passes null for exactly
     * that reason. Each page found by tag must implement CameraSettingsItemInterface.
     */
    private void reloadData(Camera camera, Fragment currentPage)
    {
        createListHeader();
        adapter.notifyDataSetChanged();

        FragmentManager fragmentManager = getChildFragmentManager();

        if (currentPage instanceof CameraSettingsPlanDetailFragment ||
                currentPage instanceof CameraSettingsPlanDoneFragment ||
                currentPage instanceof CameraSettingsPlanDoneAltFragment)
        {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag("CamSettPlanSumFrag");
        if (fragment != null)
        {
            ((CameraSettingsItemInterface) fragment).reloadData(camera);
        }

        fragment = fragmentManager.findFragmentByTag("CamSettPlanDetailFrag");
        if (fragment != null)
        {
            ((CameraSettingsItemInterface) fragment).reloadData(camera);
        }

        fragment = fragmentManager.findFragmentByTag(CameraSettingsTechnicianAccessFragment.TAG);
        if (fragment != null)
        {
            ((CameraSettingsItemInterface) fragment).reloadData(camera);
        }
    }

    /**
     * Hides only the technician access page; both go-back paths show it again.
     */
    private void hideOtherFragments()
    {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment fragment = fragmentManager.findFragmentByTag(CameraSettingsTechnicianAccessFragment.TAG);
        if (fragment != null)
        {
            transaction.hide(fragment);
        }

        transaction.commitAllowingStateLoss();
    }

    //region Camera list

    private void createListHeader()
    {
        // The old header is removed first so that rebuilding does not stack headers. That removal
        // happens even when there is no Context, in which case the list is left without a header.
        if (cameraListHeader != null)
        {
            cameraList.removeHeaderView(cameraListHeader);
        }

        if (getContext() == null)
        {
            return;
        }

        cameraListHeader = LayoutInflater.from(getContext()).inflate(R.layout.camera_list_item, null, false);
        // Uses the row layout but a different background colour from the rows below it.
        cameraListHeader.setBackgroundColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Alt_Be));

        ((ImageView) cameraListHeader.findViewById(androidx.media.R.id.icon)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_item_videocamera));
        ((TextView) cameraListHeader.findViewById(androidx.media.R.id.title)).setText(camera.name);

        TextView subtitle = cameraListHeader.findViewById(R.id.subtitle);

        // The subtitle is the plan title followed by ", " and the quality, or only the quality
        // when getPlanTypeTitle returns null.
        Spanned subscription = Camera.getPlanTypeTitle(camera.getSubscriptionType(), null, true);
        if (subscription != null)
        {
            subtitle.setText(subscription + ", " + camera.getQuality());
        }
        else
        {
            subtitle.setText(camera.getQuality());
        }

        cameraList.addHeaderView(cameraListHeader);
    }

    private void setupCameraList()
    {
        // The adapter wraps the shared cameras list directly.
        adapter = new CameraListAdapter(getContext(), R.id.camera_list, cameras);

        cameraList.setAdapter(adapter);
        cameraList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // Every tap toggles the list, including a tap on the header. A tap on a row also
                // selects a camera. Because the header sits at position 0, position 2 selects
                // cameras index 1.
                if (!listExpanded)
                {
                    expandList();
                }
                else
                {
                    collapseList(null);
                }

                if (position > 0)
                {
                    camera = adapter.getItem(position - 1);
                    reloadData(camera, null);
                }
            }
        });
    }

    private void expandList()
    {
        listExpanded = true;

        // The arrow turns in 200 ms while the height grows over 300 ms.
        cameraListArrow.animate().rotation(180f).setDuration(200).start();

        int startHeight = cameraListContainer.getHeight();
        // The collapsed container at the first expansion is taken as the height of one row, and
        // every row is assumed to share it. The header row plus one row per camera gives, for 3
        // cameras at 60px, 3 * 60 + 60 = 240px.
        if (rowHeight == 0)
        {
            rowHeight = startHeight;
        }
        int listHeight = cameras.size() * rowHeight + rowHeight;

        // Each frame writes the animated value into the container's layout height and asks for a
        // new layout.
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, listHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int value = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = cameraListContainer.getLayoutParams();
                layoutParams.height = value;

                cameraListContainer.requestLayout();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    private void collapseList(final CollapsedListener listener)
    {
        listExpanded = false;

        // Sets no rowHeight itself, so collapsing before any expansion animates to a height of 0.
        cameraListArrow.animate().rotation(0f).setDuration(200).start();

        int startHeight = cameraListContainer.getHeight();
        // The list collapses to the single row height recorded by expandList, even if expansion
        // is still running.
        int listHeight = rowHeight;

        ValueAnimator animator = ValueAnimator.ofInt(startHeight, listHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int value = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = cameraListContainer.getLayoutParams();
                layoutParams.height = value;

                cameraListContainer.requestLayout();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();

        // Only the end callback does anything: it runs the pending CollapsedListener, which for
        // showTermsFragment performs the page replacement.
        animator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                if (listener != null)
                {
                    listener.onCollapsedDone();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });
    }

    /**
     * Rows use adapter positions, which do not count the header, so position 0 here is the first
     * camera.
     */
    private class CameraListAdapter extends ArrayAdapter<Camera>
    {
        CameraListAdapter(@NonNull Context context, int resource, @NonNull List<Camera> objects)
        {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.camera_list_item, parent, false);
            }

            if (position > 0)
            {
                // The background is set in both branches because recycled views keep the
                // background of their previous position.
                convertView.setBackgroundColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Be));
            }
            else
            {
                convertView.setBackground(null);
            }

            Camera item = getItem(position);

            ((ImageView) convertView.findViewById(androidx.media.R.id.icon)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_item_videocamera));
            ((TextView) convertView.findViewById(androidx.media.R.id.title)).setText(item.name);

            TextView subtitle = convertView.findViewById(R.id.subtitle);

            // Same subtitle rule as the header row.
            Spanned subscription = Camera.getPlanTypeTitle(item.getSubscriptionType(), null, true);
            if (subscription != null)
            {
                subtitle.setText(subscription + ", " + item.getQuality());
            }
            else
            {
                subtitle.setText(item.getQuality());
            }

            return convertView;
        }
    }

    //endregion

    private void setupActionBar()
    {
        // Resets the title and clears the subtitle when the plan flow hands the screen back to the
        // list page.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setTitle(R.string.devices_sets_videoverification_devices);
            actionBar.setSubtitle("");
        }
    }

    private void showIconLoader()
    {
        // Shows the small loading indicator; hideIconLoader hides it.
        itemLoadingIndicator.setVisibility(View.VISIBLE);
    }

    private void hideIconLoader()
    {
        itemLoadingIndicator.setVisibility(View.GONE);
    }

    private void enableList()
    {
        // Undoes disableList's hidden arrow and disabled list, but does not expand the list again.
        cameraListArrow.setVisibility(View.VISIBLE);
        cameraList.setEnabled(true);
    }

    private void disableList(final CollapsedListener listener)
    {
        // When expanded, the listener waits for the collapse animation to end. The arrow and the
        // list are still disabled right away, before it runs.
        if (listExpanded)
        {
            collapseList(listener);
        }
        else
        {
            if (listener != null)
            {
                listener.onCollapsedDone();
            }
        }

        cameraListArrow.setVisibility(View.INVISIBLE);
        cameraList.setEnabled(false);
    }

    public int getCameraListHeight()
    {
        // The container's current height plus the pixel value Utils.getPixelsFromDips returns for
        // 1.
        return cameraListContainer.getHeight() + Utils.getPixelsFromDips(1);
    }
}
