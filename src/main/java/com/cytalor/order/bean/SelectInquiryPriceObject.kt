/*
 * Carries one supplier row for multi-select inquiry forms between Android components through
 * Parcelable. writeToParcel and the Parcel constructor must keep the nine fields in the same
 * order, because Parcel reads are positional.
 */
package com.cytalor.order.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *  封装多选询价单的mode
 */
data class SelectInquiryPriceObject(
    /**
     * 供应商的表
     */
    val forwardUser:String?,
    val forwardNumber:String?,
    val forwardId:String?,
    val appUserId:String?,
    val forwardName:String?,
    /**
     * 供应商的分组名称
     */
    val groupName:String?,
    /**
     * 表单的数量
     */
    val count:String?,
    /**
     * 供应商的分类
     */
    val forwardType:String?,
    var select:Boolean,
) : Parcelable{
    /**
     * Reads eight strings, then one byte, in declaration order. Any nonzero byte restores select
     * as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(forwardUser)
        parcel.writeString(forwardNumber)
        parcel.writeString(forwardId)
        parcel.writeString(appUserId)
        parcel.writeString(forwardName)
        parcel.writeString(groupName)
        parcel.writeString(count)
        parcel.writeString(forwardType)
        // The Boolean is written as one byte, 1 for true and 0 for false, to match the read in the
        // Parcel constructor.
        parcel.writeByte(if (select) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR so the Android framework can find it when rebuilding instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SelectInquiryPriceObject> {
        override fun createFromParcel(parcel: Parcel): SelectInquiryPriceObject {
            return SelectInquiryPriceObject(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<SelectInquiryPriceObject?> {
            return arrayOfNulls(size)
        }
    }

}
