/*
 * Shows one gallery picture item in a frame and rebuilds its children on each setImageItem call.
 * The item's cached flag and image state choose the content. An item that is not cached gets a
 * background placeholder. The normal and hqLoading states get a network image, with a play overlay
 * for videos. The loading and failed states inflate a loader or error layout. A null item hides
 * the frame but keeps its space.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import cz.talsazo.myjablotron.model.PictureItem;

import net.jablonet.mobile.R;

public class ImageFrameView extends FrameLayout {

    private PictureItem mPictureItem;
    private ImageView mAnimationView;

    public ImageFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns an empty string rather than null when no item is set.
     */
    public String getImageItemPath() {
        if (mPictureItem == null) {
            return "";
        }
        return mPictureItem.imagePath;
    }

    public void setImageItem(PictureItem pic, ImageLoader imageLoader) {
        mPictureItem = pic;

        if (mAnimationView != null) {
            mAnimationView.clearAnimation();
        }

        // Removes the old children first so each call shows only the new item's views.
        removeAllViews();

        if (mPictureItem == null) {
            // INVISIBLE rather than GONE, so the frame keeps its place in the layout.
            setVisibility(View.INVISIBLE);
            return;
        }

        setVisibility(View.VISIBLE);
        // Tags the view with the item so the item can be read back from the view.
        setTag(pic);

        if (mPictureItem.isCached) {
            // Clears any not-cached placeholder left from a previous item.
            setBackgroundResource(0);
            boolean isVideo = (mPictureItem.imageContentType == PictureItem.ImageContentType.video);

            switch (mPictureItem.imageState) {
                case normal:

                    setupNormalState(imageLoader, isVideo);
                    break;

                case loading:
                    setupLoadingState();
                    break;

                case hqLoading:
                    setupNormalState(imageLoader, isVideo);
                    break;

                case failed:
                    setupFailedState();
                    break;

                // Any other state leaves the frame empty.
                default:
                    break;
            }
        } else {
            setupNotCachedState();
        }
    }

    private void setupNotCachedState() {
        setBackgroundResource(R.drawable.ic_not_cached_small);
    }

    /**
     * Adds an image view that fills the frame and is stretched with FIT_XY, loaded from the item's
     * path, with a placeholder until the image arrives and a separate image on error.
     */
    private void setupNormalState(ImageLoader imageLoader, boolean isVideo) {
        setBackgroundResource(0);

        JabltronNetworkImageView imageView = new JabltronNetworkImageView(getContext());
        imageView.setId(R.id.networkImageView);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageUrl(mPictureItem.imagePath, imageLoader);
        imageView.setDefaultImageResId(kswr.libs.views.R.drawable.img_thumbnail_noimage);
        imageView.setErrorImageResId(R.drawable.images_failed);

        imageView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Added after the image so the frame draws it on top, centred; 30 dp is 60 px at density
        // 2.
        if (isVideo) {
            // add play icon
            ImageView playIcon = new ImageView(getContext());
            playIcon.setImageResource(R.drawable.ui_control_play);

            int sizeDp = 30;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, metrics);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.CENTER;
            playIcon.setLayoutParams(params);

            addView(playIcon);
        }
    }

    private void setupLoadingState() {
        LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(R.layout.gallery_item_loader, this);
    }

    private void setupFailedState() {
        LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(R.layout.gallery_item_error, this);
    }

    /**
     * Stops any running animation before the view detaches.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mAnimationView != null) {
            mAnimationView.clearAnimation();
        }
        super.onDetachedFromWindow();
    }
}
