/*
 * Declares the event details screen's views, a pull-to-refresh layout around a list, and holds an
 * event model and a handler that a subclass stores through its setters. The getters return
 * whatever was last set, or null before that.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsFragment;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;

/**
 * Binding for fragment_event_details: the event's rows (the event, then its invitations) in a list
 * that is pulled to refresh.
 */
public abstract class FragmentEventDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Kept only for callers to read back through getModel; the subclass's binding pass does not
   * apply it to any view.
   */
  @Bindable
  protected EventUIModel mModel;

  @Bindable
  protected EventDetailsFragment.EventDetailsHandler mHandler;

  protected FragmentEventDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Implementations store the model, mark it dirty and notify property observers of the change.
   */
  public abstract void setModel(@Nullable EventUIModel model);

  @Nullable
  public EventUIModel getModel() {
    return mModel;
  }

  public abstract void setHandler(@Nullable EventDetailsFragment.EventDetailsHandler handler);

  @Nullable
  public EventDetailsFragment.EventDetailsHandler getHandler() {
    return mHandler;
  }
}
