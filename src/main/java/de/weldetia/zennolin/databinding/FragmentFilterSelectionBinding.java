/*
 * Exposes the filter selection layout's group list to its fragment. inflate creates the views with
 * the default binding component, bind attaches a binding to a view tree inflated elsewhere, and
 * the concrete subclass fills the list field.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Represents the bindings of {@code fragment_filter_selection.xml}: the groups to choose from.
 */
public abstract class FragmentFilterSelectionBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    protected FragmentFilterSelectionBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentFilterSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The result type is inferred from the return type; the library creates the concrete
        // subclass registered for this layout id.
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_filter_selection,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFilterSelectionBinding bind(@NonNull View view) {
        // The view should be the root of this layout for the cast to hold.
        return (FragmentFilterSelectionBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_filter_selection);
    }
}
