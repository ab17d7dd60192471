/*
 * Shows one cargo listing fetched by the id passed to the activity. On create it sets up a one-row
 * horizontal image strip and asks the view model for the details. DetailsObserver then fills the
 * text views and visibility flags, hands the image URLs to the shared adapter and attaches click
 * listeners. Each listener keeps the details it was given. Calling goes through a view model
 * status query, sharing picks scene 0 or 1, and the route and owner-home screens are opened by
 * class name, with any launch failure shown as a toast.
 */
package com.cytalor.cargo.ui

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.util.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.cargo.R
import app.cargo.adapter.CargoImageBinder
import app.cargo.adapter.OnItemClickListener
import app.res.drawable.WxShareHelper.shareWebpage
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.extraOf
import app.imageengine.glide.loadNetworkImage
import app.ui.util.setupRecycler
import app.ui.showToast
import app.ui.toAuthenticationOrCall
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.cargo.bean.CargoDetails
import com.cytalor.cargo.dialog.CargoShareDialog
import com.cytalor.cargo.vm.CargoDetailsViewModel
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.dialog.ViewPhotoDialog
import com.cytalor.common.widget.decoration.ListItemHorizontalDecoration

class CargoDetailsActivity : BaseActivity() {

    override val contentViewResId: Int = R.layout.cargo_activity_cargo_derails
    val viewModel by activityViewModelDelegate(CargoDetailsViewModel::class)
    val cargoId by extraOf("cargo_id", "")
    /**
     * Assigned in afterOnCreate before loadDetails runs, because both the image click handler and
     * DetailsObserver read it.
     */
    private lateinit var adapter: MultiTypeAdapter

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("货物详情")
        adapter = MultiTypeAdapter()
        adapter.register(String::class.java, CargoImageBinder(object : OnItemClickListener {
            override fun onItemClick(view: View, dataModel: String, position: Int) {
                // Only a String binder is registered, so every adapter item is a URL and the
                // clicked position lines up with the same index in this list.
                val photoList = mutableListOf<String>()
                for (any in adapter.getItems()) {
                    if (any is String) photoList.add(any)
                }
                ViewPhotoDialog.Builder(photoList = photoList, position = position)
                    .show(supportFragmentManager)
            }
        }))
        // Span count 1 with horizontal orientation gives a single scrolling row of images.
        val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.rvCargoImage).addItemDecoration(ListItemHorizontalDecoration(this, 4))
        findViewById<RecyclerView>(R.id.rvCargoImage).setupRecycler(adapter, layoutManager)
        loadDetails()
    }

    @SuppressLint("SetTextI18n")
    fun loadDetails() {
        showLoadingView()
        // Observing with this activity as lifecycle owner stops updates once it is destroyed; the
        // response drives DetailsObserver.
        viewModel.getCargoDetails(cargoId).observe(this, DetailsObserver())
    }

    /**
     * Joins location and address with a newline and styles everything from the newline onward. For
     * example, "Wuhan" and "Hankou" give "Wuhan\nHankou" (length 12), so range 5–12 is grey at 0.8
     * size while "Wuhan" keeps the default style. An empty address styles only the newline.
     */
    fun buildAddressText(location: String, address: String): SpannableString {
        val result = "$location\n$address"
        val span = SpannableString(result)
        span.setSpan(
            ForegroundColorSpan(app.ui.util.getColor(R.color.common_color_666666)),
            location.length,
            result.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        span.setSpan(
            RelativeSizeSpan(0.8f), location.length,
            result.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }

    /**
     * The scene value comes from ShareClickListener: 0 for the dialog's first action and 1 for its
     * second.
     */
    fun share(details: CargoDetails, scene: Int) {
        shareWebpage(
            this,
            details.share_url,
            details.share_title,
            details.share_desc,
            scene
        )
    }

    /**
     * Both arguments must be non-null, since the !! casts throw before any request is made.
     */
    fun requestContact(dataId: String?, dataFrom: String?) {
        showProgressDialog()
        viewModel.queryOrderStatus(dataId!!, dataFrom!!).observe(this@CargoDetailsActivity,
            object : Observer<ApiResponse<String>> {
                override fun onChanged(response: ApiResponse<String>) {
                    // The progress dialog is closed first, and then toAuthenticationOrCall decides
                    // what to do with the status response.
                    hideProgressDialog()
                    this@CargoDetailsActivity.toAuthenticationOrCall(response)
                }
            })
    }

    private inner class DetailsObserver : Observer<ApiResponse<CargoDetails>> {
        override fun onChanged(response: ApiResponse<CargoDetails>) {
            hideProgressDialog()
            // On failure no fields are filled and no listeners are attached, so the call, share,
            // owner and route actions stay inactive.
            if (!response.isSuccessful) {
                showToast(response.msg)
                showErrorView()
                return
            }
            showContentView()
            // A successful response with no data still shows the content view, but the views keep
            // their layout defaults.
            val details = response.data ?: return
            findViewById<TextView>(R.id.tvReleaseDate).text = details.add_time + "发布"
            findViewById<TextView>(R.id.tvStartAddress).text =
                buildAddressText(details.start ?: "", details.start_address ?: "")
            findViewById<TextView>(R.id.tvArriveAddress).text =
                buildAddressText(details.end ?: "", details.arrive_address ?: "")
            findViewById<TextView>(R.id.tvKm).text = "预计里程:${details.mile}KM"
            findViewById<TextView>(R.id.tvLoadCargoDate).text = "发货时间: ${details.load_date}"
            findViewById<TextView>(R.id.tvCargoName).text = details.goods_type
            // Visibility depends only on whether the value is empty. The text is set either way,
            // so an empty weight still gets its label but stays hidden.
            findViewById<TextView>(R.id.tvCargoWeight).isVisible = !TextUtils.isEmpty(details.goods_weight)
            findViewById<TextView>(R.id.tvCargoWeight).text = "重量(吨): ${details.goods_weight}"
            findViewById<TextView>(R.id.tvCargoSize).isVisible = !TextUtils.isEmpty(details.goods_volume)
            findViewById<TextView>(R.id.tvCargoSize).text = "尺寸(米): ${details.goods_volume}"
            findViewById<TextView>(R.id.tvCargoRemark).isVisible = !TextUtils.isEmpty(details.goods_desc)
            // %1$s inserts goods_desc as the first argument after the label.
            findViewById<TextView>(R.id.tvCargoRemark).text = String.format("备注: %1\$s", details.goods_desc)
            adapter.setItems(details.img_json)
            findViewById<TextView>(R.id.tvCarInfo).text = details.trunk_type + "  " + details.trunk_length
            // Builds the label line: the invoice label when invoice is 1, then eight spaces and
            // the carpool label when is_carpool is 1. If only carpool applies, the text starts
            // with the spaces. If neither applies, the text is empty.
            val builder = StringBuilder()
            if (details.invoice == 1) builder.append("需要发票")
            if (details.is_carpool == 1) builder.append("        ").append("允许拼车")
            findViewById<TextView>(R.id.tvCarLabel).text = builder
            // The same default head image is used while loading and on error, and an empty URL is
            // passed when owner_picture is null.
            findViewById<RoundedImageView>(R.id.ivHeadPortrait).loadNetworkImage(
                details.owner_picture ?: "", R.drawable.common_icon_default_head_portrait,
                R.drawable.common_icon_default_head_portrait,
                width = 50, height = 50
            )
            findViewById<TextView>(R.id.tvName).text = details.owner_name
            findViewById<LinearLayout>(R.id.llAuthentication).isVisible = (details.owner_authentication == 1)
            findViewById<LinearLayout>(R.id.llCompany).isVisible =
                (details.owner_company_authentication == 1)
            // These listeners are created on each successful response, so they always act on the
            // latest details.
            findViewById<LinearLayout>(R.id.llCall).setOnClickListener(CallClickListener(details))
            setTitleRight("分享", ShareClickListener(details))
            findViewById<ConstraintLayout>(R.id.clCargoOwnerHome)
                .setOnClickListener(OwnerHomeClickListener(details))
            findViewById<ImageView>(R.id.ivCheckRoute)
                .setOnClickListener(RouteClickListener(details))
        }

        private inner class CallClickListener(private val details: CargoDetails) : View.OnClickListener {
            override fun onClick(v: View?) {
                // goods_id and data_from go to requestContact, which throws if either is null.
                requestContact(details.goods_id, details.data_from)
            }
        }

        private inner class ShareClickListener(private val details: CargoDetails) : View.OnClickListener {
            override fun onClick(v: View?) {
                // The first lambda shares with scene 0 and the second with scene 1.
                CargoShareDialog.Builder(
                    { share(details, 0) },
                    { share(details, 1) }
                ).show(supportFragmentManager)
            }
        }

        private inner class RouteClickListener(private val details: CargoDetails) : View.OnClickListener {
            override fun onClick(v: View?) {
                // The target activity is named by a string rather than a class reference, so a
                // missing screen only shows up when startActivity throws. runCatching turns that
                // into a toast.
                kotlin.runCatching {
                    val intent = Intent()
                    intent.component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.cargo.ui.CheckCargoRouteActivity"
                    )
                    // The route screen reads the mileage plus start and end strings, each built
                    // from the region followed by the street address with all spaces removed.
                    intent.putExtra("MILE_DATA", details.mile)
                    intent.putExtra(
                        "START_DATA",
                        (details.origin + details.start_address).replace(" ", "")
                    )
                    intent.putExtra(
                        "END_DATA",
                        (details.destination + details.arrive_address).replace(" ", "")
                    )
                    startActivity(intent)
                }.onFailure {
                    showToast("找不到页面")
                }
            }
        }

        private inner class OwnerHomeClickListener(private val details: CargoDetails) : View.OnClickListener {
            override fun onClick(v: View?) {
                // An owner_id of 0 means the owner has no home page, so the toast is shown and no
                // launch is tried.
                if (details.owner_id == 0) {
                    showToast("该用户没有货主主页~")
                    return
                }
                kotlin.runCatching {
                    val intent = Intent()
                    intent.component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.cargo.ui.CargoOwnerHomeActivity"
                    )
                    // The owner screen receives the owner id and data_from under these keys.
                    intent.putExtra("user_id", details.owner_id)
                    intent.putExtra("data_from", details.data_from)
                    startActivity(intent)
                }.onFailure {
                    showToast("找不到页面")
                }
            }
        }
    }


}
