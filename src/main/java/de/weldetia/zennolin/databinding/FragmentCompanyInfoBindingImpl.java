/*
 * Fills the company info rows from the model and hooks them to the handler using four dirty bits.
 * The setters, invalidateAll and the model's change callback set these bits under the lock, and
 * executeBindings takes and clears them in one step. Each pass updates only the groups whose bits
 * are set: descriptions, click listeners or fixed titles. The model is observed as field 0, so a
 * property change on it rebinds the descriptions without a new setModel.
 */
package de.weldetia.zennolin.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.preferences.company.CompanyInfoFragment;
import de.zennolin.messenger.preferences.company.CompanyInfoUIModel;

/**
 * Binding of fragment_company_info: the company's name, members and membership end, and the rows
 * to its roles, to extending the membership and to leaving it.
 */
public class FragmentCompanyInfoBindingImpl extends FragmentCompanyInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No ids are mapped, so all six slots come from the layout's binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // Dirty bits: 0x1 a model property, 0x2 model, 0x4 handler, 0x8 full rebind.
    private long mDirtyFlags = -1L;

    public FragmentCompanyInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentCompanyInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order: slot 0 is the swipe refresh root, then 1 name, 2
        // members, 3 expiry, 4 roles, 5 leave. The 1 passed to super is the number of observed
        // fields, which is only the model.
        super(bindingComponent, root, 1
                , (SCRowIcon) bindings[5]
                , (SCRowIcon) bindings[2]
                , (SCRowIcon) bindings[3]
                , (SCRowIcon) bindings[1]
                , (SCRowIcon) bindings[4]
                , (SwipeRefreshLayout) bindings[0]
                );
        for (int i = 1; i <= 5; i++) ((View) bindings[i]).setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The setters pass these same ids to notifyPropertyChanged, so callbacks on this binding
        // learn which variable changed.
        if (536 == variableId) {
            setModel((CompanyInfoUIModel) variable);
        } else if (359 == variableId) {
            setHandler((CompanyInfoFragment.CompanyActionHandler) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setModel(@Nullable CompanyInfoUIModel Model) {
        // Moves the observation of field 0 to the new model before it is stored.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable CompanyInfoFragment.CompanyActionHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model, is observed. Any change to it sets 0x1, and returning
        // true requests a rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CompanyInfoUIModel model = mModel;
        CompanyInfoFragment.CompanyActionHandler handler = mHandler;
        // The member and expiry texts take the context of the root view.
        Context context = getRoot().getContext();
        // 0xb combines 0x1, 0x2 and 0x8: a model property change, a new model or a full pass. For
        // example, a property change alone gives 0x1, which passes here but fails the 0xc and 0x8
        // tests, so only the descriptions change. With a null model the descriptions stay as they
        // were.
        if ((dirtyFlags & 0xbL) != 0 && model != null) {
            this.rowName.setDescription(model.getName());
            this.rowMembers.setDescription(model.getMembersText(context));
            this.rowMembershipExpiry.setDescription(model.getMembershipExpiryText(context));
        }
        // 0xc is a new handler or a full pass. A null handler removes all three listeners.
        if ((dirtyFlags & 0xcL) != 0) {
            this.rowMembershipExpiry.setOnClickListener(handler == null ? null : handler.extendMembershipListener);
            this.rowRoles.setOnClickListener(handler == null ? null : handler.rolesListener);
            this.rowLeave.setOnClickListener(handler == null ? null : handler.leaveListener);
        }
        // The titles are fixed strings, so only a full pass sets them.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rowName.setTitle(R.string.company_name);
            this.rowMembers.setTitle(R.string.company_members);
            this.rowMembershipExpiry.setTitle(R.string.company_membership_expiry);
            this.rowRoles.setTitle(R.string.company_roles);
            this.rowLeave.setTitle(R.string.company_leave);
        }
    }
}
