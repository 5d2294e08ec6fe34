package de.weldetia.zennolin.repository_room

/** The items a repository loaded, as one collection that a screen shows whole. */
data class ChangeableCollection<T>(val items: List<T>)
