/*
 * Exposes the views of the voip test layout: four call control buttons, a status text, two WebRTC
 * SurfaceViewRenderer views for local and remote video, plus a barrier, a guideline and the
 * ConstraintLayout container. Static inflate and bind methods resolve to the fragment_voip_test
 * layout through ViewDataBinding, using the DataBindingUtil default component when none is given.
 * The binding declares no variables, so only these view fields are available to callers.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.webrtc.SurfaceViewRenderer;

public abstract class FragmentVoipTestBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Button buttonCall;

  @NonNull
  public final Button buttonCancelCall;

  @NonNull
  public final Button buttonReject;

  @NonNull
  public final Button buttonRespond;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final SurfaceViewRenderer videoViewLocal;

  @NonNull
  public final SurfaceViewRenderer videoViewRemote;

  /**
   * The parameters barrier4 and guideline4 carry the layout ids, while the fields drop the numeric
   * suffix.
   */
  protected FragmentVoipTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier4, Button buttonCall, Button buttonCancelCall, Button buttonReject, Button buttonRespond,
      ConstraintLayout container, Guideline guideline4, TextView tvStatus, SurfaceViewRenderer videoViewLocal,
      SurfaceViewRenderer videoViewRemote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier4;
    this.buttonCall = buttonCall;
    this.buttonCancelCall = buttonCancelCall;
    this.buttonReject = buttonReject;
    this.buttonRespond = buttonRespond;
    this.container = container;
    this.guideline = guideline4;
    this.tvStatus = tvStatus;
    this.videoViewLocal = videoViewLocal;
    this.videoViewRemote = videoViewRemote;
  }

  @NonNull
  public static FragmentVoipTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the component overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVoipTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component; the non-deprecated overloads reach this one with the default
   * component.
   */
  @Deprecated
  @NonNull
  public static FragmentVoipTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_voip_test, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentVoipTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_voip_test, null, false, component);
  }

  /**
   * Binds an existing view as this layout using the default component; the two-argument overload
   * performs the cast.
   */
  public static FragmentVoipTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVoipTestBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVoipTestBinding)ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.fragment_voip_test);
  }
}
