/*
 * Creates or attaches the flagged-messages list binding. Every public overload ends in
 * inflateInternal or ViewDataBinding.bind with this layout id. The shorter forms supply the
 * default binding component, while the deprecated ones take the component explicitly as an Object.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;

/**
 * Binding for fragment_flagged_messages: the list of a chat's flagged messages as its root. It has no bindable variables.
 */
public abstract class FragmentFlaggedMessagesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView flaggedMessages;

  protected FragmentFlaggedMessagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView flaggedMessages) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flaggedMessages = flaggedMessages;
  }

  @NonNull
  public static FragmentFlaggedMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload, so both inflate paths share one inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static FragmentFlaggedMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFlaggedMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root still lends layout parameters to the new view; with true, the
    // view is also added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_flagged_messages, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFlaggedMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_flagged_messages, null, false, component);
  }

  /**
   * The view must be the root of a fragment_flagged_messages layout.
   */
  public static FragmentFlaggedMessagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFlaggedMessagesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when the view's layout matches this id, since the library then returns the
    // binding class registered for it.
    return (FragmentFlaggedMessagesBinding)ViewDataBinding.bind(component, view, R.layout.fragment_flagged_messages);
  }
}
