/*
 * Shows terms pages one at a time in a WebView and sends the user's choice on each to
 * AuthorizationApi.conditionsApprove. Agreeing sends ACCEPTED for the current page's type. On HTTP
 * 200 it advances currentIndex and loads the next page, or after the last page it sends RESULT_OK
 * through the ResultReceiver. Refusing sends DECLINED and, on HTTP 200, sends RESULT_CANCELED. The
 * pages, receiver and index come from the arguments or saved state and are written back in
 * onSaveInstanceState. A progress dialog is created through a main-looper Handler while pages load
 * or requests run, and closeWait cancels pending posts and dismisses it.
 */
package cz.talsazo.myjablotron.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.JAProgressDialog;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Term;

import io.swagger.client.api.AuthorizationApi;
import io.swagger.client.model.ApproveConditionsParams;
import io.swagger.client.model.ConditionsActionType;
import io.swagger.client.model.ConditionsType;
import io.swagger.client.model.Success;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import net.jablonet.mobile.R;

public class LoginTermsFragment extends JAFragment implements View.OnClickListener {

    public static final String TAG = "LoginTermsFragment";

    private WebView webView;
    private View btnAgree;
    private View btnRefuse;

    /**
     * Replaced on each run of showWait. It is created only inside runnables posted to waitHandler,
     * so on the main thread.
     */
    private JAProgressDialog talsazoProgressDialog;
    /**
     * Runs the dialog work on the main looper. closeWait removes every pending post, which cancels
     * a showWait that has not run yet.
     */
    private final Handler waitHandler = new Handler(Looper.getMainLooper());

    private ArrayList<Term> termsPages = new ArrayList<>();
    private ResultReceiver resultReceiver;

    /**
     * Position in termsPages of the page being shown. It starts at 0 and is restored only from
     * saved state.
     */
    private int currentIndex;

