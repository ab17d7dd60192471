/*
 * Carries temporary object-storage access credentials, an expiration value, a security token and a
 * target directory, and is serializable so instances can be written out whole.
 */
package com.cytalor.common.bean

import java.io.Serializable

//OSS Bean
data class OSSBean(
    val AccessKeyId: String?,
    val AccessKeySecret: String?,
    val Expiration: String?,
    val SecurityToken: String?,
    val Dir: String?
) : Serializable{
    override fun toString(): String {
        return "OSSBean(AccessKeyId=$AccessKeyId, AccessKeySecret=$AccessKeySecret, Expiration=$Expiration, SecurityToken=$SecurityToken, Dir=$Dir)"
    }
}
