package de.weldetia.zennolin.calendar.ui.fragments.details

/**
 * A row of an event's details: the event itself or one of its invitations, told apart by [id].
 */
interface EventDetailsUIModel : Comparable<EventDetailsUIModel?> {
    val id: Long

    fun copy(): EventDetailsUIModel

    /** Whether [other] shows something else than this row. */
    fun hasChanges(other: EventDetailsUIModel?): Boolean = other == null || other.id != id

    fun isChanged(model: EventDetailsUIModel?): Boolean = hasChanges(model)

    override fun compareTo(other: EventDetailsUIModel?): Int = compareValues(id, other?.id)
}
