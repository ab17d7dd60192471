/*
 * A FrameLayout that inflates the waybill header layout once when it is built and fills it from an
 * OrderDetails each time bindDetails is called. Binding sets the type badges, the money row with
 * its expandable breakdown, five price lines, and the order, waybill, external order, boat and
 * project rows, hiding a row when its value is empty. It also sets the company contact text and
 * gives it a listener that either dials or shows a toast. Tapping the money row opens or closes
 * the breakdown, and allPricesEmpty decides whether that row shows an arrow and takes clicks.
 * Every bind replaces the click listeners, so it can be called again with new details.
 */
package com.cytalor.order.ui.order.derails.view

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.imagecompress.ObjectPrefs
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.res.drawable3.DrawableIds
import app.ui.call
import app.ui.showToast
import com.cytalor.common.bean.User
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.enums.OrderTabEnum

class OrderDetailsWaybillHeadLayout @JvmOverloads constructor(context:Context,attrs:AttributeSet?=null,defStyleAttr:Int=0):FrameLayout(context,attrs,defStyleAttr) {
    private lateinit var rootView:View

    /**
     * Loaded only on the first getUser call and then kept for the life of this view, so a stored
     * User that changes later is not seen here.
     */
    private val userLazy by lazy{
        ObjectPrefs.load(User::class.java)
    }

    init {
        // Inflated with a null parent, so the root's own layout params are dropped and addView
        // gives it FrameLayout's default params.
        rootView=LayoutInflater.from(context).inflate(layoutRes,null)
        // Turns on CHANGING animations so that the root layout animates its bounds when the price
        // breakdown is shown or hidden.
        rootView.findViewById<LinearLayout>(ResourceIds.rootLayout).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        addView(rootView)
    }

    @SuppressLint("SetTextI18n")
    fun bindDetails(details:OrderDetails?){
        // A null details object returns without touching any view, so the views keep whatever they
        // showed before.
        details?.run {
            rootView.findViewById<ImageView>(ResourceIds.ivType).visibility=if(self_goods==1) View.VISIBLE else View.GONE
            rootView.findViewById<ImageView>(ResourceIds.ivType1).visibility=if(is_remedy==1) View.VISIBLE else View.GONE
            rootView.findViewById<ImageView>(ResourceIds.ivType2).visibility=if(is_demolition==1) View.VISIBLE else View.GONE

            // On the DJD tab the money row and its breakdown are both hidden, and their listener
            // and arrow are left as they were.
            if(order_tab== OrderTabEnum.DJD.key){
                rootView.findViewById<LinearLayout>(ResourceIds.layoutMoney).visibility=View.GONE
                rootView.findViewById<LinearLayout>(ResourceIds.layoutTypeMoney).visibility=View.GONE
            }else{
                // TextUtils.isEmpty is true for both null and "", so either value hides the money
                // row.
                rootView.findViewById<LinearLayout>(ResourceIds.layoutMoney).visibility=if(TextUtils.isEmpty(last_price)) View.GONE else View.VISIBLE
                rootView.findViewById<TextView>(ResourceIds.tvMoney).text="￥${last_price}"

                rootView.findViewById<LinearLayout>(ResourceIds.layoutMoney).setOnClickListener(object:View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // Works as a toggle: an open breakdown is closed and the top arrow is
                        // shown, a closed one is opened and the red bottom arrow is shown.
                        if(rootView.findViewById<LinearLayout>(ResourceIds.layoutTypeMoney).visibility==View.VISIBLE){
                            rootView.findViewById<LinearLayout>(ResourceIds.layoutTypeMoney).visibility=View.GONE
                            rootView.findViewById<ImageView>(ResourceIds.ivArrows).setImageResource(DrawableIds.order_icon_top_arrow)
                        }else{
                            rootView.findViewById<LinearLayout>(ResourceIds.layoutTypeMoney).visibility=View.VISIBLE
                            rootView.findViewById<ImageView>(ResourceIds.ivArrows).setImageResource(DrawableIds.order_icon_bottom_arrows_red)
                        }
                    }
                })
                //各项金额都为空,则不显示三角形标志
                rootView.findViewById<ImageView>(ResourceIds.ivArrows).visibility=if(allPricesEmpty(this)) {
                    // The row is also made unclickable, so a tap cannot open a breakdown that
                    // would only show default values.
                    rootView.findViewById<LinearLayout>(ResourceIds.layoutMoney).isClickable=false
                    View.GONE
                }else {
                    rootView.findViewById<LinearLayout>(ResourceIds.layoutMoney).isClickable=true
                    View.VISIBLE
                }
            }

