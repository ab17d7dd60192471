package app.order.listener

/**
 * 标记接口: the quote form of the order details (OrderQuoteView), as the quote bottom bar drives it.
 */
interface Marker {
    fun bind(distance: String?, weight: String?, volume: String?, unitPrice: String?)
    fun setPriceInputCompletionListener(listener: BooleanCallback)
    fun getSelectedChecked(): Int
    fun setSelectedChecked(type: Int)
    fun getRemark(): String
    fun setRemark(remark: String?)
    fun getTotalPrice(): String
    fun setTotalPrice(price: String?, supportInput: Boolean)
    fun getUnitPrice(): String
    fun setUnitPrice(price: String?, supportInput: Boolean)
    fun hideRadioGroup()
    fun hideUnitPriceFields()
}
