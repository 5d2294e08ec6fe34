/*
 * Keeps the map screen's progress bar in step with its model, and runs the included map layout's
 * bindings as part of its own. Setting a model registers it as observable field 0, so both
 * replacing the model and later changes to its progressVisibility mark bit 0x1 and lead to a
 * rebind. Invalidation, the pending-binding check and the lifecycle owner are each passed on to
 * the included binding as well.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.chat.common.maps.view.model.MapboxMapUIModel;

/** Dirty bits: 0x1 model (and its progressVisibility), 0x4 all. */
public class FragmentMapViewMapboxBindingImpl extends FragmentMapViewMapboxBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    static {
        // Slot 0 is the root, 1 the progress bar, 2 the included map.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits under the root at index 0, takes slot 2 of the three-slot bindings
        // array, and is built from the mapbox_map layout.
        sIncludes.setIncludes(0, new String[]{"mapbox_map"}, new int[]{2}, new int[]{de.weldetia.zennolin.R.layout.mapbox_map});
    }

    private long mDirtyFlags = -1L;

    public FragmentMapViewMapboxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentMapViewMapboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, for the observed model.
        super(bindingComponent, root, 1, (MapboxMapBinding) bindings[2], (ProgressBar) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        mapboxMapBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included map binding counts as pending for this binding too.
        return mapboxMapBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (de.weldetia.zennolin.BR.model == variableId) {
            setModel((MapboxMapUIModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable MapboxMapUIModel Model) {
        // Moves the observation in slot 0 to the new model, which may be null, so only its
        // property changes reach onFieldChange from now on.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(de.weldetia.zennolin.BR.model);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mapboxMapBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && (fieldId == de.weldetia.zennolin.BR._all || fieldId == de.weldetia.zennolin.BR.progressVisibility)) {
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
        MapboxMapUIModel model = mModel;
        // 0x5 combines the model bit 0x1 and the full-rebind bit 0x4, so the visibility is written
        // after either one. With no model the bar is hidden.
        if ((dirtyFlags & 0x5L) != 0) {
            this.progressBar.setVisibility(model != null ? model.getProgressVisibility() : View.GONE);
        }
        // Runs on every pass, so the included map binding executes its own pending work each time
        // this one does.
        executeBindingsOn(mapboxMapBinding);
    }
}
