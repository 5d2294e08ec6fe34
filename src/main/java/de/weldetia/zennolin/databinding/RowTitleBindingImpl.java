/*
 * Holds the row_title binding state in a bit set and writes the row's title, description and click
 * handling only for the bits that changed. Each setter stores its value, sets its bit, fires a
 * property change and asks for a rebind. executeBindings later takes and clears the bits under the
 * lock and pushes the values into the views outside it. The model is not observed, so the row
 * updates only when a setter or invalidateAll runs.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import de.weldetia.zennolin.model.TitleModel;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

/**
 * Dirty bits: 0x1 model, 0x2 click listener, 0x4 everything. executeBindings writes a view only when its own
 * bit or 0x4 is set.
 */
public class RowTitleBindingImpl extends RowTitleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final ConstraintLayout mboundView0;
  /**
   * Starts with every bit set, so hasPendingBindings reports pending work before the first pass. The constructor
   * then narrows it to 0x4.
   */
  private long mDirtyFlags = -1L;

  public RowTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two view slots are mapped: index 0 is the root ConstraintLayout and index 1 is the
    // SCRowIcon.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private RowTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (SCRowIcon) bindings[1]
    );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tags that mapBindings used to locate these views; setRootTag then ties this
    // binding to the root view.
    this.mboundView0.setTag(null);
    this.rowTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Flags are cleared only at the start of executeBindings, so this stays true from any setter
      // until the next pass.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable field is registered and there is never a change
    // to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copying and clearing under the lock means a setter that runs during this pass sets its bit
      // again and gets a later pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TitleModel model = mModel;
    View.OnClickListener clickListener = mClickListener;
    String modelTitle = null;
    String modelDescription = null;
    boolean modelDescriptionNull = false;
    boolean clickListenerNotNull = false;
    String descriptionOrEmpty = null;

    // Mask 0x5 is the model bit or the full-invalidation bit. Example: if only setModel ran,
    // dirtyFlags is 0x1, so title and description are recomputed while the 0x6 click blocks are
    // skipped.
    if ((dirtyFlags & 0x5L) != 0) {
      // A null model leaves both title and description null, and the null description is then
      // shown as an empty string.
      if (model != null) {
        modelTitle = model.getTitle();
        modelDescription = model.getDescription();
      }
      modelDescriptionNull = modelDescription == null;
      if (modelDescriptionNull) {
        dirtyFlags |= 0x10L;
      } else {
        dirtyFlags |= 0x8L;
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {
      clickListenerNotNull = clickListener != null;
    }
    if ((dirtyFlags & 0x5L) != 0) {
      // a missing description is shown as an empty line
      descriptionOrEmpty = modelDescriptionNull ? "" : modelDescription;
    }

    if ((dirtyFlags & 0x6L) != 0) {
      // The root is focusable only while a listener is set, and setOnClick sets the clickable
      // state from the same flag, so passing null makes the row neither focusable nor clickable.
      this.mboundView0.setFocusable(clickListenerNotNull);
      ViewBindingAdapter.setOnClick(this.mboundView0, clickListener, clickListenerNotNull);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      this.rowTitle.setDescription(descriptionOrEmpty);
      this.rowTitle.setTitle(modelTitle);
    }
  }
  @Override
  public void setClickListener(@Nullable View.OnClickListener Handler) {
    this.mClickListener = Handler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // 359 must be the same id that setVariable accepts for the click listener.
    notifyPropertyChanged(359);
    super.requestRebind();
  }
  @Override
  public void setModel(@Nullable TitleModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // 536 must be the same id that setVariable accepts for the model.
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns true for the two known ids and false for any other id, with no state change. A value
    // of the wrong type throws ClassCastException at the cast.
    if (536 == variableId) {
      setModel((TitleModel) variable);
    }
    else if (359 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;

      return variableSet;
    }
    return variableSet;
  }
}
