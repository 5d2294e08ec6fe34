package de.weldetia.zennolin.repository_room

/**
 * Base of the app's repositories.
 */
abstract class BaseRepository
