/*
 * Seven text fields go into a Parcel and come back out in one fixed order. result is not
 * parcelled, so after a trip through a Parcel it is null. ResultModel reuses the same field code
 * and differs only in having its own CREATOR.
 */
package com.ralrator.calligraphy.practice.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A classical poem, passed between screens as a Parcelable under "AncientPoetryModel-ResultModel".
 * Read as a page of the poem API, result holds that page's poems.
 */
open class AncientPoetryModel() : Parcelable {
    var title: String = ""
    var dynasty: String = ""
    var writer: String = ""
    var content: String = ""
    var translation: String = ""
    var remark: String = ""
    var appreciation: String = ""
    var result: List<ResultModel>? = null

    protected constructor(parcel: Parcel) : this() {
        // Reads must follow writeToParcel's order exactly, or each field gets its neighbour's
        // value. A null string reads back as "".
        title = parcel.readString() ?: ""
        dynasty = parcel.readString() ?: ""
        writer = parcel.readString() ?: ""
        content = parcel.readString() ?: ""
        translation = parcel.readString() ?: ""
        remark = parcel.readString() ?: ""
        appreciation = parcel.readString() ?: ""
    }

    /**
     * A new field has to be written here and read in the Parcel constructor at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(dynasty)
        dest.writeString(writer)
        dest.writeString(content)
        dest.writeString(translation)
        dest.writeString(remark)
        dest.writeString(appreciation)
    }

    /**
     * 0 means there are no file descriptors among the contents.
     */
    override fun describeContents(): Int = 0

    /**
     * One poem of a page; it comes back from a Parcel as a ResultModel.
     */
    class ResultModel : AncientPoetryModel {
        constructor() : super()

        /**
         * Private so that only its CREATOR builds a ResultModel from a Parcel.
         */
        private constructor(parcel: Parcel) : super(parcel)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ResultModel> {
                override fun createFromParcel(parcel: Parcel): ResultModel = ResultModel(parcel)

                override fun newArray(size: Int): Array<ResultModel?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AncientPoetryModel> {
            override fun createFromParcel(parcel: Parcel): AncientPoetryModel = AncientPoetryModel(parcel)

            override fun newArray(size: Int): Array<AncientPoetryModel?> = arrayOfNulls(size)
        }
    }
}
