/*
 * Binds one phone contact row with its name and number, and sends taps anywhere on the row to the
 * listener with the position read at click time.
 */
package me.adapter

import android.widget.TextView
import app.feature.me.R
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.bean.PhoneContacts

class PhoneContactViewBinder(private val listener: ContactClickListener):
	BaseItemViewBinder<PhoneContacts>() {

	override val layoutId = R.layout.me_item_qr_code_share_phone

	override fun bind(holder: BaseViewHolder, dataModel: PhoneContacts) {
		holder.itemView.run {
			findViewById<TextView>(R.id.username).text = dataModel.name
			findViewById<TextView>(R.id.tv_mobile).text = dataModel.phone

			// The whole item view is the click target.
			setOnClickListener {
				listener.onItemClick(it, dataModel, holder.adapterPosition)
			}
		}
	}
}
