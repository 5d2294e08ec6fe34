/*
 * Binds a chat message bubble layout to three variables: a message model, an answer model and an
 * action model that supplies click listeners. It also drives an included status layout, which
 * receives the message model. Each setter records a dirty bit and requests a rebind, and property
 * changes reported by the registered message and answer models set the same bits through
 * onFieldChange. executeBindings later takes and clears the bits under the object's lock and
 * refreshes only the view groups whose bits are set, then runs the included binding. invalidateAll
 * marks a full rebind of this binding and of the included one.
 */
package de.weldetia.zennolin.databinding;

import android.graphics.drawable.Drawable;
import android.text.method.MovementMethod;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;
import de.weldetia.zennolin.customs.databinding.Databinder;

public class ChatMessageBubbleIncludeBindingImpl extends ChatMessageBubbleIncludeBinding {

    /**
     * Describes the one included layout. Slot 19, the ImFlexboxLayout, contains
     * chat_message_status, whose binding lands in slot 22 of the 28-slot bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Views that mapBindings finds by resource id rather than by binding tag. These are the five
     * guidelines in slots 23 to 27.
     */
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(
                28);
        INCLUDES.setIncludes(
                19,
                new String[]{"chat_message_status"},
                new int[]{22},
                new int[]{de.weldetia.zennolin.R.layout.chat_message_status});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(de.weldetia.zennolin.R.id.guideline_top, 23);
        VIEWS_WITH_IDS.put(de.weldetia.zennolin.R.id.guideline_begin, 24);
        VIEWS_WITH_IDS.put(de.weldetia.zennolin.R.id.guideline_begin_text, 25);
        VIEWS_WITH_IDS.put(de.weldetia.zennolin.R.id.guideline_end, 26);
        VIEWS_WITH_IDS.put(de.weldetia.zennolin.R.id.guideline_end_text, 27);
    }

    /**
     * Kept as this class's own field, taken from slot 5 and shown or hidden by the username
     * placeholder flag.
     */
    @NonNull
    private final View viewUsernameSpacer;
    // One bit per binding expression that needs to be re-evaluated; all bits set until the first invalidateAll().
    private long dirtyFlags = -1;

    public ChatMessageBubbleIncludeBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                               @NonNull View root) {
        // mapBindings walks the root view and fills a 28-entry array with one slot per tagged
        // view, id-mapped view or included binding. The private constructor then casts each slot
        // to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, INCLUDES,
                VIEWS_WITH_IDS));
    }

    private ChatMessageBubbleIncludeBindingImpl(DataBindingComponent bindingComponent, View root,
                                                Object[] bindings) {
        super(bindingComponent, root, 4
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (de.weldetia.zennolin.customs.views.UIModelImageView) bindings[13]
                , (android.view.View) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView) bindings[11]
                , (androidx.constraintlayout.widget.Guideline) bindings[24]
                , (androidx.constraintlayout.widget.Guideline) bindings[25]
                , (androidx.constraintlayout.widget.Guideline) bindings[26]
                , (androidx.constraintlayout.widget.Guideline) bindings[27]
                , (androidx.constraintlayout.widget.Guideline) bindings[23]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[2]
                , (com.google.android.material.textview.MaterialTextView) bindings[18]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[16]
                , (com.google.android.material.textview.MaterialTextView) bindings[17]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (de.zennolin.messenger.core.ui.custom.ReactionsBadgeView) bindings[21]
                , (androidx.recyclerview.widget.RecyclerView) bindings[15]
                , (android.widget.Space) bindings[14]
                , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
                , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[6]
                , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[4]
                , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[3]
                , (de.weldetia.zennolin.customs.views.ImFlexboxLayout) bindings[19]
                , (ChatMessageStatusBinding) bindings[22]
                , (android.view.View) bindings[1]
        );
        // Each setTag(null) clears the tag that mapBindings used to find the view. The guideline
        // slots found by id get no such call.
        this.viewMessageBackground.setTag(null);
        this.ivWebhook.setTag(null);
        this.tvWebhook.setTag(null);
        this.tvUsername.setTag(null);
        this.viewUsernameSpacer = (android.view.View) bindings[5];
        this.viewUsernameSpacer.setTag(null);
        this.tvTime.setTag(null);
        this.ivForwarded.setTag(null);
        this.tvForwarded.setTag(null);
        this.answerBackground.setTag(null);
        this.answerSeparator.setTag(null);
        this.answerUsername.setTag(null);
        this.answerText.setTag(null);
        this.answerImage.setTag(null);
        this.spacerAnswer.setTag(null);
        this.rvFiles.setTag(null);
        this.liveLocationStopButton.setTag(null);
        this.liveLocationTitle.setTag(null);
        this.liveLocationStatus.setTag(null);
        this.vgMessageContainer.setTag(null);
        this.tvMessage.setTag(null);
        this.reactionsBadge.setTag(null);
        this.messageMainContentContainer.setTag(null);
        // Ties the included status binding to this one, tags the root, and marks everything dirty
        // so the first executeBindings fills every view.
        setContainedBinding(this.vgSubview);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing still rebinds every group, because 0x10 is in each mask
            // that executeBindings tests: 0x10 & 0x14, 0x10 & 0x11 and 0x10 & 0x12 are all
            // nonzero.
            dirtyFlags = 0x10L;
        }
        vgSubview.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included status binding counts too, even when this binding has no
        // dirty bits.
        return vgSubview.hasPendingBindings();
    }

    /** Bit 0: message; bit 1: answer; bit 2: action model; bit 4: full rebind. */
    @Override
    public void setMessage(@Nullable ChatMessageModel message) {
        // Moves the local field 0 listener from the previous message to the new one, so property
        // changes of the new model reach onFieldChange.
        updateRegistration(0, message);
        this.message = message;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // The ids passed to notifyPropertyChanged in the three setters are the same ids that
        // setVariable dispatches on.
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    public void setAnswer(@Nullable ChatMessageAnswerModel answer) {
        updateRegistration(1, answer);
        this.answer = answer;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public void setActionModel(@Nullable BaseChatMessageViewHolder.ActionModel actionModel) {
        // Unlike message and answer, the action model is not registered for change callbacks. It
        // is read again only after this setter runs or on a full rebind.
        this.actionModel = actionModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes a generic variable id to its typed setter, and a value of the wrong type fails
        // the cast with a ClassCastException. Unknown ids return false and change nothing.
        if (536 == variableId) {
            setMessage((ChatMessageModel) variable);
        } else if (44 == variableId) {
            setAnswer((ChatMessageAnswerModel) variable);
        } else if (17 == variableId) {
            setActionModel((BaseChatMessageViewHolder.ActionModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included status binding gets the same lifecycle owner.
        vgSubview.setLifecycleOwner(lifecycleOwner);
    }

    /** Any change of the message or the answer binds them again. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 || localFieldId == 1) {
            synchronized (this) {
                // For example, localFieldId 1 gives 1L << 1 = 0x2, the same bit that setAnswer
                // sets. Any other id reports no change.
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Copying and clearing under the lock means a setter that runs during this pass sets fresh
        // bits and requests another rebind, so its change is not lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        ChatMessageModel model = this.message;
        ChatMessageAnswerModel answerModel = this.answer;
        BaseChatMessageViewHolder.ActionModel action = this.actionModel;

        // For example, after only setAnswer the flags are 0x2. Then 0x2 & 0x14 and 0x2 & 0x11 are
        // zero, so only the answer block runs.
        if ((flags & 0x14L) != 0) {
            // A null action model clears all three listeners.
            this.messageMainContentContainer.setOnClickListener(action != null ? action.getClickListener() : null);
            this.messageMainContentContainer.setOnLongClickListener(action != null ? action.getLongClickListener() : null);
            this.tvMessage.setOnLongClickListener(action != null ? action.getLongClickListener() : null);
        }
        // With a null message this whole block is skipped, and these views keep whatever the last
        // non-null message set.
        if ((flags & 0x11L) != 0 && model != null) {
            ViewBindingAdapter.setBackground(this.viewMessageBackground, model.getBackgroundDrawable());
            // The webhook icon and the header text share one visibility value.
            int webhookVisibility = model.isWebhook() ? View.VISIBLE : View.GONE;
            this.ivWebhook.setVisibility(webhookVisibility);
            this.tvWebhook.setVisibility(webhookVisibility);
            TextViewBindingAdapter.setText(this.tvWebhook, model.getWebhookHeader());
            TextViewBindingAdapter.setText(this.tvUsername, model.getUsername());
            this.tvUsername.setVisibility(model.shouldShowSenderHeader() ? View.VISIBLE : View.GONE);
            this.viewUsernameSpacer.setVisibility(model.shouldShowUsernamePlaceholder() ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(this.tvTime, model.getTimeString());
            // The forwarded icon and label both follow getExtraVisibility, and the answer
            // background and its spacer both follow getAnswerVisibility.
            this.ivForwarded.setVisibility(model.getExtraVisibility());
            this.tvForwarded.setVisibility(model.getExtraVisibility());
            this.answerBackground.setVisibility(model.getAnswerVisibility());
            this.spacerAnswer.setVisibility(model.getAnswerVisibility());
            this.rvFiles.setVisibility(model.getFilesVisibility());
            this.liveLocationTitle.setVisibility(model.getLiveLocationVisibility());
            this.liveLocationStatus.setVisibility(model.getLiveLocationVisibility());
            TextViewBindingAdapter.setText(this.liveLocationStatus, model.getLiveLocationStatus());
            this.liveLocationStopButton.setVisibility(model.getOutgoingLiveLocationVisibility());
            this.vgMessageContainer.setTextRTL(model.isRtl());
            // setShowSlaveLeft receives true for any message that is not outgoing.
            this.vgMessageContainer.setShowSlaveLeft(!model.isOutgoing());
            TextViewBindingAdapter.setText(this.tvMessage, model.getDisplayText());
            this.tvMessage.setVisibility(model.getTextVisibility());
            this.tvMessage.setMovementMethod(model.getMovementMethod());
            this.reactionsBadge.setVisibility(model.getReactionsVisibility());
            this.reactionsBadge.setEmojis(model.getLikeEmoji());
            this.reactionsBadge.setReactionCount(model.getLikes());
            // The status layout gets the whole message model, but only when this block runs.
            this.vgSubview.setStatus(model);
        }
        if ((flags & 0x12L) != 0) {
            // A null answer clears both texts and hands null to the image view.
            TextViewBindingAdapter.setText(this.answerUsername, answerModel != null ? answerModel.getUsername() : null);
            TextViewBindingAdapter.setText(this.answerText, answerModel != null ? answerModel.getMarkdownText() : null);
            this.answerImage.setImageModel(answerModel);
        }
        // Runs the included binding's own pending bindings after this binding's views are set.
        executeBindingsOn(vgSubview);
    }
}
