package de.weldetia.zennolin.adapter.view_holder

import androidx.databinding.ViewDataBinding
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.adapter.view_holder.main.MainViewHolder

/**
 * A row shown through its data binding: [bind] hands the model to the binding's `model` variable.
 * Clicks are the subclass's to wire.
 */
abstract class BaseBindingViewHolder<Model, Binding : ViewDataBinding>(val binding: Binding) :
    MainViewHolder<Model>(binding.root, null) {

    override fun bind(model: Model, isSelected: Boolean) {
        binding.setVariable(BR.model, model)
        binding.executePendingBindings()
    }
}
