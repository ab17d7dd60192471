/*
 * Shows a static about screen: it supplies its layout through contentViewResId and sets the title
 * text after creation.
 */
package com.cytalor.me.ui.setting

import android.os.Bundle
import com.cytalor.zyb.R.layout as LayoutRes2
import com.cytalor.base.base.BaseActivity

class AboutActivity : BaseActivity() {

    private val contentLayoutId: Int = LayoutRes2.me_activity_about

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("关于")
    }

    override val contentViewResId: Int get() {
        return contentLayoutId
    }

}
