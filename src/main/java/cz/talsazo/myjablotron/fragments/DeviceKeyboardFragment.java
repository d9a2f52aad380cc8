/*
 * Shows the current device's keyboards as swipeable pages. A cursor loader delivers one row per
 * keyboard. The adapter turns each row into a segment fragment for that keyboard's group, and the
 * fragment keeps the name label and page indicator in step with the selected page. The cursor in
 * mCursor is shared by the loader callbacks, refreshData, the page listener and the adapter, and
 * each of them moves its position, so every read starts with its own moveToPosition. The selected
 * page is saved under "position" and restored on recreation. On old platforms only, dragging past
 * the first or last keyboard hands the swipe to the enclosing device pager.
 */
package cz.talsazo.myjablotron.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.model.Keyboard;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.provider.KeyboardMeta;
import cz.talsazo.myjablotron.view.DeviceDetailPager;
import cz.talsazo.myjablotron.view.IconPager;

import net.jablonet.mobile.R;

public class DeviceKeyboardFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        ViewPager.OnPageChangeListener
{
    private TextView mText;
    private Cursor mCursor;
    private IconPager mIconPager;
    private DeviceInterface mDeviceInterface;
    private KeyboardAdapter mAdapter;
    private TextView mEmptyView;
    private ViewPager mPager;
    /**
     * Page to restore. It is taken from saved state or set to 0 in onCreateView, updated in
     * onPageSelected, and reset to 0 by refreshData when it is not below the cursor's row count.
     */
    private int pagerPosition;
    private Handler mHandler;
    /**
     * Last state reported by onPageScrollStateChanged; onPageScrolled hands a swipe to the parent
     * pager only while this is dragging.
     */
    private int pagerScrollState;
    /**
     * True while a delayed hand-off to the parent pager is pending, so the many onPageScrolled
     * calls of one drag post only one runnable.
     */
    private boolean mParentCalled;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_device_keyboard, container, false);

        mText = (TextView) v.findViewById(R.id.keyboardName);

        mIconPager = (IconPager) v.findViewById(R.id.iconPager);
        mPager = (ViewPager) v.findViewById(R.id.keyboardPager);
        mPager.setOnPageChangeListener(this);
        mAdapter = new KeyboardAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdapter);

        mEmptyView = (TextView) v.findViewById(android.R.id.empty);
        mEmptyView.setVisibility(View.GONE);

        if (savedInstanceState != null)
        {
            pagerPosition = savedInstanceState.getInt("position");
        } else
        {
            pagerPosition = 0;
        }

        return v;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host activity must implement DeviceInterface or this cast throws ClassCastException;
        // it supplies the device whose serverId selects the keyboards.
        mDeviceInterface = (DeviceInterface) context;
        mHandler = new Handler();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0; initLoader reuses an existing loader after recreation, so onLoadFinished
        // receives the current cursor again.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        return KeyboardMeta.getLoader(getActivity(), mDeviceInterface.getDevice().serverId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mPager != null)
        {
            // mPager is null if onCreateView never ran, and then no position is saved.
            outState.putInt("position", mPager.getCurrentItem());
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        mCursor = data;
        refreshData();
    }

    /**
     * Set data to views on fragment.
     * <p>
     * Used from {@link #onLoadFinished(Loader, Cursor)} and {@link #onLoaderReset(Loader)}
     */
    private void refreshData()
    {
        // The pages are shown only when the cursor exists, is open and has at least one row;
        // otherwise the else branch shows the empty view.
        if (mCursor != null && !mCursor.isClosed() && mCursor.moveToFirst())
        {
            mPager.setVisibility(View.VISIBLE);
            mIconPager.setVisibility(View.VISIBLE);
            mText.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            mCursor.moveToFirst();
            // A restored position can point past the current data. For example, a saved position
            // of 3 with only 2 keyboards resets to 0 and marks the first of 2 indicator pages
            // active. Otherwise the indicator takes its active page from the pager's current item.
            if (pagerPosition >= mCursor.getCount())
            {
                pagerPosition = 0;
                mIconPager.setPagesCount(mCursor.getCount(), 0);
            }
            else
                mIconPager.setPagesCount(mCursor.getCount(), mPager.getCurrentItem());

            // After moveToFirst the cursor is already on row 0, so it moves only for later pages;
            // the keyboard name shown is read from that row.
            if (pagerPosition > 0) mCursor.moveToPosition(pagerPosition);
            Keyboard keyboard = KeyboardMeta.make(mCursor);
            // With a single keyboard, the name label and page indicator are hidden and only the
            // pager remains.
            if (mCursor.getCount() > 1)
            {
                mText.setVisibility(View.VISIBLE);
                mIconPager.setVisibility(View.VISIBLE);
                mText.setText(keyboard.name);
            } else
            {
                mText.setVisibility(View.GONE);
                mIconPager.setVisibility(View.GONE);
            }

            // The adapter is notified before setCurrentItem so the pager knows the new page count;
            // ViewPager clamps an item index beyond the count it knows.
            mAdapter.notifyDataSetChanged();
            mPager.setCurrentItem(pagerPosition);

        } else
        {
            // With no cursor, getCount returns 0, so notifying the adapter removes the old pages
            // before the empty view is shown.
            mAdapter.notifyDataSetChanged();
            mPager.setVisibility(View.GONE);
            mIconPager.setVisibility(View.GONE);
            mText.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        mCursor = null;
        refreshData();
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels)
    {
        // GINGERBREAD_MR1 is API 10, so on every newer platform this method returns at once and
        // the hand-off never runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            return;
        }
        if (pagerScrollState != ViewPager.SCROLL_STATE_DRAGGING)
        {
            return;
        }
        if (mParentCalled)
        {
            return;
        }
        // this is workaround for getting inner ViewPager behave well in outer ViewPager

        // this fragment is inside ViewPager item for a Device. We're inside pager of keyboards
        // and user has reached either first or last keyboard and tries to scroll further.
        final DeviceDetailPager parent = (DeviceDetailPager) getView().getParent();

        // user scrolls towards left, lets move to previous device
        if (position == 0 && positionOffset == 0)
        {
            // Position 0 with zero offset during a drag means the user is pulling past the first
            // keyboard. The target is the previous device page, for example device page 2 becomes
            // 1.
            mParentCalled = true;
            final int page = parent.getCurrentItem() - 1;
            // The runnable runs 150 ms later on the main thread. It pins the inner pager to its
            // first page, smoothly scrolls the parent, and clears mParentCalled so a later drag
            // can hand off again.
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // this is needed, otherwise we discard target page here
                    mPager.setCurrentItem(0);
                    parent.setCurrentItem(page, true);
                    mParentCalled = false;
                }
            }, 150);
        }
        // user scrolls towards right, lets move to next device
        else if (position == mPager.getAdapter().getCount() - 1 && positionOffset == 0)
        {
            // Right edge: the last index is count - 1, so with 3 keyboards position 2 with zero
            // offset moves the parent to the next device page.
            mParentCalled = true;
            final int page = parent.getCurrentItem() + 1;
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // this is needed, otherwise we discard target page here
                    mPager.setCurrentItem(mPager.getAdapter().getCount() - 1);
                    parent.setCurrentItem(page, true);
                    mParentCalled = false;
                }
            }, 150);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // Records the selection so refreshData and onSaveInstanceState keep it, then moves the
        // shared cursor to that row to read the keyboard name.
        pagerPosition = position;
        mIconPager.setActivePage(position);
        mCursor.moveToPosition(position);
        Keyboard keyboard = KeyboardMeta.make(mCursor);
        mText.setText(keyboard.name);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        pagerScrollState = state;
    }

    @Override
    public void onDestroy()
    {

        // Closes the last cursor the loader delivered, if it is still open, before the fragment is
        // destroyed.
        if (mCursor != null && !mCursor.isClosed())
        {
            mCursor.close();
        }

        super.onDestroy();

    }


    /**
     * One page per cursor row, built through the child fragment manager because the pages are
     * nested inside this fragment.
     */
    private class KeyboardAdapter extends FragmentPagerAdapter
    {

        public KeyboardAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // A blank fragment is returned when there is no cursor; getCount reports 0 pages in
            // that case.
            if (mCursor == null) return new Fragment();
            mCursor.moveToPosition(position);
            // Moves the shared cursor to the page's row and builds a keyboard-type segment
            // fragment for that keyboard's groupId.
            return DeviceSegmentFragment.newInstance(KeyboardMeta.make(mCursor).groupId, Segment.SegmentType.keyboard);
        }

        @Override
        public int getCount()
        {
            return mCursor != null ? mCursor.getCount() : 0;
        }
    }
}
