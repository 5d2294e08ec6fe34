package de.weldetia.zennolin.chat.view_holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel;

/**
 * A row of the chat's message list. Its bubble reacts through the listeners of its ActionModel.
 */
public abstract class BaseChatMessageViewHolder extends BaseViewHolder<BaseChatMessageModel> {

  /**
   * The listeners a message bubble is bound to: click, long click, touch, its action button and
   * its menu button.
   */
  public static class ActionModel {
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private View.OnLongClickListener longClickListener;
    @Nullable
    private View.OnTouchListener touchListener;
    @Nullable
    public View.OnClickListener actionClickListener;
    @Nullable
    public View.OnClickListener menuClickListener;

    @Nullable
    public View.OnClickListener getClickListener() {
      return clickListener;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
      this.clickListener = clickListener;
    }

    @Nullable
    public View.OnLongClickListener getLongClickListener() {
      return longClickListener;
    }

    public void setLongClickListener(@Nullable View.OnLongClickListener longClickListener) {
      this.longClickListener = longClickListener;
    }

    @Nullable
    public View.OnTouchListener getTouchListener() {
      return touchListener;
    }

    public void setTouchListener(@Nullable View.OnTouchListener touchListener) {
      this.touchListener = touchListener;
    }
  }

  protected final ActionModel actionModel = new ActionModel();

  public BaseChatMessageViewHolder(@NonNull View itemView) {
    super(itemView);
  }
}
