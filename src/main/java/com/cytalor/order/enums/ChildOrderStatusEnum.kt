/*
 * Maps nine child-order statuses between short lowercase keys and Chinese display labels in both
 * directions. Each lookup compares the input against every constant in turn and returns the
 * matching counterpart.
 */
package com.cytalor.order.enums

enum class ChildOrderStatusEnum(val key:String,val value:String) {
    DPD("dpd", "待派单"),
    PDZ("pdz", "派单中"),
    ZPZ("zpz", "转派中"),
    YZP("yzp", "已转派"),
    PDSB("pdsb", "派单失败"),
    DTH("dth", "待提货"),
    YSZ("ysz", "运输中"),
    YDD("ydd", "已到达"),
    YWC("ywc", "已完成");

    companion object {
        /**
         * Labels are all distinct, so order does not matter; an unknown label returns a message
         * string containing the input instead of throwing.
         */
        fun toKey(value: String): String {
            return when (value) {
                DPD.value -> DPD.key
                PDZ.value -> PDZ.key
                ZPZ.value -> ZPZ.key
                YZP.value -> YZP.key
                PDSB.value -> PDSB.key
                DTH.value -> DTH.key
                YSZ.value -> YSZ.key
                YDD.value -> YDD.key
                YWC.value -> YWC.key
                else -> {
                    "找不到" + value + "对应的key"
                }
            }
        }

        /**
         * Keys are case-sensitive: toValue("ysz") returns YSZ's label, while "YSZ" falls to else.
         */
        fun toValue(key: String): String {
            return when (key) {
                DPD.key -> DPD.value
                PDZ.key -> PDZ.value
                ZPZ.key -> ZPZ.value
                YZP.key -> YZP.value
                PDSB.key -> PDSB.value
                DTH.key -> DTH.value
                YSZ.key -> YSZ.value
                YDD.key -> YDD.value
                YWC.key -> YWC.value
                else -> "找不到" + key + "对应的value"
            }
        }
    }
}
