/*
 * A single callback for a tap on a bank card at a given position.
 */
package app.wallet.adapter

import android.view.View
import com.cytalor.wallet.bean.BankCard

interface BankCardItemClickListener{
    fun onItemClick(view: View, bankCard: BankCard,position: Int)
}
