package de.weldetia.zennolin_api.customs

/** Marks a field, getter or parameter whose value may be the "unset" marker (-1) rather than a real value. */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class CanBeUnset
