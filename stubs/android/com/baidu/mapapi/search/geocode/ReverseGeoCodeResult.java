/* Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): the answer to a location-to-address search. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Address starts empty; addressDetail starts as a component with null fields.
 */
public class ReverseGeoCodeResult extends SearchResult {
    private String address = "";
    private AddressComponent addressDetail = new AddressComponent();

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }
}
