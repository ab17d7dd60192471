/*
 * Holds an insurance option as a nullable key and display name.
 */
package com.cytalor.order.bean

data class InputOrderInsurance(val key: String?, val name: String?)
