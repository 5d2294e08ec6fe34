/*
 * Declares the typed holder for the login decision result layout: four views fixed at construction
 * and a bindable app bar model. It has single inflate and bind entry points that use
 * DataBindingUtil's default component. setAppBarModel is abstract, so the subclass decides how a
 * new model reaches the toolbar, and getAppBarModel just returns the stored field.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import de.zennolin.messenger.ui_models.AppBarModel;

/**
 * Binding of activity_login_decision_result (DecisionResultActivity): the toolbar, showing the app
 * bar model of the screen, the container of the screen and the accept and decline buttons.
 */
public abstract class ActivityLoginDecisionResultBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonAccept;

  @NonNull
  public final Button buttonDecline;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Stays null until setAppBarModel runs. The subclass assigns it after moving its change
   * listener.
   */
  @Bindable
  protected AppBarModel mAppBarModel;

  protected ActivityLoginDecisionResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonAccept, Button buttonDecline, FrameLayout fragmentContainer, MaterialToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAccept = buttonAccept;
    this.buttonDecline = buttonDecline;
    this.fragmentContainer = fragmentContainer;
    this.toolBar = toolBar;
  }

  public abstract void setAppBarModel(@Nullable AppBarModel appBarModel);

  @Nullable
  public AppBarModel getAppBarModel() {
    return mAppBarModel;
  }

  @NonNull
  public static ActivityLoginDecisionResultBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityLoginDecisionResultBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.activity_login_decision_result, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLoginDecisionResultBinding bind(@NonNull View view) {
    // The cast holds only when the view was inflated from activity_login_decision_result. The
    // layout id tells the base class which binding class to build.
    return (ActivityLoginDecisionResultBinding)bind(DataBindingUtil.getDefaultComponent(), view, de.weldetia.zennolin.R.layout.activity_login_decision_result);
  }
}
