package de.weldetia.zennolin.base.fragments.interfaces

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes

/** A list screen with a placeholder, and a no-results text and image, for an empty list. */
interface PlaceholderInterface {

    var placeholderView: View?

    @DrawableRes
    fun getPlaceholderId(): Int

    fun getNoResultsView(): TextView

    fun getNoResultsImage(): ImageView
}
