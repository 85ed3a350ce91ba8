/*
 * Holds an immutable snapshot of what the profile screen renders; the defaults mean not loading,
 * no city and empty text. It implements Parcelable by hand, so the state can be written to a
 * Parcel and rebuilt from one.
 */
package com.melvilin.carwashpriority.ui.profile_fragments

import android.os.Parcel
import android.os.Parcelable

data class ProfileViewState(val isLoading: Boolean = false,
                            val cityName: String? = null,
                            val citiesForChoosing: List<String>? = null,
                            val balanceRub: String = "",
                            val name: String = "",
                            val promocodeButtonEnable: Boolean = false,
                            val filterIsDefault: Boolean = false,
                            val version: String = "",
                            val phone: String = ""
                            ): Parcelable {

    /**
     * The write order must match the constructor argument order read back in createFromParcel.
     * Booleans are stored as the ints 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isLoading) 1 else 0)
        parcel.writeString(cityName)
        parcel.writeStringList(citiesForChoosing)
        parcel.writeString(balanceRub)
        parcel.writeString(name)
        parcel.writeInt(if (promocodeButtonEnable) 1 else 0)
        parcel.writeInt(if (filterIsDefault) 1 else 0)
        parcel.writeString(version)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileViewState> {
        /**
         * Reads the fields back in write order, and any nonzero int becomes true. Only cityName
         * and the list may be null; the other strings use !!, so a null in those slots throws.
         */
        override fun createFromParcel(parcel: Parcel) =
            ProfileViewState(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<ProfileViewState?> {
            return arrayOfNulls(size)
        }
    }
}
