/*
 * Immutable holder whose text fields all accept null, while the Int fields cannot; latest_goods
 * nests LatestGoods records.
 */
package com.cytalor.cargo.bean

//货主主界面数据
data class  CargoOwnerHome(val account : String? , val company_address : String?, val company_cert_goods : Int
                            , val company_name : String?, val create_time : String?, val historical_deal : String?
                            , val historical_delivery : String?, val user_id : String?
                            , val latest_goods : ArrayList<Companion.LatestGoods>?, val nick_name : String?
                            , val personal_cert_goods : Int , val picture : String?){

    /**
     * Nesting inside the companion makes the type's full name
     * CargoOwnerHome.Companion.LatestGoods, as latest_goods spells it.
     */
    companion object {
        /**
         * Data class equality means entries with identical fields compare equal.
         */
        data class LatestGoods(val add_date : String? , val end : String?, val goods_id : String?, val goods_parameter : String?
                               , val goods_type : String?, val is_great : Int, val load_date : String?, val mile : String?
                               , val order_id : String?, val start : String?)
    }
}
