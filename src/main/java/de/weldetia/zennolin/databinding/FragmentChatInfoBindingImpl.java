/*
 * Keeps the chat info views in step with a model and an action handler. The setters and the
 * model's change callback only set bits in mDirtyFlags and request a rebind. Later,
 * executeBindings takes and clears those bits under the lock. It refreshes texts, icons and
 * visibilities when the model, a model property or a full pass is pending, and sets click
 * listeners when the handler or a full pass is pending. The model is observed through slot 0 and
 * the handler is not, so listeners that the handler changes later are picked up only after another
 * setActionHandler or invalidateAll.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;

/**
 * Binds the chat information page: the model's name, member count and row visibilities, and the
 * handler's click listeners. Any change of the model rebinds the whole page.
 */
public class FragmentChatInfoBindingImpl extends FragmentChatInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // progress_bar has no binding expression, so mapBindings finds it by its id and stores it
        // at index 12 of the bindings array.
        sViewsWithIds.put(R.id.progress_bar, 12);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the full-pass
     * bit.
     */
    private long mDirtyFlags = -1;

    public FragmentChatInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 23-slot array, indexing each view by its
        // binding tag or by its entry in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast picks a view by array index, and the order of the super arguments must match the
     * base constructor's parameters.
     */
    private FragmentChatInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: slot 0 is the chat info model.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            );
        ((android.view.View) bindings[0]).setTag(null);
        ((android.view.View) bindings[11]).setTag(null);
        // Clears the binding tags that mapBindings used to find these views; progressBar is left
        // alone because it was found by id.
        this.chatImage.setTag(null);
        this.chatName.setTag(null);
        this.membersRow.setTag(null);
        this.membersLabel.setTag(null);
        this.memberCount.setTag(null);
        this.editRow.setTag(null);
        this.inviteRow.setTag(null);
        this.notificationsRow.setTag(null);
        this.leaveRow.setTag(null);
        this.webhooksRow.setTag(null);
        this.collaboardsRow.setTag(null);
        this.archiveRow.setTag(null);
        this.flaggedRow.setTag(null);
        this.filesRow.setTag(null);
        this.favoriteRow.setTag(null);
        this.verifyRow.setTag(null);
        this.verificationBadge.setTag(null);
        this.signatureRow.setTag(null);
        this.signatureStatus.setTag(null);
        this.mapRow.setTag(null);
        // Stores this binding on the root view, so a later bind or getBinding on that view returns
        // it.
        setRootTag(root);
        // Until a model and a handler are set, this first full pass changes no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 means a full pass; 0x1 the model or one of its fields, 0x2 a new model,
                // 0x4 a new handler.
                mDirtyFlags = 0x8L;
        }
        // requestRebind schedules the pass instead of running it, so several setters called in a
        // row lead to a single executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left over from a setter, a model change or invalidateAll counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 138 and 15 are the same ids that the two setters report through notifyPropertyChanged.
        // Any other id returns false, and a value of the wrong type fails the cast with
        // ClassCastException.
        if (138 == variableId) {
            setChatInfoUiModel((de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel) variable);
        }
        else if (15 == variableId) {
            setActionHandler((de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChatInfoUiModel(@Nullable de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel ChatInfoUiModel) {
        // Moves observed slot 0 to the new model and drops the listener on the previous one;
        // passing null leaves nothing observed.
        updateRegistration(0, ChatInfoUiModel);
        this.mChatInfoUiModel = ChatInfoUiModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(138);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoActionHandler ActionHandler) {
        // The handler is not registered for observation, so only this setter or invalidateAll
        // rebinds its listeners.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable; any other slot returns false and
                // requests no rebind.
                return onChangeChatInfoUiModel((de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChatInfoUiModel(de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel ChatInfoUiModel, int fieldId) {
        // Every field of the model is shown somewhere on the page.
        synchronized(this) {
                // fieldId is ignored, so any property change marks the whole model step dirty, and
                // returning true makes the framework request a rebind.
                mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits under the lock means a setter that runs during this pass
        // sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once, so a setter racing with this pass takes effect in the next
        // pass.
        de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel chatInfoUiModel = mChatInfoUiModel;
        de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoActionHandler actionHandler = mActionHandler;

        // 0xb is 0x8|0x2|0x1. Example: after only setActionHandler the bits are 0x4, and 0x4 & 0xb
        // is 0, so texts and visibilities keep their values.
        if ((dirtyFlags & 0xbL) != 0 && chatInfoUiModel != null) {
            android.content.Context context = getRoot().getContext();
            int labelRes = chatInfoUiModel.getLabelMemberCount();
            boolean conversation = chatInfoUiModel.isConversation();
            int editAction = chatInfoUiModel.getDeleteAction();
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatName, chatInfoUiModel.getChatName());
            // A resource id of 0 or less means there is no label and gives an empty string instead
            // of a getString lookup.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.membersLabel, labelRes > 0 ? context.getString(labelRes) : "");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.memberCount, chatInfoUiModel.getMemberCountString());
            // A conversation is renamed, a channel edited and a broadcast renamed by its managers.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editRow,
                    conversation ? context.getString(R.string.rename) : editAction > 0 ? context.getString(editAction) : "");
            // A conversation always shows the edit row; any other chat follows the model's
            // settings visibility.
            this.editRow.setVisibility(conversation ? View.VISIBLE : chatInfoUiModel.getSettingsVisibility());
            // A broadcast's managers add receivers; a channel's members invite where they may.
            this.inviteRow.setVisibility(chatInfoUiModel.isBroadcast() ? chatInfoUiModel.getManagerVisibility() : chatInfoUiModel.getCanInviteVisibility());
            // The label offers the opposite of the current mute state.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notificationsRow,
                    context.getString(chatInfoUiModel.isMuted() ? R.string.chat_info_unmute : R.string.chat_info_mute));
            this.leaveRow.setVisibility(chatInfoUiModel.getChannelVisibility());
            this.webhooksRow.setVisibility(chatInfoUiModel.getWebhooksVisibility());
            this.collaboardsRow.setVisibility(chatInfoUiModel.getCollaboardVisibility());
            // Only a conversation gets the archive row.
            this.archiveRow.setVisibility(conversation ? View.VISIBLE : View.GONE);
            // A broadcast's messages are not flagged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.flaggedRow,
                    chatInfoUiModel.isBroadcast() ? "" : context.getString(R.string.chat_info_flagged_messages, chatInfoUiModel.getUnreadCommentsString()));
            this.flaggedRow.setVisibility(chatInfoUiModel.isBroadcast() ? View.GONE : View.VISIBLE);
            this.filesRow.setVisibility(chatInfoUiModel.getChatFilesVisibility());
            // A conversation or channel is pinned in the chat list; a broadcast is not.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.favoriteRow,
                    context.getString(chatInfoUiModel.isFavorite() ? R.string.nav_item_remove_set_favorite : R.string.nav_item_set_favorite));
            this.favoriteRow.setVisibility(chatInfoUiModel.isBroadcast() ? View.GONE : View.VISIBLE);
            // A conversation's partner is verified from here; the badge shows a verified key.
            this.verifyRow.setVisibility(chatInfoUiModel.getConversationVerificationVisibility());
            this.verificationBadge.setVisibility(chatInfoUiModel.getVerificationVisibility());
            // With icon 0 the badge keeps whatever image and tint it already had. The colour
            // getter returns a colour resource, which the context resolves.
            if (chatInfoUiModel.getVerificationIcon() != 0) {
                this.verificationBadge.setImageResource(chatInfoUiModel.getVerificationIcon());
                this.verificationBadge.setColorFilter(context.getColor(chatInfoUiModel.getVerificationIconColor()));
            }
            // The access signature's state in the theme colour it is shown in.
            this.signatureStatus.setText(chatInfoUiModel.getSignatureStatusRes());
            this.signatureStatus.setTextColor(de.zennolin.messenger.core.extensions.ui.AttributeExtensionsKt.getColorFromAttr(context, chatInfoUiModel.getSignatureStatusColor()));
            // The chat's image where it has one, else the placeholder.
            String imageUrl = chatInfoUiModel.getChatImageUrl();
            // A null or an empty URL both use the placeholder directly, without starting a Glide
            // load.
            if (imageUrl == null || imageUrl.isEmpty()) {
                this.chatImage.setImageResource(R.drawable.ic_chat_placeholder);
            } else {
                // Glide ties the request to the image view, and a later load into the same view
                // replaces this one.
                com.bumptech.glide.Glide.with(this.chatImage).load(imageUrl).placeholder(R.drawable.ic_chat_placeholder).into(this.chatImage);
            }
        }
        // 0xc is 0x8|0x4, so listeners are set on a full pass or a new handler but never on a
        // model change.
        if ((dirtyFlags & 0xcL) != 0 && actionHandler != null) {
            this.chatImage.setOnClickListener(actionHandler.getProfileImageClickListener());
            this.membersRow.setOnClickListener(actionHandler.getMembersClickListener());
            this.editRow.setOnClickListener(actionHandler.getEditClickListener());
            this.inviteRow.setOnClickListener(actionHandler.getInviteClickListener());
            this.notificationsRow.setOnClickListener(actionHandler.getOnNotificationsClicked());
            this.leaveRow.setOnClickListener(actionHandler.getLeaveClickListener());
            this.webhooksRow.setOnClickListener(actionHandler.getWebhooksClickListener());
            this.collaboardsRow.setOnClickListener(actionHandler.getCollaboardsClickListener());
            this.archiveRow.setOnClickListener(actionHandler.getOnArchiveClicked());
            this.filesRow.setOnClickListener(actionHandler.getFilesClickListener());
            this.flaggedRow.setOnClickListener(actionHandler.getFlaggedClickListener());
            this.favoriteRow.setOnClickListener(actionHandler.getFavoriteClickListener());
            this.verifyRow.setOnClickListener(actionHandler.getVerifyClickListener());
            this.signatureRow.setOnClickListener(actionHandler.getSignatureClickListener());
            // mapRow and signatureRow only get listeners here; no visibility is bound for them.
            this.mapRow.setOnClickListener(actionHandler.getMapClickListener());
        }
    }
}
