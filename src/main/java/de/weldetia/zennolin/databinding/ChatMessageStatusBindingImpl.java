/*
 * Pushes the values of a MessageStatusInterface into the six status views and keeps them current.
 * A single long, dirtyFlags, records which values are stale. setStatus and invalidateAll set bits
 * directly, while property-change callbacks from the registered model pass through onFieldChange
 * and markFieldDirty, which turn a property id into bits. Each change requests a rebind.
 * executeBindings later takes and clears the flags under the lock, reads only the getters whose
 * mask matches, then writes only the matching views. Every read and write of dirtyFlags is
 * synchronized on this.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusInterface;
import de.weldetia.zennolin.customs.databinding.Databinder;

public class ChatMessageStatusBindingImpl extends ChatMessageStatusBinding {

    /**
     * Both values are null because the layout has no included layouts and no views found only by
     * id. mapBindings therefore locates the six views from the layout's binding markers alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;

    static {
        includedLayouts = null;
        viewIds = null;
    }

    /**
     * Starts with every bit set. invalidateAll overwrites it during construction.
     */
    private long dirtyFlags = -1L;

    /**
     * mapBindings returns an array of six views, indexed as the layout numbered them, and the
     * private constructor casts each slot to its view type.
     */
    public ChatMessageStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
    }

    private ChatMessageStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable slot, id 0, which setStatus uses for
        // the status model. Slot 0 holds the root ConstraintLayout, so subview is the root itself.
        super(bindingComponent, root, 1, (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3], (com.google.android.material.textview.MaterialTextView) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        // Clears the tags used to find the views during mapping, so they do not remain on the
        // views.
        this.checkIcon.setTag(null);
        this.flaggedIcon.setTag(null);
        this.locationIcon.setTag(null);
        this.translationIcon.setTag(null);
        this.timeText.setTag(null);
        this.subview.setTag(null);
        // Associates this binding with the root view so later lookups from the root find it.
        setRootTag(root);
        // Schedules the first full bind, so the views are written once even before any status is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x10000. Every view mask in executeBindings contains that bit, so the
            // next bind rewrites every view even though no status bit is set.
            dirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set, including right after construction, until
        // executeBindings clears the flags.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the status model, is registered, so any other id is ignored.
        // Returning true tells ViewDataBinding that the change needs a rebind.
        switch (localFieldId) {
            case 0:
                return markFieldDirty((MessageStatusInterface) object, fieldId);
        }
        return false;
    }

    // Maps a changed property id of the status model to its dirty flag
    private boolean markFieldDirty(MessageStatusInterface MessageStatus, int fieldId) {
        // Id 0 sets 0x1, the same bit setStatus sets. Every mask in executeBindings includes 0x1, so all values
        // are re-read.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 825) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 826) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 343) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 212) {
            // Sets two bits at once, 0x8 and 0x20. With fieldId 212, both mask 0x10009 and mask
            // 0x10021 match. flagVisibility and locationVisibility are re-read, and flaggedIcon
            // and locationIcon both get a new visibility.
            synchronized (this) {
                dirtyFlags |= 0x28L;
            }
            return true;
        }
        else if (fieldId == 340) {
            synchronized (this) {
                // Several ids share a bit. Ids 340 and 343 both set 0x8, so either one refreshes
                // only the flag icon's visibility.
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 827) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 472) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 478) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 884) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 787) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 865) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 834) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 148) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 764) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 823) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        // An unknown property id sets nothing and returns false, so no rebind is requested for it.
        return false;
    }

    @Override
    public void setStatus(@Nullable MessageStatusInterface Status) {
        // Moves the change listener from the previous model to the new one under local field 0, so
        // only the current status reaches onFieldChange. With null, nothing is registered.
        updateRegistration(0, Status);
        this.status = Status;
        synchronized (this) {
            // Bit 0x1 is in every mask, so a new status object refreshes every view.
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 525 has changed; setVariable maps that
        // same id to setStatus.
        notifyPropertyChanged(525);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 525 is accepted. Any other id returns false and leaves the binding
        // unchanged, and a value that is not a MessageStatusInterface fails the cast.
        boolean variableSet = true;
        if (525 == variableId) {
            setStatus((MessageStatusInterface) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change that arrives during this bind
        // then sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String caption = null;
        int avatarVisibility = 0;
        int caption__color = 0;
        int translationVisibility = 0;
        int sendState__color = 0;
        int caption__visibility = 0;
        int sendState__visibility = 0;
        int sendState__drawable = 0;
        // Read once into a local, so the whole pass uses the same model even if setStatus runs in
        // the meantime.
        MessageStatusInterface status = this.status;
        int locationVisibility = 0;
        int backgroundColor = 0;
        android.graphics.drawable.Drawable backgroundDrawable = null;

        // 0x1ffff covers every bit from 0x1 to 0x10000, so any pending flag enters the read phase.
        // With a null status no getter runs and the defaults stay in place. Those defaults are 0
        // for the visibility values, which is View.VISIBLE, and null for the text and the
        // drawable.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            if ((dirtyFlags & 0x10801L) != 0) {
                if (status != null) {

                    // read Status.isSendStateFinal
                    status.isSendStateFinal();
                }
            }
            if ((dirtyFlags & 0x11001L) != 0) {
                if (status != null) {
                    // read Status.isDeleted
                    status.isDeleted();
                }
            }
            if ((dirtyFlags & 0x10001L) != 0) {
                if (status != null) {
                    // read Status.avatarVisibility
                    avatarVisibility = status.getAvatarVisibility();
                }
            }
            if ((dirtyFlags & 0x12001L) != 0) {
                if (status != null) {
                    // read Status.location
                    status.getLocation();
                }
            }
            if ((dirtyFlags & 0x18001L) != 0) {
                if (status != null) {
                    // read Status.sendState
                    status.getSendState();
                }
            }
            if ((dirtyFlags & 0x10041L) != 0) {
                if (status != null) {
                    // read Status.translationVisibility
                    translationVisibility = status.getTranslationVisibility();
                }
            }
            if ((dirtyFlags & 0x10081L) != 0) {
                if (status != null) {
                    // read Status.username
                    caption = status.getUsername();
                }
            }
            if ((dirtyFlags & 0x10005L) != 0) {
                if (status != null) {
                    // read Status.textColor
                    caption__color = status.getTextColor();
                }
            }
            if ((dirtyFlags & 0x10401L) != 0) {
                if (status != null) {
                    // read Status.sendStateIcon
                    sendState__drawable = status.getSendStateIcon();
                }
            }
            if ((dirtyFlags & 0x10009L) != 0) {
                if (status != null) {
                    // read Status.flagVisibility
                    sendState__visibility = status.getFlagVisibility();
                }
            }
            if ((dirtyFlags & 0x14001L) != 0) {
                if (status != null) {
                    // read Status.isChecked
                    status.isChecked();
                }
            }
            if ((dirtyFlags & 0x10011L) != 0) {
                if (status != null) {
                    // read Status.statusColorRes
                    sendState__color = status.getStatusColorRes();
                }
            }
            if ((dirtyFlags & 0x10101L) != 0) {
                if (status != null) {
                    // read Status.backgroundColor
                    backgroundColor = status.getBackgroundColor();
                }
            }
            // For example, property 825 sets only 0x2, which appears only in mask 0x10003. Only
            // the background drawable is re-read, and only subview's background is written.
            if ((dirtyFlags & 0x10003L) != 0) {
                if (status != null) {
                    // read Status.backgroundDrawable
                    backgroundDrawable = status.getBackgroundDrawable();
                }
            }
            if ((dirtyFlags & 0x10021L) != 0) {
                if (status != null) {
                    // read Status.locationVisibility
                    locationVisibility = status.getLocationVisibility();
                }
            }
            if ((dirtyFlags & 0x10201L) != 0) {
                if (status != null) {
                    // read Status.captionVisibility
                    caption__visibility = status.getCaptionVisibility();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10201L) != 0) {
            // The write phase uses the same masks as the read phase, so a view changes only when
            // its value was read in this pass.
            this.checkIcon.setVisibility(caption__visibility);
        }
        if ((dirtyFlags & 0x10401L) != 0) {
            Databinder.bindImageResource(this.checkIcon, sendState__drawable);
        }
        if ((dirtyFlags & 0x10011L) != 0) {
            // One tint value is applied to all four icons together.
            Databinder.setImageTint(this.checkIcon, sendState__color);
            Databinder.setImageTint(this.flaggedIcon, sendState__color);
            Databinder.setImageTint(this.locationIcon, sendState__color);
            Databinder.setImageTint(this.translationIcon, sendState__color);
        }
        if ((dirtyFlags & 0x10009L) != 0) {
            this.flaggedIcon.setVisibility(sendState__visibility);
        }
        if ((dirtyFlags & 0x10021L) != 0) {
            this.locationIcon.setVisibility(locationVisibility);
        }
        if ((dirtyFlags & 0x10041L) != 0) {
            this.translationIcon.setVisibility(translationVisibility);
        }
        if ((dirtyFlags & 0x10081L) != 0) {
            // The username from the status is shown in timeText. Its text colour comes from
            // getBackgroundColor and its visibility from getAvatarVisibility.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, caption);
        }
        if ((dirtyFlags & 0x10101L) != 0) {
            this.timeText.setTextColor(backgroundColor);
        }
        if ((dirtyFlags & 0x10001L) != 0) {
            this.timeText.setVisibility(avatarVisibility);
        }
        if ((dirtyFlags & 0x10003L) != 0) {
            // The background is written before the tint, so when both are dirty the tint is set
            // after the new background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.subview, backgroundDrawable);
        }
        if ((dirtyFlags & 0x10005L) != 0) {
            Databinder.setBackgroundTint(this.subview, caption__color);
        }
    }
}
