/*
 * Maps each order tab between a short key and its display label; keys and labels are each unique,
 * so lookups work in both directions.
 */
package com.cytalor.order.enums

enum class OrderTabEnum(val key: String, val value: String) {

    DJD("djd", "待接单"),
    DBJ("dbj", "待报价"),
    XJZ("xjz", "询价中"),
    DPD("dpd", "待派单"),
    YZP("yzp", "已转派"),
    YSZ("ysz", "运输中"),
    YWC("ywc", "已完成"),
    CANCEL("cancel", "拒绝/取消"),
    END("end", "停用/终止");

    companion object {

        /**
         * Matches the label, e.g. YSZ.value gives "ysz"; an unknown label returns a not-found
         * message instead of throwing.
         */
        fun toKey(value: String): String = when (value) {
            DJD.value -> DJD.key
            DBJ.value -> DBJ.key
            XJZ.value -> XJZ.key
            DPD.value -> DPD.key
            YZP.value -> YZP.key
            YSZ.value -> YSZ.key
            YWC.value -> YWC.key
            CANCEL.value -> CANCEL.key
            END.value -> END.key
            else -> "找不到" + value + "对应的key"
        }

        /**
         * Reverse lookup; an unknown key likewise yields a message string, never null.
         */
        fun toValue(key: String): String = when (key) {
            DJD.key -> DJD.value
            DBJ.key -> DBJ.value
            XJZ.key -> XJZ.value
            DPD.key -> DPD.value
            YZP.key -> YZP.value
            YSZ.key -> YSZ.value
            YWC.key -> YWC.value
            CANCEL.key -> CANCEL.value
            END.key -> END.value
            else -> "找不到" + key + "对应的value"
        }

    }
}
