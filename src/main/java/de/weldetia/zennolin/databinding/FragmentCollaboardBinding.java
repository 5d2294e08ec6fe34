/*
 * Exposes the collaboard form's five views as final fields. It also keeps two bindable variables:
 * the view model that receives the typed text and the fragment that handles the submit button. The
 * setters are abstract; the implementation stores the value, marks it dirty and schedules a
 * rebind. The getters only return what was last stored, which is null before any set. inflate
 * creates the binding from the layout with the default binding component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.chat.collaboard.ui.add.CollaboardFragment;
import de.zennolin.messenger.chat.collaboard.ui.add.CollaboardViewModel;

/**
 * Holds the views of fragment_collaboard: a collaboard's name and link fields, each in its input
 * layout that shows its error, and the button that submits them.
 */
public abstract class FragmentCollaboardBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout collaboardNameInputLayout;

  @NonNull
  public final TextInputEditText collaboardNameTextInputEditText;

  @NonNull
  public final TextInputLayout collaboardLinkInputLayout;

  @NonNull
  public final TextInputEditText collaboardLinkTextInputEditText;

  @NonNull
  public final MaterialButton submitButton;

  /**
   * Stored by setViewModel and returned by getViewModel. It stays null until a view model is set.
   */
  @Bindable
  protected CollaboardViewModel mViewModel;

  /**
   * Stored by setFragment. The implementation reads it on the next binding pass, not at the moment
   * it is set.
   */
  @Bindable
  protected CollaboardFragment mFragment;

  /**
   * Takes the views the implementation found in the inflated layout. They are assigned once and
   * stay fixed for the binding's life.
   */
  protected FragmentCollaboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout collaboardNameInputLayout, TextInputEditText collaboardNameTextInputEditText,
      TextInputLayout collaboardLinkInputLayout, TextInputEditText collaboardLinkTextInputEditText,
      MaterialButton submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collaboardNameInputLayout = collaboardNameInputLayout;
    this.collaboardNameTextInputEditText = collaboardNameTextInputEditText;
    this.collaboardLinkInputLayout = collaboardLinkInputLayout;
    this.collaboardLinkTextInputEditText = collaboardLinkTextInputEditText;
    this.submitButton = submitButton;
  }

  public abstract void setViewModel(@Nullable CollaboardViewModel viewModel);

  @Nullable
  public CollaboardViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setFragment(@Nullable CollaboardFragment fragment);

  @Nullable
  public CollaboardFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentCollaboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_collaboard, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
