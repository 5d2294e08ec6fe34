/*
 * Navigation drawer row for one company, showing its name, a pluralised member count, its image
 * loaded through Glide with a tinted placeholder, and a check icon for the selected company. The
 * drawer library calls getViewHolder to wrap the inflated layoutRes, then bindView to fill that
 * holder. updateCompany only changes the stored company and name, so the row shows new data after
 * the next bind.
 */
package de.weldetia.zennolin.customs.drawer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.IIdentifyable
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.AbstractDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.Nameable
import com.mikepenz.materialdrawer.model.interfaces.Selectable
import com.mikepenz.materialdrawer.model.interfaces.Tagable
import com.mikepenz.materialdrawer.util.DrawerImageLoader
import com.mikepenz.materialdrawer.util.setDrawerVerticalPadding
import com.mikepenz.materialdrawer.util.themeDrawerItem
import de.weldetia.zennolin.R
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.media_handling.images.withPlaceholder
import de.zennolin.messenger.media_handling.images.withTransition
import de.zennolin.messenger.utils.ImageViewUtil

class CompanyDrawerItem(company: Company_Room, isSelectedCompany: Boolean) :
    AbstractDrawerItem<CompanyDrawerItem, CompanyDrawerItem.ViewHolder>(),
    IIdentifyable,
    Nameable,
    Selectable,
    Tagable {
    /**
     * Get the company of this item
     */
    var company: Company_Room = company
        private set

    /**
     * Whether this is the currently selected company
     */
    private var isSelectedCompany = isSelectedCompany

    /**
     * The name of this item
     */
    override var name: StringHolder? = StringHolder(company.name)
    override val type: Int = R.id.company_drawer_item
    override val layoutRes: Int = R.layout.material_drawer_item_company

    /**
     * binds the data of this item onto the viewHolder
     */
    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // Reset to transparent on every bind before getSelectedColor reads it below, so
        // themeDrawerItem draws no visible selection highlight for this row.
        this.selectedColor = ColorHolder.fromColorRes(R.color.transparent)
        // Records which company the recycled holder now shows; it stays -1 until the first bind.
        holder.companyId = company.id
        val ctx = holder.itemView.context

        //set the identifier from the drawerItem here. It can be used to run tests
        holder.itemView.id = this.hashCode()

        //set the item selected if it is
        holder.itemView.isEnabled = isEnabled
        holder.itemView.isSelected = isSelected

        val selectedColor = getSelectedColor(ctx)
        val textColor = getColor(ctx)

        themeDrawerItem(
            ctx,
            holder.view,
            selectedColor,
            isSelectedBackgroundAnimated,
            getShapeAppearanceModel(ctx),
            isSelected = isSelected
        )
        StringHolder.applyTo(name, holder.nameView)
        holder.nameView.setTextColor(textColor)

        // getQuantityString needs an Int to choose the plural form, so the count is converted for
        // that choice while the unconverted value fills the format argument.
        holder.countView.text = ctx.resources.getQuantityString(
            R.plurals.users,
            company.memberCount.toInt(),
            company.memberCount
        )
        holder.countView.setTextColor(textColor)

        // Cancels any load the drawer's own image loader may still have pending on this recycled
        // ImageView, so it cannot overwrite the Glide image set below.
        DrawerImageLoader.instance.cancelImage(holder.profileIcon)

        setDrawerVerticalPadding(holder.view)
        onPostBindView(this, holder.itemView)

        val context = holder.profileIcon.context

        // load the company image with a tinted company icon as placeholder
        val request = ImageViewUtil.loadCompanyImage(
            Glide.with(holder.profileIcon),
            company,
            context
        ).withTransition(true)

        val placeholderIcon = AppCompatResources.getDrawable(context, R.drawable.ic_company)
        // If the drawable cannot be resolved, the request simply runs without a placeholder.
        placeholderIcon?.let {
            it.setTint(context.getColorFromAttr(R.attr.rowImageTint))
            request.withPlaceholder(it)
        }

        request.into(holder.profileIcon)
        // Follows the flag fixed at construction; updateCompany does not change it, so moving the
        // selection needs a new item.
        holder.checkIcon.visibility = isSelectedCompany.toVisibleFlag()

    }

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    /**
     * Set the company of this item and update the name from it
     *
     */
    fun updateCompany(company: Company_Room) {
        // Only the fields change; the row must be rebound for the drawer to show them.
        this.company = company
        name  = StringHolder(company.name)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val profileIcon: ImageView = view.findViewById(R.id.material_drawer_profileIcon)
        val nameView: TextView = view.findViewById(R.id.material_drawer_name)
        val countView: TextView = view.findViewById(R.id.material_drawer_count)
        /**
         * -1 marks a holder that has not been bound yet.
         */
        var companyId: Long = -1
        val checkIcon: ImageView = view.findViewById(R.id.check_icon)
    }
}
