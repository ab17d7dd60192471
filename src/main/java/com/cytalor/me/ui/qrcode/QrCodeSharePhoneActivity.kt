/*
 * Lists the phone's contacts so one can be picked and returned to the caller. afterOnCreate builds
 * the adapter, the suspension decoration and the recycler first, then asks for READ_CONTACTS. Only
 * after the permission is granted does it show the loading view and observe getPhoneContacts,
 * handing the same list to the decoration, the adapter and the index bar. A tap in onItemClick
 * puts the contact under "KeyIntentForData", sets RESULT_OK and finishes, which is the result
 * QRCodeActivity.onActivityResult reads.
 */
package com.cytalor.me.ui.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as getResColor
import app.ui.util.spToPx
import com.cytalor.zyb.R.layout as LayoutRes2
import com.cytalor.zyb.R.color as ResourceColors
import me.adapter.ContactClickListener
import me.adapter.PhoneContactViewBinder
import app.ui.util.setupRecycler
import app.ui.showToast
import app.permission.PermissionHelper
import app.permission.PermissionListenerAdapter
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.adapter.RecyclerViewAdapter
import com.cytalor.common.bean.PhoneContacts
import com.cytalor.me.vm.QrCodeSharePhoneViewModel
import kotlinx.android.synthetic.main.me_activity_qr_code_share_phone.*

class QrCodeSharePhoneActivity : BaseActivity(), ContactClickListener {

    override val contentViewResId: Int = LayoutRes2.me_activity_qr_code_share_phone

    val viewModel by activityViewModelDelegate(QrCodeSharePhoneViewModel::class)

    // Both are lateinit and are assigned at the top of afterOnCreate, before anything reads them.
    private lateinit var adapter: RecyclerViewAdapter<PhoneContacts>
    private lateinit var mDecoration: SuspensionDecoration

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("通讯录")
        // The activity is passed as the ContactClickListener, so row taps arrive in onItemClick.
        adapter = RecyclerViewAdapter(PhoneContactViewBinder(this))

        // The decoration gets its own copy of the adapter's current items
        mDecoration = SuspensionDecoration(this, {
            val list = ArrayList<PhoneContacts>()
            for (item in adapter.items) {
                list.add(item)
            }
            list
        }())
        mDecoration.setColorTitleFont(getResColor(ResourceColors.common_color_333333));
        mDecoration.setColorTitleBg(getResColor(ResourceColors.common_color_f0f0f0));
        mDecoration.setTitleFontSize(18.spToPx());
        mDecoration.setmTitleHeight(40.spToPx());

        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.setupRecycler(adapter, linearLayoutManager)

        recyclerView.addItemDecoration(mDecoration)

        // Only onGranted is overridden, so loading and fetching contacts happen only once the
        // permission is granted.
        PermissionHelper.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), object : PermissionListenerAdapter() {
            override fun onGranted() {

                showLoadingView()
                viewModel.getPhoneContacts().observe(this@QrCodeSharePhoneActivity, Observer {
                    // On failure the adapter, decoration and index bar keep their earlier data.
                    if (!it.isSuccessful) {
                        showToast(it.msg)
                        showErrorView()
                        return@Observer
                    }
                    showContentView()

                    // All three receive the same list, so section headers, rows and index letters
                    // are built from one source.
                    mDecoration.setmDatas(it.data)
                    adapter.setItems(it.data)

                    // The index bar is given the recycler's own layout manager together with the
                    // same data.
                    indexBar.setNeedRealIndex(true)
                            .setmLayoutManager(linearLayoutManager)
                            .setmSourceDatas(it.data)
                })
            }
        })
    }

    override fun onItemClick(view: View, dataModel: PhoneContacts, position: Int) {
        val intent = Intent()
        intent.putExtra("KeyIntentForData", dataModel)
        setResult(Activity.RESULT_OK, intent)
        // Finishing returns control to QRCodeActivity, which receives this result under request
        // code 111.
        finish()
    }

}
