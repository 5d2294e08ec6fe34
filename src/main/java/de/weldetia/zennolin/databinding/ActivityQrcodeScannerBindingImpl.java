/*
 * Implements the scanner holder, whose only bound content is the included preview. The constructor
 * links that inner binding to this one with setContainedBinding. invalidateAll, hasPendingBindings
 * and executeBindings each pass through to the preview, so it is refreshed and reported as pending
 * together with this binding.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

/**
 * Slot 0 is the root, slot 1 the included preview, slot 2 the hint. Nothing is bound, so a pass
 * only runs the included preview's bindings.
 */
public class ActivityQrcodeScannerBindingImpl extends ActivityQrcodeScannerBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = new IncludedLayouts(3);
  @Nullable
  private static final SparseIntArray viewIds = null;
  static {
    // Index 0 is the root that holds the include. Its binding goes to slot 1 and is built from
    // layout_qr_scanner_preview. With viewIds null, the hint in slot 2 is found by tag.
    includedLayouts.setIncludes(0, new String[] {"layout_qr_scanner_preview"}, new int[] {1}, new int[] {R.layout.layout_qr_scanner_preview});
  }

  private long mDirtyFlags = -1L;

  public ActivityQrcodeScannerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
  }

  private ActivityQrcodeScannerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (LayoutQrScannerPreviewBinding) bindings[1]
        , (TextView) bindings[2]
        );
    ((View) bindings[0]).setTag(null);
    this.hint.setTag(null);
    setContainedBinding(this.scannerPreview);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    scannerPreview.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending if either this binding's mask is set or the preview reports pending bindings of its
    // own.
    return scannerPreview.hasPendingBindings();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs the preview's pass after this binding's mask is cleared. This binding writes nothing
    // itself.
    executeBindingsOn(scannerPreview);
  }
}
