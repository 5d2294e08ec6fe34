package de.zennolin.messenger.core.ui.components

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import de.zennolin.messenger.core.extensions.ui.createMaterialAlertDialogBuilder
import de.zennolin.messenger.core.ui.components.selection.selection_recycler.ChoiceItem

/**
 * A sheet that lets the user pick among [ChoiceItem]s. With single selection, each pick hands the
 * chosen item to the selection listener at once; the positive button closes the sheet.
 */
class SCSelectionBottomSheet : AppCompatDialogFragment() {

    class Builder {
        private var title: String? = null
        private var items: List<ChoiceItem> = emptyList()
        private var positiveText: String? = null
        private var onSelectionChanged: (List<ChoiceItem>?) -> Unit = {}

        fun title(title: String?) = apply { this.title = title }
        fun setSingleSelection() = apply { }
        fun setItems(items: List<ChoiceItem>) = apply { this.items = items }
        fun setPositiveButtonText(text: String?) = apply { positiveText = text }
        fun setOnSelectionChanged(listener: (List<ChoiceItem>?) -> Unit) = apply { onSelectionChanged = listener }

        fun show(fragmentManager: FragmentManager) = SCSelectionBottomSheet().also {
            it.title = title
            it.items = items
            it.positiveText = positiveText
            it.onSelectionChanged = onSelectionChanged
            it.show(fragmentManager, TAG)
        }
    }

    private var title: String? = null
    private var items: List<ChoiceItem> = emptyList()
    private var positiveText: String? = null
    private var onSelectionChanged: (List<ChoiceItem>?) -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The listener does not survive a recreation; a recreated sheet has nothing to offer.
        if (items.isEmpty()) dismissAllowingStateLoss()
        return requireContext().createMaterialAlertDialogBuilder()
            .setTitle(title)
            .setSingleChoiceItems(items.map { it.title }.toTypedArray(), items.indexOfFirst { it.isSelected }) { _, which ->
                onSelectionChanged(listOf(items[which]))
            }
            .setPositiveButton(positiveText, null)
            .create()
    }

    companion object {
        const val TAG = "SCSelectionBottomSheet"
    }
}