            // Each line shows the last_* value, or "0.00" when it is null. For example, a null
            // last_oil_price gives "油卡: 0.00", and "120" gives "油卡: 120".
            rootView.findViewById<TextView>(ResourceIds.tvOilCard).text="油卡: ${defaultPrice(last_oil_price, next_oil_price)}"
            rootView.findViewById<TextView>(ResourceIds.tvEtc).text="ETC: ${defaultPrice(last_etc_price, next_etc_price)}"
            rootView.findViewById<TextView>(ResourceIds.tvPrepayments).text="预付款: ${defaultPrice(last_arrival_price, next_arrival_price)}"
            rootView.findViewById<TextView>(ResourceIds.tvLastParagraphMoney).text="尾款: ${defaultPrice(last_balance_price, next_balance_price)}"
            rootView.findViewById<TextView>(ResourceIds.tvPayBack).text="回单付: ${defaultPrice(last_receipt_price, next_receipt_price)}"

            rootView.findViewById<TextView>(ResourceIds.tvOrderNumber).text="订单号: ${original_order_sn}"
            rootView.findViewById<TextView>(ResourceIds.tvWaybillNumber).text="运单号: ${waybill_sn}"
            rootView.findViewById<TextView>(ResourceIds.tvWaybillNumber).visibility=if(TextUtils.isEmpty(waybill_sn)) View.GONE else View.VISIBLE
            // For a stored user whose userType is 2, the waybill row is made visible again
            // whenever waybill_sn is non-empty.
            if(getUser()!=null&&getUser()?.userType==2){
                if(!TextUtils.isEmpty(waybill_sn)) rootView.findViewById<TextView>(ResourceIds.tvWaybillNumber).visibility=View.VISIBLE
            }
            rootView.findViewById<TextView>(ResourceIds.tvForeignOrderNumber).text="外单号: ${external_order_id}"
            rootView.findViewById<TextView>(ResourceIds.tvForeignOrderNumber).visibility=if(TextUtils.isEmpty(external_order_id)) View.GONE else View.VISIBLE

            rootView.findViewById<TextView>(ResourceIds.tvBoatNumber).text="船号: ${boat_number}"
            rootView.findViewById<TextView>(ResourceIds.tvBoatNumber).visibility=if(TextUtils.isEmpty(boat_number)) View.GONE else View.VISIBLE
            rootView.findViewById<TextView>(ResourceIds.tvProjectName).text="项目名称: ${project_name}"
            rootView.findViewById<TextView>(ResourceIds.tvProjectName).visibility=if(TextUtils.isEmpty(project_name)) View.GONE else View.VISIBLE

            rootView.findViewById<TextView>(ResourceIds.tvUser).text=company_name
            rootView.findViewById<TextView>(ResourceIds.tvCall).text=company_contact_name
            // A new listener is made on each bind and holds this details object, so a later tap
            // uses the data from the latest bind.
            rootView.findViewById<TextView>(ResourceIds.tvCall).setOnClickListener(CallClickListener(this))
        }
    }

    /**
     * Because defaultPrice never returns null, this is true only when all five last_* prices are
     * the empty string, and a null price counts as present.
     */
    fun allPricesEmpty(details: OrderDetails): Boolean {
        return TextUtils.isEmpty(defaultPrice(details.last_oil_price, details.next_oil_price))
                && TextUtils.isEmpty(defaultPrice(details.last_etc_price, details.next_etc_price))
                && TextUtils.isEmpty(defaultPrice(details.last_arrival_price, details.next_arrival_price))
                && TextUtils.isEmpty(defaultPrice(details.last_balance_price, details.next_balance_price))
                && TextUtils.isEmpty(defaultPrice(details.last_receipt_price, details.next_receipt_price))
    }


    private class CallClickListener(val details: OrderDetails):View.OnClickListener{
        override fun onClick(v: View?) {
            // When is_black is 1 the number is not dialed, and the toast shows it instead.
            if(details.is_black==1){
                showToast("黑名单用户，禁止拨打，号码-" + details.company_contact_mobile)
            }else{
                call(v!!.context,details.company_contact_mobile)
            }
        }
    }

    private fun getUser(): User?{
        return userLazy
    }

    /**
     * Only last is used: a non-null last is returned as it is, even when empty, and any null gives
     * "0.00" whatever next holds.
     */
    fun defaultPrice(last:String?,next:String?):String
    {
        if(last!=null) return last
        return "0.00"
    }

    companion object{
        @JvmField
        @LayoutRes
        val layoutRes=LayoutIds.order_layout_order_details_way_bill_head
    }
}
