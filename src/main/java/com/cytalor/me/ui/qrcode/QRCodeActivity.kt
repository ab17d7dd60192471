/*
 * Shows the user's avatar, nickname and a referral QR code that the view model fetches, and sets
 * up three share buttons once the code arrives. afterOnCreate shows the loading view and observes
 * getQrCode. QrCodeObserver then switches to the error or content view and, only when data is
 * present, loads the QR image and attaches the button listeners. The phone button opens
 * QrCodeSharePhoneActivity with request code 111, and onActivityResult sends the picked contact's
 * phone to scanQrCode. The other two buttons call shareQrCode, which downloads a 50x50 logo and
 * sends a share request in the scene the button passes.
 */
package com.cytalor.me.ui.qrcode

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.resource.drawable4.DrawableIds
import com.cytalor.zyb.R.layout as LayoutRes2
import app.ui.util.extraOf
import app.imageengine.glide.ResultCallback
import app.imageengine.glide.loadBitmapCallback
import app.imageengine.glide.loadNetworkImage
import app.ui.showToast
import app.imagecompress.WxBaseHandler
import app.res.drawable.WxShareHelper
import app.net.api.ApiEnvironment
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.PhoneContacts
import com.cytalor.me.bean.QrCode
import com.cytalor.me.bean.QrCodeShare
import com.cytalor.me.vm.QRCodeViewModel
import kotlinx.android.synthetic.main.me_activity_qr_code.*

class QRCodeActivity : BaseActivity() {

    override val contentViewResId: Int = LayoutRes2.me_activity_qr_code

    val viewModel by activityViewModelDelegate(QRCodeViewModel::class)

    // Supplied by extraOf under the key "HeadPortrait", so whoever launches this activity must put
    // that extra; nickName and mobile follow the same pattern with their own keys.
    private val headPortrait: String by extraOf("HeadPortrait")

    private val nickName: String by extraOf("NickName")

    private val mobile: String by extraOf("mobile")

    companion object {}

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("我的推荐码")
        // The same default head drawable is used as placeholder and error image, so an empty or
        // failing avatar URL still shows an icon at 54 by 54.
        ivHeadPortrait.loadNetworkImage(
            headPortrait,
            placeholder = DrawableIds.common_icon_default_head_portrait,
            error = DrawableIds.common_icon_default_head_portrait,
            width = 54,
            height = 54
        )

        tvName.text = nickName

        // The loading view stays up until QrCodeObserver picks the content or error view.
        showLoadingView()
        viewModel.apply {

            getQrCode().observe(this@QRCodeActivity, QrCodeObserver(this@QRCodeActivity))
        }
    }


    // A nested (not inner) class, so it reaches the activity only through the passed reference,
    // which the three click listeners in turn reach as observer.activity.
    class QrCodeObserver(private val activity: QRCodeActivity) : Observer<ApiResponse<QrCode>> {
        override fun onChanged(response: ApiResponse<QrCode>) {
            if (!response.isSuccessful) {
                activity.showErrorView()
                return
            }
            // The content view is shown even when data is null; in that case no listeners are
            // attached, and the share buttons do nothing on tap.
            activity.showContentView()

            val qrCode = response.data
            if (qrCode != null) {
                activity.ivMeQrCode.loadNetworkImage(qrCode.qrcode_url)

                // Each successful emission replaces all three listeners, so a later emission makes
                // the buttons share the newer code.
                activity.tvSharePhone.setOnClickListener(SharePhoneClickListener(this))

                activity.tvShareWx.setOnClickListener(ShareWxClickListener(qrCode, this))

                activity.tvSharePyq.setOnClickListener(SharePyqClickListener(qrCode, this))

            }
        }
        class SharePhoneClickListener(val observer: QrCodeObserver) : View.OnClickListener {
            override fun onClick(v: View?) {

                try {
                    val intent = Intent()
                    intent.component =
                        ComponentName(BaseApplication.sApp, QrCodeSharePhoneActivity::class.java.name)
                    // Request code 111 must match the check in onActivityResult, or the picked
                    // contact is ignored.
                    observer.activity.startActivityForResult(intent, 111)
                } catch (e: Throwable) {
                    showToast("找不到页面")
                }
            }
        }
        class ShareWxClickListener(val code: QrCode, val observer: QrCodeObserver) : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null qrcode_url becomes an empty string, and a null wechat_friend is passed on
                // for shareQrCode to default.
                observer.activity.shareQrCode(code.qrcode_url ?: "", code.wechat_friend, SendMessageToWX.Req.WXSceneSession)
            }
        }
        class SharePyqClickListener(val code: QrCode, val observer: QrCodeObserver) : View.OnClickListener {
            override fun onClick(v: View?) {
                observer.activity.shareQrCode(code.qrcode_url ?: "", code.wechat_circle, SendMessageToWX.Req.WXSceneTimeline)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the contact picker is handled; a back press gives no data and
        // nothing happens.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            if (data != null) {
                // The key must match the one QrCodeSharePhoneActivity.onItemClick writes.
                val contacts = data.getSerializableExtra("KeyIntentForData") as PhoneContacts
                showProgressDialog()
                // Each pick gets a fresh LiveData; when it emits, the progress dialog closes and
                // the server message is toasted whether or not the call succeeded.
                val result = viewModel.scanQrCode(contacts.phone)
                result.observe(this, Observer {
                    hideProgressDialog()
                    showToast(it.msg)
                })

            }
        }

    }

    // Downloads the logo first and builds the share request inside the callback, so the request
    // never exists before the thumbnail load has finished.
    private fun shareQrCode(qrcodeUrl: String, qrCodeShare: QrCodeShare?, shareType: Int) {
        showProgressDialog()
        loadBitmapCallback(this,
                ApiEnvironment.resolveOutsideUrl("https://www.app.example/Public/images/icon-logo.png"), 50, 50, target = object : ResultCallback<Bitmap> {
            // The bitmap may be null if the logo download fails; it is passed to buildRequest as
            // is.
            override fun onResult(bitmap: Bitmap?) {
                hideProgressDialog()
                // A null QrCodeShare or null url/title fields become empty strings, so a request
                // is still built and sent.
                val req = WxShareHelper.buildRequest(qrCodeShare?.url ?: "", qrCodeShare?.title
                        ?: "", qrcodeUrl, bitmap)
                WxShareHelper.send(req, shareType, this@QRCodeActivity, object : WxBaseHandler() {
                    override fun onResp(baseResp: BaseResp?) {
                        hideProgressDialog()
                        // A null baseResp gives a null errCode and falls into the else branch,
                        // showing the failure toast.
                        when (baseResp?.errCode) {
                            BaseResp.ErrCode.ERR_OK -> showToast("分享成功")
                            BaseResp.ErrCode.ERR_USER_CANCEL -> showToast("分享取消")
                            else -> showToast("分享失败")
                        }
                    }
                })
            }
        })
    }

}
