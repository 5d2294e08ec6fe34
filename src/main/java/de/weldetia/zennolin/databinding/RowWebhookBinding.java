/*
 * Holds the name and URL text views of a webhook row together with its bindable
 * WebhookAdapterModel and click listener. A subclass implements the setters for both. The class's
 * only factory inflates row_webhook with the default component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.chat.webhooks.ui.list.WebhookAdapterModel;

/**
 * Holds the views of row_webhook: a webhook's name and its URL; a tap on the row runs the click
 * listener.
 */
public abstract class RowWebhookBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  @NonNull
  public final TextView url;

  @Bindable
  protected WebhookAdapterModel mModel;

  /**
   * Set through setOnClick; the subclass attaches it to the row's root view.
   */
  @Bindable
  protected View.OnClickListener mOnClick;

  protected RowWebhookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView name, TextView url) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.url = url;
  }

  public abstract void setModel(@Nullable WebhookAdapterModel model);

  @Nullable
  public WebhookAdapterModel getModel() {
    return mModel;
  }

  public abstract void setOnClick(@Nullable View.OnClickListener onClick);

  @Nullable
  public View.OnClickListener getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static RowWebhookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Type inference on inflateInternal supplies the return type, so no explicit cast appears;
    // attachToRoot decides whether root receives the view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_webhook, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
