/*
 * Binds the content_fab layout without data binding. bind looks up the bottom bar container, the
 * container and the floating button among the root's descendants, and keeps the root itself as the
 * coordinator layout. inflate creates the view tree and then calls bind, so both paths fill the
 * same fields. A missing view stops construction with an exception that names its id.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;

/**
 * View binding of content_fab, the content that activity_fab includes: the screen's container,
 * the bottom bar's container and the floating action button.
 */
public final class ContentFabBinding implements ViewBinding {
  /**
   * The same object as coordinatorLayout; getRoot returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomBarContainer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FloatingActionButton floatingButton;

  private ContentFabBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bottomBarContainer, @NonNull FrameLayout container,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton floatingButton) {
    this.rootView = rootView;
    this.bottomBarContainer = bottomBarContainer;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.floatingButton = floatingButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that bind receives its own root. When
    // attachToParent is true, parent must not be null, because the root is added to it here.
    View root = inflater.inflate(R.layout.content_fab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFabBinding bind(@NonNull View rootView) {
    // The root's id is the include's (content) when activity_fab includes this layout.
    int id;
    // Each lookup stores its id first, so after a break the exception names the first view not
    // found; for example, it names the floating button when both containers exist.
    missingId: {
      id = R.id.bottom_bar_container;
      FrameLayout bottomBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarContainer == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root must itself be a CoordinatorLayout; any other root type fails this cast with a
      // ClassCastException rather than the missing-view exception.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.floating_button;
      FloatingActionButton floatingButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      return new ContentFabBinding((CoordinatorLayout) rootView, bottomBarContainer, container,
          coordinatorLayout, floatingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
