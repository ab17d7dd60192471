/*
 * Loads the user's face-recognition attempt info on every resume and shows a dialog based on it.
 * If certification_number is below 5, the dialog shows the remaining count and a retry button;
 * otherwise it says today's attempts are used up. Retrying runs requestFaceVerification, which
 * observes getFace through FaceVerificationObserver and hands the result to FaceUploader.upload.
 * Its first callback opens the pay-password setup screen and its second opens a new copy of this
 * screen; both then finish the current activity. The back key, the title's left button and tvBtn1
 * all lead to the wallet through navigateToWallet, while tvBtn opens bank-card verification.
 */
package com.cytalor.me.ui.face

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as getResColor
import app.ui.util.spToPx
import com.cytalor.zyb.R.layout as LayoutRes2
import com.cytalor.zyb.R.color as ResourceColors
import app.ui.showToast
import app.imagecompress.FaceUploader
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.Face
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.me.vm.FaceDistinguishErrorViewModel
import kotlinx.android.synthetic.main.me_activity_face_distinguish_error.*

class FaceDistinguishErrorActivity : BaseActivity() {

    override val contentViewResId: Int = LayoutRes2.me_activity_face_distinguish_error
    private val viewModel: FaceDistinguishErrorViewModel by activityViewModelDelegate(FaceDistinguishErrorViewModel::class)

    override fun afterOnCreate(savedInstanceState : Bundle?) {
        setTitleText("支付密码")
        setTitleLeftClickListener {
            navigateToWallet()
        }
        tvBtn1.setOnClickListener {
            navigateToWallet()
        }
        // finish runs after the launch attempt whether or not it succeeded, so a failed launch
        // still closes this screen after the toast.
        tvBtn.setOnClickListener {
            try {
                startActivity(Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.password.BankCardVerificationSortActivity")
                })
            }catch (e : Throwable){
                showToast("找不到页面")
            }
            finish()
        }
    }

    // Back is intercepted on key up and returns true, so the default back handling never runs and
    // the user always goes through navigateToWallet.
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateToWallet()
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    fun navigateToWallet() {
        try {
            startActivity(Intent().apply {
                component = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.WalletActivity")
                // With FLAG_ACTIVITY_CLEAR_TOP, if a WalletActivity is already in the task, the
                // activities above it are removed and it comes to the front instead of being
                // stacked again.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
        }catch (e : Throwable){
            showToast("找不到页面")
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        loadFaceInfo()
    }

    fun loadFaceInfo(){
        showLoadingView()
        viewModel.getFaceInfo().observe(this, Observer {
            if (!it.isSuccessful) {
                showToast(it.msg)
                showErrorView()
            } else {
                showContentView()
                it.data?.let {
                    // tvBtn is hidden only when bank_number is exactly 3; for any other value it
                    // is shown.
                    tvBtn.visibility = if (it.bank_number == 3) View.GONE else View.VISIBLE
                    // Worked example: certification_number 2 gives tomorrowNumber 3. The first
                    // span runs from 0 through the newline, making the first line grey, and the
                    // second span sets everything after the newline to 18sp.
                    val tomorrowNumber = 5 - it.certification_number
                    if (it.certification_number < 5) {
                        val content = "今日人脸识别次数用完${it.certification_number}次\n还有${tomorrowNumber}次"
                        val builder = SpannableStringBuilder(content).apply {
                            setSpan(ForegroundColorSpan(getResColor(ResourceColors.common_color_666666)), 0, content.indexOf("\n") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            setSpan(AbsoluteSizeSpan(18.spToPx()), content.indexOf("\n") + 1, content.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        CommonUseDialog.Builder(text = builder, leftBtnText = "取消", rightBtnText = "再试一次", rightBtnTextColor = getResColor(ResourceColors.common_color_ff9624), rightBtnClickListener = {
                            requestFaceVerification()
                        }).show(supportFragmentManager)
                    } else {
                        val content = "今日验证次数用完啦\n明天再来吧"
                        val builder = SpannableStringBuilder(content).apply {
                            // The fixed offsets match this literal: 0 to 9 covers the nine
                            // characters before the newline, and length minus 5 covers the five
                            // characters of the second line. Changing the text means recounting
                            // them.
                            setSpan(ForegroundColorSpan(getResColor(ResourceColors.common_color_666666)), 0, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            setSpan(AbsoluteSizeSpan(18.spToPx()), content.length - 5, content.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        CommonUseDialog.Builder(text = builder, leftBtnText = "我知道了", leftBtnTextColor = getResColor(ResourceColors.common_color_ff9624), isRightBtnHide = true).show(supportFragmentManager)
                    }
                }
            }
        })
    }

    fun requestFaceVerification() {
        showProgressDialog()
        // The progress dialog shown here is hidden by FaceVerificationObserver as its first step,
        // so it closes on both the failure and the success path.
        viewModel.getFace().observe(this, FaceVerificationObserver(this))
    }

    // The observer keeps a reference to the activity and calls startActivity and finish through it
    // instead of acting on its own.
    private class FaceVerificationObserver(private val activity: FaceDistinguishErrorActivity) : Observer<ApiResponse<Face>> {
        override fun onChanged(it: ApiResponse<Face>?) {
            activity.hideProgressDialog()
            // On a failed response only a toast is shown and the screen stays open, so the user
            // can retry from the dialog again.
            if (!it!!.isSuccessful) {
                showToast(it.msg)
                return
            }
            FaceUploader.upload(activity, it.data, {
                //支付密码
                try {
                    activity.startActivity(Intent().apply {
                        component = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.password.SetPayPasswordActivity")
                    })
                }catch (e : Throwable){
                    showToast("找不到页面")
                }
                activity.finish()
            }, {
                //错误处理
                try {
                    activity.startActivity(Intent().apply {
                        // Starting this same activity and finishing the current one gives a fresh
                        // instance whose onResume reloads the attempt counts.
                        component = ComponentName(BaseApplication.sApp, "com.cytalor.me.ui.face.FaceDistinguishErrorActivity")
                    })
                }catch (e : Throwable){
                    showToast("找不到页面")
                }
                activity.finish()
            })
        }
    }

}
