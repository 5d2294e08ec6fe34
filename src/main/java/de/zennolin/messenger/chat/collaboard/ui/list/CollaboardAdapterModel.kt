/*
 * Holds one collaboard row's data for the sorted list adapter, either given directly or built from
 * a CollaboardEntity. The sorted list identifies a row by collaboardID, orders rows by name, and
 * uses data-class equality over all five constructor properties to decide whether a row's content
 * changed. Name and url are mutable so change payloads can update a bound instance in place, and
 * Parcelize lets the model be passed through a Parcel.
 */
package de.zennolin.messenger.chat.collaboard.ui.list

import android.os.Parcelable
import androidx.databinding.BaseObservable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin_api.collaboard.CollaboardID
import de.zennolin.messenger.chat.collaboard.data.CollaboardEntity
import de.zennolin.messenger.other.MaterialItemDecorationListItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class CollaboardAdapterModel(
    val collaboardID: CollaboardID,
    var name: String,
    var url: String,
    var channelID: Long,
    var createdBy: Long,
) : BaseObservable(), SortedListBaseElement<CollaboardAdapterModel, CollaboardID>,
    MaterialItemDecorationListItem,
    Comparable<CollaboardAdapterModel>,
    Parcelable {

    /**
     * The entity's link becomes url and its chatId becomes channelID, while the other fields keep
     * their names.
     */
    constructor(collaboardEntity: CollaboardEntity) : this(
        collaboardID = collaboardEntity.id,
        name = collaboardEntity.name,
        url = collaboardEntity.link,
        channelID = collaboardEntity.chatId,
        createdBy = collaboardEntity.createdBy,
    )

    /**
     * Return if the content of [model] is different from this instance.
     *
     * @return Returns true if the content is different else false.
     */
    override fun isContentChanged(model: CollaboardAdapterModel): Boolean {
        // Data-class equality compares all five constructor properties, so a change in any of
        // them, including channelID or createdBy, counts as changed.
        return this != model
    }

    /** Should return a unique [id] for this element */
    override fun getId(): CollaboardID {
        return collaboardID
    }

    /**
     * Builds a separate instance, so later in-place edits of name or url on either object do not
     * show on the other.
     */
    override fun copy(): CollaboardAdapterModel {
        return CollaboardAdapterModel(
            collaboardID = collaboardID,
            name = name,
            url = url,
            channelID = channelID,
            createdBy = createdBy,
        )
    }

    override fun compareTo(other: CollaboardAdapterModel): Int {
        // Uses case-sensitive String.compareTo, so "Zeta" sorts before "alpha"; two boards with
        // equal names compare as 0 even when their ids differ.
        return this.name.compareTo(other.name)
    }
}
