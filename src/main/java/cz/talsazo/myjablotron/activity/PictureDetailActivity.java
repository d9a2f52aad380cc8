package cz.talsazo.myjablotron.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import cz.talsazo.myjablotron.fragments.pictures.PictureDetailFragment;
import cz.talsazo.myjablotron.fragments.pictures.PictureDetailGroupFragment;
import cz.talsazo.myjablotron.fragments.pictures.PictureDetailVideoFragment;
import cz.talsazo.myjablotron.model.PictureItem;

import net.jablonet.mobile.R;

/**
 * Full screen detail of a legacy picture or video record (from PicturesGalleryHistoryFragment).
 * A picture is shown with the other pictures of its group in a swipeable pager, a video record
 * with its preview. The menu offers the HQ version of the shown picture when it can be asked for.
 * The picture downloads go through this activity's request queue.
 */
public class PictureDetailActivity extends JAActivity implements PictureDetailFragment.PictureInterface {

    private static final String TAG = "PictureDetailActivity";
    private static final String EXTRA_ITEM = "item";
    private static final String FRAGMENT_TAG = "PictureDetail";
    private static final int MENU_HQ = 1;

    /**
     * The detail pages through the tapped picture's group, so the list's media filters are not
     * needed here.
     */
    public static void start(Activity activity, PictureItem item, boolean filterVideo, boolean filterPictures) {
        Intent intent = new Intent(activity, PictureDetailActivity.class);
        intent.putExtra(EXTRA_ITEM, item);
        activity.startActivity(intent);
    }

    /**
     * Queue of the picture downloads of the detail fragments.
     */
    public RequestQueue queue;

    private PictureItem shownItem;
    private boolean hqInProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_detail);
        queue = Volley.newRequestQueue(this);
        shownItem = (PictureItem) getIntent().getSerializableExtra(EXTRA_ITEM);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null && shownItem != null) {
            Fragment fragment;
            if (shownItem.imageContentType == PictureItem.ImageContentType.video) {
                fragment = PictureDetailVideoFragment.newInstance(shownItem.imageId);
            } else {
                fragment = PictureDetailGroupFragment.newInstance(shownItem.imageId);
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.picture_detail_container, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(com.android.volley.Request<?> request) {
                return true;
            }
        });
        queue.stop();
    }

    /**
     * The shown page changed to item.
     */
    public void updateImageState(PictureItem item) {
        shownItem = item;
        hqInProgress = item != null && item.imageState == PictureItem.ImageState.hqLoading;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_HQ, Menu.NONE, hqInProgress ? R.string.gallery_pictures_btn_hq_inprogress : R.string.gallery_pictures_btn_hq_get)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem hq = menu.findItem(MENU_HQ);
        if (hq != null) {
            boolean canAskHq = shownItem != null && shownItem.imageContentType != PictureItem.ImageContentType.video
                    && shownItem.hqRequestable && !shownItem.imageHq;
            hq.setVisible(canAskHq);
            hq.setEnabled(!hqInProgress);
            hq.setTitle(hqInProgress ? R.string.gallery_pictures_btn_hq_inprogress : R.string.gallery_pictures_btn_hq_get);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == MENU_HQ) {
            PictureDetailFragment page = getShownPictureFragment();
            if (page != null) {
                // The current time in milliseconds serves as the client id of the request.
                page.controlPirSegment(String.valueOf(System.currentTimeMillis()));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The attached page of the group pager that shows the current picture, or null.
     */
    private PictureDetailFragment getShownPictureFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (!(fragment instanceof PictureDetailGroupFragment) || shownItem == null) {
            return null;
        }
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page instanceof PictureDetailFragment) {
                PictureItem pageItem = ((PictureDetailFragment) page).getPictureItem();
                if (pageItem != null && shownItem.imageId != null && shownItem.imageId.equals(pageItem.imageId)) {
                    return (PictureDetailFragment) page;
                }
            }
        }
        return null;
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment instanceof PictureDetailGroupFragment) {
            ((PictureDetailGroupFragment) fragment).setPagingEnabled(enabled);
        }
    }

    @Override
    public void toogleMenu() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (actionBar.isShowing()) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment instanceof PictureDetailGroupFragment) {
            ((PictureDetailGroupFragment) fragment).changeTimeAxisVisibility();
        }
    }

    @Override
    public boolean isTopPanelVisible() {
        return getSupportActionBar() != null && getSupportActionBar().isShowing();
    }

    @Override
    public int getTopPanelHeight() {
        return getSupportActionBar() != null ? getSupportActionBar().getHeight() : 0;
    }

    /**
     * This screen offers no sharing, so there is nothing to hide.
     */
    @Override
    public void hideSharingOptionsForImage(PictureItem pictureItem) {
    }

    /**
     * This screen offers no sharing, so there is nothing to show.
     */
    @Override
    public void showSharingOptionsForImage(PictureItem pictureItem) {
    }

    @Override
    public void shoqHQWaitLoaderForImage(PictureItem item) {
        if (isShown(item)) {
            hqInProgress = true;
            invalidateOptionsMenu();
        }
    }

    @Override
    public void showHQDoneForImage(PictureItem item) {
        if (isShown(item)) {
            shownItem = item;
            hqInProgress = false;
            invalidateOptionsMenu();
        }
    }

    @Override
    public void showHQErrorForImage(PictureItem item) {
        if (isShown(item)) {
            hqInProgress = false;
            invalidateOptionsMenu();
            Toast.makeText(this, R.string.app_message_error_general, Toast.LENGTH_LONG).show();
        }
    }

    private boolean isShown(PictureItem item) {
        return item != null && shownItem != null && item.imageId != null && item.imageId.equals(shownItem.imageId);
    }
}
