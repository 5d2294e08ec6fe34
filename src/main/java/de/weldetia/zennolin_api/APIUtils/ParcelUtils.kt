package de.weldetia.zennolin_api.APIUtils

import android.os.Parcel
import android.os.Parcelable
import de.weldetia.zennolin_api.retrofit.ServerEnvelope
import kotlinx.serialization.KSerializer

/**
 * Helpers for writing the models to a [Parcel]: booleans as a byte, nullable values with a
 * presence flag, kotlinx-serializable values as their JSON text.
 */
object ParcelUtils {
    @JvmStatic
    fun writeBoolean(value: Boolean, dest: Parcel) = dest.writeByte(if (value) 1 else 0)

    @JvmStatic
    fun readBoolean(parcel: Parcel): Boolean = parcel.readByte() != 0.toByte()

    /** A string written with writeString; empty where none was. */
    @JvmStatic
    fun readString(parcel: Parcel): String = parcel.readString().orEmpty()

    @JvmStatic
    fun <T> writeSerialized(value: T?, serializer: KSerializer<T>, dest: Parcel) =
        dest.writeString(value?.let { ServerEnvelope.json.encodeToString(serializer, it) })

    @JvmStatic
    fun <T> readSerialized(serializer: KSerializer<T>, parcel: Parcel): T? =
        parcel.readString()?.let { ServerEnvelope.json.decodeFromString(serializer, it) }

    @JvmStatic
    fun writeNullableParcelable(value: Parcelable?, flags: Int, dest: Parcel) {
        writeBoolean(value != null, dest)
        if (value != null) dest.writeParcelable(value, flags)
    }

    @JvmStatic
    fun <T : Parcelable> readNullableParcelable(parcel: Parcel): T? =
        if (readBoolean(parcel)) readParcelable(parcel) else null

    @JvmStatic
    fun writeParcelable(value: Parcelable?, dest: Parcel) = dest.writeParcelable(value, 0)

    @JvmStatic
    fun writeParcelable(value: Parcelable?, flags: Int, dest: Parcel) = dest.writeParcelable(value, flags)

    @JvmStatic
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun <T : Parcelable> readParcelable(parcel: Parcel): T? =
        parcel.readParcelable<Parcelable>(ParcelUtils::class.java.classLoader) as T?

    @JvmStatic
    fun writeList(list: List<*>?, dest: Parcel) {
        writeBoolean(list != null, dest)
        if (list != null) dest.writeList(list)
    }

    /** Reads into [target] what [writeList] wrote; null when a null list was written. */
    @JvmStatic
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun <T, L : MutableList<T>> readList(target: L, loader: ClassLoader?, parcel: Parcel): L? {
        if (!readBoolean(parcel)) return null
        parcel.readList(target as MutableList<Any?>, loader)
        return target
    }

    @JvmStatic
    fun writeArrayList(list: ArrayList<*>?, dest: Parcel) = writeList(list, dest)

    /** Reads what [writeArrayList] wrote; null when a null list was written. */
    @JvmStatic
    fun <T> readArrayList(loader: ClassLoader?, parcel: Parcel): ArrayList<T>? = readList(loader, parcel)

    /** Reads what [writeList] wrote into a new list; null when a null list was written. */
    @JvmStatic
    fun <T> readList(loader: ClassLoader?, parcel: Parcel): ArrayList<T>? = readList(ArrayList<T>(), loader, parcel)

    /** Writes [value] as its ordinal, -1 for null. */
    @JvmStatic
    fun writeEnum(value: Enum<*>?, dest: Parcel) = dest.writeInt(value?.ordinal ?: -1)

    /** Reads what [writeEnum] wrote; [fallback] for null or an unknown ordinal. */
    @JvmStatic
    @JvmOverloads
    fun <T : Enum<T>> readEnum(values: Array<T>, parcel: Parcel, fallback: T? = null): T? =
        values.getOrNull(parcel.readInt()) ?: fallback
}
