/*
 * Declares the binding for a company row: a logo, a title and a description inside a
 * ConstraintLayout, plus one bindable CompanyRowViewModel. The subclass fills the public view
 * fields from the inflated layout. Callers create the binding through inflate or bind, all tied to
 * row_company, and then supply the row data with setViewModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.CompanyImageView;
import de.zennolin.messenger.preferences.company.CompanyRowAdapter;

public abstract class RowCompanyBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView descriptionView;

  @NonNull
  public final CompanyImageView logoView;

  /**
   * The row's root layout, found at binding index 0.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final MaterialTextView titleView;

  @Bindable
  protected CompanyRowAdapter.CompanyRowViewModel viewModel;

  /**
   * The parameter order is description, logo, item layout, title, and the subclass passes its
   * binding slots 3, 1, 0 and 2 in that order.
   */
  protected RowCompanyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView description, CompanyImageView logo, ConstraintLayout rlItem,
      MaterialTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionView = description;
    this.logoView = logo;
    this.itemLayout = rlItem;
    this.titleView = title;
  }

  public abstract void setViewModel(@Nullable CompanyRowAdapter.CompanyRowViewModel viewModel);

  @Nullable
  public CompanyRowAdapter.CompanyRowViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static RowCompanyBinding inflate(@NonNull LayoutInflater inflater
      ) {
    // Uses the default binding component and produces a view with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Every inflate path ends here, and the row_company layout id is what makes the cast hold.
    return (RowCompanyBinding)inflateInternal(inflater, R.layout.row_company, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static RowCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (RowCompanyBinding)inflateInternal(inflater, R.layout.row_company, null, false, bindingComponent);
  }

  public static RowCompanyBinding bind(@NonNull View view
      ) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowCompanyBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds an already inflated row_company view with an explicit component.
    return (RowCompanyBinding)bind(bindingComponent, view, R.layout.row_company);
  }
}
