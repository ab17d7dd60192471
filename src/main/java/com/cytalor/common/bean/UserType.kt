/*
 * The Type annotation lets lint restrict an annotated Int to the four user type codes, including
 * TYPE_UNKNOWN.
 */
package com.cytalor.common.bean

import androidx.annotation.IntDef

class UserType {
    @IntDef(
        TYPE_UNKNOWN,
        TYPE_COMPANY,
        TYPE_MOTORCADE,
        TYPE_THE_SHIPPER_TO_B
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
