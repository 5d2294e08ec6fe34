/*
 * Fills the image crop binding. The constructor maps the inflated tree into a seven-slot array,
 * hands slots 1 to 6 to the superclass and keeps slot 0 as the root ConstraintLayout. There are no
 * variables or observed fields, so a binding pass only clears the dirty flags.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.canhub.cropper.CropImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class FragmentUploadPreviewImageCropBindingImpl extends FragmentUploadPreviewImageCropBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, so the six ids take slots 1 to 6. The superclass constructor takes
        // them in a different order, with apply and close coming from slots 5 and 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.crop_image_view, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.progressbar, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.rotate_left_button, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.rotate_right_button, 4);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.btn_apply, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.btn_close, 6);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts at -1 so the binding counts as pending. The constructor's invalidateAll sets 0x1, and
     * the first executeBindings resets it to 0.
     */
    private long dirtyFlags = -1L;

    public FragmentUploadPreviewImageCropBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes
                , sViewsWithIds));
    }

    private FragmentUploadPreviewImageCropBindingImpl(DataBindingComponent bindingComponent
            , View root, Object[] bindings) {
        // Passes 0 as localFieldCount because this binding observes nothing.
        super(bindingComponent, root, 0, (MaterialButton) bindings[5], (MaterialButton) bindings[6]
                , (CropImageView) bindings[1], (CircularProgressIndicator) bindings[2]
                , (MaterialButton) bindings[3], (MaterialButton) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag after mapping, then setRootTag ties the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Claims every variable id as set while storing nothing, because there is no variable
        // field to hold it.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
