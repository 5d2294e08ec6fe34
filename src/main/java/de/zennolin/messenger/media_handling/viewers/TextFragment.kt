/*
 * Shows a file's text in a scrollable view, syntax-highlighted when possible. It opens the file's
 * stream asynchronously, reads it line by line and highlights it with the grammar for the file's
 * language. It then hands the result to the text view by posting to that view. Read failures
 * replace the content with an error message, and highlighting failures fall back to the plain
 * text.
 */
package de.zennolin.messenger.media_handling.viewers

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.PrecomputedText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.progressindicator.BaseProgressIndicator
import com.google.android.material.textview.MaterialTextView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentTextViewerBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.getInputStreamAsync
import de.zennolin.messenger.media_handling.text.Prism4J
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference

class TextFragment : BaseViewerFragment<FragmentTextViewerBinding>() {

    /**
     * The binding is assigned here and used later by getProgressIndicator and the stream callback,
     * so those must not run before this method.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTextViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getProgressIndicator(): BaseProgressIndicator<*> = binding.progressBar

    override fun onViewCreated(view: View, context: Context) {
        super.onViewCreated(view, context)

        // The callback may run off the UI thread, so every change to the text view goes through
        // textView.post rather than being applied directly.
        getInputStreamAsync(fileProvider, context, object : FileProvider.GetInputStreamAsyncCallbackBackground {
            override fun getInputStream(inputStream: InputStream?) {
                // This branch returns before onContentLoaded, so a missing stream never reports
                // the content as loaded.
                if (inputStream == null) {
                    logWarning("Failed to get the inputStream")
                    binding.tvFileView.post { showNotReadableError() }
                    return
                }

                // use closes the stream once reading ends, including when an exception leaves the
                // block.
                inputStream.use { inputStreamNN ->
                    val highlight = Prism4J.createHighlight(context)

                    try {
                        // read actual text from the inputStream
                        BufferedReader(InputStreamReader(inputStreamNN)).use { reader ->
                            val builder = StringBuilder()
                            var line: String?
                            while (true) {
                                line = reader.readLine()
                                if (line == null) break
                                builder.append(line).append("\n")
                            }
                            // Any exception from looking up the grammar or highlighting is caught,
                            // and the unhighlighted text is shown instead of an error.
                            val content = try {
                                val grammar = Prism4J.grammar(fileProvider.language(context))
                                highlight.highlight(grammar, builder.toString())
                            } catch (e: Exception) {
                                logError("Failed to create highlighted version, falling back to plaintext", e)
                                builder.toString()
                            }

                            val textView = binding.tvFileView
                            // On API 28 and later the text layout is measured on this thread with
                            // PrecomputedText, using the view's own metrics params, so the UI
                            // thread only attaches the finished result.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                val textMetricsParams = textView.textMetricsParams
                                // The posted runnable holds only a weak reference, so it keeps no
                                // strong reference to the view while waiting and does nothing if
                                // the view has been collected.
                                val weakReference = WeakReference(textView)
                                val text = PrecomputedText.create(content, textMetricsParams)
                                textView.post { weakReference.setTextOnView(text) }
                            } else {
                                textView.post { textView.text = content }
                            }
                        }
                    } catch (ex: IOException) {
                        // Only IOException is handled here. Other exceptions from reading are not
                        // caught in this method.
                        logWarning(BaseFragment.TAG, "Exception while reading File: ", ex)
                        binding.tvFileView.post { showReadError() }
                    }
                }
                onContentLoaded()
            }

            // This returns silently when the referenced view has been cleared.
            private fun WeakReference<MaterialTextView>.setTextOnView(text: PrecomputedText) {
                val textView = this.get() ?: return
                textView.text = text
            }

            private fun showReadError() {
                binding.tvFileView.setText(R.string.error_file_not_readable)
            }

            private fun showNotReadableError() {
                binding.tvFileView.setText(R.string.error_file_not_readable)
            }

        }, true)
    }

    companion object {

        /**
         * With JvmOverloads, Java callers also get an overload that leaves out title and uses its
         * default.
         */
        @JvmStatic
        @JvmOverloads
        fun createArguments(fileProvider: FileProvider<*>, title: String = ""): Bundle {
            return BaseViewerFragment.createViewerArguments(fileProvider, TextFragment::class.java, title)
        }
    }
}
