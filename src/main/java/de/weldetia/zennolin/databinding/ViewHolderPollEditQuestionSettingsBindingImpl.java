/*
 * Keeps the poll question settings row and a PollEditQuestionSettingsModel.ViewModel in sync in
 * both directions. setViewModel registers the model for change callbacks under local field 0. Each
 * callback lands in onViewModelFieldChange, which ORs a bit into dirtyFlags so the base class
 * schedules executeBindings. executeBindings snapshots and clears the flags under the lock, reads
 * only the model properties that the set bits need, then pushes them into the switch, the limit
 * input and its layout. User edits flow back through two inverse listeners that write isChecked
 * and the input text into the model; they are attached on the full rebind.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionSettingsModel;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

public class ViewHolderPollEditQuestionSettingsBindingImpl extends ViewHolderPollEditQuestionSettingsBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray idIndexMap;

  /**
   * Copies the switch state into the model whenever the switch reports a change. With no model
   * set, the change is dropped and only the view holds it.
   */
  private InverseBindingListener rowSwitchListener = new InverseBindingListener() {

    @Override
    public void onChange() {
      boolean rowSwitchchecked = rowSwitch.isChecked();

      PollEditQuestionSettingsModel.ViewModel viewModel = ViewHolderPollEditQuestionSettingsBindingImpl.this.viewModel;
      if (viewModel != null) {
        viewModel.setShowUnlimited(rowSwitchchecked);
      }
    }
  };

  /**
   * Writes the current text of the input into the model as a String on each text change. If the
   * model then reports a limit change, flag 0x8 makes executeBindings set that text back on
   * tvLimit.
   */
  private InverseBindingListener limitTextListener = new InverseBindingListener() {

    @Override
    public void onChange() {
      String tvLimitandroidTextAttrChanged = TextViewBindingAdapter.getTextString(tvLimit);
      PollEditQuestionSettingsModel.ViewModel viewModel = ViewHolderPollEditQuestionSettingsBindingImpl.this.viewModel;
      if (viewModel != null) {
        viewModel.setLimit(tvLimitandroidTextAttrChanged);
      }
    }
  };
  /**
   * All bits are set until the constructor calls invalidateAll, so hasPendingBindings reports pending work from the start.
   * Bits: 0x1 view model, 0x2 showUnlimited, 0x4 maxLength, 0x8 limit, 0x10 hideLimit, 0x20 full
   * rebind.
   */
  private long dirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout rootLayout;

  static {
    includedLayouts = null;
    // Places the three views without a binding expression in fixed slots 4 to 6 of the bindings
    // array. The constructor casts those slots to tvOptions, containerMain and spaceLimit.
    idIndexMap = new SparseIntArray();
    idIndexMap.put(R.id.tv_options, 4);
    idIndexMap.put(R.id.container_main, 5);
    idIndexMap.put(R.id.space_limit, 6);
  }

  public ViewHolderPollEditQuestionSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Collects the layout's views into a 7-slot array: slot 0 is the root, slots 1 to 3 are the
    // views whose tags the constructor clears, and slots 4 to 6 are those listed in idIndexMap.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, idIndexMap));
  }
  private ViewHolderPollEditQuestionSettingsBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The 1 is the count of observed fields. Local field 0 is the view model, which matches
    // updateRegistration in setViewModel and the only case in onFieldChange.
    super(bindingComponent, root, 1
        , (View) bindings[5]
        , (SCRowSwitch) bindings[1]
        , (Space) bindings[6]
        , (SC2TextInputLayout) bindings[2]
        , (TextInputEditText) bindings[3]
        , (MaterialTextView) bindings[4]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.rowSwitch.setTag(null);
    this.tilLimit.setTag(null);
    this.tvLimit.setTag(null);
    setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x20 alone selects every block in executeBindings, including the one-time listener setup.
      dirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any bit still set means executeBindings has views left to update.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only this id is accepted. For example, setVariable(922, m) calls setViewModel(m) and returns
    // true, while any other id returns false and leaves the model unchanged.
    if (922 == variableId) {
      setViewModel((PollEditQuestionSettingsModel.ViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PollEditQuestionSettingsModel.ViewModel viewModel) {
    // Moves the change-callback registration from any previous model to this one, so only the
    // current model can set dirty bits.
    updateRegistration(0, (PollEditQuestionSettingsModel.ViewModel) viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Notifies observers of this binding and then schedules executeBindings. Bit 0x1 is in every
    // mask there, so that pass rereads every model property.
    notifyPropertyChanged(922);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Only local field 0 is registered, so any other id falls through and returns false.
        return onViewModelFieldChange((PollEditQuestionSettingsModel.ViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onViewModelFieldChange(PollEditQuestionSettingsModel.ViewModel viewModel, int fieldId) {
    // Maps each model field id to the flag that executeBindings tests: 0 to 0x1 (reread
    // everything), 451 to 0x2, 42 to 0x4, and both 39 and 40 to 0x8. An unknown id marks nothing
    // and returns false. Returning true is what makes the base class schedule a rebind.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 451) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 42) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 39) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 40) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Swaps the flags out under the lock. A change reported while this pass runs therefore sets
    // fresh bits for the next pass instead of being wiped.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // With no model these defaults are pushed: false for the switch, 0 for the max length and null
    // for the text.
    String tvLimitandroidTextAttrChanged = null;
    boolean viewModelShowUnlimited = false;
    PollEditQuestionSettingsModel.ViewModel viewModel = this.viewModel;
    int viewModelMaxLength = 0;

    // 0x3f covers all six bits, so the reads are skipped only when nothing is dirty. Each mask
    // below is its own bit plus 0x1 and 0x20 (for example 0x25 = 0x20 | 0x4 | 0x1), so swapping
    // the model or a full rebind refreshes every view.
    if ((dirtyFlags & 0x3fL) != 0) {

            if (((dirtyFlags & 0x31L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.hideLimit
                        viewModel.getHideLimit();
                    }
            }

                if ((dirtyFlags & 0x25L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.maxLength
                            viewModelMaxLength = viewModel.getMaxLength();
                        }
                }
                if ((dirtyFlags & 0x23L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showUnlimited
                            viewModelShowUnlimited = viewModel.getShowUnlimited();
                        }
                }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.limit
                        tvLimitandroidTextAttrChanged = viewModel.getLimit();
                    }
            }
    }
    // Example: with flags 0x2 alone, 0x2 & 0x23 = 0x2, so the switch block runs; 0x2 & 0x29 = 0
    // and 0x2 & 0x25 = 0, so the text and the max length are left untouched.
    if ((dirtyFlags & 0x23L) != 0) {

        // The same showUnlimited value drives the checked state, the divider and
        // Databinder.setVisible on tilLimit.
        this.rowSwitch.setChecked(viewModelShowUnlimited);
        this.rowSwitch.setHasDivider(viewModelShowUnlimited);
        Databinder.setVisible(this.tilLimit, (boolean) (viewModelShowUnlimited));
    }
    // Runs only on the full rebind from invalidateAll, so each listener is attached once.
    if ((dirtyFlags & 0x20L) != 0) {

        this.rowSwitch.setCheckInverseBindingListener(rowSwitchListener);
        TextViewBindingAdapter.setTextWatcher(this.tvLimit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, limitTextListener);
    }
    if ((dirtyFlags & 0x25L) != 0) {

        // Runs for 0x4, 0x1 or 0x20, and passes 0 when there is no model.
        Databinder.setMaxLength(this.tilLimit, viewModelMaxLength);
    }
    if ((dirtyFlags & 0x29L) != 0) {

        // Runs for 0x8 (either limit field id), 0x1 or 0x20, and sets null text when there is no
        // model.
        TextViewBindingAdapter.setText(this.tvLimit, tvLimitandroidTextAttrChanged);
    }
  }
}
