package com.jalsania.picker

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so crop settings can travel in an Intent or Bundle.
 */
@Parcelize
data class CropParam(val aspectX: Int, val aspectY: Int, val outputX: Int, val outputY: Int) : Parcelable
