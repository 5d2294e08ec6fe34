/*
 * Holds the state of the chat message input as a bindable, parcelable model that a layout can
 * observe and restore. Each public property reads and writes a private constructor field through
 * delegatedBindable, so the constructor fields are the state that gets parcelled.
 * createTextWatchers supplies the watchers to attach to the EditText, and createActionModeCallback
 * adds markdown formatting to the text selection menu. When a formatting action replaces the whole
 * text, it sets textFullyChanged. The change watcher then handles that flag on the next text
 * change, so it must be attached for the flag to take effect.
 */
package de.weldetia.zennolin.chat.ui_models

import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.widget.EditText

import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.delegatedBindable
import de.zennolin.messenger.core.extensions.ui.textWatcher
import de.zennolin.messenger.markdown.action_mode.MarkdownFeatures
import de.zennolin.messenger.markdown.action_mode.TextSelectionActionMode
import de.zennolin.messenger.markdown.editor.handler.BoldEditHandler
import de.zennolin.messenger.markdown.editor.handler.ItalicEditHandler
import de.zennolin.messenger.markdown.editor.handler.MonospaceEditHandler
import de.zennolin.messenger.markdown.editor.handler.StrikethroughHandler
import de.zennolin.messenger.markdown.manager.Markdown

import io.noties.markwon.editor.MarkwonEditor
import io.noties.markwon.editor.MarkwonEditorTextWatcher

import java.util.concurrent.Executors

import kotlinx.parcelize.Parcelize

/**
 * The constructor parameters are the backing storage; use the bindable properties below rather
 * than these fields.
 */
@Parcelize
data class MessageInputUIModel(
    private var _messageText: CharSequence = "",
    @StringRes private var _hintText: Int = R.string.message,
    private var _cursorPosition: Int = 0,
    private var _sendEnabled: Boolean = true,
    private var textFullyChanged: Boolean = false,
    private var _maxLines: Int = 6,
    @StringRes private var _imeActionLabel: Int = R.string.send
) : Parcelable, BaseObservable() {

    @get:Bindable
    var messageText by delegatedBindable(::_messageText)

    @get:Bindable
    @get:StringRes
    var hintText by delegatedBindable(::_hintText)

    @get:Bindable
    var cursorPosition by delegatedBindable(::_cursorPosition)

    @get:Bindable
    var sendEnabled by delegatedBindable(::_sendEnabled)

    @get:Bindable
    var maxLines by delegatedBindable(::_maxLines)

    @get:Bindable
    var imeActionLabel by delegatedBindable(::_imeActionLabel)

    private fun createTextChangeWatcher() = textWatcher { editable ->
        onEditorTextChanged(editable)
    }

    // After the whole text was replaced, move the cursor to its end
    private fun onEditorTextChanged(editable: Editable?) {
        // The flag is cleared only once a non-null editable arrives; otherwise it stays set for
        // the next change. For example, replaced text of length 12 puts the cursor at 12.
        if (textFullyChanged && editable != null) {
            cursorPosition = editable.length
            textFullyChanged = false
        }
    }

    /**
     * Returns null when the markdown editor is off, and createTextWatchers then drops it.
     */
    private fun createMarkdownEditorWatcher(editText: EditText): TextWatcher? {
        if (!Markdown.isEditorEnabled()) return null
        val builder = MarkwonEditor.builder(Markdown.markwon())
        // Emphasis enables both bold and italic handlers together.
        if (Markdown.isEmphasisEnabled()) {
            builder.useEditHandler(BoldEditHandler()).useEditHandler(ItalicEditHandler())
        }
        if (Markdown.isStrikethroughEnabled()) {
            builder.useEditHandler(StrikethroughHandler())
        }
        if (Markdown.isMonospaceEnabled()) {
            builder.useEditHandler(MonospaceEditHandler())
        }
        // Each call creates a new cached thread pool, which Markwon uses to pre-render the
        // markdown before applying it to editText.
        return MarkwonEditorTextWatcher.withPreRender(
            builder.build(),
            Executors.newCachedThreadPool(),
            editText
        )
    }

    /**
     * If markdown is enabled, and we want to enable text formatting, then we'll return a
     * formatting-supporting selection action [ActionMode.Callback]. Otherwise, null
     */
    fun createActionModeCallback(editText: EditText): ActionMode.Callback? {
        if (!Markdown.isTextFormattingEnabled()) return null
        return TextSelectionActionMode(
            editText.context,
            object : TextSelectionActionMode.TextSelectionActionListener {
                // Replaces the whole message with the formatted result for the current selection
                // range, so the flag is set to move the cursor to the end afterwards.
                override fun onFeatureSelected(markdownFeature: MarkdownFeatures) {
                    messageText = Markdown.applyFeature(
                        markdownFeature,
                        messageText.toString(),
                        editText.selectionStart,
                        editText.selectionEnd
                    )
                    textFullyChanged = true
                }
            })
    }

    /**
     * Strips only leading and trailing whitespace, so "  hi \n" becomes "hi".
     */
    val trimmedMessageText: CharSequence
        get() = messageText.trim()

    fun createTextWatchers(editText: EditText): List<TextWatcher> {
        // The markdown watcher comes before the cursor watcher; filterNotNull removes it when the
        // editor is disabled.
        return listOf(
            createMarkdownEditorWatcher(editText),
            createTextChangeWatcher()
        ).filterNotNull()
    }

    /**
     * True for an empty message and for whitespace-only text such as "   ".
     */
    fun isMessageBlank(): Boolean = messageText.isBlank()
}
