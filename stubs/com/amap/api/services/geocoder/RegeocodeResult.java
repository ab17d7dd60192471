// Stand-in for the AMap SDK (search services): a reverse-geocode result (the code asks for none; only the callback names it).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    RegeocodeResult() {}
}
