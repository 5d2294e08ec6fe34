/*
 * Declares the typed view handle for fragment_company_roles. inflate builds the layout from the
 * resource and bind wraps a view already built from it, both with the default component. The
 * concrete subclass supplies the list container.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public abstract class FragmentCompanyRolesBinding extends ViewDataBinding {
    /**
     * The container the roles go into, stored as given by the subclass constructor and fixed for
     * the binding's life.
     */
    @NonNull
    public final LinearLayout rolesList;

    protected FragmentCompanyRolesBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rolesList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rolesList = rolesList;
    }

    @NonNull
    public static FragmentCompanyRolesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentCompanyRolesBinding>inflateInternal(inflater, R.layout.fragment_company_roles, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCompanyRolesBinding bind(@NonNull View view) {
        // Delegates to the base bind with this layout's id, and casts the result to this type.
        return (FragmentCompanyRolesBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_company_roles);
    }
}
