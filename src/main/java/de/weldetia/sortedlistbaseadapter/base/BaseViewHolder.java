package de.weldetia.sortedlistbaseadapter.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder of a {@link SortedListBaseAdapter}: shows one item and its selection state.
 *
 * @param <Model> The type of item it shows.
 */
public abstract class BaseViewHolder<Model> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(Model model, boolean isSelected);

    /**
     * Called when the view holder is recycled; frees what {@link #bind} holds on to.
     */
    public void dispose() {
    }
}
