/*
 * Binds the share link screen. uiModel sets the create button's and the share info's visibility
 * and the url and date texts, while actions supplies what the two buttons do. The setters and
 * onFieldChange only set bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears the bits under the lock and runs the uiModel branch, the actions branch or both. The
 * click listeners capture the actions object, so they are rebuilt whenever actions changes.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.weldetia.zennolin.cloud.actions.ShareLinkActions;
import de.weldetia.zennolin.cloud.model.ShareLinkUIModel;

/**
 * Binding of fragment_share_link_info: the create button while the file has no link, else the
 * link's url, its creation date and the delete button.
 */
public class FragmentShareLinkInfoBindingImpl extends FragmentShareLinkInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // Dirty bits: 0x1 a uiModel property, 0x2 uiModel, 0x4 actions, 0x8 full rebind.
    private long mDirtyFlags = -1L;

    public FragmentShareLinkInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots. Slot 0 is the swipe refresh layout, which is also kept as a field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentShareLinkInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Button) bindings[1]
                , (Button) bindings[5]
                , (LinearLayout) bindings[2]
                , (SwipeRefreshLayout) bindings[0]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                );
        this.btnCreateLink.setTag(null);
        this.btnDeleteLink.setTag(null);
        this.shareInfo.setTag(null);
        this.swipeRefresh.setTag(null);
        this.tvCreatedOn.setTag(null);
        this.tvLinkUrl.setTag(null);
        setRootTag(root);
        // Sets only bit 0x8, which both masks in executeBindings contain, so the first pass binds
        // texts, visibilities and listeners.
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
        // 890 and 19 are the ids setUiModel and setActions pass to notifyPropertyChanged, so each
        // routes here to its setter; any other id returns false.
        if (890 == variableId) {
            setUiModel((ShareLinkUIModel) variable);
            return true;
        }
        if (19 == variableId) {
            setActions((ShareLinkActions) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setUiModel(@Nullable ShareLinkUIModel UiModel) {
        // Only uiModel is registered, as observed field 0; actions is never observed.
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(890);
        super.requestRebind();
    }

    @Override
    public void setActions(@Nullable ShareLinkActions Actions) {
        this.mActions = Actions;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every property change of the model sets the single bit 0x1, whatever fieldId names. Any
        // change therefore redoes all four uiModel-driven views.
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
        ShareLinkUIModel uiModel = mUiModel;
        ShareLinkActions actions = mActions;
        // 0xb covers the property bit (0x1), uiModel (0x2) and the full rebind (0x8). setActions
        // alone sets 0x4, which 0xb excludes, so the texts are not redone.
        if ((dirtyFlags & 0xbL) != 0 && uiModel != null) {
            // For example, hasUrl true makes the create button GONE, so it takes no space; the
            // share info follows its own visibility getter.
            this.btnCreateLink.setVisibility(uiModel.hasUrl() ? View.GONE : View.VISIBLE);
            this.shareInfo.setVisibility(uiModel.getShareInfoVisibility());
            // The adapter skips setting the text when it is unchanged.
            TextViewBindingAdapter.setText(this.tvLinkUrl, uiModel.getUrl());
            TextViewBindingAdapter.setText(this.tvCreatedOn, uiModel.getCreatedOn());
        }
        // 0xc covers actions (0x4) and the full rebind. A null actions removes both click
        // listeners.
        if ((dirtyFlags & 0xcL) != 0) {
            // The lambda captures the local actions, so a later setActions must rerun this branch,
            // which its 0x4 bit does.
            this.btnCreateLink.setOnClickListener(actions == null ? null : v -> actions.createLink());
            this.btnDeleteLink.setOnClickListener(actions == null ? null : v -> actions.deleteLink());
        }
    }
}
