/*
 * Declares the holder for the layout_qr_scanner_preview layout, which exposes a CameraX
 * PreviewView and a FocusShadowView overlay for callers to drive directly. It has no bindable
 * variable. The inflate overloads create the layout through ViewDataBinding.inflateInternal with
 * R.layout.layout_qr_scanner_preview, either under a parent or detached. The bind overloads wrap
 * an existing view of that layout, and both pass DataBindingUtil.getDefaultComponent() when no
 * component is given.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.qrcode.FocusShadowView;

public abstract class LayoutQrScannerPreviewBinding extends ViewDataBinding {
  @NonNull
  public final FocusShadowView overlay;

  @NonNull
  public final PreviewView preview;

  /**
   * The subclass passes slot 2 as overlay and slot 1 as preview.
   */
  protected LayoutQrScannerPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FocusShadowView overlay, PreviewView preview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overlay = overlay;
    this.preview = preview;
  }

  @NonNull
  public static LayoutQrScannerPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQrScannerPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the hierarchy is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_qr_scanner_preview, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutQrScannerPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQrScannerPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, without a parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_qr_scanner_preview, null, false, component);
  }

  public static LayoutQrScannerPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutQrScannerPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a layout_qr_scanner_preview hierarchy for the cast to hold.
    return (LayoutQrScannerPreviewBinding)ViewDataBinding.bind(component, view, R.layout.layout_qr_scanner_preview);
  }
}
