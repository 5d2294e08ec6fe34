/*
 * Declares the view handles and static entry points for the share-link dialog layout, and holds
 * the UI model variable in mUiModel. Callers get an instance from inflate or bind. Every overload
 * ends in the library's inflateInternal or bind with dialog_fragment_share_link_generation, and
 * the overloads without a component argument pass DataBindingUtil's default component. The
 * concrete subclass supplies setUiModel and does the view updates, so this type only stores the
 * model and exposes the widgets.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;

public abstract class DialogFragmentShareLinkGenerationBinding extends ViewDataBinding {
	@NonNull
	public final TextInputEditText editText;

	@NonNull
	public final RadioGroup needsPasswordGroup;

	@NonNull
	public final RadioButton shareEveryoneButton;

	@NonNull
	public final RadioButton sharePasswordButton;

	@NonNull
	public final SC2TextInputLayout textInputLayout;

	@NonNull
	public final TextView visibilityText;

	/**
	 * Last model passed to setUiModel. It is null until one is set, and the subclass then binds
	 * default values instead of reading a model.
	 */
	@Bindable
	protected ShareLinkGenerationDialog.UIModel mUiModel;

	/**
	 * Keeps the views already located in the inflated layout as final fields, so each handle
	 * points at the same widget for the binding's whole life. _localFieldCount tells the base
	 * class how many observed objects it must track.
	 */
	protected DialogFragmentShareLinkGenerationBinding(Object _bindingComponent, View _root,
			int _localFieldCount, TextInputEditText editText, RadioGroup rgNeedsPassword,
			RadioButton shareEveryone, RadioButton sharePasswordProtected,
			SC2TextInputLayout textInput, TextView tvVisibility) {
		super(_bindingComponent, _root, _localFieldCount);
		this.editText = editText;
		this.needsPasswordGroup = rgNeedsPassword;
		this.shareEveryoneButton = shareEveryone;
		this.sharePasswordButton = sharePasswordProtected;
		this.textInputLayout = textInput;
		this.visibilityText = tvVisibility;
	}

	@NonNull
	public static DialogFragmentShareLinkGenerationBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * When attachToRoot is false, root only supplies layout parameters. When it is true, the
	 * inflated view is added to root.
	 */
	@NonNull
	@Deprecated
	public static DialogFragmentShareLinkGenerationBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
			@Nullable Object component) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_fragment_share_link_generation, root, attachToRoot, component);
	}

	@NonNull
	public static DialogFragmentShareLinkGenerationBinding inflate(
			@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static DialogFragmentShareLinkGenerationBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable Object component) {
		// Passes a null root and false, so the returned view has no parent and gets no layout
		// parameters from a container.
		return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_fragment_share_link_generation, null, false, component);
	}

	public static DialogFragmentShareLinkGenerationBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static DialogFragmentShareLinkGenerationBinding bind(@NonNull View view,
			@Nullable Object component) {
		// The base method returns a plain ViewDataBinding, so the result is cast to this layout's
		// type.
		return (DialogFragmentShareLinkGenerationBinding)bind(component, view, R.layout.dialog_fragment_share_link_generation);
	}

	/**
	 * The subclass stores the model, starts observing it and schedules a rebind. Null is accepted
	 * and resets all model-driven values to their defaults.
	 */
	public abstract void setUiModel(@Nullable ShareLinkGenerationDialog.UIModel uiModel);

	@Nullable
	public ShareLinkGenerationDialog.UIModel getUiModel() {
		return mUiModel;
	}
}
