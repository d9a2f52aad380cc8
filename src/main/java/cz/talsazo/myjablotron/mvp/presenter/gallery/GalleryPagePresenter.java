package cz.talsazo.myjablotron.mvp.presenter.gallery;

/**
 * The presenter a gallery page is handed through GalleryView.setCallback. The page calls nothing
 * on it.
 */
public interface GalleryPagePresenter {
}
