package com.cytalor.order.enums

/**
 * TZP ("已转派") has key "yzp", as in the status enums.
 */
enum class ChildOrderTabEnum(val key:String,val value:String) {
    DPD("dpd", "待派单"),
    TZP("yzp", "已转派"),
    YSZ("ysz", "运输中"),
    YWC("ywc", "已完成");

    companion object {
        /**
         * toKey("已转派") yields "yzp" here. Unknown input returns a message string.
         */
        fun toKey(value: String): String {
            return when (value) {
                DPD.value -> DPD.key
                TZP.value -> TZP.key
                YSZ.value -> YSZ.key
                YWC.value -> YWC.key
                else -> {
                    "找不到" + value + "对应的key"
                }
            }
        }

        fun toValue(key: String): String {
            return when (key) {
                DPD.key -> DPD.value
                TZP.key -> TZP.value
                YSZ.key -> YSZ.value
                YWC.key -> YWC.value
                else -> "找不到" + key + "对应的value"
            }
        }
    }
}
