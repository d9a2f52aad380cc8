/*
 * Turns the coordinates in an incoming intent into an address and returns it to the caller's
 * ResultReceiver as a list of strings. onHandleIntent checks the extras and calls
 * requestAddressFromLocation. That method answers from the locally stored logbook when the
 * coordinates equal the last ones saved in StoreHelper for the service; otherwise it posts them to
 * convertGeopointData.json along with the last checksum. The response is parsed into Address
 * objects, and the stored logbook is used instead when the server reports the data as current.
 * Results go through onAddressFoundedResponse or onErrorResponse to deliverResultToReceiver, with
 * code 0 for success and 1 for failure.
 */
package cz.talsazo.myjablotron.network.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.provider.LogbookMeta;
import cz.dalmenia.core.comm.api.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service is its own AddressSearchingResult and passes this as the callback, so results are
 * delivered through its own two overrides.
 */
public class IntentServiceLocationAddress extends IntentService implements AddressSearchingResult{

    private static final String TAG = "IntentServiceLocAdd";
    /**
     * Set for each handled intent. deliverResultToReceiver uses whatever value the field holds at
     * the moment a result is sent.
     */
    protected ResultReceiver receiver;


    public IntentServiceLocationAddress() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        receiver = intent.getParcelableExtra("cz.talsazo.myjablotron.fragments.logbook.intent.RECEIVER");
        // Defaults to 0 when the extra is absent. It keys the cached checksum and coordinates in
        // StoreHelper and is echoed back in each result bundle.
        int serviceId = intent.getIntExtra("cz.talsazo.myjablotron.fragments.logbook.intent.SERVICE_ID", 0);


        // Without a receiver there is no one to report to, so the intent is dropped after logging.
        if (receiver == null) {
            Log.wtf(TAG, "No receiver received. There is nowhere to send the results.");
            return;
        }

        LatLng latLng = intent.getParcelableExtra("cz.talsazo.myjablotron.fragments.logbook.intent.LOCATION_DATA_EXTRA");

        if (latLng == null) {
            Log.wtf(TAG, "zapomnels poslat souradnice.");
            // Missing coordinates are reported as failure code 1 with service id 0, not the id
            // from the intent.
            deliverResultToReceiver(1, null,0);
            return;
        }

