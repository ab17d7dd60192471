/*
 * The Role annotation lets lint check, at source level only, that an annotated Int is one of nine
 * role codes; ROLE_UNDEFINED is excluded.
 */
package com.cytalor.common.bean

import androidx.annotation.IntDef

class UserRole {
    @IntDef(
        ROLE_CARGO,
        ROLE_CAR_OWNER,
        ROLE_COMPANY_TO_C,
        ROLE_ADMINISTRATOR_TO_B,
        ROLE_BUSINESS_TO_B,
        ROLE_DISPATCH_TO_B,
        ROLE_SERVICE_TO_B,
        ROLE_MOTORCADE_TO_C,
        ROLE_THE_SHIPPER_TO_B
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class Role
}
