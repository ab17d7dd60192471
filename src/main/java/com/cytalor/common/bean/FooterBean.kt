/*
 * Immutable value holding one non-null text string, compared by content.
 */
package com.cytalor.common.bean

data class FooterBean( val text: String)
