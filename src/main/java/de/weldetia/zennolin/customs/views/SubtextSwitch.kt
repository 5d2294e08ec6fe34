package de.weldetia.zennolin.customs.views

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.databinding.InverseBindingListener
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * A switch with its text (the advanced channel settings' encryption and key sharing). Each change
 * of its state is handed to the inverse binding listener, so two-way bindings of `checked` follow it.
 */
class SubtextSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchMaterial(context, attrs) {

    fun setCheckedChangeListener(listener: InverseBindingListener?) {
        setOnCheckedChangeListener(listener?.let { CompoundButton.OnCheckedChangeListener { _, _ -> it.onChange() } })
    }
}
