/*
 * Holds one contact person as a serializable value; only the select flag is mutable, and it starts
 * false.
 */
package com.cytalor.order.bean

import java.io.Serializable

data class InputOrderSelectContactPerson(var select: Boolean = false, val contactId: String?, val name: String?, val tel: String?,
                                         val address: String?, val address_api: String?, val idCard: String?, val status: Int) : Serializable
