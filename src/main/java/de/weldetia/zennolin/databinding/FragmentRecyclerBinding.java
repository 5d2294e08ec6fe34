/*
 * Gives typed access to a list, its pull-to-refresh container and an included no-results binding.
 * The inflate and bind factories both use the default binding component.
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
 * Represents the bindings of {@code fragment_recycler.xml}: a list with pull to refresh and its
 * no-results layout.
 */
public abstract class FragmentRecyclerBinding extends ViewDataBinding {

    /**
     * This is a nested binding, not a view. Its own views are reached through it, and the Impl
     * class forwards invalidation and execution to it.
     */
    @NonNull
    public final PlaceholderImageNoResultsBinding noResultsLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    protected FragmentRecyclerBinding(Object bindingComponent, View root, int localFieldCount,
            PlaceholderImageNoResultsBinding noResultsLayout, RecyclerView recyclerView,
            SwipeRefreshLayout swipeRefreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.noResultsLayout = noResultsLayout;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @NonNull
    public static FragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // inflateInternal is generic, so no cast is written. attachToRoot decides whether the root
        // is added to root.
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_recycler,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentRecyclerBinding bind(@NonNull View view) {
        // The three arguments select the inherited static ViewDataBinding.bind, not this
        // one-argument method, so there is no recursion.
        return (FragmentRecyclerBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_recycler);
    }
}