        requestAddressFromLocation(latLng,serviceId, this);

    }

    private void requestAddressFromLocation(final LatLng location, final int serviceId, final AddressSearchingResult addressSearchingResult){


        String checksumLat = StoreHelper.INSTANCE.getString("convertGeopointLat_" + serviceId);
        String checksumLng = StoreHelper.INSTANCE.getString("convertGeopointLng_" + serviceId);

        // A cache hit needs both stored strings to equal String.valueOf of the coordinates
        // exactly. For example, stored "50.08" matches latitude 50.08 but not 50.080001. On a hit
        // no request is made.
        if (checksumLat.equals(String.valueOf(location.latitude)) && checksumLng.equals(String.valueOf(location.longitude))){
            List<Address> addresses = prepareAddressFromDB(serviceId);
            if (addresses != null){
                addressSearchingResult.onAddressFoundedResponse(serviceId, addresses);
            } else {
                addressSearchingResult.onErrorResponse(serviceId, null);
            }
            return;
        }

        Log.d(TAG, "requestAddressFromLocation: " + location);

        String request = prepareRequest(location, serviceId);

        // On a response the checksum and coordinates are saved before parsing, so the next call
        // with the same coordinates is answered from the logbook without a request.
        Request.INSTANCE.makeRequest("convertGeopointData.json", request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing checksum throws JSONException, which skips the saves and reports
                    // an error.
                    String checksum = response.getString("checksum");

                    StoreHelper.INSTANCE.saveString("convertGeopointData_" + serviceId, checksum);
                    StoreHelper.INSTANCE.saveString("convertGeopointLat_" + serviceId, String.valueOf(location.latitude));
                    StoreHelper.INSTANCE.saveString("convertGeopointLng_" + serviceId, String.valueOf(location.longitude));

                    Log.d(TAG, "onResponse: " + response);
                    List<Address> addresses = parseAddressFromLocationResponse(response);

                    // A null or empty parse result includes the case where data_status is current.
                    // In that case the stored logbook address is used, and an error is reported
                    // only when no logbook exists for the service.
                    if (addresses != null && addresses.size() > 0) {
                        addressSearchingResult.onAddressFoundedResponse(serviceId, addresses);
                    } else {
                        // nemusíme se na to ptát pořád, data jsou OK, jenom nám je nikdo neposlal, může fungovat na cachi
                        if (response.getString("data_status").equals("current")){
                            List<Address> addr = prepareAddressFromDB(serviceId);
                            if (addr != null){
                                addressSearchingResult.onAddressFoundedResponse(serviceId, addr);
                                return;
                            }
                        }
                        addressSearchingResult.onErrorResponse(serviceId, null);

                    }

                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    addressSearchingResult.onErrorResponse(serviceId, null);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: ", error);
                addressSearchingResult.onErrorResponse(serviceId, error);
            }
        });

    }

    /**
     * Builds a single Address from the displayedLocationCurrent fields of the service's logbook.
     * It returns null when LogbookMeta has no logbook for the id, and callers treat that as an
     * error.
     */
    private List<Address> prepareAddressFromDB(int serviceId){
        Logbook logbook = LogbookMeta.getLogbook(serviceId);

        if (logbook != null){
            List<Address> addresses = new ArrayList<>();
            Address addr = new Address(Locale.getDefault());
            addr.setCountryName(logbook.displayedLocationCurrentCountry);
            addr.setLocality(logbook.displayedLocationCurrentCity);
            addr.setAddressLine(0,logbook.displayedLocationCurrentStreet);
            addr.setPostalCode(logbook.displayedLocationCurrentZipCode);
            addresses.add(addr);

            return addresses;

        }

        return null;
    }

    /**
     * The stored checksum is added only when it is non-empty, giving
     * {"lat":..,"lng":..,"checksum":..}; otherwise only lat and lng are sent.
     */
    private String prepareRequest(LatLng location, int serviceId){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("lat",location.latitude);
        jsonObject.addProperty("lng",location.longitude);

        String checksum = StoreHelper.INSTANCE.getString("convertGeopointData_" + serviceId);

        if (!checksum.isEmpty()){
            jsonObject.addProperty("checksum", checksum);
        }

        return jsonObject.toString();
    }

    /**
     * Returns null when status is not "true" or when data_status is current, which sends the
     * caller to its logbook fallback. Otherwise it builds one Address for each Routes entry that
     * has PointData, with absent or null fields set to empty strings. Entries without PointData
     * are skipped, so the list can be empty. Any JSONException also yields null.
     */
    private List<Address> parseAddressFromLocationResponse(JSONObject response){
        List<Address> addressList = new ArrayList<>();

        try {
            if (!"true".equalsIgnoreCase(response.getString("status"))){ return null;}

            if (response.getString("data_status").equalsIgnoreCase("current")) {
                return null;
            }

            JSONArray routes = response.getJSONArray("Routes");

            for (int i = 0; i < routes.length(); i++) {
                JSONObject routeItem = routes.getJSONObject(i);
                Address address = new Address(Locale.getDefault());

                if (routeItem.has("PointData")){
                    JSONObject pointData = routeItem.getJSONObject("PointData");

                    if (pointData.has("Country") && !pointData.isNull("Country")) {
                        address.setCountryName(pointData.getString("Country"));
                    } else {
                        address.setCountryName("");
                    }

                    if (pointData.has("City") && !pointData.isNull("City")) {
                        address.setLocality(pointData.getString("City"));
                    } else {
                        address.setLocality("");
                    }

                    if (pointData.has("Street") && !pointData.isNull("Street")) {
                        address.setAddressLine(0, pointData.getString("Street"));
                    } else if (pointData.has("City") && !pointData.isNull("City")){ // pokud nemame ulici, zkusime nam alespon dat mesto a podme dal
                        address.setAddressLine(0,pointData.getString("City"));
                    } else {
                        address.setAddressLine(0,"");
                    }


                    if (pointData.has("ZipCode") && !pointData.isNull("ZipCode")) {
                        address.setPostalCode(pointData.getString("ZipCode"));
                    } else {
                        address.setPostalCode("");
                    }

                    addressList.add(address);
                }

            }

        } catch (JSONException e) {
            Log.e(TAG, "parseResponse: ", e);
            return null;
        }

        return addressList;
    }

    @Override
    public void onAddressFoundedResponse(int serviceId, List<Address> addresses) {

        // Only the first address is used. Its fragments are sent in the fixed order street line,
        // locality, postal code, country.
        if (addresses != null && addresses.size() != 0) {

            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<>();

            addressFragments.add(address.getAddressLine(0));
            addressFragments.add(address.getLocality());
            addressFragments.add(address.getPostalCode());
            addressFragments.add(address.getCountryName());

            deliverResultToReceiver(0, addressFragments, serviceId);

        } else {
            deliverResultToReceiver(1, null, serviceId);
        }
    }

    @Override
    public void onErrorResponse(int serviceId, VolleyError error){

        // The VolleyError is not passed on; the receiver only gets code 1 and the service id.
        deliverResultToReceiver(1, null, serviceId);
    }

    /**
     * On failure message is null, so the bundle holds a null list under the result key.
     */
    private void deliverResultToReceiver(int resultCode, ArrayList<String> message, int serviceId) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("cz.talsazo.myjablotron.fragments.logbook.intent.RESULT_DATA_KEY", message);
        bundle.putInt("cz.talsazo.myjablotron.fragments.logbook.intent.SERVICE_ID", serviceId);
        receiver.send(resultCode, bundle);


    }
}
