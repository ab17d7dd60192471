/*
 * A single callback for a tap on a MyBankCard at a given position.
 */
package app.wallet.adapter

import android.view.View
import com.cytalor.wallet.bean.MyBankCard

interface MyBankCardItemClickListener {

    fun onItemClick(view: View, myBankCard: MyBankCard,position: Int)
}
