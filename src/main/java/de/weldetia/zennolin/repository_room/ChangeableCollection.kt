package de.weldetia.zennolin.repository_room

/**
 * The items a repository loaded, as one collection that a screen shows whole, with what changed
 * since the collection before: the items [added], [changed] and [removed].
 */
data class ChangeableCollection<T>(
    val items: List<T>,
    val added: List<T> = items,
    val changed: List<T> = emptyList(),
    val removed: List<T> = emptyList(),
) {
    fun hasChanges(): Boolean = added.isNotEmpty() || changed.isNotEmpty() || removed.isNotEmpty()
}
