/*
 * Builds the tips section: a YouKnowPageViewPager set up on the child fragment manager, and an
 * IconPager indicator sized to YouKnowPageItems.getCount() and then linked to the pager.
 */
package cz.talsazo.myjablotron.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.talsazo.myjablotron.model.YouKnowPageItems;
import cz.talsazo.myjablotron.view.IconPager;
import cz.talsazo.myjablotron.view.YouKnowPageViewPager;

import net.jablonet.mobile.R;

public class YouKnowSectionFragment extends JAFragment {
    public static YouKnowSectionFragment newInstance() {
        return new YouKnowSectionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_you_know_section, container, false);

        final YouKnowPageViewPager viewPager = rootView.findViewById(R.id.you_know_view_pager);
        // Uses the child fragment manager, so the page fragments belong to this fragment and are
        // removed along with it.
        viewPager.setup(getChildFragmentManager());

        final IconPager pageIndicator = rootView.findViewById(R.id.you_know_page_indicator);
        pageIndicator.setPagesCount(YouKnowPageItems.getCount());
        viewPager.setPageIndicator(pageIndicator);

        return rootView;
    }
}
