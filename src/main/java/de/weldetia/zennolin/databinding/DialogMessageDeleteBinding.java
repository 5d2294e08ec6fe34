/*
 * Exposes the three widgets of the message-delete dialog layout and the MessageDeleteViewModel
 * variable, and provides static inflate and bind entry points. Every entry point ends in the
 * library's inflateInternal or bind with dialog_message_delete, and the shorter overloads supply
 * DataBindingUtil's default component. The subclass implements setViewModel and drives the
 * switch's visibility and checked state from the view model.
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

import com.google.android.material.materialswitch.MaterialSwitch;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.chat.main.actionmode.action.delete.viewmodel.MessageDeleteViewModel;

public abstract class DialogMessageDeleteBinding extends ViewDataBinding {
	@NonNull
	public final MaterialSwitch deleteFileSwitch;

	@NonNull
	public final TextView switchDescriptionText;

	@NonNull
	public final TextView visibilityText;

	/**
	 * Last view model passed to setViewModel. It is null until then, and the subclass then binds
	 * defaults.
	 */
	@Bindable
	protected MessageDeleteViewModel mViewModel;

	/**
	 * Stores the views found in the inflated layout. The subclass shows or hides the switch and
	 * its description text together.
	 */
	protected DialogMessageDeleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
			MaterialSwitch switchDeleteFile, TextView tvSwitchDescription, TextView tvVisibility) {
		super(_bindingComponent, _root, _localFieldCount);
		this.deleteFileSwitch = switchDeleteFile;
		this.switchDescriptionText = tvSwitchDescription;
		this.visibilityText = tvVisibility;
	}

	@NonNull
	public static DialogMessageDeleteBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static DialogMessageDeleteBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_message_delete, root, attachToRoot, component);
	}

	@NonNull
	public static DialogMessageDeleteBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static DialogMessageDeleteBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// No parent is given and attachToRoot is false, so the view comes back detached.
		return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_message_delete, null, false, component);
	}

	public static DialogMessageDeleteBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static DialogMessageDeleteBinding bind(@NonNull View view, @Nullable Object component) {
		return (DialogMessageDeleteBinding)bind(component, view, R.layout.dialog_message_delete);
	}

	/**
	 * The subclass stores the model and schedules a rebind, which also re-registers observers on
	 * the model's state flow and live data.
	 */
	public abstract void setViewModel(@Nullable MessageDeleteViewModel viewModel);

	@Nullable
	public MessageDeleteViewModel getViewModel() {
		return mViewModel;
	}
}
