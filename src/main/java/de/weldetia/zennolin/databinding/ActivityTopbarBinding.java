/*
 * Typed base binding for the top bar layout, holding its container, its toolbar and the bindable
 * app bar model whose title the subclass shows in the toolbar. The factories inflate or bind
 * activity_topbar with DataBindingUtil's default component. setAppBarModel is left to the
 * subclass, which stores the model and schedules the rebind, while getAppBarModel returns the last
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
 * Binding of activity_topbar (TopBarActivity): the toolbar, showing the app bar model of the
 * screen, and the container of the screen.
 */
public abstract class ActivityTopbarBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Null until setAppBarModel runs; the subclass writes this field before requesting a rebind, so
   * the next binding pass reads the new model.
   */
  @Bindable
  protected AppBarModel mAppBarModel;

  protected ActivityTopbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static ActivityTopbarBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityTopbarBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.activity_topbar, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityTopbarBinding bind(@NonNull View view) {
    return (ActivityTopbarBinding)bind(DataBindingUtil.getDefaultComponent(), view, de.weldetia.zennolin.R.layout.activity_topbar);
  }
}
