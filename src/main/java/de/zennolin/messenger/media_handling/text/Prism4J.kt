/*
 * Turns text into coloured spans. Prism4j tokenizes the text with the grammar that the private
 * locator returns for the language name. Highlight then walks the token tree and colours each text
 * leaf by the type of its innermost enclosing syntax node. Only JSON has a grammar; any other name
 * yields null, and its text stays plain. Token types missing from COLORS stay uncoloured.
 */
package de.zennolin.messenger.media_handling.text

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import io.noties.prism4j.GrammarLocator
import io.noties.prism4j.Prism4j
import java.util.regex.Pattern

/**
 * The text viewer's syntax highlighting on Prism4j: a file's language names its grammar (the
 * languages of [Grammars]), whose tokens are coloured by their type.
 */
object Prism4J {
    private val prism4j = Prism4j(Grammars)

    /** The grammar of [language], null for a language without one (shown as plain text). */
    @JvmStatic
    fun grammar(language: String): Prism4j.Grammar? = prism4j.grammar(language)

    @JvmStatic
    fun createHighlight(context: Context): Highlight = Highlight(prism4j)

    /** Colours a text's tokens of a grammar. */
    class Highlight(private val prism4j: Prism4j) {
        // A null grammar returns the text unchanged, so callers can pass the result of
        // grammar(language) straight in.
        fun highlight(grammar: Prism4j.Grammar?, text: String): CharSequence {
            if (grammar == null) return text
            val out = SpannableStringBuilder()
            append(prism4j.tokenize(text, grammar), null, out)
            return out
        }

        // Recurses into syntax nodes and passes each node's type down, so nested text takes the
        // innermost type. Text at the top level has type null and gets no colour.
        private fun append(nodes: List<out Prism4j.Node>, type: String?, out: SpannableStringBuilder) {
            for (node in nodes) {
                if (node is Prism4j.Syntax) {
                    append(node.children(), node.type(), out)
                } else if (node is Prism4j.Text) {
                    // start is taken before the append so that the span covers exactly this
                    // literal.
                    val start = out.length
                    out.append(node.literal())
                    COLORS[type]?.let { out.setSpan(ForegroundColorSpan(it), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
                }
            }
        }
    }

    private val COLORS = mapOf(
        "property" to Color.parseColor("#990055"),
        "string" to Color.parseColor("#669900"),
        "number" to Color.parseColor("#990055"),
        "boolean" to Color.parseColor("#990055"),
        "null" to Color.parseColor("#990055"),
        "punctuation" to Color.parseColor("#999999"),
        "operator" to Color.parseColor("#9A6E3A")
    )

    /** The grammars the viewer knows: JSON, after Prism's own. */
    private object Grammars : GrammarLocator {
        // The property and string patterns both match quoted text. The lookahead decides between
        // them: a colon after the quote makes it a property, no colon makes it a string, so each
        // quoted key or value gets one type. Because number is case-insensitive, both 1.5e3 and
        // -1.5E3 match it.
        override fun grammar(prism4j: Prism4j, language: String): Prism4j.Grammar? = when (language) {
            "json" -> Prism4j.grammar(
                "json",
                Prism4j.token("property", Prism4j.pattern(Pattern.compile("\"(?:\\\\.|[^\\\\\"\\r\\n])*\"(?=\\s*:)", Pattern.CASE_INSENSITIVE))),
                Prism4j.token("string", Prism4j.pattern(Pattern.compile("\"(?:\\\\.|[^\\\\\"\\r\\n])*\"(?!\\s*:)"), false, true)),
                Prism4j.token("number", Prism4j.pattern(Pattern.compile("-?\\b\\d+(?:\\.\\d+)?(?:e[+-]?\\d+)?\\b", Pattern.CASE_INSENSITIVE))),
                Prism4j.token("punctuation", Prism4j.pattern(Pattern.compile("[{}\\[\\],]"))),
                Prism4j.token("operator", Prism4j.pattern(Pattern.compile(":"))),
                Prism4j.token("boolean", Prism4j.pattern(Pattern.compile("\\b(?:true|false)\\b", Pattern.CASE_INSENSITIVE))),
                Prism4j.token("null", Prism4j.pattern(Pattern.compile("\\bnull\\b", Pattern.CASE_INSENSITIVE)))
            )
            else -> null
        }

        // Must list the same languages the when above handles.
        override fun languages(): Set<String> = setOf("json")
    }
}
