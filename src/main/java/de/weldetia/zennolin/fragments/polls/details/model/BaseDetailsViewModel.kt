/*
 * Declares the abstract base for rows in a poll's details list, extending
 * CompatSortedLongBaseModel and MaterialItemDecorationListItem; each constructor forwards to the
 * parent, and subclasses supply copying, identifier, highlighting, visibility and expansion.
 */
package de.weldetia.zennolin.fragments.polls.details.model

import android.os.Parcel

import de.weldetia.zennolin.compat.CompatSortedLongBaseModel
import de.zennolin.messenger.other.MaterialItemDecorationListItem

abstract class BaseDetailsViewModel : CompatSortedLongBaseModel<BaseDetailsViewModel>, MaterialItemDecorationListItem {
    constructor() : super()
    constructor(`in`: Parcel) : super(`in`)
    constructor(id: Long) : super(id)
    constructor(model: BaseDetailsViewModel) : super(model)

    /**
     * Answers by delegating to the inherited isChanged with the same model; no row-specific
     * comparison happens here.
     */
    override fun isChangedFrom(model: BaseDetailsViewModel): Boolean {
        return isChanged(model)
    }

    abstract fun copy(): BaseDetailsViewModel

    /**
     * Returning 0 tells Parcelable that the parcelled form carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    abstract fun getIdentifier(): Identifier

    /** Whether the row is marked. */
    abstract var highlighted: Boolean

    abstract fun isVisible(): Boolean

    abstract fun isExpanded(): Boolean

    /** The kind of a details row (the answer details' header). */
    enum class Identifier {
        HEADER
    }
}
