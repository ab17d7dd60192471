/*
 * Maps the order form's InputOrderInfo into two shapes: a request object for submission and a view
 * object for display. Both walk load_list and then each load's goods, building fresh lists at both
 * levels. A null list at either level therefore ends up as an empty list, not null. The request
 * mapping copies each field as it stands. The view mapping renames fields, turns the insurance
 * code into a label, formats millisecond times and joins the three size values into one text.
 */
package app.order.input

import app.imagecompress.DateUtils
import com.cytalor.order.bean.InputOrderDetailCargoRequestParams
import com.cytalor.order.bean.InputOrderDetailCargoViewData
import com.cytalor.order.bean.InputOrderDetailRequestParams
import com.cytalor.order.bean.InputOrderDetailViewData
import com.cytalor.order.bean.InputOrderInfo
import com.cytalor.order.bean.InputOrderRequestParams
import com.cytalor.order.bean.InputOrderViewData
import java.util.Date

/**
 * 将 InputOrderInfo 转换为 InputOrderRequestParams 请求参数
 */
fun InputOrderInfo.toRequestParams(): InputOrderRequestParams {
    val params = InputOrderRequestParams()
    params.shipperId = this.shipperId
    params.shipper = this.shipper
    params.shipmentCharges = this.shipmentCharges
    params.isMerageable = this.isMerageable
    params.insuranceType = this.insuranceType
    params.insuredValue = this.insuredValue
    params.image = this.image
    params.remark = this.remark

    // This list is built and assigned even when load_list is null, so params.load_list is an empty
    // list rather than null.
    val loadDetailList = ArrayList<InputOrderDetailRequestParams>()
    this.load_list?.forEach { load ->
        val detail = InputOrderDetailRequestParams()
        detail.loadAddress = load.loadAddress
        detail.loadContactName = load.loadContactName
        detail.loadContactMobile = load.loadContactMobile
        detail.uploadAddress = load.uploadAddress
        detail.uploadContactName = load.uploadContactName
        detail.uploadContactMobile = load.uploadContactMobile
        detail.pickupTime = load.pickupTime
        detail.arrivedTime = load.arrivedTime
        detail.loadingIdCard = load.loadingIdCard

        // Likewise a load with null goods still gets an empty goods list.
        val cargoList = ArrayList<InputOrderDetailCargoRequestParams>()
        load.goods?.forEach { good ->
            val cargo = InputOrderDetailCargoRequestParams()
            cargo.goods_name = good.goods_name
            cargo.count = good.count
            cargo.weight = good.weight
            cargo.unit = good.unit
            cargo.pack = good.pack
            cargo.longSize = good.longSize
            cargo.wideSize = good.wideSize
            cargo.heightSize = good.heightSize
            cargo.specification = good.specification
            cargo.articleNumber = good.articleNumber
            cargoList.add(cargo)
        }
        detail.goods = cargoList
        loadDetailList.add(detail)
    }
    params.load_list = loadDetailList
    return params
}

/**
 * 将 InputOrderInfo 转换为 InputOrderViewData 用于展示
 */
fun InputOrderInfo.toViewData(): InputOrderViewData {
    val viewData = InputOrderViewData()
    viewData.cargoOwner = this.shipper
    // Any code other than SUPPLIER or CUSTOMER, including null, shows the third label.
    viewData.insurance = when (this.insuranceType) {
        "SUPPLIER" -> "我司购买"
        "CUSTOMER" -> "货主购买"
        else -> "无需购买"
    }
    viewData.cargoValue = this.insuredValue
    viewData.remark = this.remark

    val detailViewList = ArrayList<InputOrderDetailViewData>()
    this.load_list?.forEach { load ->
        val detailViewData = InputOrderDetailViewData()
        detailViewData.startContactPerson = load.loadContactName
        detailViewData.startContactNumber = load.loadContactMobile
        detailViewData.startAddress = load.loadAddress
        detailViewData.endContactPerson = load.uploadContactName
        detailViewData.endContactNumber = load.uploadContactMobile
        detailViewData.endAddress = load.uploadAddress
        // The form's times are milliseconds; they show as the time picker writes them.
        val picked = DateUtils.createFormatter("MM月dd日 HH点")
        // A time that is null or not a whole number, such as an empty string, leaves the date null
        // instead of throwing.
        detailViewData.startDate = load.pickupTime?.toLongOrNull()?.let { picked.format(Date(it)) }
        detailViewData.endDate = load.arrivedTime?.toLongOrNull()?.let { picked.format(Date(it)) }

        val cargoViewList = ArrayList<InputOrderDetailCargoViewData>()
        load.goods?.forEach { good ->
            val cargoViewData = InputOrderDetailCargoViewData()
            cargoViewData.cargoName = good.goods_name
            cargoViewData.quantity = good.count
            cargoViewData.unit = good.unit
            cargoViewData.weight = good.weight
            // Each size is interpolated as it stands, so a missing value prints as the text null,
            // e.g. 长2宽null高1.
            cargoViewData.cargoSize = "长${good.longSize}宽${good.wideSize}高${good.heightSize}"
            cargoViewData.model = good.specification
            cargoViewData.deviceNumber = good.articleNumber
            cargoViewList.add(cargoViewData)
        }
        detailViewData.cargoList = cargoViewList
        detailViewList.add(detailViewData)
    }
    viewData.detailList = detailViewList
    return viewData
}
