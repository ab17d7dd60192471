/*
 * Wraps one non-null Int; two instances are equal exactly when the values match.
 */
package com.cytalor.common.bean

data class CertificationState(val authentication: Int)
