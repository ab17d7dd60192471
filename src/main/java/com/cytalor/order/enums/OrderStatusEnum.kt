/*
 * Holds the full set of order statuses as pairs of a short key and a Chinese display label, with
 * two-way lookup between them. Every key of ChildOrderStatusEnum also appears here, plus ten more
 * such as djd, thz and yqx, so a child-order key resolves in either enum. Both lookups are plain
 * string matches over all nineteen constants, with a message string returned on a miss.
 */
package com.cytalor.order.enums

enum class OrderStatusEnum(val key:String,val value:String) {
    DJD("djd", "待接单"),
    DBJ("dbj", "待报价"),
    YBJ("ybj", "已报价"),
    XJZ("xjz", "询价中"),
    DPD("dpd", "待派单"),
    PDZ("pdz", "派单中"),
    ZPZ("zpz", "转派中"),
    YZP("yzp", "已转派"),
    PDSB("pdsb", "派单失败"),
    DTH("dth", "待提货"),
    THZ("thz", "提货中"),
    YSZ("ysz", "运输中"),
    YDD("ydd", "已到达"),
    YWC("ywc", "已完成"),
    YQX("yqx", "已取消"),
    /**
     * Keys differ in length (jd, pdsb); matching compares whole strings, so no prefix of one key
     * selects another.
     */
    JD("jd", "拒单"),
    YSX("ysx", "已失效"),
    YTY("yty", "已停用"),
    YZZ("yzz", "已终止");

    companion object {
        /**
         * Returns the key of the matching label; labels are distinct, so the order of branches
         * never changes the result. A miss returns a message string, which callers cannot tell
         * from a key by type.
         */
        fun toKey(value: String): String {
            return when (value) {
                DJD.value -> DJD.key
                DBJ.value -> DBJ.key
                YBJ.value -> YBJ.key
                XJZ.value -> XJZ.key
                DPD.value -> DPD.key
                PDZ.value -> PDZ.key
                ZPZ.value -> ZPZ.key
                YZP.value -> YZP.key
                PDSB.value -> PDSB.key
                DTH.value -> DTH.key
                THZ.value -> THZ.key
                YSZ.value -> YSZ.key
                YDD.value -> YDD.key
                YWC.value -> YWC.key
                YQX.value -> YQX.key
                JD.value -> JD.key
                YSX.value -> YSX.key
                YTY.value -> YTY.key
                YZZ.value -> YZZ.key
                else -> {
                    "找不到" + value + "对应的key"
                }
            }
        }

        /**
         * Reverse of toKey; for example toValue("thz") gives THZ's label, and "THZ" falls to else.
         */
        fun toValue(key: String): String {
            return when (key) {
                DJD.key -> DJD.value
                DBJ.key -> DBJ.value
                YBJ.key -> YBJ.value
                XJZ.key -> XJZ.value
                DPD.key -> DPD.value
                PDZ.key -> PDZ.value
                ZPZ.key -> ZPZ.value
                YZP.key -> YZP.value
                PDSB.key -> PDSB.value
                DTH.key -> DTH.value
                THZ.key -> THZ.value
                YSZ.key -> YSZ.value
                YDD.key -> YDD.value
                YWC.key -> YWC.value
                YQX.key -> YQX.value
                JD.key -> JD.value
                YSX.key -> YSX.value
                YTY.key -> YTY.value
                YZZ.key -> YZZ.value
                else -> "找不到" + key + "对应的value"
            }
        }
    }
}
