package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A company map entry as a row of the encrypted database, written for CompanyMapDao_Impl's bulk insert. No file names
 * one of its columns, so it holds only its key; the table is not part of the database (nothing
 * reads or writes it).
 */
@Entity
data class CompanyMap_Room(@PrimaryKey val id: Long)
