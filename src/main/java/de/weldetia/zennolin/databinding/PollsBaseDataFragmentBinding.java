/*
 * Declares the views and bindable state of polls_base_data_fragment, the first step of the poll
 * editor, and the ways to obtain a binding for it. Callers create the binding through inflate or
 * bind, then hand over a PollBaseDataViewModel and its ActionHandler through the abstract setters,
 * which a subclass must implement. The constructor fills the view fields once, and they never
 * change afterwards. viewModel and actionHandler are the only non-final fields, and viewModel can
 * be read back through getViewModel.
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
 * Abstract binding for polls_base_data_fragment (the poll editor's first step): its views, the
 * PollBaseDataViewModel and its action handler.
 */
public abstract class PollsBaseDataFragmentBinding extends ViewDataBinding {

    @Bindable
    protected de.weldetia.zennolin.model.polls.PollBaseDataViewModel viewModel;
    /**
     * Handler for actions on the views, assigned by the subclass's setActionHandler; unlike
     * viewModel it has no getter here.
     */
    @Bindable
    protected de.weldetia.zennolin.model.polls.PollBaseDataViewModel.ActionHandler actionHandler;
    /**
     * containerMain and containerTime are held as plain View, so only View methods are available
     * on them without a cast.
     */
    @NonNull
    public final android.view.View containerMain;
    @NonNull
    public final android.view.View containerTime;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowIcon endRow;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowSwitch firstSwitch;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowSwitch secondSwitch;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowIcon descriptionRow;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowIcon startRow;
    @NonNull
    public final android.widget.Space spaceDescription;
    @NonNull
    public final android.widget.Space spaceTime;
    @NonNull
    public final de.zennolin.messenger.core.ui.components.SC2TextInputLayout tilDescription;
    @NonNull
    public final de.zennolin.messenger.core.ui.components.SC2TextInputLayout tilSubject;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText descriptionInput;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText titleInput;

    /**
     * Takes the views already located by the subclass, in the order it passes them, and stores
     * each in its final field; super receives the component, the root and the number of observed
     * fields.
     */
    protected PollsBaseDataFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View containerMain, android.view.View containerTime, de.zennolin.messenger.core.ui.row.SCRowIcon endRow, de.zennolin.messenger.core.ui.row.SCRowSwitch firstSwitch, de.zennolin.messenger.core.ui.row.SCRowSwitch secondSwitch, de.zennolin.messenger.core.ui.row.SCRowIcon descriptionRow, de.zennolin.messenger.core.ui.row.SCRowIcon startRow, android.widget.Space spaceDescription, android.widget.Space spaceTime, de.zennolin.messenger.core.ui.components.SC2TextInputLayout tilDescription, de.zennolin.messenger.core.ui.components.SC2TextInputLayout tilSubject, com.google.android.material.textfield.TextInputEditText descriptionInput, com.google.android.material.textfield.TextInputEditText titleInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerMain = containerMain;
        this.containerTime = containerTime;
        this.endRow = endRow;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.descriptionRow = descriptionRow;
        this.startRow = startRow;
        this.spaceDescription = spaceDescription;
        this.spaceTime = spaceTime;
        this.tilDescription = tilDescription;
        this.tilSubject = tilSubject;
        this.descriptionInput = descriptionInput;
        this.titleInput = titleInput;
    }

    @NonNull
    public static PollsBaseDataFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Shortcut for the parentless overload below, using the default component instead of a
     * caller-supplied one.
     */
    @NonNull
    public static PollsBaseDataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PollsBaseDataFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only while this layout id yields this binding type.
        return (PollsBaseDataFragmentBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.polls_base_data_fragment, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static PollsBaseDataFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller adds the view.
        return (PollsBaseDataFragmentBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.polls_base_data_fragment, null, false, component);
    }

    /**
     * Wraps a view tree that already exists instead of inflating a new one, using the default
     * component.
     */
    public static PollsBaseDataFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PollsBaseDataFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout.
        return (PollsBaseDataFragmentBinding)ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.polls_base_data_fragment);
    }

    /**
     * Abstract, so the subclass can combine storing the model with its own change tracking; null
     * is accepted, per the annotation.
     */
    public abstract void setViewModel(@Nullable de.weldetia.zennolin.model.polls.PollBaseDataViewModel viewModel);

    public abstract void setActionHandler(@Nullable de.weldetia.zennolin.model.polls.PollBaseDataViewModel.ActionHandler actionHandler);

    /**
     * Returns the model last stored by the subclass, or null before any was set.
     */
    @Nullable
    public de.weldetia.zennolin.model.polls.PollBaseDataViewModel getViewModel() {
        return viewModel;
    }
}
