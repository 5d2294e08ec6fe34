/*
 * Shows channels in two sections, recommended and all, each with a header row. Items live in a
 * SortedList with a batched callback. The callback orders items by ItemViewType declaration order
 * first and by the models' own compareTo within one type. getExtraItems adds the two header
 * models. The view type number maps back to an ItemViewType entry to choose a header or channel
 * view holder. Channel rows pass clicks to the listener, and the adapter also gives the scrollbar
 * search text and index letters.
 */
package de.weldetia.zennolin.chats.channels.join

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import com.turingtechnologies.materialscrollbar.INameableAdapter
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chats.channels.join.BaseChannelRowUIModel.ItemViewType
import de.weldetia.zennolin.databinding.RowJoinChannelBinding
import de.weldetia.zennolin.databinding.ViewHolderTextHeaderBinding
import de.zennolin.messenger.core.extensions.isTrue
import java.util.Locale

class ChannelsAdapter(private val listener: ChannelClickActionHandler, context: Context) :
    LongIdentifierBaseAdapter<BaseChannelRowUIModel, BaseViewHolder<BaseChannelRowUIModel>>(), INameableAdapter {
    /**
     * Both header titles are read from resources once, at construction, and getExtraItems reuses
     * them each time it is called.
     */
    private val recommendedTitle = context.getString(R.string.channel_list_recommended)
    private val allTitle = context.getString(R.string.channel_list_all)

    init {
        // BatchedCallback gathers consecutive change notifications and sends them to the adapter
        // together instead of one at a time.
        initSortedList(BaseChannelRowUIModel::class.java, SortedList.BatchedCallback(object : SortedListAdapterCallback<BaseChannelRowUIModel>(this) {
            // Items of different view types sort by ordinal difference; for ordinals 0 and 2 the
            // result is -2, so the first item comes earlier. Items of the same type fall back to
            // compareTo.
            override fun compare(o1: BaseChannelRowUIModel, o2: BaseChannelRowUIModel): Int =
                if (o1.itemViewType == o2.itemViewType) {
                    o1.compareTo(o2)
                } else {
                    o1.itemViewType.ordinal - o2.itemViewType.ordinal
                }

            // Rows count as unchanged when hasChanged returns false; for headers, that means the
            // same type and title.
            override fun areContentsTheSame(oldItem: BaseChannelRowUIModel, newItem: BaseChannelRowUIModel) = !oldItem.hasChanged(newItem)

            override fun areItemsTheSame(item1: BaseChannelRowUIModel, item2: BaseChannelRowUIModel) = item1 == item2
        }))
    }

    override fun getSearchText(model: BaseChannelRowUIModel): String {
        return model.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BaseChannelRowUIModel> {
        // viewType is the ordinal returned by getItemViewType, so this reverses that mapping; an
        // index outside the entries would throw.
        val itemViewType = ItemViewType.entries[viewType]
        val vh: BaseViewHolder<*> = when (itemViewType) {
            ItemViewType.HEADER_RECOMMENDED,
            ItemViewType.HEADER_VISIBLE -> {
                val binding = ViewHolderTextHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(binding)
            }
            ItemViewType.ROW_RECOMMENDED,
            ItemViewType.ROW_VISIBLE -> {
                val binding = RowJoinChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ChannelViewHolder(listener, binding)
            }
        }
        // The unchecked cast depends on each view type being used only by the model class its
        // holder binds: HeaderChannelUIModel for headers and ChannelRowUIModel for rows.
        return vh as BaseViewHolder<BaseChannelRowUIModel>
    }

    /**
     * Both headers are appended to the base collection on every call, whether or not their section
     * has rows.
     */
    override fun getExtraItems(): Collection<BaseChannelRowUIModel> {
        val data = super.getExtraItems()
        data.add(HeaderChannelUIModel(recommendedTitle, ItemViewType.HEADER_RECOMMENDED))
        data.add(HeaderChannelUIModel(allTitle, ItemViewType.HEADER_VISIBLE))
        return data
    }

    /**
     * The scrollbar index shows a blank for headers and missing positions; otherwise it shows the
     * first letter of the title, uppercased in the default locale.
     */
    override fun getCharacterForElement(element: Int): Char {
        val name = getItem(element)
        return if (name == null || name is HeaderChannelUIModel) ' ' else name.title.uppercase(Locale.getDefault())[0]
    }

    /**
     * A missing item falls back to 0, which is the first ItemViewType entry.
     */
    override fun getItemViewType(position: Int): Int = getItem(position)?.itemViewType?.ordinal ?: 0

    class HeaderViewHolder(val binding: ViewHolderTextHeaderBinding) : BaseViewHolder<HeaderChannelUIModel>(binding.root) {
        override fun bind(model: HeaderChannelUIModel, isSelected: Boolean) {
            binding.setVariable(BR.viewModel, model)
        }
    }

    class ChannelViewHolder(val listener: ChannelClickActionHandler, val binding: RowJoinChannelBinding) :
        BaseViewHolder<ChannelRowUIModel>(binding.root) {

        /**
         * Clearing the listener drops this holder's reference to the last bound model and
         * listener.
         */
        override fun dispose() {
            binding.llCompany.setOnClickListener(null)
        }

        override fun bind(model: ChannelRowUIModel, isSelected: Boolean) {
            binding.setVariable(BR.viewModel, model)
            // Members get cancel, closed channels get details, and everything else gets join. For
            // example, a non-member on a closed channel leads to onDetailsClick.
            binding.llCompany.setOnClickListener {
                if (model.channel.membership != null && model.channel.membership?.isMember.isTrue()) {
                    listener.onCancelClick(model.channel)
                } else if (model.channel.isClosed) {
                    listener.onDetailsClick(model.channel)
                } else {
                    listener.onJoinClick(model.channel)
                }
            }
            // The listener is also exposed to the layout as handler for bindings declared there.
            binding.setVariable(BR.handler, listener)
        }
    }
}
