package de.zennolin.messenger.chat.common.maps.model

/** A map style a company offers instead of the default one: its name and the address of its style. */
data class UICustomMapStyle(val id: Long, val name: String, val styleUrl: String)
