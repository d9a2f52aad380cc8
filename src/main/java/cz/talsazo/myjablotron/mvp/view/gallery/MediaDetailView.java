/*
 * Host contract for a pager of media pages. It exposes the device, the context and a zone offset,
 * reads and moves the pager position, and toggles loaders, toasts and back navigation. It also
 * records per-item state such as HQ load, HQ timeout and deletion. Removal runs through
 * removeMediaRequest, getMediaPositionById maps a media id back to a pager index, and
 * notifyAdapter refreshes the pages.
 */
package cz.talsazo.myjablotron.mvp.view.gallery;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.model.Device;

/**
 *  MediaDetailView represents view interface for MediaDetailPage.
 */
public interface MediaDetailView {

    void openShareIntent(String title, String shareText, String subject, Uri uri);

    Context getActivityContext();

    Device getDevice();

    long getZoneOffset();

    int getPagerPosition();

    void setPagerPosition(int position);

    int getPagesCount();

    /**
     * Returns int, not boolean, unlike the other is-prefixed checks in this interface.
     */
    int isFirstPage();

    void setRemoveMediaPermissions();

    void showSdButton();

    boolean isCurrentPage(Fragment fragment);

    void showFullScreenLoader();

    void hideFullScreenLoader();

    /**
     * This overload takes a message resource id; the next one takes literal text.
     */
    void showToast(int messageId);

    void showToast(String message);

    /**
     * HQ timeout and loaded state are both tracked by photoId, while deletion and removal are tracked
     * by mediaId.
     */
    void onHqTimeout(String photoId);

    void setHqLoaded(String photoId);

    void setAsDeleted(String mediaId);

    void setBackEnabled(boolean enabled);

    void nextRun(boolean b);

    boolean isControlsVisible();

    void removeMediaRequest(String mediaId);

    int getMediaPositionById(String mediaId);

    void notifyAdapter();

    void updatePicture(String requestedMediaId, String scaled);

    void finishActivity();
}
