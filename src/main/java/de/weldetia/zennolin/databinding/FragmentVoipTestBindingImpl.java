/*
 * Concrete binding for the voip test layout: it maps ten views from the inflated tree into the
 * superclass fields and has no variables or observed fields. invalidateAll sets a single flag that
 * executeBindings clears without updating any view. After construction, hasPendingBindings reports
 * true only until the first binding pass runs.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.webrtc.SurfaceViewRenderer;

public class FragmentVoipTestBindingImpl extends FragmentVoipTestBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags = -1L;
    static {
        // No included layouts: nine views with ids fill slots 1 to 9, and the container root is
        // slot 0.
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(de.weldetia.zennolin.R.id.buttonCall, 1);
        viewsWithIds.put(de.weldetia.zennolin.R.id.buttonCancelCall, 2);
        viewsWithIds.put(de.weldetia.zennolin.R.id.buttonRespond, 3);
        viewsWithIds.put(de.weldetia.zennolin.R.id.buttonReject, 4);
        viewsWithIds.put(de.weldetia.zennolin.R.id.tvStatus, 5);
        viewsWithIds.put(de.weldetia.zennolin.R.id.guideline4, 6);
        viewsWithIds.put(de.weldetia.zennolin.R.id.barrier4, 7);
        viewsWithIds.put(de.weldetia.zennolin.R.id.videoViewRemote, 8);
        viewsWithIds.put(de.weldetia.zennolin.R.id.videoViewLocal, 9);
    }
    
    public FragmentVoipTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds));
    }
    private FragmentVoipTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so slots appear out of sequence:
        // buttonReject is slot 4 and buttonRespond slot 3, videoViewLocal slot 9 and
        // videoViewRemote slot 8, as set in viewsWithIds.
        super(bindingComponent, root, 0
            , (Barrier) bindings[7]
            , (Button) bindings[1]
            , (Button) bindings[2]
            , (Button) bindings[4]
            , (Button) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (Guideline) bindings[6]
            , (TextView) bindings[5]
            , (SurfaceViewRenderer) bindings[9]
            , (SurfaceViewRenderer) bindings[8]
            );
        // Only the root tag is cleared; the other views were found through the id map rather than
        // by tag.
        this.container.setTag(null);
        setRootTag(root);
        // invalidate target to run binder in next rebind
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is accepted and ignored, and success is reported.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound here; clearing the flag only ends the pending state.
            dirtyFlags = 0;
        }
    }

}
