/*
 * Maps the create-channel layout into twelve slots: the scroll view root in slot 0 and the eleven
 * form views, found by id, in slots 1 to 11. It then hands the form views to the parent. The
 * layout has no variables, so the only state is one dirty bit that invalidateAll sets and
 * executeBindings clears.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class FragmentCreateChannelBindingImpl extends FragmentCreateChannelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewsWithIds;

  /**
   * Starts at -1, so the binding counts as pending until its first executeBindings.
   */
  private long dirtyFlags = -1L;

  @NonNull
  private final ScrollView scrollView;

  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    // Each number is the slot mapBindings fills for that id, and it must match the index cast in
    // the constructor. Changing one without the other casts the wrong view.
    viewsWithIds.put(R.id.channel_name_layout, 1);
    viewsWithIds.put(R.id.channel_name, 2);
    viewsWithIds.put(R.id.channel_description, 3);
    viewsWithIds.put(R.id.channel_type, 4);
    viewsWithIds.put(R.id.channel_type_description, 5);
    viewsWithIds.put(R.id.password_layout, 6);
    viewsWithIds.put(R.id.password, 7);
    viewsWithIds.put(R.id.repeat_password_layout, 8);
    viewsWithIds.put(R.id.repeat_password, 9);
    viewsWithIds.put(R.id.create_button, 10);
    viewsWithIds.put(R.id.progress, 11);
  }

  public FragmentCreateChannelBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 12 is the slot count: the root plus the eleven ids above.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, viewsWithIds));
  }

  private FragmentCreateChannelBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextInputLayout) bindings[1]
        , (TextInputEditText) bindings[2]
        , (TextInputEditText) bindings[3]
        , (Spinner) bindings[4]
        , (TextView) bindings[5]
        , (TextInputLayout) bindings[6]
        , (TextInputEditText) bindings[7]
        , (TextInputLayout) bindings[8]
        , (TextInputEditText) bindings[9]
        , (MaterialButton) bindings[10]
        , (ProgressBar) bindings[11]
    );
    // The root scroll view is kept here because the parent has no field for it. Clearing its tag
    // removes the layout marker that mapBindings read.
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    setRootTag(root);
    // Sets the dirty bit and schedules the pass that clears it.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

}
