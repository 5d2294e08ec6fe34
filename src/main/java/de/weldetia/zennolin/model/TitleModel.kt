package de.weldetia.zennolin.model

/** A row's [title] with the line under it ([description]; the row shows an empty line for none). */
class TitleModel(val title: String?, val description: String? = null)
