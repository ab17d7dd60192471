/*
 * Pairs a nullable url with a nullable title; equality compares both fields.
 */
package com.cytalor.me.bean

data class QrCodeShare(var url: String?, var title: String?)
