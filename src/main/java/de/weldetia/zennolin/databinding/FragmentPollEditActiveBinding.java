/*
 * Exposes the tab bar and the ViewPager2 of the fragment_poll_edit_active layout as public fields.
 * Static inflate and bind methods resolve that layout through ViewDataBinding and cast the result
 * to this type.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public abstract class FragmentPollEditActiveBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    /**
     * Receives views that a subclass has already located, plus its count of observed fields, which
     * goes straight to ViewDataBinding.
     */
    protected FragmentPollEditActiveBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.tabs.TabLayout tabLayout, androidx.viewpager2.widget.ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentPollEditActiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The non-deprecated overloads forward to the deprecated ones, supplying
        // DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPollEditActiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPollEditActiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only because this layout resource resolves to a subclass of this binding.
        return (FragmentPollEditActiveBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_poll_edit_active, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentPollEditActiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // This passes a null parent and false, so the inflated hierarchy is not attached anywhere
        // and the caller must add it.
        return (FragmentPollEditActiveBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_poll_edit_active, null, false, component);
    }

    public static FragmentPollEditActiveBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPollEditActiveBinding bind(@NonNull View view, @Nullable Object component) {
        // view is expected to be the root of a hierarchy already inflated from
        // fragment_poll_edit_active; nothing is inflated here.
        return (FragmentPollEditActiveBinding)ViewDataBinding.bind(component, view, R.layout.fragment_poll_edit_active);
    }
}
