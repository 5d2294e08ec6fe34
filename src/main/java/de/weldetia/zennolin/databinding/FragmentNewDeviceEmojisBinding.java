/*
 * Declares the typed view references and bindable variables of the fragment_new_device_emojis
 * layout, together with factories that inflate it or bind an existing view. Two of the references,
 * header and emojiChain, are bindings of included layouts rather than plain views. The four
 * variables are read through the getters here. Their setters are abstract, so the implementing
 * subclass can record which parts changed and schedule a rebind before any view is updated.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.login.another_device.new_device.models.LoginDeviceActionHandler;
import de.weldetia.zennolin.start.login.another_device.new_device.models.NewDeviceUIModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.zennolin.messenger.zennolin_emojis.EmojisUIModel;

public abstract class FragmentNewDeviceEmojisBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnResend;

  /**
   * Nested binding for an included layout; the subclass pushes emojisModel into it and runs its
   * pending bindings at the end of its own pass.
   */
  @NonNull
  public final LoginEmojiChainViewBinding emojiChain;

  /**
   * Nested binding for the included header layout, which receives headerModel whenever a rebind
   * touches that variable.
   */
  @NonNull
  public final LoginHeaderBinding header;

  @NonNull
  public final MaterialTextView tvResendTimer;

  /**
   * The bindable fields are written only by the subclass setters; assigning them directly would
   * skip the dirty flags, and no rebind would follow.
   */
  @Bindable
  protected LoginHeaderUIModel headerModel;

  @Bindable
  protected NewDeviceUIModel newDeviceModel;

  @Bindable
  protected LoginDeviceActionHandler actionHandler;

  @Bindable
  protected EmojisUIModel emojisModel;

  /**
   * Takes the views already found by the subclass; _localFieldCount sets how many observed objects
   * can be registered, five for FragmentNewDeviceEmojisBindingImpl.
   */
  protected FragmentNewDeviceEmojisBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnCancel, MaterialButton btnResend,
      LoginEmojiChainViewBinding emojiChain, LoginHeaderBinding header,
      MaterialTextView tvResendTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnResend = btnResend;
    this.emojiChain = emojiChain;
    this.header = header;
    this.tvResendTimer = tvResendTimer;
  }

  @NonNull
  public static FragmentNewDeviceEmojisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNewDeviceEmojisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNewDeviceEmojisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under the given parent; with attachToRoot false the parent only supplies layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_new_device_emojis, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentNewDeviceEmojisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_new_device_emojis, null, false, component);
  }

  public static FragmentNewDeviceEmojisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewDeviceEmojisBinding bind(@NonNull View view, @Nullable Object component) {
    // Casting the result assumes the view came from fragment_new_device_emojis.
    return (FragmentNewDeviceEmojisBinding) ViewDataBinding.bind(component, view, R.layout.fragment_new_device_emojis);
  }

  /**
   * Each getter returns the last value passed to its setter, or null before any setter has run.
   */
  @Nullable
  public LoginHeaderUIModel getHeaderModel() {
    return headerModel;
  }

  @Nullable
  public NewDeviceUIModel getNewDeviceModel() {
    return newDeviceModel;
  }

  @Nullable
  public LoginDeviceActionHandler getActionHandler() {
    return actionHandler;
  }

  @Nullable
  public EmojisUIModel getEmojisModel() {
    return emojisModel;
  }

  public abstract void setHeaderModel(@Nullable LoginHeaderUIModel headerModel);

  public abstract void setNewDeviceModel(@Nullable NewDeviceUIModel newDeviceModel);

  public abstract void setActionHandler(@Nullable LoginDeviceActionHandler actionHandler);

  public abstract void setEmojisModel(@Nullable EmojisUIModel emojisModel);
}
