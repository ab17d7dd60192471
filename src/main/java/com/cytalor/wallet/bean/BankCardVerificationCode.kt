/*
 * Holds one integer value as bank card verification code data.
 */
package com.cytalor.wallet.bean

data class BankCardVerificationCode(
    val number: Int
)
