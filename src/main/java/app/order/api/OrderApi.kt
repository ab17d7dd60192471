package app.order.api

import retrofit2.http.Body as O000000o_2
import retrofit2.http.POST as O0000Ooo_2
import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CallLog
import com.cytalor.order.bean.CalculateDistanceResult
import com.cytalor.order.bean.CargoInfo
import com.cytalor.order.bean.ChildOrder
import com.cytalor.order.bean.ChildOrderBase
import com.cytalor.order.bean.InputOrderHistory
import com.cytalor.order.bean.InputOrderInfo
import com.cytalor.order.bean.InputOrderInsurance
import com.cytalor.order.bean.InputOrderOperatingResult
import com.cytalor.order.bean.InputOrderSelectCargo
import com.cytalor.order.bean.InputOrderSelectContactPerson
import com.cytalor.order.bean.InquiryPriceObjectType
import com.cytalor.order.bean.Order
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.bean.OrderEvaluateTemplate
import com.cytalor.order.bean.OrderMatchingCar
import com.cytalor.order.bean.OrderTab
import com.cytalor.order.bean.OrderTrack
import com.cytalor.order.bean.SelectCargoOwner
import com.cytalor.order.bean.SelectCargoType
import com.cytalor.order.bean.SelectInquiryPriceObject
import com.cytalor.order.bean.SelectOrder
import com.cytalor.order.bean.SendOrderConfiguration
import com.cytalor.order.bean.SendOrderLogisticsCompany
import com.cytalor.order.bean.SendOrderMotorcadeUser
import com.cytalor.order.bean.SendOrderSystemReferencePrice
import com.cytalor.order.bean.SendOrderUserStatus
import com.cytalor.order.bean.ShipmentsHistory
import com.cytalor.order.bean.VerifyEmployContractResult
import com.cytalor.order.bean.VerifyIsInvoiceResult

/**
 * Each call takes one key-value map and returns the response wrapped in LiveData. updateOrderInfo,
 * quote, finishWaybill, cancelOrder and evaluateOrder answer Any; getWaybillLocation declares its
 * data as nullable, so callers must check it. Every call takes HashMap<String, Any> (a ParamMap), which rejects nulls at
 * compile time. getOrderList and getSelectOrderList hit the same path, "/v2/orderList", but read
 * the body as Order and SelectOrder lists respectively. Changing that path therefore affects both.
 * Most paths start with "/v2". historicalDelivery, getGoodsCallRecord, supplyCarList, modifyGoods
 * and orderCancel do not, so a shared prefix cannot be applied to every call.
 */
interface OrderApi {

