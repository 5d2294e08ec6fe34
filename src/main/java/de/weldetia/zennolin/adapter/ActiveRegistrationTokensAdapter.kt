/*
 * Lists registration tokens in a sorted list that orders them by the tokens' own comparison and
 * matches them by id, with search over each token's key. Each row receives its token and the
 * shared action handler through data binding.
 */
package de.weldetia.zennolin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.RowActiveRegistrationTokenBinding
import de.zennolin.messenger.core.ui.row.SCRowIcon
import de.zennolin.messenger.preferences.invite_user.TokenUIModel

/** The company's registration tokens (invitations) that can still be used, one row each. */
class ActiveRegistrationTokensAdapter(private val actionHandler: ActionHandler) :
    LongIdentifierBaseAdapter<TokenUIModel, ActiveRegistrationTokensAdapter.TokenViewHolder>() {

    /** What a token's row and its trailing button do. */
    interface ActionHandler {
        /**
         * Returns a listener for the token instead of acting directly, so the bound row can attach
         * it to a view; the token may be null.
         */
        fun onClick(token: TokenUIModel?): View.OnClickListener
        fun onTrailingButtonClick(token: TokenUIModel?): View.OnClickListener
    }

    init {
        // BatchedCallback holds consecutive changes and sends them as fewer adapter notifications
        // when the sorted list's batch ends.
        initSortedList(TokenUIModel::class.java, SortedList.BatchedCallback(object : SortedListAdapterCallback<TokenUIModel>(this) {
            override fun compare(o1: TokenUIModel, o2: TokenUIModel): Int = o1.compareTo(o2)

            // A row is rebound only when isContentChanged reports a change, so an unchanged token
            // keeps its row as drawn.
            override fun areContentsTheSame(oldItem: TokenUIModel, newItem: TokenUIModel) = !oldItem.isContentChanged(newItem)

            // Tokens with the same id count as one item, so an updated token replaces its row
            // instead of adding a second one.
            override fun areItemsTheSame(item1: TokenUIModel, item2: TokenUIModel) = item1.id == item2.id
        }))
    }

    /**
     * A token without a key is searched as empty text and matches no query.
     */
    override fun getSearchText(model: TokenUIModel): String = model.key.orEmpty()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TokenViewHolder =
        TokenViewHolder(RowActiveRegistrationTokenBinding.inflate(LayoutInflater.from(parent.context), parent, false), actionHandler)

    class TokenViewHolder(val binding: RowActiveRegistrationTokenBinding, private val actionHandler: ActionHandler) :
        BaseViewHolder<TokenUIModel>(binding.root) {
        override fun bind(model: TokenUIModel, isSelected: Boolean) {
            (binding.rowContainer.getChildAt(0) as SCRowIcon).setTrailingTextButton(itemView.context.getString(R.string.invite_token_copy))
            binding.setToken(model)
            binding.setActionHandler(actionHandler)
            // Applies the binding at once, so a recycled row never shows the previous token's data
            // for a frame.
            binding.executePendingBindings()
        }
    }
}
