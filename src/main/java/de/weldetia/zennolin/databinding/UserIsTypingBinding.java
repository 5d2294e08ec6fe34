/*
 * Holds the single text view of the typing indicator and offers two ways to get it. inflate
 * creates the layout anew, while bind wraps a view already inflated from that layout. Both use the
 * library's default binding component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of user_is_typing: the line telling who is typing in a chat.
 */
public abstract class UserIsTypingBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvIsTyping;

  protected UserIsTypingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvIsTyping) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvIsTyping = tvIsTyping;
  }

  @NonNull
  public static UserIsTypingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<UserIsTypingBinding>inflateInternal(inflater, de.weldetia.zennolin.R.layout.user_is_typing, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static UserIsTypingBinding bind(@NonNull View view) {
    // The view must come from the user_is_typing layout; the layout id tells the library which
    // binding to build for it.
    return (UserIsTypingBinding)bind(DataBindingUtil.getDefaultComponent(), view, de.weldetia.zennolin.R.layout.user_is_typing);
  }
}
