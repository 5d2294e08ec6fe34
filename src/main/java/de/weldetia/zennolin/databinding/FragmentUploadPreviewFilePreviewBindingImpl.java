/*
 * Fills the file preview binding. The constructor maps the inflated tree and the included message
 * input into a nine-slot array, then invalidates everything so the first pass binds all views.
 * Setters, and change callbacks from the observed model, app bar model and message input, set bits
 * in a single dirtyFlags mask. executeBindings takes and clears that mask, applies only the view
 * updates whose bits are set, and then runs the nested message input binding. The mask is read and
 * written only inside synchronized (this) blocks.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.custom.NonScrollableTabLayout;
import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.media_handling.upload_preview.file_preview.FilePreviewActionHandler;
import de.zennolin.messenger.media_handling.upload_preview.file_preview.FilePreviewModel;
import de.zennolin.messenger.ui_models.AppBarModel;

public class FragmentUploadPreviewFilePreviewBindingImpl extends FragmentUploadPreviewFilePreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Slot 4 is the included message_input_without_attachment layout under the root at slot 0.
        // The four id-mapped views take slots 5 to 8, and slots 1 to 3 hold the two top buttons
        // and the send button.
        includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        includedLayouts.setIncludes(0, new String[] {"message_input_without_attachment"}, new int[] {4}
                , new int[] {de.weldetia.zennolin.R.layout.message_input_without_attachment});
        viewIds = new SparseIntArray();
        viewIds.put(de.weldetia.zennolin.R.id.file_view_pager, 5);
        viewIds.put(de.weldetia.zennolin.R.id.top_gradient, 6);
        viewIds.put(de.weldetia.zennolin.R.id.spacer_top_gradient, 7);
        viewIds.put(de.weldetia.zennolin.R.id.tab_layout, 8);
    }

    /**
     * Bits: 0x1 is model replaced or wholly changed, 0x2 is app bar model, 0x4 is message input,
     * 0x8 is action handler, 0x10 to 0x40 and 0x200 are single property changes, and 0x800 is
     * everything.
     */
    private long dirtyFlags = -1L;

    public FragmentUploadPreviewFilePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts,
                viewIds));
    }

    private FragmentUploadPreviewFilePreviewBindingImpl(DataBindingComponent bindingComponent,
                                                        View root, Object[] bindings) {
        // Passes 3 as the observed-field count, which matches slots 0 to 2 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 3, (MaterialButton) bindings[1]
                , (MaterialButton) bindings[2], (ConstraintLayout) bindings[0]
                , (FloatingActionButton) bindings[3], (ViewPager2) bindings[5]
                , (MessageInputWithoutAttachmentBinding) bindings[4], (Space) bindings[7]
                , (NonScrollableTabLayout) bindings[8], (View) bindings[6]);
        // Clears the tags of the views that were mapped by tag, once mapping has read them.
        this.btnHomeUpIcon.setTag(null);
        this.btnOverflowMenu.setTag(null);
        this.containerConstraintlayout.setTag(null);
        this.fabSend.setTag(null);
        // Registers the included binding as a child before invalidateAll, which calls into
        // messageInput.
        setContainedBinding(this.messageInput);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeAppBarModel(AppBarModel AppBarModel, int fieldId) {
        // Id 0 means the whole app bar model changed, and ids 552 and 70 both add 0x200. Any other
        // id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 552) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 70) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMessageInput(MessageInputWithoutAttachmentBinding MessageInput, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFilePreviewModel(FilePreviewModel FilePreviewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 55) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 554) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 521) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 522) {
            synchronized (this) {
                // Sets two bits at once, 0x20 | 0x40 = 0x60. Both lie inside the 0x871 mask, so
                // the model block in executeBindings reruns.
                dirtyFlags |= 0x60L;
            }
            return true;
        } else if (fieldId == 759) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks this binding's own mask first, then the included message input, so pending
            // work in either one counts.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (messageInput.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x800 alone falls inside both masks in executeBindings
            // (0x871 and 0x808), so every block runs on the next pass.
            dirtyFlags = 0x800L;
        }
        messageInput.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 and 1 are the ones the setters register; slot 2 is the message input. An unknown
        // slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFilePreviewModel((FilePreviewModel) object, fieldId);
            case 1 :
                return onChangeAppBarModel((AppBarModel) object, fieldId);
            case 2 :
                return onChangeMessageInput((MessageInputWithoutAttachmentBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 536, 51 and 15 are the same ids each setter passes to notifyPropertyChanged. Any other
        // id returns false and leaves the binding untouched.
        if (536 == variableId) {
            setFilePreviewModel((FilePreviewModel) variable);
        }
        else if (51 == variableId) {
            setAppBarModel((AppBarModel) variable);
        }
        else if (15 == variableId) {
            setFilePreviewActionHandler((FilePreviewActionHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFilePreviewActionHandler(@Nullable FilePreviewActionHandler FilePreviewActionHandler) {
        // Stored without updateRegistration, so changes inside the handler cause no rebind. Only
        // calling this setter again marks 0x8 and reapplies the click listeners.
        mFilePreviewActionHandler = FilePreviewActionHandler;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setFilePreviewModel(@Nullable FilePreviewModel FilePreviewModel) {
        // Registers before storing, so slot 0 switches its observation from the previous model to
        // the new one.
        updateRegistration(0, FilePreviewModel);
        mFilePreviewModel = FilePreviewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    public void setAppBarModel(@Nullable AppBarModel AppBarModel) {
        updateRegistration(1, AppBarModel);
        mAppBarModel = AppBarModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included message input runs under the same lifecycle.
        messageInput.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model's own members: the buttons of the landscape page while no app bar shows, the
        // send button and the message input where it is visible.
        FilePreviewModel filePreviewModel = mFilePreviewModel;
        FilePreviewActionHandler filePreviewActionHandler = mFilePreviewActionHandler;
        // Runs on 0x800 or any model bit (0x1, 0x10, 0x20, 0x40), but only with a non-null model,
        // so a null model leaves these views as they were. For example, 0x10 & 0x871 = 0x10, and
        // if getAppbarShown() is true both top buttons become GONE.
        if ((dirtyFlags & 0x871L) != 0L && filePreviewModel != null) {
            int landscapeButtons = filePreviewModel.getAppbarShown() ? View.GONE : View.VISIBLE;
            this.btnHomeUpIcon.setVisibility(landscapeButtons);
            this.btnOverflowMenu.setVisibility(landscapeButtons);
            DataBinder.bindVisibility(this.fabSend, filePreviewModel.getMessageInputGoneFlag());
            this.messageInput.getRoot().setVisibility(filePreviewModel.getMessageInputVisibleFlag());
        }
        // Runs only on 0x800 or 0x8. A null handler skips the block, so earlier listeners stay
        // attached. The send listener goes to both the floating button and the message input.
        if ((dirtyFlags & 0x808L) != 0L && filePreviewActionHandler != null) {
            this.btnHomeUpIcon.setOnClickListener(filePreviewActionHandler.getNavIconClickListener());
            this.btnOverflowMenu.setOnClickListener(filePreviewActionHandler.getMoreClickListener());
            this.fabSend.setOnClickListener(filePreviewActionHandler.getSendClickListener());
            this.messageInput.setSendClickListener(filePreviewActionHandler.getSendClickListener());
        }
        // Runs on every pass, after the listener is set, so the nested binding applies its own
        // pending changes.
        ViewDataBinding.executeBindingsOn(messageInput);
    }
}
