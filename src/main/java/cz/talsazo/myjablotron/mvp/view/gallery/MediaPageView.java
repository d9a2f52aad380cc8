/*
 * Contract for one page of the media detail pager, with progress and toast support from
 * ProgressInterface and ToastInterface. A page exposes its media id, URL and date, its device and
 * context, keeps a deleted flag, and plays, shows or refreshes media. MediaPageListener is the
 * callback set a page uses to toggle the host's remove, HQ, share and more buttons, its controls
 * and video time labels, and to report that it became the current page.
 */
package cz.talsazo.myjablotron.mvp.view.gallery;

import android.content.Context;
import android.widget.Toast;

import cz.talsazo.myjablotron.common.ProgressInterface;
import cz.talsazo.myjablotron.common.ToastInterface;
import cz.talsazo.myjablotron.model.Device;

public interface MediaPageView extends ProgressInterface, ToastInterface {
    boolean isPageVisible();

    Device getDevice();

    Context getContext();

    String getMediaId();

    String getMediaUrl();

    String getMediaDate();

    boolean isDeleted();

    void setAsDeleted();

    void playMedia(String url);

    void showMedia(String url);

    void updatePicture(String url);

    void pause();

    void showVideoOverlay(boolean show);

    void showToast(Toast toast);

    void setControlsVisibility(boolean visible, boolean animate);

    interface MediaPageListener {

        void onHideRemoveButton();

        void onShowRemoveButton();

        void onHideHqButton();

        boolean isControlsAvailable();

        void onHideControls();

        void onShowControls(boolean noCancel);

        void onVideoCurrentTimeChanged(String text);

        void onVideoRemainingTimeChanged(String text);

        /**
         * The page passes itself to the listener, typed as MediaPageView.
         */
        void onCurrentPageChanged(MediaPageView fragment);

        void onShowShareButton();

        void onHideShareButton();

        void onShowHqRequestButton();

        void onShowHqProgressButton();

        void onShowHqQualityButton();

        void onShowMoreButton();

        void onHideMoreButton();

        void onSetVideoTimeVisibility(boolean visible);

        void onToggleControlsVisibility(boolean videoTimeVisibility);
    }
}
