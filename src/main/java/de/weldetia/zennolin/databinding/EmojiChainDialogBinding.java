/*
 * Abstract binding for emoji_chain_dialog. It holds a TextView, the sub-binding of the included
 * emoji chain view and a bindable EmojisUIModel. A subclass implements setModel, and getModel
 * reads the mModel field directly. inflate and bind always use DataBindingUtil's default
 * component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.zennolin_emojis.EmojisUIModel;

/**
 * Represents the bindings of the {@code emoji_chain_dialog.xml}: the emoji chain of a key (an
 * included {@code login_emoji_chain_view}) and an error text, bound to an {@link EmojisUIModel}.
 */
public abstract class EmojiChainDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;

    @NonNull
    public final LoginEmojiChainViewBinding emojiChainView;

    @Bindable
    protected EmojisUIModel mModel;

    protected EmojiChainDialogBinding(Object bindingComponent, View root, int localFieldCount,
                                      TextView textView, LoginEmojiChainViewBinding emojiChainView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
        this.emojiChainView = emojiChainView;
    }

    /**
     * getModel reads mModel, so an implementation has to write that field for the getter to return
     * the new model.
     */
    public abstract void setModel(@Nullable EmojisUIModel model);

    @Nullable
    public EmojisUIModel getModel() {
        return mModel;
    }

    @NonNull
    public static EmojiChainDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
        // Always uses the default component; unlike other bindings here, there is no overload that
        // takes one.
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.emoji_chain_dialog, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmojiChainDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root.
        return inflate(inflater, null, false);
    }

    public static EmojiChainDialogBinding bind(@NonNull View view) {
        // The view must be the root of an emoji_chain_dialog layout.
        return (EmojiChainDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.emoji_chain_dialog);
    }
}
