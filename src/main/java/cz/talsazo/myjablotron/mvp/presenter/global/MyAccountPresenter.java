/*
 * Loads the user's product list from the account API and sorts its entries into up to four view
 * sections: expired, expiring, active and removed. initialize starts the request. On success,
 * process splits the list, and its helpers move matching entries out of the shared list one pass
 * at a time. The view is filled and shown section by section. An isEmpty flag records whether any
 * section was shown, so the empty view appears only when none was. The action handler asks the
 * same API object for a payment link and opens it in a browser, so initialize must run before any
 * action click.
 */
package cz.talsazo.myjablotron.mvp.presenter.global;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.view.global.MyAccountView;

import io.swagger.client.api.MyACCOUNTApi;
import io.swagger.client.model.PaymentLinkParams;
import io.swagger.client.model.PaymentLinkResponse;
import io.swagger.client.model.UserProductListResponse;
import io.swagger.client.model.UserProductListStructure;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kswr.libs.utils.log.Log;

public class MyAccountPresenter extends Presenter implements OnActionListener {

    private final String TAG = "MyAccountPresenter";

    MyAccountView myAccountView;

    /**
     * Starts true and is cleared by process once any section gets data; it is read right after
     * process to decide whether to show the empty view.
     */
    private boolean isEmpty = true;

    /**
     * Section identifiers passed to showSection; each carries a fixed integer, from 0 for expired
     * to 3 for removed.
     */
    public enum ExpirationState {
        EXPIRED(0), EXPIRING(1), ACTIVE(2), REMOVED(3);

        private Integer mValue;

        ExpirationState(Integer pValue) {
            mValue = pValue;
        }

        public Integer getValue() {
            return mValue;
        }
    }

    /**
     * Created in initialize and reused by onActionClick, so it is null until initialize has run.
     */
    private MyACCOUNTApi myACCOUNTApi;

    public MyAccountPresenter(MyAccountView pMyAccountView) {
        myAccountView = pMyAccountView;
    }

