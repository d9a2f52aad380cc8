/*
 * Starts IntentServiceLocationAddress to reverse-geocode a coordinate and applies the answer when
 * AddressResultReceiver is called back on the given Handler. Each startIntentService call stores
 * the coordinate, the data type and, for routes, the RouteData in fields that onReceiveResult
 * reads later, so a result is applied using the values of the most recent call. Route results are
 * written into the RouteData and handed to OnRouteGeocodingFinished. Vehicle results are saved
 * through LogbookMeta, and a failed vehicle lookup is marked as finished in GeocodingProcessed.
 */
package cz.talsazo.myjablotron.network.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.maps.model.LatLng;

import cz.talsazo.myjablotron.fragments.logbook.GeocodingProcessed;
import cz.talsazo.myjablotron.model.RouteData;
import cz.talsazo.myjablotron.provider.LogbookMeta;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

public class FetchAddressFromLocationAndUpdate {


    public static final int TYPE_ROUTE_DATA = 1000;
    public static final int TYPE_VEHICLE_DATA = 1001;
    Context mContext;
    public long mTimeGeocodedLocation;
    private int typeDataUpdated;
    private LatLng latLng;
    OnRouteGeocodingFinished onRouteGeocodingFinished;
    RouteData route;

    private AddressResultReceiver mResultReceiver;

    public FetchAddressFromLocationAndUpdate(Context context, Handler handler) {
        // Keeps the application context so that the helper does not hold on to the caller's
        // context.
        mContext = context.getApplicationContext();
        mResultReceiver = new AddressResultReceiver(handler);
    }

    /**
     * The caller chooses typeDataUpdated; only TYPE_VEHICLE_DATA or TYPE_ROUTE_DATA lead to any
     * action when the result arrives.
     */
    public void startIntentService(double lat, double lng, int serviceId, long timeGeocodedLocation, int typeDataUpdated) {
        this.typeDataUpdated = typeDataUpdated;
        Intent intent = new Intent(mContext, IntentServiceLocationAddress.class);
        latLng = new LatLng(lat, lng);
        mTimeGeocodedLocation = timeGeocodedLocation;
        intent.putExtra("cz.talsazo.myjablotron.fragments.logbook.intent.RECEIVER", mResultReceiver);
        intent.putExtra("cz.talsazo.myjablotron.fragments.logbook.intent.LOCATION_DATA_EXTRA", latLng);
        intent.putExtra("cz.talsazo.myjablotron.fragments.logbook.intent.SERVICE_ID", serviceId);
        mContext.startService(intent);
    }

    public void startIntentService(RouteData routeData, OnRouteGeocodingFinished onRouteGeocodingFinished) {
        // Only the first listener is kept; later calls pass a new one, but it is ignored.
        if (this.onRouteGeocodingFinished == null) {
            this.onRouteGeocodingFinished = onRouteGeocodingFinished;
        }
        typeDataUpdated = TYPE_ROUTE_DATA;
        Intent intent = new Intent(mContext, IntentServiceLocationAddress.class);
        route = routeData;
        latLng = new LatLng(routeData.lat, routeData.lon);
        intent.putExtra("cz.talsazo.myjablotron.fragments.logbook.intent.RECEIVER", mResultReceiver);
        intent.putExtra("cz.talsazo.myjablotron.fragments.logbook.intent.LOCATION_DATA_EXTRA", latLng);
        mContext.startService(intent);
    }

    private class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            ArrayList<String> mResult = resultData.getStringArrayList("cz.talsazo.myjablotron.fragments.logbook.intent.RESULT_DATA_KEY");
            int mServiceId = resultData.getInt("cz.talsazo.myjablotron.fragments.logbook.intent.SERVICE_ID");
            // Result code 0 means the address was resolved: street, city, zip code and one more address part.

            if (resultCode == 0) {

                if (typeDataUpdated == TYPE_ROUTE_DATA) {
                    route.street = mResult.get(0);
                    route.city = mResult.get(1);
                    route.zipCode = mResult.get(2);
                    onRouteGeocodingFinished.updateUI(route);
                }
                if (typeDataUpdated == TYPE_VEHICLE_DATA) {
                    // Address parts are passed to updateLocation in the order of indexes 1, 0, 2
                    // and 3, together with the last stored coordinate and time.
                    int updatedCount = LogbookMeta.updateLocation(mServiceId, mResult.get(1), mResult.get(0), mResult.get(2), mResult.get(3), latLng.latitude, latLng.longitude, mTimeGeocodedLocation);
                    Log.d("METALOG updatedCount", "" + updatedCount);
                }
            } else {
                if (typeDataUpdated == TYPE_VEHICLE_DATA) {
                    // The key is the latitude string followed directly by the longitude string,
                    // with no separator.
                    GeocodingProcessed.setFinishedGeocoding(mServiceId, "" + latLng.latitude + latLng.longitude);
                }
            }

        }
    }

    public interface OnRouteGeocodingFinished {
        void updateUI(RouteData routeData);
    }
}
