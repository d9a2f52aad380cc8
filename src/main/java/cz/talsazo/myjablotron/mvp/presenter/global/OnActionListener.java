package cz.talsazo.myjablotron.mvp.presenter.global;

/**
 * Actions of the "My subscriptions" screen.
 */
public interface OnActionListener {

    void onInfoClick();

    void onSubscriptionClick();

    /**
     * Pay for the product: its id, the payment gate and the product version to pay for.
     */
    void onActionClick(String objectId, String objectType, String productVersion);
}
