/*
 * Builds styled text for Android views from Strings. Each helper wraps the text in a
 * SpannableStringBuilder and attaches bold, underline, Typeface style or foreground color spans.
 * The format helpers first run String.format with the arguments, then search the result for each
 * argument's text and span it. applyStyle instead spans substrings inside a builder that already
 * exists. The spanId string picks which span objects are created, and the Int parameter carries
 * either a Typeface style or a color.
 */
package io.dortatia.connect.utils

import android.graphics.Typeface
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

fun String.bold(): SpannableStringBuilder {
    val spannableBuilder = SpannableStringBuilder(this)
    spannableBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, this.length, 0)
    return spannableBuilder
}

fun String.underline(): SpannableStringBuilder {
    val spannableBuilder = SpannableStringBuilder(this)
    spannableBuilder.setSpan(UnderlineSpan(), 0, this.length, 0)
    return spannableBuilder
}

/**
 * Passes -1 as the style value because UnderlineSpan takes none.
 */
fun String.underlineFormat(vararg arguments: Any): SpannableStringBuilder =
    formatSpans(this, "underline_span", -1, *arguments)

// Formats the text with the arguments and spans the first occurrence of each argument's text.
private fun formatSpans(
    text: String,
    spanId: String,
    typeface: Int,
    vararg arguments: Any
): SpannableStringBuilder {
    // Example: "Pay %s now" with argument 10 gives "Pay 10 now"; "10" is found at index 4, so the
    // span covers 4 to 6.
    val formattedString = String.format(text, *arguments)
    val spannableBuilder = SpannableStringBuilder(formattedString)
    for (s in arguments) {
        val subString = s.toString()
        // indexOf finds the earliest match in the formatted text. If the template already contains
        // the argument's text before the substituted value, the span lands on that earlier text.
        val spanStart = formattedString.indexOf(subString)
        val spanEnd = spanStart + subString.length
        val characterStyles: MutableList<CharacterStyle> =
            mutableListOf()
        // A spanId that matches no branch adds no styles, so that argument's text is left
        // unstyled.
        when (spanId) {
            "underline_span" -> characterStyles.add(UnderlineSpan())
            "style_span" -> characterStyles.add(StyleSpan(typeface))
            "color_underline_span" -> {
                // color_underline_span gives two separate spans over the same range, one for the
                // color and one for the underline.
                characterStyles.add(ForegroundColorSpan(typeface))
                characterStyles.add(UnderlineSpan())
            }
            "color_span" -> characterStyles.add(ForegroundColorSpan(typeface))
        }
        for (characterStyle in characterStyles) {
            // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either end of the range is not
            // covered by the span.
            spannableBuilder.setSpan(
                characterStyle,
                spanStart,
                spanEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    return spannableBuilder
}

/**
 * typeface is a Typeface style constant such as Typeface.BOLD, which is passed to StyleSpan.
 */
fun String.style(typeface: Int, vararg arguments: Any) =
    formatSpans(this, "style_span", typeface, *arguments)

fun SpannableStringBuilder.applyStyle(
    typeface: Int, vararg substrings: Any
) = applySpans(this, "style_span", typeface, *substrings)

// Spans the first occurrence of each substring inside the existing builder.
private fun applySpans(
    builder: SpannableStringBuilder, spanId: String, typeface: Int, vararg substrings: Any
): SpannableStringBuilder {
    // Arguments of any type are matched by their toString text.
    val subStrings = substrings.map { it.toString() }
    for (subString in subStrings) {
        val spanStart = builder.indexOf(subString)
        val spanEnd = spanStart + subString.length
        val characterStyles: MutableList<CharacterStyle> =
            mutableListOf()
        when (spanId) {
            "underline_span" -> characterStyles.add(UnderlineSpan())
            "style_span" -> characterStyles.add(StyleSpan(typeface))
            "color_underline_span" -> {
                characterStyles.add(ForegroundColorSpan(typeface))
                characterStyles.add(UnderlineSpan())
            }
            "color_span" -> characterStyles.add(ForegroundColorSpan(typeface))
        }
        for (characterStyle in characterStyles) {
            builder.setSpan(
                characterStyle,
                spanStart,
                spanEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    // Returns the same builder it was given, after changing it, so calls can be chained.
    return builder
}

/**
 * color is a packed ARGB int used by ForegroundColorSpan.
 */
fun String.color(color: Int, vararg substrings: Any) =
    formatSpans(this, "color_span", color, *substrings)

fun String.colorUnderline(color: Int, vararg substrings: Any) =
    formatSpans(this, "color_underline_span", color, *substrings)

/**
 * FROM_HTML_MODE_COMPACT separates block-level elements with single line breaks.
 */
fun String.toHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
