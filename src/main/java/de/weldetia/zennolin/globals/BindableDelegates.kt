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

/** Notifies under the given BR id. */
fun <T> BaseObservable.bindableWithId(brId: Int, backing: KMutableProperty0<T>): ReadWriteProperty<Any?, T> =
    BindableDelegate(this, backing, brId)

private class BindableDelegate<T>(
    private val observable: BaseObservable,
    private val backing: KMutableProperty0<T>,
    private val brId: Int?
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = backing.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (backing.get() == value) return
        backing.set(value)
        observable.notifyPropertyChanged(brId ?: brIdOf(property.name))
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
