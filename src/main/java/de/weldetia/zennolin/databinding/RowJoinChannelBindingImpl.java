/*
 * Pushes a ChannelRowUIModel onto the row_join_channel views. setViewModel registers the model in
 * observable slot 0, marks bit 0 and requests a rebind, and an all-properties notification from
 * the model marks the same bit through onFieldChange. executeBindings then takes and clears the
 * mask. When bit 0 or the invalidateAll bit 2 is set, it reads every value from the model at once,
 * using the root view's context for the status icon and colour, and writes them all to the views.
 */
package de.weldetia.zennolin.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.appcompat.widget.AppCompatTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chats.channels.join.ChannelClickActionHandler;
import de.weldetia.zennolin.chats.channels.join.ChannelRowUIModel;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin_api.model.channel.Channel;

public class RowJoinChannelBindingImpl extends RowJoinChannelBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags;

  static {
    sIncludes = null;
    // The barrier has an id but no binding expression, so it is located through this id-to-slot
    // table and ends up in slot 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.barrier_icon, 6);
  }

  public RowJoinChannelBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots are mapped: 0 root llCompany, 1 logo, 2 badgeFederated, 3 title, 4 description,
    // 5 icon and 6 barrier.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private RowJoinChannelBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The root doubles as llCompany, so no separate root field is kept. One observable slot is
    // reserved for the view model.
    super(bindingComponent, root, 1
        , (ImageView) bindings[2]
        , (Barrier) bindings[6]
        , (AppCompatTextView) bindings[4]
        , (AppCompatImageView) bindings[5]
        , (ConstraintLayout) bindings[0]
        , (ChatImageView) bindings[1]
        , (SingleLineTextView) bindings[3]
        );
    this.mDirtyFlags = -1L;
    this.badgeFederated.setTag(null);
    this.description.setTag(null);
    this.icon.setTag(null);
    this.llCompany.setTag(null);
    this.logo.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Channel viewModelChannel = null;
    Drawable viewModelStatusIcon = null;
    String viewModelTitle = null;
    String viewModelDescriptionText = null;
    int viewModelStatusTextColor = 0;
    int viewModelBadgeFederatedVisibility = 0;
    ChannelRowUIModel viewModel = mViewModel;

    // Any pending bit in 0b101 refreshes all six values together. There are no per-property bits,
    // so a partial change still rereads everything.
    if ((dirtyFlags & 0b101L) != 0) {
        // With a null model the defaults reach the views: visibility 0 (View.VISIBLE), null texts,
        // drawable and channel, and colour 0 for the tint.
        if (viewModel != null) {
            // read viewModel.channel
            viewModelChannel = viewModel.getChannel();
            // read viewModel.getStatusIcon(context)
            viewModelStatusIcon = viewModel.getStatusIcon(getRoot().getContext());
            // read viewModel.title
            viewModelTitle = viewModel.getTitle();
            // read viewModel.descriptionText
            viewModelDescriptionText = viewModel.getDescriptionText();
            // read viewModel.getStatusTextColor(context)
            viewModelStatusTextColor = viewModel.getStatusTextColor(getRoot().getContext());
            viewModelBadgeFederatedVisibility = viewModel.getBadgeFederatedVisibility();
        }
    }
    if ((dirtyFlags & 0b101L) != 0) {
        this.badgeFederated.setVisibility(viewModelBadgeFederatedVisibility);
        TextViewBindingAdapter.setText(this.description, viewModelDescriptionText);
        ImageViewBindingAdapter.setImageDrawable(this.icon, viewModelStatusIcon);
        this.logo.setImageChatBinding(viewModelChannel);
        TextViewBindingAdapter.setText(this.title, viewModelTitle);
        // image tinting needs API level 21
        if (getBuildSdkInt() >= 21) {
            this.icon.setImageTintList(Converters.convertColorToColorStateList(viewModelStatusTextColor));
        }
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((ChannelRowUIModel) object, fieldId);
    }
    return false;
  }
  // fieldId 0 means that all properties of the observable changed
  private boolean onChangeViewModel(ChannelRowUIModel ViewModel, int fieldId) {
    // Only the all-properties id 0 counts; any other field id returns false and schedules nothing.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0b1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (359 == variableId) {
      setHandler((ChannelClickActionHandler) variable);
    }
    else if (922 == variableId) {
      setViewModel((ChannelRowUIModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores the handler without setting a dirty bit or requesting a rebind.
   */
  @Override
  public void setHandler(@Nullable ChannelClickActionHandler Handler) {
    this.mHandler = Handler;
  }

  @Override
  public void setViewModel(@Nullable ChannelRowUIModel ViewModel) {
    // Moves the slot-0 listener to the new model so its notifications reach onFieldChange, and
    // detaches it from the previous one.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0b1L;
    }
    notifyPropertyChanged(922);
    super.requestRebind();
  }

}
