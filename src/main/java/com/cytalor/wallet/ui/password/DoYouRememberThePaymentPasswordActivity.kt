/*
 * Shows the masked mobile hint on the payment-password change screen and sends the user onward by
 * starting other activities by class name. It also holds a face-check gate that picks a dialog or
 * a permission prompt. Each launch builds an explicit Intent from the application context and a
 * fully qualified class name, so a missing target becomes a caught exception and a toast. The gate
 * reads faceInfo and returns at the first branch that fires.
 */
package com.cytalor.wallet.ui.password

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as getResColor
import app.ui.util.spToPx
import com.cytalor.common.bean.EsignFace
import com.cytalor.common.dialog.CommonUseDialog
import app.ui.showToast
import com.cytalor.wallet.R
import com.cytalor.wallet.vm.DoYouRememberThePaymentPasswordViewModel

class DoYouRememberThePaymentPasswordActivity : BaseActivity() {

    val viewModel by activityViewModelDelegate(DoYouRememberThePaymentPasswordViewModel::class)

    /**检测过的最新人脸信息*/
    private var faceInfo: EsignFace? = null

    override val contentViewResId: Int = R.layout.wallet_activity_do_you_remember_the_payment_password

    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("修改支付密码")
        findViewById<TextView>(R.id.tvMsg).text = viewModel.getMaskedMobileHint()
        // The left button leads to the modify-method selection screen, then finishes this activity
        // whether or not the launch succeeded, so back does not return here.
        findViewById<TextView>(R.id.tvLeftBtn).setOnClickListener {
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.wallet.ui.password.SelectPayPasswordModifyMannerActivity"
                )
                startActivity(intent)
            } catch (e: Throwable) {
                // startActivity throws when the named class is not a registered activity; any
                // Throwable is caught and shown as a toast.
                showToast("找不到页面")
            }
            finish()
        }
        // The right button opens the current-password screen without finishing, so back returns to
        // this one.
        findViewById<TextView>(R.id.tvRightBtn).setOnClickListener {
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.wallet.ui.password.CurrentPasswordActivity"
                )
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
    }

    /**根据剩余验证次数弹出提示，或检查相机与存储权限*/
    private fun face(isManual: Boolean) {
        // When faceInfo is null the whole check is skipped and nothing is shown.
        faceInfo?.let {
            // Both counts are parsed from strings. This combined branch runs first, so the next
            // branch only sees cases where at least one count is below 5: certification 5 with
            // bank 5 ends here, but certification 5 with bank 3 falls through.
            if (it.certification_number?.toInt()!! >= 5 &&
                it.bank_number?.toInt()!! >= 5
            ) {
                // The string has 15 characters: nine before the newline, the newline, and five
                // after. The colour span 0..9 covers the first line, and the size span
                // length-5..length (10..15) enlarges the second line.
                val spanText = SpannableStringBuilder("今日验证次数用完啦\n明天再来吧").apply {
                    //文字颜色
                    setSpan(ForegroundColorSpan(getResColor(R.color.common_color_666666)), 0, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    //文字大小
                    setSpan(AbsoluteSizeSpan(18.spToPx()), length - 5, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                CommonUseDialog.Builder(
                    text = spanText,
                    isTextCenter = true,
                    leftBtnText = "我知道了",
                    leftBtnTextColor = getResColor(R.color.common_color_ff9624),
                    isRightBtnHide = true
                ).show(supportFragmentManager)
                return
            }
            // This branch is reached only when the counts are not both at least 5. So an exact
            // certification count of 5 here means the bank count is below 5, and bank-card
            // verification is offered.
            if (it.certification_number?.toInt()!! == 5) {
                val spanText = SpannableStringBuilder("今日人脸识别次数用完啦\n切换至银行卡信息验证").apply {
                    //文字颜色
                    setSpan(ForegroundColorSpan(getResColor(R.color.common_color_666666)), 0, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    //文字大小
                    setSpan(AbsoluteSizeSpan(18.spToPx()), length - 5, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                CommonUseDialog.Builder(
                    text = spanText,
                    isTextCenter = true,
                    leftBtnText = "取消",
                    rightBtnText = "银行卡验证",
                    rightBtnTextColor = getResColor(R.color.common_color_ff9624),
                    rightBtnClickListener = object : View.OnClickListener {
                        // The right dialog button opens bank card verification and finishes this
                        // activity after the attempt.
                        override fun onClick(v: View?) {
                            try {
                                val intent = Intent()
                                intent.component = ComponentName(
                                    BaseApplication.sApp,
                                    "com.cytalor.wallet.ui.password.BankCardVerificationSortActivity"
                                )
                                startActivity(intent)
                            } catch (e: Throwable) {
                                showToast("找不到页面")
                            }
                            finish()
                        }
                    }
                ).show(supportFragmentManager)
                return
            }
            // Permissions are checked only on a manual call. Camera, read storage and write
            // storage must all be granted; any missing one shows the toast and returns.
            if (isManual && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ) {
                showToast("请开放相机以及存储空间的权限")
                return
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
