/*
 * Wraps a nullable list of OrderIcon values in a single data object.
 */
package com.cytalor.home.bean

data class HomeIconOrder(val icon: List<OrderIcon>?)
