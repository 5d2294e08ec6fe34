/*
 * Keeps the display settings screen in step with a DisplaySettingsUIModel. setUiModel and
 * onFieldChange only set bits in mDirtyFlags and request a rebind. Later, executeBindings takes
 * and clears those bits under the lock and sets only the texts whose masks match. The row
 * listeners are fixed lambdas that read mUiModel when a row is clicked, so they are attached once,
 * on the full rebind, and still reach any model set afterwards.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.settings.ui.display.model.DisplaySettingsUIModel;

/**
 * Binding of fragment_settings_display: each row shows its setting's value (a string resource of
 * uiModel) and opens the setting's sheet on a click.
 */
public class FragmentSettingsDisplayBindingImpl extends FragmentSettingsDisplayBinding {

    /**
     * Passed to mapBindings as null together with sViewsWithIds, so only the tagged bound views
     * fill the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Reads mUiModel when clicked rather than capturing it. A click before any model is set does
     * nothing, and a later setUiModel takes effect without re-attaching the listener.
     */
    private final View.OnClickListener darkModeListener = v -> {
        DisplaySettingsUIModel uiModel = mUiModel;
        if (uiModel != null) uiModel.showDarkModeDialog(v.getContext());
    };

    private final View.OnClickListener chatBadgeListener = v -> {
        DisplaySettingsUIModel uiModel = mUiModel;
        if (uiModel != null) uiModel.showChatBadgeDialog(v.getContext());
    };

    private final View.OnClickListener sortOrderListener = v -> {
        DisplaySettingsUIModel uiModel = mUiModel;
        if (uiModel != null) uiModel.showSortOrderDialog(v.getContext());
    };

    private final View.OnClickListener sortByListener = v -> {
        DisplaySettingsUIModel uiModel = mUiModel;
        if (uiModel != null) uiModel.showSortByDialog(v.getContext());
    };

    private final View.OnClickListener displayOrderListener = v -> {
        DisplaySettingsUIModel uiModel = mUiModel;
        if (uiModel != null) uiModel.showDisplayOrderDialog(v.getContext());
    };

    // Dirty bits: 0x1 darkModeStringRes, 0x2 chatBadgeSourceStringRes, 0x4 sortOrderStringRes,
    // 0x8 uiModel, 0x10 full rebind, 0x20 sortByStringRes, 0x40 displayOrderStringRes.
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and returns 11 slots, one per bound view, which the private
     * constructor casts into the fields.
     */
    public FragmentSettingsDisplayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    /**
     * Slot order follows the layout's tags, not the parameter order. For example, bindings[1] is
     * the dark mode row and bindings[3] the chat badge row. bindings[0] has no field of its own.
     */
    private FragmentSettingsDisplayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[8]
                , (LinearLayout) bindings[9]
                , (TextView) bindings[10]
                );
        ((View) bindings[0]).setTag(null);
        // Clearing each tag removes the marker mapBindings used to find the view, which frees the
        // tag for other use.
        this.rowChatBadge.setTag(null);
        this.rowDarkMode.setTag(null);
        this.rowSortOrder.setTag(null);
        this.textChatBadge.setTag(null);
        this.textDarkMode.setTag(null);
        this.textSortOrder.setTag(null);
        this.rowSortBy.setTag(null);
        this.textSortBy.setTag(null);
        this.rowDisplayOrder.setTag(null);
        this.textDisplayOrder.setTag(null);
        // setRootTag stores this binding on root, where DataBindingUtil.getBinding(root) finds it.
        setRootTag(root);
        // Sets only the full rebind bit, which every branch of executeBindings tests. The first
        // pass therefore sets all five texts and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags, since 0x10 alone already selects every branch.
            mDirtyFlags = 0x10L;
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
        if (BR.uiModel == variableId) {
            setUiModel((DisplaySettingsUIModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setUiModel(@Nullable DisplaySettingsUIModel UiModel) {
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized (this) {
            // Bit 0x8 is enough to refresh all five texts, since every text mask includes it. It
            // does not reattach the listeners.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.uiModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the model, is the only observed object; changes reported for any other slot are
        // ignored.
        if (localFieldId != 0) return false;
        synchronized (this) {
            // Each named property sets its own bit. BR._all sets 0x67, the union of the five
            // property bits. An unknown id returns false, so no rebind is requested.
            if (fieldId == BR.darkModeStringRes) mDirtyFlags |= 0x1L;
            else if (fieldId == BR.chatBadgeSourceStringRes) mDirtyFlags |= 0x2L;
            else if (fieldId == BR.sortOrderStringRes) mDirtyFlags |= 0x4L;
            else if (fieldId == BR.sortByStringRes) mDirtyFlags |= 0x20L;
            else if (fieldId == BR.displayOrderStringRes) mDirtyFlags |= 0x40L;
            else if (fieldId == BR._all) mDirtyFlags |= 0x67L;
            else return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means a change that arrives during this
            // pass sets fresh bits and triggers another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DisplaySettingsUIModel uiModel = mUiModel;
        // Mask 0x19 covers dark mode (0x1), uiModel (0x8) and the full rebind (0x10). For example,
        // after a darkModeStringRes change the flags are 0x1, and only this branch matches, since
        // 0x1 ANDed with 0x1a, 0x1c, 0x38 and 0x58 gives 0 each time.
        if ((dirtyFlags & 0x19L) != 0 && uiModel != null) {
            // An int passed to setText is looked up as a string resource, so the getter must
            // return a valid resource id.
            this.textDarkMode.setText(uiModel.getDarkModeStringRes());
        }
        if ((dirtyFlags & 0x1aL) != 0 && uiModel != null) {
            this.textChatBadge.setText(uiModel.getChatBadgeSourceStringRes());
        }
        if ((dirtyFlags & 0x1cL) != 0 && uiModel != null) {
            this.textSortOrder.setText(uiModel.getSortOrderStringRes());
        }
        // 0x38 is sortBy (0x20) plus uiModel and the full rebind. 0x58 below is displayOrder
        // (0x40) with the same two bits.
        if ((dirtyFlags & 0x38L) != 0 && uiModel != null) {
            this.textSortBy.setText(uiModel.getSortByStringRes());
        }
        if ((dirtyFlags & 0x58L) != 0 && uiModel != null) {
            this.textDisplayOrder.setText(uiModel.getDisplayOrderStringRes());
        }
        // Listeners are set only on the full rebind, because they read mUiModel themselves and
        // need no update when the model changes.
        if ((dirtyFlags & 0x10L) != 0) {
            this.rowDarkMode.setOnClickListener(darkModeListener);
            this.rowChatBadge.setOnClickListener(chatBadgeListener);
            this.rowSortOrder.setOnClickListener(sortOrderListener);
            this.rowSortBy.setOnClickListener(sortByListener);
            this.rowDisplayOrder.setOnClickListener(displayOrderListener);
        }
    }
}
