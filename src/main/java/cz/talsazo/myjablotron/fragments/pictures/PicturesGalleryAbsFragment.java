/*
 * Shows a device's pictures as a list of rows that hold up to three thumbnails each, with a header
 * row wherever the calendar day (counted in GMT) changes. A loader supplies a cursor of pictures,
 * and the adapter's swapCursor turns it into a list of Row objects. getView then maps each list
 * position back to a range of cursor rows and binds that range's items to three image frames.
 * Thumbnails come through a Volley queue and a PictureLoader with a small in-memory cache; both
 * are made in onActivityCreated, and the queue is stopped in onDestroyView. onCreateView must run
 * before onActivityCreated, because the swipe listener is attached to the layout found there.
 * Subclasses supply the thumbnail click handling and the refresh action, and they start the loader
 * themselves.
 */
package cz.talsazo.myjablotron.fragments.pictures;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.model.PictureItem;
import cz.talsazo.myjablotron.network.PictureLoader;
import cz.talsazo.myjablotron.provider.PictureMeta;
import cz.talsazo.myjablotron.view.ImageFrameView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

public abstract class PicturesGalleryAbsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "PicturesGalleryAbsFragm";

    /**
     * Lets the hosting activity show and hide its own wait indicator; it is used only when the
     * new-gallery build flag is off.
     */
    public interface DialogInterface {
        void showWaitFragment();
        void dismissWaitFragment();
    }

    protected RequestQueue mRequestQueue;
    protected ImagesAdapter mAdapter;
    protected TextView emptyText;

    protected ImageLoader mImageLoader;

    protected ListView mList;
    protected DeviceInterface deviceInterface;
    protected SwipeRefreshLayout swipeRefreshLayout;

    protected boolean peripheryListOpened;

    /**
     * Wait fragment placed by showWaitFragmentByParent and kept so that
     * dismissWaitFragmentByParent can close it directly; null when none was placed or after it was
     * dismissed.
     */
    private WaitDialog waitDialog;

    /**
     * One list row. sectionTime is the first picture's time for a row that starts a new day and is
     * shown as a header, and -1 for a continuation row; imageCount is how many consecutive cursor
     * rows, from 1 to 3, the row shows.
     */
    protected static class Row {
        public long sectionTime;
        public long zoneOffset;
        public int imageCount;
    }

    /**
     * Cursor-backed adapter whose list positions are Rows rather than cursor rows: getCount and
     * getView work on mData, and the cursor is only read by position while binding.
     */
    protected class ImagesAdapter extends CursorAdapter {

        private ArrayList<Row> mData = new ArrayList<Row>();
        private LayoutInflater inflater;

        public ImagesAdapter(Context context) {
            super(context, null, false);
            inflater = LayoutInflater.from(context);
        }

        public ArrayList<Row> getData() {
            return mData;
        }

        /**
         * Type 0 is a row with a day header and type 1 a plain row. With two view types the
         * ListView hands back only a recycled view of the same type, so getView can reuse
         * convertView without checking its layout.
         */
        public int getItemViewType(int position) {
            if(mData.get(position).sectionTime > 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * getView below replaces the usual CursorAdapter path, so views are inflated in
         * newImagesView and bound in bindImagesView rather than here and in bindView.
         */
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return null;
        }

        /**
         * Rebuilds the rows before handing the cursor to the superclass, so that getCount and
         * getView see rows that match the new cursor; a null cursor empties the list.
         */
        @Override
        public Cursor swapCursor(Cursor newCursor) {
            if(newCursor != null) {
                mData = initializeData(newCursor);
            } else {
                mData.clear();
            }

            return super.swapCursor(newCursor);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            View v = convertView;
            if (v == null) {
                v = newImagesView(parent, type==0);
            }
            bindImagesView(v, getCursor(), type==0, position);
            return v;
        }

        public View newImagesView(ViewGroup parent, boolean hasHeader) {
            View v;
            if(hasHeader) {
                v = inflater.inflate(R.layout.item_images_section, parent, false);
            } else {
                v = inflater.inflate(R.layout.item_images, parent, false);
            }

            return v;
        }
        
        /**
         * Binds one Row. Its images start at the cursor position found by adding up imageCount of
         * all earlier rows, and slots past imageCount get a null item, which clears leftover
         * thumbnails in a recycled view. For example, with rows of 3, 2 and 2 images, position 2
         * starts at cursor row 5, fills slots 1 and 2 and leaves slot 3 empty.
         */
        public void bindImagesView(View v, Cursor cursor, boolean hasHeader, int position) {
            Row row = mData.get(position);
            int itemsInRow = 3;
            int offset = getCursorRowPosition(position);
            int iViewId = 0;
            for(int i=offset; i<offset+itemsInRow; i++) {
                PictureItem item;
                if(i>=offset+row.imageCount) {
                    item = null;
                } else {
                    cursor.moveToPosition(i);
                    item = PictureMeta.make(cursor);
                }
                switch(i-offset) {
                    case 0:
                        iViewId = R.id.itemImage1;
                        break;
                    case 1:
                        iViewId = R.id.itemImage2;
                        break;
                    case 2:
                        iViewId = R.id.itemImage3;
                        break;
                }

                ImageFrameView imageFrame = v.findViewById(iViewId);
                // A frame is reset only when its item changes, so rebinding the same picture keeps
                // the loaded bitmap instead of requesting it again; a null item or null path
                // always resets the frame.
                if(item == null || item.imagePath == null || !item.imagePath.equals(imageFrame.getImageItemPath())) {
                    imageFrame .setImageItem(item, mImageLoader);
                }

                if(item != null) {
                    imageFrame.setOnClickListener(itemOnClickListener());
                }
            }

            if(hasHeader) {
                TextView section = v.findViewById(R.id.imagesSection);
                section.setText(TextHelper.formatHistoryTime(row.sectionTime));
            }
        }

        /**
         * Returns the cursor index of a row's first image by adding up imageCount of the rows
         * before it; an index past the end gives the total image count. It walks from the start on
         * every call, so the cost grows with the row index.
         */
        private int getCursorRowPosition(int row){
            int position = 0;
            int o = 0;
            for(Row r : mData) {
                if(o == row) {
                    return position;
                }
                position += r.imageCount;
                o++;
            }
            return position;
        }
        
        /**
         * Walks the whole cursor and starts a new header row when the GMT day of year differs from
         * the previous picture's; otherwise it starts a new plain row after every third picture.
         * Each row's imageCount is written when the next row begins, and for the last row after
         * the loop. For example, five pictures on one day and then two on the next give rows
         * [header, 3], [plain, 2], [header, 2].
         */
        private ArrayList<Row> initializeData(Cursor images) {
            int itemsInRow = 3;
            
            Row row = null;
            int imageCount = 0;
            ArrayList<Row> data = new ArrayList<Row>();
            int prevDay = -1;
            // Rewinds to before the first row, so that moveToNext starts at row 0 even if the
            // cursor was moved earlier.
            if(!images.isBeforeFirst()) {
                images.moveToPosition(-1);
            }
            
            while(images.moveToNext()) {
                PictureItem item = PictureMeta.make(images);
                GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
                c.setTimeInMillis(item.imageTime);
                if(prevDay != c.get(Calendar.DAY_OF_YEAR)) {
                    if(row != null) {
                        row.imageCount = imageCount;
                    }
                    row = new Row();
                    row.sectionTime = item.imageTime;
                    row.zoneOffset = item.zoneOffset;
                    data.add(row);
                    imageCount = 0;
                } else if(imageCount%itemsInRow == 0) {
                    if(row != null) {
                        row.imageCount = imageCount;
                    }
                    row = new Row();
                    row.sectionTime = -1;
                    data.add(row);
                    imageCount = 0;
                }
                prevDay = c.get(Calendar.DAY_OF_YEAR);
                imageCount++;
            }
            if(row != null) {
                row.imageCount = imageCount;
            }
            
            return data;
        }
    }

    /**
     * Listener set on each thumbnail frame that holds a picture.
     */
    protected abstract  View.OnClickListener itemOnClickListener();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // deviceInterface stays null when the activity does not implement DeviceInterface, yet
        // onCreateLoader dereferences it, so any activity that uses the loader must implement it.
        if(activity instanceof DeviceInterface) {
            deviceInterface = (DeviceInterface)activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRequestQueue = Volley.newRequestQueue(getActivity());
        mImageLoader = new PictureLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so this LruCache counts entries and keeps at most 40
            // bitmaps.
            private final LruCache<String, Bitmap> mCache = new LruCache<>(40);
    
            public void putBitmap(String s, Bitmap bitmap) {
                mCache.put(s, bitmap);
            }
    
            public Bitmap getBitmap(String s) {
                return mCache.get(s);
            }
        });

        // This must follow onCreateView, which found swipeRefreshLayout. The wait indicator shown
        // next stays up until a subclass dismisses it.
        initializeSwipeToRefresh();

        showWaitFragmentByParent();
    }

    private void initializeSwipeToRefresh() {
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.i(TAG, "onRefresh called from SwipeRefreshLayout");
                        refreshContent();
                    }
                }
        );
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_device_images, container, false);
        emptyText = (TextView)v.findViewById(android.R.id.empty);
        emptyText.setText(R.string.devices_detail_pictures_no_data);
        mList = (ListView)v.findViewById(R.id.imagesList);
        mAdapter = new ImagesAdapter(getActivity());

        swipeRefreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.swiperefresh);

        return v;
    }

    /**
     * Shows the wait indicator, either through the hosting activity's global wait fragment
     * or as a wait fragment placed into the swipe refresh container.
     *
     * @return The wait fragment placed into the container, or null when the activity shows it
     * or no activity is attached.
     */
    protected WaitDialog showWaitFragmentByParent() {
        // A WaitDialog replaces the content of the swipe refresh container when the new-gallery
        // flag is on or the activity lacks DialogInterface. It is tagged "waitDialogGlobal" so it
        // can be found again when no reference is kept.
        if(!BuildConfig.FEATURE_NEW_GALLERY && this.getActivity() instanceof PicturesGalleryAbsFragment.DialogInterface) {
            ((PicturesGalleryAbsFragment.DialogInterface)getActivity()).showWaitFragment();
            return null;
        } else {
            FragmentActivity activity = getActivity();
            if(activity != null) {
                waitDialog = new WaitDialog();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.swiperefresh, waitDialog, "waitDialogGlobal");
                // commitAllowingStateLoss lets this run after the activity state was saved, but
                // the change is then lost if that state is restored.
                transaction.commitAllowingStateLoss();
                return waitDialog;
            }
        }
        return null;
    }

    /**
     * Hides the wait indicator shown by {@link #showWaitFragmentByParent()}, either through the
     * hosting activity or by removing the wait fragment from the container.
     */
    protected void dismissWaitFragmentByParent() {
        if(!BuildConfig.FEATURE_NEW_GALLERY && this.getActivity() instanceof PicturesGalleryAbsFragment.DialogInterface) {
            ((PicturesGalleryAbsFragment.DialogInterface)getActivity()).dismissWaitFragment();
        } else {
            try {
                // Uses the reference kept by the show method first; without it, the fragment is
                // looked up by its tag in this fragment's manager and removed.
                if (waitDialog != null) {
                    waitDialog.dismissAllowingStateLoss();
                    waitDialog = null;
                } else {

                    FragmentManager manager = this.getFragmentManager();
                    Fragment waitDialogFragment = manager != null ? manager.findFragmentByTag("waitDialogGlobal") : null;

                    if (waitDialogFragment == null) {
                        return;
                    }

                    FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
                    transaction.remove(waitDialogFragment);
                    transaction.commitAllowingStateLoss();
                }
            } catch(IllegalArgumentException e) {
                // An IllegalArgumentException during dismissal is logged and not rethrown, so the
                // caller carries on.
                Log.e(TAG, "dismiss", e);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // args must be non-null and may carry a "pirFilter" list, which is passed on to
        // PictureMeta.getLoader; deviceInterface must already have been set by onAttach.
        ArrayList<Integer> pirFilter = args.getIntegerArrayList("pirFilter");
        return PictureMeta.getLoader(getActivity(), deviceInterface.getDevice().serverId, deviceInterface.getDevice().type, pirFilter);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's rows and cursor when the loader's data goes away.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onDestroyView() {
        // Stops the image queue along with the view; a new queue is made in the next
        // onActivityCreated.
        if(mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroyView();
    }

    public abstract void refreshContent();
}
