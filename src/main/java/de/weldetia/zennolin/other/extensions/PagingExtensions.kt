package de.weldetia.zennolin.other.extensions

/** The number of items a paged list loads at a time. */
fun defaultPageSize(): Int = 50

/** The offset a paged list starts loading at. */
fun defaultPageOffset(): Long = 0L
