/*
 * Keeps the channel advanced-settings screen and a ChannelModifierUIModel in step in both
 * directions. From model to views, setModel and the model's property callbacks set bits in
 * dirtyFlags, and executeBindings, run later by the data binding framework, copies into the views
 * only the values whose bits are set. From views to model, the InverseBindingListener fields read
 * a text field or switch and write the value into the model or its CryptoProperties; they are
 * attached to the views only during a full rebind. After the field initializer, every access to
 * dirtyFlags happens inside synchronized(this).
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.chats.channels.create.ChannelModifierUIModel;
import de.weldetia.zennolin.customs.views.SubtextSwitch;
import de.weldetia.zennolin_api.model.channel.CryptoProperties;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.core.ui.components.selection.selection_recycler.SelectionRecyclerView;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

/**
 * Views and the model field used here come from the abstract base class; this class adds the slot
 * layout, the dirty tracking and the binding logic.
 */
public class FragmentChannelAdvancedSettingsBindingImpl extends FragmentChannelAdvancedSettingsBinding {
  
  /**
   * Null because this binding maps no included layouts of its own.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  /**
   * Views that carry no binding expression are found by id and put in fixed slots 14 to 22 of the
   * array built by mapBindings; slots 0 to 13 hold the views whose tags the constructor clears.
   */
  @Nullable
  private static final SparseIntArray viewIdsByIndex;
  
  static {
    includedLayouts = null;
    viewIdsByIndex = new SparseIntArray();
    viewIdsByIndex.put( de.weldetia.zennolin.R.id.container_general, 14 );
    viewIdsByIndex.put( de.weldetia.zennolin.R.id.space_general, 15 );
    viewIdsByIndex.put( de.weldetia.zennolin.R.id.megolm_header, 16 );
    viewIdsByIndex.put( de.weldetia.zennolin.R.id.spinner_encryption_type, 17 );
    viewIdsByIndex.put( de.weldetia.zennolin.R.id.tv_encryption_type, 18 );
    viewIdsByIndex.put( de.weldetia.zennolin.R.id.tv_rotate_after_time, 19 );
    viewIdsByIndex.put( de.weldetia.zennolin.R.id.tv_rotate_after_messages, 20 );
    viewIdsByIndex.put( de.weldetia.zennolin.R.id.spinner_key_sharing, 21 );
    viewIdsByIndex.put( de.weldetia.zennolin.R.id.tv_key_sharing, 22 );
  }
  
