/*
 * Shows a full-height dialog asking the user to accept the user agreement and privacy policy.
 * initView colours each bracketed title in the layout's text and makes it tappable, then wires the
 * two buttons. Callers register callbacks through the chained setters before showing the dialog.
 * Each button runs its callback, if one is set, and then dismisses. Tapping a title opens a web
 * page under the API base URL, or shows a toast if the launch fails.
 */
package com.cytalor.zyb.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.bean.WebArg
import com.cytalor.zyb.R
import app.net.api.ApiEnvironment
import app.ui.showToast
import app.ui.util.getColor
import android.content.ComponentName
import android.content.Intent
import java.util.regex.Pattern

class PrivacyProtocolDialog:BaseDialogFragment() {
    /**
     * Both callbacks stay null until set, and a null callback means the button only dismisses.
     */
    private var agreeListener : View.OnClickListener? = null 
    private var disagreeListener : View.OnClickListener? = null
    override val layoutId: Int = R.layout.app_dialog_privacy_protocol

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
    
    /**
     * Returns this so both setters can be chained on one dialog before it is shown.
     */
    fun setAgreeListener(listenerAgree :View.OnClickListener) :PrivacyProtocolDialog{
        this.agreeListener = listenerAgree
        return this
    }
    
    fun setDisagreeListener(listenerDisagree :View.OnClickListener) :PrivacyProtocolDialog{
        this.disagreeListener = listenerDisagree
        return this
    }
    
    override fun initView(view: View, savedInstanceState: Bundle?) {
        setDialogCancelable(false)
        view.findViewById<TextView>(R.id.textView).apply {
            // The titles are compiled as regex patterns but contain no metacharacters, so they
            // match literally; text without them comes back with no spans.
            text = highlightProtocolLinks(
                text.toString(),
                "《示例应用用户协议》",
                "《示例应用隐私协议》",
                getColor(R.color.common_color_ff9624)
            )
            // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
            // taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        
        view.findViewById<TextView>(R.id.tvAgree).setOnClickListener { 
            agreeListener?.onClick(it)
            dismiss() }

        view.findViewById<TextView>(R.id.tvDisagree).setOnClickListener { 
            disagreeListener?.onClick(it)
            dismiss()
        }
    }

    /**
     * Every non-overlapping match of each pattern gets two spans over the same range, a colour
     * span and a clickable span. For example, a ten-character user-agreement title starting at
     * index 10 gets both spans over 10 to 20.
     */
    fun highlightProtocolLinks(
        text: String,
        regex1: String,
        regex2: String,
        @ColorInt color: Int
    ): SpannableString {
        val spannable = SpannableString(text)

        // 处理用户协议
        val pattern1 = Pattern.compile(regex1)
        val matcher1 = pattern1.matcher(spannable)
        // Spans add styling, not characters, so adding them inside the loop leaves the matcher's
        // positions valid.
        while (matcher1.find()) {
            val start = matcher1.start()
            val end = matcher1.end()
            spannable.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                 UserAgreementSpan(), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 处理隐私协议
        val pattern2 = Pattern.compile(regex2)
        val matcher2 = pattern2.matcher(spannable)
        while (matcher2.find()) {
            val start = matcher2.start()
            val end = matcher2.end()
            spannable.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                PrivacyPolicySpan(), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    /**
     * Opens WebActivity by its class-name string, with a WebArg holding the user-agreement URL.
     * The name is resolved only at launch, so if it no longer matches an activity, startActivity
     * throws and the toast appears instead.
     */
    class UserAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            runCatching {
                val intent = Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
                    putExtra("data_arg", WebArg(ApiEnvironment.resolveBaseUrl() + "/agreement/userAgreement.html"))
                }
                widget.context.startActivity(intent)
            }.onFailure {
                showToast("找不到页面")
            }
        }
    }

    /**
     * Uses the same launch path as UserAgreementSpan and differs only in the privacy-policy page
     * path.
     */
    class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            runCatching {
                val intent = Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
                    putExtra("data_arg", WebArg(ApiEnvironment.resolveBaseUrl() + "/agreement/privacyPolicy.html"))
                }
                widget.context.startActivity(intent)
            }.onFailure {
                showToast("找不到页面")
            }
        }
    }
}
