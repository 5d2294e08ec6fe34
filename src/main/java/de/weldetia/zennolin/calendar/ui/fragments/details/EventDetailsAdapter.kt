/*
 * Feeds a RecyclerView with one row for the event, followed by invitation rows for users and
 * channels. A single mutable list holds both kinds. Each change made through updateItems,
 * applyDiff or updateDisplayOrder re-sorts the whole list by the models' own ordering and redraws
 * it with notifyDataSetChanged. Binding picks the layout by whether the model is the event, and
 * invitation rows send taps to the user or channel callback.
 */
package de.weldetia.zennolin.calendar.ui.fragments.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel
import de.weldetia.zennolin.databinding.RowEventDetailsBinding
import de.weldetia.zennolin.databinding.RowInvitationBinding

/**
 * The rows of an event's details: the event first, then its invitations (users and channels) in
 * the order their models give. A tap on an invitation opens its user or channel.
 */
class EventDetailsAdapter(
    private val openUser: (InvitationUIModel.UserInvitationUIModel, View) -> Unit,
    private val openChannel: (InvitationUIModel.ChannelInvitationUIModel, View) -> Unit,
    private val handler: EventDetailsFragment.EventDetailsHandler,
) : RecyclerView.Adapter<EventDetailsAdapter.Holder>() {

    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private val items = mutableListOf<EventDetailsUIModel>()

    override fun getItemCount(): Int = items.size

    /**
     * Any model that is not the event counts as an invitation, and onBindViewHolder relies on this
     * when it casts the binding.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is EventUIModel) EVENT else INVITATION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(
            if (viewType == EVENT) DataBindingUtil.inflate<RowEventDetailsBinding>(inflater, R.layout.row_event_details, parent, false)
            else RowInvitationBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = items[position]) {
            is EventUIModel -> (holder.binding as RowEventDetailsBinding).apply {
                setModel(item)
                setHandler(this@EventDetailsAdapter.handler)
            }
            is InvitationUIModel -> (holder.binding as RowInvitationBinding).apply {
                setModel(item)
                // The listener is set again on every bind, so a recycled row opens the model it
                // currently shows.
                root.setOnClickListener { view ->
                    when (item) {
                        is InvitationUIModel.UserInvitationUIModel -> openUser(item, view)
                        is InvitationUIModel.ChannelInvitationUIModel -> openChannel(item, view)
                    }
                }
            }
        }
        holder.binding.executePendingBindings()
    }

    /** Shows [models] instead of the rows before. */
    fun updateItems(models: List<EventDetailsUIModel>) {
        items.clear()
        items.addAll(models)
        sortItems()
    }

    /** The invitation rows of [ids]. */
    fun getItemsByIds(ids: List<Long>): List<InvitationUIModel> =
        items.filterIsInstance<InvitationUIModel>().filter { it.id in ids }

    fun removeItems(models: List<InvitationUIModel>) {
        // Rows are matched by equality, not by id. The list is redrawn only when something was
        // removed, and it is not re-sorted.
        if (items.removeAll(models)) notifyDataSetChanged()
    }

    /** Adds the [new] rows, puts the [changed] ones in place of the rows of their ids, and drops the [removed]. */
    fun applyDiff(
        new: Collection<InvitationUIModel>?,
        changed: Collection<InvitationUIModel>?,
        removed: List<InvitationUIModel>,
    ) {
        items.removeAll(removed)
        // Example: the rows [event, A(id 1), B(id 2)] with removed [B], changed [A'(1), C(3)] and
        // new [C2(3), D(4)] become event, A', C and D. A' replaces A, C is appended because no row
        // has id 3, and C2 is then skipped because id 3 now exists.
        changed.orEmpty().forEach { model ->
            val index = items.indexOfFirst { it is InvitationUIModel && it.id == model.id }
            if (index >= 0) items[index] = model else items.add(model)
        }
        // A new row never overwrites a row with the same id, including one just added from
        // changed.
        items.addAll(new.orEmpty().filter { model -> items.none { it is InvitationUIModel && it.id == model.id } })
        sortItems()
    }

    /** The users' names follow the account's display order. */
    fun updateDisplayOrder() {
        items.filterIsInstance<InvitationUIModel.UserInvitationUIModel>().forEach { it.updateName() }
        sortItems()
    }

    fun sortItems() {
        // The identity check gives 0 for the same object without calling compareTo.
        items.sortWith { a, b -> if (a === b) 0 else a.compareTo(b) }
        notifyDataSetChanged()
    }

    private companion object {
        const val EVENT = 0
        const val INVITATION = 1
    }
}
