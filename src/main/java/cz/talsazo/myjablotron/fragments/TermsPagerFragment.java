/*
 * Shows a list of terms documents as swipeable tabs, one TermsFragment page per Term, each page
 * receiving that term's url under the "terms" key. The list comes from saved state, or else from
 * the "data" argument that newInstance stores. When neither holds a list, onResume asks the server
 * for global settings and parses its "service_terms_accepted" array with getTermsFromResponse.
 * termsPages is shared by the lifecycle methods and the inner adapter, which reads its size and
 * items whenever the pager asks. The loader view is hidden once that request answers, on success
 * or on error.
 */
package cz.talsazo.myjablotron.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;

import cz.talsazo.myjablotron.model.Term;
import cz.dalmenia.core.comm.api.Request;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TermsPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {
    public static final String TAG = "TermsPagerFragment";
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Null until a list is known; show() must not run before it is set, because the adapter reads
     * its size and entries.
     */
    private ArrayList<Term> termsPages;
    private TabLayout tabLayout;
    private View loader;

    @NonNull
    public static TermsPagerFragment newInstance(ArrayList<Term> data) {
        TermsPagerFragment fragment = new TermsPagerFragment();
        Bundle args = new Bundle();
        // Read back in onCreateView under the same "data" key; a null list may be passed, which
        // makes onResume fetch the terms instead.
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_pager, container, false);
        mPager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        loader = view.findViewById(R.id.termsLoader);
        // Saved state wins over the arguments, so a list fetched from the server survives
        // recreation through onSaveInstanceState and is not requested again.
        if (savedInstanceState != null) {
            termsPages = (ArrayList<Term>) savedInstanceState.getSerializable("data");
        } else {
            termsPages = (ArrayList<Term>) getArguments().getSerializable("data");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only null triggers a fetch; an empty list is shown as a pager with no tabs.
        if (termsPages == null) {
            Request.INSTANCE.makeRequest("getGlobalSettings.json", "", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // getTermsFromResponse never returns null, so a response without a usable
                    // array gives zero tabs and no error toast.
                    termsPages = getTermsFromResponse(response);
                    show();
                    loader.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loader.setVisibility(View.GONE);
                    showErrorToast();
                }
            });
        } else {
            show();
        }
    }

    /**
     * Does nothing once the fragment has no activity, for example when the response arrives after
     * it was detached. Each call builds a new adapter on this fragment's child fragment manager.
     */
    private void show() {
        if (getActivity() != null) {
            // The adapter is built on the child fragment manager, so its pages belong to this
            // fragment rather than to the activity.
            mPagerAdapter = new ScreenTermsPagerAdapter(getChildFragmentManager());
            mPager.setAdapter(mPagerAdapter);
            tabLayout.setupWithViewPager(mPager);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null list is saved as null, so the restored fragment fetches again in onResume.
        outState.putSerializable("data", termsPages);
    }

    @SuppressLint("StringFormatInvalid")
    private void showErrorToast() {
        if (getActivity() != null)
            Toast.makeText(getActivity(), String.format(getString(R.string.about_terms_not_received), "https://provider.example/"), Toast.LENGTH_SHORT).show();
    }

    private class ScreenTermsPagerAdapter extends FragmentStatePagerAdapter {
        ScreenTermsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TermsFragment termsFragment = new TermsFragment();
            Bundle bundle = new Bundle();
            // Only the url is handed to the page, and position is always below getCount, which is
            // termsPages.size().
            bundle.putString("terms", termsPages.get(position).url);
            termsFragment.setArguments(bundle);
            return termsFragment;
        }

        @Override
        public int getCount() {
            return termsPages.size();
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Always returns a list, never null. A missing "service_terms_accepted" array is logged and
     * yields an empty list. Each element must be an object with "type" and "url"; an element that
     * fails is logged and skipped while the rest are kept. For example, three elements where the
     * second lacks "url" give two terms. Values are taken with toString, so a numeric url becomes
     * its text.
     */
    static ArrayList<Term> getTermsFromResponse(JSONObject response) {
        JSONArray jsonArray = null;
        try {
            jsonArray = response.getJSONArray("service_terms_accepted");
        } catch (JSONException e) {
            Log.e(TAG, "getTermsFromResponse", e);
        }
        ArrayList<Term> terms = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    terms.add(new Term(((JSONObject) jsonArray.get(i)).get("type").toString(), ((JSONObject) jsonArray.get(i)).get("url").toString()));
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                }
            }
        }
        return terms;
    }

}
