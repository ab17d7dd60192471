/*
 * Builds the bottom action area of the order details screen from an OrderDetails value, choosing
 * its contents by the order status string. The extension function defines two local dispatch
 * helpers and a layout builder, then runs the builder once. Each branch of the builder inflates or
 * creates a view, wires its click handlers and appends it to rootLayout. All click handlers read
 * the same captured details object, so they act on the data passed in at load time. Other screens
 * are opened through explicit intents that name the target activity class as a string, and a
 * failure to start one becomes a toast.
 */
package app.order.detail

import android.content.ComponentName
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.dpToPx
import app.ui.util.setSize
import app.ui.call
import app.ui.showToast
import app.main.order.R
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.SendOrderRequestParams
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.bean.SupplementarySendOrderInfoViewParams
import com.cytalor.order.enums.OrderStatusEnum
import com.cytalor.order.ui.order.derails.OrderDetailsActivity

fun OrderDetailsActivity.loadSendOrderBottom(details: OrderDetails?) {
    // A null details leaves the screen without a bottom bar; otherwise at most one view is
    // appended to rootLayout, and none when the status matches no branch below.
    if(details==null)return

    // Opens the ordinary dispatch screen for this order, unless show_dispatch_msg is non-empty, in
    // which case that message is shown as a toast and nothing is opened.
    fun dispatchSendOrder(){
        val detail = details
        if(detail.show_dispatch_msg.isNullOrEmpty()){
            val params = SendOrderRequestParams()
            params.order_sn = detail.order_sn
            try {
                val intent =Intent()
                // The target is named by a class string, so a wrong name fails only at runtime,
                // where the catch below turns it into a toast.
                intent.component = ComponentName(BaseApplication.sApp,"com.cytalor.order.ui.order.send.SendOrderActivity")
                intent.putExtra("SendOrderRequestParams",params)
                startActivity(intent)
            }catch (e: Throwable){
                showToast("找不到页面")
            }
        }else{
            showToast(detail.show_dispatch_msg)
        }
    }
    // Opens the supplementary dispatch screen, passing the order number plus the contact name,
    // mobile, area and address of the first two site_list entries.
    fun dispatchSupplementary(){
        val detail = details
        if(detail.show_dispatch_msg.isNullOrEmpty()){
            // With a null list or fewer than two sites, nothing happens and no message is shown;
            // the indices 0 and 1 below depend on this check.
            if(detail.site_list!=null&& detail.site_list.size>=2){
                val params = SendOrderRequestParams()
                params.order_sn = detail.order_sn
                val intent = Intent()
                try {
                    intent.component=ComponentName(BaseApplication.sApp,"com.cytalor.order.ui.order.send.SupplementarySendOrderInfoActivity")
                    intent.putExtra("SendOrderRequestParams",params)
                    // Argument order follows the constructor positions: four fields of site 0,
                    // then the same four fields of site 1.
                    val param2=SupplementarySendOrderInfoViewParams(detail.site_list[0].contact_name
                        ,detail.site_list[0].contact_mobile
                        ,detail.site_list[0].load_area
                        ,detail.site_list[0].load_address
                        ,detail.site_list[1].contact_name
                        ,detail.site_list[1].contact_mobile
                        ,detail.site_list[1].load_area
                        ,detail.site_list[1].load_address)
                    intent.putExtra("SupplementarySendOrderInfoViewParams",param2)
                    startActivity(intent)
                }catch (e1: Throwable){
                    showToast("找不到页面")
                }
            }
        }else{
            showToast(detail.show_dispatch_msg)
        }
    }

    // Chooses the bottom bar by order_status_str: DPD has three variants, PDZ and ZPZ share one
    // expandable freight layout, PDSB gets a single button, and any other status adds nothing.
    fun showNoGoodsLayout(){
        if(details.order_status_str == OrderStatusEnum.DPD.value){
            // Within DPD, self_goods == 1 is checked before the role check below, and the send
            // button of this layout uses the supplementary flow.
            if(details.self_goods == 1){
                val inflate =  LayoutInflater.from(this).inflate(R.layout.order_layout_my_cargo_wait_send_order_bottom, null)
                // details is passed twice, once for the details parameter and once for dataModel.
                inflate.findViewById<TextView>(R.id.tvCancel).setOnClickListener(CancelOrderListener(details, this, details))
                // Opens ShipmentsActivity with type 1 and this order's goods_id.
                inflate.findViewById<TextView>(R.id.tvModify).setOnClickListener {
                    try {
                        val intent = Intent()
                        intent.component=ComponentName(BaseApplication.sApp,"com.cytalor.order.ui.shipments.ShipmentsActivity")
                        intent.putExtra("type",1)
                        intent.putExtra("id",details.goods_id)
                        startActivity(intent)
                    }catch (e: Throwable){
                        showToast("找不到页面")
                    }
                }
                inflate.findViewById<TextView>(R.id.tvSendOrder).setOnClickListener {
                    dispatchSupplementary()
                }
                findViewById<LinearLayout>(R.id.rootLayout).addView(inflate)
            }else if((details.is_child_order)==0&&details.source==1&&(userData?.userRole == 4 || userData?.userRole == 9)){
                val inflate =  LayoutInflater.from(this).inflate(R.layout.order_layout_my_cargo_wait_send_order_bottom1, null)
                val tvSendOrder = inflate.findViewById<TextView>(R.id.tvSendOrder1)
                tvSendOrder.setOnClickListener {
                    dispatchSendOrder()
                }
                val inquiryPriceActivity = inflate.findViewById<TextView>(R.id.tvInquiryPrice1)
                inquiryPriceActivity.setOnClickListener {
                    try {
                        val intent = Intent()
                        intent.component=ComponentName(BaseApplication.sApp,"com.cytalor.order.ui.order.inquiry.InquiryPriceActivity")
                        intent.putExtra("orderSn",details.order_sn)
                        startActivity(intent)
                    }catch (e: Throwable){
                        showToast("找不到页面")
                    }
                }
                findViewById<LinearLayout>(R.id.rootLayout).addView(inflate)
            }else{
                // Fallback DPD button, built in code rather than inflated; it uses the ordinary
                // dispatch flow, since self_goods is not 1 on this path.
                val tvSendOrder = TextView(this)
                tvSendOrder.setSize(-1,dpToPx(50))
                tvSendOrder.setBackgroundColor(app.ui.util.getColor(R.color.common_color_ff9624))
                tvSendOrder.setTextColor(app.ui.util.getColor(android.R.color.white))
                tvSendOrder.setTextSize(18f)
                tvSendOrder.gravity = Gravity.CENTER
                tvSendOrder.text = "派单"
                tvSendOrder.setOnClickListener {
                    dispatchSendOrder()
                }
                findViewById<LinearLayout>(R.id.rootLayout).addView(tvSendOrder)
            }
        }else if(details.order_status_str == OrderStatusEnum.PDZ.value||details.order_status_str == OrderStatusEnum.ZPZ.value){
            val inflate =  LayoutInflater.from(this).inflate(R.layout.order_layout_send_order_processing_bottom, null)
            val layoutTypeMoney = inflate.findViewById<LinearLayout>(R.id.layoutTypeMoney)
            // The fee breakdown row starts hidden; tapping layoutMoney toggles it and swaps the
            // arrow icon to match.
            layoutTypeMoney.visibility = View.GONE
            //总运费
            val tvMoney = inflate.findViewById<TextView>(R.id.tvMoney)
            tvMoney.text = "总运费: ${details.next_freight}元"
            //油卡
            val tvOilCard = inflate.findViewById<TextView>(R.id.tvOilCard)
            tvOilCard.text = "油卡: ${details.next_oil_price}"
            //ETC
            val tvEtc = inflate.findViewById<TextView>(R.id.tvEtc)
            tvEtc.text = "ETC: ${details.next_etc_price}"
            //预付款
            val tvPrepayments = inflate.findViewById<TextView>(R.id.tvPrepayments)
            tvPrepayments.text = "预付款: ${details.next_arrival_price}"
            //尾款
            val tvLastParagraphMoney = inflate.findViewById<TextView>(R.id.tvLastParagraphMoney)
            tvLastParagraphMoney.text = "尾款: ${details.next_balance_price}"
            //回单付
            val tvPayBack = inflate.findViewById<TextView>(R.id.tvPayBack)
            tvPayBack.text = "回单付: ${details.next_receipt_price}"
            inflate.findViewById<LinearLayout>(R.id.layoutMoney).setOnClickListener {
                if(layoutTypeMoney.visibility == View.VISIBLE){
                    layoutTypeMoney.visibility = View.GONE
                    inflate.findViewById<ImageView>(R.id.ivArrows).setImageResource(R.drawable.order_icon_top_arrow_black1)
                }else{
                    layoutTypeMoney.visibility = View.VISIBLE
                    inflate.findViewById<ImageView>(R.id.ivArrows).setImageResource(R.drawable.order_icon_bottom_arrows_black2)
                }
            }
            val tvName = inflate.findViewById<TextView>(R.id.tvName)

            // A null or empty lincense_t labels the name as the carrier, otherwise as the driver;
            // a null driver_name prints as empty text.
            tvName.text = if(details.lincense_t.isNullOrEmpty()){
                "承运人:${details.driver_name ?: ""}"
            }else{
                "司机:${details.driver_name ?: ""}"
            }
            val tvNumberPlate = inflate.findViewById<TextView>(R.id.tvNumberPlate)
            // Null text clears the plate line when there is no lincense_t.
            tvNumberPlate.text = if(!details.lincense_t.isNullOrEmpty()) "车牌号:${details.lincense_t}" else null
            if(details.order_status_str == OrderStatusEnum.PDZ.value){
                val tvBtn = inflate.findViewById<TextView>(R.id.tvBtn)
                tvBtn.text = "终结"
                // show_end_button must equal 1 exactly; the same visibility goes to tvBtn and
                // fLayoutBtnLien, so they appear or hide together.
                val isShowFinishBtnBoolean = details.show_end_button == 1
                val isShowFinishBtn = if(isShowFinishBtnBoolean) View.VISIBLE else View.GONE
                inflate.findViewById<TextView>(R.id.tvBtn).visibility = isShowFinishBtn
                inflate.findViewById<FrameLayout>(R.id.fLayoutBtnLien).visibility = isShowFinishBtn

                // Passes is_remedy, order_sn, waybill_sn and the status string to
                // FinalityOrderActivity.
                inflate.findViewById<TextView>(R.id.tvBtn).setOnClickListener {
                    try {
                        val intent = Intent()
                        intent.component= ComponentName(BaseApplication.sApp,"com.cytalor.order.ui.order.FinalityOrderActivity")
                        intent.putExtra("is_remedy",details.is_remedy)
                        intent.putExtra("order_sn",details.order_sn)
                        intent.putExtra("waybill_sn",details.waybill_sn)
                        intent.putExtra("order_status",details.order_status_str)
                        startActivity(intent)
                    }catch (e: Throwable){
                        showToast("找不到页面")
                    }
                }
                val tvBtn1 = inflate.findViewById<TextView>(R.id.tvBtn1)
                tvBtn1.text = "更换司机"
                inflate.findViewById<TextView>(R.id.tvBtn1).setOnClickListener {
                    // Changing the driver reuses the same dispatch helpers as the first send,
                    // picked by self_goods.
                    if(details.self_goods == 1){
                        dispatchSupplementary()
                    }else{
                        dispatchSendOrder()
                    }
                }
                val tvBtn2 = inflate.findViewById<TextView>(R.id.tvBtn2)
                tvBtn2.text = "联系司机"
                inflate.findViewById<TextView>(R.id.tvBtn2).setOnClickListener {
                    // A driver with driver_mobile_is_black == 1 is not dialled; the toast shows
                    // company_contact_mobile instead.
                    if (details.driver_mobile_is_black == 1){
                        showToast("黑名单用户，禁止拨打，号码-${details.company_contact_mobile}")
                    }else{
                        call(this,details.driver_mobile)
                    }

                }
            }else if(details.order_status_str == OrderStatusEnum.ZPZ.value){
                val tvBtn = inflate.findViewById<TextView>(R.id.tvBtn)
                // ZPZ always hides tvBtn and fLayoutBtnLien, leaving only the re-dispatch and
                // contact buttons.
                tvBtn.visibility = View.GONE
                inflate.findViewById<FrameLayout>(R.id.fLayoutBtnLien).visibility = View.GONE
                val tvBtn1 = inflate.findViewById<TextView>(R.id.tvBtn1)
                tvBtn1.text = "重新派单"
                // Re-dispatch follows the same self_goods rule as the driver change in PDZ.
                inflate.findViewById<TextView>(R.id.tvBtn1).setOnClickListener {
                    if(details.self_goods == 1){
                        dispatchSupplementary()
                    }else{
                        dispatchSendOrder()
                    }
                }
                val tvBtn2 = inflate.findViewById<TextView>(R.id.tvBtn2)
                tvBtn2.text = "联系承运人"
                inflate.findViewById<TextView>(R.id.tvBtn2).setOnClickListener {
                    if (details.driver_mobile_is_black==1){
                        showToast("黑名单用户，禁止拨打，号码-${details.company_contact_mobile}")
                    }else{
                        call(this, details.driver_mobile)
                    }

                }
            }
            findViewById<LinearLayout>(R.id.rootLayout).addView(inflate)
        }else if(details.order_status_str == OrderStatusEnum.PDSB.value){
            val tvSendOrder = TextView(this)
            tvSendOrder.setSize(-1,dpToPx(50))
            tvSendOrder.setBackgroundColor(app.ui.util.getColor(R.color.common_color_ff9624))
            tvSendOrder.setTextColor(app.ui.util.getColor(android.R.color.white))
            tvSendOrder.gravity = Gravity.CENTER
            tvSendOrder.setTextSize(18f)
            tvSendOrder.text = "派单"
            findViewById<LinearLayout>(R.id.rootLayout).addView(tvSendOrder)
            // The view is added before its listener is set; this order is harmless because the
            // listener is only read when a click arrives.
            tvSendOrder.setOnClickListener {
                if(details.self_goods == 1){
                    dispatchSupplementary()
                }else{
                    dispatchSendOrder()
                }
            }
        }
    }
    //根据状态显示底部布局
    showNoGoodsLayout()
}
