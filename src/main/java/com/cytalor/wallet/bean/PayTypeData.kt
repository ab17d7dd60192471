/*
 * Pairs a name and an id with a nullable selection flag that starts false.
 */
package com.cytalor.wallet.bean

data class PayTypeData(var name: String?, var id: String?,var opt: Boolean? = false)
