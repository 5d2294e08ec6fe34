/*
 * Base type for the registertokens_fragment_users binding. It exposes the container, RecyclerView,
 * SwipeRefreshLayout and no-results text view as final fields and holds a bindable TokenUIModel.
 * Static inflate and bind overloads substitute the default component when none is given and
 * resolve to ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout. Storing the
 * model is left to the abstract setModel, whose implementation also schedules the view update.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.preferences.invite_user.TokenUIModel;

public abstract class RegistertokensFragmentUsersBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final MaterialTextView noResultsView;
    /**
     * Written only by the subclass's setModel; getModel returns whatever was last set, possibly
     * null.
     */
    @Bindable
    protected TokenUIModel model;

    /**
     * Parameter names differ from the fields: recycler goes to recyclerView, swipeRefresh to
     * swipeRefreshLayout and tvNoResults to noResultsView.
     */
    protected RegistertokensFragmentUsersBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout container
            , androidx.recyclerview.widget.RecyclerView recycler
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh
            , com.google.android.material.textview.MaterialTextView tvNoResults
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.recyclerView = recycler;
        this.swipeRefreshLayout = swipeRefresh;
        this.noResultsView = tvNoResults;
    }

    @NonNull
    public static RegistertokensFragmentUsersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RegistertokensFragmentUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RegistertokensFragmentUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                             @Nullable Object bindingComponent) {
        // root supplies the parent, and attachToRoot decides whether the inflated view is added to
        // it.
        return (RegistertokensFragmentUsersBinding) ViewDataBinding.inflateInternal(inflater, R.layout.registertokens_fragment_users, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static RegistertokensFragmentUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, returning an unattached view.
        return (RegistertokensFragmentUsersBinding) ViewDataBinding.inflateInternal(inflater, R.layout.registertokens_fragment_users, null, false, bindingComponent);
    }

    public static RegistertokensFragmentUsersBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RegistertokensFragmentUsersBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps an already inflated view instead of inflating a new one.
        return (RegistertokensFragmentUsersBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.registertokens_fragment_users);
    }

    @Nullable
    public TokenUIModel getModel() {
        return model;
    }

    /**
     * Abstract so the implementation can register the model for change callbacks and mark it dirty
     * as well as store it.
     */
    public abstract void setModel(@Nullable TokenUIModel model);
}
