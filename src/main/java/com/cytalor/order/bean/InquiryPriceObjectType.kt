/*
 * Immutable value with three nullable string fields, not marked Serializable.
 */
package com.cytalor.order.bean

data class InquiryPriceObjectType(val group_explain: String?, val group_name: String?, val id:String?)
