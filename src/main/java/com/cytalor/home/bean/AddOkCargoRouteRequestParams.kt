/*
 * Mutable request parameters for adding a route. clear resets every field to its constructor
 * default, so one instance can be reused between requests.
 */
package com.cytalor.home.bean

data class AddOkCargoRouteRequestParams(
    var start: String? = null,
    var arrive: String? = null,
    var start_distance: String? = null,
    var arrive_distance: String? = null,
    var car_type: String? = null,
    var car_length: String? = null,
    var route_type: Int = 0,
    var route_id: String? = null
) {
    fun clear(){
        start = null
        arrive = null
        start_distance = null
        arrive_distance = null
        car_type = null
        car_length = null
        route_type = 0
        route_id = null
    }
}