  /**
   * Runs on each text change of nameInput and pushes the text into model.setName; with no model
   * set, the edit is dropped.
   */
  private InverseBindingListener nameInverseListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      String callbackArg_0 = TextViewBindingAdapter.getTextString( nameInput );
      ChannelModifierUIModel model = FragmentChannelAdvancedSettingsBindingImpl.this.model;
      if (model != null) {
        model.setName( callbackArg_0 );
      }
    }
  };
  /**
   * The value goes into the model's CryptoProperties, not the model itself, so both the model and
   * its properties must be non-null or the typed value is dropped.
   */
  private InverseBindingListener rotateMessagesInverseListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      String rotateMessagesTyped = TextViewBindingAdapter.getTextString( rotationMessagesInput );
      ChannelModifierUIModel viewModel = FragmentChannelAdvancedSettingsBindingImpl.this.model;
      if (viewModel != null) {
        CryptoProperties viewModelCryptoProperties = viewModel.getCryptoProperties();
        if (viewModelCryptoProperties != null) {
          // Falls back to the current value when the text is not a number
          viewModelCryptoProperties.setRotationMessages(
              parse( rotateMessagesTyped, viewModelCryptoProperties.getRotationMessages() ) );
        }
      }
    }
  };
  /**
   * Unlike the message count, the rotation time is stored on the model directly, so only a null
   * model drops the value.
   */
  private InverseBindingListener rotateTimeInverseListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      String rotateTimeTyped = TextViewBindingAdapter.getTextString( rotationTimeInput );
      ChannelModifierUIModel viewModel = FragmentChannelAdvancedSettingsBindingImpl.this.model;
      if (viewModel != null) {
        // Falls back to the current value when the text is not a number
        viewModel.setRotationTime( parse( rotateTimeTyped, viewModel.getRotationTime() ) );
      }
    }
  };
  /**
   * Copies the encryption switch state into CryptoProperties.setEnabled; the switch is a
   * SubtextSwitch and is wired through setCheckedChangeListener.
   */
  private InverseBindingListener encryptionCheckInverseListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean callbackArg_0 = encryptionSwitch.isChecked();
      ChannelModifierUIModel viewModel = FragmentChannelAdvancedSettingsBindingImpl.this.model;
      if (viewModel != null) {
        CryptoProperties viewModelCryptoProperties = viewModel.getCryptoProperties();
        if (viewModelCryptoProperties != null) {
          viewModelCryptoProperties.setEnabled( callbackArg_0 );
        }
      }
    }
  };
  /**
   * Same pattern as the encryption switch, but feeds setKeySharingEnabled.
   */
  private InverseBindingListener keySharingCheckInverseListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean callbackArg_0 = keySharingSwitch.isChecked();
      ChannelModifierUIModel viewModel = FragmentChannelAdvancedSettingsBindingImpl.this.model;
      if (viewModel != null) {
        CryptoProperties viewModelCryptoProperties = viewModel.getCryptoProperties();
        if (viewModelCryptoProperties != null) {
          viewModelCryptoProperties.setKeySharingEnabled( callbackArg_0 );
        }
      }
    }
  };
  /**
   * The SCRowSwitch rows are wired through setCheckInverseBindingListener, and this one writes to
   * the model, not to CryptoProperties.
   */
  private InverseBindingListener messageInputCheckInverseListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean callbackArg_0 = messageInputSwitch.isChecked();
      ChannelModifierUIModel viewModel = FragmentChannelAdvancedSettingsBindingImpl.this.model;
      if (viewModel != null) {
        viewModel.setMessageInputActivated( callbackArg_0 );
      }
    }
  };
  /**
   * Feeds setMessagesActivated; executeBindings later also ties the divider of this row to the
   * same value.
   */
  private InverseBindingListener messagesCheckInverseListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean callbackArg_0 = messagesSwitch.isChecked();
      ChannelModifierUIModel viewModel = FragmentChannelAdvancedSettingsBindingImpl.this.model;
      if (viewModel != null) {
        viewModel.setMessagesActivated( callbackArg_0 );
      }
    }
  };
  
  // One bit per model property whose views need rebinding; 0x1000 requests a full rebind
  private long dirtyFlags = -1L;
  
  /**
   * mapBindings walks the view tree under root and fills a 23-slot array, using the tags for slots
   * 0 to 13 and viewIdsByIndex for slots 14 to 22.
   */
  public FragmentChannelAdvancedSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includedLayouts,
        viewIdsByIndex));
  }
  
  private FragmentChannelAdvancedSettingsBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The 1 is the count of observed objects; slot 0 is the model, registered in setModel and
    // handled in onFieldChange.
    super(bindingComponent, root, 1, (MaterialTextView) bindings[7],
        (MaterialTextView) bindings[6],
        (View) bindings[14],
        (ScrollView) bindings[0],
        (TextInputEditText) bindings[5],
        (TextInputEditText) bindings[11],
        (TextInputEditText) bindings[10],
        (Group) bindings[9],
        (MaterialTextView) bindings[16],
        (SelectionRecyclerView) bindings[8],
        (Space) bindings[15],
        (Spinner) bindings[17],
        (Spinner) bindings[21],
        (SubtextSwitch) bindings[13],
        (SubtextSwitch) bindings[12],
        (SCRowSwitch) bindings[2],
        (SCRowSwitch) bindings[1],
        (SC2TextInputLayout) bindings[4],
        (MaterialTextView) bindings[18],
        (MaterialTextView) bindings[22],
        (MaterialTextView) bindings[20],
        (MaterialTextView) bindings[19],
        (SCRowIcon) bindings[3]
    );
    // The tags were only needed to let mapBindings locate these views, so they are cleared.
    this.selectionTitle.setTag( null );
    this.selectionSubtitle.setTag( null );
    this.scrollView.setTag( null );
    this.nameInput.setTag( null );
    this.rotationMessagesInput.setTag( null );
    this.rotationTimeInput.setTag( null );
    this.megolmGroup.setTag( null );
    this.selectionRecyclerView.setTag( null );
    this.encryptionSwitch.setTag( null );
    this.keySharingSwitch.setTag( null );
    this.messageInputSwitch.setTag( null );
    this.messagesSwitch.setTag( null );
    this.nameInputLayout.setTag( null );
    this.rowIcon.setTag( null );
    setRootTag( root );
    // Overwrites the initial -1 with 0x1000 and schedules the first full bind, which also attaches
    // the inverse listeners.
    invalidateAll();
  }
  
  /**
   * True while any bit is set, so it is true from construction until the first executeBindings
   * clears the flags.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized( this ) {
      if( dirtyFlags != 0 ) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * 0x1000 is part of every mask tested in executeBindings, so one pass refreshes each bound view
   * and reattaches all listeners.
   */
  @Override
  public void invalidateAll() {
    synchronized( this ) {
      dirtyFlags = 0x1000L;
    }
    requestRebind();
  }
  
  /**
   * 536 is the same id setModel notifies; any other id leaves the state unchanged and returns
   * false, so the caller knows this layout has no such variable.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if( 536 == variableId ) {
      setModel( (ChannelModifierUIModel) variable );
    } else {
      variableSet = false;
    }
    return variableSet;
  }
  
  /**
   * updateRegistration moves observation in slot 0 to the new model, and bit 0x1 is part of every
   * per-view mask, so all model-driven views rebind. A null model gives the defaults: null name,
   * unchecked switches, "0" in both rotation fields and visibility 0, which is View.VISIBLE.
   */
  @Override
  public void setModel(@Nullable ChannelModifierUIModel Model) {
    updateRegistration( 0, Model );
    this.model = Model;
    synchronized( this ) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged( 536 );
    super.requestRebind();
  }
  
  /**
   * Only slot 0 is registered; returning true tells the framework that a rebind is needed.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch( localFieldId ) {
      case 0:
        return onModelFieldChanged( (ChannelModifierUIModel) object, fieldId );
    }
    return false;
  }
  
  /**
   * Turns a model property id into the dirty bits of the views that read it. An unknown id returns
   * false and schedules nothing.
   */
  private boolean onModelFieldChanged(ChannelModifierUIModel Model, int fieldId) {
    switch( fieldId ) {
      // Id 0 stands for a change of the whole object, so bit 0x1 is set and every model-driven
      // view refreshes.
      case 0: {
        synchronized( this ) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
      // 0x6 is 0x2 plus 0x4, so this one id refreshes both the messages switch (mask 0x1003) and
      // the visibility of the message-input switch (mask 0x1005).
      case 777: {
        synchronized( this ) {
          dirtyFlags |= 0x6L;
        }
        return true;
      }
      case 510: {
        synchronized( this ) {
          dirtyFlags |= 0x4L;
        }
        return true;
      }
      case 782: {
        synchronized( this ) {
          dirtyFlags |= 0x8L;
        }
        return true;
      }
      // 0xd0 is 0x80, 0x40 and 0x10, which refreshes the megolm group, the three selection views,
      // and the name input layout with rowIcon. Id 749 below sets the same bits.
      case 125: {
        synchronized( this ) {
          dirtyFlags |= 0xd0L;
        }
        return true;
      }
      case 822: {
        synchronized( this ) {
          dirtyFlags |= 0x10L;
        }
        return true;
      }
      case 749: {
        synchronized( this ) {
          dirtyFlags |= 0xd0L;
        }
        return true;
      }
      case 544: {
        synchronized( this ) {
          dirtyFlags |= 0x20L;
        }
        return true;
      }
      case 503: {
        synchronized( this ) {
          dirtyFlags |= 0x40L;
        }
        return true;
      }
      case 502: {
        synchronized( this ) {
          dirtyFlags |= 0x80L;
        }
        return true;
      }
      case 727: {
        synchronized( this ) {
          dirtyFlags |= 0x100L;
        }
        return true;
      }
      // Bit 0x200 drives the rotation message text and both crypto switches together, since all
      // three are read from CryptoProperties.
      case 183: {
        synchronized( this ) {
          dirtyFlags |= 0x200L;
        }
        return true;
      }
    }
    return false;
  }
  
  /**
   * The flags are copied and zeroed under the lock, so a change that arrives while the views are
   * being set leaves new bits behind and is bound on the next pass.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized( this ) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ChannelModifierUIModel model = this.model;
    boolean viewModelCryptoPropertiesKeySharing;
    boolean viewModelCryptoPropertiesIsEnabled;
    String viewModelCryptoPropertiesRotationMessagesText;
    int localMessageInputVisible;
    String viewModelRotationTimeText;
    int localHideMEGolmElements;
    String localName;
    int localHideSubscriberOptions;
    boolean localMessageInputActivated;
    boolean viewModelMessagesActivated;
    int localEncryptionVisible;
    
    // 0x1fff covers every bit from 0x1 to 0x1000; with none set, the locals only get defaults and
    // no view is touched.
    if( (dirtyFlags & 0x1fffL) != 0 ) {
      // CryptoProperties is fetched once for the three views it feeds; when it is null they get
      // false, false and 0.
      if( (dirtyFlags & 0x1201L) != 0 ) {
        CryptoProperties viewModelCryptoProperties;
        if( model != null ) {
          viewModelCryptoProperties = model.getCryptoProperties();
        } else {
          viewModelCryptoProperties = null;
        }
        int viewModelCryptoPropertiesRotationMessages;
        if( viewModelCryptoProperties != null ) {
          viewModelCryptoPropertiesKeySharing = viewModelCryptoProperties.isKeySharingEnabled();
          viewModelCryptoPropertiesRotationMessages = viewModelCryptoProperties.getRotationMessages();
          viewModelCryptoPropertiesIsEnabled = viewModelCryptoProperties.isEnabled();
        } else {
          viewModelCryptoPropertiesIsEnabled = false;
          viewModelCryptoPropertiesRotationMessages = 0;
          viewModelCryptoPropertiesKeySharing = false;
        }
        // Concatenation turns the count into text; for example, 50 becomes "50", and a missing
        // model or missing properties gives "0".
        viewModelCryptoPropertiesRotationMessagesText = "" + viewModelCryptoPropertiesRotationMessages;
      } else {
        viewModelCryptoPropertiesIsEnabled = false;
        viewModelCryptoPropertiesKeySharing = false;
        viewModelCryptoPropertiesRotationMessagesText = null;
      }
      // Each value is read only when its own bit, 0x1 or 0x1000 is set. The view setter below
      // checks the same mask, so a default computed here is never applied.
      localMessageInputVisible = (dirtyFlags & 0x1005L) != 0 && model != null ? model.getMessageInputVisibility() : 0;
      // The rotation time is a long; with no model the field shows "0".
      viewModelRotationTimeText = (dirtyFlags & 0x1101L) != 0
          ? "" + (model != null ? model.getRotationTime() : 0L) : null;
      localHideMEGolmElements = (dirtyFlags & 0x1081L) != 0 && model != null ? model.getMegolmGroupVisibility() : 0;
      localName = (dirtyFlags & 0x1021L) != 0 && model != null ? model.getName() : null;
      if( (dirtyFlags & 0x1401L) != 0 && model != null ) {
        // Result is not bound to any view
        model.isEditingExistingChannel();
      }
      localHideSubscriberOptions = (dirtyFlags & 0x1011L) != 0 && model != null ? model.getNameInputVisibility() : 0;
      localMessageInputActivated = (dirtyFlags & 0x1009L) != 0 && model != null ? model.isMessageInputActivated() : false;
      viewModelMessagesActivated = (dirtyFlags & 0x1003L) != 0 && model != null ? model.isMessagesActivated() : false;
      if( (dirtyFlags & 0x1801L) != 0 && model != null ) {
        // Result is not bound to any view
        model.getHideEncryptionOptions();
      }
      localEncryptionVisible = (dirtyFlags & 0x1041L) != 0 && model != null ? model.getSelectionVisibility() : 0;
    } else {
      localEncryptionVisible = 0;
      viewModelCryptoPropertiesIsEnabled = false;
      viewModelCryptoPropertiesKeySharing = false;
      localMessageInputVisible = 0;
      localHideMEGolmElements = 0;
      viewModelMessagesActivated = false;
      localMessageInputActivated = false;
      localHideSubscriberOptions = 0;
      viewModelCryptoPropertiesRotationMessagesText = null;
      viewModelRotationTimeText = null;
      localName = null;
    }
    // Each block below uses the same mask as the value it applies, so a view changes only when its
    // source was marked dirty.
    if( (dirtyFlags & 0x1041L) != 0 ) {
      this.selectionTitle.setVisibility( localEncryptionVisible );
      this.selectionSubtitle.setVisibility( localEncryptionVisible );
      this.selectionRecyclerView.setVisibility( localEncryptionVisible );
    }
    if( (dirtyFlags & 0x1021L) != 0 ) {
      TextViewBindingAdapter.setText( this.nameInput, localName );
    }
    // Listeners are attached only on a full rebind, not on setModel. They still follow a model
    // swap because each one reads this.model when it fires.
    if( (dirtyFlags & 0x1000L) != 0 ) {
      TextViewBindingAdapter.setTextWatcher( this.nameInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, nameInverseListener );
      TextViewBindingAdapter.setTextWatcher( this.rotationMessagesInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, rotateMessagesInverseListener );
      TextViewBindingAdapter.setTextWatcher( this.rotationTimeInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, rotateTimeInverseListener );
      this.encryptionSwitch.setCheckedChangeListener( this.encryptionCheckInverseListener );
      this.keySharingSwitch.setCheckedChangeListener( this.keySharingCheckInverseListener );
      this.messageInputSwitch.setCheckInverseBindingListener(messageInputCheckInverseListener);
      this.messagesSwitch.setCheckInverseBindingListener(messagesCheckInverseListener);
    }
    // These three views share one mask, so changing any crypto value rewrites all three.
    if( (dirtyFlags & 0x1201L) != 0 ) {
      TextViewBindingAdapter.setText( this.rotationMessagesInput, viewModelCryptoPropertiesRotationMessagesText );
      this.encryptionSwitch.setChecked( viewModelCryptoPropertiesIsEnabled );
      this.keySharingSwitch.setChecked( viewModelCryptoPropertiesKeySharing );
    }
    if( (dirtyFlags & 0x1101L) != 0 ) {
      TextViewBindingAdapter.setText( this.rotationTimeInput, viewModelRotationTimeText );
    }
    if( (dirtyFlags & 0x1081L) != 0 ) {
      this.megolmGroup.setVisibility( localHideMEGolmElements );
    }
    if( (dirtyFlags & 0x1005L) != 0 ) {
      this.messageInputSwitch.setVisibility( localMessageInputVisible );
    }
    if( (dirtyFlags & 0x1009L) != 0 ) {
      this.messageInputSwitch.setChecked( localMessageInputActivated );
    }
    // The row's divider is shown exactly when the messages switch is on.
    if( (dirtyFlags & 0x1003L) != 0 ) {
      this.messagesSwitch.setChecked( viewModelMessagesActivated );
      this.messagesSwitch.setHasDivider( viewModelMessagesActivated );
    }
    // The name input layout and rowIcon always share one visibility value.
    if( (dirtyFlags & 0x1011L) != 0 ) {
      this.nameInputLayout.setVisibility( localHideSubscriberOptions );
      this.rowIcon.setVisibility( localHideSubscriberOptions );
    }
  }
}
