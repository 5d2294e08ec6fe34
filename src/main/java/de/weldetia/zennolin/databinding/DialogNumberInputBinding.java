/*
 * Gives typed access to the two input views of the dialog_number_input layout. Its inflate and
 * bind overloads all end in the library's inflateInternal or bind for that layout. The layout has
 * no variables, so the subclass has nothing to bind and these fields are the whole interface.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;

public abstract class DialogNumberInputBinding extends ViewDataBinding {
	@NonNull
	public final TextInputLayout textInputLayout;

	@NonNull
	public final CustomAppCompatEditText inputEditText;

	/**
	 * Stores the text input layout and the custom edit text found in the inflated tree, and passes
	 * _localFieldCount on to the base class unchanged.
	 */
	protected DialogNumberInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TextInputLayout tilInput, CustomAppCompatEditText tvInput) {
		super(_bindingComponent, _root, _localFieldCount);
		this.textInputLayout = tilInput;
		this.inputEditText = tvInput;
	}

	@NonNull
	@Deprecated
	public static DialogNumberInputBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_number_input, root, attachToRoot, component);
	}

	@NonNull
	@Deprecated
	public static DialogNumberInputBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_number_input, null, false, component);
	}

	public static DialogNumberInputBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static DialogNumberInputBinding bind(@NonNull View view, @Nullable Object component) {
		// Casts the base result, a plain ViewDataBinding, to this layout's type.
		return (DialogNumberInputBinding)bind(component, view, R.layout.dialog_number_input);
	}

	@NonNull
	public static DialogNumberInputBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * The non-deprecated overloads fill in DataBindingUtil's default component and delegate to the
	 * deprecated ones.
	 */
	@NonNull
	public static DialogNumberInputBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
}
