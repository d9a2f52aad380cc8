/*
 * Base contract for every boiler screen. It declares error feedback, two loading styles, view
 * set-up, and Android host calls such as finish, getContext and startActivity.
 */
package cz.talsazo.myjablotron.mvp.view.boiler;

import android.content.Context;
import android.content.Intent;

public interface BoilerView {
    void showCommunicationErrorToast();

    void showApiErrorMessage(String message);

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void showTransparentLoading();

    void hideTransparentLoading();

    void initViews();

    /**
     * Has the same signature as Activity.runOnUiThread, so an Activity subclass satisfies it with
     * no extra code.
     */
    void runOnUiThread(Runnable runnable);

    void finish();

    Context getContext();

    void startActivity(Intent intent);
}