    @Override
    public void initialize() {
        myACCOUNTApi = new MyACCOUNTApi();
        myACCOUNTApi.userProductListGet(Utils.getXVendorId(), null, Utils.getXClientVersion(), Utils.getXClientDevice(), new Response.Listener<UserProductListResponse>() {
            @Override
            public void onResponse(UserProductListResponse response) {
                Log.d(TAG, "onResponse: " + response);
                // A null response or a missing data block yields null, which process treats the
                // same as an empty list.
                List<UserProductListStructure> data = getUserData(response);
                process(data);
                // Both the success and the error listener hide the loader, so it does not stay on
                // screen once the request ends.
                myAccountView.hideLoader();
                if (isEmpty) {
                    myAccountView.showEmptyView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myAccountView.hideLoader();
                myAccountView.showGeneralErrorToast();
                Utils.logError(TAG, error.getMessage());
            }
        });
    }

    /**
     * Returns null rather than an empty list when the response or its data block is missing.
     */
    private List<UserProductListStructure> getUserData(UserProductListResponse response) {
        if ((response == null) || (response.getData() == null)) {
            return null;
        }
        return response.getData().getProduct();
    }

    /**
     * The order of the four selections matters because each helper removes what it takes from
     * myData. Expired entries go first, then activated entries flagged with a warning, then the
     * remaining activated ones, then deactivated ones. For example, an activated entry with
     * showWarning true lands only in the expiring section, because it has already left the list
     * before the active pass. Entries in any other state stay in the list and are shown in no
     * section.
     */
    private void process(List<UserProductListStructure> myData) {
        if (myData != null && myData.size() != 0) {
            List<UserProductListStructure> lExpiredData = selectData(myData, UserProductListStructure.StateEnum.EXPIRED);
            if (lExpiredData.size() > 0) {
                myAccountView.fillExpiredView(lExpiredData);
                myAccountView.showSection(ExpirationState.EXPIRED);
                isEmpty = false;
            }

            List<UserProductListStructure> lExpiringData = selectExpiringData(myData);
            if (lExpiringData.size() > 0) {
                myAccountView.fillExpiringView(lExpiringData);
                myAccountView.showSection(ExpirationState.EXPIRING);
                isEmpty = false;
            }

            List<UserProductListStructure> lActiveData = selectData(myData, UserProductListStructure.StateEnum.ACTIVATED);
            if (lActiveData.size() > 0) {
                myAccountView.fillActiveView(lActiveData);
                myAccountView.showSection(ExpirationState.ACTIVE);
                isEmpty = false;
            }

            List<UserProductListStructure> lRemovedData = selectData(myData, UserProductListStructure.StateEnum.DEACTIVATED);
            if (lRemovedData.size() > 0) {
                myAccountView.fillRemovedData(lRemovedData);
                myAccountView.showSection(ExpirationState.REMOVED);
                isEmpty = false;
            }
        } else {
            isEmpty = true;
        }
    }

    /**
     * Picks activated entries whose showWarning is true and removes them from pData, keeping their
     * original order; unlike selectData it does not sort them by date.
     */
    private List<UserProductListStructure> selectExpiringData(List<UserProductListStructure> pData) {
        List<UserProductListStructure> lSubData = new ArrayList<>();
        Iterator<UserProductListStructure> iterator = pData.iterator();
        while (iterator.hasNext()) {
            UserProductListStructure i = iterator.next();
            if (i.getState() != null && i.getShowWarning() != null && i.getState().equals(UserProductListStructure.StateEnum.ACTIVATED) && i.getShowWarning()) {
                lSubData.add(i);
                iterator.remove();
            }
        }
        return lSubData;
    }

    /**
     * Moves every entry in the given state out of pData into a new list, skipping null entries and
     * entries without a state. For ACTIVATED it also leaves behind entries whose showWarning is
     * true; a null showWarning counts as no warning here.
     */
    private List<UserProductListStructure> selectData(List<UserProductListStructure> pData, UserProductListStructure.StateEnum pState) {
        List<UserProductListStructure> lSubData = new ArrayList<>();
        Iterator<UserProductListStructure> iterator = pData.iterator();
        while (iterator.hasNext()) {
            UserProductListStructure i = iterator.next();
            // check nulls of data
            if (i == null || i.getState() == null) {
                continue;
            }
            if (pState == UserProductListStructure.StateEnum.ACTIVATED) {
                if (!Boolean.TRUE.equals(i.getShowWarning()) && i.getState().equals(pState)) {
                    lSubData.add(i);
                    iterator.remove();
                }
            } else {
                if (i.getState().equals(pState)) {
                    lSubData.add(i);
                    iterator.remove();
                }
            }
        }

        // Sorts by the state's end date, earliest first, parsing both strings with
        // Constants.formatIn.
        Collections.sort(lSubData, new Comparator<UserProductListStructure>() {
            public int compare(UserProductListStructure m1, UserProductListStructure m2) {
                try {
                    String d1 = m1.getStateDateTo();
                    String d2 = m2.getStateDateTo();
                    // Entries without a date go last: d1 null and d2 set gives 1 - 0 = 1, so m1
                    // follows m2; both null gives 0.
                    if (d1 == null || d2 == null) {
                        return (d1 == null ? 1 : 0) - (d2 == null ? 1 : 0);
                    }
                    return Constants.formatIn.parse(d1).compareTo(Constants.formatIn.parse(d2));
                } catch (ParseException e) {
                    Log.e(TAG, "compare: ", e);
                    return 0;
                }
            }
        });

        return lSubData;
    }

    /**
     * Info, subscription and add clicks have no behavior in this presenter.
     */
    @Override
    public void onInfoClick() {

    }

    @Override
    public void onSubscriptionClick() {

    }

    public void onAddActionClick() {

    }

    /**
     * Requests a payment link for the product, sending objectType as the gateway type, and opens
     * the returned URL; the API object from initialize must already exist.
     */
    @Override
    public void onActionClick(String objectId, String objectType, String productVersion) {
        PaymentLinkParams lParams = new PaymentLinkParams();
        lParams.setProductId(objectId);
        lParams.setGatewayType(objectType);
        lParams.setProductVersion(productVersion);
        myACCOUNTApi.paymentLingGet(lParams, Utils.getXVendorId(), null, Utils.getXClientVersion(), Utils.getXClientDevice(), new Response.Listener<PaymentLinkResponse>() {
            @Override
            public void onResponse(PaymentLinkResponse response) {
                Log.d(TAG, "onResponse: " + response);
                String urlToOpen = response.getData().getPaymentUrl();
                String lHttp = "http://";
                String lHttps = "https://";
                if (!urlToOpen.startsWith(lHttp) && !urlToOpen.startsWith(lHttps)) {
                    urlToOpen = lHttp + urlToOpen;
                }

                myAccountView.openBrowser(urlToOpen);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the loader is hidden and the error logged, without the toast that the
                // product list request shows.
                myAccountView.hideLoader();
                Utils.logError(TAG, error.getMessage());
            }
        });
    }

    /**
     * Lifecycle hooks with no work to do for this screen.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

}
