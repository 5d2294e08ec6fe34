package de.weldetia.zennolin.globals

import androidx.databinding.BaseObservable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

/*
 * Delegates for @Bindable properties of a BaseObservable: the value lives in a backing property,
 * and a change notifies the data binding under the property's BR id.
 */

/** Notifies under the BR id named like the delegated property (BR._all where BR has none). */
fun <T> BaseObservable.delegatedBindable(backing: KMutableProperty0<T>): ReadWriteProperty<Any?, T> =
    BindableDelegate(this, backing, null)

fun <T> BaseObservable.bindable(backing: KMutableProperty0<T>): ReadWriteProperty<Any?, T> =
    BindableDelegate(this, backing, null)

/** As [delegatedBindable]; [same] tells two values apart that equals would not (or would). */
fun <T> BaseObservable.delegatedBindable(backing: KMutableProperty0<T>, same: (T, T) -> Boolean): ReadWriteProperty<Any?, T> =
    BindableDelegate(this, backing, null, same)

/** As [bindable]; [onChanged] gets the old and the new value after a change. */
fun <T> BaseObservable.bindable(backing: KMutableProperty0<T>, onChanged: (T, T) -> Unit): ReadWriteProperty<Any?, T> =
    BindableDelegate(this, backing, null, onChanged = onChanged)

fun <T> BaseObservable.delegatedBindableWithId(brId: Int, backing: KMutableProperty0<T>): ReadWriteProperty<Any?, T> =
    bindableWithId(brId, backing)

/** Notifies under the given BR id. */
fun <T> BaseObservable.bindableWithId(brId: Int, backing: KMutableProperty0<T>): ReadWriteProperty<Any?, T> =
    BindableDelegate(this, backing, brId)

private class BindableDelegate<T>(
    private val observable: BaseObservable,
    private val backing: KMutableProperty0<T>,
    private val brId: Int?,
    private val same: (T, T) -> Boolean = { a, b -> a == b },
    private val onChanged: ((T, T) -> Unit)? = null
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = backing.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val old = backing.get()
        if (same(old, value)) return
        backing.set(value)
        observable.notifyPropertyChanged(brId ?: brIdOf(property.name))
        onChanged?.invoke(old, value)
    }
}

private const val APP_BR = "de.weldetia.zennolin.BR"

private val brIds = HashMap<String, Int>()

/** The app's BR id of a property name; 0 (BR._all) when BR has no such id. */
private fun brIdOf(name: String): Int = synchronized(brIds) {
    brIds.getOrPut(name) {
        try {
            Class.forName(APP_BR).getField(name).getInt(null)
        } catch (e: ReflectiveOperationException) {
            0
        }
    }
}
