/*
 * Declares the views and bound variables of the fragment_register_show_companies layout and the
 * static ways to get a binding for it. The constructor only stores view references handed in by a
 * concrete subclass. The setters are abstract, so the subclass decides how a new value is flagged
 * and applied, while the getters return the last stored value. Each inflate and bind overload ends
 * in an overload that takes a component and uses this layout's id.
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

import com.google.android.material.button.MaterialButton;

/**
 * Instances come from the static inflate and bind methods, since the constructor is protected and
 * the setters must be implemented by a subclass.
 */
public abstract class FragmentRegisterShowCompaniesBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton confirmButton;
    @NonNull
    public final MaterialButton loginInsteadButton;
    @NonNull
    public final MaterialButton showMoreButton;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineBegin;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;
    /**
     * The included header layout keeps its own binding, so the header model is passed to it
     * separately.
     */
    @NonNull
    public final de.weldetia.zennolin.databinding.LoginHeaderBinding header;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    // variables
    @Bindable
    protected de.weldetia.zennolin.start.login.models.LoginHeaderUIModel headerModel;
    /**
     * The bindable fields are protected so subclass setters can assign them; the getters below
     * only read them back.
     */
    @Bindable
    protected de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesUIModel companiesModel;
    @Bindable
    protected de.weldetia.zennolin.start.registration.companies.IRegistrationCompaniesActionHandler actionHandler;

    /**
     * The buttons arrive in the order confirm, login-instead, show-more. localFieldCount sizes the
     * per-field observation table in ViewDataBinding.
     */
    protected FragmentRegisterShowCompaniesBinding(Object bindingComponent, View root, int localFieldCount
        , com.google.android.material.button.MaterialButton btnConfirm
        , com.google.android.material.button.MaterialButton btnLoginInstead
        , com.google.android.material.button.MaterialButton btnShowMore
        , androidx.constraintlayout.widget.Guideline guidelineBegin
        , androidx.constraintlayout.widget.Guideline guidelineEnd
        , de.weldetia.zennolin.databinding.LoginHeaderBinding header
        , androidx.recyclerview.widget.RecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = btnConfirm;
        this.loginInsteadButton = btnLoginInstead;
        this.showMoreButton = btnShowMore;
        this.guidelineBegin = guidelineBegin;
        this.guidelineEnd = guidelineEnd;
        this.header = header;
        this.recyclerView = recyclerView;
    }

    public abstract void setCompaniesModel(@Nullable de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesUIModel companiesModel);
    @Nullable
    public de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesUIModel getCompaniesModel() {
        return companiesModel;
    }
    public abstract void setActionHandler(@Nullable de.weldetia.zennolin.start.registration.companies.IRegistrationCompaniesActionHandler actionHandler);
    @Nullable
    public de.weldetia.zennolin.start.registration.companies.IRegistrationCompaniesActionHandler getActionHandler() {
        return actionHandler;
    }
    public abstract void setHeaderModel(@Nullable de.weldetia.zennolin.start.login.models.LoginHeaderUIModel headerModel);
    @Nullable
    public de.weldetia.zennolin.start.login.models.LoginHeaderUIModel getHeaderModel() {
        return headerModel;
    }
    /**
     * The shorter overloads supply DataBindingUtil's default component.
     */
    @NonNull
    public static FragmentRegisterShowCompaniesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegisterShowCompaniesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * bind casts whatever ViewDataBinding.bind returns for this layout id to this type.
     */
    public static FragmentRegisterShowCompaniesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the layout and returns its binding; with attachToRoot false the view is not added
     * to root.
     */
    @Deprecated
    @NonNull
    public static FragmentRegisterShowCompaniesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_register_show_companies, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static FragmentRegisterShowCompaniesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_register_show_companies, null, false, component);
    }
    @Deprecated
    public static FragmentRegisterShowCompaniesBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentRegisterShowCompaniesBinding) ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.fragment_register_show_companies);
    }
}
