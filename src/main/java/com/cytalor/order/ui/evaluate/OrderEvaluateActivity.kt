/*
 * Shows the evaluation screen for one waybill: it loads an evaluation template, adds one tag view
 * per template item and sets up a five-star overall rating. An already evaluated waybill shows its
 * stored score, with the stars set not selectable. Otherwise the submit button is enabled once a
 * non-zero rating is chosen. Submitting sends each tag view's id and praise plus the overall key
 * and rating, and closes the screen on success.
 */
package com.cytalor.order.ui.evaluate

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ui.res.R
import app.ui.util.extraOf
import app.ui.showToast
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.setClick
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.widget.RatingStarView
import com.cytalor.order.bean.OrderEvaluateKey
import com.cytalor.order.bean.OrderEvaluateTemplate
import com.cytalor.order.ui.evaluate.view.OrderEvaluateTemplateView
import com.cytalor.order.vm.OrderEvaluateViewModel

class OrderEvaluateActivity : BaseActivity() {

    private val viewModel: OrderEvaluateViewModel by activityViewModelDelegate(OrderEvaluateViewModel::class)

    /**
     * Defaults to 0; only the value 1 changes the title and shows the success image.
     */
    private val type: Int by extraOf("type", 0)
    private val waybillSn: String by extraOf("waybill_sn")
    /**
     * Set only when the template load returns data; submitEvaluate reads the overall key from
     * here.
     */
    private var orderEvaluateTemplate: OrderEvaluateTemplate? = null

    override val contentViewResId: Int get() = R.layout.order_activity_order_evaluate

    override fun afterOnCreate(savedInstanceState: Bundle?) {

        //标题
        this.setTitleText(if (type == 1) "签收成功" else "评价")
        this.findViewById<ImageView>(R.id.ivSignForSucceed).visibility = if (type == 1) View.VISIBLE else View.GONE
        // Each star change re-checks whether the submit button is enabled.
        this.findViewById<RatingStarView>(R.id.viewRatingStar).setListener { v ->
            updateSubmitButton()
        }

        this.findViewById<TextView>(R.id.tvNoEvaluate).setOnClickListener {
            onBackPressed()
        }

        this.findViewById<TextView>(R.id.tvEvaluate).setOnClickListener {
            submitEvaluate()
        }

        //数据逻辑
        showLoadingView()

        //请求服务器
        viewModel.getOrderEvaluateTemplate(waybillSn).observe(this, Observer { response ->
            if (!response.isSuccessful()) {
                showErrorView()
                showToast(response.msg)
                return@Observer
            }
            showContentView()
            val data = response.data ?: return@Observer
            orderEvaluateTemplate = data

            data.list?.forEach { orderEvaluateTemplateItem ->
                val view = OrderEvaluateTemplateView(
                    this
                )
                view.setEvaluateTagData(orderEvaluateTemplateItem)
                // Passes true whenever has_evaluate is not 1, that is, when the waybill has not
                // been evaluated yet.
                view.setForbidClick(data.has_evaluate!=1);
                this.findViewById<LinearLayout>(R.id.layoutEvaluateTag).addView(view)
            }
            // The overall item is rated with five stars; its key names the item when submitting.
            this.findViewById<TextView>(R.id.tv).text = data.over_all?.value
            this.findViewById<RatingStarView>(R.id.viewRatingStar).setQuantity(5)

            //处理已评论与未评论的情况
            if (data.has_evaluate==1) {//已评论
                // Shows the stored overall score; a missing score falls back to "0", which means
                // no stars.
                this.findViewById<RatingStarView>(R.id.viewRatingStar).setRating((data.over_all?.appraise_val ?: "0").toFloat())
                this.findViewById<RatingStarView>(R.id.viewRatingStar).setSelect(false)
                this.findViewById<TextView>(R.id.tvText).text = "您对司机的评价"
                this.findViewById<View>(R.id.vLien).visibility = View.GONE
                this.findViewById<LinearLayout>(R.id.ll).visibility = View.GONE
            } else {//未评论
                this.findViewById<TextView>(R.id.tvText).text = "请给您的司机评价"
                this.findViewById<RatingStarView>(R.id.viewRatingStar).setSelect(true)
            }
            // Runs after the rating is set, so the button reflects the loaded score.
            updateSubmitButton()
        })
    }

    /**
     * 提交评价
     */
    fun submitEvaluate() {
        // The range includes childCount; getChildAt returns null for that index, and the safe cast
        // skips it along with any child that is not a template view.
        val list = arrayListOf<OrderEvaluateKey>()
        (0..findViewById<LinearLayout>(R.id.layoutEvaluateTag).childCount).forEach { i ->
            val view = (findViewById<LinearLayout>(R.id.layoutEvaluateTag).getChildAt(i) as? OrderEvaluateTemplateView)
                ?: return@forEach
            list.add(OrderEvaluateKey(view.evaluateTemplateId, view.praise.toString()))
        }

        // The overall rating is added last, keyed by the template's overall key; e.g. 4 stars is
        // sent as "4.0".
        list.add(
            OrderEvaluateKey(
                orderEvaluateTemplate?.over_all?.key,
                findViewById<RatingStarView>(R.id.viewRatingStar).getRating().toString()
            )
        )

        showProgressDialog()
        // The progress dialog is hidden and the server message is shown on every result; only
        // success closes the screen.
        viewModel.submitOrderEvaluate(waybillSn, list).observe(this, Observer { result ->
            hideProgressDialog()
            showToast(result.msg)
            if (result.isSuccessful()) {
                finish()
            }
        })
    }

    fun updateSubmitButton() {
        // A non-zero rating enables the button with one color; zero switches it to the other color
        // and disables clicking.
        if (this.findViewById<RatingStarView>(R.id.viewRatingStar).getRating() != 0f) {
            this.findViewById<TextView>(R.id.tvEvaluate).setBackgroundColor(app.ui.util.getColor(R.color.common_color_ff9624))
            this.findViewById<TextView>(R.id.tvEvaluate).setClick(true)
        } else {
            this.findViewById<TextView>(R.id.tvEvaluate).setBackgroundColor(app.ui.util.getColor(R.color.common_color_ffb273))
            this.findViewById<TextView>(R.id.tvEvaluate).setClick(false)
        }
    }
}
