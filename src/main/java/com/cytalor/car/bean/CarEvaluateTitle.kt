/*
 * Wraps a single Float star score for a car evaluation heading.
 */
package com.cytalor.car.bean

data class CarEvaluateTitle(
    val star: Float
)
