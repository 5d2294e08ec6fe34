package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_qrcode_scanner (UserVerifyActivity): the camera's preview with its overlay
 * (the included layout_qr_scanner_preview) and the line under it, which tells what to scan and
 * what a scan gave. The layout declares no variables.
 */
public abstract class ActivityQrcodeScannerBinding extends ViewDataBinding {
  @NonNull
  public final LayoutQrScannerPreviewBinding scannerPreview;

  @NonNull
  public final TextView hint;

  protected ActivityQrcodeScannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutQrScannerPreviewBinding scannerPreview, TextView hint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scannerPreview = scannerPreview;
    this.hint = hint;
  }

  @NonNull
  public static ActivityQrcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityQrcodeScannerBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.activity_qrcode_scanner, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityQrcodeScannerBinding bind(@NonNull View view) {
    return (ActivityQrcodeScannerBinding)bind(DataBindingUtil.getDefaultComponent(), view, de.weldetia.zennolin.R.layout.activity_qrcode_scanner);
  }
}
