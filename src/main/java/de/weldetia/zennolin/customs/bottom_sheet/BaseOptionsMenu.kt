package de.weldetia.zennolin.customs.bottom_sheet

import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import de.weldetia.zennolin.customs.bottom_sheet.child.OptionsMenuChild

/**
 * A menu of options under an optional header: each child is a row, and a tap on it runs the
 * child's action. The menu closes when a row is tapped, or by [dismiss].
 */
abstract class BaseOptionsMenu {

    private var headerTitle: CharSequence? = null

    private val children = ArrayList<OptionsMenuChild>()

    private var dialog: AlertDialog? = null

    private var popup: PopupMenu? = null

    fun setHeaderTitle(title: CharSequence?) {
        headerTitle = title
    }

    fun getChildren(): MutableList<OptionsMenuChild> = children

    /** Shows the menu; the screen below is dimmed only when [dimLowerLayers]. */
    fun show(context: Context, dimLowerLayers: Boolean) {
        val titles = children.map { context.getString(it.getTitle()) }.toTypedArray()
        dialog = AlertDialog.Builder(context)
            .setTitle(headerTitle)
            .setItems(titles) { _, which -> children[which].onClick(null) }
            .show()
            .apply { if (!dimLowerLayers) window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) }
    }

    /** Shows the menu as a sheet on a compact screen, else as a menu at [anchor]. */
    open fun show(context: Context?, compactScreen: Boolean, anchor: View) {
        if (context == null) return
        if (compactScreen) {
            show(context, true)
        } else {
            popup = PopupMenu(context, anchor).apply {
                children.forEachIndexed { index, child -> menu.add(0, index, index, child.getTitle()) }
                setOnMenuItemClickListener { children[it.itemId].onClick(null); true }
            }.also { it.show() }
        }
    }

    fun dismiss() {
        dialog?.dismiss()
        popup?.dismiss()
    }
}
