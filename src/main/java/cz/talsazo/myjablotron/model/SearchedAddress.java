package cz.talsazo.myjablotron.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * An address found by the address search: the suggestion (description, placeId) and, once the
 * place is resolved, its position and address parts.
 */
public class SearchedAddress {
    public String description;
    public String placeId;
    public LatLng location;
    public String street;
    public String city;
    public String zipCode;
    public String country;
}
