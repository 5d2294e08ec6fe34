/*
 * Connects a PollEditQuestionFragment view model and action handler to the question editing
 * screen. The view model supplies the RecyclerView adapter, its item decoration and both button
 * titles, and the handler supplies the two click listeners. Each setter ORs in its bit and
 * requests a rebind. executeBindings then snapshots and clears the bits, reads only the group
 * whose mask matches, and writes that group to the views. The back button gets the negative
 * listener and the delete title; the continue button gets the positive listener and the done
 * title.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.polls.PollEditQuestionAdapter;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.fragments.polls.edit.PollEditQuestionFragment;

/**
 * Dirty bits: 0x1 is the action handler, 0x2 the view model and 0x4 a full rebind. onFieldChange always
 * returns false, so view model property changes never reach the views; only the two setters do.
 */
public class FragmentEditPollQuestionBindingImpl extends FragmentEditPollQuestionBinding  {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.bottom_element, 4);
    sViewsWithIds.put(R.id.guide_vertical_center, 5);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public FragmentEditPollQuestionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 6 is the size of the bindings array, which holds indexes 0 to 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentEditPollQuestionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, consistent with onFieldChange never reporting a change.
    super(bindingComponent, root, 0
        , (View) bindings[4]
        , (MaterialButton) bindings[2]
        , (MaterialButton) bindings[3]
        , (Guideline) bindings[5]
        , (RecyclerView) bindings[1]
        );
    this.btnProgressBack.setTag(null);
    this.btnProgressContinue.setTag(null);
    // Index 0 is the layout root, a ConstraintLayout, which the base class keeps no field for.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    // Sets the full-rebind bit, so the first executeBindings writes both groups even before any
    // variable is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is part of both masks, 0x5 and 0x6, so a full rebind runs every block.
        mDirtyFlags = 0x4L;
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
    // Variable id 15 stores the handler and 922 the view model. Any other id is rejected with
    // false.
    boolean variableSet = true;
    if (15 == variableId) {
      setActionHandler((PollEditQuestionFragment.ActionHandler) variable);
    }
    else if (922 == variableId) {
      setViewModel((PollEditQuestionFragment.ViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PollEditQuestionFragment.ViewModel viewModel) {
    // Bit 0x2 re-reads the adapter, the decoration and both titles together. With a null model the
    // adapter is cleared and both title ids become 0.
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(922);
    super.requestRebind();
  }
  @Override
  public void setActionHandler(@Nullable PollEditQuestionFragment.ActionHandler actionHandler) {
    // Bit 0x1 touches only the click listeners and leaves the adapter and titles as they were.
    this.actionHandler = actionHandler;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags under the lock before reading means a setter that runs during this pass
    // queues another rebind instead of losing its bit.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PollEditQuestionFragment.ActionHandler actionHandler = this.actionHandler;
    PollEditQuestionFragment.ViewModel viewModel = this.viewModel;
    int viewModelDeleteButtonTitle = 0;
    int viewModelDoneButtonTitle = 0;
    RecyclerView.ItemDecoration viewModelItemDecoration = null;
    PollEditQuestionAdapter viewModelAdapter = null;
    View.OnClickListener actionHandlerPositiveClickListener = null;
    View.OnClickListener actionHandlerNegativeClickListener = null;

    // Handler reads and button listeners share mask 0x5, so a pass with only the view-model bit
    // 0x2 leaves the listeners alone.
    if ((dirtyFlags & 0x5L) != 0) {

        if (actionHandler != null) {
            // read actionHandler.positiveClickListener
            actionHandlerPositiveClickListener = actionHandler.positiveClickListener;
            // read actionHandler.negativeClickListener
            actionHandlerNegativeClickListener = actionHandler.negativeClickListener;
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

        if (viewModel != null) {
            // read viewModel.adapter
            viewModelAdapter = viewModel.getAdapter();
            // read viewModel.deleteButtonTitle
            viewModelDeleteButtonTitle = viewModel.getDeleteButtonTitle();
            // read viewModel.itemDecoration
            viewModelItemDecoration = viewModel.getItemDecoration();
            // read viewModel.doneButtonTitle
            viewModelDoneButtonTitle = viewModel.getDoneButtonTitle();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {
        // A null handler leaves both listeners null and so clears both buttons' click listeners.
        this.btnProgressBack.setOnClickListener(actionHandlerNegativeClickListener);
        this.btnProgressContinue.setOnClickListener(actionHandlerPositiveClickListener);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        Databinder.setTextRes(this.btnProgressBack, viewModelDeleteButtonTitle);
        Databinder.setTextRes(this.btnProgressContinue, viewModelDoneButtonTitle);
        // The adapter is set before the decoration is passed on, so both are applied to the
        // RecyclerView in the same pass.
        this.recyclerView.setAdapter(viewModelAdapter);
            Databinder.setItemDecoration(this.recyclerView, viewModelItemDecoration);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
