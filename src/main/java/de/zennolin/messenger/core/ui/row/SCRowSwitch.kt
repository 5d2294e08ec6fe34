package de.zennolin.messenger.core.ui.row

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.InverseBindingListener
import androidx.databinding.InverseBindingMethod
import androidx.databinding.InverseBindingMethods
import com.google.android.material.switchmaterial.SwitchMaterial
import de.weldetia.zennolin.R

/**
 * A row with a switch at its end. A click on the row toggles the switch (unless a caller sets its
 * own click listener); each change of the switch is handed to the inverse binding listener, so
 * two-way bindings of `checked` follow it.
 */
@InverseBindingMethods(
    InverseBindingMethod(type = SCRowSwitch::class, attribute = "checked", event = "checkAttrChanged", method = "isChecked")
)
open class SCRowSwitch @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SCRow(context, attrs, defStyle) {

    override lateinit var titleView: TextView
    override lateinit var descriptionView: TextView
    override lateinit var dividerView: View
    private lateinit var switchView: SwitchMaterial
    private var checkInverseBindingListener: InverseBindingListener? = null

    override fun inflateLayout(inflater: LayoutInflater) {
        inflater.inflate(R.layout.sc_row_switch, this, true)
        titleView = findViewById(R.id.sc_row_title)
        descriptionView = findViewById(R.id.sc_row_description)
        dividerView = findViewById(R.id.sc_row_divider)
        switchView = findViewById(R.id.sc_row_switch)
        switchView.setOnCheckedChangeListener { _, _ -> checkInverseBindingListener?.onChange() }
        setOnClickListener { switchView.toggle() }
    }

    /** The layouts give a row no attributes beyond its line mode, which SCRow reads. */
    override fun applyAttributes(attrs: AttributeSet, defStyleAttr: Int) = Unit

    fun isChecked(): Boolean = switchView.isChecked

    fun setChecked(checked: Boolean) {
        if (checked != switchView.isChecked) switchView.isChecked = checked
    }

    fun setCheckInverseBindingListener(listener: InverseBindingListener?) {
        checkInverseBindingListener = listener
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        switchView.isEnabled = enabled
    }
}
