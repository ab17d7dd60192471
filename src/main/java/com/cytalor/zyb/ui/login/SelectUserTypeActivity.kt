/*
 * Lets the user choose company (type 1) or fleet (type 2). The choice is written into the stored
 * User, and then the user authentication screen opens. That screen is started by class name with a
 * go_sort extra of 1. This activity is not finished, so going back returns here.
 */
package com.cytalor.zyb.ui.login

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.ui.bindCall
import app.ui.showToast
import app.navigation.AppNavigator
import app.imagecompress.ObjectPrefs
import app.ui.util.getColor as getResColor
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.User
import com.cytalor.zyb.R
import kotlinx.android.synthetic.main.app_activity_select_user_type.*

/**
 * 选择用户类型
 */
class SelectUserTypeActivity : BaseActivity() {

    private val layoutResId = R.layout.app_activity_select_user_type

    // With no stored user the type is not saved, but the authentication screen still opens.
    fun selectUserType(userType: Int) {
        val user = ObjectPrefs.load(User::class.java)
        if (user != null) {
            //保存用户类型
            user.userType = userType
            // Saves the changed user back to the store so later screens can read the chosen type.
            ObjectPrefs.save(user, User::class.java)
        }
        //进入用户认证页面
        try {
            val activity = Intent().apply {
                component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.auth.ui.UserAuthActivity"
                )
                // go_sort is always 1, whichever user type was picked.
                putExtra("go_sort", 1)
            }
            startActivity(activity)
        } catch (e: Throwable) {
            showToast("找不到页面")
        }
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        //关闭
        ivClose.setOnClickListener(View.OnClickListener {
            AppNavigator.back(this)
        })
        //联系客服
        layoutCall.bindCall(R.string.common_text_service_number)
        //公司用户
        layoutCompany.setOnClickListener(View.OnClickListener {
            selectUserType(1)
        })
        //车队用户
        layoutMotorcade.setOnClickListener(View.OnClickListener {
            selectUserType(2)
        })
    }

    override val contentViewResId: Int get() = layoutResId

    override fun onStatusBarColor(): Int {
        return getResColor(android.R.color.white)
    }

    // A back key release goes to AppNavigator.back, and returning true consumes the event.
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppNavigator.back(this)
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
}
