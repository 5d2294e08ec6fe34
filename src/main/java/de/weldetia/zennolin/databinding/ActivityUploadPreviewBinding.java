/*
 * Typed base binding for the upload preview layout, holding its container, its toolbar and the
 * bindable app bar model whose title the subclass shows in the toolbar. The factories inflate or
 * bind activity_upload_preview with DataBindingUtil's default component. setAppBarModel is left to
 * the subclass, which stores the model and schedules the rebind, while getAppBarModel hands back
 * the last stored model.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import de.zennolin.messenger.ui_models.AppBarModel;

/**
 * Binding of activity_upload_preview (UploadPreviewActivity): the toolbar, showing the app bar model of the
 * screen, and the container of the screen.
 */
public abstract class ActivityUploadPreviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Null until setAppBarModel runs; the subclass writes it before requesting a rebind, so the
   * following binding pass sees the new model.
   */
  @Bindable
  protected AppBarModel mAppBarModel;

  protected ActivityUploadPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, MaterialToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.toolBar = toolBar;
  }

  public abstract void setAppBarModel(@Nullable AppBarModel appBarModel);

  @Nullable
  public AppBarModel getAppBarModel() {
    return mAppBarModel;
  }

  @NonNull
  public static ActivityUploadPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityUploadPreviewBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.activity_upload_preview, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityUploadPreviewBinding bind(@NonNull View view) {
    return (ActivityUploadPreviewBinding)bind(DataBindingUtil.getDefaultComponent(), view, de.weldetia.zennolin.R.layout.activity_upload_preview);
  }
}