    /**
     * 更新输入运单信息
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/updateOrderInfo")
    fun updateOrderInfo(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<Any>>

    /**
     * 获取保单列表
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getInsuranceList")
    fun getInsuranceList(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<List<InputOrderInsurance>>>

    /**
     * 获取运单详情
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/orderDetail")
    fun getOrderDetail(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<OrderDetails>>

    /**
     * 获取车队列表信息
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getMotorcadeList")
    fun getMotorcadeList(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<List<SendOrderMotorcadeUser>>>

    /**
     * 获取询价对象类型
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getAppGroupNames")
    fun getAppGroupNames(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<List<InquiryPriceObjectType>>>

    /**
     * 报价
     */
    @O0000Ooo_2("/v2/quote")
    fun quote(@O000000o_2 ds: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * 获取评分模板
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getEvaluateTemplate")
    fun getEvaluateTemplate(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<OrderEvaluateTemplate>>

    /**
     * 获取子订单列表
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/childOrderList")
    fun getChildOrderList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<ChildOrder>>>

    /**
     * 获取货物类型列表
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getGoodsTypeList")
    fun getGoodsTypeList(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<List<SelectCargoType>>>

    /**
     * 获取历史发货记录
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/historicalDelivery")
    fun getHistoricalDelivery(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<List<ShipmentsHistory>>>

    /**
     * 获取货物电话通话记录
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/getGoodsCallRecord")
    fun getGoodsCallRecord(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<List<CallLog>>>

    /**
     * 获取合同
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/contract")
    fun getContract(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<String>>

    /**
     * 获取车源列表
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/supplyCarList")
    fun getSupplyCarList(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<List<OrderMatchingCar>>>

    /**
     * 获取运单列表
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/orderList")
    fun getOrderList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<Order>>>

    /**
     * 接单
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/orderAccept")
    fun acceptOrder(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<String>>

    /**
     * 获取派单配置信息页面数据
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getDispatchPageData")
    fun getDispatchPageData(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<SendOrderConfiguration>>

    /**
     * 获取子运单页面数据
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getChildOrderPageData")
    fun getChildOrderPageData(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<ChildOrderBase>>

    /**
     * 获取运单当前轨迹
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getWaybillLocation")
    fun getWaybillLocation(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<OrderTrack?>>

    /**
     * 获取待更新数据
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getUpdateOrderDetail")
    fun getUpdateOrderDetail(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<InputOrderInfo>>

    /**
     * 运单完结
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/waybillFinality")
    fun finishWaybill(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * 新增询价对象
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/addEnquiry")
    fun addEnquiry(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * 编辑货物
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/modifyGoods")
    fun modifyGoods(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<CargoInfo>>

    /**
     * 获取运单的询价对象列表
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getEnquiryList")
    fun getEnquiryList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<SelectInquiryPriceObject>>>

    /**
     * 获取运单类型列表
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/orderTab")
    fun getOrderTab(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<OrderTab>>>

    /**
     * 获取常用联系人
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/contact")
    fun getContactList(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<List<InputOrderSelectContactPerson>>>

    /**
     * 从系统获取参考报价
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getReferencePrice")
    fun getReferencePrice(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<SendOrderSystemReferencePrice>>

    /**
     * 操作货物
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/operateGoods")
    fun operateGoods(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * 取消运单
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/orderCancel")
    fun cancelOrder(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * 获取距离
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getMail")
    fun getDistance(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<CalculateDistanceResult>>

    /**
     * 选择报价
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/selectQuote")
    fun selectQuote(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * 获取回单图片
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getReceiptImages")
    fun getReceiptImages(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<String>>>

    /**
     * 校验雇佣合同
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/verifyEmployContract")
    fun verifyEmployContract(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<VerifyEmployContractResult>>

    /**
     * 提交新建开单请求
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/createOrder")
    fun createOrder(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<InputOrderOperatingResult>>

    /**
     * 获取派单用户状态
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getDispatchUserInfo")
    fun getDispatchUserInfo(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<SendOrderUserStatus>>

    /**
     * 输入运单获取历史运单
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getHistoryOrder")
    fun getHistoryOrder(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<List<InputOrderHistory>>>

    /**
     * 新建货物
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/insertGoods")
    fun insertGoods(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * 对运单进行派单
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/orderDispatch")
    fun dispatchOrder(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<String>>

    /**
     * 获取物流公司列表
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getCompanyList")
    fun getCompanyList(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<List<SendOrderLogisticsCompany>>>

    /**
     * 运单评分
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/evaluate")
    fun evaluateOrder(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * 查询货主
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getCargoForwardList")
    fun getCargoForwardList(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<List<SelectCargoOwner>>>

    /**
     * 获取当前运单是否有发票
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/verifyIsInvoice")
    fun verifyIsInvoice(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<VerifyIsInvoiceResult>>

    /**
     * 操作常用联系人
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/operateContact")
    fun operateContact(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * 获取货物列表
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/getGoodsList")
    fun getGoodsList(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<List<InputOrderSelectCargo>>>

    /**
     * 获取选择运单列表
     *
     * @param params key-value参数，详见ParamMap
     */
    @O0000Ooo_2("/v2/orderList")
    fun getSelectOrderList(
        @O000000o_2 params: HashMap<String, Any>
    ): LiveData<ApiResponse<List<SelectOrder>>>
}
