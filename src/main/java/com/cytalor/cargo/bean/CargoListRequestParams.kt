/*
 * Mutable search filters; each stays null until a caller sets it.
 */
package com.cytalor.cargo.bean

data class CargoListRequestParams(
    var start: String? = null, //始发地
    var arrive: String? = null, //到达地
    var car_need: String? = null, //货物车型
    var load_date_time: String? = null //装货日期
)
