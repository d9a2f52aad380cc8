/*
 * Hosts a three-page ViewPager of boiler details (operating info, device information, contact)
 * with a title and an IconPager indicator, keeping the shown page in step with the presenter's
 * selected page. The pager is built in onViewCreated only if a presenter is already set. update
 * forwards the presenter to each child fragment implementing BoilerAboutDevicePageView and moves
 * the pager to the selected page. Swipes flow back through onPageSelected to the presenter and
 * refresh the title and indicator.
 */
package cz.talsazo.myjablotron.fragments.boiler;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cz.talsazo.myjablotron.fragments.JAFragment;
import cz.talsazo.myjablotron.mvp.presenter.boiler.BoilerAboutDevicePresenter;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerAboutDevicePageView;
import cz.talsazo.myjablotron.view.IconPager;

import java.util.HashMap;
import java.util.Map;

import net.jablonet.mobile.R;

public class BoilerAboutDevicePagerFragment extends JAFragment implements ViewPager.OnPageChangeListener {

	public static final String TAG = "AuraAboutPagerFrag";

	/**
	 * Drives the indicator and the offscreen limit; the adapter's count comes separately from its
	 * map size, which is also 3.
	 */
	private final int PAGE_COUNT = 3;

	private ViewPager pager;
	private TextView pageTitle;
	private IconPager pageIndicator;

	private Map<Integer, Integer> pageTitles;

	private BoilerAboutDevicePresenter presenter;

	private PagerAdapter adapter;

	public BoilerAboutDevicePagerFragment() {
		// Required empty public constructor
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If the pager was never set up, update only stores the presenter.
		update(presenter);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keys are pager positions 0 to 2, matching the adapter's fragment map.
		pageTitles = new HashMap<>();
		pageTitles.put(0, R.string.devices_detail_aura_device_information_operational_title);
		pageTitles.put(1, R.string.devices_detail_aura_device_information_about_title);
		pageTitles.put(2, R.string.devices_detail_aura_device_information_contact_title);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_boiler_about_device_pager, container, false);

		pageTitle = (TextView) view.findViewById(R.id.boiler_about_device_page_title);
		pageIndicator = (IconPager) view.findViewById(R.id.boiler_about_device_page_indicator);
		return view;
    }

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without a presenter the pager is not created; update does not create it later, so it
		// stays null and update returns early.
		if (presenter != null) {
			pageTitle.setText(pageTitles.get(presenter.getSelectedPage()));
			setupViewPager(getView());
			update(presenter);
		}

		pageIndicator.setPagesCount(PAGE_COUNT);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The presenter is set here because this listener is attached only in setupViewPager,
		// which runs only when a presenter exists.
		presenter.onPageSelected(position);
		pageTitle.setText(pageTitles.get(position));
		pageIndicator.setActivePage(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public void update(BoilerAboutDevicePresenter presenter) {
		this.presenter = presenter;

		// isAdded guards getChildFragmentManager, which throws when the fragment is not attached.
		if (pager == null || !isAdded()) {
			return;
		}

		// Only pages the child manager currently holds receive the presenter.
		for (Fragment fragment : getChildFragmentManager().getFragments()) {
			if (fragment instanceof BoilerAboutDevicePageView) {
				((BoilerAboutDevicePageView) fragment).update(presenter);
			}
		}

		// setCurrentItem with a different page fires onPageSelected, which reports the position
		// back to the presenter and updates the title and indicator.
		if (pager.getCurrentItem() != presenter.getSelectedPage()) {
			pager.setCurrentItem(presenter.getSelectedPage());
		}
    }

	private void setupViewPager(View view) {
		if (view != null) {
			// The adapter is reused when the view is recreated, so the same page fragment
			// instances are kept.
			if (adapter == null) {
				adapter = new PagerAdapter(getChildFragmentManager());
			}
			pager = (ViewPager) view.findViewById(R.id.boiler_about_device_pager);
			pager.setAdapter(adapter);
			pager.setOnPageChangeListener(this);
			// A limit of 3 exceeds the two neighbours any page has, so all three pages stay
			// created and receive updates.
			pager.setOffscreenPageLimit(PAGE_COUNT);
			pager.setCurrentItem(presenter.getSelectedPage());
		}
	}

	/**
	 * Creates all three page fragments in its constructor; getItem hands back the same instance
	 * for a position each time.
	 */
	private class PagerAdapter extends FragmentStatePagerAdapter {

		private HashMap<Integer, Fragment> fragments;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
			if (fragments == null) {
				fragments = new HashMap<>();
			} else {
				fragments.clear();
			}
			fragments.put(0, new BoilerAboutDeviceOperatingInfoFragment());
			fragments.put(1, new BoilerAboutDeviceInformationFragment());
			fragments.put(2, new BoilerAboutDeviceContactFragment());
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 to 2 return null.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no page state from this adapter.
			return null;
		}
	}
}
