/*
 * Keeps a webhook row's name and URL texts and its click listener in step with the current model
 * and listener. setModel registers the model for observation, so the model's own property changes
 * also mark the texts dirty, while setOnClick only marks the listener. executeBindings reads and
 * clears the flags under the lock and updates just the affected parts.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds a webhook row: the model's name and URL, kept up to date while the model changes, and
 * the row's click listener.
 */
public class RowWebhookBindingImpl extends RowWebhookBinding  {

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces that with the full-pass
     * bit.
     */
    private long mDirtyFlags = -1;

    public RowWebhookBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, root first, with no included layouts or id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private RowWebhookBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: slot 0 is the model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((android.view.View) bindings[0]).setTag(null);
        this.name.setTag(null);
        this.url.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 means a full pass; 0x1 a field of the model, 0x2 a new model, 0x4 a new
                // listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the model is recognised by id; the listener has to be set through setOnClick
        // directly.
        if (de.weldetia.zennolin.BR.model == variableId) {
            setModel((de.zennolin.messenger.chat.webhooks.ui.list.WebhookAdapterModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.zennolin.messenger.chat.webhooks.ui.list.WebhookAdapterModel Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(de.weldetia.zennolin.BR.model);
        super.requestRebind();
    }

    @Override
    public void setOnClick(@Nullable View.OnClickListener OnClick) {
        // The listener is not observed, and no property change is announced for it.
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.zennolin.messenger.chat.webhooks.ui.list.WebhookAdapterModel model = mModel;
        View.OnClickListener onClick = mOnClick;

        // 0xb is 0x1, 0x2 and 0x8: a model field change, a new model or a full pass. A null model
        // writes null to both texts, clearing what a previous model showed.
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, model != null ? model.getName() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.url, model != null ? model.getUrl() : null);
        }
        // 0xc is 0x4 or 0x8, so a model change alone, such as flags 0x2, leaves the listener as it
        // is; a null listener removes the current one.
        if ((dirtyFlags & 0xcL) != 0) {
            this.getRoot().setOnClickListener(onClick);
        }
    }
}
