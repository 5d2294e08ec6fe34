/*
 * Declares the typed holder for the chat layout: four view references fixed at construction, one
 * bindable app bar model, and static inflate and bind entry points that both use DataBindingUtil's
 * default component. setModel is abstract, so the subclass stores the model and schedules the
 * toolbar update. getModel only reads the stored field.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.zennolin.messenger.ui_models.AppBarModel;

/**
 * Binding of activity_chat (ChatActivity): the toolbar showing the app bar model, the chat's
 * container, the coordinator layout and its floating button.
 */
public abstract class ActivityChatBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FloatingActionButton floatingButton;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Written only through setModel in the subclass, and null until then. A null model leaves the
   * toolbar with a null title.
   */
  @Bindable
  protected AppBarModel mModel;

  protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, CoordinatorLayout coordinatorLayout,
      FloatingActionButton floatingButton, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.floatingButton = floatingButton;
    this.toolbar = toolbar;
  }

  public abstract void setModel(@Nullable AppBarModel model);

  @Nullable
  public AppBarModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must place the returned root
    // view itself, for example with setContentView.
    return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.activity_chat, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityChatBinding bind(@NonNull View view) {
    return (ActivityChatBinding)bind(DataBindingUtil.getDefaultComponent(), view, de.weldetia.zennolin.R.layout.activity_chat);
  }
}
