/*
 * Exposes the company info screen's five rows and its swipe refresh container as final fields. It
 * also keeps two bindable variables: the UI model whose name, member and expiry texts fill the
 * rows, and the action handler whose listeners the rows call. The setters are abstract; the
 * implementation stores each value, marks it dirty and observes the model. The getters return the
 * last value stored, which is null at first. inflate and bind both use the default binding
 * component.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.preferences.company.CompanyInfoFragment;
import de.zennolin.messenger.preferences.company.CompanyInfoUIModel;

public abstract class FragmentCompanyInfoBinding extends ViewDataBinding {
    @NonNull
    public final SCRowIcon rowLeave;

    @NonNull
    public final SCRowIcon rowMembers;

    @NonNull
    public final SCRowIcon rowMembershipExpiry;

    @NonNull
    public final SCRowIcon rowName;

    @NonNull
    public final SCRowIcon rowRoles;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @Bindable
    protected CompanyInfoUIModel mModel;

    /**
     * Holds the listeners the rows get on the next pass. A null handler leaves the rows without
     * click listeners.
     */
    @Bindable
    protected CompanyInfoFragment.CompanyActionHandler mHandler;

    /**
     * Receives the views from the implementation's slots in field order. The swipe refresh layout
     * passed last is the root.
     */
    protected FragmentCompanyInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SCRowIcon rowLeave, SCRowIcon rowMembers, SCRowIcon rowMembershipExpiry, SCRowIcon rowName,
            SCRowIcon rowRoles, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowLeave = rowLeave;
        this.rowMembers = rowMembers;
        this.rowMembershipExpiry = rowMembershipExpiry;
        this.rowName = rowName;
        this.rowRoles = rowRoles;
        this.swipeRefresh = swipeRefresh;
    }

    public abstract void setModel(@Nullable CompanyInfoUIModel model);

    @Nullable
    public CompanyInfoUIModel getModel() {
        return mModel;
    }

    public abstract void setHandler(@Nullable CompanyInfoFragment.CompanyActionHandler handler);

    @Nullable
    public CompanyInfoFragment.CompanyActionHandler getHandler() {
        return mHandler;
    }

    @NonNull
    public static FragmentCompanyInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentCompanyInfoBinding>inflateInternal(inflater, R.layout.fragment_company_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCompanyInfoBinding bind(@NonNull View view) {
        return (FragmentCompanyInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_company_info);
    }
}
