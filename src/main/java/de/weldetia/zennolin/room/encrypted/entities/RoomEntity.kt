package de.weldetia.zennolin.room.encrypted.entities

/**
 * A row of the encrypted Room database that names its primary key.
 */
interface RoomEntity<T> {
    val primaryKey: T
}
