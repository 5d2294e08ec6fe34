package de.weldetia.zennolin.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.Fragment

import java.io.Serializable

/**
 * Names a screen: the fragment to show, its arguments and the activity that hosts it. An activity
 * of that type shows it in place; any other activity starts the host with it (asActivityIntent).
 */
class FragmentCreationBundle private constructor(
    val fragmentClass: Class<out Fragment>,
    val activityClass: Class<out Activity>,
    val arguments: Bundle
) {

    fun createFragment(): Fragment =
        fragmentClass.getDeclaredConstructor().newInstance().also { it.arguments = Bundle(arguments) }

    /**
     * The intent that starts the host activity with this screen; [activityClass] replaces the
     * bundle's host when given, [flags] are added when given.
     */
    fun asActivityIntent(context: Context, activityClass: Class<out Activity>?, flags: Int?): Intent =
        Intent(context, activityClass ?: this.activityClass)
            .putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.name)
            .putExtra(EXTRA_ARGUMENTS, arguments)
            .also { intent -> flags?.let { intent.addFlags(it) } }

    class Builder(
        private val fragmentClass: Class<out Fragment>,
        private val activityClass: Class<out Activity>
    ) {
        private val arguments = Bundle()

        fun putBoolean(key: String, value: Boolean) = apply { arguments.putBoolean(key, value) }
        fun putString(key: String, value: String?) = apply { arguments.putString(key, value) }
        fun putLong(key: String, value: Long) = apply { arguments.putLong(key, value) }
        fun putInt(key: String, value: Int) = apply { arguments.putInt(key, value) }
        fun putParcelable(key: String, value: Parcelable?) = apply { arguments.putParcelable(key, value) }
        fun putSerializable(key: String, value: Serializable?) = apply { arguments.putSerializable(key, value) }
        fun putArguments(values: Bundle) = apply { arguments.putAll(values) }

        /** The screen needs a host of [type]: the bundle's host activity must be one. */
        fun requireActivityType(type: Class<*>) = apply {
            require(type.isAssignableFrom(activityClass)) { "${activityClass.name} is no ${type.name}" }
        }

        fun build() = FragmentCreationBundle(fragmentClass, activityClass, arguments)
    }

    /** A list of [type] kept as a screen's (or a flow's) Parcelable data. */
    class ListWrapper<T>(val list: List<T>, val type: Class<T>) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(type)
            dest.writeList(list)
        }

        companion object {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            @JvmField
            val CREATOR = object : Parcelable.Creator<ListWrapper<Any?>> {
                override fun createFromParcel(source: Parcel): ListWrapper<Any?> {
                    val type = source.readSerializable() as Class<Any?>
                    return ListWrapper(ArrayList<Any?>().also { source.readList(it, type.classLoader) }, type)
                }

                override fun newArray(size: Int) = arrayOfNulls<ListWrapper<Any?>>(size)
            }
        }
    }

    companion object {
        private const val EXTRA_FRAGMENT_CLASS = "fragment_creation_class"
        private const val EXTRA_ARGUMENTS = "fragment_creation_arguments"

        /** The screen an intent made by asActivityIntent names, or null. */
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun fromIntent(intent: Intent?, activityClass: Class<out Activity>): FragmentCreationBundle? {
            val name = intent?.getStringExtra(EXTRA_FRAGMENT_CLASS) ?: return null
            val fragmentClass = Class.forName(name) as Class<out Fragment>
            return FragmentCreationBundle(
                fragmentClass, activityClass, intent.getBundleExtra(EXTRA_ARGUMENTS) ?: Bundle()
            )
        }
    }
}
