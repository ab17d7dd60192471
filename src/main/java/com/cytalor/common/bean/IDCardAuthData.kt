/*
 * Immutable identity card record of string fields; name, issuing authority, expiry and issue dates
 * may be null.
 */
package com.cytalor.common.bean

data class IDCardAuthData (
    val name: String?,
    val id_card: String,
    val gender: String,
    val nationality: String,
    val birthday: String,
    val address: String,
    val issue_authority: String?,
    val expire_date: String?,
    val issue_date: String?
)
