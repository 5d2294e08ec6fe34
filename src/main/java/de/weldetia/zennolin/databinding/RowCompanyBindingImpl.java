/*
 * Implements the company row: setViewModel stores the view model, sets dirty bit 0x1 and requests
 * a rebind. executeBindings then copies the model's title, description and company onto the two
 * text views and the logo view. No fields are observed, so changes made inside the view model
 * reach the views only when setViewModel or invalidateAll runs again. setVariable maps id 536 to
 * setViewModel.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.customs.views.CompanyImageView;
import de.weldetia.zennolin.room.encrypted.entities.FullCompany;
import de.zennolin.messenger.preferences.company.CompanyRowAdapter;

public class RowCompanyBindingImpl extends RowCompanyBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewIds = null;

  /**
   * Bit 0x1 is the view model and bit 0x2 a full refresh; the constructor's invalidateAll replaces
   * the -1 start value.
   */
  private long dirtyFlags = -1L;

  public RowCompanyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array has four slots: 0 is the item layout, 1 the logo, 2 the title and 3 the
    // description.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
  }

  private RowCompanyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    super(bindingComponent, root, 0
        , (MaterialTextView) bindings[3]
        , (CompanyImageView) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (MaterialTextView) bindings[2]
        );
    // Clears the tags that mapBindings used to locate these views.
    this.descriptionView.setTag(null);
    this.logoView.setTag(null);
    this.itemLayout.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    // Ensures the first pass writes all three views, even before any view model is set.
    invalidateAll();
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
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observable fields (local field count 0), so field change notifications never
    // cause a rebind.
    switch (localFieldId) {
        default:
            return false;
    }
  }

  @Override
  public void setViewModel(@Nullable CompanyRowAdapter.CompanyRowViewModel Model) {
    this.viewModel = Model;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Read and cleared under the lock, so a setter called during this pass flags the next pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    FullCompany viewModelCompany = null;
    final CompanyRowAdapter.CompanyRowViewModel viewModel = this.viewModel;
    String viewModelTitle = null;
    String viewModelDescription = null;

    // Runs for a view model change (0x1) or a full refresh (0x2). A null view model sends null
    // text and a null company to the views, clearing them.
    if ((dirtyFlags & 0x3L) != 0) {
        if (viewModel != null) {
            // read viewModel.title
            viewModelTitle = viewModel.getTitle();
            // read viewModel.company
            viewModelCompany = viewModel.getCompany();
            // read viewModel.description
            viewModelDescription = viewModel.getDescription();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.descriptionView, viewModelDescription);
      // The logo view takes the whole FullCompany object rather than a text or a resource id.
      this.logoView.setCompany(viewModelCompany);
      TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (536 == variableId) {
        setViewModel((CompanyRowAdapter.CompanyRowViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

}
