/*
 * Declares the typed view holder for the export-log bottom sheet layout sheet_export_log. It keeps
 * references to nine views of that layout and one bindable LogExportationDialogModel. Static
 * factories either inflate the layout or bind an existing view. Each factory without a component
 * argument forwards to its deprecated twin with DataBindingUtil's default component, and that twin
 * hands the work to ViewDataBinding. Storing the model and refreshing the views is left to a
 * subclass through the abstract setModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

import de.zennolin.messenger.log.export.LogExportationDialogModel;

public abstract class SheetExportLogBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnExport;

  @NonNull
  public final MaterialRadioButton btnExportCloud;

  @NonNull
  public final MaterialRadioButton btnExportLocal;

  @NonNull
  public final AppCompatCheckBox cbDelete;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MaterialDivider radioGroupDivider;

  @NonNull
  public final MaterialTextView tvDescription;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Starts null and is assigned by setModel; getModel returns it as is, so callers must handle a
   * null model.
   */
  @Bindable
  protected LogExportationDialogModel model;

  /**
   * Receives the views already looked up by the subclass and stores them unchanged in this fixed
   * parameter order. The binding component, root view and count of observed fields go straight to
   * ViewDataBinding.
   */
  protected SheetExportLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnExport, MaterialRadioButton btnExportCloud,
      MaterialRadioButton btnExportLocal, AppCompatCheckBox cbDelete,
      BottomSheetDragHandleView dragHandle, RadioGroup radioGroup,
      MaterialDivider radioGroupDivider, MaterialTextView tvDescription, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExport = btnExport;
    this.btnExportCloud = btnExportCloud;
    this.btnExportLocal = btnExportLocal;
    this.cbDelete = cbDelete;
    this.dragHandle = dragHandle;
    this.radioGroup = radioGroup;
    this.radioGroupDivider = radioGroupDivider;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  /**
   * SheetExportLogBindingImpl stores the model, observes it for property changes and schedules a
   * rebind; a null model is accepted.
   */
  public abstract void setModel(@Nullable LogExportationDialogModel model);

  @Nullable
  public LogExportationDialogModel getModel() {
    return model;
  }

  @NonNull
  public static SheetExportLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SheetExportLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates sheet_export_log through ViewDataBinding. When attachToRoot is true the new views
    // are added to root; otherwise root only supplies layout parameters.
    return ViewDataBinding.<SheetExportLogBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.sheet_export_log, root, attachToRoot, component);
  }

  @NonNull
  public static SheetExportLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SheetExportLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned views are detached and get no layout
    // parameters from a parent.
    return ViewDataBinding.<SheetExportLogBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.sheet_export_log, null, false, component);
  }

  public static SheetExportLogBinding bind(@NonNull View view) {
    // Wraps a view that already holds the sheet_export_log layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SheetExportLogBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind looks up the binding by layout id, so the cast expects a view inflated
    // from sheet_export_log.
    return (SheetExportLogBinding) bind(component, view, de.weldetia.zennolin.R.layout.sheet_export_log);
  }
}
