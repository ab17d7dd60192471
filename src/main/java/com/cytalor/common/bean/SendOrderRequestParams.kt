/*
 * Holds the fields of one order-dispatch form as nullable strings, so the object can be filled in
 * step by step and passed along as Serializable. calculateTotalFreight adds the five fee fields
 * and stores the result in full_freight. checkEmpty then validates the fields that belong to the
 * chosen recipient type and reads full_freight for logistics companies, so the total should be
 * calculated first. clearData empties the form for reuse but keeps the order number, the loading
 * and unloading contacts and the selected recipient.
 */
package com.cytalor.common.bean

import android.text.TextUtils
import app.imagecompress.ObjectPrefs
import app.ui.showToast
import java.io.Serializable
import java.math.BigDecimal

/**
 * 发单请求 Model
 * */
data class SendOrderRequestParams(
    var order_sn: String? = null,  // 订单号
    var weight: String? = null,  // 重量
    var loading_time: String? = null,  // 装货时间
    var unload_time: String? = null,  // 卸货时间
    var boat_number: String? = null,  // 船号
    var driver_name: String? = null,  // 司机姓名
    var driver_phone: String? = null,  // 司机手机号
    var lincense_c: String? = null,  // 司机车牌号
    var lincense_g: String? = null,  // 司机挂牌号
    var motorcade_name: String? = null, // 车队姓名
    var motorcade_phone: String? = null, // 车队电话
    var company_person_name: String? = null, // 负责人姓名
    var company_person_mobile: String? = null, // 负责人电话
    var company_name: String? = null, // 承运商
    var oil_card: String? = null,  // 油卡
    var ETC: String? = null, // etc
    var subsist: String? = null, // 生活费
    var tail: String? = null,  // 尾款
    var receipt: String? = null, // 回执单
    var full_freight: String? = null, // 总运费
    var loader_name: String? = null,  // 装卸货联系人（装货人姓名）
    var loader_mobile: String? = null, // 装卸货联系人（装货人电话）
    var unloader_name: String? = null, // 装卸货联系人（卸货人姓名）
    var unloader_mobile: String? = null, // 装卸货联系人（卸货人电话）
    var is_invoice: Int = 0, // 是否有发票
    var remark: String? = null, // 备注信息
    var selected_user_type: Int = -1, // 发单选择的用户类型，-1 为无
    var selected_user_type_mobile: String? = null // 选择的用户手机号
) : Serializable {

    // 字符串转 BigDecimal（为空或仅为 "." 时按 0 处理）
    private fun formatBigDecimal(s: String?): BigDecimal {
        // TextUtils.isEmpty is true for both null and "", so a lone "." typed while entering a
        // decimal also counts as zero.
        return if (TextUtils.isEmpty(s) || s.equals(".")) {
            BigDecimal.valueOf(0)
        } else {
            // The elvis fallback only satisfies the type checker, because null never gets past the
            // check above. Any text that is not a number, such as "abc", makes the BigDecimal
            // constructor throw NumberFormatException.
            BigDecimal(s ?: "0")
        }
    }

    // 总运费 = 填写的项目的总和，为 0 时返回 null
    fun calculateTotalFreight(): String? {
        val oil = this.formatBigDecimal(this.oil_card)
        val etc = this.formatBigDecimal(this.ETC)
        val subsist = this.formatBigDecimal(this.subsist)
        val tail = this.formatBigDecimal(this.tail)
        val receipt = this.formatBigDecimal(this.receipt)
        // BigDecimal addition keeps the largest scale of the operands: oil "100", ETC "20.5" and
        // the rest empty give "120.5".
        full_freight = oil.add(etc).add(subsist).add(tail).add(receipt).toString()
        // This is a plain string comparison with "0", so only an unscaled zero is turned into
        // null. Entering "0.00" gives "0.00", which stays non-null and passes the price check
        // later.
        if (full_freight == BigDecimal.valueOf(0).toString()) full_freight = null
        return full_freight
    }

    /**
     * 检查是否有空字段，判断并根据参数弹 toast 提示
     * */
    fun checkEmpty(selectType: String, isShowToast: Boolean = true): Boolean {
        // This reads the stored user on every call. A missing user is handled like any role other
        // than 3.
        val user = ObjectPrefs.load(User::class.java) // 获取全局 user
        // selectType is matched by substring, so a label that contains several type words runs
        // each matching block in turn. Each block returns false at the first empty field, and a
        // toast appears only when isShowToast is true.
        if (selectType.contains("司机")) {
            if (TextUtils.isEmpty(this.driver_phone)) {
                if (isShowToast) showToast("请输入司机手机号")
                return false
            }
            if (TextUtils.isEmpty(this.driver_name)) {
                if (isShowToast) showToast("请输入司机姓名")
                return false
            }
            if (TextUtils.isEmpty(this.lincense_c)) {
                if (isShowToast) showToast("请输入司机车牌号")
                return false
            }
        }
        if (selectType.contains("车队")) {
            // Role 3 types the fleet leader in by hand and gets one message per field. Other roles
            // pick a leader, so a single combined message is shown.
            if (user != null && user.userRole == 3) {
                if (TextUtils.isEmpty(this.motorcade_name)) {
                    if (isShowToast) showToast("请填写车队长姓名")
                    return false
                }
                if (TextUtils.isEmpty(this.motorcade_phone)) {
                    if (isShowToast) showToast("请填写车队长手机号码")
                    return false
                }
            } else {
                // Both name and phone must be present, because a selection fills the two together.
                if (TextUtils.isEmpty(this.motorcade_name) ||
                    TextUtils.isEmpty(this.motorcade_phone)
                ) {
                    if (isShowToast) showToast("请选择车队长")
                    return false
                }
            }
        }
        if (selectType.contains("物流公司")) {
            if (user != null && user.userRole == 3) {
                if (TextUtils.isEmpty(this.company_person_name)) {
                    if (isShowToast) showToast("请填写负责人姓名")
                    return false
                }
                if (TextUtils.isEmpty(this.company_person_mobile)) {
                    if (isShowToast) showToast("请填写负责人电话")
                    return false
                }
                if (TextUtils.isEmpty(this.company_name)) {
                    if (isShowToast) showToast("请填写承运商")
                    return false
                }
            } else {
                if (TextUtils.isEmpty(this.company_person_name) ||
                    TextUtils.isEmpty(this.company_person_mobile) ||
                    TextUtils.isEmpty(this.company_name)
                ) {
                    if (isShowToast) showToast("请选择物流公司")
                    return false
                }
                // Only this non-role-3 path requires a price. It depends on full_freight already
                // being set by calculateTotalFreight or by direct assignment.
                if (TextUtils.isEmpty(this.full_freight)) {
                    if (isShowToast) showToast("请填写价格")
                    return false
                }
            }
        }
        // Reached when every block that matched passed, or when selectType contains none of the
        // three words.
        return true
    }

    /**
     * 清除已填写的数据（不包括订单号、装卸货联系人及选择的用户类型和手机号）
     * */
    fun clearData() {
        // order_sn, the loader and unloader contacts and selected_user_type with its mobile are
        // left as they are, so the same order can be filled in again.
        this.weight = null
        this.loading_time = null
        this.unload_time = null
        this.boat_number = null
        this.driver_name = null
        this.driver_phone = null
        this.lincense_c = null // 司机车牌号
        this.lincense_g = null // 司机挂牌号
        this.motorcade_name = null
        this.motorcade_phone = null
        this.company_person_name = null
        this.company_person_mobile = null
        this.company_name = null
        this.oil_card = null // 油卡
        this.ETC = null // etc
        this.subsist = null // 生活费
        this.tail = null // 尾款
        this.receipt = null // 回执单
        this.full_freight = null // 总运费
        // This resets to the constructor default, which means no invoice.
        this.is_invoice = 0 // 是否有发票
        this.remark = null // 备注信息
    }
}
