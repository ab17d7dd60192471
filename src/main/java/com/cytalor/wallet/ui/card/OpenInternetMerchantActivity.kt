package com.cytalor.wallet.ui.card

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Observer
import app.picture.style.PictureResult
import app.ui.util.extraOf
import app.ui.showToast
import app.picture.style.selectPicture as pickPhoto
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.setClick
import app.ui.wallet.R
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.WebArg
import com.cytalor.common.widget.CertificateView
import com.cytalor.wallet.vm.OpenInternetMerchantViewModel

/**
 * Collects the ID card front and reverse images plus agreement to the protocol, then opens a
 * merchant for the bank card passed in.
 */
class OpenInternetMerchantActivity : BaseActivity() {
    override val contentViewResId: Int = R.layout.wallet_activity_open_internet_merchant
    val viewModel: OpenInternetMerchantViewModel by activityViewModelDelegate(OpenInternetMerchantViewModel::class)
    /**
     * Falls back to an empty string when the extra is absent; it is sent to openMerchant
     * unchanged.
     */
    private val bankCardId: String by extraOf("BankCardId", "")

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("证照上传")
        // Request codes: 112 = ID card front, 113 = ID card reverse
        findViewById<CertificateView>(R.id.viewIDCardFront).setOnClickListener {
            pickPhoto(112)
        }
        findViewById<CertificateView>(R.id.viewIDCardReverse).setOnClickListener {
            pickPhoto(113)
        }
        findViewById<CheckBox>(R.id.checkbox).setOnClickListener {
            updateSubmitState()
        }
        findViewById<TextView>(R.id.tvProtocol).setOnClickListener {
            // The web screen is started by class name, so no compile-time reference is needed; if
            // it cannot be started, a toast is shown instead of crashing.
            try {
                val intent = Intent().apply {
                    component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.zyb.ui.web.WebActivity"
                    )
                    putExtra(
                        "data_arg",
                        WebArg("https://api.app.example/app_resources/mybank_contract.html")
                    )
                }
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        // Submit starts disabled. Only updateSubmitState enables it: both images uploaded and the
        // checkbox ticked.
        findViewById<TextView>(R.id.tvSubmit).setClick(false)
        findViewById<TextView>(R.id.tvSubmit).setBackgroundResource(R.color.common_color_ffb273)
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            showProgressDialog()
            // Sends the server image URLs loaded into the views after upload, not local file
            // paths.
            viewModel.openMerchant(
                bankCardId,
                findViewById<CertificateView>(R.id.viewIDCardFront).getImageUrl(),
                findViewById<CertificateView>(R.id.viewIDCardReverse).getImageUrl()
            )
                .observe(this, Observer {
                    hideProgressDialog()
                    showToast(it.msg)
                    // On failure the screen stays open with its images, so the user can retry.
                    if (it.isSuccessful) {
                        finish()
                    }
                })
        }
    }

    private fun updateSubmitState() {
        val enable =
            !findViewById<CertificateView>(R.id.viewIDCardFront).getImageUrl().isNullOrEmpty()
                    && !findViewById<CertificateView>(R.id.viewIDCardReverse).getImageUrl().isNullOrEmpty()
                    && findViewById<CheckBox>(R.id.checkbox).isChecked
        if (enable) {
            findViewById<TextView>(R.id.tvSubmit).setClick(true)
            findViewById<TextView>(R.id.tvSubmit)
                .setBackgroundResource(R.color.common_color_ff9624)
        } else {
            findViewById<TextView>(R.id.tvSubmit).setClick(false)
            findViewById<TextView>(R.id.tvSubmit)
                .setBackgroundResource(R.color.common_color_ffb273)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick is ignored. If data is null, path is null and is still passed to
        // uploadImage.
        if (resultCode == Activity.RESULT_OK) {
            val path = data?.let { PictureResult.extractPath(it) }
            showProgressDialog()
            viewModel.uploadImage(path).observe(this, Observer {
                hideProgressDialog()
                // A failed upload leaves the previous image and submit state untouched.
                if (!it.isSuccessful) {
                    showToast(it.msg)
                    return@Observer
                }
                val ossImage = it.data
                ossImage?.let {
                    // The request code picks which view gets the uploaded URL; the submit state is
                    // re-checked either way.
                    when (requestCode) {
                        112 -> {
                            findViewById<CertificateView>(R.id.viewIDCardFront).loadImage(it.imageUrl)
                        }
                        113 -> {
                            findViewById<CertificateView>(R.id.viewIDCardReverse).loadImage(it.imageUrl)
                        }
                    }
                    updateSubmitState()
                }
            })
        }
    }

    companion object
}
