/*
 * Sends the sharing requests of one device to the sharing API and hands each result back to the
 * presenter. Every method builds a params object for the given service id and creates a new
 * SharingApi. It passes the device type name upper-cased, plus the vendor, client version and
 * client device values from Utils. Success callbacks cast the stored Presenter to
 * SharingPresenterJa100Interface and call the matching response method, so the presenter given to
 * the constructor must implement that interface. Failures go through onError, which turns the
 * Volley error into messages and a display type for the presenter and logs it.
 */
package cz.talsazo.myjablotron.mvp.presenter.sharing;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.auth.JAErrorStatusHandler;
import cz.talsazo.myjablotron.common.ApiErrorMessageHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;

import io.swagger.client.api.SharingApi;
import io.swagger.client.model.SharingCreateParams;
import io.swagger.client.model.SharingCreateSettings;
import io.swagger.client.model.SharingListGetParams;
import io.swagger.client.model.SharingListGetResponse;
import io.swagger.client.model.SharingPresetGetParams;
import io.swagger.client.model.SharingPresetGetResponse;
import io.swagger.client.model.SharingRemoveParams;
import io.swagger.client.model.SharingUpdateParams;
import io.swagger.client.model.Success;

import kswr.libs.utils.log.Log;

public class SharingModelJa100 implements SharingModelJa100Interface {

    /**
     * Receives every callback; it is cast to SharingPresenterJa100Interface only when a response
     * or error arrives.
     */
    private Presenter mPresenter;
    /**
     * Supplies the upper-cased type argument of every request and the serverId reported with list
     * and preset responses.
     */
    private Device mDevice;

    public final static String TAG = "SharingModelJa100";

    public SharingModelJa100(Presenter presenter, Device device) {
        this.mPresenter = presenter;
        this.mDevice = device;
    }

    /**
     * Requests the sharing entries of a service; the response is forwarded together with the
     * device's serverId.
     */
    @Override
    public void getSharingList(long serviceId) {
        SharingListGetParams params = new SharingListGetParams();
        params.setServiceId(serviceId);
        SharingApi api = new SharingApi();

        api.serviceSharingList(params,
                mDevice.type.toString().toUpperCase(),
                Utils.getXVendorId(),
                null,
                Utils.getXClientVersion(),
                Utils.getXClientDevice(),
                new Response.Listener<SharingListGetResponse>() {
                    @Override
                    public void onResponse(SharingListGetResponse response) {
                        ((SharingPresenterJa100Interface) mPresenter).onGetSharingListGetResponse(response, mDevice.serverId);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onError(error);
                    }
                });
    }

    /**
     * Creates a sharing for userlogin with the given settings; the type enum is sent in its string
     * form.
     */
    @Override
    public void sharingCreate(long serviceId, long userId, String userlogin, SharingCreateParams.SharingTypeEnum type, SharingCreateSettings data) {

        SharingCreateParams params = new SharingCreateParams();
        params.setServiceId(serviceId);

        // A userId of 0 explicitly sets the source user to null. Any other userId is sent as
        // the source user.
        if (userId == 0)
        {
            params.setSetFromUser(null);
        }
        else
        {
            params.setSetFromUser(userId);
        }

        params.setSharingType(type.toString());
        params.setUserLogin(userlogin);
        params.setSettings(data);

        SharingApi api = new SharingApi();
        api.serviceSharingCreate(params,
                mDevice.type.toString().toUpperCase(),
                Utils.getXVendorId(),
                null,
                Utils.getXClientVersion(),
                Utils.getXClientDevice(),
                new Response.Listener<Success>() {
                    @Override
                    public void onResponse(Success response) {
                        ((SharingPresenterJa100Interface) mPresenter).onSharingCreateResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onError(error);
                    }
                });
    }

    /**
     * Removes a user's sharing; removeSubordinalUsers is passed through unchanged in the request.
     */
    @Override
    public void sharingRemove(long serviceId, long userId, boolean removeSubordinalUsers) {
        SharingRemoveParams params = new SharingRemoveParams();
        params.setServiceId(serviceId);
        params.setUserId(userId);
        params.setRemoveSubordinalUsers(removeSubordinalUsers);

        SharingApi api = new SharingApi();
        api.serviceSharingRemove(params,
                mDevice.type.toString().toUpperCase(),
                Utils.getXVendorId(),
                null,
                Utils.getXClientVersion(),
                Utils.getXClientDevice(),
                new Response.Listener<Success>() {
                    @Override
                    public void onResponse(Success response) {
                        ((SharingPresenterJa100Interface) mPresenter).onSharingRemoveResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onError(error);
                    }
                });
    }

    /**
     * Changes a user's sharing type and settings; unlike create, it identifies the user by id only
     * and sends no source user or login.
     */
    @Override
    public void sharingUpdate(long serviceId, long userId, SharingUpdateParams.SharingTypeEnum type, SharingCreateSettings settings) {
        SharingUpdateParams params = new SharingUpdateParams();
        params.setServiceId(serviceId);
        params.setUserId(userId);
        params.setSharingType(type.toString());

        params.setSettings(settings);

        SharingApi api = new SharingApi();
        api.serviceSharingUpdate(params,
                mDevice.type.toString().toUpperCase(),
                Utils.getXVendorId(),
                null,
                Utils.getXClientVersion(),
                Utils.getXClientDevice(),
                new Response.Listener<Success>() {
                    @Override
                    public void onResponse(Success response) {
                        ((SharingPresenterJa100Interface) mPresenter).onSharingUpdateResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onError(error);
                    }
                });
    }

    /**
     * Loads the sharing preset. A loadFromUser of 0 leaves that field unset and any other value is
     * sent, while the original value, 0 included, is echoed back to the presenter in both
     * callbacks.
     */
    @Override
    public void sharingPresetList(final long serviceId, final long loadFromUser) {
        SharingPresetGetParams params = new SharingPresetGetParams();
        params.setServiceId(serviceId);

        if (loadFromUser != 0)
            params.setLoadFromUser(loadFromUser);

        // The static JAErrorStatusHandler.disabled flag is set to true for the duration of this
        // request and reset to false in both callbacks before the presenter is called, so it does
        // not stay set whichever way the call ends.
        JAErrorStatusHandler.disabled = true;
        SharingApi api = new SharingApi();
        api.serviceSharingPresetList(params,
                mDevice.type.toString().toUpperCase(),
                Utils.getXVendorId(),
                null,
                Utils.getXClientVersion(),
                Utils.getXClientDevice(), new Response.Listener<SharingPresetGetResponse>() {
                    @Override
                    public void onResponse(SharingPresetGetResponse response) {
                        JAErrorStatusHandler.disabled = false;
                        ((SharingPresenterJa100Interface) mPresenter).onGetSharingPresetResponse(response, mDevice.serverId, loadFromUser);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        JAErrorStatusHandler.disabled = false;
                        ((SharingPresenterJa100Interface) mPresenter).onGetSharingPresetResponse(null, mDevice.serverId, loadFromUser);
                        onError(error);
                    }
                });

    }

    /**
     * Shared failure path for every request: ApiErrorMessageHelper extracts the messages and
     * display type passed to the presenter, and the error is logged after the presenter has been
     * notified.
     */
    private void onError(VolleyError error) {
        ApiErrorMessageHelper mApiErrorHelper = new ApiErrorMessageHelper(error);
        ((SharingPresenterJa100Interface) mPresenter).onErrorResponse(mApiErrorHelper.getMessages(), mApiErrorHelper.getDisplayType());
        Log.e(SharingModelJa100.TAG, "onErrorResponse: ", error);
    }

}
