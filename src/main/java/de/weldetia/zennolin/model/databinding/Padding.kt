package de.weldetia.zennolin.model.databinding

/** A view's padding in pixels, as a model hands it to its binding. */
data class Padding(val left: Int, val top: Int, val right: Int, val bottom: Int)