    /**
     * The two keys used here are the same ones loadArguments and onSaveInstanceState use.
     */
    public static LoginTermsFragment newInstance(ArrayList<Term> pages, ResultReceiver resultReceiver) {
        LoginTermsFragment fragment = new LoginTermsFragment();
        Bundle args = new Bundle();
        args.putSerializable("terms", pages);
        args.putParcelable("resultReceiver", resultReceiver);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the container's layout params are not applied to the inflated root.
        View view = inflater.inflate(R.layout.fragment_login_terms, null);

        btnRefuse = view.findViewById(R.id.btnRefuse);
        btnRefuse.setOnClickListener(this);
        btnAgree = view.findViewById(R.id.btnAgree);
        btnAgree.setOnClickListener(this);
        webView = view.findViewById(R.id.termsWebView);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                closeWait();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This posts showWait, which posts again, so the dialog is created two posts
                // later. A closeWait from onPageFinished in between removes whatever is still
                // pending.
                waitHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showWait();
                    }
                });
            }
        });

        // Must run before loadTerms, which reads termsPages and currentIndex.
        loadArguments(savedInstanceState);

        setupWebView();
        loadTerms();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismisses the dialog and drops pending shows when the fragment pauses.
        closeWait();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("terms", termsPages);
        outState.putParcelable("resultReceiver", resultReceiver);
        // Saving the index makes a recreated fragment reload the page the user was on, not the
        // first one.
        outState.putInt("currentIndex", currentIndex);
    }

    // ON CLICK

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRefuse:
                refuseClick(v);
                break;

            case R.id.btnAgree:
                agreeClick(v);
                break;
        }
    }

    // PUBLIC

    @Override
    public void showLoadingIndicator() {
        showWait();
    }

    @Override
    public void hideLoadingIndicator() {
        closeWait();
    }

    // PRIVATE

    private void loadArguments(Bundle savedState) {
        // Saved state takes precedence and is the only source of currentIndex. With neither saved
        // state nor arguments, termsPages keeps its empty initial list, so loadTerms takes its
        // error branch.
        if (savedState != null) {
            // Recreating from saved state
            termsPages = (ArrayList<Term>) savedState.getSerializable("terms");
            resultReceiver = savedState.getParcelable("resultReceiver");
            currentIndex = savedState.getInt("currentIndex");
        } else if (getArguments() == null) {
            // Neither saved state nor arguments are available
            return;
        } else {
            // Regular case
            Bundle args = getArguments();
            termsPages = (ArrayList<Term>) args.getSerializable("terms");
            resultReceiver = args.getParcelable("resultReceiver");
        }
    }

    private void setupWebView() {
        // Sets the encoding used for loaded pages that do not declare their own.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    private void loadTerms() {
        // An empty list shows an error toast and declines at once. getCurrentType then reports the
        // DEFAULT type.
        if (termsPages.size() > 0) {
            webView.loadUrl(termsPages.get(currentIndex).url);
        } else {
            Utils.showSimpleErrorToast();
            refuseClick(null);
        }
    }

    private void showWait() {
        waitHandler.post(new Runnable() {
            @Override
            public void run() {
                if (talsazoProgressDialog != null) {
                    // The old dialog is dismissed before it is replaced, so the field never leaves
                    // an undismissed earlier dialog behind.
                    talsazoProgressDialog.dismiss();
                }
                talsazoProgressDialog = new JAProgressDialog(getContext());
            }
        });
    }

    private void closeWait() {
        // Cancels any pending show; dismisses only once showWait has created a dialog.
        waitHandler.removeCallbacksAndMessages(null);
        if (talsazoProgressDialog != null) {
            talsazoProgressDialog.dismiss();
        }
    }

    private void agreeClick(View v) {
        showWait();

        final ApproveConditionsParams params = new ApproveConditionsParams();
        params.setAction(ConditionsActionType.ACCEPTED);
        params.setType(getCurrentType());

        AuthorizationApi authorizationApi = new AuthorizationApi();

        authorizationApi.conditionsApprove(Utils.getXVendorId(), params, null, Utils.getXClientVersion(), Utils.getXClientDevice(), new Response.Listener<Success>() {

            @Override
            public void onResponse(Success success) {
                // Only HTTP 200 counts as accepted. A null result or any other code shows an error
                // and keeps currentIndex, so the same page can be agreed again.
                if (success != null && success.getHttpCode() == HttpURLConnection.HTTP_OK) {
                    currentIndex++;
                    // With two pages, the first agree moves the index 0 to 1 and loads page 1. The
                    // second moves it to 2, which is not below 2, so RESULT_OK is sent and the
                    // dialog is not closed here.
                    if (currentIndex < termsPages.size()) {
                        closeWait();
                        loadTerms();
                    } else {
                        // Without a receiver, finishing all pages signals nothing.
                        if (resultReceiver != null) {
                            resultReceiver.send(Activity.RESULT_OK, null);
                        }
                    }
                } else {
                    closeWait();
                    Utils.showGeneralErrorToast(getContext());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeWait();
                Utils.showGeneralErrorToast(getContext());
            }
        });
    }

    /**
     * loadTerms also calls this with a null view, and the view argument is not used.
     */
    private void refuseClick(View v) {
        showWait();

        final ApproveConditionsParams params = new ApproveConditionsParams();
        params.setAction(ConditionsActionType.DECLINED);
        params.setType(getCurrentType());

        AuthorizationApi authorizationApi = new AuthorizationApi();

        authorizationApi.conditionsApprove(Utils.getXVendorId(), params, null, Utils.getXClientVersion(), Utils.getXClientDevice(), new Response.Listener<Success>() {

            @Override
            public void onResponse(Success success) {

                // An accepted decline sends RESULT_CANCELED and, as on the final accept, leaves
                // the dialog for the receiver's side to replace.
                if (success != null && success.getHttpCode() == HttpURLConnection.HTTP_OK) {
                    if (resultReceiver != null) {
                        resultReceiver.send(Activity.RESULT_CANCELED, null);
                    }
                } else {
                    closeWait();
                    Utils.showGeneralErrorToast(getContext());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeWait();
                Utils.showGeneralErrorToast(getContext());
            }
        });
    }

    /**
     * Maps the current page's type string with ConditionsType.valueOf, which needs an exact
     * constant name or throws IllegalArgumentException. An empty page list yields DEFAULT.
     */
    private ConditionsType getCurrentType() {
        if (termsPages.size() == 0) {
            return ConditionsType.DEFAULT;
        } else {
            return ConditionsType.valueOf(termsPages.get(currentIndex).type);
        }
    }
}
