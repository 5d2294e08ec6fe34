/*
 * Declares the views of the channel advanced settings page as public final fields, plus a
 * protected model slot that the subclass fills. The constructor only stores what the subclass
 * passes in, so the values must come in the parameter order. setModel is left to the subclass, and
 * getModel returns the stored model or null before one is set. Two parse helpers turn the text of
 * numeric inputs into an int or a long with a fallback. The inflate and bind factories obtain the
 * concrete binding through the data binding library, either with its default component or with one
 * the caller passes.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chats.channels.create.ChannelModifierUIModel;
import de.weldetia.zennolin.customs.views.SubtextSwitch;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.core.ui.components.selection.selection_recycler.SelectionRecyclerView;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

/**
 * Holds the views of fragment_channel_advanced_settings, in the order
 * FragmentChannelAdvancedSettingsBindingImpl hands them over, and its one variable, the
 * {@link ChannelModifierUIModel}.
 */
public abstract class FragmentChannelAdvancedSettingsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView selectionSubtitle;

  @NonNull
  public final MaterialTextView selectionTitle;

  @NonNull
  public final View containerGeneral;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputEditText rotationMessagesInput;

  @NonNull
  public final TextInputEditText rotationTimeInput;

  /**
   * A ConstraintLayout Group, so changing its visibility applies to every view it references.
   */
  @NonNull
  public final Group megolmGroup;

  @NonNull
  public final MaterialTextView megolmHeader;

  @NonNull
  public final SelectionRecyclerView selectionRecyclerView;

  @NonNull
  public final Space spaceGeneral;

  @NonNull
  public final Spinner spinnerEncryptionType;

  @NonNull
  public final Spinner spinnerKeySharing;

  @NonNull
  public final SubtextSwitch encryptionSwitch;

  @NonNull
  public final SubtextSwitch keySharingSwitch;

  @NonNull
  public final SCRowSwitch messageInputSwitch;

  @NonNull
  public final SCRowSwitch messagesSwitch;

  @NonNull
  public final SC2TextInputLayout nameInputLayout;

  @NonNull
  public final MaterialTextView tvEncryptionType;

  @NonNull
  public final MaterialTextView tvKeySharing;

  @NonNull
  public final MaterialTextView tvRotateAfterMessages;

  @NonNull
  public final MaterialTextView tvRotateAfterTime;

  @NonNull
  public final SCRowIcon rowIcon;

  /**
   * Bindable, so getModel is the property that observers of the binding are notified about; the
   * subclass writes this field.
   */
  @Bindable
  protected ChannelModifierUIModel model;

  /**
   * The local field count goes straight to the base class; each remaining argument is stored in
   * the field of the same name.
   */
  protected FragmentChannelAdvancedSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView selectionSubtitle, MaterialTextView selectionTitle,
      View containerGeneral, ScrollView scrollView, TextInputEditText nameInput,
      TextInputEditText rotationMessagesInput, TextInputEditText rotationTimeInput,
      Group megolmGroup, MaterialTextView megolmHeader, SelectionRecyclerView selectionRecyclerView,
      Space spaceGeneral, Spinner spinnerEncryptionType, Spinner spinnerKeySharing,
      SubtextSwitch encryptionSwitch, SubtextSwitch keySharingSwitch,
      SCRowSwitch messageInputSwitch, SCRowSwitch messagesSwitch,
      SC2TextInputLayout nameInputLayout, MaterialTextView tvEncryptionType,
      MaterialTextView tvKeySharing, MaterialTextView tvRotateAfterMessages,
      MaterialTextView tvRotateAfterTime, SCRowIcon rowIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectionSubtitle = selectionSubtitle;
    this.selectionTitle = selectionTitle;
    this.containerGeneral = containerGeneral;
    this.scrollView = scrollView;
    this.nameInput = nameInput;
    this.rotationMessagesInput = rotationMessagesInput;
    this.rotationTimeInput = rotationTimeInput;
    this.megolmGroup = megolmGroup;
    this.megolmHeader = megolmHeader;
    this.selectionRecyclerView = selectionRecyclerView;
    this.spaceGeneral = spaceGeneral;
    this.spinnerEncryptionType = spinnerEncryptionType;
    this.spinnerKeySharing = spinnerKeySharing;
    this.encryptionSwitch = encryptionSwitch;
    this.keySharingSwitch = keySharingSwitch;
    this.messageInputSwitch = messageInputSwitch;
    this.messagesSwitch = messagesSwitch;
    this.nameInputLayout = nameInputLayout;
    this.tvEncryptionType = tvEncryptionType;
    this.tvKeySharing = tvKeySharing;
    this.tvRotateAfterMessages = tvRotateAfterMessages;
    this.tvRotateAfterTime = tvRotateAfterTime;
    this.rowIcon = rowIcon;
  }

  /**
   * The implementation is responsible for storing the model and scheduling a rebind.
   */
  public abstract void setModel(@Nullable ChannelModifierUIModel model);

  @Nullable
  public ChannelModifierUIModel getModel() {
    return model;
  }

  /** The number typed into a count or time field, or {@code current} where the text is none. */
  protected static int parse(String text, int current) {
    // Surrounding spaces are trimmed first, so " 42 " gives 42. Empty or non-numeric text such as
    // "" or "4x" throws NumberFormatException, and null text throws NullPointerException; both
    // return current. A value beyond the int range, such as "3000000000", also falls back to
    // current.
    try {
      return Integer.parseInt(text.trim());
    } catch (NumberFormatException | NullPointerException e) {
      return current;
    }
  }

  /** The number typed into a count or time field, or {@code current} where the text is none. */
  protected static long parse(String text, long current) {
    // Same rules as the int version, but the long range lets "3000000000" parse; only values
    // beyond the long range fall back to current.
    try {
      return Long.parseLong(text.trim());
    } catch (NumberFormatException | NullPointerException e) {
      return current;
    }
  }

  @NonNull
  public static FragmentChannelAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the variant that takes a component, passing the default one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChannelAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal's generic result takes this method's return type, so no cast is written.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_channel_advanced_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChannelAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller has to add the root view to a
    // parent itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChannelAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root view gets no layout parameters from a parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_channel_advanced_settings, null, false, component);
  }

  public static FragmentChannelAdvancedSettingsBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChannelAdvancedSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from fragment_channel_advanced_settings.
    return (FragmentChannelAdvancedSettingsBinding)ViewDataBinding.bind(component, view, R.layout.fragment_channel_advanced_settings);
  }
}
