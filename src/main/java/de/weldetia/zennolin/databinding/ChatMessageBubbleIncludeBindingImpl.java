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

import de.weldetia.zennolin.adapter.FilesAdapter;
import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;
import de.weldetia.zennolin.customs.databinding.Databinder;

public class ChatMessageBubbleIncludeBindingImpl extends ChatMessageBubbleIncludeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        // 28 is the total number of views in the bindings array. The layout at index 19 contains
        // the included chat_message_status, which is stored at index 22.
        INCLUDES = new ViewDataBinding.IncludedLayouts(
                28);
        INCLUDES.setIncludes(
                19,
                new String[]{"chat_message_status"},
                new int[]{22},
                new int[]{de.weldetia.zennolin.R.layout.chat_message_status});
        // Indices 23–27 are guidelines found only by id. They are never bound to expressions.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(de.weldetia.zennolin.R.id.guideline_top, 23);
        VIEWS_WITH_IDS.put(de.weldetia.zennolin.R.id.guideline_begin, 24);
        VIEWS_WITH_IDS.put(de.weldetia.zennolin.R.id.guideline_begin_text, 25);
        VIEWS_WITH_IDS.put(de.weldetia.zennolin.R.id.guideline_end, 26);
        VIEWS_WITH_IDS.put(de.weldetia.zennolin.R.id.guideline_end_text, 27);
    }

    @NonNull
    private final View viewUsernameSpacer;
    // One bit per binding expression that needs to be re-evaluated; all bits set until the first invalidateAll().
    private long dirtyFlags = -1;

    public ChatMessageBubbleIncludeBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                               @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, INCLUDES,
                VIEWS_WITH_IDS));
    }

    private ChatMessageBubbleIncludeBindingImpl(DataBindingComponent bindingComponent, View root,
                                                Object[] bindings) {
        // 4 is the number of observable slots, matching cases 0–3 in onFieldChange().
        super(bindingComponent, root, 4
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (de.weldetia.zennolin.customs.views.UIModelImageView) bindings[13]
                , (android.view.View) bindings[10]
                , (androidx.emoji.widget.EmojiAppCompatTextView) bindings[12]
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
                , (androidx.emoji.widget.EmojiAppCompatTextView) bindings[20]
                , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[6]
                , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[4]
                , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[3]
                , (de.weldetia.zennolin.customs.views.ImFlexboxLayout) bindings[19]
                , (ChatMessageStatusBinding) bindings[22]
                , (android.view.View) bindings[1]
        );
        // The tags are used only to locate views while the bindings are mapped. They are cleared
        // afterwards so the views start untagged.
        this.clAnswer.setTag(null);
        this.ivAnswer.setTag(null);
        this.viewAnswerLine.setTag(null);
        this.tvAnswerText.setTag(null);
        this.tvAnswerName.setTag(null);
        this.ivInfo.setTag(null);
        this.ivLabel.setTag(null);
        this.tvNotice.setTag(null);
        this.fabAction.setTag(null);
        this.tvHint.setTag(null);
        this.viewUsernameSpacer = (android.view.View) bindings[5];
        this.viewUsernameSpacer.setTag(null);
        this.clBubble.setTag(null);
        this.reactionsBadge.setTag(null);
        this.rvFiles.setTag(null);
        this.spaceAnswer.setTag(null);
        this.tvInfo.setTag(null);
        this.tvMessage.setTag(null);
        this.tvDetail.setTag(null);
        this.tvUsername.setTag(null);
        this.tvLabel.setTag(null);
        this.vgMessageContainer.setTag(null);
        // The included status layout is registered as a child binding, so invalidation, pending
        // checks, the lifecycle owner and execution reach it too.
        setContainedBinding(this.vgSubview);
        this.viewHighlight.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The included binding is checked as well, so a pending change in the status subview also
        // counts as pending here.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (vgSubview.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is a single bit of its own, not all bits. Every mask in executeBindings()
            // includes 0x1000000000000000, so this one bit forces every expression to be re-read
            // and every view to be re-set.
            dirtyFlags = 0x1000000000000000L;
        }
        // The included binding must be invalidated too, or its views would not be refreshed on a
        // full rebind.
        vgSubview.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 0 is the model's answer message (see
        // executeBindings), 2 is the model, 3 is the answer model. Unknown slots return false, so
        // no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeMessageAnswer(((ChatMessageAnswerModel) object), fieldId);
            case 1:
                return onChangeStatus(((ChatMessageStatusBinding) object), fieldId);
            case 2:
                return onChangeMessage(((ChatMessageModel) object), fieldId);
            case 3:
                return onChangeAnswer(((ChatMessageAnswerModel) object), fieldId);
        }
        return false;
    }

    private boolean onChangeMessageAnswer(ChatMessageAnswerModel MessageAnswer, int fieldId) {
        // Ids 331 and 328 both dirty only 0x20, the answer image visibility. Any other id on the
        // answer message is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 331) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 328) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatus(ChatMessageStatusBinding status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMessage(ChatMessageModel message, int fieldId) {
        // Field id 0 means the whole object changed. Bit 0x4 alone then re-reads every model-based
        // expression, because every model guard includes 0x4.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 88) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 87) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 169) {
            synchronized (this) {
                // One property can feed several expressions, so it sets several bits at once.
                // Example: 0x9900000100 = 0x100 (highlight visibility) + 0x100000000
                // (showSlaveLeft) + 0x800000000 (message text) + 0x1000000000 (message text
                // visibility) + 0x8000000000 (message max width).
                dirtyFlags |= 0x9900000100L;
            }
            return true;
        } else if (fieldId == 91) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 379) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 765) {
            synchronized (this) {
                dirtyFlags |= 0x100200200L;
            }
            return true;
        } else if (fieldId == 748) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 212) {
            synchronized (this) {
                // 0x80fe040800 covers the label and info visibility, the files visibility and
                // adapter, the action icon, the hint text and visibility, the notice text and
                // visibility, and the message max width. Any bit added to a getter guard in
                // executeBindings() must also be set here, or that view will go stale.
                dirtyFlags |= 0x80fe040800L;
            }
            return true;
        } else if (fieldId == 930) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 909) {
            synchronized (this) {
                dirtyFlags |= 0x9000L;
            }
            return true;
        } else if (fieldId == 92) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 559) {
            synchronized (this) {
                dirtyFlags |= 0xc000L;
            }
            return true;
        } else if (fieldId == 789) {
            synchronized (this) {
                dirtyFlags |= 0xc000L;
            }
            return true;
        } else if (fieldId == 561) {
            synchronized (this) {
                dirtyFlags |= 0xc000L;
            }
            return true;
        } else if (fieldId == 790) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 865) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 876) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 352) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == 36) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == 38) {
            synchronized (this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        } else if (fieldId == 46) {
            synchronized (this) {
                dirtyFlags |= 0x200000L;
            }
            return true;
        } else if (fieldId == 45) {
            synchronized (this) {
                dirtyFlags |= 0x400000L;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                dirtyFlags |= 0x800000L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                dirtyFlags |= 0x1000000L;
            }
            return true;
        } else if (fieldId == 43) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 334) {
            synchronized (this) {
                dirtyFlags |= 0x2000000L;
            }
            return true;
        } else if (fieldId == 333) {
            synchronized (this) {
                dirtyFlags |= 0x6000000L;
            }
            return true;
        } else if (fieldId == 472) {
            synchronized (this) {
                dirtyFlags |= 0x80d8000000L;
            }
            return true;
        } else if (fieldId == 840) {
            synchronized (this) {
                dirtyFlags |= 0x8000000L;
            }
            return true;
        } else if (fieldId == 168) {
            synchronized (this) {
                dirtyFlags |= 0x80f8000000L;
            }
            return true;
        } else if (fieldId == 465) {
            synchronized (this) {
                dirtyFlags |= 0x10000000L;
            }
            return true;
        } else if (fieldId == 466) {
            synchronized (this) {
                dirtyFlags |= 0x20000000L;
            }
            return true;
        } else if (fieldId == 464) {
            synchronized (this) {
                dirtyFlags |= 0x40000000L;
            }
            return true;
        } else if (fieldId == 462) {
            synchronized (this) {
                dirtyFlags |= 0x80000000L;
            }
            return true;
        } else if (fieldId == 530) {
            synchronized (this) {
                dirtyFlags |= 0x100000000L;
            }
            return true;
        } else if (fieldId == 882) {
            synchronized (this) {
                dirtyFlags |= 0x200000000L;
            }
            return true;
        } else if (fieldId == 542) {
            synchronized (this) {
                dirtyFlags |= 0x400000000L;
            }
            return true;
        } else if (fieldId == 781) {
            synchronized (this) {
                dirtyFlags |= 0x1800000000L;
            }
            return true;
        } else if (fieldId == 881) {
            synchronized (this) {
                dirtyFlags |= 0x1800000000L;
            }
            return true;
        } else if (fieldId == 787) {
            synchronized (this) {
                dirtyFlags |= 0x1800000000L;
            }
            return true;
        } else if (fieldId == 857) {
            synchronized (this) {
                dirtyFlags |= 0x1800000000L;
            }
            return true;
        } else if (fieldId == 861) {
            synchronized (this) {
                dirtyFlags |= 0x1000000000L;
            }
            return true;
        } else if (fieldId == 369) {
            synchronized (this) {
                dirtyFlags |= 0x1000000000L;
            }
            return true;
        } else if (fieldId == 67) {
            synchronized (this) {
                dirtyFlags |= 0x2000000000L;
            }
            return true;
        } else if (fieldId == 89) {
            synchronized (this) {
                dirtyFlags |= 0x4000000000L;
            }
            return true;
        } else if (fieldId == 887) {
            synchronized (this) {
                dirtyFlags |= 0x8000000000L;
            }
            return true;
        } else if (fieldId == 259) {
            synchronized (this) {
                dirtyFlags |= 0x8000000000L;
            }
            return true;
        } else if (fieldId == 686) {
            synchronized (this) {
                dirtyFlags |= 0x10000000000L;
            }
            return true;
        } else if (fieldId == 688) {
            synchronized (this) {
                dirtyFlags |= 0x30000000000L;
            }
            return true;
        } else if (fieldId == 450) {
            synchronized (this) {
                dirtyFlags |= 0x70000000000L;
            }
            return true;
        } else if (fieldId == 687) {
            synchronized (this) {
                dirtyFlags |= 0x50000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 909 sets 0x400000000000000, which is read only for the answer name. Id 531 sets
     * 0x800000000000000, which is read only for the answer text.
     */
    private boolean onChangeAnswer(ChatMessageAnswerModel Answer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 909) {
            synchronized (this) {
                dirtyFlags |= 0x400000000000000L;
            }
            return true;
        } else if (fieldId == 531) {
            synchronized (this) {
                dirtyFlags |= 0x800000000000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActionModel(@Nullable BaseChatMessageViewHolder.ActionModel actionModel) {
        this.actionModel = actionModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setModel(@Nullable ChatMessageModel message) {
        // The old model's listener is dropped and the new one attached in slot 2 before the field
        // is stored. Later property changes then come only from the current message.
        updateRegistration(2, message);
        this.model = message;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    public void setAnswerModel(@Nullable ChatMessageAnswerModel Answer) {
        updateRegistration(3, Answer);
        this.answerModel = Answer;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    /**
     * The variable ids match the ids passed to notifyPropertyChanged() in the setters. Returning
     * false tells the caller that this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (17 == variableId) {
            setActionModel((BaseChatMessageViewHolder.ActionModel) variable);
        } else if (536 == variableId) {
            setModel((ChatMessageModel) variable);
        } else if (44 == variableId) {
            setAnswerModel((ChatMessageAnswerModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The lifecycle owner is forwarded so the included status binding observes the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        vgSubview.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, and the views are then updated outside
        // it. A property change that arrives during this pass sets fresh bits and schedules
        // another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BaseChatMessageViewHolder.ActionModel actionModel = this.actionModel;
        ChatMessageModel model = this.model;
        ChatMessageAnswerModel answerModel = this.answerModel;
        // Bit 0x10 is set only by setActionModel(). The action model is never passed to
        // updateRegistration, so replacing it through the setter is the only thing that rewires
        // the listeners.
        boolean actionModelChanged = (dirtyFlags & 0x1000000000000010L) != 0;

        View.OnClickListener actionClickListener = null;
        View.OnTouchListener touchListener = null;
        View.OnClickListener clickListener = null;
        View.OnLongClickListener longClickListener = null;
        // When the action model is null but bit 0x10 is set, all four listeners stay null. The
        // views' existing listeners are then cleared below.
        if (actionModelChanged && actionModel != null) {
            clickListener = actionModel.getClickListener();
            longClickListener = actionModel.getLongClickListener();
            actionClickListener = actionModel.actionClickListener;
            touchListener = actionModel.getTouchListener();
        }

        int answerLineColor = 0;
        boolean textRtl = false;
        int labelColor = 0;
        int statusVisibility = 0;
        int secondaryTextColor = 0;
        float filesWidth = 0.0F;
        CharSequence labelText = null;
        int infoIconRes = 0;
        int highlightMargin = 0;
        int reactionsVisibility = 0;
        int usernameStyle = 0;
        boolean usernameVisible = false;
        int answerNameStyle = 0;
        int messageTextStyle = 0;
        String detailText = null;
        int answerTextStyle = 0;
        ChatMessageAnswerModel answerMessage = null;
        int answerImageVisibility = 0;
        int answerVisibility = 0;
        boolean linksClickable = false;
        String noticeText = null;
        int actionIconRes = 0;
        CharSequence messageText = null;
        int filesVisibility = 0;
        FilesAdapter filesAdapter = null;
        int hintTextRes = 0;
        int detailVisibility = 0;
        int hintVisibility = 0;
        Drawable highlightBackground = null;
        int linkMask = 0;
        String username = null;
        CharSequence reactionEmojis = null;
        int answerMargin = 0;
        int noticeVisibility = 0;
        int messageMaxWidth = 0;
        boolean usernameSpacerVisible = false;
        float answerImageAlpha = 0.0F;
        boolean showSlaveLeft = false;
        int messageTextVisibility = 0;
        int labelVisibility = 0;
        MovementMethod movementMethod = null;
        int highlightVisibility = 0;
        int reactionCount = 0;
        int infoVisibility = 0;
        boolean selected = false;
        CharSequence answerText = null;
        String answerName = null;

        // Every guard in this pass carries the full-rebind bit 0x1000000000000000 as well as its
        // own bits, so invalidateAll() reaches every branch. When bit 0x4 is set while model is
        // null, the getters are skipped and the locals keep their defaults (0, false, null). The
        // setters below then still run with those defaults. A visibility of 0 is View.VISIBLE, so
        // a null model shows those views empty rather than hiding them.
        if ((dirtyFlags & 0x13ffffffffffffe5L) != 0) {
            if ((dirtyFlags & 0x1000000000200004L) != 0 && model != null) {
                answerLineColor = model.getAnswerLineColor();
            }
            if ((dirtyFlags & 0x1000000000000004L) != 0 && model != null) {
                textRtl = model.isTextRtl();
                labelColor = model.getLabelColor();
                statusVisibility = model.getStatusVisibility();
                secondaryTextColor = model.getSecondaryTextColor();
                // The files width depends on the context, so it is taken from the root view at
                // bind time.
                filesWidth = model.getFilesWidth(getRoot().getContext());
                labelText = model.getLabelText();
                infoIconRes = model.getInfoIconRes();
            }
            if ((dirtyFlags & 0x1000000000000204L) != 0 && model != null) {
                highlightMargin = model.getHighlightMargin();
            }
            if ((dirtyFlags & 0x1000010000000004L) != 0 && model != null) {
                reactionsVisibility = model.getReactionsVisibility();
            }
            if ((dirtyFlags & 0x1000000000002004L) != 0 && model != null) {
                usernameStyle = model.getUsernameStyle();
            }
            if ((dirtyFlags & 0x1000000000004004L) != 0 && model != null) {
                usernameVisible = model.isUsernameVisible();
            }
            if ((dirtyFlags & 0x1000400000000004L) != 0 && model != null) {
                model.isDeleted();
            }
            if ((dirtyFlags & 0x1002000000000004L) != 0 && model != null) {
                model.getStatusText();
            }
            if ((dirtyFlags & 0x1000000000400004L) != 0 && model != null) {
                answerNameStyle = model.getAnswerNameStyle();
            }
            if ((dirtyFlags & 0x1000004000000004L) != 0 && model != null) {
                messageTextStyle = model.getMessageTextStyle();
            }
            if ((dirtyFlags & 0x1004000000000004L) != 0 && model != null) {
                model.isEdited();
            }
            if ((dirtyFlags & 0x1000000000010004L) != 0 && model != null) {
                detailText = model.getDetailText();
            }
            if ((dirtyFlags & 0x1010000000000004L) != 0 && model != null) {
                model.isSent();
            }
            if ((dirtyFlags & 0x1000000000800004L) != 0 && model != null) {
                answerTextStyle = model.getAnswerTextStyle();
            }
            if ((dirtyFlags & 0x1020000000000004L) != 0 && model != null) {
                model.getSendState();
            }
            // Mask 0x65 is bit 0x1 (answer message replaced, or message field 43), bit 0x4
            // (model), bit 0x20 (answer image visibility) and bit 0x40. A change to any of these
            // makes the answer message be fetched again before it is read.
            if ((dirtyFlags & 0x1000000000000065L) != 0) {
                if (model != null) {
                    answerMessage = model.getAnswerMessage();
                }
                // The answer message is re-read from the model and registered in slot 0 whenever
                // the model or the answer message itself changes. Its property changes then arrive
                // in onChangeMessageAnswer(). When the model has no answer message, null is
                // registered.
                updateRegistration(0, answerMessage);
                if ((dirtyFlags & 0x1000000000000045L) != 0 && answerMessage != null) {
                    answerMessage.isImageLoaded();
                }
                if ((dirtyFlags & 0x1000000000000025L) != 0 && answerMessage != null) {
                    answerImageVisibility = answerMessage.getImageVisibility();
                }
            }
            if ((dirtyFlags & 0x1000000000080004L) != 0 && model != null) {
                answerVisibility = model.getAnswerVisibility();
            }
            if ((dirtyFlags & 0x1000000200000004L) != 0 && model != null) {
                linksClickable = model.isLinkClickable();
            }
            if ((dirtyFlags & 0x1000000040000004L) != 0 && model != null) {
                noticeText = model.getNoticeText();
            }
            if ((dirtyFlags & 0x1000000008000004L) != 0 && model != null) {
                actionIconRes = model.getActionIconRes();
            }
            if ((dirtyFlags & 0x1000000800000004L) != 0 && model != null) {
                messageText = model.getMessageText();
            }
            if ((dirtyFlags & 0x1000000002000004L) != 0 && model != null) {
                filesVisibility = model.getFilesVisibility();
            }
            if ((dirtyFlags & 0x1000000004000004L) != 0 && model != null) {
                filesAdapter = model.getFilesAdapter();
            }
            if ((dirtyFlags & 0x1000000010000004L) != 0 && model != null) {
                hintTextRes = model.getHintTextRes();
            }
            if ((dirtyFlags & 0x1000000000020004L) != 0 && model != null) {
                detailVisibility = model.getDetailVisibility();
            }
            if ((dirtyFlags & 0x1000000020000004L) != 0 && model != null) {
                hintVisibility = model.getHintVisibility();
            }
            if ((dirtyFlags & 0x1000000000000084L) != 0 && model != null) {
                highlightBackground = model.getHighlightBackground();
            }
            if ((dirtyFlags & 0x1000002000000004L) != 0 && model != null) {
                linkMask = model.getTextLinkMask();
            }
            if ((dirtyFlags & 0x1040000000000004L) != 0 && model != null) {
                model.isRead();
            }
            if ((dirtyFlags & 0x1000000000001004L) != 0 && model != null) {
                username = model.getUsername();
            }
            if ((dirtyFlags & 0x1000020000000004L) != 0 && model != null) {
                reactionEmojis = model.getReactionEmojis();
            }
            if ((dirtyFlags & 0x1000000000100004L) != 0 && model != null) {
                answerMargin = model.getAnswerMargin();
            }
            if ((dirtyFlags & 0x1000000080000004L) != 0 && model != null) {
                noticeVisibility = model.getNoticeVisibility();
            }
            if ((dirtyFlags & 0x1000008000000004L) != 0 && model != null) {
                messageMaxWidth = model.getMessageMaxWidth();
            }
            if ((dirtyFlags & 0x1008000000000004L) != 0 && model != null) {
                model.getLocation();
            }
            if ((dirtyFlags & 0x1000000000008004L) != 0 && model != null) {
                usernameSpacerVisible = model.isUsernameSpacerVisible();
            }
            if ((dirtyFlags & 0x1200000000000004L) != 0 && model != null) {
                model.getReadCount();
            }
            if ((dirtyFlags & 0x1000000001000004L) != 0 && model != null) {
                answerImageAlpha = model.getAnswerImageAlpha();
            }
            if ((dirtyFlags & 0x1000000100000004L) != 0 && model != null) {
                showSlaveLeft = model.isShowSlaveLeft();
            }
            if ((dirtyFlags & 0x1001000000000004L) != 0 && model != null) {
                model.hasSendError();
            }
            if ((dirtyFlags & 0x1000800000000004L) != 0 && model != null) {
                model.isSending();
            }
            if ((dirtyFlags & 0x1000001000000004L) != 0 && model != null) {
                messageTextVisibility = model.getMessageTextVisibility();
            }
            if ((dirtyFlags & 0x1080000000000004L) != 0 && model != null) {
                model.isSeen();
            }
            if ((dirtyFlags & 0x1000100000000004L) != 0 && model != null) {
                model.isRetryable();
            }
            if ((dirtyFlags & 0x1000080000000004L) != 0 && model != null) {
                model.getContentType();
            }
            if ((dirtyFlags & 0x1000000000000804L) != 0 && model != null) {
                labelVisibility = model.getLabelVisibility();
            }
            if ((dirtyFlags & 0x1000200000000004L) != 0 && model != null) {
                model.isReceived();
            }
            if ((dirtyFlags & 0x1000000400000004L) != 0 && model != null) {
                movementMethod = model.getMovementMethod();
            }
            if ((dirtyFlags & 0x1000000000000104L) != 0 && model != null) {
                highlightVisibility = model.getHighlightVisibility();
            }
            if ((dirtyFlags & 0x1000040000000004L) != 0 && model != null) {
                reactionCount = model.getReactionCount();
            }
            if ((dirtyFlags & 0x1000000000040004L) != 0 && model != null) {
                infoVisibility = model.getInfoVisibility();
            }
            if ((dirtyFlags & 0x1100000000000004L) != 0 && model != null) {
                model.isEncrypted();
            }
            if ((dirtyFlags & 0x1000000000000404L) != 0 && model != null) {
                selected = model.isSelected();
            }
        }
        // The answer model is observed separately in slot 3, so only its own bits (0x8 and the two
        // field bits) or a full rebind re-read its name and text.
        if ((dirtyFlags & 0x1c00000000000008L) != 0) {
            if ((dirtyFlags & 0x1800000000000008L) != 0 && answerModel != null) {
                answerText = answerModel.getText();
            }
            if ((dirtyFlags & 0x1400000000000008L) != 0 && answerModel != null) {
                answerName = answerModel.getName();
            }
        }

        // Clipping of the answer container is a constant, so it is applied only on a full rebind.
        if ((dirtyFlags & 0x1000000000000000L) != 0) {
            Databinder.setClipContent(this.clAnswer, true);
        }
        if ((dirtyFlags & 0x1000000000080004L) != 0) {
            this.clAnswer.setVisibility(answerVisibility);
            this.viewAnswerLine.setVisibility(answerVisibility);
            this.tvAnswerText.setVisibility(answerVisibility);
            this.tvAnswerName.setVisibility(answerVisibility);
            this.spaceAnswer.setVisibility(answerVisibility);
        }
        if ((dirtyFlags & 0x1000000000100004L) != 0) {
            Databinder.setMargin(this.clAnswer, answerMargin);
        }
        // View.setAlpha exists only from API 11 on. On older builds the alpha is left unchanged.
        if ((dirtyFlags & 0x1000000001000004L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.ivAnswer.setAlpha(answerImageAlpha);
        }
        if ((dirtyFlags & 0x1000000000000025L) != 0) {
            this.ivAnswer.setVisibility(answerImageVisibility);
        }
        // The image model is reset only when the model or the answer message object changes, not
        // when only its image visibility (0x20) changes.
        if ((dirtyFlags & 0x1000000000000005L) != 0) {
            this.ivAnswer.setImageModel(answerMessage);
        }
        if ((dirtyFlags & 0x1000000000200004L) != 0) {
            Databinder.setBackgroundTint(this.viewAnswerLine, answerLineColor);
        }
        if ((dirtyFlags & 0x1800000000000008L) != 0) {
            TextViewBindingAdapter.setText(this.tvAnswerText, answerText);
        }
        if ((dirtyFlags & 0x1000000000800004L) != 0) {
            Databinder.setTextStyle(this.tvAnswerText, answerTextStyle);
        }
        if ((dirtyFlags & 0x1400000000000008L) != 0) {
            TextViewBindingAdapter.setText(this.tvAnswerName, answerName);
        }
        if ((dirtyFlags & 0x1000000000400004L) != 0) {
            Databinder.setTextStyle(this.tvAnswerName, answerNameStyle);
        }
        if ((dirtyFlags & 0x1000000000040004L) != 0) {
            this.ivInfo.setVisibility(infoVisibility);
            this.tvInfo.setVisibility(infoVisibility);
        }
        // Only bit 0x4 (a new model, or a whole-object change on it) or a full rebind reaches this
        // block. No single property id maps to these values, so a per-property notification alone
        // never refreshes the label color, the text colors, the files width, RTL or the status
        // subview.
        if ((dirtyFlags & 0x1000000000000004L) != 0) {
            Databinder.setImageRes(this.ivInfo, infoIconRes);
            Databinder.setTint(this.ivLabel, labelColor);
            this.tvNotice.setTextColor(secondaryTextColor);
            this.tvHint.setTextColor(secondaryTextColor);
            Databinder.setWidth(this.rvFiles, filesWidth);
            this.tvInfo.setTextColor(secondaryTextColor);
            this.tvDetail.setTextColor(secondaryTextColor);
            TextViewBindingAdapter.setText(this.tvLabel, labelText);
            Databinder.setTextColor(this.tvLabel, labelColor);
            this.vgMessageContainer.setTextRTL(textRtl);
            // The status subview's visibility and model are set from the same model as this
            // bubble. The subview itself is bound last, in executeBindingsOn.
            this.vgSubview.getRoot().setVisibility(statusVisibility);
            this.vgSubview.setModel(model);
        }
        if ((dirtyFlags & 0x1000000000000804L) != 0) {
            this.ivLabel.setVisibility(labelVisibility);
            this.tvLabel.setVisibility(labelVisibility);
        }
        if ((dirtyFlags & 0x1000000040000004L) != 0) {
            TextViewBindingAdapter.setText(this.tvNotice, noticeText);
        }
        if ((dirtyFlags & 0x1000000080000004L) != 0) {
            this.tvNotice.setVisibility(noticeVisibility);
        }
        // The bubble and the message text get the same click, long-click and touch listeners, so
        // taps on either behave alike.
        if (actionModelChanged) {
            this.fabAction.setOnClickListener(actionClickListener);
            Databinder.setOnTouchListener(this.clBubble, touchListener);
            this.clBubble.setOnClickListener(clickListener);
            this.clBubble.setOnLongClickListener(longClickListener);
            this.tvMessage.setOnClickListener(clickListener);
            this.tvMessage.setOnLongClickListener(longClickListener);
            Databinder.setOnTouchListener(this.tvMessage, touchListener);
        }
        if ((dirtyFlags & 0x1000000008000004L) != 0) {
            Databinder.setIcon(this.fabAction, actionIconRes);
        }
        if ((dirtyFlags & 0x1000000010000004L) != 0) {
            Databinder.setTextRes(this.tvHint, hintTextRes);
        }
        if ((dirtyFlags & 0x1000000020000004L) != 0) {
            this.tvHint.setVisibility(hintVisibility);
        }
        if ((dirtyFlags & 0x1000000000008004L) != 0) {
            Databinder.setVisible(this.viewUsernameSpacer, usernameSpacerVisible);
        }
        if ((dirtyFlags & 0x1000010000000004L) != 0) {
            this.reactionsBadge.setVisibility(reactionsVisibility);
        }
        if ((dirtyFlags & 0x1000020000000004L) != 0) {
            this.reactionsBadge.setEmojis(reactionEmojis);
        }
        if ((dirtyFlags & 0x1000040000000004L) != 0) {
            this.reactionsBadge.setReactionCount(reactionCount);
        }
        if ((dirtyFlags & 0x1000000002000004L) != 0) {
            this.rvFiles.setVisibility(filesVisibility);
        }
        if ((dirtyFlags & 0x1000000004000004L) != 0) {
            this.rvFiles.setAdapter(filesAdapter);
        }
        if ((dirtyFlags & 0x1000000200000004L) != 0) {
            Databinder.setLinksClickable(this.tvMessage, linksClickable);
        }
        if ((dirtyFlags & 0x1000000400000004L) != 0) {
            Databinder.setMovementMethod(this.tvMessage, movementMethod);
        }
        if ((dirtyFlags & 0x1000000800000004L) != 0) {
            TextViewBindingAdapter.setText(this.tvMessage, messageText);
        }
        if ((dirtyFlags & 0x1000001000000004L) != 0) {
            this.tvMessage.setVisibility(messageTextVisibility);
        }
        if ((dirtyFlags & 0x1000002000000004L) != 0) {
            Databinder.setLinkMask(this.tvMessage, linkMask);
        }
        if ((dirtyFlags & 0x1000004000000004L) != 0) {
            Databinder.setTextStyle(this.tvMessage, messageTextStyle);
        }
        if ((dirtyFlags & 0x1000008000000004L) != 0) {
            Databinder.setMaxWidth(this.tvMessage, messageMaxWidth);
        }
        if ((dirtyFlags & 0x1000000000010004L) != 0) {
            TextViewBindingAdapter.setText(this.tvDetail, detailText);
        }
        if ((dirtyFlags & 0x1000000000020004L) != 0) {
            this.tvDetail.setVisibility(detailVisibility);
        }
        if ((dirtyFlags & 0x1000000000001004L) != 0) {
            TextViewBindingAdapter.setText(this.tvUsername, username);
        }
        if ((dirtyFlags & 0x1000000000002004L) != 0) {
            Databinder.setTextStyle(this.tvUsername, usernameStyle);
        }
        if ((dirtyFlags & 0x1000000000004004L) != 0) {
            Databinder.setVisible(this.tvUsername, usernameVisible);
        }
        if ((dirtyFlags & 0x1000000100000004L) != 0) {
            this.vgMessageContainer.setShowSlaveLeft(showSlaveLeft);
        }
        if ((dirtyFlags & 0x1000000000000084L) != 0) {
            ViewBindingAdapter.setBackground(this.viewHighlight, highlightBackground);
        }
        if ((dirtyFlags & 0x1000000000000104L) != 0) {
            this.viewHighlight.setVisibility(highlightVisibility);
        }
        if ((dirtyFlags & 0x1000000000000204L) != 0) {
            Databinder.setMargin(this.viewHighlight, highlightMargin);
        }
        if ((dirtyFlags & 0x1000000000000404L) != 0) {
            this.viewHighlight.setSelected(selected);
        }
        // The included status binding runs after this one, so the model set on it above is applied
        // within the same pass.
        ViewDataBinding.executeBindingsOn(this.vgSubview);
    }
}
