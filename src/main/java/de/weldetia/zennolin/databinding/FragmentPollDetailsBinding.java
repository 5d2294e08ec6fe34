/*
 * Holds the views of the fragment_poll_details layout as final fields, plus a view model slot that
 * a concrete subclass fills. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id, and casts the
 * result. The overloads without a component argument supply DataBindingUtil.getDefaultComponent(),
 * so callers can leave the component to the library. Code reads the view model through
 * getViewModel and writes it through the abstract setViewModel.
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

/**
 * Abstract binding for fragment_poll_details. It exposes its views and a PollDetailsViewModel
 * variable.
 */
public abstract class FragmentPollDetailsBinding extends ViewDataBinding {

    /**
     * Set only through setViewModel in the subclass, which also schedules the rebind.
     */
    @Bindable
    protected de.zennolin.messenger.polls.participate.PollDetailsViewModel viewModel;
    @NonNull
    public final de.zennolin.messenger.core.ui.components.SCBanner banner;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnBack;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnNext;
    @NonNull
    public final android.view.View containerFooter;
    @NonNull
    public final android.view.View containerHeader;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideVerticalCenter;
    @NonNull
    public final com.google.android.material.progressindicator.CircularProgressIndicator progressBar;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowIcon rowInfo;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowIcon rowPoll;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView textMessage;

    /**
     * The subclass must pass the views in exactly this parameter order. _localFieldCount is how
     * many observable slots the base ViewDataBinding reserves for change tracking.
     */
    protected FragmentPollDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, de.zennolin.messenger.core.ui.components.SCBanner banner, com.google.android.material.button.MaterialButton btnBack, com.google.android.material.button.MaterialButton btnNext, android.view.View containerFooter, android.view.View containerHeader, androidx.constraintlayout.widget.Guideline guideVerticalCenter, com.google.android.material.progressindicator.CircularProgressIndicator progressBar, de.zennolin.messenger.core.ui.row.SCRowIcon rowInfo, de.zennolin.messenger.core.ui.row.SCRowIcon rowPoll, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView textMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.btnBack = btnBack;
        this.btnNext = btnNext;
        this.containerFooter = containerFooter;
        this.containerHeader = containerHeader;
        this.guideVerticalCenter = guideVerticalCenter;
        this.progressBar = progressBar;
        this.rowInfo = rowInfo;
        this.rowPoll = rowPoll;
        this.recyclerView = recyclerView;
        this.textMessage = textMessage;
    }

    /**
     * With attachToRoot true, the inflated root is added to root. With false, root only supplies
     * layout parameters, following the usual LayoutInflater contract.
     */
    @NonNull
    public static FragmentPollDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Produces a binding whose root has no parent. It goes through the two-argument overload below
     * with the default component.
     */
    @NonNull
    public static FragmentPollDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Callers that pass their own binding component land here directly. The component-free
     * overload above also routes here, using the default component.
     */
    @Deprecated
    @NonNull
    public static FragmentPollDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only while this layout id yields this binding type.
        return (FragmentPollDetailsBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_poll_details, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentPollDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller adds the view.
        return (FragmentPollDetailsBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_poll_details, null, false, component);
    }

    /**
     * Wraps a root view that was already inflated from fragment_poll_details, using the default
     * component.
     */
    public static FragmentPollDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPollDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout.
        return (FragmentPollDetailsBinding)ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.fragment_poll_details);
    }

    /**
     * Implementations store the model, mark it dirty and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable de.zennolin.messenger.polls.participate.PollDetailsViewModel viewModel);
    /**
     * Returns null until a view model has been set.
     */
    @Nullable
    public de.zennolin.messenger.polls.participate.PollDetailsViewModel getViewModel() {
        // A plain field read. No rebind or notification happens here.
        return viewModel;
    }
}
