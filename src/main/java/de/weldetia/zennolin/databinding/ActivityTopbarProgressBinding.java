/*
 * Typed base binding for the top bar progress layout, holding its container, its toolbar and the
 * bindable app bar model whose title the subclass puts into the toolbar. The factories inflate or
 * bind activity_topbar_progress with DataBindingUtil's default component. setModel is left to the
 * subclass, which stores the model and schedules the rebind, while getModel returns the last
 * stored model.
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
 * Binding of activity_topbar_progress (TopbarProgressActivity): the toolbar, showing the app bar
 * model of the step, and the container of the step.
 */
public abstract class ActivityTopbarProgressBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Null until setModel runs; the subclass assigns this field before requesting a rebind, so the
   * binding pass reads the new model.
   */
  @Bindable
  protected AppBarModel mModel;

  protected ActivityTopbarProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.toolbar = toolbar;
  }

  public abstract void setModel(@Nullable AppBarModel model);

  @Nullable
  public AppBarModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityTopbarProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityTopbarProgressBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.activity_topbar_progress, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityTopbarProgressBinding bind(@NonNull View view) {
    return (ActivityTopbarProgressBinding)bind(DataBindingUtil.getDefaultComponent(), view, de.weldetia.zennolin.R.layout.activity_topbar_progress);
  }
}
