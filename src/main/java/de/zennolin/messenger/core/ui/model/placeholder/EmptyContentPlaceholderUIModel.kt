/*
 * Holds the observable state of an empty-content placeholder for data binding. The writable
 * properties delegate to the private constructor fields, and the derived visibility getters list
 * their dependencies so binding re-reads them when those properties change.
 */
package de.zennolin.messenger.core.ui.model.placeholder

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.globals.bindable
import de.zennolin.messenger.core.extensions.isSet
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.core.ui.fragment.interfaces.EmptyContentPlaceholderFragmentInterface

data class EmptyContentPlaceholderUIModel(
    private var _drawableRes: Int,
    private var _textResource: Int,
    private var _buttonTextRes: Int = unsetInt(),
    private var _placeholderVisible: Boolean = false,
    val onButtonClickedListener: View.OnClickListener? = null,
) : BaseObservable() {

    /**
     * Copies the fragment's values once and always starts hidden, so later changes on the fragment
     * don't reach this model.
     */
    constructor(fragment: EmptyContentPlaceholderFragmentInterface) : this(
        fragment.drawableRes,
        fragment.textRes,
        fragment.buttonTextRes,
        false,
        fragment.buttonClickListener,
    )

    // Bindable views onto the backing constructor values
    @get:Bindable
    var drawableRes: Int by bindable(::_drawableRes)

    @get:Bindable
    var textRes: Int by bindable(::_textResource)

    @get:Bindable
    var buttonTextRes: Int by bindable(::_buttonTextRes)

    @get:Bindable
    var placeholderVisible: Boolean by bindable(::_placeholderVisible)

    /**
     * The button needs a visible placeholder, a set label and a listener. The listener is a val,
     * so it is not listed as a dependency.
     */
    @get:Bindable("placeholderVisible", "buttonTextRes")
    val buttonVisibility: Int
        get() = (placeholderVisible && buttonTextRes.isSet() && onButtonClickedListener != null).toVisibleFlag()

    @get:Bindable("placeholderVisible")
    val placeholderVisibility: Int
        get() = placeholderVisible.toVisibleFlag()

    /**
     * Inverse of placeholderVisibility, so the content and the placeholder flip together on each
     * change of placeholderVisible.
     */
    @get:Bindable("placeholderVisible")
    val contentVisibility: Int
        get() = (!placeholderVisible).toVisibleFlag()
}
