/*
 * Gives typed access to the emoji text view of login_emoji_chain_view and holds the model bound to
 * it. Only the concrete setModel writes mModel, and it also schedules the rebind that copies the
 * model's emojis into tvEmojis. getModel reads back the last model set, or null before any call.
 * Instances come from inflate for a new view tree, or from bind for an existing one.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.zennolin.messenger.zennolin_emojis.EmojisUIModel;

/**
 * Represents the bindings of the {@code login_emoji_chain_view.xml}: the emoji chain of a key,
 * bound to an {@link EmojisUIModel}.
 */
public abstract class LoginEmojiChainViewBinding extends ViewDataBinding {
    @NonNull
    public final MaterialTextView tvEmojis;

    @Bindable
    protected EmojisUIModel mModel;

    protected LoginEmojiChainViewBinding(Object bindingComponent, View root, int localFieldCount,
                                         MaterialTextView tvEmojis) {
        super(bindingComponent, root, localFieldCount);
        this.tvEmojis = tvEmojis;
    }

    /**
     * Implementations store the model and mark it dirty. Passing null empties the shown emojis on
     * the next rebind.
     */
    public abstract void setModel(@Nullable EmojisUIModel model);

    @Nullable
    public EmojisUIModel getModel() {
        return mModel;
    }

    @NonNull
    public static LoginEmojiChainViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.login_emoji_chain_view, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LoginEmojiChainViewBinding bind(@NonNull View view) {
        return (LoginEmojiChainViewBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.login_emoji_chain_view);
    }
}
