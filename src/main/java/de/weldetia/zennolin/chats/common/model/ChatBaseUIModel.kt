/*
 * Base for chat list models: it adds an item type to a long id, and sorting, equality and hashing
 * all depend on the id.
 */
package de.weldetia.zennolin.chats.common.model

import android.os.Parcel
import de.weldetia.zennolin.compat.CompatSortedLongBaseModel
import de.zennolin.messenger.other.MaterialItemDecorationListItem

abstract class ChatBaseUIModel : CompatSortedLongBaseModel<ChatBaseUIModel>, MaterialItemDecorationListItem {

    enum class ItemType(val typeID: Int) {
        BUTTON(0),
        CHAT_ITEM(1);

        companion object {
            private val map = entries.associateBy { it.typeID }
            /**
             * Unknown type ids map to CHAT_ITEM.
             */
            fun fromTypeId(typeID: Int) = map[typeID] ?: CHAT_ITEM
        }
    }

    val itemType: ItemType

    constructor(itemType: ItemType, id: Long) : super(id) {
        this.itemType = itemType
    }

    constructor(parcel: Parcel) : super(parcel) {
        // The type is read after the base fields, matching the order writeToParcel writes them.
        itemType = ItemType.Companion.fromTypeId(parcel.readInt())
    }

    override fun compareTo(other: ChatBaseUIModel): Int = id.compareTo(other.id)

    override fun hasChanged(model: ChatBaseUIModel) = this.isChanged(model)

    /**
     * Two models are equal only when they have the same runtime class and the same id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ChatBaseUIModel
        return id == other.id
    }

    override fun hashCode(): Int {
        // The id is truncated to an Int, so equal ids still give equal hashes.
        return id.toInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(itemType.typeID)
    }
}
