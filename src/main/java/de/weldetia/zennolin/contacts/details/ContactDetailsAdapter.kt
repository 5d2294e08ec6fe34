/*
 * Keeps the contact details' rows in one list sorted by each row's sortKey and binds them as three
 * kinds of row. Callers feed rows through addOrUpdate, which either replaces the row of the same
 * company or attribute in place or inserts a new row at its sorted place, and notifies the
 * RecyclerView of just that position. The header is made here from verifiedUser and shared with
 * ContactActionHandler through getHeader, so its loading and fingerprint changes reach the bound
 * row through data binding. The attributes are only stored and handed back.
 */
package de.weldetia.zennolin.contacts.details

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.contacts.details.model.ContactActionHandler
import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel
import de.weldetia.zennolin.databinding.RowHeaderContactBinding
import de.weldetia.zennolin.databinding.RowUserAttributeBinding
import de.weldetia.zennolin.room.encrypted.VerifiedUser
import de.weldetia.zennolin.users.db.UserAttribute_Room
import de.zennolin.messenger.core.ui.row.SCRowIcon

/**
 * The rows of the contact details: the header with the user, then each company of the user with
 * the attributes it keeps for the user.
 */
class ContactDetailsAdapter(
    private val context: Context,
    private var actionHandler: ContactActionHandler?,
    private val userId: Long,
    private var verifiedUser: VerifiedUser?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The header's sortKey (Long.MIN_VALUE, 0) is below that of any company or attribute, so
     * nothing is inserted before it and it stays at position 0.
     */
    private val header = ContactDetailsUIModel.ContactHeader().apply { setContact(verifiedUser?.getRoomUser()) }
    private val items = mutableListOf<ContactDetailsUIModel>(header)
    private var attributes: List<UserAttribute_Room>? = null

    fun getHeader(): ContactDetailsUIModel.Header? = header

    fun setActionHandler(handler: ContactActionHandler?) {
        actionHandler = handler
        // Position 0 always holds the header, and the handler reaches the header's binding only
        // when that row is bound again.
        notifyItemChanged(0)
    }

    fun setVerifiedUser(user: VerifiedUser?) {
        verifiedUser = user
    }

    fun getAttributes(): List<UserAttribute_Room>? = attributes

    fun setAttributes(attributes: List<UserAttribute_Room>) {
        this.attributes = attributes
    }

    fun addOrUpdateAll(models: List<ContactDetailsUIModel>) = models.forEach { addOrUpdate(it) }

    /** Adds the row, or replaces the row of the same company or attribute. */
    fun addOrUpdate(model: ContactDetailsUIModel) {
        // Companies match by companyId, and attributes match by company id plus attribute name; a
        // header never matches.
        val index = items.indexOfFirst { it.sameRowAs(model) }
        if (index >= 0) {
            items[index] = model
            notifyItemChanged(index)
            return
        }
        // Example with keys (MIN,0), (5,0), (5,1): a Company 3 has key (3,0), the first greater
        // key is (5,0) at index 1, so it goes there. An attribute of company 5 finds no greater
        // key and goes last, after the rows with equal keys.
        val position = items.indexOfFirst { compareValuesBy(it, model, { m -> m.sortKey.first }, { m -> m.sortKey.second }) > 0 }
            .takeIf { it >= 0 } ?: items.size
        items.add(position, model)
        notifyItemInserted(position)
    }

    private fun ContactDetailsUIModel.sameRowAs(other: ContactDetailsUIModel): Boolean = when {
        this is ContactDetailsUIModel.Company && other is ContactDetailsUIModel.Company -> companyId == other.companyId
        this is ContactDetailsUIModel.UserAttribute && other is ContactDetailsUIModel.UserAttribute ->
            attributeRoom.getCompanyId() == other.attributeRoom.getCompanyId() &&
                    attributeRoom.getName() == other.attributeRoom.getName()
        else -> false
    }

    override fun getItemCount() = items.size

    /**
     * Every Header subclass, ProfileHeader too, gets TYPE_HEADER.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ContactDetailsUIModel.Header -> TYPE_HEADER
        is ContactDetailsUIModel.Company -> TYPE_COMPANY
        is ContactDetailsUIModel.UserAttribute -> TYPE_ATTRIBUTE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> BindingHolder(RowHeaderContactBinding.inflate(inflater, parent, false))
            TYPE_ATTRIBUTE -> BindingHolder(RowUserAttributeBinding.inflate(inflater, parent, false))
            else -> object : RecyclerView.ViewHolder(SCRowIcon(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only a ContactHeader is bound; any other Header keeps the inflated header layout without
        // data.
        when (val item = items[position]) {
            is ContactDetailsUIModel.ContactHeader -> (holder as BindingHolder).binding.let {
                (it as RowHeaderContactBinding).setContactHeader(item)
                it.setActionHandler(actionHandler)
                // Applies the new values now rather than at the next frame, so a recycled row
                // doesn't briefly show the old row's data.
                it.executePendingBindings()
            }
            is ContactDetailsUIModel.UserAttribute -> (holder as BindingHolder).binding.let {
                (it as RowUserAttributeBinding).setUserAttribute(item)
                it.executePendingBindings()
            }
            is ContactDetailsUIModel.Company -> (holder.itemView as SCRowIcon).title = item.name
            is ContactDetailsUIModel.Header -> Unit
        }
    }

    /**
     * Holds the binding as ViewDataBinding; onBindViewHolder casts it to the binding of its row
     * type.
     */
    private class BindingHolder(val binding: androidx.databinding.ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_COMPANY = 1
        const val TYPE_ATTRIBUTE = 2
    }
}
