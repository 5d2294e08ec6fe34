/*
 * Gives typed access to a paged list, its pull-to-refresh container, a placeholder view and an
 * included no-results binding. The inflate and bind factories both use the default binding
 * component.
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
 * Represents the bindings of {@code fragment_recycler_paging.xml}: a paged list with pull to
 * refresh, its no-results layout and its placeholder.
 */
public abstract class FragmentRecyclerPagingBinding extends ViewDataBinding {

    /**
     * This is a nested binding with its own views, not a view itself.
     */
    @NonNull
    public final PlaceholderImageNoResultsBinding noResultsLayout;

    /**
     * Typed as a plain View, so callers that need a specific type must cast it.
     */
    @NonNull
    public final View placeholderView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    protected FragmentRecyclerPagingBinding(Object bindingComponent, View root, int localFieldCount,
            PlaceholderImageNoResultsBinding noResultsLayout, View placeholderView, RecyclerView recyclerView,
            SwipeRefreshLayout swipeRefreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.noResultsLayout = noResultsLayout;
        this.placeholderView = placeholderView;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @NonNull
    public static FragmentRecyclerPagingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // inflateInternal is generic, so no cast is written. attachToRoot decides whether the root
        // is added to root.
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_recycler_paging,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentRecyclerPagingBinding bind(@NonNull View view) {
        // The three arguments select the inherited static ViewDataBinding.bind rather than this
        // method.
        return (FragmentRecyclerPagingBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_recycler_paging);
    }
}
