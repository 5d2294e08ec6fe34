/*
 * Connects a PollEditAnswerFragment.ViewModel and ActionHandler to the answer-text editing views
 * through one long of dirty bits. Setters and view-model property notifications set bits and
 * request a rebind. executeBindings later snapshots and clears the bits under the lock, calls only
 * the view-model getters whose mask matches, then pushes those values into the views. Edits flow
 * the other way too: the switch and the limit field report user edits through inverse listeners
 * that call setHasAnswerLimit and setAnswerLimitFromText, and subject edits reach the view model's
 * onTextChanged through OnTextChangedImpl. Bit 0x1 stands for the view model, 0x2 for the handler,
 * 0x4, 0x8 and 0x10 for single properties, and 0x40 for a full rebind.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.fragments.polls.edit.PollEditAnswerFragment;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

public class FragmentEditPollAnswerTextBindingImpl extends FragmentEditPollAnswerTextBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.container_answer, 7);
    sViewsWithIds.put(R.id.til_subject, 8);
    sViewsWithIds.put(R.id.tv_label_settings, 9);
    sViewsWithIds.put(R.id.container_settings, 10);
    sViewsWithIds.put(R.id.space_limit, 11);
    sViewsWithIds.put(R.id.bottom_element, 12);
    sViewsWithIds.put(R.id.guide_vertical_center, 13);
  }
  // views
  @NonNull
  private final ScrollView mboundView0;
  // listeners
  private OnTextChangedImpl mViewModelJavaLangObjectSubjectAndroidUtilPatternsStringPatternsObjectEndsWithObject8;
  // Inverse Binding Event Handlers
  private InverseBindingListener rowSwitchListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean checked = rowSwitch.isChecked();
      PollEditAnswerFragment.ViewModel viewModel = mViewModel;
      if (viewModel != null) {
        viewModel.setHasAnswerLimit(checked);
      }
    }
  };
  /**
   * Passed as the attribute-changed listener of tvLimit's text watcher, so each change of the
   * limit text reaches setAnswerLimitFromText as a raw string.
   */
  private InverseBindingListener tvLimitListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.limit
      String viewModelLimit = TextViewBindingAdapter.getTextString(tvLimit);
      PollEditAnswerFragment.ViewModel viewModel = mViewModel;
      if (viewModel != null) {
        viewModel.setAnswerLimitFromText(viewModelLimit);
      }
    }
  };

  public FragmentEditPollAnswerTextBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 14 is the size of the bindings array: indexes 0 to 6 come from tags and 7 to 13 from
    // sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  /**
   * Each array slot is cast to the view type the base constructor expects at that position, for
   * example bindings[1] to tvSubject and bindings[4] to tvLimit.
   */
  private FragmentEditPollAnswerTextBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field: slot 0 is the view model, which onFieldChange routes to onViewModelFieldChanged.
    super(bindingComponent, root, 1
        , (View) bindings[12]
        , (MaterialButton) bindings[5]
        , (MaterialButton) bindings[6]
        , (View) bindings[7]
        , (View) bindings[10]
        , (Guideline) bindings[13]
        , (SCRowSwitch) bindings[2]
        , (Space) bindings[11]
        , (SC2TextInputLayout) bindings[3]
        , (SC2TextInputLayout) bindings[8]
        , (MaterialTextView) bindings[9]
        , (TextInputEditText) bindings[4]
        , (TextInputEditText) bindings[1]
        );
    // Clears the lookup tags that mapBindings used to find these views.
    this.btnProgressBack.setTag(null);
    this.btnProgressContinue.setTag(null);
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.rowSwitch.setTag(null);
    this.tilLimit.setTag(null);
    this.tvLimit.setTag(null);
    this.tvSubject.setTag(null);
    // Stores this binding on the root view, so a later bind or getBinding on that view returns
    // this instance.
    setRootTag(root);
    // Sets only the full-rebind bit 0x40 and schedules the first executeBindings. That pass writes
    // every view and attaches the inverse listeners.
    invalidateAll();
  }
  /**
   * Maps a view-model property notification to the narrowest dirty bit. For example, id 41 sets
   * 0x8, so the next pass matches only the 0x49 tests and updates just the switch, its divider and
   * the limit field's visibility. Id 0 sets 0x1, which every view-model mask contains. Ids 40 and
   * 39 share 0x10, which refreshes the limit text. Returning false for any other id tells
   * ViewDataBinding that no rebind is needed.
   */
  private boolean onViewModelFieldChanged(PollEditAnswerFragment.ViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 870) {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    else if (fieldId == 41) {
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    else if (fieldId == 40) {
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    else if (fieldId == 39) {
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. 0x40 is part of every mask in executeBindings, so this bit
        // alone makes every block run.
        mDirtyFlags = 0x40L;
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
    boolean variableSet = true;
    if (15 == variableId) {
      setActionHandler((PollEditAnswerFragment.ActionHandler) variable);
    }
    else if (922 == variableId) {
      setViewModel((PollEditAnswerFragment.ViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PollEditAnswerFragment.ViewModel ViewModel) {
    // Moves the property observer in local slot 0 from the previous view model to the new one, so
    // only the current model's notifications reach onViewModelFieldChanged.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x1 on its own re-reads every view-model getter, because each view-model mask includes
      // it.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(922);
    super.requestRebind();
  }
  @Override
  public void setActionHandler(@Nullable PollEditAnswerFragment.ActionHandler ActionHandler) {
    // The handler is not observed. Replacing it only rebinds the two button click listeners,
    // through bit 0x2.
    this.mActionHandler = ActionHandler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onViewModelFieldChanged((PollEditAnswerFragment.ViewModel) object, fieldId);
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Snapshotting and zeroing the flags under the lock means a setter that runs during this pass
    // sets fresh bits for the next pass instead of losing them.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PollEditAnswerFragment.ActionHandler actionHandler = mActionHandler;
    PollEditAnswerFragment.ViewModel viewModel = mViewModel;
    String viewModelLimit = null;
    OnTextChangedImpl viewModelJavaLangObjectSubjectAndroidUtilPatternsStringPatternsObjectEndsWithObject8 = null;
    String viewModelSubject = null;
    boolean viewModelLimitEnabled = false;
    View.OnClickListener actionHandlerBackClickListener = null;
    View.OnClickListener actionHandlerContinueClickListener = null;
    // Both title ids stay 0 when there is no view model, and 0 is then what Databinder.setTextRes
    // receives.
    int viewModelBackButtonTitle = 0;
    int viewModelContinueButtonTitle = 0;

    // With a null handler both listeners stay null, and the buttons' click listeners are cleared
    // below.
    if ((dirtyFlags & 0x42L) != 0) {
        if (actionHandler != null) {
            actionHandlerBackClickListener = actionHandler.primaryActionClickListener;
            actionHandlerContinueClickListener = actionHandler.saveClickListener;
        }
    }
    // 0x7d is the union of every view-model mask, so a pass with only bit 0x2 skips all view-model
    // reads.
    if ((dirtyFlags & 0x7dL) != 0) {

        if ((dirtyFlags & 0x49L) != 0) {
            if (viewModel != null) {
                viewModelLimitEnabled = viewModel.isHasAnswerLimit();
            }
        }
        // The button titles and the subject watcher have no property bit of their own. They
        // refresh only on 0x1 or 0x40.
        if ((dirtyFlags & 0x41L) != 0) {
            if (viewModel != null) {
                viewModelContinueButtonTitle = viewModel.getDoneTitle();
                // the listener stub is created once and reused for every view model
                if (this.mViewModelJavaLangObjectSubjectAndroidUtilPatternsStringPatternsObjectEndsWithObject8 == null) {
                    this.mViewModelJavaLangObjectSubjectAndroidUtilPatternsStringPatternsObjectEndsWithObject8 = new OnTextChangedImpl();
                }
                // Rebinding to another view model retargets the same stub, so tvSubject's watcher
                // always forwards to the latest model.
                viewModelJavaLangObjectSubjectAndroidUtilPatternsStringPatternsObjectEndsWithObject8 = this.mViewModelJavaLangObjectSubjectAndroidUtilPatternsStringPatternsObjectEndsWithObject8.withViewModel(viewModel);
                viewModelBackButtonTitle = viewModel.getDeleteOrCancelTitle();
            }
        }
        if ((dirtyFlags & 0x45L) != 0) {
            if (viewModel != null) {
                viewModelSubject = viewModel.getText();
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {
            if (viewModel != null) {
                viewModelLimit = viewModel.getAnswerLimitText();
            }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x42L) != 0) {
        this.btnProgressBack.setOnClickListener(actionHandlerBackClickListener);
        this.btnProgressContinue.setOnClickListener(actionHandlerContinueClickListener);
    }
    if ((dirtyFlags & 0x41L) != 0) {
        Databinder.setTextRes(this.btnProgressBack, viewModelBackButtonTitle);
        Databinder.setTextRes(this.btnProgressContinue, viewModelContinueButtonTitle);

        // Only the on-text-changed slot is filled. The before, after and attribute listeners are
        // null, so subject edits reach the model only through the stub.
        TextViewBindingAdapter.setTextWatcher(this.tvSubject, (TextViewBindingAdapter.BeforeTextChanged)null, viewModelJavaLangObjectSubjectAndroidUtilPatternsStringPatternsObjectEndsWithObject8, (TextViewBindingAdapter.AfterTextChanged)null, null);
    }
    if ((dirtyFlags & 0x49L) != 0) {
        // One value drives the checked state, the divider and the visibility passed for tilLimit,
        // so all three follow isHasAnswerLimit together.
        this.rowSwitch.setChecked(viewModelLimitEnabled);
            this.rowSwitch.setHasDivider(viewModelLimitEnabled);
        Databinder.setVisible(this.tilLimit, viewModelLimitEnabled);
    }
    // The inverse listeners are attached only on a full rebind. They read mViewModel each time
    // they fire, so replacing the view model needs no reattachment.
    if ((dirtyFlags & 0x40L) != 0) {
        this.rowSwitch.setCheckInverseBindingListener(rowSwitchListener);
            TextViewBindingAdapter.setTextWatcher(this.tvLimit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvLimitListener);
    }
    if ((dirtyFlags & 0x51L) != 0) {
        TextViewBindingAdapter.setText(this.tvLimit, viewModelLimit);
    }
    if ((dirtyFlags & 0x45L) != 0) {
        TextViewBindingAdapter.setText(this.tvSubject, viewModelSubject);
    }
  }
  // Listener Stub Implementations
  public static class OnTextChangedImpl implements TextViewBindingAdapter.OnTextChanged{
        private PollEditAnswerFragment.ViewModel value;

        public OnTextChangedImpl withViewModel(PollEditAnswerFragment.ViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
      this.value.onTextChanged(arg0, arg1, arg2, arg3);
    }
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
