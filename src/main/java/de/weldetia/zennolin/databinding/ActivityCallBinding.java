/*
 * Declares the call screen binding: typed handles to its views, three bindable variables, and the
 * static factories that create it. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_call and casts
 * the result to this type. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). View fields are set once in the constructor, while the
 * variables are only read here and are written through the subclass's setters, which decide how a
 * change reaches the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.voip.model.ActionHandler;
import de.weldetia.zennolin.voip.model.CallViewModel;
import de.weldetia.zennolin.voip.ui.view.VoIPCallChronometer;
import de.weldetia.zennolin.voip.ui.view.VoIPVideoRenderer;

import org.webrtc.RendererCommon;

/**
 * Abstract so the variable setters, which must mark dirty state and schedule rebinding, can live
 * in the concrete implementation while callers hold only this type.
 */
public abstract class ActivityCallBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrierActions;
    @NonNull
    public final MaterialButton btnMicrophone;
    @NonNull
    public final MaterialButton btnSpeaker;
    @NonNull
    public final MaterialButton btnSwitchCamera;
    @NonNull
    public final MaterialButton btnVideoOff;
    @NonNull
    public final VoIPCallChronometer chronometer;
    @NonNull
    public final FloatingActionButton fabAccept;
    @NonNull
    public final FloatingActionButton fabDecline;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final ChatImageView ivAvatar;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final VoIPVideoRenderer videoViewLocal;
    @NonNull
    public final VoIPVideoRenderer videoViewRemote;
    /**
     * Holds whatever the last setViewModel call passed, and is null until then.
     */
    @Bindable
    protected CallViewModel viewModel;
    @Bindable
    protected ActionHandler actionHandler;
    @Bindable
    protected RendererCommon.ScalingType scalingType;

    /**
     * _localFieldCount is how many observable objects the subclass may watch; the views arrive
     * already located and cast by the subclass, in the order of this parameter list.
     */
    protected ActivityCallBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrierActions, MaterialButton btnMicrophone, MaterialButton btnSpeaker, MaterialButton btnSwitchCamera, MaterialButton btnVideoOff, VoIPCallChronometer chronometer, FloatingActionButton fabAccept, FloatingActionButton fabDecline, Guideline guidelineTop, ChatImageView ivAvatar, TextView tvName, VoIPVideoRenderer videoViewLocal, VoIPVideoRenderer videoViewRemote) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierActions = barrierActions;
        this.btnMicrophone = btnMicrophone;
        this.btnSpeaker = btnSpeaker;
        this.btnSwitchCamera = btnSwitchCamera;
        this.btnVideoOff = btnVideoOff;
        this.chronometer = chronometer;
        this.fabAccept = fabAccept;
        this.fabDecline = fabDecline;
        this.guidelineTop = guidelineTop;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.videoViewLocal = videoViewLocal;
        this.videoViewRemote = videoViewRemote;
    }

    @NonNull
    public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * root may be null; when attachToRoot is true the inflated tree is added to root, otherwise
     * root only supplies layout parameters.
     */
    @NonNull
    public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because activity_call maps to this binding class; the component is passed
        // on so binding adapters can be resolved from it.
        return (ActivityCallBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_call, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityCallBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_call, null, false, component);
    }

    /**
     * Attaches to a view tree inflated elsewhere from activity_call instead of inflating a new
     * one.
     */
    public static ActivityCallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCallBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityCallBinding) ViewDataBinding.bind(component, view, R.layout.activity_call);
    }

    @Nullable
    public RendererCommon.ScalingType getScalingType() {
        return this.scalingType;
    }

    /**
     * Abstract: the implementation decides whether setting this value marks anything dirty or
     * triggers a rebind.
     */
    public abstract void setScalingType(@Nullable RendererCommon.ScalingType scalingType);

    @Nullable
    public ActionHandler getActionHandler() {
        return this.actionHandler;
    }

    public abstract void setActionHandler(@Nullable ActionHandler actionHandler);

    @Nullable
    public CallViewModel getViewModel() {
        return this.viewModel;
    }

    public abstract void setViewModel(@Nullable CallViewModel viewModel);
}
