/*
 * Keeps the login screen's buttons in step with its fields. Each watcher reads its own field
 * through the Editable it is given and the other fields straight from their views. So
 * LoginFormWatcher must sit on the phone field and AccountWatcher on the code or password field.
 * enableLogin is the one place the login button's state is set.
 */
package app.core.main.login.watcher

import android.text.Editable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.select.input.SimpleTextWatcher
import app.ui.util.setClick
import com.cytalor.zyb.R

/** The login button is usable once the form is complete; its look follows (as the agreement box sets it). */
internal fun TextView.enableLogin(enabled: Boolean) {
    setClick(enabled)
    setBackgroundResource(if (enabled) R.drawable.app_shape_bg_orange_4radius1 else R.drawable.app_shape_bg_orange_4radius)
}

/**
 * Watches the phone field: the clear icon shows while it has text, the send-code button works at
 * 11 digits, and login works with 11 digits, the current mode's secret (a password, or a code of
 * 4 or more) and the agreement ticked. The password mode is tvSwitchLoginType selected.
 */
class LoginFormWatcher(
    private val ivClearAccount: ImageView,
    private val tvSendCode: TextView,
    private val etPassword: EditText,
    private val etCode: EditText,
    private val tvSwitchLoginType: TextView,
    private val tvLogin: TextView,
    private val cbRead: CheckBox
) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        // Only the length is checked, so any 11 characters count; a null Editable gives false.
        val phoneOk = s?.length == 11
        ivClearAccount.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvSendCode.isClickable = phoneOk
        val secretOk = if (tvSwitchLoginType.isSelected) etPassword.text.isNotEmpty() else etCode.text.length >= 4
        tvLogin.enableLogin(phoneOk && secretOk && cbRead.isChecked)
    }
}

/** Watches the code or password field: login works with it filled, an 11-digit phone and the agreement ticked. */
class AccountWatcher(
    private val etAccount: EditText,
    private val tvLogin: TextView,
    private val cbRead: CheckBox
) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        // Here s is the watched secret field; the phone is judged from etAccount by its length
        // alone.
        tvLogin.enableLogin(etAccount.text.length == 11 && !s.isNullOrEmpty() && cbRead.isChecked)
    }
}
