/*
 * Declares the poll results screen's binding: a bindable PollDetailsViewModel variable plus public
 * references to the footer buttons, the linear and circular progress indicators, the list and the
 * swipe-refresh root. Static inflate and bind methods build it for fragment_poll_results.
 * setViewModel is abstract, so storing the model and scheduling a rebind is left to the subclass.
 * getViewModel returns whatever was last stored, or null before the first call.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentPollResultsBinding extends ViewDataBinding {

    /**
     * Marked bindable and kept protected so that the subclass setter writes it and getViewModel
     * reads it.
     */
    @Bindable
    protected de.zennolin.messenger.polls.participate.PollDetailsViewModel viewModel;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnBack;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnNext;
    @NonNull
    public final android.view.View containerFooter;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentContainer;
    /**
     * The linear indicator is distinct from the circular progressBar below. The two are separate
     * views with separate fields.
     */
    @NonNull
    public final com.google.android.material.progressindicator.LinearProgressIndicator progress;
    @NonNull
    public final com.google.android.material.progressindicator.CircularProgressIndicator progressBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

    /**
     * Assigns the views in parameter order. btnBack and btnNext share a type, so a caller that
     * swaps them still compiles but wires the wrong buttons.
     */
    protected FragmentPollResultsBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton btnBack, com.google.android.material.button.MaterialButton btnNext, android.view.View containerFooter, androidx.constraintlayout.widget.ConstraintLayout contentContainer, com.google.android.material.progressindicator.LinearProgressIndicator progress, com.google.android.material.progressindicator.CircularProgressIndicator progressBar, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnNext = btnNext;
        this.containerFooter = containerFooter;
        this.contentContainer = contentContainer;
        this.progress = progress;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @NonNull
    public static FragmentPollResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil.getDefaultComponent() as the component for the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPollResultsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent: the single-argument form reaches the overload below with a
        // null root and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPollResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because fragment_poll_results resolves to a subclass of this binding.
        return (FragmentPollResultsBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_poll_results, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentPollResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentPollResultsBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_poll_results, null, false, component);
    }

    public static FragmentPollResultsBinding bind(@NonNull View view) {
        // Binds an existing view using the default component instead of inflating.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPollResultsBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a hierarchy inflated from fragment_poll_results.
        return (FragmentPollResultsBinding)ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.fragment_poll_results);
    }

    /**
     * Implementations must store the model in viewModel so that getViewModel returns it.
     */
    public abstract void setViewModel(@Nullable de.zennolin.messenger.polls.participate.PollDetailsViewModel viewModel);
    @Nullable
    public de.zennolin.messenger.polls.participate.PollDetailsViewModel getViewModel() {
        return viewModel;
    }
}
