/*
 * Checks an order request for two things: whether the user entered anything at all, and whether
 * every load and its cargo carry the required fields. isRequestParamsNotEmpty tests the top-level
 * text fields and then hands load_list to isLoadListNotEmpty. validateLoadDataComplete walks the
 * loads in order; once a load's contact, address and pickup fields pass, it hands that load's
 * goods to validateCargoListComplete. Validation stops at the first missing field and can show one
 * toast naming the load and cargo by their 1-based numbers.
 */
package app.order.input

import android.text.TextUtils
import app.ui.showToast
import com.cytalor.order.bean.InputOrderDetailCargoRequestParams
import com.cytalor.order.bean.InputOrderDetailRequestParams
import com.cytalor.order.bean.InputOrderRequestParams

/**
 * 验证请求参数中是否已填写任意内容
 * @param requestParams 请求参数
 * @return true 表示至少填写了一项内容
 */
fun isRequestParamsNotEmpty(requestParams: InputOrderRequestParams): Boolean {
    // Because && binds tighter than ||, the load-list check is only the last alternative, and any
    // non-empty top-level field returns true without looking at the loads. The null test comes
    // first because isLoadListNotEmpty treats a null list as filled.
    return !TextUtils.isEmpty(requestParams.shipper)
            || !TextUtils.isEmpty(requestParams.shipperId)
            || !TextUtils.isEmpty(requestParams.shipmentCharges)
            || !TextUtils.isEmpty(requestParams.distance)
            || !TextUtils.isEmpty(requestParams.insuranceType)
            || !TextUtils.isEmpty(requestParams.insuredValue)
            || !TextUtils.isEmpty(requestParams.remark)
            || requestParams.load_list != null
            && isLoadListNotEmpty(requestParams.load_list)
}

/**
 * 判断装卸货明细列表中是否填写了任意内容
 * @param list 装卸货明细列表
 * @return true 表示至少有一项明细或货物填写了内容；列表为 null 时也返回 true
 */
fun isLoadListNotEmpty(list: ArrayList<InputOrderDetailRequestParams>?): Boolean {
    // A null list counts as filled, which is why callers must check for null first.
    if (list == null) {
        return true
    }
    for (params in list) {
        // Only these eight text fields decide whether a load is blank; loadingIdCard is not looked
        // at.
        if (TextUtils.isEmpty(params.loadAddress) && TextUtils.isEmpty(params.loadContactName)
            && TextUtils.isEmpty(params.loadContactMobile) && TextUtils.isEmpty(params.uploadAddress)
            && TextUtils.isEmpty(params.uploadContactName)
            && TextUtils.isEmpty(params.uploadContactMobile) && TextUtils.isEmpty(params.pickupTime)
            && TextUtils.isEmpty(params.arrivedTime)
        ) {
            // 明细本身为空时，再看其中的货物是否填写了内容
            for (cargo in params.goods) {
                if (TextUtils.isEmpty(cargo.goods_name) && TextUtils.isEmpty(cargo.count)
                    && TextUtils.isEmpty(cargo.weight) && TextUtils.isEmpty(cargo.unit)
                    && TextUtils.isEmpty(cargo.pack) && TextUtils.isEmpty(cargo.longSize)
                    && TextUtils.isEmpty(cargo.wideSize) && TextUtils.isEmpty(cargo.heightSize)
                    && TextUtils.isEmpty(cargo.specification)
                    && TextUtils.isEmpty(cargo.articleNumber)
                ) {
                    // A blank cargo moves on to the next one, and the first filled cargo returns
                    // true.
                    continue
                }
                return true
            }
            // A blank load whose goods are all blank, or which has no goods, moves on to the next
            // load. An empty list therefore returns false.
            continue
        }
        return true
    }
    return false
}

/**
 * 验证装卸货明细是否都已填写完整，遇到第一个未填写的必填项即停止
 * @param loadData 装卸货明细
 * @param showToast 是否弹出提示
 * @return true 表示装卸货明细完整
 */
fun validateLoadDataComplete(loadData: ArrayList<InputOrderDetailRequestParams>, showToast: Boolean = true): Boolean {
    // Fields are checked in a fixed order, so the toast names the first gap. For example, a second
    // load with no sender name reads 货物装卸明细2：请选择发货联系人.
    loadData.forEachIndexed { index, params ->
        val cargoPrefix = "货物装卸明细${index + 1}："

        if (TextUtils.isEmpty(params.loadContactName)) {
            if (showToast) {
                showToast("${cargoPrefix}请选择发货联系人")
            }
            return false
        } else if (TextUtils.isEmpty(params.loadContactMobile)) {
            if (showToast) {
                showToast("${cargoPrefix}请选择发货联系人电话")
            }
            return false
        } else if (TextUtils.isEmpty(params.loadAddress)) {
            if (showToast) {
                showToast("${cargoPrefix}请选择装货地址")
            }
            return false
        } else if (TextUtils.isEmpty(params.uploadContactName)) {
            if (showToast) {
                showToast("${cargoPrefix}请选择收货联系人")
            }
            return false
        } else if (TextUtils.isEmpty(params.uploadContactMobile)) {
            if (showToast) {
                showToast("${cargoPrefix}请选择收货联系人电话")
            }
            return false
        } else if (TextUtils.isEmpty(params.uploadAddress)) {
            if (showToast) {
                showToast("${cargoPrefix}请选择卸货地址")
            }
            return false
        } else if (TextUtils.isEmpty(params.pickupTime)) {
            if (showToast) {
                showToast("${cargoPrefix}请选择装货时间")
            }
            return false
        } else {
            // 验证货物列表
            if (!validateCargoListComplete(params.goods, index + 1, showToast)) {
                return false
            }
        }
    }
    // An empty loadData list passes.
    return true
}

/**
 * 验证货物列表是否完整
 * @param cargoList 货物列表
 * @param loadIndex 装卸货明细编号，-1 表示提示中不带明细编号
 * @param showToast 是否弹出提示
 * @return true 表示货物列表完整
 */
fun validateCargoListComplete(
    cargoList: ArrayList<InputOrderDetailCargoRequestParams>,
    loadIndex: Int = -1,
    showToast: Boolean = true
): Boolean {
    cargoList.forEachIndexed { index, cargo ->
        val cargoPrefix = if (loadIndex == -1) "货物" else "货物装卸明细$loadIndex\n货物"
        val tip = "${cargoPrefix}${index + 1}："

        // Only name, count, unit and weight are required, checked in that order; pack, sizes,
        // specification and article number may stay blank.
        if (TextUtils.isEmpty(cargo.goods_name)) {
            if (showToast) {
                showToast("${tip}请填写货物名称")
            }
            return false
        } else if (TextUtils.isEmpty(cargo.count)) {
            if (showToast) {
                showToast("${tip}请填写数量")
            }
            return false
        } else if (TextUtils.isEmpty(cargo.unit)) {
            if (showToast) {
                showToast("${tip}请选择单位")
            }
            return false
        } else if (TextUtils.isEmpty(cargo.weight)) {
            if (showToast) {
                showToast("${tip}请选择重量")
            }
            return false
        }
    }
    // An empty cargo list passes.
    return true
}
