package de.zennolin.messenger.core.ui.components

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/**
 * A button of a header's actions: its icon with a label.
 */
class SCLabeledIconButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MaterialButton(context, attrs)
