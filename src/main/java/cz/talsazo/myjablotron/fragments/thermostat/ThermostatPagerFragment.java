/*
 * Shows one ThermostatFragment per room of the heating unit in a swipeable pager, with an icon
 * indicator below it. onStart takes the unit from the host activity if none was given, and
 * setupViewPager then binds the pager to an adapter that is reused across calls. setup replaces
 * the unit and rebuilds the pager, while update pushes changed data into the child fragments that
 * already exist. Page changes are passed to ThermostatActivity, which records the index and sets
 * the title.
 */
package cz.talsazo.myjablotron.fragments.thermostat;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cz.talsazo.myjablotron.activity.ThermostatActivity;
import cz.talsazo.myjablotron.common.T207LockableViewPager;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207;
import cz.talsazo.myjablotron.view.IconPager;

import java.util.HashMap;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class ThermostatPagerFragment extends Fragment {
    // rozhraní pro komunikaci s aktivitou plánu
    private PlanFragment.ActionBarInterface actionBarListener;

    private IconPager iconPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    public T207LockableViewPager mViewPager;

    private HeatingUnitTP207 tp207;

    public ThermostatPagerFragment() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface is only logged, leaving the listener
            // null.
            actionBarListener = (PlanFragment.ActionBarInterface) context;
        } catch (ClassCastException e) {
            Log.e("onAttach", "The activity does not implement the ThermostatInterface!!!!!");
        }
    }

    @Override
    public void onDetach() {
        actionBarListener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The view exists only after onCreateView, and setupViewPager needs it to find the pager.
        if (getView() != null) {
            // A unit passed earlier through setup is kept, and the activity is asked only when
            // none was passed.
            if (tp207 == null) {
                tp207 = ((ThermostatInterface) getActivity()).getHeatingUnitTP207();
            }

            if (tp207 != null) {
                setupViewPager(getView());
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mSectionsPagerAdapter != null) {
            // Dropping the cached fragments here keeps the adapter from holding room fragments
            // after this fragment is destroyed.
            mSectionsPagerAdapter.fragments.clear();
            mSectionsPagerAdapter = null;
        }

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_thermostat_pager, container, false);
        iconPager = (IconPager) v.findViewById(R.id.iconPager);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setupViewPager(View v) {
        // A null view means the UI is not created yet, so setup may only store the unit and
        // return.
        if (v != null) {
            // The adapter and its fragment cache survive repeated calls, so onStart after a
            // restart does not create new room fragments.
            if (mSectionsPagerAdapter == null) {
                mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
            }

            mViewPager = (T207LockableViewPager) v.findViewById(R.id.pagerContainer);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.setOnPageChangeListener(mOnPageChangeListener);

            // limit načtených stránek odpovídá počtu místností, všechny stránky zůstávají načtené
            mViewPager.setOffscreenPageLimit(tp207.rooms.size());
            setupIconPager(tp207.rooms.size());
        }
    }

    private void setupIconPager(int pages) {
        // A single room needs no indicator. INVISIBLE still keeps its space in the layout.
        if (pages < 2) {
            iconPager.setVisibility(View.INVISIBLE);
        } else {
            iconPager.setPagesCount(pages, mViewPager.getCurrentItem());
            iconPager.setVisibility(View.VISIBLE);
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The host must be a ThermostatActivity, because the cast fails otherwise.
            ThermostatActivity activity = (ThermostatActivity) getActivity();
            activity.setCurrentPageIndex(position);
            // Position matches the index in tp207.rooms, because getItem builds page n from
            // rooms.get(n).
            activity.setActionBarTitle(tp207.rooms.get(position).title);
            iconPager.setActivePage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    };

    /**
     * Metoda pro nastavení datového zdroje a aktualizují UI
     */
    public void setup(HeatingUnitTP207 tp207) {
        this.tp207 = tp207;
        setupViewPager(getView());
    }

    /**
     * Metoda pro aktualizaci dat v případě, kdy jsou data jen obměněna, adaptery zůstávají.
     */
    public void update(HeatingUnitTP207 tp207) {
        this.tp207 = tp207;

        // Only fragments that the child manager currently holds are updated. Pages built later
        // read the new unit through getItem.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        int fragmentCount = fragments.size();

        for (int i = 0; i < fragmentCount; i++) {
            Fragment fragmentTmp = fragments.get(i);
            if (fragmentTmp instanceof ThermostatFragment) {
                ThermostatFragment thermostatFragment = (ThermostatFragment) fragmentTmp;
                thermostatFragment.tp207 = tp207;
                thermostatFragment.setupRoomSettings();
                thermostatFragment.setupHumidity();

                // The dial view may not exist yet if the page's view has not been created.
                if (thermostatFragment.thermostatView != null) {
                    thermostatFragment.thermostatView.update();
                }
            }
        }
    }

    /**
     * Relies on mViewPager having been set by setupViewPager, so call it only after the pager is
     * set up.
     */
    public void lockPager() {
        mViewPager.swipeAllowed = false;
    }

    public void unlockPager() {
        mViewPager.swipeAllowed = true;
    }

    private class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fragments are cached by page position, so a page that is recreated gets the same
         * instance back.
         */
        public HashMap<Integer, Fragment> fragments = new HashMap<>();

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // For example, position 2 returns the cached fragment, or else one is built for
            // rooms.get(2).id.
            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = ThermostatFragment.newInstance(tp207, tp207.rooms.get(position).id);
                fragments.put(position, fragment);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return tp207.rooms.size();
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no page state for restoration.
            return null;
        }
    }
}
