/*
 * Header row model holding only a title and a view type; its parcel and copy constructors pass
 * straight to the base class. Its id is the view type ordinal, so every header of one type shares
 * one id.
 */
package de.weldetia.zennolin.chats.channels.join

import android.os.Parcel
import android.os.Parcelable

/**
 * Stellt ein [BaseChannelRowUIModel] für einen Header dar
 */
class HeaderChannelUIModel : BaseChannelRowUIModel {
    constructor(title: String, viewType: ItemViewType) : super(title, viewType)
    private constructor(parcel: Parcel) : super(parcel)
    private constructor(other: HeaderChannelUIModel) : super(other)

    /**
     * A header counts as changed when its type or its title differs.
     */
    override fun hasChanged(model: BaseChannelRowUIModel) = itemViewType != model.itemViewType || title != model.title

    override fun copy(): BaseChannelRowUIModel = HeaderChannelUIModel(this)

    override fun getId() = itemViewType.ordinal.toLong()

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HeaderChannelUIModel> {
        override fun createFromParcel(parcel: Parcel) = HeaderChannelUIModel(parcel)

        override fun newArray(size: Int) = arrayOfNulls<HeaderChannelUIModel>(size)
    }
}
