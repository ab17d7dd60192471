/*
 * Holds the details of one order as an immutable Kotlin data class with no behaviour of its own,
 * so equality, hashCode, toString, copy and the componentN functions all come from the data-class
 * declaration. Prices, distance, volume, weight and count are stored as nullable strings rather
 * than numbers, so any code that does arithmetic on them must parse them and handle null first.
 */
package com.cytalor.order.bean

/**
 * Every property is a val set once through this constructor. Most are nullable, but goods_images
 * and every Int property are non-null, so any caller building an instance must always supply them.
 * The site list, quote list, button list and my_quote may each be null, so readers must check them
 * before use.
 */
data class OrderDetails (
    val order_sn: String?,
    val original_order_sn: String?,
    val order_sn_api: String?,
    val waybill_sn: String?,
    val order_status: String?,
    val order_status_str: String?,
    val company_name: String?,
    val company_contact_name: String?,
    val company_contact_mobile: String?,
    val distance: String?,
    val volume: String?,
    val weight: String?,
    val count: String?,
    val last_price: String?,
    val last_oil_price: String?,
    val last_etc_price: String?,
    val last_arrival_price: String?,
    val last_balance_price: String?,
    val last_receipt_price: String?,
    val next_freight: String?,
    val next_oil_price: String?,
    val next_etc_price: String?,
    val next_arrival_price: String?,
    val next_balance_price: String?,
    val next_receipt_price: String?,
    val driver_name: String?,
    val driver_mobile: String?,
    val lincense_t: String?,
    val lincense_g: String?,
    val goods_id: String?,
    val goods_remark: String?, //货物备注
    val goods_images: List<String>, // 图片备注
    val order_desc: String?,
    val site_desc: String?,
    val order_tab: String?,
    val self_goods: Int,
    val account: String?,
    val contract_id: String?,
    val source: Int,
    val quote_price: String?,
    val is_black: Int,
    val driver_mobile_is_black: Int,
   //运单站点
    val site_list: List<OrderDetailsSite>?,
    val quote_list: List<OrderDetailsQuoteUser>?,
    val quote_numbers: Int,  //报价次数
    val reference_price: String?, //参考报价
    //我的报价
    val my_quote:OrderDetailsMyQuote?,
    val close_quote_time: String?,
    val can_appraise: Int,
    val has_insurance: Int,
    val insurance_status: Int,
    val buy_insurance_url: String?,
    val edit_insurance_url: String?,
    val insurance_url: String?,
    val show_end_button: Int,
    val button_list: List<String>?,
    val is_demolition: Int,
    val is_remedy: Int,
    val remain_weight: String?,
    val show_dispatch_button: Int,
    val external_order_id: String?,
    val is_child_order: Int,
    val demolition_mode: Int,
    val show_dispatch_msg: String?,
    val boat_number: String?,
    val project_name: String?
)
