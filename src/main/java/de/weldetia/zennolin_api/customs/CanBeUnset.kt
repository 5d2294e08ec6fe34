package de.weldetia.zennolin_api.customs

/** Marks a field whose value may be the "unset" marker (-1) rather than a real value. */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class CanBeUnset
