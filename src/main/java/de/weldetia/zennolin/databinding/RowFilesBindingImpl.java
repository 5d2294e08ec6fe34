/*
 * Fills one SCRowIcon file row from a FileUIListModel: description, title, enabled state, offline
 * badge, selection, trailing icon and leading image. Property callbacks from the model, and
 * setModel, OR bits into mDirtyFlags and request a rebind. executeBindings copies and clears the
 * bits under the lock and recomputes only the values whose masks overlap. Some properties set two
 * bits at once, so one callback can refresh two row properties. invalidateAll sets 0x800, which is
 * part of every mask.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.cloud.model.FileUIListModel;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;

public class RowFilesBindingImpl extends RowFilesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bits, guarded by this: 0x1 means the model was replaced. 0x2 through 0x200 are set by
     * individual model properties in markFieldDirty. 0x800 means all.
     */
    private long mDirtyFlags = -1L;

    public RowFilesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RowFilesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[0]
        );
        this.rowFile.setTag(null);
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
            // 2048 is 0x800, the all bit that every mask in executeBindings includes.
            mDirtyFlags = 2048L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return markFieldDirty((FileUIListModel) object, fieldId);
        }
        return false;
    }

    /**
     * Property 325 sets 0x102, which refreshes both the description (0x2) and the title (0x100).
     * Property 598 sets 0x204, which refreshes the description and the trailing icon. Properties
     * 378 and 541 share 0x200. Any unknown id returns false.
     */
    private boolean markFieldDirty(FileUIListModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 325) {
            synchronized (this) {
                mDirtyFlags |= 0x102L;
            }
            return true;
        } else if (fieldId == 598) {
            synchronized (this) {
                mDirtyFlags |= 0x204L;
            }
            return true;
        } else if (fieldId == 773) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 139) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 258) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 304) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 748) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 870) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 378) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 541) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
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
        FileUIListModel model = this.model;
        java.lang.String modelTitle = null;
        java.lang.String modelDescription = null;
        boolean modelOfflineAvailable = false;
        boolean modelEnabled = false;
        boolean modelSelected = false;
        int modelTrailingIcon = 0;

        if ((dirtyFlags & 0xfffL) != 0) {


            // The description depends on bits 0x1 to 0x10 plus 0x800. getSubtitle combines the
            // Context, the file, isParent, isSharedFiles and the chat name, so any of those
            // properties must trigger a recompute.
            if (((dirtyFlags & 0x81fL) != 0)) {
                File_Room modelFile = null;
                java.lang.String modelDescriptionInfo = null;
                boolean modelDescriptionDetailed = false;
                boolean modelDescriptionShortened = false;

                if (model != null) {
                    modelDescriptionDetailed = model.isParent();
                    modelFile = model.getFile();
                    modelDescriptionInfo = model.getChatName();
                    modelDescriptionShortened = model.isSharedFiles();
                }
                if (model != null) {
                    modelDescription = model.getSubtitle(getRoot().getContext(), modelFile,
                            modelDescriptionDetailed, modelDescriptionShortened, modelDescriptionInfo);
                }
            }

            if ((dirtyFlags & 0xa01L) != 0) {

                if (model != null) {
                    modelTrailingIcon = model.getMoreButtonIcon();
                }
            }
            if ((dirtyFlags & 0x901L) != 0) {

                if (model != null) {
                    modelTitle = model.getFileName();
                }
            }
            if ((dirtyFlags & 0x841L) != 0) {

                if (model != null) {
                    modelOfflineAvailable = model.getExistsLocal();
                }
            }
            if ((dirtyFlags & 0x821L) != 0) {

                if (model != null) {
                    modelEnabled = model.isEnabled();
                }
            }
            if ((dirtyFlags & 0xc01L) != 0) {

                if (model != null) {
                    model.getProgress();
                }
            }
            if ((dirtyFlags & 0x881L) != 0) {

                if (model != null) {
                    modelSelected = model.isSelected();
                }
            }
        }

        // Example: property 325 leaves dirtyFlags at 0x102. 0x102 & 0x81f = 0x2 and 0x102 & 0x901
        // = 0x100, so the description and title are set. The masks 0x821, 0x841, 0x801, 0x881 and
        // 0xa01 give 0, so the other setters are skipped.
        if ((dirtyFlags & 0x81fL) != 0) {

            this.rowFile.setDescription(modelDescription);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            this.rowFile.setEnabled(modelEnabled);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            this.rowFile.setOfflineAvailableBadge(modelOfflineAvailable);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            // The whole model is passed as the leading image under mask 0x801, so it is refreshed
            // only when the model object is replaced or everything is invalidated. A null model
            // passes null.
            this.rowFile.setLeadingImage(model);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            this.rowFile.setSelected(modelSelected);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            this.rowFile.setTitle(modelTitle);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            this.rowFile.setTrailingIconButton(modelTrailingIcon);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 536 is the id this binding uses for its model variable. Other ids return false.
        if (536 == variableId) {
            setModel((FileUIListModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable FileUIListModel Model) {
        // Moves observation in slot 0 to the new model and sets 0x1. That bit appears in every
        // mask, so every row property is recomputed on the next pass.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }
}
