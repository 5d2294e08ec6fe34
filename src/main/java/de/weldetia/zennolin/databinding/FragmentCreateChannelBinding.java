/*
 * Gives typed access to the create-channel form's views: name, description, type choice, the
 * password pair, the create button and a progress indicator. Four inflate overloads and two bind
 * overloads end in inflateInternal or ViewDataBinding.bind. Those without a component argument
 * fetch DataBindingUtil's default component and delegate to the deprecated forms that take one.
 * The class only stores the views; the subclass finds them in the inflated tree and passes them to
 * the constructor.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base binding for fragment_create_channel: the inputs of a new channel and its create button.
 */
public abstract class FragmentCreateChannelBinding extends ViewDataBinding {

  @NonNull
  public final TextInputLayout channelNameLayout;

  @NonNull
  public final TextInputEditText channelName;

  @NonNull
  public final TextInputEditText channelDescription;

  /**
   * The layout binds no values, so the binding never writes to the spinner or its description;
   * whoever holds the binding fills them.
   */
  @NonNull
  public final Spinner channelType;

  @NonNull
  public final TextView channelTypeDescription;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout repeatPasswordLayout;

  @NonNull
  public final TextInputEditText repeatPassword;

  @NonNull
  public final MaterialButton createButton;

  @NonNull
  public final ProgressBar progress;

  /**
   * The eleven views are plain positional arguments with no id check. Their order must match the
   * order in which the subclass passes its mapped slots, or a field gets a view of another role or
   * the cast fails.
   */
  protected FragmentCreateChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout channelNameLayout,
      TextInputEditText channelName,
      TextInputEditText channelDescription,
      Spinner channelType,
      TextView channelTypeDescription,
      TextInputLayout passwordLayout,
      TextInputEditText password,
      TextInputLayout repeatPasswordLayout,
      TextInputEditText repeatPassword,
      MaterialButton createButton,
      ProgressBar progress) {
    // _localFieldCount is the number of observable fields the subclass watches; this subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.channelNameLayout = channelNameLayout;
    this.channelName = channelName;
    this.channelDescription = channelDescription;
    this.channelType = channelType;
    this.channelTypeDescription = channelTypeDescription;
    this.passwordLayout = passwordLayout;
    this.password = password;
    this.repeatPasswordLayout = repeatPasswordLayout;
    this.repeatPassword = repeatPassword;
    this.createButton = createButton;
    this.progress = progress;
  }

  @NonNull
  public static FragmentCreateChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_create_channel, root, attachToRoot, component);
  }

  /**
   * Uses the default component and routes through the two-argument overload, which inflates
   * without a parent.
   */
  @NonNull
  public static FragmentCreateChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the layout params of the layout's root are
    // not applied until a caller adds the view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_create_channel, null, false, component);
  }

  public static FragmentCreateChannelBinding bind(@NonNull View view) {
    // Uses the default component, so one installed with DataBindingUtil.setDefaultComponent
    // applies here too.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreateChannelBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout rather than inflating a new one.
    return (FragmentCreateChannelBinding) ViewDataBinding.bind(component, view, R.layout.fragment_create_channel);
  }
}
