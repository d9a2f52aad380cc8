/*
 * Shows a swipeable pager of detail pages for every picture in the group of one main image, with a
 * time axis kept on the same position. A loader built by PictureMeta.getGroupLoader from
 * mainImageId supplies a cursor, and onLoadFinished swaps it into PagerAdapter, which makes one
 * PictureDetailFragment per row. On the first load with at least two rows, the fragment posts a
 * jump to the saved or main position. After that, each page selection is reported to
 * PictureDetailActivity and moved onto the axis. The host activity must implement
 * PictureDetailFragment.PictureInterface and be a PictureDetailActivity.
 */
package cz.talsazo.myjablotron.fragments.pictures;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import cz.talsazo.myjablotron.activity.PictureDetailActivity;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.PictureItem;
import cz.talsazo.myjablotron.provider.PictureMeta;
import cz.talsazo.myjablotron.view.ImageZoomViewPager;
import cz.talsazo.myjablotron.view.picture.PictureGroupTimeAxis;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class PictureDetailGroupFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        ViewPager.OnPageChangeListener {
    private static final String PARAM_MAIN_IMAGE_ID = "mainImageId";
    /**
     * Holds -1 when there is no saved page; otherwise it holds the value stored under "position"
     * by onSaveInstanceState. That value wins over the main index for the first jump.
     */
    private int mRecreatedPosition = -1;
    private String mainImageId;
    private ImageZoomViewPager mPager;
    private PagerAdapter mAdapter;
    private PictureGroupTimeAxis timeAxis;
    private PictureDetailFragment.PictureInterface mInterface;
    private boolean isFirstLoad;
    private boolean mIsGallery;

    /**
     * Puts the id in the arguments bundle, which the framework keeps when it recreates the
     * fragment; onCreate reads it back from there.
     */
    public static PictureDetailGroupFragment newInstance(String mainImageId) {
        PictureDetailGroupFragment fragment = new PictureDetailGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_MAIN_IMAGE_ID, mainImageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement PictureInterface.
        mInterface = (PictureDetailFragment.PictureInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainImageId = getArguments().getString(PARAM_MAIN_IMAGE_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_detail_group, container, false);
        if (savedInstanceState != null)
            mRecreatedPosition = savedInstanceState.getInt("position");
        isFirstLoad = true;

        // Starts with no cursor, so getCount is 0 and the pager is empty until the first load
        // arrives.
        mAdapter = new PagerAdapter(getChildFragmentManager(), null);

        mPager = (ImageZoomViewPager) view.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(this);

        timeAxis = (PictureGroupTimeAxis) view.findViewById(R.id.time_axis);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set when the view is created. It lets the next load do the initial jump, and it
        // makes onPageSelected skip the activity update for the selection that jump causes.
        getLoaderManager().initLoader(0, null, this);
    }

    public PictureGroupTimeAxis getTimeAxis() {
        return timeAxis;
    }

    /**
     * When the top panel is hidden, the axis is pushed down by the panel height plus
     * Application.getDpInt(52.0F); when the panel is visible, the offset is reset to 0, but only
     * if it is not already 0.
     */
    public void changeTimeAxisVisibility() {
        if (!mInterface.isTopPanelVisible()) {
            timeAxis.setTranslationY(mInterface.getTopPanelHeight() + Application.getDpInt(52.0F));
        } else if (timeAxis.getTranslationY() != 0) {
            timeAxis.setTranslationY(0);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return PictureMeta.getGroupLoader(getActivity(), mainImageId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        // The swap calls notifyDataSetChanged, so the pages are rebuilt from the new rows on every
        // reload.
        mAdapter.swapCursor(data);
        // A group with fewer than two rows posts no jump, so isFirstLoad stays true.
        if (data.moveToFirst() && isFirstLoad) {
            if (data.getCount() >= 2)
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        timeAxis.setCursor(data);
                        if (mRecreatedPosition != -1) {
                            mPager.setCurrentItem(mRecreatedPosition);
                            timeAxis.setItemPosition(mRecreatedPosition);
                        } else {
                            int mainIndexPosition = timeAxis.getMainIndexPosition();
                            mPager.setCurrentItem(mainIndexPosition);
                            timeAxis.setItemPosition(mainIndexPosition);
                        }
                        // If the target equals the current page, ViewPager fires no selection
                        // event, so the flag is also cleared here.
                        isFirstLoad = false;
                    }
                });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreateView reads back into mRecreatedPosition.
        outState.putInt("position", mPager.getCurrentItem());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        PictureItem item = mAdapter.getPictureItemForPosition(position);
        // The first selection after a load is the programmatic jump. It uses up the flag without
        // notifying the activity, and later swipes do notify it.
        if (!isFirstLoad) {
            Log.e("mDownloadHq", "onPageSelected - position: " + position + ", " + item.toString());
            ((PictureDetailActivity) getActivity()).updateImageState(item);
        } else
            isFirstLoad = false;
        // The axis follows every selection, the programmatic jump included.
        timeAxis.setItemPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Does nothing before onCreateView has set the pager.
     */
    public void setPagingEnabled(boolean enabled) {
        if (mPager != null)
            mPager.setPagingEnabled(enabled);
    }

    /**
     * Returns null before the view exists; otherwise it returns the page fragment shown at the
     * pager's current index.
     */
    public PictureDetailFragment getActualItem() {
        if (mPager == null)
            return null;
        int i = mPager.getCurrentItem();
        // instantiateItem returns the PictureDetailFragment the pager has attached at i.
        Fragment fragment = (Fragment) mAdapter.instantiateItem(mPager, i);
        if (fragment != null) {
            return (PictureDetailFragment) fragment;
        }
        return null;
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Returns null when the adapter has no cursor or the current index is not a valid row.
     */
    public PictureItem getActualPictureItem() {
        Log.e("mDownloadHq", "mPager.getCurrentItem() == " + mPager.getCurrentItem() + ", " + mAdapter.getPictureItemForPosition(mPager.getCurrentItem()));
        return mAdapter.getPictureItemForPosition(mPager.getCurrentItem());
    }

    /**
     * Maps each pager index to the cursor row with the same index. FragmentStatePagerAdapter may
     * destroy pages that are off screen and rebuild them later through getItem.
     */
    public static class PagerAdapter extends FragmentStatePagerAdapter {
        private Cursor mCursor;

        public PagerAdapter(FragmentManager fm, Cursor cursor) {
            super(fm);
            mCursor = cursor;
        }

        /**
         * Returns the replaced cursor so the caller can handle it. Passing the cursor already held
         * returns null and sends no change notification.
         */
        public Cursor swapCursor(Cursor cursor) {
            Cursor oldCursor = mCursor;
            if (cursor == oldCursor) {
                return null;
            }
            mCursor = cursor;
            notifyDataSetChanged();
            return oldCursor;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a page from the imageId of the row at this index, together with the index
            // itself.
            return PictureDetailFragment.newInstance(getPictureItemForPosition(position).imageId, position);
        }

        @Override
        public int getCount() {
            if (mCursor != null) {
                return mCursor.getCount();
            } else {
                return 0;
            }
        }

        public Cursor getCursor() {
            return mCursor;
        }

        /**
         * Moves the adapter's single cursor to the row, so any earlier position on that cursor is
         * lost. Returns null for a missing cursor or an index outside 0..count-1; otherwise
         * PictureMeta.make reads the item from that row.
         */
        public PictureItem getPictureItemForPosition(int position) {
            if (mCursor == null || !mCursor.moveToPosition(position))
                return null;
            return PictureMeta.make(mCursor);
        }
    }
}
