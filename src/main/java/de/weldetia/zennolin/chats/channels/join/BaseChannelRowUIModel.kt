package de.weldetia.zennolin.chats.channels.join

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement

/**
 * A row of the channel list: a header or a channel, shown in the group of its [itemViewType] and
 * sorted by [title] within it.
 */
abstract class BaseChannelRowUIModel(
    @get:Bindable val title: String,
    val itemViewType: ItemViewType
) : BaseObservable(), SortedListBaseElement<BaseChannelRowUIModel, Long>, Parcelable {

    /** The groups of the list, in the order they are shown: each header above its rows. */
    enum class ItemViewType { HEADER_RECOMMENDED, ROW_RECOMMENDED, HEADER_VISIBLE, ROW_VISIBLE }

    protected constructor(parcel: Parcel) : this(parcel.readString().orEmpty(), ItemViewType.entries[parcel.readInt()])

    protected constructor(other: BaseChannelRowUIModel) : this(other.title, other.itemViewType)

    /** Whether [model], the same row, shows anything else. */
    abstract fun hasChanged(model: BaseChannelRowUIModel): Boolean

    override fun isContentChanged(other: BaseChannelRowUIModel): Boolean = hasChanged(other)

    override fun compareTo(other: BaseChannelRowUIModel): Int = title.compareTo(other.title, ignoreCase = true)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(itemViewType.ordinal)
    }

    override fun equals(other: Any?): Boolean =
        other is BaseChannelRowUIModel && other.javaClass == javaClass && other.getId() == getId()

    override fun hashCode(): Int = getId().hashCode()
}
