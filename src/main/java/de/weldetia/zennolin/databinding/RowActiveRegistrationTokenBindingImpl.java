package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.ActiveRegistrationTokensAdapter;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.preferences.invite_user.TokenUIModel;

/**
 * Binds one active registration token row. The token supplies the SCRowIcon title and description,
 * and the action handler supplies the click listeners for the row and its trailing button.
 */
public class RowActiveRegistrationTokenBindingImpl extends RowActiveRegistrationTokenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final SCRowIcon mboundView1;

    /**
     * Dirty bits are 0x1 token replaced or wholly changed, 0x2 action handler, 0x4 token fields
     * 722, 213 or 912, 0x8 token field 435, and 0x40 full rebind. Starting at -1 sets every bit
     * until the constructor's invalidateAll narrows it to 0x40.
     */
    private long mDirtyFlags = -1L;

    public RowActiveRegistrationTokenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two binding slots: 0 is the root ConstraintLayout and 1 is the SCRowIcon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RowActiveRegistrationTokenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the token.
        super(bindingComponent, root, 1, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                );
        mboundView1 = (SCRowIcon) bindings[1];
        mboundView1.setTag(null);
        rowContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks every binding as dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask checked in executeBindings, so one rebind refreshes every
            // view.
            mDirtyFlags = 0x40l;
        }
        requestRebind();
    }

    /**
     * @return true if any binding is still marked as dirty.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets {@code variable} on the underlying Binding.
     *
     * @param variableId the {@code BR} variable identifier.
     * @param variable   the new value.
     * @return true if the variable update succeeded.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (536 == variableId) {
            setToken((TokenUIModel) variable);
        } else if (15 == variableId) {
            setActionHandler((ActiveRegistrationTokensAdapter.ActionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setToken(@Nullable TokenUIModel Model) {
        // Observes the new token as local field 0, so its property changes come back through
        // onFieldChange.
        updateRegistration(0, Model);
        this.mToken = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable ActiveRegistrationTokensAdapter.ActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2l;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the token registered in setToken.
                return this.onModelFieldChanged((TokenUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onModelFieldChanged(TokenUIModel object, int fieldId) {
        // Field id 0 means the whole token changed, so it gets the same bit as a newly set token
        // and every token-derived view rebinds.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 722) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 213) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 912) {
            synchronized (this) {
                mDirtyFlags |= 0x4l;
            }
            return true;
        }
        else if (fieldId == 435) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field
        TokenUIModel token = this.mToken;
        // field
        ActiveRegistrationTokensAdapter.ActionHandler actionHandler = this.mActionHandler;
        // variable
        String name = null;
        // variable
        String description = null;
        // variable
        View.OnClickListener mActionHandlerOnTrailingButtonClick = null;
        // variable
        View.OnClickListener mActionHandlerOnClickToken = null;

        // 0x49 = 0x40|0x8|0x1 drives the title, 0x45 = 0x40|0x4|0x1 the description, and 0x43 =
        // 0x40|0x2|0x1 the listeners.
        if ((dirtyFlags & 0x7fl) != 0) {
            if ((dirtyFlags & 0x49l) != 0) {
                    if (token != null) {
                        // read name
                        name = token.getKey();
                    }
            }
            if ((dirtyFlags & 0x45l) != 0) {
                    if (token != null) {
                        // read description
                        description = token.getSummary();
                    }
            }
        }
        // The listeners are built from both token and handler, so a change to either rebuilds
        // them. With a null handler, both listeners are set to null.
        if ((dirtyFlags & 0x43l) != 0) {
                if (actionHandler != null) {
                    // read mActionHandler::onTrailingButtonClick
                    mActionHandlerOnTrailingButtonClick = actionHandler.onTrailingButtonClick(token);
                    // read mActionHandler::onClick
                    mActionHandlerOnClickToken = actionHandler.onClick(token);
                }
        }

        if ((dirtyFlags & 0x45l) != 0) {
            this.mboundView1.setDescription(description);
        }
        if ((dirtyFlags & 0x43l) != 0) {
            this.mboundView1.setOnTrailingButtonClickListener(mActionHandlerOnTrailingButtonClick);
            this.rowContainer.setOnClickListener(mActionHandlerOnClickToken);
        }
        if ((dirtyFlags & 0x49l) != 0) {
            this.mboundView1.setTitle(name);
        }
    }
}
