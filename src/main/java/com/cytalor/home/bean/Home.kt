/*
 * Home screen payload. It holds nullable banner, icon, cargo, car and activity lists, plus the
 * integer fields id_card_past and license_past.
 */
package com.cytalor.home.bean

import com.cytalor.common.bean.CarSource
import com.cytalor.common.bean.Cargo

data class Home(
    val bannerUrl: List<Banner>?,
    val icon: List<OrderIcon>?,
    val goods_list: ArrayList<Cargo>?,
    val car_list: ArrayList<CarSource>?,
    val activity_list: ArrayList<HomeSquare>?,
    val id_card_past:Int,
    val license_past:Int
)
