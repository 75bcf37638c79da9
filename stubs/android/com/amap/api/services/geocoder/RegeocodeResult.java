/* Stand-in for the AMap (Gaode) location/maps/search SDK (a map/location service that cannot run here): only what this app calls. */
package com.amap.api.services.geocoder;

/** Reverse-geocoding result; this app receives it in its listener but reads nothing from it. */
public class RegeocodeResult {
}
