/*
 * Holds an optional start and end time as unparsed strings.
 */
package com.cytalor.common.bean

data class FillTime (val start_time:String?,val end_time:String?)
