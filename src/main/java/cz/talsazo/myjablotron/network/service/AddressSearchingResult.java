/*
 * Receives an address search's outcome: an error code with its Volley error, or the addresses
 * found.
 */
package cz.talsazo.myjablotron.network.service;

import android.location.Address;

import com.android.volley.VolleyError;

import java.util.List;

public interface AddressSearchingResult {
    void onErrorResponse(int errorCode, VolleyError error);
    void onAddressFoundedResponse(int searchCode, List<Address> foundedAddresses);
}
