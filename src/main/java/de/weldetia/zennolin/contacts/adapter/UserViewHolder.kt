/*
 * Holds one small user row. At construction it keeps the profile image view, and each bind records
 * the user's id and passes the binding a model that wraps the user and whether the row is
 * selected.
 */
package de.weldetia.zennolin.contacts.adapter

import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.adapter.view_holder.main.MainViewHolder
import de.weldetia.zennolin.databinding.RowUserSmallBinding
import de.weldetia.zennolin.model.ui_models.UIUser
import de.weldetia.zennolin.users.adapter.UserAdapterModel

class UserViewHolder(private val binding: RowUserSmallBinding, listener: MainListAdapter.ViewHolderClicks?) :
    MainViewHolder<UIUser>(binding.root, listener) {

    init {
        imageView = itemView.findViewById(R.id.profile_image)
    }

    override fun bind(user: UIUser, selected: Boolean) {
        // The id is stored as a Long so the base holder can identify which user this row shows.
        modelId = user.id.toLong()
        binding.setModel(UserAdapterModel(user, selected))
    }
}
