/*
 * Pushes a BaseRowChatImageUIModel into a single SCRowIcon row: the subtitle becomes the
 * description, the image model becomes the leading image and the title becomes the title. setModel
 * and property callbacks from the model set bits in mDirtyFlags and request a rebind.
 * executeBindings copies and clears the bits under the lock, then refreshes only the row
 * properties whose masks match. invalidateAll sets bit 0x8, which belongs to every mask.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.adapter.BaseRowChatImageUIModel;
import de.weldetia.zennolin_api.interfaces.ChatImageModel;

public class RowFileShareBindingImpl extends RowFileShareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bits, guarded by this: 0x1 means the model was replaced, 0x2 is property 841, 0x4 is
     * property 870 and 0x8 means all.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final de.zennolin.messenger.core.ui.row.SCRowIcon rowIcon;

    public RowFileShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RowFileShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        // The root view itself is the SCRowIcon, so bindings[0] is the only mapped entry.
        this.rowIcon = (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[0];
        this.rowIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return markFieldDirty((BaseRowChatImageUIModel) object, fieldId);
        }
        return false;
    }

    /**
     * Property 841 sets 0x2, which matches mask 0xb and refreshes only the description. Property
     * 870 sets 0x4, which matches 0xd and refreshes only the title. Unknown ids return false and
     * leave the flags unchanged.
     */
    private boolean markFieldDirty(BaseRowChatImageUIModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 841) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 870) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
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
        BaseRowChatImageUIModel model = this.model;
        java.lang.String modelSubTitle = null;
        java.lang.String modelTitle = null;
        ChatImageModel modelImage = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // The leading image has no property bit of its own (mask 0x9), so it is re-read only
            // when the whole model changes or after invalidateAll.
            if (((dirtyFlags & 0x9L) != 0)) {

                if (model != null) {
                    // read model.previewImage
                    modelImage = model.getImageModel();
                }
            }


            if (((dirtyFlags & 0xdL) != 0)) {

                if (model != null) {
                    // read model.title
                    modelTitle = model.getTitle();
                }
            }
            if (((dirtyFlags & 0xbL) != 0)) {

                if (model != null) {
                    // read model.subTitle
                    modelSubTitle = model.getSubTitle();
                }
            }
        }
        // Example: a property 841 callback leaves dirtyFlags at 0x2. 0x2 & 0xb is nonzero while
        // 0x2 & 0x9 and 0x2 & 0xd are 0, so only setDescription runs. With a null model, each
        // setter receives null.
        if ((dirtyFlags & 0xbL) != 0) {

            this.rowIcon.setDescription(modelSubTitle);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.rowIcon.setLeadingImage(modelImage);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.rowIcon.setTitle(modelTitle);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 536 is this binding's model variable id. Any other id makes the method return false.
        if (536 == variableId) {
            setModel((BaseRowChatImageUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable BaseRowChatImageUIModel Model) {
        // Switches observation in slot 0 to the new model, then sets 0x1 so the title, subtitle
        // and image are all re-read on the next pass.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }
}
