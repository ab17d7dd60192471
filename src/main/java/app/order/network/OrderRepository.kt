/*
 * Groups waybill calls to OrderApi: submitting a remark with images, verifying the employ contract
 * and the invoice state, and fetching receipt data. Each method builds a ParamMap and returns the
 * service's LiveData unchanged.
 */
package app.order.network

import androidx.lifecycle.LiveData
import app.imagecompress.JsonUtils
import app.net.api.ParamMap
import app.network.HttpManager
import app.order.api.OrderApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.VerifyEmployContractResult
import com.cytalor.order.bean.VerifyIsInvoiceResult

class OrderRepository {
    /**
     * 提交备注
     */
    fun submitRemark(orderSn: String?, type: Int, img: List<String>, remark: String?)
            : LiveData<ApiResponse<Any>> {
        val paramMap = ParamMap().apply {
            putNonEmpty("order_sn", orderSn)
            // type is an Int and is sent as is.
            putNonEmpty("type", type)
            // img is sent as one JSON array string, and only when it is non-empty; an empty list
            // leaves the key out.
            if (img.isNotEmpty()) {
                putNonEmpty("img", JsonUtils.instance.toJson(img))
            }
            putNonEmpty("remark", remark)
        }
        // The remark submission is sent through finishWaybill.
        return HttpManager.createService(OrderApi::class.java)
            .finishWaybill(paramMap)
    }

    /**
     * 验证用车合同
     */
    fun verifyEmployContract(waybillSn: String?): LiveData<ApiResponse<VerifyEmployContractResult>> {
        // waybillSn may be null; it is passed to putNonEmpty unchanged.
        val paramMap = ParamMap().apply {
            putNonEmpty("waybill_sn", waybillSn)
        }
        return HttpManager.createService(OrderApi::class.java)
            .verifyEmployContract(paramMap)
    }

    /**
     * 验证是否开票
     */
    fun verifyInvoice(waybillSn: String?): LiveData<ApiResponse<VerifyIsInvoiceResult>> {
        val paramMap = ParamMap().apply {
            putNonEmpty("waybill_sn", waybillSn)
        }
        return HttpManager.createService(OrderApi::class.java)
            .verifyIsInvoice(paramMap)
    }

    /**
     * Sends waybill_sn to getReceiptImages and exposes the result as a list of strings.
     */
    fun getWaybillNumbers(waybillSn: String?): LiveData<ApiResponse<List<String>>> {
        val paramMap = ParamMap().apply {
            putNonEmpty("waybill_sn", waybillSn)
        }
        return HttpManager.createService(OrderApi::class.java).getReceiptImages(paramMap)
    }

}
