package de.weldetia.zennolin.fragments

import android.content.DialogInterface
import androidx.annotation.StringRes

/**
 * A dialog button: its label and what a click on it does (the dialog and the button's id).
 */
class ButtonDescriptionActionPair(
    @StringRes val description: Int,
    val action: (DialogInterface, Int) -> Unit
)
