/*
 * Carries crop settings (aspect ratio and output size) between components as a Parcelable.
 * writeToParcel and CREATOR handle the fields by hand.
 */
package com.jalsania.picker

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CropParam(val aspectX: Int, val aspectY: Int, val outputX: Int, val outputY: Int) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the readInt order in createFromParcel. Kotlin evaluates
     * constructor arguments left to right, so the two line up.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(aspectX)
        dest.writeInt(aspectY)
        dest.writeInt(outputX)
        dest.writeInt(outputY)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CropParam> {
            override fun createFromParcel(source: Parcel) =
                CropParam(source.readInt(), source.readInt(), source.readInt(), source.readInt())

            // Slots start out null and are filled by the Parcel machinery.
            override fun newArray(size: Int) = arrayOfNulls<CropParam>(size)
        }
    }
}
