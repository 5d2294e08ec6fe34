/*
 * Exposes the contact details layout's list and its pull-to-refresh container as typed, final
 * fields. They are built either by inflating the layout resource or by binding an existing view,
 * both with the default component.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Represents the bindings of {@code fragment_contact_details.xml}: the contact's rows with pull to
 * refresh.
 */
public abstract class FragmentContactDetailsBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    protected FragmentContactDetailsBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        // Both views come from the subclass constructor, which maps them out of the inflated tree.
        // The fields are final, so the views are fixed for the binding's life.
        this.swipeRefresh = swipeRefresh;
    }

    @NonNull
    public static FragmentContactDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params, and the view is not added to
        // it.
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_contact_details,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentContactDetailsBinding bind(@NonNull View view) {
        return (FragmentContactDetailsBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_contact_details);
    }
}
