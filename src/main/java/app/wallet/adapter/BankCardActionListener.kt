/*
 * Callbacks a bank card row raises for a tap on the row, on its delete button, or on its
 * opening-status line, each with the row's position.
 */
package app.wallet.adapter

import android.view.View
import com.cytalor.wallet.bean.BankCard

interface BankCardActionListener {

    /*
        联系客服开通
     */
    fun onContactCustomerServiceClick(view: View, bankCard: BankCard,position: Int)

    fun onDeleteClick(view: View, bankCard: BankCard,position: Int)

    fun onItemClick(view: View, bankCard: BankCard,position: Int)

    /*
        开通网商钱包
     */
    fun onOpenInternetMerchantClick(view: View, bankCard: BankCard,position: Int)
}
