package de.weldetia.zennolin.cloud.model

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.spinnerVisibilityOf
import de.weldetia.zennolin.extensions.visibilityOf
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.interfaces.OnSoftKeyboardActionDoneListener

/**
 * Das UI-Model für den Dialog zum Erstellen oder Umbenennen eines Ordners/einer Datei
 */
data class FileNameUIModel(
    private val isFolderCreation: Boolean,
    private val isFolder: Boolean,
    private var _name: String,
    private var positiveButton: View?,
    val onActionDone: OnSoftKeyboardActionDoneListener
) : BaseObservable(), TextWatcher {

    /**
     * Fixed at construction, so later edits to name do not move the baseline that the positive
     * button is compared against.
     */
    private val originalName = "$_name"

    /**
     * Der Name des Ordners/der Datei
     */
    @get:Bindable
    var name: String by delegatedBindable(::_name)

    /**
     * Der Titel des Dialogs
     */
    @get:Bindable
    val titleResId: Int
        get() {
            // The busy wording wins over everything else. Folder versus file is only told apart
            // when renaming.
            if (isFolderCreation) {
                if (busy) {
                    return R.string.title_creating_folder
                }
                return R.string.title_create_folder
            }else{
                if(busy){
                    return R.string.renaming
                }
                if(isFolder){
                    return R.string.rename_folder
                }
                return R.string.rename_file
            }
        }


    /**
     * Der Suchtext
     */
    private var searchText: CharSequence? = null

    /**
     * Das Icon abhängig davon, ob ein Ordner erstellt oder umbenannt wird
     */
    @get:Bindable
    val iconResId: Int
        get() = if (isFolderCreation) R.drawable.ic_create_new_folder_button else R.drawable.ic_mode_edit_white_24px

    /**
     * Sichtbarkeit des Eingabefeldes
     */
    @get:Bindable
    val editVisibility: Int
        get() = (!busy).visibilityOf()

    /**
     * Sichtbarkeit eines Ladesymbols
     */
    @get:Bindable
    val spinnerVisibility: Int
        get() = busy.spinnerVisibilityOf()

    /**
     * Ob gerade ein Vorgang läuft
     */
    @get:Bindable
    var busy = false
        set(value) {
            // Notifies only on a real change, so setting the same value twice does not rebind.
            if (value != field) {
                field = value
                // BR has no id of busy, nor of the title, edit field and spinner that follow it,
                // so every property is re-read.
                notifyChange()
            }
        }

    /**
     * Der Suchtext
     */
    @Bindable
    fun getSearchText() = searchText

    fun setSearchText(value: CharSequence?) {
        searchText = value
        // Binding-ID von searchText
        notifyPropertyChanged(BR.searchText)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Einstellen des positiven Buttons als aktiv, wenn der User einen neuen Namen eingibt.
        positiveButton?.isEnabled = s.isNotBlank() && s.toString() != originalName
    }

    // Standard Overrides
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}

    /**
     * Festlegen des Anwenden-Buttons, der nur bei einem neuen, nicht leeren Namen aktiv ist
     *
     * @param button der Anwenden-Button
     */
    fun setPositiveButton(button: View?) {
        // Sets the state at once, so the button is right before any typing. Renaming starts
        // disabled because name still equals originalName, and creating with an empty name also
        // starts disabled.
        button?.isEnabled = name.isNotBlank() && name != originalName
        positiveButton = button
    }
}
