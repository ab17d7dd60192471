/*
 * Holds five nullable, mutable strings with no defaults, so every constructor call must pass all
 * five.
 */
package com.cytalor.car.bean

data class EvaluateTemplate(
        var key:String?,
        var value:String?,
        var appraise_val:String?,
        var yes_num:String?,
        var no_num:String?
)
