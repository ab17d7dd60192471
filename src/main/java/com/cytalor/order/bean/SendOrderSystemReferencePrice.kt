/*
 * Holds three nullable text values and a nullable ChargeReferenceList list, and it does not
 * implement Serializable.
 */
package com.cytalor.order.bean

data class SendOrderSystemReferencePrice(val distance :String?
                                    , val totalWeight :String?
                                    , val totalVolume :String?
                                    , val charge_reference_list :List<ChargeReferenceList>?
)
