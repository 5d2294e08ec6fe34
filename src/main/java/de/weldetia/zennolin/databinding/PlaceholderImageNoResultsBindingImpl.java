/*
 * Keeps the no-results placeholder views in step with an EmptyContentPlaceholderUIModel through a
 * bit mask of pending work. setUiModel stores the model, observes it in slot 0 and marks
 * everything dirty. Property changes on that model come back through onFieldChange and
 * onUiModelChanged, which set only the bits of the views they affect. executeBindings takes and
 * clears the mask under the lock, reads each getter whose bit is set, then pushes the values to
 * the button, image and text view.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel;

public class PlaceholderImageNoResultsBindingImpl extends PlaceholderImageNoResultsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The guidelines carry no bound values, so they are found by id into slots 4 and 5. The
        // root at slot 0 and the bound views at slots 1 to 3 are found through their layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guide_begin, 4);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guide_end, 5);
    }

    public PlaceholderImageNoResultsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root 0, image 1, text 2, button 3 and the guides 4 and 5, matching the casts
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PlaceholderImageNoResultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is used: the observed model in slot 0.
        super(bindingComponent, root, 1
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (androidx.constraintlayout.widget.Guideline) bindings[4]
                , (androidx.constraintlayout.widget.Guideline) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.google.android.material.textview.MaterialTextView) bindings[2]
        );
        // Clears the tags that mapBindings used to find the bound views. The guidelines were found
        // by id, so their tags are left alone.
        this.btnCreate.setTag(null);
        this.ivNoResults.setTag(null);
        this.placeholder.setTag(null);
        this.tvNoResults.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every mask tested in executeBindings, so a full invalidation
            // re-applies all seven view properties.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 890 is accepted, the same id setUiModel reports to notifyPropertyChanged. Any
        // other id returns false with nothing changed, and an object of the wrong type throws
        // ClassCastException at the cast.
        if (890 == variableId) {
            setUiModel((EmptyContentPlaceholderUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUiModel(@Nullable EmptyContentPlaceholderUIModel UiModel) {
        // Moves observation in slot 0 from the previous model to this one, so the new model's
        // property changes reach onFieldChange.
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized (this) {
            // Bit 0x1 marks a whole new model and sits in every mask, so all views are refreshed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(890);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field. Any other slot returns false, so no rebind is
        // scheduled for it.
        switch (localFieldId) {
            case 0:
                return onUiModelChanged((EmptyContentPlaceholderUIModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a model property id onto dirty bits, and a true return makes the base class schedule a
     * rebind. Id 0 sets 0x1, which refreshes everything. Example: id 621 sets 0x54 =
     * 0x40|0x10|0x04, which matches masks 0x141, 0x111 and 0x105, so only the button visibility,
     * text visibility and image visibility are applied again. Unknown ids return false and leave
     * the mask untouched.
     */
    private boolean onUiModelChanged(EmptyContentPlaceholderUIModel UiModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 234) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 621) {
            synchronized (this) {
                mDirtyFlags |= 0x54L;
            }
            return true;
        } else if (fieldId == 391) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 860) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 861) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 95) {
            synchronized (this) {
                mDirtyFlags |= 0x60L;
            }
            return true;
        } else if (fieldId == 96) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int uiModelContentVisibility = 0;
        int uiModelPlaceholderVisibility = 0;
        int uiModelButtonTextRes2 = 0;
        int uiModelTextRes2 = 0;
        de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel uiModel = null;
        int uiModelButtonVisibility = 0;
        int uiModelDrawableRes2 = 0;
        android.view.View.OnClickListener uiModelButtonClickListener = null;
        // The copy and reset happen under the lock, so a change that arrives while views are being
        // updated sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read outside the lock. With a null model every int stays 0 and the listener
        // stays null, so the button's click listener is cleared and each visibility is set to 0,
        // which is View.VISIBLE.
        uiModel = mUiModel;
        // 0x1ff is the union of all bits, so no getter runs when none of them is set.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x141L) != 0) {
                if (uiModel != null) {
                    // read uiModel.buttonVisibility
                    uiModelButtonVisibility = uiModel.getButtonVisibility();
                }
            }
            if ((dirtyFlags & 0x121L) != 0) {
                if (uiModel != null) {
                    // read uiModel.buttonTextRes2
                    uiModelButtonTextRes2 = uiModel.getButtonTextRes();
                }
            }
            if ((dirtyFlags & 0x103L) != 0) {
                if (uiModel != null) {
                    // read uiModel.drawableRes2
                    uiModelDrawableRes2 = uiModel.getDrawableRes();
                }
            }
            if ((dirtyFlags & 0x101L) != 0) {
                if (uiModel != null) {
                    // read uiModel.buttonClickListener
                    uiModelButtonClickListener = uiModel.getOnButtonClickedListener();
                }
            }
            if ((dirtyFlags & 0x111L) != 0) {
                if (uiModel != null) {
                    // read uiModel.contentVisibility
                    uiModelContentVisibility = uiModel.getContentVisibility();
                }
            }
            if ((dirtyFlags & 0x181L) != 0) {
                if (uiModel != null) {
                    // read uiModel.placeholderVisible
                    uiModel.getPlaceholderVisible();
                }
            }
            if ((dirtyFlags & 0x105L) != 0) {
                if (uiModel != null) {
                    // read uiModel.placeholderVisibility
                    uiModelPlaceholderVisibility = uiModel.getPlaceholderVisibility();
                }
            }
            if ((dirtyFlags & 0x109L) != 0) {
                if (uiModel != null) {
                    // read uiModel.textRes2
                    uiModelTextRes2 = uiModel.getTextRes();
                }
            }
        }
        // Each write uses the same mask as its read, so a value is applied only when it was read
        // in this pass. Example: after field id 860 the mask is 0x8, only 0x109 matches, and only
        // tvNoResults gets its text resource again.
        if ((dirtyFlags & 0x101L) != 0) {

            this.btnCreate.setOnClickListener(uiModelButtonClickListener);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            Databinder.setTextRes(this.btnCreate, uiModelButtonTextRes2);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            this.btnCreate.setVisibility(uiModelButtonVisibility);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            Databinder.setDrawableRes(this.ivNoResults, uiModelDrawableRes2);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            this.ivNoResults.setVisibility(uiModelPlaceholderVisibility);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            Databinder.setTextRes(this.tvNoResults, uiModelTextRes2);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            this.tvNoResults.setVisibility(uiModelContentVisibility);
        }
    }

    /**
     * Every bit stays set until the constructor's invalidateAll replaces the value with 0x100.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
