/*
 * Declares the views of fragment_share_link_info, namely a swipe refresh container, the create and
 * delete buttons, a share info layout and the url and creation date texts. It also holds two
 * bindable variables: the ShareLinkUIModel that supplies what is shown and the ShareLinkActions
 * that the buttons call. inflate and bind return an instance through ViewDataBinding with the
 * layout id. The subclass implements both setters, and each getter returns what its setter last
 * stored.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.cloud.actions.ShareLinkActions;
import de.weldetia.zennolin.cloud.model.ShareLinkUIModel;

public abstract class FragmentShareLinkInfoBinding extends ViewDataBinding {
    @NonNull
    public final Button btnCreateLink;

    @NonNull
    public final Button btnDeleteLink;

    @NonNull
    public final LinearLayout shareInfo;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView tvCreatedOn;

    @NonNull
    public final TextView tvLinkUrl;

    /**
     * Observed by the subclass, so each of the model's property changes leads to a rebind. While
     * it is null, the views keep what was last bound.
     */
    @Bindable
    protected ShareLinkUIModel mUiModel;

    /**
     * Unlike mUiModel, it is never observed. Replacing it rebinds the button listeners, but
     * nothing inside it is watched.
     */
    @Bindable
    protected ShareLinkActions mActions;

    /**
     * _localFieldCount is how many observable objects the base class may track; the subclass
     * passes 1, used by the ui model.
     */
    protected FragmentShareLinkInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnCreateLink, Button btnDeleteLink, LinearLayout shareInfo, SwipeRefreshLayout swipeRefresh,
            TextView tvCreatedOn, TextView tvLinkUrl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCreateLink = btnCreateLink;
        this.btnDeleteLink = btnDeleteLink;
        this.shareInfo = shareInfo;
        this.swipeRefresh = swipeRefresh;
        this.tvCreatedOn = tvCreatedOn;
        this.tvLinkUrl = tvLinkUrl;
    }

    public abstract void setUiModel(@Nullable ShareLinkUIModel uiModel);

    @Nullable
    public ShareLinkUIModel getUiModel() {
        return mUiModel;
    }

    /**
     * The subclass implementation rebuilds both button listeners around the given actions, and
     * null removes them.
     */
    public abstract void setActions(@Nullable ShareLinkActions actions);

    @Nullable
    public ShareLinkActions getActions() {
        return mActions;
    }

    @NonNull
    public static FragmentShareLinkInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentShareLinkInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentShareLinkInfoBinding>inflateInternal(inflater, R.layout.fragment_share_link_info, root, attachToRoot, component);
    }

    public static FragmentShareLinkInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentShareLinkInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view was inflated from fragment_share_link_info.
        return (FragmentShareLinkInfoBinding) bind(component, view, R.layout.fragment_share_link_info);
    }
}
